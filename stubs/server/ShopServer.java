// Stand-in for the shop's own server, which can't be had here: a small working server on
// 127.0.0.1 (the JDK's HttpServer, JSON with org.json). It answers from the JSON files in
// stubs/server/data and keeps what is posted to it while it runs. "{BASE}" in a data file
// stands for the server's own address, so the images it names are served by it too.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopServer {
    private final HttpServer http;
    private final Path data;
    private final String base;
    /** The orders taken while the server runs, by their keys. */
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();

    private ShopServer(String baseUrl, Path data) throws IOException {
        URI uri = URI.create(baseUrl);
        this.base = baseUrl;
        this.data = data;
        http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server at baseUrl (such as http://127.0.0.1:8765) on the data in stubs/server/data. */
    public static ShopServer start(String baseUrl) throws IOException {
        return new ShopServer(baseUrl, Paths.get("stubs", "server", "data"));
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod()))
                query.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            if (path.startsWith("/images/")) {
                Path file = data.resolve("images").resolve(Paths.get(path).getFileName().toString());
                if (Files.exists(file)) send(ex, 200, "image/png", Files.readAllBytes(file));
                else send(ex, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String reply = route(path, query);
            if (reply == null) send(ex, 404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The reply body for an API path, or null for an unknown path. */
    private String route(String path, Map<String, String> q) throws Exception {
        switch (path) {
            case "/api/setting":
                return setting();
            case "/api/products":
                return products(q);
            case "/api/order_form":
                return file("order_form.json");
            case "/api/cities":
                return cities(q.getOrDefault("state", ""));
            case "/api/order/submit":
                return submitOrder(new JSONObject(q.getOrDefault("order", "{}")));
            default:
                return null;
        }
    }

    /** The settings, with the catalogue's product categories under "product_categories". */
    private String setting() throws Exception {
        JSONObject setting = new JSONObject(file("setting.json"));
        setting.put("product_categories", new JSONObject(file("products.json")).getJSONArray("categories"));
        return setting.toString();
    }

    /**
     * One page (page, per_page) of the catalogue's products, filtered by category slug (with its
     * sub-categories), include (ids) and search words (all in the title or a description), and
     * sorted by orderby=date|selling|price with order=ASC|DESC.
     */
    private String products(Map<String, String> q) throws Exception {
        JSONObject catalogue = new JSONObject(file("products.json"));
        Set<String> categories = q.containsKey("category") ? categoryWithChildren(catalogue.getJSONArray("categories"), q.get("category")) : null;
        Set<String> include = q.containsKey("include") ? new HashSet<>(List.of(q.get("include").split(","))) : null;
        String[] words = q.getOrDefault("search", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
        List<JSONObject> found = new ArrayList<>();
        JSONArray all = catalogue.getJSONArray("products");
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = all.getJSONObject(i);
            if (include != null && !include.contains(String.valueOf(p.getInt("id")))) continue;
            if (categories != null && !inCategory(p, categories)) continue;
            if (!hasWords(p, words)) continue;
            found.add(p);
        }
        Comparator<JSONObject> order = comparator(q.getOrDefault("orderby", ""));
        if (order != null)
            found.sort("ASC".equalsIgnoreCase(q.get("order")) ? order : order.reversed());
        int perPage = Integer.parseInt(q.getOrDefault("per_page", "10"));
        int from = (Integer.parseInt(q.getOrDefault("page", "1")) - 1) * perPage;
        return new JSONArray(found.subList(Math.min(from, found.size()), Math.min(from + perPage, found.size()))).toString();
    }

    private static Set<String> categoryWithChildren(JSONArray categories, String slug) throws Exception {
        Set<String> slugs = new HashSet<>();
        slugs.add(slug);
        for (boolean grew = true; grew; ) {
            grew = false;
            for (int i = 0; i < categories.length(); i++) {
                JSONObject c = categories.getJSONObject(i);
                if (slugs.contains(c.getString("slug"))) continue;
                for (int j = 0; j < categories.length(); j++) {
                    JSONObject parent = categories.getJSONObject(j);
                    if (parent.getInt("id") == c.getInt("parent") && slugs.contains(parent.getString("slug")))
                        grew = slugs.add(c.getString("slug"));
                }
            }
        }
        return slugs;
    }

    private static boolean inCategory(JSONObject product, Set<String> slugs) throws Exception {
        JSONArray cats = product.getJSONArray("categories_with_id");
        for (int i = 0; i < cats.length(); i++)
            if (slugs.contains(cats.getJSONObject(i).getString("slug"))) return true;
        return false;
    }

    private static boolean hasWords(JSONObject product, String[] words) {
        String text = (product.optString("title") + " " + product.optString("short_description") + " "
                + product.optString("description")).toLowerCase(Locale.ROOT);
        for (String word : words)
            if (!text.contains(word)) return false;
        return true;
    }

    private static Comparator<JSONObject> comparator(String orderby) {
        switch (orderby) {
            case "date":
                return Comparator.comparing(p -> p.optString("date_created"));
            case "selling":
                return Comparator.comparingInt(p -> p.optInt("total_sales"));
            case "price":
                return Comparator.comparingDouble(p -> p.optDouble("price", 0));
            default:
                return null;
        }
    }

    /** The cities of a state (by the app's state id) as {"city id": "name"}; {} for none. */
    private String cities(String state) throws Exception {
        JSONObject cities = new JSONObject(file("cities.json")).optJSONObject(state);
        return cities == null ? "{}" : cities.toString();
    }

    /**
     * Takes an order when it names a payment method of the settings and each of its line_items
     * names a product of the catalogue (and a variation of it for a variable product) that can
     * be bought in that quantity. The order is kept with its total and answered with its key;
     * a refused order is answered with error -1.
     */
    private String submitOrder(JSONObject order) throws Exception {
        JSONArray items = order.optJSONArray("line_items");
        if (items == null || items.length() == 0)
            return refuse("The order has no items");
        JSONArray methods = new JSONObject(file("setting.json")).getJSONArray("payment_methods");
        boolean known = false;
        for (int i = 0; i < methods.length(); i++)
            known |= methods.getJSONObject(i).getString("id").equals(order.optString("payment_method"));
        if (!known)
            return refuse("No such payment method: " + order.optString("payment_method"));
        JSONArray products = new JSONObject(file("products.json")).getJSONArray("products");
        double total = 0;
        for (int i = 0; i < items.length(); i++) {
            JSONObject line = items.getJSONObject(i);
            JSONObject item = sellable(find(products, line.optInt("product_id")), line.optInt("variation_id"));
            int quantity = line.optInt("quantity");
            if (item == null)
                return refuse("No such product: " + line.optInt("product_id"));
            if (quantity < 1 || !item.optBoolean("purchaseable", true) || !item.optBoolean("in_stock", true)
                    || (item.optBoolean("managing_stock") && item.optInt("stock_quantity") < quantity))
                return refuse("Not available in that quantity: " + line.optInt("product_id"));
            total += Double.parseDouble(item.optString("price", "0")) * quantity;
        }
        String key = "wc_order_" + UUID.randomUUID().toString().replace("-", "").substring(0, 13);
        order.put("order_key", key).put("total", total);
        orders.put(key, order);
        return new JSONObject().put("error", 1).put("order_key", key).toString();
    }

    /** The order taken with this key, or null. */
    public JSONObject order(String key) {
        return orders.get(key);
    }

    private static JSONObject find(JSONArray list, int id) {
        for (int i = 0; i < list.length(); i++)
            if (list.optJSONObject(i).optInt("id") == id) return list.optJSONObject(i);
        return null;
    }

    /** The product, or for a variable product its variation; null when there is none. */
    private static JSONObject sellable(JSONObject product, int variationId) {
        if (product == null || !product.optString("type").equals("variable")) return product;
        JSONArray variations = product.optJSONArray("variations");
        return variations == null ? null : find(variations, variationId);
    }

    private static String refuse(String message) throws Exception {
        return new JSONObject().put("error", -1).put("message", message).toString();
    }

    private String file(String name) throws IOException {
        return new String(Files.readAllBytes(data.resolve(name)), StandardCharsets.UTF_8).replace("{BASE}", base);
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
