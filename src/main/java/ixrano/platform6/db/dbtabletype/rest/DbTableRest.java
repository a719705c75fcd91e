/*
 * Exposes storage-model table operations as JSON POST endpoints that delegate to
 * DbTableManageService and wrap each result in a ResponseMsg. The two list endpoints fill in each
 * table's data-source display name: the id "dataSource" marks a local table, and any other id is
 * resolved through the connect-center service over REST. Deletion first asks EformAPI whether a
 * form uses the table. Paged search picks the OR or plain service search by the keyword.
 */
package ixrano.platform6.db.dbtabletype.rest;

import ixrano.platform6.api.connectcenter.ConnectType;
import ixrano.platform6.api.connectcenter.DataBase;
import ixrano.platform6.api.eform.EformAPI;
import ixrano.platform6.core.rest.client.RestClient;
import ixrano.platform6.core.rest.client.RestClientConfig;
import ixrano.platform6.core.rest.msg.Muti4Bean;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.core.rest.msg.ResponseMsg;
import ixrano.platform6.core.rest.resteasy.RestEasyController;
import ixrano.platform6.db.dbtabletype.dto.DbTable;
import ixrano.platform6.db.dbtabletype.service.DbTableManageService;
import ixrano.platform6.db.dbtabletype.vo.DbTableVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.GenericType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@RestEasyController
@Path("/api/platform6/db/DbTableRest")
@RequestMapping("/api/platform6/db/DbTableRest")
@Api(tags = {"db,platform-eform,6.3.5"}, description = "存储模型管理")
@ApiResponses({@ApiResponse(code = 200, message = "操作成功"),
        @ApiResponse(code = 10021, message = "接口停用"),
        @ApiResponse(code = 10014, message = "内部错误")})
public class DbTableRest {

    private static final Logger LOGGER = LoggerFactory.getLogger(DbTableRest.class);

    @Autowired
    private DbTableManageService dbTableManageService;
    @Autowired
    private EformAPI eformAPI;


    // For each table, a null or empty data-source id is left alone and "dataSource" gets the local
    // label. Any other id costs up to two remote calls (database, then connect type). For example,
    // 5 remote-backed rows make up to 10 calls.
    @POST
    @Path("/selectDbTableList/v1")
    @Produces("application/json;charset=UTF-8")
    @Consumes("application/json;charset=UTF-8")
    @RequestMapping(value = "/selectDbTableList/v1", method = RequestMethod.POST)
    @ApiOperation(value = "获取存储模型集合", notes = "根据参数查询存储模型信息", produces = "application/json;charset=UTF-8", consumes = "application/json;charset=UTF-8")
    public ResponseMsg<List<DbTable>> selectDbTableList(DbTable para) {
        ResponseMsg<List<DbTable>> responseMsg = new ResponseMsg();
        List<DbTable> selectDbTableList = dbTableManageService.selectDbTableList(para);
        List<DbTable> result = new ArrayList<DbTable>();
        for (int i = 0; i < selectDbTableList.size(); i++) {
            DbTable dbt = selectDbTableList.get(i);
            try {
                // Rows without a data-source id keep whatever name and connect type the service
                // returned.
                if (dbt.getDataSourceId() != null && !"".equals(dbt.getDataSourceId())) {
                    if (dbt.getDataSourceId().equals("dataSource")) {
                        dbt.setDataSourceName("本地数据表");
                    } else {
                        // A null DataBase from the remote side leaves both fields unset without an
                        // error.
                        DataBase db = getDataBase(dbt.getDataSourceId());
                        if (db != null) {
                            ConnectType dbType = getConnectType(db.getClassId());
                            dbt.setDataSourceName(db.getName());
                            dbt.setConnectType(dbType.getName());
                        }
                    }
                }
            } catch (Exception e) {
                // A failed lookup leaves this row's name and connect type unset, as a null database
                // does, and the loop goes on with the next row.
                LOGGER.error(e.getMessage());
            }
            // Every row is added whether or not enrichment worked, so the result has as many rows
            // as the service query.
            result.add(dbt);
        }
        responseMsg.setResponseBody(result);
        return responseMsg;
    }

