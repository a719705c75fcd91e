/*
 * Keeps the system id and the service host map in static fields that Spring fills through the
 * instance setters when it binds the platform6 settings, so static callers such as EformAPIImpl
 * can read them without the bean.
 */
package ixrano.platform6.core.rest.client;

import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * The system id and the hosts of the platform's other services, from the settings under
 * platform6.
 */
@Component
@ConfigurationProperties(prefix = "platform6")
public class RestClientConfig {

    public static String systemid;
    private static Map<String, String> restHosts = new HashMap<>();

    public void setSystemid(String systemid) {
        RestClientConfig.systemid = systemid;
    }

    public void setRestHosts(Map<String, String> restHosts) {
        RestClientConfig.restHosts = restHosts;
    }

    /**
     * Returns null for a name that has no configured host.
     */
    public static String getRestHost(String name) {
        return restHosts.get(name);
    }
}
