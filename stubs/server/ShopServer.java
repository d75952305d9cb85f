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
import java.util.LinkedHashMap;
import java.util.Map;

public class ShopServer {
    private final HttpServer http;
    private final Path data;
    private final String base;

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
    private String route(String path, Map<String, String> q) throws IOException {
        switch (path) {
            case "/api/setting":
                return file("setting.json");
            default:
                return null;
        }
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
