/*
 * Stand-in for the shopping API server (not the real service, which this project cannot have):
 * a small JDK HTTP server that answers the routes the app's ApiClient uses, computed from
 * shopping-data.json beside this file. Every route is chosen by the query parameter r.
 */
package stub.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ShoppingApiServer implements HttpHandler {

    private final HttpServer server;
    private final JsonObject data;

    private ShoppingApiServer(int port) throws IOException {
        try (Reader reader = new InputStreamReader(
                ShoppingApiServer.class.getResourceAsStream("shopping-data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Starts on the given port of this machine (0: any free port). */
    public static ShoppingApiServer start(int port) throws IOException {
        return new ShoppingApiServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
        JsonElement result = route(params.get("r"), params);
        JsonObject body = new JsonObject();
        body.addProperty("status", result == null ? 0 : 1);
        if (result == null) {
            body.addProperty("msg", "unknown route: " + params.get("r"));
        } else {
            body.add("data", result);
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(result == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement route(String r, Map<String, String> params) {
        if ("list/cates".equals(r)) {
            return data.get("categories");
        }
        return null;
    }

    private static Map<String, String> parseQuery(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    public static void main(String[] args) throws IOException {
        ShoppingApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("shopping API stand-in at " + server.getBaseUrl());
    }
}
