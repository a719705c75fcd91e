/*
 * Asks the eform service over HTTP whether a table model is in use: the host comes from
 * RestClientConfig, and the table id is posted as the raw body through RestClient.
 */
package ixrano.platform6.api.eform;

import ixrano.platform6.core.rest.client.RestClient;
import ixrano.platform6.core.rest.client.RestClientConfig;
import ixrano.platform6.core.rest.msg.ResponseMsg;

import javax.ws.rs.core.GenericType;

import org.springframework.stereotype.Component;

/**
 * Asks the eform service.
 */
@Component
public class EformAPIImpl implements EformAPI {

    @Override
    public boolean isDbTableUsed(String tableId) {
        String url = RestClientConfig.getRestHost("eform") + "/api/platform6/eform/isDbTableUsed/v1";
        ResponseMsg<Boolean> responseMsg = RestClient.doPost(url, tableId, new GenericType<ResponseMsg<Boolean>>() {
        });
        // Only retCode "200" counts as success, and a null body then reads as false; any other
        // code is raised with errorDesc as its message.
        if (responseMsg.getRetCode().equals("200")) {
            return Boolean.TRUE.equals(responseMsg.getResponseBody());
        } else {
            throw new RuntimeException(responseMsg.getErrorDesc());
        }
    }
}
