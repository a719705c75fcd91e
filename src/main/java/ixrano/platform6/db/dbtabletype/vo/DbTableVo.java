/*
 * Carries a whole table definition for import: the table's name, comment, type and data source,
 * together with its column and index lists.
 */
package ixrano.platform6.db.dbtabletype.vo;

import java.util.List;

/**
 * A table definition to import, with its fields and indexes.
 */
public class DbTableVo {

    private String tableName;
    private String tableComment;
    private String type;
    private String dataSourceId;
    /**
     * fieldList and indexList start as null, not empty, so a caller that iterates them must handle
     * a definition that lacks either.
     */
    private List<DbField> fieldList;
    private List<DbTableIndex> indexList;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getTableComment() {
        return tableComment;
    }

    public void setTableComment(String tableComment) {
        this.tableComment = tableComment;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDataSourceId() {
        return dataSourceId;
    }

    public void setDataSourceId(String dataSourceId) {
        this.dataSourceId = dataSourceId;
    }

    public List<DbField> getFieldList() {
        return fieldList;
    }

    public void setFieldList(List<DbField> fieldList) {
        this.fieldList = fieldList;
    }

    public List<DbTableIndex> getIndexList() {
        return indexList;
    }

    public void setIndexList(List<DbTableIndex> indexList) {
        this.indexList = indexList;
    }
}
