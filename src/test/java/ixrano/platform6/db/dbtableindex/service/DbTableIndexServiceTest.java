/*
 * Calls DbTableIndexService directly. It covers inserts and updates with the version counter,
 * mixed insert-or-update, the delete variants, the stale-version refusal, lookups by name, and
 * paged searches in plain and OR form narrowed by an org identity. Each test puts its indexes
 * under its own table id so the counts do not depend on other tests.
 */
package ixrano.platform6.db.dbtableindex.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ixrano.platform6.RestTestSupport;
import ixrano.platform6.core.exception.DaoException;
import ixrano.platform6.core.rest.msg.PageParameter;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.db.dbtableindex.dto.DbTableIndexDTO;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class DbTableIndexServiceTest extends RestTestSupport {

    @Autowired
    private DbTableIndexService service;

    /**
     * Builds an unsaved index with only table id, name and org identity set.
     */
    private static DbTableIndexDTO index(String tableId, String name, String org) {
        DbTableIndexDTO dto = new DbTableIndexDTO();
        dto.setTableId(tableId);
        dto.setIndexName(name);
        dto.setOrgIdentity(org);
        return dto;
    }

    @Test
    void writesInsertUpdateAndDeleteIndexes() throws Exception {
        DbTableIndexDTO first = index("writtenTable", "IX_WRITE_A", null);
        // Unlike the common-column service, insert returns a count and writes the new id into the
        // DTO. It also sets sysApplicationId to "db".
        assertEquals(1, service.insertDbTableIndex(first));
        assertEquals("db 1", first.getSysApplicationId() + " " + service.findById(first.getId()).getVersion());
        assertEquals(2, service.insertDbTableIndexList(Arrays.asList(index("writtenTable", "IX_WRITE_B", null), index("writtenTable", "IX_WRITE_C", null))));

        // rename has an id and is updated, while added has none and is inserted, after which it
        // carries an id that is used in a delete below.
        DbTableIndexDTO rename = index(null, "IX_WRITE_A2", null);
        rename.setId(first.getId());
        DbTableIndexDTO added = index("writtenTable", "IX_WRITE_D", null);
        service.insertOrUpdateDbTableIndex(Arrays.asList(rename, added));
        // The rename raises the version from 1 to 2. rename's tableId is null, yet writtenTable
        // still holds four indexes (A, B, C, D), so that null was not written over the stored
        // table id.
        assertEquals("IX_WRITE_A2 2", service.findById(first.getId()).getIndexName() + " " + service.findById(first.getId()).getVersion());
        assertEquals(4, service.findByTableId("writtenTable").size());

        DbTableIndexDTO stored = service.findById(first.getId());
        stored.setIndexType("UNIQUE");
        // The copy read back carries version 2, so the list update passes the version check.
        assertEquals(1, service.updateDbTableIndexList(Collections.singletonList(stored)));
        assertEquals("UNIQUE", service.findById(first.getId()).getIndexType());

        // An empty id deletes nothing and returns 0, where DbCommonColService throws.
        assertEquals(0, service.deleteDbTableIndexById(""));
        assertEquals(1, service.deleteDbTableIndexById(first.getId()));
        assertEquals(1, service.deleteDbTableIndexByIds(new String[] {added.getId()}));
        String other = service.findByIndexName("IX_WRITE_B").get(0).getId();
        assertEquals(1, service.deleteDbTableIndexList(Collections.singletonList(other)));
        // After A, D and B are gone, only IX_WRITE_C is left on writtenTable, so deleting by table
        // id returns 1.
        assertEquals(1, service.deleteDbTableIndexByTableId("writtenTable"));
        assertEquals(0, service.findByTableId("writtenTable").size());
    }

    @Test
    void updateDbTableIndexRefusesAStaleVersion() throws Exception {
        DbTableIndexDTO dto = index("staleTable", "IX_STALE", null);
        service.insertDbTableIndex(dto);
        DbTableIndexDTO stale = index(null, "IX_STALE_NEW", null);
        stale.setId(dto.getId());
        // Version 5 against the stored 1 is stale. The check afterwards shows the old name is
        // still in place.
        stale.setVersion(5);
        assertEquals("数据失效，请重新更新", assertThrows(DaoException.class, () -> service.updateDbTableIndex(stale)).getMessage());
        assertEquals("IX_STALE", service.findById(dto.getId()).getIndexName());
    }

    @Test
    void readsFindIndexesAndSearchPagesPlainAndOrWithOrg() throws Exception {
        service.insertDbTableIndex(index("readTable", "IX_READ_A", "ORG_A"));
        service.insertDbTableIndex(index("readTable", "IX_READ_B", "ORG_A"));
        service.insertDbTableIndex(index("readTable", "IX_READ_C", "ORG_B"));
        assertEquals("readTable", service.findByIndexName("IX_READ_C").get(0).getTableId());

        QueryReqBean<DbTableIndexDTO> query = new QueryReqBean<>();
        query.setPageParameter(new PageParameter());
        query.setSearchParams(index("readTable", null, null));
        // The arguments are org then order. ORG_A narrows readTable's three indexes to A and B,
        // and INDEX_NAME DESC puts B first.
        QueryRespBean<DbTableIndexDTO> plain = service.searchDbTableIndexByPage(query, "ORG_A", "INDEX_NAME DESC");
        assertEquals(2, plain.getPageParameter().getTotal());
        assertEquals("IX_READ_B", plain.getResult().get(0).getIndexName());
        // A null org and a null order leave all three readTable indexes.
        assertEquals(3, service.searchDbTableIndexByPage(query, null, null).getPageParameter().getTotal());

        query.setSearchParams(index("none", "IX_READ_C", null));
        // The plain search needs every set field to match, and no index has table id "none", so
        // the total is 0.
        assertEquals(0, service.searchDbTableIndexByPage(query, null, null).getPageParameter().getTotal());
        // The OR search needs only one set field to match, so IX_READ_C is found by its name.
        // ORG_A then gives 0, which shows the org filter still applies on top of the OR group.
        QueryRespBean<DbTableIndexDTO> or = service.searchDbTableIndexByPageOr(query, "ORG_B", null);
        assertEquals("IX_READ_C", or.getResult().get(0).getIndexName());
        assertEquals(0, service.searchDbTableIndexByPageOr(query, "ORG_A", null).getPageParameter().getTotal());
    }
}