    // Posts the id as the request body. The return code is compared with the string "200", and any
    // other code becomes a RuntimeException carrying the remote error description.
    private ConnectType getConnectType(String id) {
        // The host is looked up from configuration under "connectcenter" on every call.
        String url = RestClientConfig.getRestHost("connectcenter") + "/api/platform6/connectcenter/connectrest/getConnectType/v1";
        ResponseMsg<ConnectType> responseMsg = RestClient.doPost(
                url,
                id,
                new GenericType<ResponseMsg<ConnectType>>() {
                });
        if (responseMsg.getRetCode().equals("200")) {
            return responseMsg.getResponseBody();
        } else {
            throw new RuntimeException(responseMsg.getErrorDesc());
        }
    }

    // Same request and error pattern as getConnectType, against the database-lookup endpoint.
    private DataBase getDataBase(String dataSourceId) {
        String url = RestClientConfig.getRestHost("connectcenter") + "/api/platform6/database/manage/getDataBase/v1";
        ResponseMsg<DataBase> responseMsg = RestClient.doPost(
                url,
                dataSourceId,
                new GenericType<ResponseMsg<DataBase>>() {
                });
        if (responseMsg.getRetCode().equals("200")) {
            return responseMsg.getResponseBody();
        } else {
            throw new RuntimeException(responseMsg.getErrorDesc());
        }
    }


    // The raw request body is the table name. The body holds the service's integer result.
    @POST
    @Path("/deleteNewDbTable/v1")
    @Produces("application/json;charset=UTF-8")
    @Consumes("application/json;charset=UTF-8")
    public ResponseMsg<Integer> deleteNewDbTable(String tabName) {
        ResponseMsg<Integer> responseMsg = new ResponseMsg();
        responseMsg.setResponseBody(dbTableManageService.deleteNewDbTable(tabName));
        return responseMsg;
    }


    // Returns the map built by the service's save unchanged.
    @POST
    @Path("/saveDbTable/v1")
    @Produces("application/json;charset=UTF-8")
    @Consumes("application/json;charset=UTF-8")
    public ResponseMsg<Map<String, Object>> saveDbTable(DbTable para) {
        ResponseMsg<Map<String, Object>> responseMsg = new ResponseMsg();
        responseMsg.setResponseBody(dbTableManageService.saveDbTable(para));
        return responseMsg;
    }

    @POST
    @Path("/deleteDbTable/v1")
    @Produces("application/json;charset=UTF-8")
    @Consumes("application/json;charset=UTF-8")
    public ResponseMsg<Integer> deleteDbTable(String id) {
        ResponseMsg<Integer> responseMsg = new ResponseMsg();
        //判断对应表是否已被表单使用,如果已使用则不允许删除
        Boolean isUsed = eformAPI.isDbTableUsed(id);
        // -1 is the in-use answer. Any other value is whatever deleteDbTableAll returns.
        if (!isUsed)
            responseMsg.setResponseBody(dbTableManageService.deleteDbTableAll(id));
        else
            responseMsg.setResponseBody(-1);
        return responseMsg;
    }


    // Returns the map built by the service's update unchanged.
    @POST
    @Path("/updateDbTable/v1")
    @Produces("application/json;charset=UTF-8")
    @Consumes("application/json;charset=UTF-8")
    public ResponseMsg<Map<String, Object>> updateDbTable(DbTable para) {
        ResponseMsg<Map<String, Object>> responseMsg = new ResponseMsg();
        responseMsg.setResponseBody(dbTableManageService.updateDbTable(para));
        return responseMsg;
    }

    // Takes the raw body as the id and returns the service's DbTable as is.
    @POST
    @Path("/getDbTable/v1")
    @Produces("application/json;charset=UTF-8")
    @Consumes("application/json;charset=UTF-8")
    @RequestMapping(value = "/getDbTable/v1", method = RequestMethod.POST)
    @ApiOperation(value = "获取存储模型", notes = "根据存储模型ID查询存储模型", produces = "application/json;charset=UTF-8", consumes = "application/json;charset=UTF-8")
    public ResponseMsg<DbTable> getDbTable(String id) {
        ResponseMsg<DbTable> responseMsg = new ResponseMsg();
        responseMsg.setResponseBody(dbTableManageService.getDbTable(id));
        return responseMsg;
    }

