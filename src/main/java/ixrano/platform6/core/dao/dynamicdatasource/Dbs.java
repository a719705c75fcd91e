/*
 * Holds a data-source key per thread for DynamicDataSource to read; clear removes it, so a reused
 * pooled thread falls back to the local source.
 */
package ixrano.platform6.core.dao.dynamicdatasource;

/**
 * The key of the data source that this thread's queries use; none means the local one.
 */
public class Dbs {

    private static final ThreadLocal<String> DB_TYPE = new ThreadLocal<>();

    public static void setDbType(String dbType) {
        DB_TYPE.set(dbType);
    }

    public static String getDbType() {
        return DB_TYPE.get();
    }

    public static void clear() {
        DB_TYPE.remove();
    }
}
