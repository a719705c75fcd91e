/*
 * Clears the cached column lists of a table model; caching is enabled by EnableCaching on the
 * start class.
 */
package ixrano.platform6.db.utils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.CacheManager;
import org.springframework.stereotype.Component;

@Component
public class DbControlUtil {

    /**
     * The module's cache of a table model's columns, by table id.
     */
    public static final String COLUMNS_CACHE = "dbTableColumns";

    @Autowired
    private CacheManager cacheManager;

    public void deleteColumnsCache(String tableId) {
        // Evicts only this table id's entry; cached columns of other tables stay.
        cacheManager.getCache(COLUMNS_CACHE).evict(tableId);
    }
}
