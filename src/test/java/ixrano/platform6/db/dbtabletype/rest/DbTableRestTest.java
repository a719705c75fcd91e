/*
 * Drives DbTableRest over HTTP on the running service. The tests check the ResponseMsg fields
 * retCode, errorDesc and responseBody, and read DB_TABLE, DB_TABLE_COL and DB_TABLE_INDEX through
 * JDBC. Before the first test a separate Java process is started, listening on the port of the
 * configured connectcenter host. The data-source names and the form usage seen in later tests come
 * from that process. Tests share the database, so each uses distinct table names.
 */
package ixrano.platform6.db.dbtabletype.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ixrano.platform6.RestTestSupport;
import ixrano.platform6.core.rest.client.RestClientConfig;
import ixrano.platform6.db.utils.DbControlUtil;

import java.io.IOException;
import java.net.Socket;
import java.net.URI;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.CacheManager;

import com.fasterxml.jackson.databind.JsonNode;

class DbTableRestTest extends RestTestSupport {

    private static final String REST = "DbTableRest/";
    /**
     * Static, so the launched process is kept across the test instances JUnit creates for each
     * method.
     */
    private static Process stub;

    @Autowired
    private CacheManager cacheManager;

    /**
     * Starts the stand-in for connectcenter and eform, once, on the port of the settings.
     */
    @BeforeEach
    void startStub() throws Exception {
        // Runs before every test but launches only once: later calls find stub set and return.
        if (stub != null) {
            return;
        }
        URI host = URI.create(RestClientConfig.getRestHost("connectcenter"));
        // The process is started with the same JVM that runs the tests, giving it a source file
        // path relative to the working directory and the port as its argument.
        stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/PlatformStub.java",
                String.valueOf(host.getPort())).inheritIO().start();
        // The hook destroys the child when the test JVM exits; without it the child would keep
        // holding the port.
        Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
        // Polls up to 300 times at 100 ms, about 30 seconds, until a connect succeeds. If none
        // does, the loop just ends and the test goes on.
        for (int i = 0; i < 300; i++) {
            try (Socket socket = new Socket(host.getHost(), host.getPort())) {
                return;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
    }

    private JsonNode save(String table) throws Exception {
        // A save answers the saved model under responseBody.data.
        return post(REST + "saveDbTable/v1", table).get("responseBody").get("data");
    }

    @Test
    void getDbTableAnswersTheSavedModelAndNothingForAnUnknownId() throws Exception {
        String id = save("{'tableName':'T_GET','tableComments':'get','tableType':'1'}").get("id").asText();
        assertEquals("T_GET", post(REST + "getDbTable/v1", id).get("responseBody").get("tableName").asText());
        // An unknown id still answers retCode 200, with a null responseBody rather than an error.
        JsonNode unknown = post(REST + "getDbTable/v1", "no-such-id");
        assertEquals("200", unknown.get("retCode").asText());
        assertTrue(unknown.get("responseBody").isNull());
    }

    @Test
    void saveDbTableRefusesANameUsedInTheSameDataSource() throws Exception {
        assertEquals(1, post(REST + "saveDbTable/v1", "{'tableName':'T_SAVE','dataSourceId':'dataSource'}").get("responseBody").get("result").asInt());
        JsonNode again = post(REST + "saveDbTable/v1", "{'tableName':'T_SAVE','dataSourceId':'dataSource'}");
        // The same name in the same data source is refused with 10014 and a message; a different
        // data source allows it.
        assertEquals("10014", again.get("retCode").asText());
        assertEquals("表名已经存在!", again.get("errorDesc").asText());
        assertEquals("200", post(REST + "saveDbTable/v1", "{'tableName':'T_SAVE','dataSourceId':'db1'}").get("retCode").asText());
        save("{'tableName':'T_SAVE_NO_SOURCE'}");
        // Two saves with no dataSourceId also clash, so tables without a data source share one
        // name space.
        assertEquals("10014", post(REST + "saveDbTable/v1", "{'tableName':'T_SAVE_NO_SOURCE'}").get("retCode").asText());
    }

    @Test
    void updateDbTableChangesTheModelOnlyAtItsVersion() throws Exception {
        String id = save("{'tableName':'T_UPDATE','tableComments':'old'}").get("id").asText();
        // The version given matches the stored 1, so the result is 1 and the stored version
        // becomes 2.
        JsonNode updated = post(REST + "updateDbTable/v1", "{'id':'" + id + "','tableName':'T_UPDATE','tableComments':'new','version':1}");
        assertEquals(1, updated.get("responseBody").get("result").asInt());
        JsonNode stale = post(REST + "updateDbTable/v1", "{'id':'" + id + "','tableName':'T_UPDATE','tableComments':'stale','version':1}");
        // Reusing version 1 is now stale: the answer is a result of 0, not an error code, and the
        // comments stay "new".
        assertEquals(0, stale.get("responseBody").get("result").asInt());
        JsonNode stored = post(REST + "getDbTable/v1", id).get("responseBody");
        assertEquals("new", stored.get("tableComments").asText());
        assertEquals(2, stored.get("version").asInt());
    }

    @Test
    void searchDbTablePagesThePlainAndTheOrSearchNarrowedByConditions() throws Exception {
        for (String name : new String[] {"T_PAGE_ORDER", "T_PAGE_ITEM", "T_PAGE_USER"}) {
            save("{'tableName':'" + name + "','tableType':'paged'}");
        }
        // dto1 carries the query with page 1 of size 2, dto3 the order, and dto4 chooses the
        // search form: empty for plain, non-empty for OR.
        String page = "'dto1':{'pageParameter':{'page':1,'size':2},'searchParams':";
        JsonNode plain = post(REST + "searchDbTable/v1", "{" + page + "{'tableType':'paged'}},'dto3':'t1.TABLE_NAME DESC','dto4':''}");
        assertEquals(3, plain.get("responseBody").get("pageParameter").get("total").asInt());
        assertEquals(2, plain.get("responseBody").get("result").size());
        // All three tables match "paged", so the total is 3 while the page holds 2. TABLE_NAME
        // DESC puts T_PAGE_USER ahead of T_PAGE_ORDER and T_PAGE_ITEM.
        assertEquals("T_PAGE_USER", plain.get("responseBody").get("result").get(0).get("tableName").asText());
        // dto2 is a JSON list held inside a string. The Java text \\' becomes \' in the body, and
        // post turns it into \", so the outer string stays valid JSON.
        String like = "'dto2':'[{\\'name\\':\\'tableName\\',\\'op\\':\\'like\\',\\'value\\':\\'ORD\\'}]'";
        JsonNode narrowed = post(REST + "searchDbTable/v1", "{" + page + "{'tableType':'paged'}}," + like + ",'dto4':''}");
        assertEquals("T_PAGE_ORDER", narrowed.get("responseBody").get("result").get(0).get("tableName").asText());
        assertEquals(1, narrowed.get("responseBody").get("pageParameter").get("total").asInt());
        // With dto4 set the OR search runs: tableType "none" matches nothing, but tableName still
        // finds T_PAGE_ITEM.
        JsonNode or = post(REST + "searchDbTable/v1", "{" + page + "{'tableType':'none','tableName':'T_PAGE_ITEM'}},'dto4':'x'}");
        assertEquals("T_PAGE_ITEM", or.get("responseBody").get("result").get(0).get("tableName").asText());
        String unknown = "'dto2':'[{\\'name\\':\\'noSuchField\\',\\'op\\':\\'=\\',\\'value\\':\\'x\\'}]'";
        // A condition naming a field the model lacks is answered with 10014.
        assertEquals("10014", post(REST + "searchDbTable/v1", "{" + page + "{}}," + unknown + ",'dto4':''}").get("retCode").asText());
        String badOp = "'dto2':'[{\\'name\\':\\'tableName\\',\\'op\\':\\'or 1=1 --\\',\\'value\\':\\'x\\'}]'";
        // An operator outside the accepted set is answered with 10014 too.
        assertEquals("10014", post(REST + "searchDbTable/v1", "{" + page + "{}}," + badOp + ",'dto4':''}").get("retCode").asText());
    }

    @Test
    void deleteNewDbTableDeletesByTableName() throws Exception {
        save("{'tableName':'T_DELETE_NEW'}");
        // The body is the bare table name, and the answer is the number of rows deleted.
        assertEquals(1, post(REST + "deleteNewDbTable/v1", "T_DELETE_NEW").get("responseBody").asInt());
        assertEquals(0, count("DB_TABLE", "TABLE_NAME", "T_DELETE_NEW"));
    }

    @Test
    void checkTableNameNamesEachTableThatExists() throws Exception {
        save("{'tableName':'T_CHECK','dataSourceId':'dataSource'}");
        JsonNode check = post(REST + "checkTableName/v1", "[{'tableName':'T_CHECK','dataSourceId':'dataSource'},{'tableName':'T_CHECK_NEW','dataSourceId':'dataSource'}]");
        // Only names that already exist in that data source appear in the answer; T_CHECK_NEW is
        // left out.
        assertEquals("【T_CHECK】表名已经存在", check.get("responseBody").asText());
    }

    @Test
    void importTableWritesTablesColumnsAndIndexesAndReplacesThemOnReimport() throws Exception {
        // Two entries: ORDERS_IMPORT with two columns and a unique index, and SYS_IMPORT of type
        // VIEW with no columns. The path segments give "imported", "app1" and "dataSource".
        String tables = "[{'tableName':'ORDERS_IMPORT','type':'TABLE','fieldList':[{'columnName':'ID','dataType':'varchar2','dataLength':32},"
                + "{'columnName':'AMOUNT','comment':'amount','dataType':'decimal','dataLength':10,'scale':2,'isPrimary':'N'}],"
                + "'indexList':[{'type':'UNIQUE','columnName':'AMOUNT','indexName':'IX_IMPORT'}]},"
                + "{'tableName':'SYS_IMPORT','type':'VIEW','fieldList':[],'indexList':[]}]";
        assertEquals("200", post(REST + "importTable/imported/app1/dataSource/v1", tables).get("retCode").asText());
        String id = jdbc.queryForObject("SELECT ID FROM DB_TABLE WHERE TABLE_NAME = 'ORDERS_IMPORT'", String.class);
        // A marker is put into the columns cache under the table's id; the check at the end shows
        // the import evicts it.
        cacheManager.getCache(DbControlUtil.COLUMNS_CACHE).put(id, "columns");
        // The same payload is sent again to check that importing replaces rather than duplicates.
        post(REST + "importTable/imported/app1/dataSource/v1", tables);

        assertEquals(1, count("DB_TABLE", "TABLE_NAME", "ORDERS_IMPORT"));
        // The id read before the reimport still finds the row. The row has DB_TYPE 1, the table
        // name copied into the comments, and the "imported" path segment as its type. CONCAT_WS
        // skips nulls.
        assertEquals("1 ORDERS_IMPORT imported", jdbc.queryForObject("SELECT CONCAT_WS(' ', DB_TYPE, TABLE_COMMENTS, TABLE_TYPE) FROM DB_TABLE WHERE ID = ?", String.class, id));
        // The VIEW entry gets DB_TYPE 3.
        assertEquals("3", jdbc.queryForObject("SELECT DB_TYPE FROM DB_TABLE WHERE TABLE_NAME = 'SYS_IMPORT'", String.class));
        // Two columns after two imports, so the reimport replaced the columns.
        assertEquals(2, count("DB_TABLE_COL", "TABLE_ID", id));
        // ID is marked both primary key and system column, and varchar2 maps to VARCHAR.
        assertEquals("Y Y VARCHAR", jdbc.queryForObject("SELECT CONCAT_WS(' ', COL_IS_PK, COL_IS_SYS, COL_TYPE) FROM DB_TABLE_COL WHERE TABLE_ID = ? AND COL_NAME = 'ID'", String.class, id));
        // decimal maps to NUMBER, the scale is kept in ATTRIBUTE02, and the comment is kept.
        assertEquals("N N NUMBER 10 2 amount", jdbc.queryForObject("SELECT CONCAT_WS(' ', COL_IS_PK, COL_IS_SYS, COL_TYPE, COL_LENGTH, ATTRIBUTE02, COL_COMMENTS) FROM DB_TABLE_COL WHERE TABLE_ID = ? AND COL_NAME = 'AMOUNT'", String.class, id));
        assertEquals(1, count("DB_TABLE_INDEX", "TABLE_ID", id));
        assertEquals(null, cacheManager.getCache(DbControlUtil.COLUMNS_CACHE).get(id));
    }

    @Test
    void selectDbTableListNamesTheDataSourcesFromConnectcenter() throws Exception {
        // One table per data source; db404 is expected to get no name from the connectcenter side.
        for (String source : new String[] {"db1", "dataSource", "db3", "db404"}) {
            save("{'tableName':'T_LIST_" + source + "','tableType':'listed','dataSourceId':'" + source + "'}");
        }
        JsonNode rows = post(REST + "selectDbTableList/v1", "{'tableType':'listed'}").get("responseBody");
        // db3's connection type is unknown: its lookup fails, and the rows after it stay.
        assertEquals(4, rows.size());
        assertEquals("订单库 Oracle", rows.get(1).get("dataSourceName").asText() + " " + rows.get(1).get("connectType").asText());
        assertEquals("本地数据表", rows.get(0).get("dataSourceName").asText());
        // The row for a data source with no known name is kept, with a null dataSourceName.
        assertTrue(rows.get(3).get("dataSourceName").isNull());
    }

    @Test
    void searchDbTableListFindsNameOrCommentsWithDataSourceNames() throws Exception {
        save("{'tableName':'T_SEARCHED','dataSourceId':'db2'}");
        save("{'tableName':'T_SEARCH_OTHER','tableComments':'has SEARCHED','dataSourceId':'dataSource'}");
        // The body is plain text. It matches T_SEARCHED by name and T_SEARCH_OTHER by its
        // comments, and each row gets its data source's name.
        JsonNode rows = post(REST + "searchDbTableList/v1", "SEARCHED").get("responseBody");
        assertEquals(2, rows.size());
        assertEquals("Archive 本地数据表", rows.get(0).get("dataSourceName").asText() + " " + rows.get(1).get("dataSourceName").asText());
    }

    @Test
    void deleteDbTableKeepsATableThatAFormUsesAndDeletesAnotherWithItsColumnsAndIndexes() throws Exception {
        save("{'id':'formUsedTable','tableName':'T_DELETE_USED'}");
        // -1 marks a table reported as used by a form; the count afterwards shows the row is kept.
        assertEquals(-1, post(REST + "deleteDbTable/v1", "formUsedTable").get("responseBody").asInt());
        assertEquals(1, count("DB_TABLE", "ID", "formUsedTable"));

        // Import creates one column and one index so the delete below has children to remove.
        post(REST + "importTable/deleted/app1/dataSource/v1", "[{'tableName':'T_DELETE','fieldList':[{'columnName':'ID'}],'indexList':[{'indexName':'IX_DELETE'}]}]");
        String id = jdbc.queryForObject("SELECT ID FROM DB_TABLE WHERE TABLE_NAME = 'T_DELETE'", String.class);
        assertEquals(1, post(REST + "deleteDbTable/v1", id).get("responseBody").asInt());
        // The sum of zero shows the delete removed the table row along with its columns and
        // indexes.
        assertEquals(0, count("DB_TABLE", "ID", id) + count("DB_TABLE_COL", "TABLE_ID", id) + count("DB_TABLE_INDEX", "TABLE_ID", id));
    }
}
