/*
 * Stand-in for the SDK's server, which can't be had here: a small HTTP server on 127.0.0.1 that
 * answers the SDK's requests (see com.raldeto.maiysdk.net.ApiService) from the data in
 * server-data.json, the way the real one would: it looks up the game and the player, keeps the
 * device ids it gave out, records the uploaded events and serves the files the data names.
 * Tests and the example start it on the port the host's MAIY_API_HOST names.
 *
 * Every answer is JSON {"code","message","data"}: code "1" on success, "0" with a message on
 * failure. Each request path maps to one method (see the constructor); a new path is one more
 * line there and one more method.
 */
package com.raldeto.maiysdk.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {

    /** One request path: answers the request's fields with the reply's data. */
    private interface Route {
        JsonElement answer(Map<String, String> params) throws Failure;
    }

    /** A request the server turns down; the message goes to the SDK. */
    private static class Failure extends Exception {
        Failure(String message) {
            super(message);
        }
    }

    private final int port;
    private final Gson gson = new Gson();
    private final Map<String, Route> routes = new HashMap<>();
    private final List<Map<String, String>> events = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> unids = new HashMap<>();
    private JsonObject data;
    private HttpServer server;
    private ExecutorService executor;

    public StandInServer(int port) {
        this.port = port;
        routes.put("sdk/game/info", this::gameInfo);
        routes.put("sdk/popup/info", this::popupInfo);
        routes.put("sdk/device/unid", this::unid);
        routes.put("sdk/event/create", params -> recordEvent("sdk/event/create", params));
        routes.put("sdk/event/report", params -> recordEvent("sdk/event/report", params));
    }

    public void start() throws IOException {
        data = loadData("http://127.0.0.1:" + port + "/");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
        server = null;
        executor = null;
    }

    /** The events uploaded so far, oldest first: each request's fields plus "path" and "time" (ms). */
    public List<Map<String, String>> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    private static JsonObject loadData(String base) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("server-data.json")) {
            if (in == null) throw new IOException("server-data.json is not on the class path");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            String text = bytes.toString(StandardCharsets.UTF_8).replace("${base}", base);
            return JsonParser.parseString(text).getAsJsonObject();
        }
    }

    // ---- request paths ----

    /** The game's info by its id. */
    private JsonElement gameInfo(Map<String, String> params) throws Failure {
        JsonObject games = data.getAsJsonObject("games");
        String gameId = params.getOrDefault("gameid", "");
        if (!games.has(gameId)) throw new Failure("游戏不存在");
        return games.get(gameId).deepCopy();
    }

    /** What the game box offers; the honor part carries the logged-in player's own values. */
    private JsonElement popupInfo(Map<String, String> params) throws Failure {
        JsonObject user = loggedInUser(params);
        JsonObject popup = data.getAsJsonObject("popup").deepCopy();
        JsonObject honor = popup.getAsJsonObject("honor");
        honor.add("honorNum", user.get("honorNum"));
        honor.add("honorLevel", user.get("honorLevel"));
        return popup;
    }

    /** The same device gets the same unid back; a new device gets the next one. */
    private JsonElement unid(Map<String, String> params) throws Failure {
        String deviceId = params.getOrDefault("device_id", "");
        if (deviceId.isEmpty()) throw new Failure("缺少设备标识");
        synchronized (unids) {
            String unid = unids.get(deviceId);
            if (unid == null) {
                unid = String.valueOf(100001 + unids.size());
                unids.put(deviceId, unid);
            }
            return gson.toJsonTree(unid);
        }
    }

    private JsonElement recordEvent(String path, Map<String, String> params) throws Failure {
        String name = params.containsKey("event_id") ? params.get("event_id") : params.get("event");
        if (name == null || name.isEmpty()) throw new Failure("缺少事件");
        Map<String, String> event = new LinkedHashMap<>(params);
        event.put("path", path);
        event.put("time", String.valueOf(System.currentTimeMillis()));
        events.add(Collections.unmodifiableMap(event));
        return JsonNull.INSTANCE;
    }

    /** The player whose username and token the request carries. */
    private JsonObject loggedInUser(Map<String, String> params) throws Failure {
        String username = params.getOrDefault("username", "");
        String token = params.getOrDefault("token", "");
        JsonArray users = data.getAsJsonArray("users");
        for (JsonElement e : users) {
            JsonObject user = e.getAsJsonObject();
            if (username.equals(user.get("username").getAsString()) && token.equals(user.get("token").getAsString())) {
                return user;
            }
        }
        throw new Failure("登录已失效，请重新登录");
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("files/")) {
                serveFile(exchange, path.substring("files/".length()));
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                send(exchange, 404, "text/plain; charset=utf-8", ("No such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            }
            JsonObject reply = new JsonObject();
            try {
                JsonElement answer = route.answer(params);
                reply.addProperty("code", "1");
                reply.addProperty("message", "成功");
                reply.add("data", answer);
            } catch (Failure f) {
                reply.addProperty("code", "0");
                reply.addProperty("message", f.getMessage());
            }
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        JsonObject files = data.getAsJsonObject("files");
        if (!files.has(name)) {
            send(exchange, 404, "text/plain; charset=utf-8", ("No such file: " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject file = files.getAsJsonObject(name);
        byte[] body = file.has("base64")
                ? Base64.getDecoder().decode(file.get("base64").getAsString())
                : file.get("text").getAsString().getBytes(StandardCharsets.UTF_8);
        send(exchange, 200, file.get("type").getAsString(), body);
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

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
