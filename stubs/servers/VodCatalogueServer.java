// Stand-in for the movie-catalogue server (R.string.cr_vod_host, host vod.catalogue.example, mapped to 127.0.0.1 by
// stubs/hosts): the real server can't be had. GET /vod/list.json answers the movie list kept in
// stubs/servers/vod_movies.json as a JSON array of movies (the keys MovieBean reads), optionally only those of one
// category (?cid=N); each movie's relative play path is answered as a URL on the host the request was sent to.
// Any other path is 404, any other method 405. Started once per JVM by start().
package servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class VodCatalogueServer {
    public static final int PORT = 26788;
    public static final String LIST_PATH = "/vod/list.json";
    static final String DATA_FILE = "stubs/servers/vod_movies.json";

    /** Starts the server unless this JVM already runs it (Robolectric loads this class once per sandbox). */
    public static synchronized void start() throws IOException {
        if (System.getProperty("vod.catalogue.server") != null) {
            return;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", VodCatalogueServer::handle);
        server.start();
        System.setProperty("vod.catalogue.server", "http://127.0.0.1:" + PORT + LIST_PATH);
    }

    static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        if (!"GET".equals(exchange.getRequestMethod())) {
            status = 405;
            body = "method not allowed";
        } else if (!LIST_PATH.equals(exchange.getRequestURI().getPath())) {
            status = 404;
            body = "not found";
        } else {
            body = list(exchange.getRequestURI().getQuery(), exchange.getRequestHeaders().getFirst("Host")).toString();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                (status == 200 ? "application/json" : "text/plain") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The movies of the data file, those of category cid only when the query names one. */
    static JsonArray list(String query, String host) throws IOException {
        String cid = null;
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("cid=")) cid = pair.substring(4);
            }
        }
        String text = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
        JsonArray movies = new JsonArray();
        for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) {
            JsonObject movie = e.getAsJsonObject();
            if (cid != null && !cid.equals(movie.get("cid").getAsString())) continue;
            String url = movie.get("url").getAsString();
            if (url.startsWith("/") && host != null) movie.addProperty("url", "http://" + host + url);
            movies.add(movie);
        }
        return movies;
    }
}