    // The path parameters apply to every table in the body. Tables are imported one at a time in
    // list order.
    @POST
    @Path("/importTable/{tableType}/{appId}/{dataSourceId}/v1")
    @Produces("application/json;charset=UTF-8")
    @Consumes("application/json;charset=UTF-8")
    public ResponseMsg<Void> importTable(List<DbTableVo> tables, @PathParam(value = "tableType") String tableType,
                                         @PathParam(value = "appId") String appId, @PathParam(value = "dataSourceId") String dataSourceId) throws Exception {
        ResponseMsg<Void> responseMsg = new ResponseMsg();
        // An exception from one table ends the loop and propagates, and later tables are not
        // attempted. On success the response body stays unset.
        for (DbTableVo table :
                tables) {
            dbTableManageService.doImportTable(table, tableType, appId, dataSourceId);
        }
        return responseMsg;
    }

    // The service's check message becomes the response body as is.
    @POST
    @Path("/checkTableName/v1")
    @Produces("application/json;charset=UTF-8")
    @Consumes("application/json;charset=UTF-8")
    public ResponseMsg<String> checkTableName(List<DbTableVo> tables) {
        ResponseMsg<String> responseMsg = new ResponseMsg();
        String msg = dbTableManageService.doCheckTableName(tables);
        responseMsg.setResponseBody(msg);
        return responseMsg;
    }


    // The raw body string is passed to the service as the search parameter. Unlike
    // selectDbTableList, only the data-source name is filled in, never the connect type.
    @POST
    @Path("/searchDbTableList/v1")
    @Produces("application/json;charset=UTF-8")
    @Consumes("application/json;charset=UTF-8")
    public ResponseMsg<List<DbTable>> searchDbTableList(String searchParm) {
        ResponseMsg<List<DbTable>> responseMsg = new ResponseMsg();
        List<DbTable> selectDbTableList = dbTableManageService.searchDbTableList(searchParm);
        List<DbTable> result = new ArrayList<DbTable>();
        for (int i = 0; i < selectDbTableList.size(); i++) {
            DbTable dbt = selectDbTableList.get(i);
            if (dbt.getDataSourceId() != null && !"".equals(dbt.getDataSourceId())) {
                // The local marker is named as in the list endpoint above. Unlike there, a remote
                // failure here is not caught and fails the whole request.
                if (dbt.getDataSourceId().equals("dataSource")) {
                    dbt.setDataSourceName("本地数据表");
                } else {
                    DataBase db = getDataBase(dbt.getDataSourceId());
                    if (db != null) {
                        dbt.setDataSourceName(db.getName());
                    }
                }
            }
            result.add(dbt);
        }
        responseMsg.setResponseBody(result);
        return responseMsg;
    }

    // dto1 is the paged query request and dto2 and dto3 are passed to the service in that order.
    // dto4 is only used to choose the search.
    @POST
    @Path("/searchDbTable/v1")
    @Produces("application/json;charset=UTF-8")
    @Consumes("application/json;charset=UTF-8")
    public ResponseMsg<QueryRespBean<DbTable>> searchDbTable(Muti4Bean<QueryReqBean<DbTable>, String, String, String> muti) throws Exception {
        ResponseMsg<QueryRespBean<DbTable>> responseMsg = new ResponseMsg();
        String keyword = muti.getDto4();
        // Only an exactly empty keyword picks the plain search. A null keyword is not equal to ""
        // and so picks the OR search.
        if (!"".equals(keyword))
        {
            responseMsg.setResponseBody(dbTableManageService.searchDbTableByPageOr(muti.getDto1(), muti.getDto2(), muti.getDto3()));
        }
        else
            {
            responseMsg.setResponseBody(dbTableManageService.searchDbTableByPage(muti.getDto1(), muti.getDto2(), muti.getDto3()));
        }
        return responseMsg;
    }
}
