/*
 * Stand-in for the servers the app talks to, none of which can be had here: its own backend
 * (https://backend.example: GlobalElements' systemsApi URLs, Contents.Server_url and Contents.User_Log),
 * Stripe's API (https://api.stripe.com, used by stripe-android and stripe-java) and the logo host
 * (https://restaurant-host.example). One JDK HttpsServer on 127.0.0.1:443 routes by the Host header and keeps
 * its own state, seeded from stubs/server-data.json; every answer is made from that state and the request.
 * The code reaches it unchanged through -Djdk.net.hosts.file=stubs/hosts and the key store made by
 * build/keystore.sh, used here as key store and by the clients as trust store (see pom.xml's argLine).
 * Host "localhost" carries the control calls (/_stubs/reset, /_stubs/state, /_stubs/add/<list>) so that a
 * test in another class loader (a Robolectric sandbox) or process can reset or read the one running server.
 */
package stubs.server;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.*;
import javax.imageio.ImageIO;
import javax.net.ssl.*;

public final class BackendServer {
    static final Object LOCK = new Object();
    static JsonObject state;
    private static HttpsServer server;   // set when this class loader runs the server
    private static boolean elsewhere;    // port 443 was already served (other class loader or process)

    record Reply(int code, String type, byte[] body, String... headers) {
        static Reply json(int code, JsonElement e, String... headers) {
            return new Reply(code, "application/json", e.toString().getBytes(StandardCharsets.UTF_8), headers);
        }
    }

