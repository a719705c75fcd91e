/*
 * Carries the attributes of one column as strings, on top of the system columns from BaseDTO;
 * DbTableColDTO adds a table id to turn it into a table's column.
 */
package ixrano.platform6.db.dbcommoncol.dto;

import ixrano.platform6.core.dto.BaseDTO;

/**
 * A common column: a column template, the column attributes without a table.
 */
public class DbCommonColDTO extends BaseDTO {

    private String colName;
    private String colComments;
    private String colType;
    /**
     * Held as a string, not a number, so the length is kept exactly as given.
     */
    private String colLength;
    /**
     * colIsPk, colIsSys and colNullable are flags held as strings; nothing in this class checks or
     * converts their values.
     */
    private String colIsPk;
    private String colIsSys;
    private String colNullable;
    private String attribute02;

    public String getColName() {
        return colName;
    }

    public void setColName(String colName) {
        this.colName = colName;
    }

    public String getColComments() {
        return colComments;
    }

    public void setColComments(String colComments) {
        this.colComments = colComments;
    }

    public String getColType() {
        return colType;
    }

    public void setColType(String colType) {
        this.colType = colType;
    }

    public String getColLength() {
        return colLength;
    }

    public void setColLength(String colLength) {
        this.colLength = colLength;
    }

    public String getColIsPk() {
        return colIsPk;
    }

    public void setColIsPk(String colIsPk) {
        this.colIsPk = colIsPk;
    }

    public String getColIsSys() {
        return colIsSys;
    }

    public void setColIsSys(String colIsSys) {
        this.colIsSys = colIsSys;
    }

    public String getColNullable() {
        return colNullable;
    }

    public void setColNullable(String colNullable) {
        this.colNullable = colNullable;
    }

    public String getAttribute02() {
        return attribute02;
    }

    public void setAttribute02(String attribute02) {
        this.attribute02 = attribute02;
    }
}
