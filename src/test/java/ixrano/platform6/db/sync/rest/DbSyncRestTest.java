/*
 * Tests the sync endpoints. Each request names a data source in dto1 and carries the payload in
 * dto2, and the service reads or writes in that source. where switches the thread's data source
 * key through Dbs to show that rows land in "sync" and never locally. The tests also check that an
 * unknown source is answered with 10014, writes nothing, and leaves no key on the calling thread.
 */
package ixrano.platform6.db.sync.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ixrano.platform6.RestTestSupport;
import ixrano.platform6.core.dao.dynamicdatasource.Dbs;
import ixrano.platform6.db.dbtablecol.dto.DbTableColDTO;
import ixrano.platform6.db.dbtableindex.dto.DbTableIndexDTO;
import ixrano.platform6.db.dbtabletype.dto.DbTable;
import ixrano.platform6.db.dbtabletype.dto.DbTableType;
import ixrano.platform6.db.sync.util.DbSyncUtils;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.springframework.beans.factory.annotation.Autowired;

import com.fasterxml.jackson.databind.JsonNode;

class DbSyncRestTest extends RestTestSupport {

    private static final String REST = "sync/";

    @Autowired
    private DbSyncUtils dbSyncUtils;

    /**
     * Rows with that id in the sync data source, then in the local one, as "sync local".
     */
    private String where(String table, String id) {
        // The key applies to the current thread, so count on this thread reads the sync source.
        // clear then sends later JDBC calls back to the local database.
        Dbs.setDbType("sync");
        int sync = count(table, "ID", id);
        Dbs.clear();
        return sync + " " + count(table, "ID", id);
    }

    @Test
    void saveParentDbTableTypeListAndSaveDbTableInsertThenUpdateInTheNamedDataSource() throws Exception {
        // The first post with version 1 inserts; the second, with the same id and no version,
        // updates.
        post(REST + "saveParentDbTableTypeList/v1", "{'dto1':'sync','dto2':[{'id':'syncType','parentId':'1','name':'synced','version':1}]}");
        post(REST + "saveParentDbTableTypeList/v1", "{'dto1':'sync','dto2':[{'id':'syncType','parentId':'1','name':'synced renamed'}]}");
        post(REST + "saveDbTable/v1", "{'dto1':'sync','dto2':{'id':'syncTable','tableName':'T_SYNC','tableType':'syncType','version':1}}");
        post(REST + "saveDbTable/v1", "{'dto1':'sync','dto2':{'id':'syncTable','tableName':'T_SYNC_RENAMED','tableType':'syncType'}}");
        // "1 0" means one row in sync and none locally.
        assertEquals("1 0", where("DB_TABLE_TYPE", "syncType"));
        assertEquals("1 0", where("DB_TABLE", "syncTable"));
        Dbs.setDbType("sync");
        // The type's rename raised its version to 2, and the table's rename did the same.
        assertEquals("synced renamed 2 T_SYNC_RENAMED 2", jdbc.queryForObject("SELECT CONCAT_WS(' ', t.NAME, t.VERSION, d.TABLE_NAME, d.VERSION) "
                + "FROM DB_TABLE_TYPE t JOIN DB_TABLE d ON d.TABLE_TYPE = t.ID WHERE t.ID = 'syncType'", String.class));
        // Cleared so that later queries on this thread read the local database again.
        Dbs.clear();
    }

    @Test
    void saveDbTableColThenGetDbTableColReadFromTheNamedDataSource() throws Exception {
        post(REST + "saveDbTableCol/v1", "{'dto1':'sync','dto2':{'id':'syncCol','tableId':'syncTable','colName':'A','version':1}}");
        // The second save sends only colName, yet tableId still reads syncTable, so the update
        // leaves null fields alone.
        post(REST + "saveDbTableCol/v1", "{'dto1':'sync','dto2':{'id':'syncCol','colName':'B'}}");
        JsonNode col = post(REST + "getDbTableCol/v1", "{'dto1':'sync','dto2':'syncCol'}").get("responseBody");
        assertEquals("B syncTable 2", col.get("colName").asText() + " " + col.get("tableId").asText() + " " + col.get("version").asText());
        assertEquals("1 0", where("DB_TABLE_COL", "syncCol"));
    }

    @Test
    void saveDbTableIndexThenGetDbTableIndexReadFromTheNamedDataSource() throws Exception {
        post(REST + "saveDbTableIndex/v1", "{'dto1':'sync','dto2':{'id':'syncIndex','tableId':'syncTable','indexName':'IX_A','version':1}}");
        post(REST + "saveDbTableIndex/v1", "{'dto1':'sync','dto2':{'id':'syncIndex','indexName':'IX_B'}}");
        JsonNode index = post(REST + "getDbTableIndex/v1", "{'dto1':'sync','dto2':'syncIndex'}").get("responseBody");
        assertEquals("IX_B 2", index.get("indexName").asText() + " " + index.get("version").asText());
        assertEquals("1 0", where("DB_TABLE_INDEX", "syncIndex"));
        // Asking the local source for an id that exists only in sync still answers retCode 200.
        assertEquals("200", post(REST + "getDbTableIndex/v1", "{'dto1':'dataSource','dto2':'syncIndex'}").get("retCode").asText());
    }

    @Test
    void anUnknownDataSourceIsAnErrorAndWritesNothingLocally() throws Exception {
        JsonNode answer = post(REST + "saveDbTable/v1", "{'dto1':'nowhere','dto2':{'id':'table404','tableName':'T_404','version':1}}");
        // The unknown source is refused with 10014, and the count shows no row was written to the
        // local table either.
        assertEquals("10014", answer.get("retCode").asText());
        assertEquals(0, count("DB_TABLE", "ID", "table404"));
        // A later call naming a valid source still succeeds, so the failed request left that path
        // working.
        assertEquals("200", post(REST + "getDbTableIndex/v1", "{'dto1':'dataSource','dto2':'x'}").get("retCode").asText());
        // A failed call leaves no data source key on its thread.
        for (Executable call : List.<Executable>of(() -> dbSyncUtils.saveParentDbTableTypeList("nowhere", List.of(new DbTableType())),
                () -> dbSyncUtils.saveDbTable("nowhere", new DbTable()), () -> dbSyncUtils.getDbTableCol("nowhere", "x"),
                () -> dbSyncUtils.saveDbTableCol("nowhere", new DbTableColDTO()), () -> dbSyncUtils.getDbTableIndex("nowhere", "x"),
                () -> dbSyncUtils.saveDbTableIndex("nowhere", new DbTableIndexDTO()))) {
            // Each direct call on the test thread must throw, and afterwards Dbs must report no
            // key for the thread.
            assertThrows(Exception.class, call);
            assertNull(Dbs.getDbType());
        }
    }
}
