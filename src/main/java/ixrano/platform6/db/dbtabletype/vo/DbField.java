/*
 * Carries one column of a table definition being imported, as DbTableVo lists it.
 */
package ixrano.platform6.db.dbtabletype.vo;

public class DbField {

    private String columnName;
    private String comment;
    /**
     * The database's own type name, in whatever case the source gives it.
     */
    private String dataType;
    /**
     * dataLength and scale are ints, so an unset value reads as 0 rather than null.
     */
    private int dataLength;
    private int scale;
    /**
     * isPrimary and isNullable are string flags, not booleans.
     */
    private String isPrimary;
    private String isNullable;

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public int getDataLength() {
        return dataLength;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public String getIsPrimary() {
        return isPrimary;
    }

    public void setIsPrimary(String isPrimary) {
        this.isPrimary = isPrimary;
    }

    public String getIsNullable() {
        return isNullable;
    }

    public void setIsNullable(String isNullable) {
        this.isNullable = isNullable;
    }
}
