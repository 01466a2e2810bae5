// A stand-in for VK's API servers, used by the tests and the start command (not part of the app).
// It serves one account, loaded from a JSON file into memory; calls read and change that copy only.
package vkapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves a single VK account held in memory over HTTPS. start reads the account JSON, checks that
 * it has token, user_id and user, and adds an empty array for each missing category. The
 * constructor then builds TLS from a newly generated self-signed key and begins listening. Each
 * request goes through handle, which merges query and form parameters and checks access_token. The
 * request is then dispatched under the instance lock to preview, delete or status.set, so changes
 * last only as long as this object. Unlike VK's servers, whose certificate chains to a public
 * authority, each instance signs its own certificate, so clients must trust certificate()
 * explicitly.
 */
public final class VKApiServer {
    /** Items a preview lists (photos get more), and items one delete call removes. */
    static final int PREVIEW = 5, PHOTO_PREVIEW = 10, BATCH = 3;
    static final List<String> CATEGORIES =
            List.of("friends", "out_requests", "groups", "photos", "albums", "videos", "documents", "wall");

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final JsonObject account;
    private final SSLContext tls;
    private final X509Certificate certificate;
    private HttpsServer server;
    private ExecutorService pool;
    private int port;

    private VKApiServer(JsonObject account, int port) throws Exception {
        this.account = account;
        char[] password = newToken().toCharArray();
        KeyStore keys = makeKeyStore(password);
        certificate = (X509Certificate) keys.getCertificate("vkapi");
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        listen(port);
    }

    private void listen(int port) throws IOException {
        // Unlike VK's public hosts, this listens only on the loopback address. A port of 0 lets
        // the system pick a free port, which is read back after start so that port() and restart()
        // use the real one.
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        server.start();
        this.port = server.getAddress().getPort();
    }

    public static VKApiServer start(int port, Path accountFile) throws Exception {
        JsonObject account = JsonParser.parseString(Files.readString(accountFile, StandardCharsets.UTF_8)).getAsJsonObject();
        if (!account.has("token") || !account.has("user_id") || !account.has("user")) {
            throw new IllegalArgumentException(accountFile + ": needs token, user_id and user");
        }
        for (String category : CATEGORIES) {
            if (!account.has(category)) account.add(category, new JsonArray());
        }
        return new VKApiServer(account, port);
    }

    public int port() { return port; }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Listens again on the same port, with the same certificate and account, after stop(). */
    public void restart() throws IOException { listen(port); }

    public X509Certificate certificate() { return certificate; }

    public synchronized String token() { return account.get("token").getAsString(); }

    public synchronized int userId() { return account.get("user_id").getAsInt(); }

    /** The current token stops working (error 5); a new one takes its place. */
    public synchronized void revokeToken() { account.addProperty("token", newToken()); }

    public synchronized int count(String category) {
        if (!CATEGORIES.contains(category)) throw new IllegalArgumentException("no category " + category);
        return account.getAsJsonArray(category).size();
    }

