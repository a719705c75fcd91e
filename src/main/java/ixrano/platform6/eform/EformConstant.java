/*
 * Maps database names to the table model's codes: an object type to a db type, and a column type
 * name to one of five model column types.
 */
package ixrano.platform6.eform;

public class EformConstant {

    /**
     * The model's db type of a table ("1") or a view ("2"); system tables get "3" from the caller.
     */
    public static String getDbType(String type) {
        // Compares without case, so "view" and "View" give "2"; null and any other text give "1".
        return "VIEW".equalsIgnoreCase(type) ? "2" : "1";
    }

    /**
     * A database's column type name as the model's column type: VARCHAR, NUMBER, DATE, CLOB or BLOB;
     * another name is answered in upper case.
     */
    public static String getDbColType(String dataType) {
        String type = dataType == null ? "" : dataType.toUpperCase();
        // The checks run in order and the first match wins: "VARCHAR2" hits CHAR, "TIMESTAMP" hits
        // TIME and gives DATE, and "decimal" gives NUMBER.
        if (type.contains("CHAR")) {
            return "VARCHAR";
        } else if (type.contains("INT") || type.contains("NUM") || type.contains("DEC") || type.contains("FLOAT")
                || type.contains("DOUBLE") || type.contains("REAL")) {
            return "NUMBER";
        } else if (type.contains("DATE") || type.contains("TIME")) {
            return "DATE";
        } else if (type.contains("CLOB") || type.contains("TEXT")) {
            return "CLOB";
        } else if (type.contains("BLOB") || type.contains("BINARY")) {
            return "BLOB";
        }
        // A null name falls through as the empty string.
        return type;
    }
}
