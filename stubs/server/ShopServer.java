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
    /** The shop's customers (customers.json, then those registered while the server runs). */
    private final JSONArray customers;
    /** Product comments (comments.json, then those sent while the server runs, held for review). */
    private JSONArray comments;

    private ShopServer(String baseUrl, Path data) throws IOException {
        URI uri = URI.create(baseUrl);
        this.base = baseUrl;
        this.data = data;
        customers = customers();
        http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        http.createContext("/", this::handle);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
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
            else send(ex, 200, (reply.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8",
                    reply.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The reply body for an API path, or null for an unknown path. */
    private String route(String path, Map<String, String> q) throws Exception {
        switch (path) {
            case "/api/setting":
                return setting();
            case "/":
                return q.containsKey("p") ? postPage(Integer.parseInt(q.get("p"))) : homePage();
            case "/api/posts":
                return posts(q).toString();
            case "/api/vendors":
                return vendors(q).toString();
            case "/api/products":
                return products(q);
            case "/api/product":
                return product(q.getOrDefault("id", ""));
            case "/api/comments":
                return comments(q.getOrDefault("product", "")).toString();
            case "/api/comments/send":
                return sendComment(q).toString();
            case "/api/order_form":
                return file("order_form.json");
            case "/api/cities":
                return cities(q.getOrDefault("state", ""));
            case "/api/order/submit":
                return submitOrder(new JSONObject(q.getOrDefault("order", "{}")));
            case "/api/customer/login":
            case "/wp-login.php":
                return login(q, path.endsWith(".php"));
            case "/api/customer/google":
                return googleLogin(q.getOrDefault("id_token", ""));
            case "/api/customer/register_form":
                return file("register_form.json");
            case "/api/customer/register":
                return register(q);
            case "/api/customer/forget_password":
                return forgetPassword(q.getOrDefault("email", ""));
            case "/api/customer/edit":
                return editCustomer(q);
            case "/api/customer/orders":
                return customerOrders(q.getOrDefault("customer_id", ""));
            case "/api/customer/wallet":
                return wallet(q.getOrDefault("customer_id", ""));
            case "/api/customer/affiliate":
                return affiliate(q.getOrDefault("customer_id", ""));
            default:
                return null;
        }
    }

    private JSONArray customers() throws IOException {
        try {
            return new JSONArray(file("customers.json"));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    /** The customer whose field (id, username, email) has this value, or null. */
    private JSONObject customer(String field, String value) {
        for (int i = 0; i < customers.length(); i++)
            if (customers.optJSONObject(i).optString(field).equalsIgnoreCase(value)) return customers.optJSONObject(i);
        return null;
    }

    /** The customer as the app gets it (without password and account figures), with error 1. */
    private static JSONObject reply(JSONObject customer) throws Exception {
        JSONObject reply = new JSONObject(customer.toString()).put("error", 1);
        for (String secret : new String[]{"password", "google_id", "wallet_balance", "affiliate_score"})
            reply.remove(secret);
        return reply;
    }

    private static String error(int code) throws Exception {
        return new JSONObject().put("error", code).toString();
    }

    /**
     * Login by user name or e-mail and password: the customer (error 1), -2 for no such customer,
     * -3 for a wrong password. The site's login page (wp-login.php, log and pwd) answers a page.
     */
    private String login(Map<String, String> q, boolean sitePage) throws Exception {
        String user = q.getOrDefault(sitePage ? "log" : "username", "");
        JSONObject customer = customer("username", user);
        if (customer == null) customer = customer("email", user);
        int state = customer == null ? -2
                : customer.optString("password").equals(q.getOrDefault(sitePage ? "pwd" : "password", "")) ? 1 : -3;
        if (sitePage)
            return "<html><body>" + (state == 1 ? "Logged in" : "Wrong user name or password") + "</body></html>";
        return state == 1 ? reply(customer).toString() : error(state);
    }

    /**
     * Google login: takes the account (sub, email, names, picture) from the ID token's payload;
     * a new e-mail address is registered first (new_registered 1).
     */
    private String googleLogin(String idToken) throws Exception {
        String[] parts = idToken.split("\\.");
        if (parts.length != 3) return error(-1);
        JSONObject account = new JSONObject(new String(java.util.Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
        if (account.optString("email").isEmpty()) return error(-1);
        JSONObject customer = customer("email", account.optString("email"));
        boolean isNew = customer == null;
        if (isNew) {
            customer = newCustomer(account.optString("email"), account.optString("email"), "")
                    .put("first_name", account.optString("given_name")).put("last_name", account.optString("family_name"))
                    .put("avatar_url", account.optString("picture"));
        }
        customer.put("google_id", account.optString("sub"));
        return reply(customer).put("new_registered", isNew ? 1 : 0).toString();
    }

    private JSONObject newCustomer(String username, String email, String password) throws Exception {
        JSONObject customer = new JSONObject().put("id", customers.length() + 1).put("username", username)
                .put("email", email).put("password", password).put("wallet_balance", "0").put("affiliate_score", "0")
                .put("billing", new JSONObject()).put("shipping", new JSONObject());
        customers.put(customer);
        return customer;
    }

    /** Registers a customer: -1 when user name, e-mail or password is missing, -4 when taken. */
    private String register(Map<String, String> q) throws Exception {
        String username = q.getOrDefault("username", ""), email = q.getOrDefault("email", "");
        if (username.isEmpty() || email.isEmpty() || q.getOrDefault("password", "").isEmpty())
            return refuse("User name, e-mail and password are required");
        if (customer("username", username) != null || customer("email", email) != null)
            return error(-4);
        JSONObject customer = newCustomer(username, email, q.get("password"))
                .put("first_name", q.getOrDefault("first_name", "")).put("last_name", q.getOrDefault("last_name", ""));
        return reply(customer).toString();
    }

    /** A known e-mail address (or user name) gets a new-password link: error 1; else -2. */
    private String forgetPassword(String email) throws Exception {
        JSONObject customer = customer("email", email);
        if (customer == null) customer = customer("username", email);
        return customer == null ? error(-2) : new JSONObject().put("error", 1).put("sent_to", customer.optString("email")).toString();
    }

    /** Changes a customer's names and e-mail: -2 for no such customer, -4 for another's e-mail. */
    private String editCustomer(Map<String, String> q) throws Exception {
        JSONObject customer = customer("id", q.getOrDefault("id", ""));
        if (customer == null) return error(-2);
        JSONObject owner = customer("email", q.getOrDefault("email", ""));
        if (owner != null && owner != customer) return error(-4);
        for (String field : new String[]{"first_name", "last_name", "email"})
            if (q.containsKey(field)) customer.put(field, q.get(field));
        return reply(customer).toString();
    }

    /** The orders taken for a customer, numbered in the order they were taken. */
    private String customerOrders(String customerId) throws Exception {
        JSONArray found = new JSONArray();
        int number = 0;
        for (JSONObject order : orders.values()) {
            number++;
            if (String.valueOf(order.optInt("customer_id")).equals(customerId))
                found.put(new JSONObject(order.toString()).put("id", number).put("status", order.optString("status", "processing")));
        }
        return found.toString();
    }

    /** The customer's wallet balance as a plain number; 0 for no such customer. */
    private String wallet(String customerId) {
        JSONObject customer = customer("id", customerId);
        return customer == null ? "0" : customer.optString("wallet_balance", "0");
    }

    /** The customer's marketer code and affiliate score; -2 for no such customer. */
    private String affiliate(String customerId) throws Exception {
        JSONObject customer = customer("id", customerId);
        if (customer == null) return error(-2);
        return new JSONObject().put("code", "AG" + (1000 + customer.optInt("id")))
                .put("score", customer.optString("affiliate_score", "0")).toString();
    }

    /** The settings, with the catalogue's product categories under "product_categories" and the blog's under "post_categories". */
    private String setting() throws Exception {
        JSONObject setting = new JSONObject(file("setting.json"));
        setting.put("product_categories", new JSONObject(file("products.json")).getJSONArray("categories"));
        setting.put("post_categories", postCategories());
        return setting.toString();
    }

    /** The catalogue's product with this id, or null (not found). */
    private String product(String id) throws Exception {
        JSONArray all = new JSONObject(file("products.json")).getJSONArray("products");
        for (int i = 0; i < all.length(); i++)
            if (String.valueOf(all.getJSONObject(i).getInt("id")).equals(id)) return all.getJSONObject(i).toString();
        return null;
    }

    private JSONArray allComments() throws Exception {
        if (comments == null) comments = new JSONArray(file("comments.json"));
        return comments;
    }

    /** The approved comments of a product, oldest first. */
    private JSONArray comments(String productId) throws Exception {
        JSONArray found = new JSONArray();
        for (int i = 0; i < allComments().length(); i++) {
            JSONObject c = allComments().getJSONObject(i);
            if (String.valueOf(c.getInt("post")).equals(productId) && "approved".equals(c.getString("status"))) found.put(c);
        }
        return found;
    }

    /**
     * Stores a comment on an existing product, held for review (status "hold"); an empty content
     * or an unknown product gives an error object instead.
     */
    private JSONObject sendComment(Map<String, String> q) throws Exception {
        String content = q.getOrDefault("content", "").trim();
        if (content.isEmpty() || product(q.getOrDefault("post", "")) == null)
            return new JSONObject().put("code", "rest_comment_invalid").put("message", "no such product or empty comment");
        JSONObject comment = new JSONObject().put("id", 1000 + allComments().length())
                .put("post", Integer.parseInt(q.get("post"))).put("parent", Integer.parseInt(q.getOrDefault("parent", "0")))
                .put("author", Integer.parseInt(q.getOrDefault("author", "-1")))
                .put("author_name", q.getOrDefault("author_name", "")).put("author_email", q.getOrDefault("author_email", ""))
                .put("date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()))
                .put("content", content).put("rating", new JSONObject(q.getOrDefault("meta", "{}")).optDouble("rating", 0))
                .put("status", "hold");
        allComments().put(comment);
        return comment;
    }

    /** The comments held for review on a product. */
    public List<JSONObject> heldComments(int productId) throws Exception {
        List<JSONObject> held = new ArrayList<>();
        for (int i = 0; i < allComments().length(); i++) {
            JSONObject c = allComments().getJSONObject(i);
            if (c.getInt("post") == productId && "hold".equals(c.getString("status"))) held.add(c);
        }
        return held;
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
        if (q.containsKey("vendor"))
            include = vendorProducts(q.get("vendor"));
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

    /** The blog's categories, each with the number of posts filed directly under it. */
    private JSONArray postCategories() throws Exception {
        JSONArray cats = new JSONArray(file("post_categories.json"));
        JSONArray posts = new JSONArray(file("posts.json"));
        for (int i = 0; i < cats.length(); i++) {
            int count = 0;
            for (int j = 0; j < posts.length(); j++)
                if (ints(posts.getJSONObject(j).getJSONArray("categories")).contains(cats.getJSONObject(i).getInt("term_id")))
                    count++;
            cats.getJSONObject(i).put("count", count);
        }
        return cats;
    }

    private static Set<Integer> ints(JSONArray array) throws Exception {
        Set<Integer> set = new HashSet<>();
        for (int i = 0; i < array.length(); i++)
            set.add(array.getInt(i));
        return set;
    }

    /** A category and all the categories below it. */
    private Set<Integer> withChildren(int cat) throws Exception {
        JSONArray cats = new JSONArray(file("post_categories.json"));
        Set<Integer> ids = new HashSet<>();
        ids.add(cat);
        for (boolean grew = true; grew; ) {
            grew = false;
            for (int i = 0; i < cats.length(); i++)
                if (ids.contains(cats.getJSONObject(i).getInt("parent")))
                    grew |= ids.add(cats.getJSONObject(i).getInt("term_id"));
        }
        return ids;
    }

    /** Posts, newest first: cat (a category with its children), search (words in the text), page and count. */
    private JSONArray posts(Map<String, String> q) throws Exception {
        Set<Integer> cats = q.containsKey("cat") && !q.get("cat").equals("0") ? withChildren(Integer.parseInt(q.get("cat"))) : null;
        String search = q.getOrDefault("search", "").toLowerCase(Locale.ROOT).trim();
        List<JSONObject> found = new ArrayList<>();
        JSONArray posts = new JSONArray(file("posts.json"));
        for (int i = 0; i < posts.length(); i++) {
            JSONObject post = posts.getJSONObject(i);
            boolean inCat = cats == null;
            for (int c : ints(post.getJSONArray("categories")))
                inCat |= cats != null && cats.contains(c);
            String text = (post.getString("title") + " " + post.getString("excerpt") + " " + post.getString("content")).toLowerCase(Locale.ROOT);
            if (inCat && text.contains(search))
                found.add(post);
        }
        found.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
        int count = Integer.parseInt(q.getOrDefault("count", "10"));
        int from = (Integer.parseInt(q.getOrDefault("page", "1")) - 1) * count;
        JSONArray reply = new JSONArray();
        for (int i = from; i < Math.min(found.size(), from + count); i++)
            reply.put(found.get(i));
        return reply;
    }

    /** Vendors: id picks one, search keeps those whose name holds the words. */
    private JSONArray vendors(Map<String, String> q) throws Exception {
        String id = q.getOrDefault("id", "");
        String search = q.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        JSONArray reply = new JSONArray();
        JSONArray vendors = new JSONArray(file("vendors.json"));
        for (int i = 0; i < vendors.length(); i++) {
            JSONObject vendor = vendors.getJSONObject(i);
            if ((id.isEmpty() || id.equals(String.valueOf(vendor.getInt("id"))))
                    && vendor.getString("store_name").toLowerCase(Locale.ROOT).contains(search))
                reply.put(vendor);
        }
        return reply;
    }

    /** The ids of a vendor's products. */
    private Set<String> vendorProducts(String vendorId) throws Exception {
        Set<String> ids = new HashSet<>();
        JSONArray vendors = new JSONArray(file("vendors.json"));
        for (int i = 0; i < vendors.length(); i++)
            if (String.valueOf(vendors.getJSONObject(i).getInt("id")).equals(vendorId))
                for (int id : ints(vendors.getJSONObject(i).getJSONArray("products")))
                    ids.add(String.valueOf(id));
        return ids;
    }

    /** The shop site's front page: links to the posts and one to an outside site. */
    private String homePage() throws Exception {
        StringBuilder html = new StringBuilder("<html><head><title>Mive Online</title></head><body><h1>Mive Online</h1><ul>");
        JSONArray posts = new JSONArray(file("posts.json"));
        for (int i = 0; i < posts.length(); i++)
            html.append("<li><a href=\"").append(base).append("/?p=").append(posts.getJSONObject(i).getInt("post_id"))
                    .append("\">").append(posts.getJSONObject(i).getString("title")).append("</a></li>");
        return html.append("</ul><a href=\"https://www.openstreetmap.org/\">Find us on the map</a></body></html>").toString();
    }

    /** A post's page on the shop site (?p=id). */
    private String postPage(int id) throws Exception {
        JSONArray posts = new JSONArray(file("posts.json"));
        for (int i = 0; i < posts.length(); i++) {
            JSONObject post = posts.getJSONObject(i);
            if (post.getInt("post_id") == id)
                return "<html><head><title>" + post.getString("title") + "</title></head><body><h1>" + post.getString("title")
                        + "</h1><img src=\"" + post.getString("image") + "\"/>" + post.getString("content") + "</body></html>";
        }
        return "<html><head><title>Not found</title></head><body>No such post.</body></html>";
    }

    /** The cities of a state (by the app's state id) as {"city id": "name"}; {} for none. */
    private String cities(String state) throws Exception {
        JSONObject cities = new JSONObject(file("cities.json")).optJSONObject(state);
        return cities == null ? "{}" : cities.toString();
    }

    /**
     * Takes an order when it names a payment method of the settings and each of its line_items
     * names a product of the catalogue (and a variation of it for a variable product) that can
     * be bought in that quantity. The order is kept with its total, the shop's currency (its
     * unit in the settings) and the date it was taken, and answered with its key;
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
        order.put("order_key", key).put("total", total).put("currency", new JSONObject(file("setting.json")).getString("DEFAULT_UNIT_APP").trim())
                .put("date_created", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date()));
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
