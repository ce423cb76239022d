/*
 * Stand-in for the app's backend (the REST API that APIHelper calls, and the plain web pages the
 * app opens from the same base URL). The real service cannot be had; this small HTTP server keeps
 * real state in memory (Backend), seeded from stubs/resources/backend/seed.json.
 * Run on its own:  java -cp target/classes:<gson jar> backend.BackendServer <port>
 * In tests:        BackendServer server = BackendServer.start(0); ... server.stop();
 * Under /store/ it is also the file store the app uploads pictures and documents to (PUT keeps a
 * file, GET serves it), standing in for the cloud bucket.
 * It listens on 127.0.0.1 only.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The HTTP side: routes each request to Backend, writes JSON answers, serves the web pages. */
public final class BackendServer {
    /** An answer other than 2xx: the status and a message, sent as {"message": ...}. */
    static final class Failure extends Exception {
        private static final long serialVersionUID = 1L;

        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request as the handlers see it. */
    static final class Call {
        final Map<String, String> path = new HashMap<>();
        final Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();
        String sessionToken;
        Backend.Account account;
        String newSession;

        String path(String name) {
            return path.get(name);
        }

        String query(String name) {
            return query.get(name);
        }

        /** The path's {name} as a number; 404 when it is not one. */
        int id(String name) throws Failure {
            try {
                return Integer.parseInt(path.get(name));
            } catch (NumberFormatException e) {
                throw new Failure(404, "Not found");
            }
        }
    }

    interface Handler {
        Object handle(Call call) throws Failure;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final boolean open;
        final Handler handler;

        Route(String method, String template, boolean open, Handler handler) {
            this.method = method;
            this.open = open;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(template);
            StringBuilder regex = new StringBuilder();
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(template.substring(last)));
            this.pattern = Pattern.compile(regex.toString());
        }
    }

    static final String SESSION_COOKIE = "session";

    private final HttpServer server;
    private final Backend backend;
    private final Gson gson;
    private final List<Route> routes = new ArrayList<>();
    /** The stored files, by path ("/store/<bucket>/<key>"). */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private BackendServer(int port) throws IOException {
        backend = new Backend();
        gson = backend.gson;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        backend.routes(this);
    }

    /** Starts a server with fresh seeded state on the port (0 picks a free one). */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(port);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL the app is pointed at (its "api_base_url" setting). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** A newer app version is released: the version the app is told about from now on. */
    public void publishVersion(int versionCode) {
        backend.version = versionCode;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in on " + s.baseUrl());
    }

    /** A route that needs a logged-in user (else 401); one with {userId} needs that very user (else 403). */
    void route(String method, String template, Handler handler) {
        routes.add(new Route(method, template, false, handler));
    }

    /** A route open without a session. */
    void open(String method, String template, Handler handler) {
        routes.add(new Route(method, template, true, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Call call = new Call();
        parseQuery(exchange.getRequestURI().getRawQuery(), call.query);
        call.sessionToken = cookie(exchange);
        call.account = backend.session(call.sessionToken);
        if (path.startsWith("/store/")) {
            store(exchange, path);
            return;
        }
        if (!path.startsWith("/api/")) {
            send(exchange, 200, "text/html; charset=utf-8", backend.page(path, call.account));
            return;
        }
        int status = 200;
        Object answer;
        try {
            answer = dispatch(exchange, path, call);
        } catch (Failure f) {
            status = f.status;
            JsonObject error = new JsonObject();
            error.addProperty("message", f.getMessage());
            answer = error;
        }
        if (call.newSession != null) {
            exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + call.newSession + "; Path=/; HttpOnly");
        }
        send(exchange, status, "application/json; charset=utf-8", answer == null ? "{}" : gson.toJson(answer));
    }

    private Object dispatch(HttpExchange exchange, String path, Call call) throws Failure, IOException {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(exchange.getRequestMethod())) {
                continue;
            }
            for (int i = 0; i < route.names.size(); i++) {
                call.path.put(route.names.get(i), URLDecoder.decode(m.group(i + 1), StandardCharsets.UTF_8));
            }
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!text.isBlank()) {
                try {
                    JsonElement body = JsonParser.parseString(text);
                    if (!body.isJsonObject()) {
                        throw new Failure(400, "A JSON object is expected");
                    }
                    call.body = body.getAsJsonObject();
                } catch (JsonParseException e) {
                    throw new Failure(400, "Malformed JSON");
                }
            }
            if (!route.open) {
                if (call.account == null) {
                    throw new Failure(401, "Not logged in");
                }
                String userId = call.path.get("userId");
                if (userId != null && !userId.equals(String.valueOf(call.account.id))) {
                    throw new Failure(403, "Another user's data");
                }
            }
            return route.handler.handle(call);
        }
        throw new Failure(pathKnown ? 405 : 404, pathKnown ? "Method not allowed" : "Not found");
    }

    /** PUT keeps the request's body as the file at the path; GET answers it (404 when there is none). */
    private void store(HttpExchange exchange, String path) throws IOException {
        if ("PUT".equals(exchange.getRequestMethod())) {
            files.put(path, exchange.getRequestBody().readAllBytes());
            send(exchange, 200, "application/json; charset=utf-8", "{}");
            return;
        }
        byte[] bytes = files.get(path);
        if (bytes == null) {
            send(exchange, 404, "application/json; charset=utf-8", "{\"message\":\"Not found\"}");
            return;
        }
        String type = URLConnection.guessContentTypeFromName(path);
        exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String cookie(HttpExchange exchange) {
        List<String> headers = exchange.getRequestHeaders().get("Cookie");
        if (headers == null) {
            return null;
        }
        for (String header : headers) {
            for (String part : header.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(SESSION_COOKIE)) {
                    return pair[1];
                }
            }
        }
        return null;
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null) {
            return;
        }
        for (String part : raw.split("&")) {
            String[] pair = part.split("=", 2);
            into.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8),
                    pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
