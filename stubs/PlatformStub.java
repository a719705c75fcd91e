/*
 * Stand-in for two peer services of the platform that are not part of this project: connectcenter
 * (databases and their connection types) and eform (which tables its forms use). It answers the
 * three calls that this service makes, from the data file stubs/peers.properties, as ResponseMsg
 * JSON. An id it doesn't hold answers retCode "200" with no body (eform: false).
 *
 * Run: java stubs/PlatformStub.java [port] [data file]   (JDK only; listens on 127.0.0.1, port 18090)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Properties;

public class PlatformStub {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : "18090");
        Properties data = new Properties();
        data.load(Files.newBufferedReader(Paths.get(args.length > 1 ? args[1] : "stubs/peers.properties")));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/platform6/database/manage/getDataBase/v1", exchange -> {
            String id = body(exchange);
            String row = data.getProperty("database." + id);
            answer(exchange, row == null ? "null" : "{\"id\":" + quote(id) + ",\"name\":" + quote(row.split(",")[0])
                    + ",\"classId\":" + quote(row.split(",")[1]) + "}");
        });
        server.createContext("/api/platform6/connectcenter/connectrest/getConnectType/v1", exchange -> {
            String id = body(exchange);
            String name = data.getProperty("connecttype." + id);
            answer(exchange, name == null ? "null" : "{\"id\":" + quote(id) + ",\"name\":" + quote(name) + "}");
        });
        server.createContext("/api/platform6/eform/isDbTableUsed/v1", exchange -> answer(exchange,
                String.valueOf(Arrays.asList(data.getProperty("eform.usedTables", "").split(",")).contains(body(exchange)))));
        server.start();
        System.out.println("PlatformStub listening on 127.0.0.1:" + port);
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void answer(HttpExchange exchange, String responseBody) throws IOException {
        byte[] bytes = ("{\"retCode\":\"200\",\"responseBody\":" + responseBody + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
