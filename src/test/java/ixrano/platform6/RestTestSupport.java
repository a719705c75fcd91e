/*
 * Base for the integration tests: it boots the whole Spring Boot application on a random port and
 * gives subclasses a JSON POST helper and a row counter through the injected JdbcTemplate. All
 * tests share one application context and one database, so each test creates rows with its own
 * names and ids rather than expecting empty tables.
 */
package ixrano.platform6;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The started service on a random port, shared by all tests; they make their own rows.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class RestTestSupport {

    /**
     * Parses response bodies only; request bodies are sent as the text the caller gives.
     */
    protected static final ObjectMapper JSON = new ObjectMapper();

    /**
     * Filled in by Spring once the server has started; post builds its URL from it.
     */
    @LocalServerPort
    private int port;

    @Autowired
    protected JdbcTemplate jdbc;

    /**
     * POSTs the body, a JSON text with ' for ", to a path under /api/platform6/db and answers the
     * ResponseMsg.
     */
    protected JsonNode post(String path, String body) throws Exception {
        // Every single quote becomes a double quote, so a body cannot hold a literal apostrophe.
        // An escaped \' inside a string becomes \", which lets a test embed JSON inside a JSON
        // string.
        body = body.replace('\'', '"');
        // The path is appended after the fixed prefix, so callers pass it without a leading slash.
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/api/platform6/db/" + path))
                .header("Content-Type", "application/json;charset=UTF-8").POST(HttpRequest.BodyPublishers.ofString(body)).build();
        // A new HttpClient is made for every call, and the body is parsed whatever the HTTP status
        // is.
        return JSON.readTree(HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body());
    }

    protected int count(String table, String column, String value) {
        // The table and column names go into the SQL text, and only the value is bound as a
        // parameter.
        return jdbc.queryForObject("SELECT COUNT(*) FROM " + table + " WHERE " + column + " = ?", Integer.class, value);
    }
}
