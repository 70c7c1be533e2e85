/*
 * Stand-in for the theme server (the hosts theme-host.example and studio.example in
 * blackholeApi): a local HTTP server on 127.0.0.1 answering the routes the app calls, from a
 * folder of themes (stubs/host-data by default). Point the app at it with the AppPreferents
 * setting KEY_THEME_SERVER = baseUrl(); the app reads it when its theme and promotion requests
 * start (BlackHoleAPI.setServer).
 */
package com.talvolio.freemusic.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes, as the app builds them (BlackHoleAPI, BlackHoleJsonParseUtils, BlackHoleUtils and the
 * download services):
 * <ul>
 * <li>GET api/imusic3d/visualizerTheme?action=newest and api/imusic3d/locktheme?action=newest:
 * {"response":[...]}, one entry per folder of themes/visualizer or themes/lock;</li>
 * <li>GET api/imusic3d/(visualizerTheme|locktheme)/ID/download: counts a download of theme ID;</li>
 * <li>GET IMusic3DPlayer/themes/PATH/FILE and IMusic3DPlayer/locktheme/PATH/FILE: a theme's files;</li>
 * <li>GET api/redirect?appname=...: redirect/redirects.json, and IMusic3DPlayer/redirect/FILE.</li>
 * </ul>
 * A theme's entry takes id, name, money, lock_type, code_version, theme_version, download_count and
 * the preview names from its theme.json; path is the folder's name, and download_config and
 * total_size are worked out from the other files of the folder (in name order, the config file
 * last). download_count goes up with each download counted. Files are sent with their
 * Content-Length.
 */
public class ThemeServerStandIn {

    public static final File DEFAULT_DATA = new File("stubs/host-data");

    private static final String META = "theme.json";
    private static final Pattern COUNT = Pattern.compile("/api/imusic3d/(visualizerTheme|locktheme)/(-?\\d+)/download");

    private final File data;
    private final HttpServer server;
    private final Map<Integer, Integer> downloads = new ConcurrentHashMap<>();
    private volatile boolean down;

    private ThemeServerStandIn(File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Serves the themes of data (a folder laid out as stubs/host-data) on an ephemeral port. */
    public static ThemeServerStandIn start(File data) throws IOException {
        return new ThemeServerStandIn(data);
    }

    public static ThemeServerStandIn start() throws IOException {
        return start(DEFAULT_DATA);
    }

    /** The base URL that stands for the hosts, ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** How many downloads of theme id were counted. */
    public int downloads(int id) {
        Integer count = downloads.get(id);
        return count == null ? 0 : count;
    }

    /** While down, every request is answered 503 Service Unavailable. */
    public void setDown(boolean down) {
        this.down = down;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getQuery();
            Matcher count = COUNT.matcher(path);
            if (down) {
                exchange.sendResponseHeaders(503, -1);
            } else if (path.equals("/api/imusic3d/visualizerTheme") && "action=newest".equals(query)) {
                send(exchange, list("visualizer", false));
            } else if (path.equals("/api/imusic3d/locktheme") && "action=newest".equals(query)) {
                send(exchange, list("lock", true));
            } else if (count.matches()) {
                downloads.merge(Integer.parseInt(count.group(2)), 1, Integer::sum);
                send(exchange, "{\"status\":\"ok\"}");
            } else if (path.equals("/api/redirect") && query != null && query.startsWith("appname=")) {
                sendFile(exchange, new File(data, "redirect/redirects.json"));
            } else if (path.startsWith("/IMusic3DPlayer/themes/")) {
                sendFile(exchange, inside(new File(data, "themes/visualizer"), path.substring("/IMusic3DPlayer/themes/".length())));
            } else if (path.startsWith("/IMusic3DPlayer/locktheme/")) {
                sendFile(exchange, inside(new File(data, "themes/lock"), path.substring("/IMusic3DPlayer/locktheme/".length())));
            } else if (path.startsWith("/IMusic3DPlayer/redirect/")) {
                sendFile(exchange, inside(new File(data, "redirect"), path.substring("/IMusic3DPlayer/redirect/".length())));
            } else {
                notFound(exchange);
            }
        } catch (JSONException e) {
            byte[] body = e.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, body.length);
            exchange.getResponseBody().write(body);
        } finally {
            exchange.close();
        }
    }

    private String list(String kind, boolean lock) throws IOException, JSONException {
        JSONArray response = new JSONArray();
        File[] folders = new File(data, "themes/" + kind).listFiles(File::isDirectory);
        Arrays.sort(folders);
        for (File folder : folders) {
            JSONObject meta = new JSONObject(new String(Files.readAllBytes(new File(folder, META).toPath()), StandardCharsets.UTF_8));
            String config = lock ? "config.json" : folder.getName() + ".json";
            List<File> files = new ArrayList<>(Arrays.asList(folder.listFiles(f -> f.isFile() && !f.getName().equals(META))));
            files.sort((a, b) -> a.getName().equals(config) ? 1 : b.getName().equals(config) ? -1 : a.compareTo(b));
            JSONArray downloadConfig = new JSONArray();
            long total = 0;
            for (File file : files) {
                downloadConfig.put(new JSONObject().put("name", file.getName()).put("size", file.length()));
                total += file.length();
            }
            int id = meta.getInt("id");
            JSONObject item = new JSONObject()
                    .put("id", id)
                    .put("name", meta.getString("name"))
                    .put("path", folder.getName())
                    .put("money", meta.getInt("money"))
                    .put("download_config", downloadConfig.toString())
                    .put("code_version", meta.getInt("code_version"))
                    .put("theme_version", meta.getInt("theme_version"))
                    .put("total_size", total)
                    .put("download_count", meta.getInt("download_count") + downloads(id));
            if (lock) {
                item.put("lock_type", meta.getInt("lock_type"));
            } else {
                item.put("preview_image", meta.getString("preview_image"))
                        .put("preview_thumb_image", meta.getString("preview_thumb_image"));
            }
            response.put(item);
        }
        return new JSONObject().put("response", response).toString();
    }

    /** The file at relative path under base, or null when the path leads out of it. */
    private static File inside(File base, String relative) throws IOException {
        File file = new File(base, relative).getCanonicalFile();
        return file.getPath().startsWith(base.getCanonicalPath() + File.separator) ? file : null;
    }

    private static void send(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
    }

    private static void sendFile(HttpExchange exchange, File file) throws IOException {
        if (file == null || !file.isFile()) {
            notFound(exchange);
            return;
        }
        String name = file.getName();
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json"
                : name.endsWith(".png") ? "image/png" : "application/octet-stream");
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        exchange.sendResponseHeaders(404, -1);
    }
}
