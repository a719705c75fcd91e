/*
 * Carries one index of a table model, linked to the model by tableId, with the system columns from
 * BaseDTO. indexCol is a single string that nothing here splits or checks, and the index type and
 * name are likewise free text.
 */
package ixrano.platform6.db.dbtableindex.dto;

import ixrano.platform6.core.dto.BaseDTO;

public class DbTableIndexDTO extends BaseDTO {

    private String tableId;
    private String indexName;
    private String indexType;
    private String indexCol;

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public String getIndexName() {
        return indexName;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    public String getIndexType() {
        return indexType;
    }

    public void setIndexType(String indexType) {
        this.indexType = indexType;
    }

    public String getIndexCol() {
        return indexCol;
    }

    public void setIndexCol(String indexCol) {
        this.indexCol = indexCol;
    }
}
