/*
 * Stand-in for the app's backend API server (not the real one): a small HTTPS server on this
 * machine, seeded from the JSON files in stubs/server/data and the files in stubs/server/media.
 * It registers numbers with one-time codes ("sent" to its outbox and printed), grants random,
 * expiring tokens (one-time code and refresh grants), answers user info with the requested
 * includes, pages publications and trainings, stores messages and training requests, and serves
 * media only with a valid token. Port: system property "stub.port" (the pom's stub.port).
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    public static final String CLIENT_ID = "stub-client", CLIENT_SECRET = "stub-secret";
    public static final String SCOPE = "stub-scope", OTP_SCOPE = "otp-scope";
    public static final String OTP_GRANT = "otp", REFRESH_GRANT = "refresh_token";

    private static StubServer running;

    /** One "sent" SMS: the number and the text with its code. */
    public static final class Sms {
        public final String msisdn, code;
        Sms(String msisdn, String code) { this.msisdn = msisdn; this.code = code; }
    }

    private static final class Token {
        final String msisdn; final long expiresAt;
        Token(String msisdn, long expiresAt) { this.msisdn = msisdn; this.expiresAt = expiresAt; }
    }

    private final HttpsServer server;
    private final File root;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JsonObject> employees = new LinkedHashMap<>();
    private final JsonObject seed = new JsonObject();
    private final Map<String, String> otps = new ConcurrentHashMap<>();
    private final Map<String, Token> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    /** The outbox of "sent" SMS codes, in order. */
    public final List<Sms> outbox = new CopyOnWriteArrayList<>();
    /** Bodies received on the message endpoint and on the training-request endpoint. */
    public final List<JsonObject> messages = new CopyOnWriteArrayList<>(), requests = new CopyOnWriteArrayList<>();
    /** Every path requested, with the Authorization header it carried. */
    public final List<String> log = new CopyOnWriteArrayList<>();
    public volatile int tokenLifetimeSeconds = 3600;
    /** When set, messages and requests are not delivered and answer code 500. */
    public volatile boolean failDelivery;

    /** Starts the server once per JVM on the configured port and returns it. */
    public static synchronized StubServer start() throws Exception {
        if (running == null) running = new StubServer(findRoot(), Integer.parseInt(System.getProperty("stub.port", "8443")));
        return running;
    }

    private static File findRoot() {
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null && !new File(dir, "stubs/server/data").isDirectory()) dir = dir.getParentFile();
        if (dir == null) throw new IllegalStateException("stubs/server/data not found");
        return dir;
    }

    private StubServer(File root, int port) throws Exception {
        this.root = root;
        load();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(root, "target/stub/stub.p12"))) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    /** (Re)reads the seed files, dropping every code, token and stored message. */
    public synchronized void load() throws IOException {
        employees.clear(); otps.clear(); accessTokens.clear(); refreshTokens.clear();
        outbox.clear(); messages.clear(); requests.clear(); log.clear();
        failDelivery = false;
        for (String name : new String[]{"publications", "domains", "trainings", "parameters", "centers"})
            seed.add(name, read(name));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (JsonElement e : read("employees")) {
            JsonObject employee = e.getAsJsonObject();
            JsonObject attributes = employee.getAsJsonObject("item").getAsJsonObject("attributes");
            if (employee.has("hired_days_ago"))
                attributes.addProperty("hire_date", format.format(new Date(System.currentTimeMillis() - employee.get("hired_days_ago").getAsLong() * 86_400_000L)));
            employees.put(employee.get("msisdn").getAsString(), employee);
        }
    }

    private JsonArray read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(root, "stubs/server/data/" + name + ".json").toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
    }

    /** Base URL, e.g. https://localhost:8443/ */
    public String baseUrl() { return "https://localhost:" + server.getAddress().getPort() + "/"; }

    /** Marks an employee as removed (or back): their user info then answers code 404. */
    public void setRemoved(String msisdn, boolean removed) { employees.get(msisdn).addProperty("removed", removed); }

    /** Drops the publications of one type (by its name) until the next load(). */
    public void removePublications(String type) {
        for (java.util.Iterator<JsonElement> it = seed.getAsJsonArray("publications").iterator(); it.hasNext(); ) {
            JsonObject p = it.next().getAsJsonObject();
            if (p.get("item_type").getAsString().equals("publication") && p.getAsJsonObject("attributes").get("type").getAsString().equals(type)) it.remove();
        }
    }

    /** The last code "sent" to a number, or null. */
    public String lastCode(String msisdn) {
        for (int i = outbox.size() - 1; i >= 0; i--) if (outbox.get(i).msisdn.equals(msisdn)) return outbox.get(i).code;
        return null;
    }

    /** Ends the life of every access token now, as time would. */
    public void expireAccessTokens() {
        for (Map.Entry<String, Token> e : accessTokens.entrySet()) e.setValue(new Token(e.getValue().msisdn, 0));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            log.add(exchange.getRequestMethod() + " " + path + " " + auth);
            String[] parts = path.split("/");
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (path.equals("/auth/register")) register(exchange, form(body));
            else if (path.equals("/auth/token")) token(exchange, form(body));
            else if (parts.length == 3 && parts[1].equals("media")) media(exchange, auth, URLDecoder.decode(parts[2], "UTF-8"));
            else if (parts.length == 5 && parts[1].equals("api") && parts[2].equals("employees")) {
                String msisdn = URLDecoder.decode(parts[3], "UTF-8");
                Token token = validToken(auth);
                if (token == null || !token.msisdn.equals(msisdn)) send(exchange, 401, error("invalid_token"));
                else if (!employees.containsKey(msisdn) || employees.get(msisdn).has("removed") && employees.get(msisdn).get("removed").getAsBoolean())
                    send(exchange, 200, answer(404, "Employee not found"));
                else if (parts[4].equals("info") && exchange.getRequestMethod().equals("GET")) info(exchange, msisdn, query(exchange.getRequestURI().getRawQuery()));
                else if (parts[4].equals("info")) deliver(exchange, requests, msisdn, body);
                else if (parts[4].equals("data")) deliver(exchange, messages, msisdn, body);
                else send(exchange, 404, error("not_found"));
            } else send(exchange, 404, error("not_found"));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, error(e.toString()));
        }
    }

    private void register(HttpExchange exchange, Map<String, String> form) throws IOException {
        String msisdn = form.getOrDefault("msisdn", "");
        if (!CLIENT_ID.equals(form.get("client_id")) || !OTP_SCOPE.equals(form.get("scope"))) { send(exchange, 400, error("invalid_client")); return; }
        JsonObject employee = employees.get(msisdn);
        if (employee == null || employee.has("removed") && employee.get("removed").getAsBoolean()) {
            send(exchange, 403, error("not_an_employee"));
            return;
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        otps.put(msisdn, code);
        outbox.add(new Sms(msisdn, code));
        System.out.println("[stub outbox] SMS to " + msisdn + ": votre code est " + code);
        JsonObject out = new JsonObject();
        out.addProperty("status", 200);
        out.addProperty("message", "OK");
        send(exchange, 200, out);
    }

    private void token(HttpExchange exchange, Map<String, String> form) throws IOException {
        if (!CLIENT_ID.equals(form.get("client_id")) || !CLIENT_SECRET.equals(form.get("client_secret")) || !SCOPE.equals(form.get("scope"))) {
            send(exchange, 400, error("invalid_client"));
            return;
        }
        String msisdn;
        if (OTP_GRANT.equals(form.get("grant_type"))) {
            msisdn = form.getOrDefault("mobileNumber", "");
            String code = otps.get(msisdn);
            if (code == null || !code.equals(form.get("otp"))) {
                JsonObject out = error("invalid_code");
                out.addProperty("status", 412);
                send(exchange, 400, out);
                return;
            }
            otps.remove(msisdn);
        } else if (REFRESH_GRANT.equals(form.get("grant_type"))) {
            msisdn = refreshTokens.remove(form.getOrDefault("refresh_token", ""));
            if (msisdn == null) { send(exchange, 400, error("invalid_grant")); return; }
        } else { send(exchange, 400, error("unsupported_grant_type")); return; }
        String access = newToken(), refresh = newToken();
        accessTokens.put(access, new Token(msisdn, System.currentTimeMillis() + tokenLifetimeSeconds * 1000L));
        refreshTokens.put(refresh, msisdn);
        JsonObject out = new JsonObject();
        out.addProperty("access_token", access);
        out.addProperty("refresh_token", refresh);
        out.addProperty("token_type", "Bearer");
        out.addProperty("expires_in", tokenLifetimeSeconds);
        send(exchange, 200, out);
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) s.append(String.format("%02x", b));
        return s.toString();
    }

    private Token validToken(String auth) {
        if (auth == null || !auth.startsWith("Bearer ")) return null;
        Token token = accessTokens.get(auth.substring(7));
        return token != null && token.expiresAt > System.currentTimeMillis() ? token : null;
    }

    private void media(HttpExchange exchange, String auth, String name) throws IOException {
        File file = new File(root, "stubs/server/media/" + name);
        if (validToken(auth) == null) send(exchange, 401, error("invalid_token"));
        else if (name.contains("..") || !file.isFile()) send(exchange, 404, error("not_found"));
        else {
            byte[] bytes = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", name.endsWith(".mp4") ? "video/mp4" : "image/png");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(bytes); }
        }
    }

    private void info(HttpExchange exchange, String msisdn, Map<String, String> query) throws IOException {
        JsonObject employee = employees.get(msisdn);
        JsonObject out = answer(200, "OK");
        JsonArray includes = new JsonArray();
        if (query.containsKey("item_type")) {
            int filter = Integer.parseInt(query.getOrDefault("filter", "-1"));
            int size = Integer.parseInt(query.getOrDefault("size", "10")), number = Integer.parseInt(query.getOrDefault("number", "1"));
            List<JsonObject> items = new ArrayList<>();
            if (query.get("item_type").equals("publication"))
                for (JsonElement e : seed.getAsJsonArray("publications")) {
                    JsonObject p = e.getAsJsonObject();
                    if (p.get("item_type").getAsString().equals("publication") && (filter == -1 || p.get("type_id").getAsInt() == filter)) items.add(publication(p));
                }
            if (query.get("item_type").equals("training"))
                for (JsonElement e : seed.getAsJsonArray("trainings"))
                    if (filter == -1 || e.getAsJsonObject().get("domain_id").getAsInt() == filter) items.add(training(e.getAsJsonObject().get("id").getAsInt()));
            for (int i = (number - 1) * size; i >= 0 && i < items.size() && i < number * size; i++) includes.add(items.get(i));
        } else {
            out.add("data", employee.get("item"));
            for (String include : query.getOrDefault("includes", "").split(",")) {
                switch (include) {
                    case "publications":
                    case "publication-type":
                        for (JsonElement e : seed.getAsJsonArray("publications"))
                            if (e.getAsJsonObject().get("item_type").getAsString().equals(include.equals("publications") ? "publication" : "publication-type"))
                                includes.add(publication(e.getAsJsonObject()));
                        break;
                    case "training-session-plan":
                    case "training-session-history":
                    case "training-session-history-static":
                        for (JsonElement e : employee.getAsJsonArray("enrollments"))
                            if (e.getAsJsonObject().get("item_type").getAsString().equals(include)) includes.add(enrollment(e.getAsJsonObject()));
                        break;
                    case "domains":
                        for (JsonElement e : seed.getAsJsonArray("domains"))
                            if (e.getAsJsonObject().get("item_type").getAsString().equals("domain")) includes.add(domain(e.getAsJsonObject().get("id").getAsInt()));
                        break;
                    case "parameters":
                        for (JsonElement e : seed.getAsJsonArray("parameters")) includes.add(e);
                        break;
                    default:
                }
            }
        }
        out.add("includes", includes);
        send(exchange, 200, out);
    }

    /** A publication or type as the app reads it: the seed item less its type_id link. */
    private JsonObject publication(JsonObject p) {
        JsonObject copy = p.deepCopy();
        copy.remove("type_id");
        return copy;
    }

    private JsonObject find(String list, int id) {
        for (JsonElement e : seed.getAsJsonArray(list))
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject().deepCopy();
        throw new IllegalArgumentException(list + " " + id);
    }

    /** A domain with its domain type nested under attributes.type. */
    private JsonObject domain(int id) {
        JsonObject domain = find("domains", id);
        JsonObject attributes = domain.getAsJsonObject("attributes");
        attributes.add("type", find("domains", domain.remove("type_id").getAsInt()));
        return domain;
    }

    /** A training with its domain and vendor nested. */
    private JsonObject training(int id) {
        JsonObject training = find("trainings", id);
        training.getAsJsonObject("attributes").add("domain", domain(training.remove("domain_id").getAsInt()));
        return training;
    }

    /** An enrollment with its training and training centre nested. */
    private JsonObject enrollment(JsonObject seedItem) {
        JsonObject enrollment = seedItem.deepCopy();
        JsonObject attributes = enrollment.getAsJsonObject("attributes");
        attributes.add("training", training(enrollment.remove("training_id").getAsInt()));
        attributes.add("training_center", find("centers", enrollment.remove("center_id").getAsInt()));
        return enrollment;
    }

    private void deliver(HttpExchange exchange, List<JsonObject> store, String msisdn, byte[] body) throws IOException {
        JsonObject received = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        if (failDelivery) { send(exchange, 200, answer(500, "Not delivered")); return; }
        received.addProperty("from", msisdn);
        store.add(received);
        JsonObject out = answer(200, "OK");
        if (received.has("item_type") && received.get("item_type").getAsString().equals("training-request")) out.add("data", received);
        send(exchange, 200, out);
    }

    private static JsonObject answer(int code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("message", message);
        return out;
    }

    private static JsonObject error(String error) {
        JsonObject out = new JsonObject();
        out.addProperty("error", error);
        return out;
    }

    private static Map<String, String> form(byte[] body) throws IOException { return query(new String(body, StandardCharsets.UTF_8)); }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return out;
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) { out.write(bytes); }
    }
}
