/*
 * Stand-in for the SDK's server, which can't be had here: a small HTTP server on 127.0.0.1 that
 * answers the SDK's requests (see com.raldeto.maiysdk.net.ApiService) from the data in
 * server-data.json, the way the real one would: it looks up the game and the player, keeps the
 * device ids it gave out, records the uploaded events and serves the files the data names.
 * Tests and the example start it on the port the host's MAIY_API_HOST names.
 *
 * Every answer is JSON {"code","message","data"}: code "1" on success, "0" with a message on
 * failure. Each request path maps to one method (see the constructor); a new path is one more
 * line there and one more method. Requests that change something (joining the group, sending,
 * reading messages, small accounts) change the loaded data, so the change lasts until stop().
 */
package com.raldeto.maiysdk.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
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
    private String base;
    private HttpServer server;
    private ExecutorService executor;

    public StandInServer(int port) {
        this.port = port;
        routes.put("sdk/game/info", this::gameInfo);
        routes.put("sdk/popup/info", this::popupInfo);
        routes.put("sdk/device/unid", this::unid);
        routes.put("sdk/event/create", params -> recordEvent("sdk/event/create", params));
        routes.put("sdk/event/report", params -> recordEvent("sdk/event/report", params));
        routes.put("sdk/user/mine", this::mine);
        routes.put("sdk/message/list", this::messageList);
        routes.put("sdk/message/read", this::messageRead);
        routes.put("sdk/message/read_all", this::messageReadAll);
        routes.put("sdk/alt/list", this::altList);
        routes.put("sdk/alt/add", this::altAdd);
        routes.put("sdk/alt/rename", this::altRename);
        routes.put("sdk/alt/default", this::altDefault);
        routes.put("sdk/strategy/list", this::strategyList);
        routes.put("sdk/game/hot", params -> data.get("hotGames").deepCopy());
        routes.put("sdk/community/directory", params -> data.get("communityDirectory").deepCopy());
        routes.put("sdk/community/posts", this::communityPosts);
        routes.put("sdk/chat/member", this::chatMember);
        routes.put("sdk/chat/join", this::chatJoin);
        routes.put("sdk/chat/cluster/info", this::clusterInfo);
        routes.put("sdk/chat/cluster/msg", this::clusterMsg);
        routes.put("sdk/chat/cluster/send", this::clusterSend);
    }

    public void start() throws IOException {
        base = "http://127.0.0.1:" + port + "/";
        data = loadData(base);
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

    /** The 我的 tab: the player's own values with the cards, "more" entries and customer service. */
    private JsonElement mine(Map<String, String> params) throws Failure {
        JsonObject user = loggedInUser(params);
        JsonObject mine = data.getAsJsonObject("mine").deepCopy();
        for (String key : new String[]{"username", "nickname", "avatar", "mobile", "isRealName"}) {
            mine.add(key, user.get(key));
        }
        for (JsonElement e : mine.getAsJsonArray("cardList")) {
            JsonObject card = e.getAsJsonObject();
            JsonElement tips = user.getAsJsonObject("cards").get(card.get("key").getAsString());
            card.addProperty("tips", tips == null ? "" : tips.getAsString());
        }
        return mine;
    }

    /** The player's messages, newest first, made from the templates in turn; id i is the i-th. */
    private JsonElement messageList(Map<String, String> params) throws Failure {
        JsonObject user = loggedInUser(params);
        JsonArray templates = data.getAsJsonArray("messageTemplates");
        JsonArray all = new JsonArray();
        for (int i = user.get("messageCount").getAsInt(); i >= 1; i--) {
            JsonObject m = templates.get((i - 1) % templates.size()).getAsJsonObject().deepCopy();
            m.addProperty("title", m.get("title").getAsString() + " " + i);
            m.addProperty("messageMixid", String.valueOf(i));
            m.addProperty("readTag", i <= user.get("messagesRead").getAsInt() || readIds(user).contains(new JsonPrimitive(String.valueOf(i))) ? "1" : "0");
            all.add(m);
        }
        return page(all, params);
    }

    private JsonElement messageRead(Map<String, String> params) throws Failure {
        JsonObject user = loggedInUser(params);
        String id = params.getOrDefault("id", "");
        int n;
        try {
            n = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            throw new Failure("消息不存在");
        }
        if (n < 1 || n > user.get("messageCount").getAsInt()) throw new Failure("消息不存在");
        JsonPrimitive p = new JsonPrimitive(id);
        if (!readIds(user).contains(p)) readIds(user).add(p);
        return JsonNull.INSTANCE;
    }

    private JsonElement messageReadAll(Map<String, String> params) throws Failure {
        JsonObject user = loggedInUser(params);
        user.addProperty("messagesRead", user.get("messageCount").getAsInt());
        return JsonNull.INSTANCE;
    }

    private static JsonArray readIds(JsonObject user) {
        if (!user.has("readIds")) user.add("readIds", new JsonArray());
        return user.getAsJsonArray("readIds");
    }

    private JsonElement altList(Map<String, String> params) throws Failure {
        JsonObject reply = new JsonObject();
        reply.add("list", alts(loggedInUser(params)).deepCopy());
        return reply;
    }

    /** A new small account is named <username>_<n>; an empty alias becomes 小号<n>. */
    private JsonElement altAdd(Map<String, String> params) throws Failure {
        JsonObject user = loggedInUser(params);
        JsonArray alts = alts(user);
        if (alts.size() >= 10) throw new Failure("一个账号最多可以添加10个小号");
        String username = user.get("username").getAsString();
        int n = alts.size() + 1;
        while (findAlt(alts, username + "_" + n) != null) n++;
        String alias = params.getOrDefault("alias", "").trim();
        JsonObject alt = new JsonObject();
        alt.addProperty("altUsername", username + "_" + n);
        alt.addProperty("alias", alias.isEmpty() ? "小号" + n : alias);
        alt.addProperty("status", 1);
        alt.addProperty("isLastLogin", false);
        alt.addProperty("isDefault", false);
        alt.addProperty("content", "");
        alts.add(alt);
        return alt.deepCopy();
    }

    private JsonElement altRename(Map<String, String> params) throws Failure {
        JsonObject alt = alt(params);
        String alias = params.getOrDefault("alias", "").trim();
        if (alias.isEmpty()) throw new Failure("请输入小号名称");
        alt.addProperty("alias", alias);
        return JsonNull.INSTANCE;
    }

    /** is_default 1 makes the small account the only default one; 0 clears it. */
    private JsonElement altDefault(Map<String, String> params) throws Failure {
        JsonObject alt = alt(params);
        boolean set = "1".equals(params.get("is_default"));
        if (set) {
            for (JsonElement e : alts(loggedInUser(params))) e.getAsJsonObject().addProperty("isDefault", false);
        }
        alt.addProperty("isDefault", set);
        return JsonNull.INSTANCE;
    }

    private JsonArray alts(JsonObject user) {
        JsonObject all = data.getAsJsonObject("alts");
        String username = user.get("username").getAsString();
        if (!all.has(username)) all.add(username, new JsonArray());
        return all.getAsJsonArray(username);
    }

    private JsonObject alt(Map<String, String> params) throws Failure {
        JsonObject alt = findAlt(alts(loggedInUser(params)), params.getOrDefault("alt_username", ""));
        if (alt == null) throw new Failure("小号不存在");
        return alt;
    }

    private static JsonObject findAlt(JsonArray alts, String altUsername) {
        for (JsonElement e : alts) {
            if (altUsername.equals(e.getAsJsonObject().get("altUsername").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** The game's strategies of the type, numbered from 1, with the game's banner. */
    private JsonElement strategyList(Map<String, String> params) throws Failure {
        JsonObject game = byGame("strategies", params);
        JsonObject list = game.getAsJsonObject("lists").getAsJsonObject(params.getOrDefault("type", ""));
        JsonArray all = new JsonArray();
        int count = list == null ? 0 : list.get("count").getAsInt();
        for (int i = 1; i <= count; i++) {
            JsonArray titles = list.getAsJsonArray("titles");
            JsonObject row = new JsonObject();
            row.addProperty("id", String.valueOf(i));
            row.addProperty("type", "0");
            row.addProperty("title", titles.get((i - 1) % titles.size()).getAsString() + "（" + i + "）");
            row.addProperty("left", list.get("left").getAsString() + (1000 - i * 7));
            all.add(row);
        }
        JsonObject reply = page(all, params);
        reply.add("banner", game.get("banner").deepCopy());
        return reply;
    }

    /** The game's posts of one tagid, newest first, made from that tag's template. */
    private JsonElement communityPosts(Map<String, String> params) throws Failure {
        JsonObject counts = byGame("communityPosts", params);
        String tag = params.getOrDefault("tagid", "");
        JsonObject template = data.getAsJsonObject("postTemplates").getAsJsonObject(tag);
        int count = counts.has(tag) ? counts.get(tag).getAsInt() : 0;
        JsonArray users = data.getAsJsonArray("users");
        String[] provinces = {"广东", "浙江", "四川"};
        JsonArray all = new JsonArray();
        for (int i = count; i >= 1; i--) {
            JsonObject author = users.get(i % users.size()).getAsJsonObject();
            JsonObject post = new JsonObject();
            post.addProperty("id", tag + String.format("%03d", i));
            post.addProperty("tagid", tag);
            post.addProperty("title", template.get("title").getAsString().isEmpty() ? "" : template.get("title").getAsString() + " " + i);
            post.addProperty("content", template.get("content").getAsString());
            post.addProperty("time", String.valueOf(1714521600L + i * 3600L));
            post.add("user_icon", author.get("avatar"));
            post.add("user_nickname", author.get("nickname"));
            post.addProperty("user_community_count", String.valueOf(count));
            JsonObject ip = new JsonObject();
            ip.addProperty("province", provinces[i % provinces.length]);
            post.add("ip_location", ip);
            post.addProperty("like_count", String.valueOf(i * 3));
            post.addProperty("reply_count", String.valueOf(i % 5));
            post.add("reward_intergral_amount", template.get("reward"));
            post.addProperty("video", "");
            post.addProperty("video_img_url", "");
            JsonArray images = new JsonArray();
            if (i % 2 == 0) images.add(base + "files/banner.png");
            post.add("contentImageUrls", images);
            all.add(post);
        }
        JsonObject reply = page(all, params);
        reply.add("community_list", reply.remove("list"));
        return reply;
    }

    /** The player's IM account and whether they are in the game's group (tid only then). */
    private JsonElement chatMember(Map<String, String> params) throws Failure {
        JsonObject user = loggedInUser(params);
        JsonObject chat = chat(params);
        boolean joined = chat.getAsJsonArray("members").contains(user.get("username"));
        JsonObject info = new JsonObject();
        info.addProperty("imUrl", base + "files/im");
        info.addProperty("yx_account", "yx_" + user.get("username").getAsString());
        info.add("yx_token", user.get("yx_token"));
        info.addProperty("tid", joined ? chat.get("tid").getAsString() : "");
        info.addProperty("is_join_cluster", joined);
        return info;
    }

    private JsonElement chatJoin(Map<String, String> params) throws Failure {
        JsonObject user = loggedInUser(params);
        JsonObject chat = chat(params);
        JsonArray members = chat.getAsJsonArray("members");
        if (!members.contains(user.get("username"))) members.add(user.get("username"));
        JsonObject reply = new JsonObject();
        reply.add("tid", chat.get("tid"));
        return reply;
    }

    /** The announcements with the player's read state; the group gift code goes to each member once. */
    private JsonElement clusterInfo(Map<String, String> params) throws Failure {
        JsonObject user = loggedInUser(params);
        JsonObject chat = memberChat(user, params);
        JsonArray list = new JsonArray();
        for (JsonElement e : chat.getAsJsonArray("announcements")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("title", a.get("title"));
            item.add("content", a.get("content"));
            item.addProperty("is_read", a.getAsJsonArray("readBy").contains(user.get("username")));
            list.add(item);
        }
        JsonArray received = chat.getAsJsonArray("giftReceived");
        String code = "";
        if (!received.contains(user.get("username"))) {
            received.add(user.get("username"));
            code = chat.get("packPrefix").getAsString() + String.format("%04d", received.size());
        }
        JsonObject announcement = new JsonObject();
        announcement.add("list", list);
        JsonObject info = new JsonObject();
        info.add("tid", chat.get("tid"));
        info.addProperty("pack_serialcode", code);
        info.add("announcement", announcement);
        return info;
    }

    /** The group's latest 50 messages, oldest first. */
    private JsonElement clusterMsg(Map<String, String> params) throws Failure {
        JsonArray messages = memberChat(loggedInUser(params), params).getAsJsonArray("messages");
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, messages.size() - 50); i < messages.size(); i++) list.add(messages.get(i).deepCopy());
        JsonObject reply = new JsonObject();
        reply.add("list", list);
        return reply;
    }

    private JsonElement clusterSend(Map<String, String> params) throws Failure {
        JsonObject user = loggedInUser(params);
        JsonObject chat = memberChat(user, params);
        String body = params.getOrDefault("body", "").trim();
        if (body.isEmpty()) throw new Failure("请输入内容");
        JsonObject message = new JsonObject();
        message.addProperty("body", body);
        message.add("icon", user.get("avatar"));
        message.add("from_nick", user.get("nickname"));
        chat.getAsJsonArray("messages").add(message);
        return message.deepCopy();
    }

    private JsonObject chat(Map<String, String> params) throws Failure {
        JsonObject chats = data.getAsJsonObject("chat");
        String gameId = params.getOrDefault("gameid", "");
        if (!chats.has(gameId)) throw new Failure("该游戏暂未开放群聊");
        return chats.getAsJsonObject(gameId);
    }

    private JsonObject memberChat(JsonObject user, Map<String, String> params) throws Failure {
        JsonObject chat = chat(params);
        if (!chat.get("tid").getAsString().equals(params.getOrDefault("tid", ""))) throw new Failure("群聊不存在");
        if (!chat.getAsJsonArray("members").contains(user.get("username"))) throw new Failure("你还不是该群成员");
        return chat;
    }

    /** The game's entry in a by-game-id part of the data. */
    private JsonObject byGame(String part, Map<String, String> params) throws Failure {
        JsonObject byGame = data.getAsJsonObject(part);
        String gameId = params.getOrDefault("gameid", "");
        if (!byGame.has(gameId) || byGame.get(gameId).isJsonNull()) throw new Failure("游戏不存在");
        return byGame.getAsJsonObject(gameId);
    }

    /** One page (page, perPage; 1 and 20 when missing) of the rows with pagination{currentPage, perPage, totalCount}. */
    private static JsonObject page(JsonArray rows, Map<String, String> params) {
        int page = Math.max(1, number(params.get("page"), 1));
        int perPage = Math.max(1, number(params.get("perPage"), 20));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(rows.size(), page * perPage); i++) list.add(rows.get(i));
        JsonObject pagination = new JsonObject();
        pagination.addProperty("currentPage", page);
        pagination.addProperty("perPage", perPage);
        pagination.addProperty("totalCount", rows.size());
        JsonObject reply = new JsonObject();
        reply.add("list", list);
        reply.add("pagination", pagination);
        return reply;
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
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
                JsonElement answer;
                synchronized (this) {
                    answer = route.answer(params);
                }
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
