/*
 * Builds one data source per configured JDBC URL and lets Spring's routing data source choose
 * among them by the key that Dbs holds for the current thread.
 */
package ixrano.platform6.core.dao.dynamicdatasource;

import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.jdbc.DataSourceBuilder;
import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;
import org.springframework.stereotype.Component;

/**
 * Routes each connection to the data source that Dbs names. The targets are the JDBC URLs under
 * platform6.datasources; "dataSource" is the local one and the default. An unknown key is an error.
 */
@Component
@ConfigurationProperties(prefix = "platform6")
public class DynamicDataSource extends AbstractRoutingDataSource {

    /**
     * Binding runs before the bean's initialization, where AbstractRoutingDataSource resolves this
     * map, so the targets are in place when connections are first routed. Each data source is
     * built from its URL alone.
     */
    public void setDatasources(Map<String, String> urls) {
        Map<Object, Object> targets = new HashMap<>();
        urls.forEach((key, url) -> targets.put(key, DataSourceBuilder.create().url(url).build()));
        setTargetDataSources(targets);
        setDefaultTargetDataSource(targets.get("dataSource"));
        setLenientFallback(false);
    }

    @Override
    protected Object determineCurrentLookupKey() {
        // Returns null when no key is set on this thread, which selects the default.
        return Dbs.getDbType();
    }
}
