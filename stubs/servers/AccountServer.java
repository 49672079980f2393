// Stand-in for the account server (https://server.example/api, the loader's inner host; server.example is mapped to
// 127.0.0.1 by stubs/hosts), a sign-in and billing service that can't be had. HTTPS on port 443 with the self-signed
// certificate of stubs/servers/account-server.p12, which the test JVM trusts (-Djavax.net.ssl.trustStore in the pom).
// GET /api/{start,activate,pay,login,register} answer a JSON object: ok, msg, and the account (sn, ps) and token
// (token, expire in ms) where they apply; the start also offers an update newer than its ver (update: url, info),
// served at /api/update.apk. It answers unpaid: no activation, token expired, pay and login refused; registering
// keeps the account. Only a test's own call, setPaid(true), makes it answer paid. Started once per JVM by start();
// its state lives in the JVM's system properties, as each Robolectric sandbox has its own copy of this class.
package servers;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class AccountServer {
    public static final int PORT = 443;
    static final String KEY_STORE = "stubs/servers/account-server.p12";
    static final char[] KEY_STORE_PASSWORD = "cherrytv".toCharArray();
    static final long TOKEN_LIFE_MS = 24 * 3600 * 1000L;

    /** Starts the server unless this JVM already runs it. */
    @SuppressWarnings("unchecked")
    public static synchronized void start() throws Exception {
        if (System.getProperties().get("account.server.paid") != null) {
            return;
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            keys.load(in, KEY_STORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, KEY_STORE_PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/api/", AccountServer::handle);
        server.start();
        System.getProperties().put("account.server.accounts", new ConcurrentHashMap<String, String>());
        System.getProperties().put("account.server.update", new AtomicReference<String[]>());
        System.getProperties().put("account.server.paid", new AtomicBoolean(false));
    }

    /** A test's own call: the server answers paid (or unpaid again). */
    public static void setPaid(boolean paid) {
        ((AtomicBoolean) System.getProperties().get("account.server.paid")).set(paid);
    }

    /** A test's own call: the start offers this version with this text (null: no update). */
    @SuppressWarnings("unchecked")
    public static void offerUpdate(int version, String info) {
        ((AtomicReference<String[]>) System.getProperties().get("account.server.update"))
                .set(info == null ? null : new String[]{String.valueOf(version), info});
    }

    /** Unpaid, no accounts, no update. */
    public static void reset() {
        setPaid(false);
        offerUpdate(0, null);
        accounts().clear();
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> accounts() {
        return (Map<String, String>) System.getProperties().get("account.server.accounts");
    }

    @SuppressWarnings("unchecked")
    static String[] update() {
        return ((AtomicReference<String[]>) System.getProperties().get("account.server.update")).get();
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        byte[] body;
        int status = 200;
        String type = "application/json";
        if ("update.apk".equals(path)) {
            String[] update = update();
            if (update == null) {
                status = 404;
                body = "no update".getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
            } else {
                body = ("CherryTV " + update[0] + "\n" + update[1]).getBytes(StandardCharsets.UTF_8);
                type = "application/vnd.android.package-archive";
            }
        } else {
            JsonObject answer = answer(path, q, exchange.getRequestHeaders().getFirst("Host"));
            if (answer == null) {
                status = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
            } else {
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The answer to one request, or null for an unknown path. */
    static JsonObject answer(String path, Map<String, String> q, String host) {
        boolean paid = ((AtomicBoolean) System.getProperties().get("account.server.paid")).get();
        String sn = q.getOrDefault("sn", ""), ps = q.getOrDefault("ps", "");
        boolean known = !sn.isEmpty() && ps.equals(accounts().get(sn));
        boolean card = !q.getOrDefault("card", "").isEmpty() && !q.getOrDefault("card_ps", "").isEmpty();
        JsonObject a = new JsonObject();
        boolean ok;
        switch (path) {
            case "start":
                ok = paid;
                token(a, ok);
                if (known) account(a, sn, ps);
                String[] update = update();
                if (update != null && Integer.parseInt(update[0]) > Integer.parseInt(q.getOrDefault("ver", "0"))) {
                    JsonObject u = new JsonObject();
                    u.addProperty("url", "https://" + host + "/api/update.apk");
                    u.addProperty("info", update[1]);
                    a.add("update", u);
                }
                a.addProperty("msg", ok ? "" : "This box is not activated");
                break;
            case "activate":
                ok = paid && (card || known);
                token(a, ok);
                a.addProperty("msg", ok ? "" : paid ? "The card is not valid" : "This box is not activated");
                break;
            case "pay":
                ok = paid && card;
                a.addProperty("msg", ok ? "" : "The card is refused");
                break;
            case "login":
                ok = paid && known;
                if (ok) account(a, sn, ps);
                a.addProperty("msg", ok ? "" : "The login is refused");
                break;
            case "register":
                if (sn.isEmpty() || accounts().putIfAbsent(sn, ps) != null && !known) {
                    ok = false;
                    a.addProperty("msg", "The account exists");
                } else {
                    ok = paid;
                    account(a, sn, ps);
                    a.addProperty("msg", ok ? "" : "The account has expired");
                }
                break;
            default:
                return null;
        }
        a.addProperty("ok", ok);
        return a;
    }

    static void token(JsonObject a, boolean valid) {
        a.addProperty("token", valid ? UUID.randomUUID().toString() : "");
        a.addProperty("expire", valid ? System.currentTimeMillis() + TOKEN_LIFE_MS : 0L);
    }

    static void account(JsonObject a, String sn, String ps) {
        a.addProperty("sn", sn);
        a.addProperty("ps", ps);
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }
}
