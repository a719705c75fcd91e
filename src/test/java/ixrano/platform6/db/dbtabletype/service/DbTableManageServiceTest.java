package ixrano.platform6.db.dbtabletype.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ixrano.platform6.RestTestSupport;
import ixrano.platform6.db.dbtabletype.dto.DbTable;
import ixrano.platform6.db.dbtabletype.dto.DbTableType;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class DbTableManageServiceTest extends RestTestSupport {

    @Autowired
    private DbTableManageService service;

    private DbTableType type(String parentId, String name) {
        DbTableType type = new DbTableType();
        type.setParentId(parentId);
        type.setName(name);
        service.saveDbTableType(type);
        return type;
    }

    private String table(String typeId, String name, String comments) {
        DbTable table = new DbTable();
        table.setTableType(typeId);
        table.setTableName(name);
        table.setTableComments(comments);
        table.setTableIsCreated("Y");
        table.setDbType("1");
        return ((DbTable) service.saveDbTable(table).get("data")).getId();
    }

    private static List<Object> ids(List<Map> items) {
        return items.stream().map(item -> item.get("id")).sorted().collect(Collectors.toList());
    }

    @Test
    void tableTypesAreSavedUpdatedReadAndCounted() {
        DbTableType parent = type("1", "J14 parent");
        assertEquals(2, service.saveDbTableType(parent));
        DbTableType child = new DbTableType();
        child.setId("j14child");
        child.setParentId(parent.getId());
        child.setName("J14 child");
        assertEquals(1, service.saveNewDbTableType(child));

        assertEquals("J14 child", service.getDbTableType("j14child").getName());
        assertTrue(service.isParentNodeOfDbTableType(parent.getId()));
        assertFalse(service.isParentNodeOfDbTableType("j14child"));
        assertEquals(1, service.selectDbTableTypeList(child).size());
        DbTableType named = new DbTableType();
        named.setName("J14");
        assertEquals(2, service.getDbTableTypeCount(named));

        DbTableType rename = new DbTableType();
        rename.setId("j14child");
        rename.setName("J14 parent");
        assertEquals(2, service.updateDbTableType(rename));
        rename.setName("J14 renamed");
        assertEquals(1, service.updateDbTableType(rename));
        assertEquals("J14 renamed", service.getDbTableType("j14child").getName());
    }

    @Test
    void deleteDbTableTypeRefusesWhileChildTypesOrTablesRemain() {
        DbTableType parent = type("1", "J14 delete parent");
        DbTableType child = type(parent.getId(), "J14 delete child");
        String tableId = table(child.getId(), "T_J14_DELETE", "j14");
        assertEquals(-1, service.deleteDbTableType(parent.getId()));
        assertEquals(-2, service.deleteDbTableType(child.getId()));
        service.deleteDbTable(tableId);
        assertEquals(1, service.deleteDbTableType(child.getId()));
        assertEquals(1, service.deleteDbTableType(parent.getId()));
    }

    @Test
    void treeSearchesAnswerTypesWithTheirAncestorsAndCreatedTables() {
        DbTableType branch = type("1", "J15 branch");
        DbTableType leaf = type(branch.getId(), "J15 leaf");
        DbTableType twin = type(branch.getId(), "J15 leaf twin");
        String tableId = table(leaf.getId(), "T_J15", "j15 orders");
        table(leaf.getId(), "T_J15_OTHER", "other");

        assertEquals(ids(List.of(Map.of("id", "1"), Map.of("id", branch.getId()), Map.of("id", leaf.getId()), Map.of("id", twin.getId()))),
                ids(service.getDbTypeBySearch("J15 leaf")));
        List<Map> underBranch = service.getCreatedDbTableBySearch("j15 ord", branch.getId(), "1");
        assertEquals(ids(List.of(Map.of("id", tableId), Map.of("id", branch.getId()), Map.of("id", leaf.getId()))), ids(underBranch));
        List<Object> all = ids(service.getCreatedDbTableBySearch("j15 ord", "-1", "-1"));
        assertTrue(all.containsAll(Arrays.asList("1", tableId, branch.getId(), leaf.getId())));
        assertEquals(0, service.getCreatedDbTableBySearch("j15 ord", "-1", "2").size());
    }

    @Test
    void changeDBTableDirectoryMovesTheTableUnderAnotherType() {
        DbTableType from = type("1", "J16 from");
        DbTableType to = type("1", "J16 to");
        String tableId = table(from.getId(), "T_J16", "j16");
        assertEquals("OK", service.changeDBTableDirectory(tableId, to.getId()).get("flag"));
        assertEquals(to.getId(), service.getDbTable(tableId).getTableType());
    }
}