    /** Starts serving once per JVM; later calls (from any class loader) do nothing. */
    public static synchronized void start() {
        if (server != null || elsewhere) return;
        try {
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 64);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl()));
            s.createContext("/", BackendServer::handle);
            s.setExecutor(Executors.newFixedThreadPool(8, r -> { Thread t = new Thread(r, "stubs-server"); t.setDaemon(true); return t; }));
            load();
            s.start();
            server = s;
        } catch (BindException e) {
            elsewhere = true;
        } catch (Exception e) {
            throw new IllegalStateException("stubs server: " + e, e);
        }
    }

    /** Puts the state back to the seed file. */
    public static void reset() {
        if (server != null) load(); else control("reset", null);
    }

    /** A copy of the whole state (lists "orders", "bookings", "transactions", "userLogs", "stripe"...). */
    public static JsonObject state() {
        if (server != null) synchronized (LOCK) { return state.deepCopy(); }
        return JsonParser.parseString(control("state", null)).getAsJsonObject();
    }

    /** Adds a row (JSON object text) to a list of the state, e.g. a new order; returns the row as stored. */
    public static JsonObject add(String list, String row) {
        if (server != null) synchronized (LOCK) { return addRow(list, JsonParser.parseString(row).getAsJsonObject()); }
        return JsonParser.parseString(control("add/" + list, row)).getAsJsonObject();
    }

    /** Runs the server on its own, e.g. `java -Djavax.net.ssl.trustStore=... stubs.server.BackendServer`. */
    public static void main(String[] args) {
        start();
        System.out.println("stubs server on https://127.0.0.1:443" + (elsewhere ? " (already running)" : ""));
    }

    static void load() {
        String seed;
        try {
            seed = Files.readString(Path.of(System.getProperty("stubs.data", base() + "/stubs/server-data.json")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Matcher m = Pattern.compile("\\{\\{d([+-]?\\d+)}}").matcher(seed);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, LocalDate.now().plusDays(Long.parseLong(m.group(1))).toString());
        m.appendTail(sb);
        JsonObject st = JsonParser.parseString(sb.toString()).getAsJsonObject();
        synchronized (LOCK) {
            state = st;
            for (JsonElement o : st.getAsJsonArray("orders")) RestaurantApi.totals(o.getAsJsonObject());
            StripeApi.seed();
        }
    }

    static JsonObject addRow(String list, JsonObject row) {
        JsonArray a = state.getAsJsonArray(list);
        if (!row.has("id")) row.addProperty("id", String.valueOf(nextId(a)));
        if (list.equals("orders")) RestaurantApi.totals(row);
        a.add(row);
        return row;
    }

    static long nextId(JsonArray a) {
        long max = 0;
        for (JsonElement e : a) max = Math.max(max, (long) num(s(e.getAsJsonObject(), "id")));
        return max + 1;
    }

    private static String base() {
        // the project folder: where stubs/ is, seen from the working directory (Maven runs tests in it)
        for (Path p = Path.of("").toAbsolutePath(); p != null; p = p.getParent())
            if (Files.exists(p.resolve("stubs/server-data.json"))) return p.toString();
        return ".";
    }

    private static SSLContext ssl() throws Exception {
        String file = System.getProperty("stubs.keystore", System.getProperty("javax.net.ssl.trustStore"));
        char[] pw = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        if (file == null) throw new IllegalStateException("no key store: set -Djavax.net.ssl.trustStore (build/keystore.sh)");
        KeyStore ks = KeyStore.getInstance(new File(file), pw);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext c = SSLContext.getInstance("TLS");
        c.init(kmf.getKeyManagers(), null, null);
        return c;
    }

    private static String control(String what, String body) {
        try {
            HttpsURLConnection c = (HttpsURLConnection) new URL("https://localhost/_stubs/" + what).openConnection();
            c.setRequestMethod(body == null && what.equals("state") ? "GET" : "POST");
            if (body != null) { c.setDoOutput(true); c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8)); }
            try (InputStream in = c.getInputStream()) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
        } catch (IOException e) {
            throw new UncheckedIOException("stubs server not reachable", e);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT);
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> form = form(ex.getRequestURI().getRawQuery(), new String(body, StandardCharsets.UTF_8));
            synchronized (LOCK) {
                switch (host) {
                    case "backend.example" -> r = RestaurantApi.handle(path, form);
                    case "api.stripe.com" -> r = StripeApi.handle(method, path, ex.getRequestHeaders().getFirst("Authorization"), form);
                    case "restaurant-host.example" -> r = image(path);
                    case "localhost" -> r = path.startsWith("/_stubs/") ? controlCall(path.substring(8), new String(body, StandardCharsets.UTF_8)) : null;
                    default -> r = null;
                }
            }
            if (r == null) r = new Reply(404, "text/plain", ("Not Found: " + host + path).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            r = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", r.type());
        for (int i = 0; i + 1 < r.headers().length; i += 2) ex.getResponseHeaders().set(r.headers()[i], r.headers()[i + 1]);
        ex.sendResponseHeaders(r.code(), r.body().length == 0 ? -1 : r.body().length);
        try (OutputStream o = ex.getResponseBody()) { o.write(r.body()); }
    }

    private static Reply controlCall(String what, String body) {
        if (what.equals("reset")) { load(); return Reply.json(200, obj("reset", true)); }
        if (what.equals("state")) return Reply.json(200, state);
        if (what.startsWith("add/") && state.has(what.substring(4)))
            return Reply.json(200, addRow(what.substring(4), JsonParser.parseString(body).getAsJsonObject()));
        return null;
    }

    /** Logo images: a small PNG in the colour the state keeps for the path. */
    private static Reply image(String path) throws IOException {
        JsonObject images = state.getAsJsonObject("images");
        String colour = s(images, path.replaceFirst("^/", ""));
        if (colour.isEmpty()) return null;
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.parseInt(colour.substring(1), 16);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    // ---- small helpers shared by the APIs ----

    static Map<String, String> form(String query, String body) {
        Map<String, String> f = new LinkedHashMap<>();
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            if (part.isEmpty()) continue;
            int i = part.indexOf('=');
            f.put(URLDecoder.decode(i < 0 ? part : part.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(part.substring(i + 1), StandardCharsets.UTF_8));
        }
        return f;
    }

    /** A JSON object from key/value pairs; values may be JSON elements, strings, numbers, booleans or null. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement e ? e
                    : v instanceof Number n ? new JsonPrimitive(n) : v instanceof Boolean b ? new JsonPrimitive(b) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(String v) {
        try { return Double.parseDouble(v.trim()); } catch (RuntimeException e) { return 0; }
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static List<JsonObject> rows(String list) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray(list)) l.add(e.getAsJsonObject());
        return l;
    }

    static JsonObject find(String list, String key, String value) {
        for (JsonObject o : rows(list)) if (!value.isEmpty() && s(o, key).equals(value)) return o;
        return null;
    }
}
