// Stand-in for the live channel server (http://lc.channels.example:26789, reached through stubs/hosts), which
// can't be had. It serves the channel lists kept in stubs/servers/live_channels.json: GET /list/<list id>/cr.json
// answers {"data":[...]} with that list's channels, and each channel's stream URL on this server answers an
// MPEG-TS stream (null packets). Unknown lists and streams get 404.
package servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ChannelServer {
    public static final int PORT = 26789;
    static final String FILE = "stubs/servers/live_channels.json";
    private static final Pattern LIST = Pattern.compile("^/list/([^/]+)/cr\\.json$");
    private static HttpServer server;

    /**
     * Starts the server once per JVM; later calls do nothing. While another run on this machine holds the port,
     * it waits for it (up to 3 minutes).
     */
    public static synchronized void start() throws IOException, InterruptedException {
        if (server != null) return;
        for (int tries = 1; server == null; tries++) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            } catch (BindException e) {
                if (tries == 360) throw e;
                Thread.sleep(500);
            }
        }
        server.createContext("/", ChannelServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "channel-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            JsonObject lists = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(FILE)), StandardCharsets.UTF_8)).getAsJsonObject();
            String path = ex.getRequestURI().getPath();
            Matcher m = LIST.matcher(path);
            if (m.matches() && lists.has(m.group(1))) {
                JsonObject answer = new JsonObject();
                answer.add("data", lists.getAsJsonArray(m.group(1)));
                send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else if (isStream(lists, path)) {
                send(ex, 200, "video/mp2t", nullPackets(64));
            } else {
                send(ex, 404, "text/plain", ("no such list or stream: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    /** A path is a stream when some channel of some list has its URL on this server at that path. */
    private static boolean isStream(JsonObject lists, String path) {
        for (String id : lists.keySet()) {
            JsonArray channels = lists.getAsJsonArray(id);
            for (JsonElement ch : channels) {
                URI url = URI.create(ch.getAsJsonObject().get("url").getAsString());
                if (url.getPort() == PORT && path.equals(url.getPath())) return true;
            }
        }
        return false;
    }

    /** n MPEG-TS null packets: 188 bytes each, sync byte 0x47, PID 0x1FFF, payload only, stuffing 0xFF. */
    private static byte[] nullPackets(int n) {
        byte[] ts = new byte[188 * n];
        for (int i = 0; i < n; i++) {
            int p = 188 * i;
            java.util.Arrays.fill(ts, p + 4, p + 188, (byte) 0xFF);
            ts[p] = 0x47;
            ts[p + 1] = 0x1F;
            ts[p + 2] = (byte) 0xFF;
            ts[p + 3] = (byte) (0x10 | (i & 0x0F));
        }
        return ts;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
