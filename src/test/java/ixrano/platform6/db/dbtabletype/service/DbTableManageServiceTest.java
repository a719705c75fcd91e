/*
 * Calls DbTableManageService directly for table types and tables. The tests cover saving, renaming
 * and counting types, the refusals when deleting a type that still has children, tree searches
 * that answer types with their ancestors, and moving a table under another type. Each test uses
 * its own type and table names, since the database is shared.
 */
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

    /**
     * Saves straight away and returns the same object, which then carries the id that the save
     * filled in.
     */
    private DbTableType type(String parentId, String name) {
        DbTableType type = new DbTableType();
        type.setParentId(parentId);
        type.setName(name);
        service.saveDbTableType(type);
        return type;
    }

    /**
     * tableIsCreated is set to "Y" so the tree search for created tables can find the table. The
     * saved table comes back in the returned map under "data".
     */
    private String table(String typeId, String name, String comments) {
        DbTable table = new DbTable();
        table.setTableType(typeId);
        table.setTableName(name);
        table.setTableComments(comments);
        table.setTableIsCreated("Y");
        table.setDbType("1");
        return ((DbTable) service.saveDbTable(table).get("data")).getId();
    }

    /**
     * Sorting the ids lets the checks compare sets without caring about the order of results.
     */
    private static List<Object> ids(List<Map> items) {
        return items.stream().map(item -> item.get("id")).sorted().collect(Collectors.toList());
    }

    @Test
    void tableTypesAreSavedUpdatedReadAndCounted() {
        DbTableType parent = type("1", "Saved parent");
        // Saving again an object that already has an id returns 2, while saveNewDbTableType with a
        // preset id returns 1.
        assertEquals(2, service.saveDbTableType(parent));
        DbTableType child = new DbTableType();
        child.setId("savedChild");
        child.setParentId(parent.getId());
        child.setName("Saved child");
        assertEquals(1, service.saveNewDbTableType(child));

        assertEquals("Saved child", service.getDbTableType("savedChild").getName());
        assertTrue(service.isParentNodeOfDbTableType(parent.getId()));
        assertFalse(service.isParentNodeOfDbTableType("savedChild"));
        assertEquals(1, service.selectDbTableTypeList(child).size());
        DbTableType named = new DbTableType();
        named.setName("Saved");
        // "Saved" matches both "Saved parent" and "Saved child", so the name filter matches part
        // of a name.
        assertEquals(2, service.getDbTableTypeCount(named));

        DbTableType rename = new DbTableType();
        rename.setId("savedChild");
        rename.setName("Saved parent");
        // A name already used by another type returns 2. Once the name is free, the update returns
        // 1 and the read-back shows the new name.
        assertEquals(2, service.updateDbTableType(rename));
        rename.setName("Saved renamed");
        assertEquals(1, service.updateDbTableType(rename));
        assertEquals("Saved renamed", service.getDbTableType("savedChild").getName());
    }

    @Test
    void deleteDbTableTypeRefusesWhileChildTypesOrTablesRemain() {
        DbTableType parent = type("1", "Delete parent");
        DbTableType child = type(parent.getId(), "Delete child");
        String tableId = table(child.getId(), "T_TYPE_DELETE", "delete");
        // -1 means child types remain and -2 means tables remain. After the table is deleted, the
        // child and then the parent can be deleted.
        assertEquals(-1, service.deleteDbTableType(parent.getId()));
        assertEquals(-2, service.deleteDbTableType(child.getId()));
        service.deleteDbTable(tableId);
        assertEquals(1, service.deleteDbTableType(child.getId()));
        assertEquals(1, service.deleteDbTableType(parent.getId()));
    }

    @Test
    void treeSearchesAnswerTypesWithTheirAncestorsAndCreatedTables() {
        DbTableType branch = type("1", "Tree branch");
        DbTableType leaf = type(branch.getId(), "Tree leaf");
        DbTableType twin = type(branch.getId(), "Tree leaf twin");
        String tableId = table(leaf.getId(), "T_TREE", "tree orders");
        table(leaf.getId(), "T_TREE_OTHER", "other");

        // "Tree leaf" matches the leaf and its twin, and the answer also holds their ancestors:
        // the branch and the root type "1".
        assertEquals(ids(List.of(Map.of("id", "1"), Map.of("id", branch.getId()), Map.of("id", leaf.getId()), Map.of("id", twin.getId()))),
                ids(service.getDbTypeBySearch("Tree leaf")));
        List<Map> underBranch = service.getCreatedDbTableBySearch("tree ord", branch.getId(), "1");
        // Under the branch, "tree ord" finds T_TREE through its comments "tree orders" together
        // with its ancestor types, while T_TREE_OTHER is left out.
        assertEquals(ids(List.of(Map.of("id", tableId), Map.of("id", branch.getId()), Map.of("id", leaf.getId()))), ids(underBranch));
        List<Object> all = ids(service.getCreatedDbTableBySearch("tree ord", "-1", "-1"));
        assertTrue(all.containsAll(Arrays.asList("1", tableId, branch.getId(), leaf.getId())));
        // With "2" as the last argument the same search answers nothing.
        assertEquals(0, service.getCreatedDbTableBySearch("tree ord", "-1", "2").size());
    }

    @Test
    void changeDBTableDirectoryMovesTheTableUnderAnotherType() {
        DbTableType from = type("1", "Move from");
        DbTableType to = type("1", "Move to");
        String tableId = table(from.getId(), "T_MOVE", "move");
        // A successful move is reported with flag "OK" in the returned map.
        assertEquals("OK", service.changeDBTableDirectory(tableId, to.getId()).get("flag"));
        assertEquals(to.getId(), service.getDbTable(tableId).getTableType());
    }
}
