/*
 * Carries one index entry of an imported table definition: its type, the index name and a single
 * column name.
 */
package ixrano.platform6.db.dbtabletype.vo;

public class DbTableIndex {

    private String type;
    private String columnName;
    private String indexName;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getIndexName() {
        return indexName;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }
}
