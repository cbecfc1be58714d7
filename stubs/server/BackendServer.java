/*
 * Stand-in for the app's backend (http://203.0.113.10:8080), which can't be had here: a small working server on the
 * JDK's com.sun.net.httpserver. Any of the prefixes /tlyht/, /api/, /app/ and /hearing/ reaches the same handlers,
 * which keep users, sessions (by cookie) and the other data in memory, with catalogs seeded from seed.json beside this
 * file. Every answer is the envelope util/JsonParser.parseResponse reads (rspCode, rspDesc, total, rows, fields).
 * The app reaches it through the http.proxyHost / http.proxyPort system properties: the absolute URL in the request
 * line gives the path. Run alone: java server.BackendServer [port].
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class BackendServer {

    /** A handler of one path; it reads the request's fields and answers with an envelope. */
    public interface Endpoint {
        Map<String, Object> handle(Request request) throws Exception;
    }

    /** One request: its fields (query, form, multipart or JSON body), its files and its session. */
    public class Request {
        public final Map<String, String> fields = new LinkedHashMap<String, String>();
        public final Map<String, byte[]> files = new HashMap<String, byte[]>();
        public JSONObject json;
        String session;

        public String get(String name) {
            String value = fields.get(name);
            if (value == null && json != null && json.has(name)) {
                value = json.optString(name);
            }
            return value;
        }

        /** The logged-in user, or null. */
        public Map<String, Object> user() {
            String id = session == null ? null : sessions.get(session);
            return id == null ? null : usersById.get(id);
        }

        /** Starts a session for the user; the answer sets its cookie. */
        public void login(Map<String, Object> user) {
            session = UUID.randomUUID().toString().replace("-", "");
            sessions.put(session, (String) user.get("id"));
            newSession = session;
        }

        String newSession;
    }

    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
    final Map<String, String> sessions = new HashMap<String, String>();
    final Map<String, Map<String, Object>> usersById = new LinkedHashMap<String, Map<String, Object>>();
    final Map<String, Map<String, Object>> usersByPhone = new HashMap<String, Map<String, Object>>();
    /** Uploaded files by the path they are served at. */
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Map<String, java.util.List<Map<String, Object>>> tables = new HashMap<String, java.util.List<Map<String, Object>>>();
    public final JSONObject seed;
    private int nextId = 1;

    public BackendServer(int port) throws Exception {
        seed = new JSONObject(read(BackendServer.class.getResourceAsStream("seed.json")));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        UserEndpoints.register(this);
        AppEndpoints.register(this);
        AccountEndpoints.register(this);
        NewsEndpoints.register(this);
        TestEndpoints.register(this);
        CircleEndpoints.register(this);
        ShopEndpoints.register(this);
        ToolEndpoints.register(this);
    }

    public static BackendServer start(int port) throws Exception {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** A stored upload (kept under the path it is served at), or an image shipped beside this file. */
    public synchronized byte[] file(String path) throws IOException {
        InputStream in = path.startsWith("images/") ? BackendServer.class.getResourceAsStream(path) : null;
        return files.containsKey(path) ? files.get(path) : in == null ? null : readBytes(in);
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** The rows stored under a name (family members, tests, topics, deal records ...), shared by all endpoints. */
    public synchronized java.util.List<Map<String, Object>> table(String name) {
        java.util.List<Map<String, Object>> rows = tables.get(name);
        if (rows == null) {
            rows = new java.util.ArrayList<Map<String, Object>>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** For tests: the auth code last "sent" to the phone (printed on the output), or null. */
    public synchronized String lastAuthCode(String phone) {
        for (Map<String, Object> code : table("authcodes")) {
            if (code.get("phone").equals(phone)) {
                return (String) code.get("code");
            }
        }
        return null;
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** The envelope of an answer: rspCode and rspDesc. */
    public static Map<String, Object> answer(int code, String desc) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("rspCode", code);
        reply.put("rspDesc", desc);
        return reply;
    }

    /** A page of rows: total and rows. */
    public static Map<String, Object> rows(java.util.List<?> rows) {
        Map<String, Object> reply = answer(0, "成功");
        reply.put("total", rows.size());
        reply.put("rows", rows);
        return reply;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request();
        Map<String, Object> reply;
        int status = 200;
        // Every reply closes its connection: a request on a kept-alive one can stall here until the client times out.
        exchange.getResponseHeaders().add("Connection", "close");
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath().replaceFirst("^/+(tlyht|api|app|hearing)/", "");
            parseForm(uri.getRawQuery(), request.fields);
            parseBody(exchange, request);
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                for (String part : cookie.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals("JSESSIONID")) {
                        request.session = kv[1];
                    }
                }
            }
            Endpoint endpoint = endpoints.get(path);
            byte[] file = file(path);
            if (endpoint == null && file != null) {
                exchange.sendResponseHeaders(200, file.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(file);
                }
                return;
            } else if (endpoint == null) {
                status = 404;
                reply = answer(404, "no such path: " + path);
            } else {
                synchronized (this) {
                    reply = endpoint.handle(request);
                }
            }
        } catch (Exception e) {
            status = 500;
            reply = answer(500, String.valueOf(e));
        }
        System.out.println("backend: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                + request.fields + " -> " + reply);
        if (request.newSession != null) {
            exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + request.newSession + "; Path=/");
        }
        // A reply holding an "html" text is a web page (the detail pages the app opens in its WebView).
        boolean page = reply.get("html") instanceof String;
        byte[] body = (page ? (String) reply.get("html") : new JSONObject(reply).toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", page ? "text/html;charset=UTF-8" : "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The body's kind is told by the body itself, as the app sends a fixed multipart Content-Type. */
    private static void parseBody(HttpExchange exchange, Request request) throws Exception {
        byte[] body = readBytes(exchange.getRequestBody());
        String text = new String(body, StandardCharsets.ISO_8859_1);
        if (text.startsWith("--")) {
            String boundary = text.substring(0, text.indexOf("\r\n"));
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!name.find()) {
                    continue;
                }
                if (head.contains("filename=")) {
                    request.files.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    request.fields.put(name.group(1),
                            new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        } else if (text.startsWith("{")) {
            request.json = new JSONObject(new String(body, StandardCharsets.UTF_8));
        } else {
            parseForm(text, request.fields);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String read(InputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on 127.0.0.1:" + server.port());
    }
}