    public synchronized String status() { return user().get("status").getAsString(); }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path file = Path.of(args.length > 1 ? args[1] : "stubs/host/account.json");
        VKApiServer server = start(port, file);
        System.out.println("VK API replacement listening on https://localhost:" + server.port());
        System.out.flush();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement reply;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = params(ex);
            if (path.startsWith("/method/")) {
                synchronized (this) { reply = call(path.substring("/method/".length()), params); }
            } else if (path.equals("/stub/login")) {
                JsonObject login = new JsonObject();
                synchronized (this) {
                    login.addProperty("access_token", token());
                    login.addProperty("user_id", userId());
                }
                reply = login;
            } else {
                status = 404;
                reply = error(404, "Not found: " + path, null, Map.of());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            reply = error(10, "Internal server error: " + e, null, Map.of());
        }
        byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        ex.close();
    }

    /** Parameters from the query string and, for a form-encoded body, from the body (the body wins). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        try (InputStream in = ex.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (type == null || type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
                parseForm(body, params);
            }
        }
        return params;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    // ---- API methods ----

    private JsonElement call(String method, Map<String, String> p) {
        if (!token().equals(p.get("access_token"))) {
            return error(5, "User authorization failed: invalid access_token", null, p);
        }
        String list = "1".equals(p.get("out_requests")) ? "out_requests" : "friends";
        switch (method) {
            case "execute.user": return ok(user().deepCopy());
            case "execute.friends": return preview(list, "items", PREVIEW);
            case "execute.deleteFriends": return delete(list, "deleted_users");
            case "execute.groups": return preview("groups", "items", PREVIEW);
            case "execute.deleteGroups": return delete("groups", "deleted_groups");
            case "execute.photos": return preview("photos", "items", PHOTO_PREVIEW);
            case "execute.deletePhotos": return delete("photos", "deleted_photos");
            case "execute.photoAlbums": return preview("albums", "items", PREVIEW);
            case "execute.deletePhotoAlbums": return delete("albums", "deleted_photos");
            case "execute.videos": return preview("videos", "items", PREVIEW);
            case "execute.deleteVideos": return delete("videos", "deleted_videos");
            case "execute.documents": return preview("documents", "documents", PREVIEW);
            case "execute.deleteDocuments": return delete("documents", "deleted_documents");
            case "execute.wall": return preview("wall", "items", PREVIEW);
            case "execute.deleteWallPosts": return delete("wall", "deleted_posts");
            case "status.set":
                user().addProperty("status", p.getOrDefault("text", ""));
                return ok(GSON.toJsonTree(1));
            default: return error(3, "Unknown method passed", method, p);
        }
    }

    /** The first items of a category, and how many the preview leaves out. */
    private JsonElement preview(String category, String key, int size) {
        JsonArray all = account.getAsJsonArray(category), shown = new JsonArray();
        for (int i = 0; i < Math.min(size, all.size()); i++) shown.add(view(category, all.get(i)));
        JsonObject r = new JsonObject();
        r.add(key, shown);
        r.addProperty("left", Math.max(0, all.size() - shown.size()));
        return ok(r);
    }

    /** Removes one batch from the front; returns it and how many remain. */
    private JsonElement delete(String category, String key) {
        JsonArray all = account.getAsJsonArray(category), removed = new JsonArray();
        while (removed.size() < BATCH && all.size() > 0) removed.add(view(category, all.remove(0)));
        JsonObject r = new JsonObject();
        r.add(key, removed);
        r.addProperty("lefted_count", all.size());
        return ok(r);
    }

    /** An item as the API shows it: videos carry their length as text, posts their author. */
    private JsonElement view(String category, JsonElement stored) {
        JsonObject item = stored.getAsJsonObject().deepCopy();
        if (category.equals("videos")) {
            long s = item.get("duration").getAsLong();
            item.addProperty("duration", s >= 3600
                    ? String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                    : String.format("%d:%02d", s / 60, s % 60));
        } else if (category.equals("wall")) {
            item.add("user", user().deepCopy());
        }
        return item;
    }

    private JsonObject user() { return account.getAsJsonObject("user"); }

    private static JsonElement ok(JsonElement response) {
        JsonObject r = new JsonObject();
        r.add("response", response);
        return r;
    }

    /** VK's error shape; request_params echoes the call (without the token), empty for error 5. */
    private static JsonElement error(int code, String message, String method, Map<String, String> p) {
        JsonArray echo = new JsonArray();
        if (method != null) {
            Map<String, String> shown = new LinkedHashMap<>();
            shown.put("method", method);
            shown.putAll(p);
            shown.remove("access_token");
            shown.forEach((k, v) -> {
                JsonObject kv = new JsonObject();
                kv.addProperty("key", k);
                kv.addProperty("value", v);
                echo.add(kv);
            });
        }
        JsonObject e = new JsonObject();
        e.addProperty("error_code", code);
        e.addProperty("error_msg", message);
        e.add("request_params", echo);
        JsonObject r = new JsonObject();
        r.add("error", e);
        return r;
    }

    // ---- TLS ----

    private static String newToken() {
        byte[] b = new byte[32];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder("vk1.stub.");
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    /** A fresh RSA key and self-signed CA certificate for localhost, made by the JDK's keytool. */
    private static KeyStore makeKeyStore(char[] password) throws Exception {
        Path dir = Files.createTempDirectory("vkapi");
        Path file = dir.resolve("server.p12");
        String pw = new String(password);
        try {
            Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "vkapi", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-ext", "bc:c",
                    "-storetype", "PKCS12", "-keystore", file.toString(), "-storepass", pw, "-keypass", pw)
                    .redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(file)) { keys.load(in, password); }
            return keys;
        } finally {
            Files.deleteIfExists(file);
            Files.deleteIfExists(dir);
        }
    }
}
