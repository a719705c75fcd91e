/*
 * Calls DbCommonColService directly against the running application's database. The tests cover
 * the write lifecycle and its version counter, the refusal of a stale version and of an empty id
 * on delete, and searches with paging, keyword and ordering. Each test uses its own column names
 * because rows from other tests stay in the shared database.
 */
package ixrano.platform6.db.dbcommoncol.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ixrano.platform6.RestTestSupport;
import ixrano.platform6.core.exception.DaoException;
import ixrano.platform6.core.rest.msg.PageParameter;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.db.dbcommoncol.dto.DbCommonColDTO;

import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class DbCommonColServiceTest extends RestTestSupport {

    @Autowired
    private DbCommonColService service;

    /**
     * Only name, comments and type are set and every other field stays null, so the sensitive
     * update and the search treat those fields as unset.
     */
    private static DbCommonColDTO col(String name, String comments, String type) {
        DbCommonColDTO dto = new DbCommonColDTO();
        dto.setColName(name);
        dto.setColComments(comments);
        dto.setColType(type);
        return dto;
    }

    @Test
    void writesInsertUpdateAndDeleteCommonColumns() throws Exception {
        // Insert returns the new id. The expected text shows that the service fills in the creator
        // as "admin" and starts the version at 1.
        String id = service.insertDbCommonCol(col("COL_A", "first", "VARCHAR"));
        assertEquals("admin 1", service.queryDbCommonColByPrimaryKey(id).getCreatedBy() + " " + service.queryDbCommonColByPrimaryKey(id).getVersion());
        DbCommonColDTO second = col("COL_B", "second", "VARCHAR");
        DbCommonColDTO third = col("COL_C", "third", "VARCHAR");
        // The list insert returns how many rows it wrote. It also puts ids into the DTOs passed
        // in, which is why second.getId() and third.getId() work below.
        assertEquals(2, service.insertDbCommonColList(Arrays.asList(second, third)));

        // The full update also writes the null comments. The version here is null, and the update
        // is still accepted.
        DbCommonColDTO all = col("COL_A", null, "NUMBER");
        all.setId(id);
        assertEquals(1, service.updateDbCommonColAll(all));
        DbCommonColDTO sensitive = col(null, "changed", null);
        sensitive.setId(id);
        // The sensitive update writes only non-null fields: comments become "changed" while
        // colType keeps NUMBER from the full update. The version goes 1 at insert, 2 after the
        // full update, 3 after this one, which gives "NUMBER changed 3".
        assertEquals(1, service.updateDbCommonColSensitive(sensitive));
        DbCommonColDTO stored = service.queryDbCommonColByPrimaryKey(id);
        assertEquals("NUMBER changed 3", stored.getColType() + " " + stored.getColComments() + " " + stored.getVersion());

        // The rows are read back so they carry their current version 1. The list update then
        // raises each to 2, which gives "20 2" for the third.
        DbCommonColDTO secondStored = service.queryDbCommonColByPrimaryKey(second.getId());
        DbCommonColDTO thirdStored = service.queryDbCommonColByPrimaryKey(third.getId());
        secondStored.setColLength("10");
        thirdStored.setColLength("20");
        assertEquals(2, service.updateDbCommonColList(Arrays.asList(secondStored, thirdStored)));
        assertEquals("20 2", service.queryDbCommonColByPrimaryKey(third.getId()).getColLength() + " " + service.queryDbCommonColByPrimaryKey(third.getId()).getVersion());

        // Both deletes return counts, and a lookup of a deleted id answers null rather than
        // throwing.
        assertEquals(1, service.deleteDbCommonColById(id));
        assertEquals(2, service.deleteDbCommonColByIds(new String[] {second.getId(), third.getId()}));
        assertNull(service.queryDbCommonColByPrimaryKey(third.getId()));
    }

    @Test
    void updatesRefuseAStaleVersionAndDeleteRefusesAnEmptyId() throws Exception {
        String id = service.insertDbCommonCol(col("COL_STALE", "stale", "VARCHAR"));
        DbCommonColDTO stale = col("COL_STALE_NEW", null, null);
        stale.setId(id);
        // The stored version is 1, so version 7 is stale. Both update paths throw DaoException
        // with the same message, and the name check afterwards shows the row is unchanged.
        stale.setVersion(7);
        assertEquals("数据失效，请重新更新", assertThrows(DaoException.class, () -> service.updateDbCommonColAll(stale)).getMessage());
        assertEquals("数据失效，请重新更新", assertThrows(DaoException.class, () -> service.updateDbCommonColSensitive(stale)).getMessage());
        assertEquals("COL_STALE", service.queryDbCommonColByPrimaryKey(id).getColName());
        // An empty string counts as a missing key. Any exception type is accepted here, unlike the
        // DaoException checks above.
        assertEquals("删除失败！传入的参数主键为null", assertThrows(Exception.class, () -> service.deleteDbCommonColById("")).getMessage());
    }

    @Test
    void readsSearchTheSetFieldsAndPageByKeywordAndOrder() throws Exception {
        service.insertDbCommonColList(Arrays.asList(col("PAGED_AMOUNT", "keyword money", "NUMBER"), col("PAGED_NAME", "keyword label", "VARCHAR"),
                col("PAGED_NOTE", "other", "VARCHAR")));
        QueryReqBean<DbCommonColDTO> query = new QueryReqBean<>();
        // Only colType is set, so the search filters on NUMBER alone.
        query.setSearchParams(col(null, null, "NUMBER"));
        assertEquals("PAGED_AMOUNT", service.searchDbCommonCol(query).get(0).getColName());

        PageParameter page = new PageParameter();
        // With a page size of 1 the result holds one row, while the total still counts every
        // match.
        page.setSize(1);
        query.setPageParameter(page);
        query.setSearchParams(new DbCommonColDTO());
        // Here the order comes before the keyword. "keyword" matches the comments of PAGED_AMOUNT
        // and PAGED_NAME, so the total is 2, and COL_NAME DESC puts PAGED_NAME first.
        QueryRespBean<DbCommonColDTO> found = service.searchDbCommonColByPage(query, "COL_NAME DESC", "keyword");
        assertEquals(2, found.getPageParameter().getTotal());
        assertEquals("PAGED_NAME", found.getResult().get(0).getColName());
        // With no order, the keyword "PAGED_NO" still finds PAGED_NOTE, so the keyword also
        // matches column names.
        assertEquals("PAGED_NOTE", service.searchDbCommonColByPage(query, null, "PAGED_NO").getResult().get(0).getColName());
    }
}
