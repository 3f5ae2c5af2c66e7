/*
 * Stand-in for the shopping API server (not the real service, which this project cannot have):
 * a small JDK HTTP server that answers the routes the app's ApiClient uses, computed from
 * shopping-data.json beside this file. Every route is chosen by the query parameter r. Picture
 * URLs in the data start with {base}, this server's own address, which serves img/NAME.png as a
 * small solid-colour PNG.
 */
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import javax.imageio.ImageIO;

public class ShoppingApiServer implements HttpHandler {

    private final HttpServer server;
    private final JsonObject data;

    private ShoppingApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        try (Scanner scanner = new Scanner(ShoppingApiServer.class.getResourceAsStream("shopping-data.json"),
                "UTF-8").useDelimiter("\\A")) {
            data = JsonParser.parseString(scanner.next().replace("{base}", getBaseUrl())).getAsJsonObject();
        }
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
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/img/")) {
            send(exchange, 200, "image/png", solidPng(path));
            return;
        }
        if (path.startsWith("/page/")) { // 网页栏目、攻略、广告的落地页
            send(exchange, 200, "text/html; charset=utf-8", ("<h1>" + path + "</h1>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
        JsonElement result = route(params.get("r"), params);
        JsonObject body = new JsonObject();
        // JsonNull: a user route whose token is unknown (status 0, HTTP 200)
        boolean ok = result != null && !result.isJsonNull();
        body.addProperty("status", ok ? 1 : 0);
        if (ok) {
            body.add("data", result);
        } else {
            body.addProperty("msg", result == null ? "unknown route: " + params.get("r") : "unknown token");
        }
        send(exchange, result == null ? 404 : 200, "application/json; charset=utf-8",
                body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** An 8x8 PNG in one colour taken from the picture's path. */
    private static byte[] solidPng(String path) throws IOException {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private JsonElement route(String r, Map<String, String> params) {
        if ("list/cates".equals(r)) {
            return data.get("categories");
        }
        if ("nine/home".equals(r)) {
            return data.get("nine_home");
        }
        if ("nine/goods".equals(r)) {
            // 9.9商品: 按分类 cid 或聚合 tag 筛选
            String key = params.containsKey("tag") ? "tag" : "cid";
            JsonArray goods = new JsonArray();
            for (JsonElement item : data.getAsJsonArray("nine_goods")) {
                if (item.getAsJsonObject().get(key).getAsString().equals(params.get(key))) {
                    goods.add(item);
                }
            }
            return goods;
        }
        JsonObject home = data.getAsJsonObject("home");
        if ("home/tabs".equals(r) || "search/hot".equals(r)) {
            return home.get(r.substring(r.indexOf('/') + 1));
        }
        if ("home/link".equals(r)) { // 攻略、浮窗广告: 没有时为空对象
            JsonElement link = home.get(params.get("type"));
            return link == null ? new JsonObject() : link;
        }
        if ("goods/pick".equals(r)) { // 精选商品流(pick / find)按页
            JsonArray all = data.getAsJsonObject("goods").getAsJsonArray(params.get("feed"));
            int size = Integer.parseInt(params.get("size"));
            int from = (Integer.parseInt(params.get("page")) - 1) * size;
            JsonArray list = new JsonArray();
            for (int i = from; i < Math.min(from + size, all.size()); i++) {
                list.add(all.get(i));
            }
            JsonObject page = new JsonObject();
            page.addProperty("total", all.size());
            page.add("list", list);
            return page;
        }
        if ("personal/modules".equals(r)) {
            return data.get("personal");
        }
        if (r == null || !r.startsWith("user/")) {
            return null;
        }
        JsonObject user = null;
        for (JsonElement u : data.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("token").getAsString().equals(params.get("token"))) {
                user = u.getAsJsonObject();
            }
        }
        if (user == null) {
            return JsonNull.INSTANCE;
        }
        JsonArray collect = user.getAsJsonArray("collect");
        if ("user/info".equals(r)) {
            return user.get("info");
        } else if ("user/collect".equals(r)) {
            return collect;
        } else if ("user/collect/del".equals(r)) {
            // the list lives in this server's memory: a delete holds until the server stops
            List<String> ids = Arrays.asList(String.valueOf(params.get("ids")).split(","));
            int removed = 0;
            for (Iterator<JsonElement> it = collect.iterator(); it.hasNext(); ) {
                if (ids.contains(it.next().getAsJsonObject().get("id").getAsString())) {
                    it.remove();
                    removed++;
                }
            }
            return new JsonPrimitive(removed);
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
