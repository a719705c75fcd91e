/*
 * Carries a table model with the system columns from BaseDTO; DbTableDao stores, finds and pages
 * these.
 */
package ixrano.platform6.db.dbtabletype.dto;

import ixrano.platform6.core.dto.BaseDTO;

/**
 * A table model. dataSourceName and connectType are not stored: they are read from connectcenter.
 */
public class DbTable extends BaseDTO {

    /**
     * DbTableDao finds and deletes models by this name as well as by id.
     */
    private String tableName;
    private String tableComments;
    private String tableType;
    /**
     * The model's kind as EformConstant.getDbType answers it, "1" for a table and "2" for a view,
     * or "3" for a system table set by the caller.
     */
    private String dbType;
    /**
     * Key of the data source the table belongs to; DbTableDao can look a name up within it.
     */
    private String dataSourceId;
    /**
     * A flag held as a string; nothing in this class checks its values.
     */
    private String tableIsCreated;
    private String dataSourceName;
    private String connectType;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getTableComments() {
        return tableComments;
    }

    public void setTableComments(String tableComments) {
        this.tableComments = tableComments;
    }

    public String getTableType() {
        return tableType;
    }

    public void setTableType(String tableType) {
        this.tableType = tableType;
    }

    public String getDbType() {
        return dbType;
    }

    public void setDbType(String dbType) {
        this.dbType = dbType;
    }

    public String getDataSourceId() {
        return dataSourceId;
    }

    public void setDataSourceId(String dataSourceId) {
        this.dataSourceId = dataSourceId;
    }

    public String getTableIsCreated() {
        return tableIsCreated;
    }

    public void setTableIsCreated(String tableIsCreated) {
        this.tableIsCreated = tableIsCreated;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    public String getConnectType() {
        return connectType;
    }

    public void setConnectType(String connectType) {
        this.connectType = connectType;
    }
}
