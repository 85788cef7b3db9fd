/*
 * Stand-in for Facebook's Graph API server, which can't be reached here. A small HTTPS server on
 * loopback, started in the test JVM: start() points the Facebook SDK at it
 * (FacebookSdk.setFacebookDomain) and makes the JVM trust its certificate (stubs/test/resources/
 * graph-test.p12, SAN 127.0.0.1); close() undoes both. It pages through the JSON objects that the
 * caller stores for a Graph path, as Graph does: limit/after cursors, the requested top-level fields
 * plus id, HTTP 400 with a Graph error body for an unknown path or a missing access token. Paths
 * under /images/ serve a small PNG, so picture URLs in the data can point at it.
 */
package com.mivevik.stubs;

import com.facebook.FacebookSdk;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphServer implements AutoCloseable {
    private final Map<String, JSONArray> data = new ConcurrentHashMap<>();
    private final HttpsServer server;
    private final SSLSocketFactory previousFactory = HttpsURLConnection.getDefaultSSLSocketFactory();

    private GraphServer() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = GraphServer.class.getResourceAsStream("/graph-test.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", this::handle);
        server.start();
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        FacebookSdk.setFacebookDomain("x@127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the server and points the SDK and the JVM's HTTPS trust at it. */
    public static GraphServer start() throws Exception {
        return new GraphServer();
    }

    /** Stores the objects (a JSON array) that a Graph path such as "/me/likes" returns. */
    public GraphServer put(String path, String jsonArray) throws JSONException {
        data.put(path, new JSONArray(jsonArray));
        return this;
    }

    /** A URL under which this server serves a small PNG. */
    public String imageUrl(String name) {
        return "https://127.0.0.1:" + server.getAddress().getPort() + "/images/" + name + ".png";
    }

    @Override
    public void close() {
        server.stop(0);
        HttpsURLConnection.setDefaultSSLSocketFactory(previousFactory);
        FacebookSdk.setFacebookDomain("facebook.com");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/v\\d+\\.\\d+", "").replaceAll("//+", "/");
        try {
            if (path.startsWith("/images/")) {
                BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                send(exchange, 200, "image/png", png.toByteArray());
                return;
            }
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            JSONArray objects = data.get(path);
            if (!query.containsKey("access_token")) {
                sendError(exchange, "An active access token must be used to query information about the current user.", 2500);
            } else if (objects == null) {
                sendError(exchange, "Unknown path components: " + path, 2500);
            } else {
                sendJson(exchange, 200, page(objects, query));
            }
        } catch (JSONException | RuntimeException e) {
            sendError(exchange, String.valueOf(e.getMessage()), 100);
        }
    }

    /** The next "limit" objects after the cursor, cut down to the requested fields. */
    private static JSONObject page(JSONArray objects, Map<String, String> query) throws JSONException {
        String after = query.getOrDefault("after", "");
        // Cursors here are plain indexes: after=4 starts at index 5. Graph's cursors are opaque
        // strings.
        int from = after.isEmpty() ? 0 : Integer.parseInt(after) + 1;
        int limit = Integer.parseInt(query.getOrDefault("limit", "25"));
        Set<String> fields = topLevelFields(query.get("fields"));
        JSONArray items = new JSONArray();
        for (int i = from; i < objects.length() && i < from + limit; i++) {
            JSONObject object = objects.getJSONObject(i);
            JSONObject item = new JSONObject();
            for (String key : fields) {
                if (object.has(key)) {
                    // The whole value is copied, so a nested selection such as picture{url} is not
                    // trimmed the way Graph trims it.
                    item.put(key, object.get(key));
                }
            }
            items.put(item);
        }
        JSONObject result = new JSONObject().put("data", items);
        if (items.length() > 0) {
            // Unlike Graph, paging never holds next or previous URLs, only cursors.
            JSONObject cursors = new JSONObject().put("before", String.valueOf(from))
                    .put("after", String.valueOf(from + items.length() - 1));
            result.put("paging", new JSONObject().put("cursors", cursors));
        }
        return result;
    }

    /** "id,picture{url},from" gives id, picture and from; id is always returned. */
    private static Set<String> topLevelFields(String fields) {
        Set<String> names = new HashSet<>();
        names.add("id");
        if (fields == null) {
            return names;
        }
        int depth = 0;
        StringBuilder name = new StringBuilder();
        for (char c : (fields + ",").toCharArray()) {
            if (c == '{') {
                depth++;
            } else if (c == '}') {
                depth--;
            } else if (c == ',' && depth == 0) {
                names.add(name.toString().trim());
                name.setLength(0);
            } else if (depth == 0) {
                name.append(c);
            }
        }
        return names;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void sendError(HttpExchange exchange, String message, int code) throws IOException {
        try {
            JSONObject error = new JSONObject().put("message", message).put("type", "OAuthException").put("code", code);
            sendJson(exchange, 400, new JSONObject().put("error", error));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void sendJson(HttpExchange exchange, int status, JSONObject body) throws IOException {
        send(exchange, status, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
