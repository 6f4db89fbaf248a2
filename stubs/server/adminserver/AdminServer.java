/*
 * Replacement for the app maker's admin server (check_update, get_unit, get_more_apps and the
 * apps' logos), which can't be had here. It is an HTTP server on 127.0.0.1 that answers from a
 * data file, apps.json beside this file or the one the system property adminserver.data names,
 * and from the form fields the app posts. The app keeps its own URLs: start() points the JVM's
 * HTTP and HTTPS proxies at this server, so the app's requests for its admin host arrive here with
 * the absolute URL as the request target and are answered by path. Anything else, HTTPS CONNECT
 * included, gets an error.
 */
package adminserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AdminServer {
    public static final String DATA = "stubs/server/adminserver/apps.json";

    private final HttpServer server;
    private final Path data;

    private AdminServer(Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on the data file that the setting adminserver.data names. */
    public static AdminServer start() throws IOException {
        return start(Paths.get(System.getProperty("adminserver.data", DATA)));
    }

    /** Starts a server on a free loopback port and points the JVM's proxies at it. */
    public static AdminServer start(Path data) throws IOException {
        AdminServer adminServer = new AdminServer(data);
        String port = String.valueOf(adminServer.server.getAddress().getPort());
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", port);
        }
        return adminServer;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // Read on every request, so that an edit of the data shows at once.
            JSONArray apps = new JSONObject(new String(Files.readAllBytes(data), StandardCharsets.UTF_8)).getJSONArray("apps");
            String path = exchange.getRequestURI().getPath();
            if ("POST".equals(exchange.getRequestMethod())) {
                Map<String, String> form = form(exchange);
                JSONObject app = find(apps, "pkg_name", form.get("pkg_name"));
                switch (path) {
                    case "/api/check_update":
                        reply(exchange, 200, "application/json; charset=utf-8", checkUpdate(app, form).toString().getBytes(StandardCharsets.UTF_8));
                        return;
                    case "/api/get_unit":
                        reply(exchange, 200, "application/json; charset=utf-8", getUnit(app).toString().getBytes(StandardCharsets.UTF_8));
                        return;
                    case "/api/get_more_apps":
                        reply(exchange, 200, "application/json; charset=utf-8", moreApps(apps, form.get("pkg_name")).toString().getBytes(StandardCharsets.UTF_8));
                        return;
                }
            } else if ("GET".equals(exchange.getRequestMethod()) && path != null) {
                JSONObject app = find(apps, "logo", path.substring(1));
                if (app != null) {
                    reply(exchange, 200, "image/png", Files.readAllBytes(data.resolveSibling(app.getString("logo"))));
                    return;
                }
            }
            reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException | RuntimeException e) {
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JSONObject checkUpdate(JSONObject app, Map<String, String> form) throws JSONException {
        JSONObject answer = new JSONObject();
        if (app == null) {
            return answer.put("status_code", "0");
        }
        if (compareVersions(form.get("version"), app.getString("version")) < 0) {
            return answer.put("status_code", "1")
                    .put("update_title", app.getString("update_title"))
                    .put("update_text", app.getString("update_text"));
        }
        return answer.put("status_code", app.getString("update_code").equals(form.get("update_code")) ? "0" : "2");
    }

    private static JSONObject getUnit(JSONObject app) throws JSONException {
        JSONObject answer = new JSONObject();
        if (app == null) {
            return answer.put("status_code", "0");
        }
        JSONArray unitIds = new JSONArray();
        JSONObject units = app.getJSONObject("units");
        for (Iterator<String> names = units.keys(); names.hasNext(); ) {
            String name = names.next();
            unitIds.put(new JSONObject().put("unit_name", name).put("unit_value", units.getString(name)));
        }
        return answer.put("status_code", "1").put("update_code", app.getString("update_code")).put("unit_ids", unitIds);
    }

    private static JSONObject moreApps(JSONArray apps, String pkgName) throws JSONException {
        JSONArray moreApps = new JSONArray();
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            if (!app.getString("pkg_name").equals(pkgName)) {
                moreApps.put(new JSONObject().put("name", app.getString("name")).put("url", app.getString("url")).put("logo", app.getString("logo")));
            }
        }
        return new JSONObject().put("more_apps", moreApps);
    }

    /** Compares dotted version numbers part by part, a missing part counting as 0. */
    static int compareVersions(String a, String b) {
        String[] as = a.split("\\."), bs = b.split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            int x = i < as.length ? Integer.parseInt(as[i]) : 0;
            int y = i < bs.length ? Integer.parseInt(bs[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private static JSONObject find(JSONArray apps, String key, String value) throws JSONException {
        for (int i = 0; i < apps.length(); i++) {
            if (apps.getJSONObject(i).getString(key).equals(value)) {
                return apps.getJSONObject(i);
            }
        }
        return null;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
