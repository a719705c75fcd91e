/*
 * Maps every exception that a JAX-RS resource throws to an HTTP answer; Component makes it a
 * Spring bean, and Provider registers it with JAX-RS.
 */
package ixrano.platform6.core.rest.resteasy;

import ixrano.platform6.core.rest.msg.ResponseMsg;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * An exception leaving a resource becomes a ResponseMsg with retCode "10014" (内部错误) and the
 * exception's message, so that RestClient callers can read it.
 */
@Provider
@Component
public class RestEasyExceptionMapper implements ExceptionMapper<Exception> {

    private static final Logger LOGGER = LoggerFactory.getLogger(RestEasyExceptionMapper.class);

    @Override
    public Response toResponse(Exception e) {
        // A WebApplicationException already carries its own response, such as a 404, so it is
        // passed through unchanged and not logged.
        if (e instanceof WebApplicationException) {
            return ((WebApplicationException) e).getResponse();
        }
        LOGGER.error("内部错误：", e);
        ResponseMsg<Void> responseMsg = new ResponseMsg<>();
        responseMsg.setRetCode("10014");
        responseMsg.setErrorDesc(e.getMessage());
        // The answer goes out with HTTP 200, so RestClient's post parses the body instead of
        // throwing, and the caller reads retCode and errorDesc; errorDesc is null when the
        // exception has no message.
        return Response.ok(responseMsg, MediaType.APPLICATION_JSON_TYPE.withCharset("UTF-8")).build();
    }
}
