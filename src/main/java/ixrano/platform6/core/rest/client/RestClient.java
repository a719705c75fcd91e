/*
 * Sends a JSON POST with a fresh JAX-RS client for each call.
 */
package ixrano.platform6.core.rest.client;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.core.GenericType;
import javax.ws.rs.core.MediaType;

public class RestClient {

    /**
     * POSTs the body as JSON (a String as it is) and reads the answer as the given type.
     */
    public static <T> T doPost(String url, Object body, GenericType<T> type) {
        // The client is closed in finally after post has already read the entity into the result
        // type; a non-2xx status makes post throw instead of returning.
        Client client = ClientBuilder.newClient();
        try {
            return client.target(url).request(MediaType.APPLICATION_JSON_TYPE)
                    .post(Entity.entity(body, MediaType.APPLICATION_JSON_TYPE.withCharset("UTF-8")), type);
        } finally {
            client.close();
        }
    }
}
