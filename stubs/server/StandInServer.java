/* Stand-in for the app's back end: one local HTTP server (JDK HttpServer + Gson) that answers the app's
 * calls by the ending of the request path, from the JSON seed files in stubs/server/data. */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StandInServer {

    /** Answers one path: a String is sent as it is, bytes as a picture, anything else as Gson JSON. */
    public interface Route {
        Object answer(Request request);
    }

    /** A request's method, path and parameters (query string, form body and flat JSON body together). */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        /** The file parts of a multipart body by field name, as sent. */
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        /** The trimmed value, or "" when absent. */
        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        /** The first non-empty of the named parameters, or "". */
        public String first(String... names) {
            for (String name : names) {
                if (!param(name).isEmpty()) {
                    return param(name);
                }
            }
            return "";
        }

        /** A positive whole number, or def when absent or not a positive number. */
        public int positive(String name, int def) {
            try {
                int value = Integer.parseInt(param(name));
                return value > 0 ? value : def;
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final Path dataDir;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, JsonElement> tables = new HashMap<>();

    private StandInServer(int port) throws IOException {
        dataDir = Paths.get(System.getProperty("qtt.server.data", "stubs/server/data"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        new CoreHandler().register(this);
        new NewsHandler().register(this);
        new CourseHandler().register(this);
        new BookingHandler().register(this);
        new PersonHandler().register(this);
        new AccountHandler().register(this);
        new StadiumHandler().register(this);
        new EventHandler().register(this);
        new SportHandler().register(this);
        new OrderHandler().register(this);
    }

    public static StandInServer start(int port) {
        try {
            StandInServer server = new StandInServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in server on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String base() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers the answer for every path ending in pathEnding (e.g. "/platInform/queryPopWindow.do"). */
    public void on(String pathEnding, Route route) {
        routes.put(pathEnding, route);
    }

    /** A row's value as text; "" when the row or the value is absent. */
    static String text(JsonObject row, String key) {
        JsonElement value = row == null ? null : row.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** The great-circle distance in km. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The answer registered for a path ending, or null. */
    public Route route(String pathEnding) {
        return routes.get(pathEnding);
    }

    /** Forgets every change: the data files are read again when next asked for. */
    public synchronized void reset() {
        tables.clear();
    }

    /** A data file (data/NAME.json), read once per server and then kept in memory, so changes stay. */
    public synchronized JsonElement table(String name) {
        JsonElement table = tables.get(name);
        if (table == null) {
            try {
                String text = new String(Files.readAllBytes(dataDir.resolve(name + ".json")), StandardCharsets.UTF_8);
                table = JsonParser.parseString(text);
            } catch (IOException e) {
                throw new IllegalStateException("no data file " + dataDir.resolve(name + ".json").toAbsolutePath(), e);
            }
            tables.put(name, table);
        }
        return table;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            Route route = null;
            String matched = "";
            for (Map.Entry<String, Route> entry : routes.entrySet()) {
                if (path.endsWith(entry.getKey()) && entry.getKey().length() > matched.length()) {
                    matched = entry.getKey();
                    route = entry.getValue();
                }
            }
            if (route == null) {
                send(exchange, 404, "not found: " + path);
                return;
            }
            Request request = new Request(exchange.getRequestMethod(), path);
            readForm(exchange.getRequestURI().getRawQuery(), request.params);
            readBody(exchange, request.params, request.files);
            Object answer;
            synchronized (this) {
                answer = route.answer(request);
            }
            if (answer instanceof byte[]) {
                byte[] bytes = (byte[]) answer;
                String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(bytes));
                send(exchange, 200, bytes, type == null ? "application/octet-stream" : type);
            } else {
                send(exchange, 200, answer instanceof String ? (String) answer : GSON.toJson(answer));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private static void readBody(HttpExchange exchange, Map<String, String> params, Map<String, byte[]> files) throws IOException {
        byte[] bytes;
        try (InputStream in = exchange.getRequestBody()) {
            bytes = in.readAllBytes();
        }
        String body = new String(bytes, StandardCharsets.UTF_8).trim();
        if (body.isEmpty()) {
            return;
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (type.startsWith("multipart/")) {
            readMultipart(new String(bytes, StandardCharsets.ISO_8859_1), params, files);
        } else if (type.contains("json") || body.startsWith("{")) {
            JsonObject object = JsonParser.parseString(body).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                JsonElement value = entry.getValue();
                if (!value.isJsonNull()) {
                    params.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            }
        } else {
            readForm(body, params);
        }
    }

    /** The text fields (UTF-8) and the file parts (their bytes) of a multipart/form-data body read byte for byte (ISO-8859-1). */
    private static void readMultipart(String body, Map<String, String> params, Map<String, byte[]> files) {
        for (String part : body.split("\r\n--")) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String value = part.substring(head + 4);
            value = value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
            if (part.substring(0, head).contains("filename=")) {
                files.put(part.substring(name + 6, part.indexOf('"', name + 6)), value.getBytes(StandardCharsets.ISO_8859_1));
                continue;
            }
            params.put(part.substring(name + 6, part.indexOf('"', name + 6)), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static void readForm(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, body.getBytes(StandardCharsets.UTF_8), status == 200 ? "application/json;charset=UTF-8" : "text/plain;charset=UTF-8");
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        StandInServer server = start(port);
        System.out.println(server.base());
    }
}
