/*
 * Exposes six JSON POST endpoints under /api/platform6/db/sync that push table types, tables,
 * columns and indexes into a chosen datasource, or read one column or index back. Every endpoint
 * takes a Muti2Bean whose dto1 is the datasource id and whose dto2 is either the payload or the id
 * to read. Each endpoint hands both values to the injected DbSyncUtils, which does the lookup,
 * insert or update. Save endpoints return an empty ResponseMsg, and the two reads put the helper's
 * result into the response body.
 */
package ixrano.platform6.db.sync.rest;

import ixrano.platform6.core.rest.msg.Muti2Bean;
import ixrano.platform6.core.rest.msg.ResponseMsg;
import ixrano.platform6.core.rest.resteasy.RestEasyController;
import ixrano.platform6.db.dbtablecol.dto.DbTableColDTO;
import ixrano.platform6.db.dbtableindex.dto.DbTableIndexDTO;
import ixrano.platform6.db.dbtabletype.dto.DbTable;
import ixrano.platform6.db.dbtabletype.dto.DbTableType;
import ixrano.platform6.db.sync.util.DbSyncUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 存储模型数据同步
 */
@Path("/api/platform6/db/sync")
@RestEasyController
@RequestMapping(value = "/api/platform6/db/sync")
@Api(tags = { "dbSync, platform-db, 6.3.5" }, description = "存储数据同步")
@ApiResponses({ @ApiResponse(code = 200, message = "操作成功"), @ApiResponse(code = 10021, message = "接口停用"),
        @ApiResponse(code = 10014, message = "内部错误") })
public class DbSyncRest {

    // The single injected helper that every endpoint forwards to, so datasource selection and
    // persistence both happen there rather than in this class.
    @Autowired
    private DbSyncUtils dbSyncUtils;

    // Upserts a batch of parent table types in one helper call, so one datasource id applies to
    // every entry in the list.
    @POST
    @Path("/saveParentDbTableTypeList/v1")
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public ResponseMsg<Void> saveParentDbTableTypeList(Muti2Bean<String, List<DbTableType>> data) {
        // In every endpoint dto1 is the datasource id and dto2 is the entity or id, so callers
        // must keep that order in the request body.
        String datasource_id = data.getDto1();
        List<DbTableType> parentDbTableTypeList = data.getDto2();
        dbSyncUtils.saveParentDbTableTypeList(datasource_id, parentDbTableTypeList);
        // A ResponseMsg with no body signals success; if the helper throws, the exception
        // propagates and this line is never reached.
        return new ResponseMsg<>();
    }

    // Upserts one table definition into the datasource named by dto1, with insert or update chosen
    // by the table id.
    @POST
    @Path("/saveDbTable/v1")
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public ResponseMsg<Void> saveDbTable(Muti2Bean<String, DbTable> data) {
        String datasource_id = data.getDto1();
        DbTable dbTable = data.getDto2();
        dbSyncUtils.saveDbTable(datasource_id, dbTable);
        return new ResponseMsg<>();
    }

    // Reads one column by id; here dto2 is the column id string, not a DTO.
    @POST
    @Path("/getDbTableCol/v1")
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public ResponseMsg<DbTableColDTO> getDbTableCol(Muti2Bean<String, String> data) {
        String datasource_id = data.getDto1();
        String dbTableColId = data.getDto2();
        DbTableColDTO dbTableCol = dbSyncUtils.getDbTableCol(datasource_id, dbTableColId);
        ResponseMsg<DbTableColDTO> responseMsg = new ResponseMsg<>();
        // The body is whatever the helper returns unchanged, so a lookup that finds nothing yields
        // a response with a null body instead of an error.
        responseMsg.setResponseBody(dbTableCol);
        return responseMsg;
    }

    // Upserts one column; the helper inserts or updates it depending on whether its id already
    // exists.
    @POST
    @Path("/saveDbTableCol/v1")
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public ResponseMsg<Void> saveDbTableCol(Muti2Bean<String, DbTableColDTO> data) {
        String datasource_id = data.getDto1();
        DbTableColDTO dbTableCol = data.getDto2();
        dbSyncUtils.saveDbTableCol(datasource_id, dbTableCol);
        return new ResponseMsg<>();
    }

    // Reads one index by id, following the same path as getDbTableCol.
    @POST
    @Path("/getDbTableIndex/v1")
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public ResponseMsg<DbTableIndexDTO> getDbTableIndex(Muti2Bean<String, String> data) {
        String datasource_id = data.getDto1();
        String dbTableIndexId = data.getDto2();
        DbTableIndexDTO dbTableIndex = dbSyncUtils.getDbTableIndex(datasource_id, dbTableIndexId);
        ResponseMsg<DbTableIndexDTO> responseMsg = new ResponseMsg<>();
        responseMsg.setResponseBody(dbTableIndex);
        return responseMsg;
    }

    // Upserts one index using the same lookup-then-write path as saveDbTableCol.
    @POST
    @Path("/saveDbTableIndex/v1")
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public ResponseMsg<Void> saveDbTableIndex(Muti2Bean<String, DbTableIndexDTO> data) {
        String datasource_id = data.getDto1();
        DbTableIndexDTO dbTableIndex = data.getDto2();
        dbSyncUtils.saveDbTableIndex(datasource_id, dbTableIndex);
        return new ResponseMsg<>();
    }
}
