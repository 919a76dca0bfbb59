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
 * reading messages, small accounts, claiming gifts, mobile, password, real name) change the
 * loaded data, so the change lasts until stop().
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
    /** The verification code sent to each mobile, until used. */
    private final Map<String, String> codes = new HashMap<>();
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
        routes.put("sdk/user/mobile/code", this::mobileCode);
        routes.put("sdk/user/mobile/bind", this::mobileBind);
        routes.put("sdk/user/password", this::password);
        routes.put("sdk/user/realname", this::realName);
        routes.put("sdk/user/recharge/list", this::rechargeList);
        routes.put("sdk/message/list", this::messageList);
        routes.put("sdk/message/read", this::messageRead);
        routes.put("sdk/message/read_all", this::messageReadAll);
        routes.put("sdk/alt/list", this::altList);
        routes.put("sdk/alt/add", this::altAdd);
        routes.put("sdk/alt/rename", this::altRename);
        routes.put("sdk/alt/default", this::altDefault);
        routes.put("sdk/strategy/list", this::strategyList);
        routes.put("sdk/game/hot", params -> data.get("hotGames").deepCopy());
        routes.put("sdk/entry/details", this::entryDetails);
        routes.put("sdk/activity/list", params -> gamePage("activities", params).deepCopy());
        routes.put("sdk/server/open", this::serverOpenings);
        routes.put("sdk/trade/list", params -> gamePage("trades", params).deepCopy());
        routes.put("sdk/community/directory", params -> data.get("communityDirectory").deepCopy());
        routes.put("sdk/community/posts", this::communityPosts);
        routes.put("sdk/chat/member", this::chatMember);
        routes.put("sdk/chat/join", this::chatJoin);
        routes.put("sdk/chat/cluster/info", this::clusterInfo);
        routes.put("sdk/chat/cluster/msg", this::clusterMsg);
        routes.put("sdk/chat/cluster/send", this::clusterSend);
        routes.put("sdk/chat/cluster/members", this::clusterMembers);
        routes.put("sdk/chat/cluster/quit", this::clusterQuit);
        routes.put("sdk/gift/list", this::giftList);
        routes.put("sdk/gift/receive", this::giftReceive);
        routes.put("sdk/welfare/active", params -> byGame("welfare", params).get("active").deepCopy());
        routes.put("sdk/game/recommended", params -> byGame("welfare", params).getAsJsonObject("recommended").deepCopy());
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
            JsonElement tips = user.getAsJsonObject("cards").get(card.get("type").getAsString());
            card.addProperty("tips", tips == null ? "" : tips.getAsString());
        }
        JsonObject real = account("realNames").getAsJsonObject(user.get("username").getAsString());
        if (real != null) {
            mine.add("realName", real.get("realName"));
            mine.add("idCard", real.get("idCard"));
        }
        return mine;
    }

    // The account's mobile, password, real name and recharges: data under "account".

    private JsonObject account(String part) {
        return data.getAsJsonObject("account").getAsJsonObject(part);
    }

    /** Sends the stand-in's code (account.smsCode) to the mobile. */
    private JsonElement mobileCode(Map<String, String> params) throws Failure {
        loggedInUser(params);
        String mobile = params.getOrDefault("mobile", "");
        if (!mobile.matches("1\\d{10}")) throw new Failure("请输入正确的手机号");
        // No SMS goes out here: the code is the fixed account.smsCode from the loaded data, kept
        // for that mobile until a bind uses it. The request this answers, as ApiService describes
        // it, sends a verification code to the phone.
        codes.put(mobile, data.getAsJsonObject("account").get("smsCode").getAsString());
        return JsonNull.INSTANCE;
    }

    /** type "bind" binds the mobile to an account without one; "unbind" unbinds the bound mobile. */
    private JsonElement mobileBind(Map<String, String> params) throws Failure {
        JsonObject user = loggedInUser(params);
        String username = user.get("username").getAsString();
        String mobile = params.getOrDefault("mobile", "");
        JsonElement bound = account("mobiles").get(username);
        boolean bind = "bind".equals(params.get("type"));
        if (bind && bound != null) throw new Failure("该账号已绑定手机号");
        if (!bind && bound == null) throw new Failure("该账号未绑定手机号");
        if (!bind && !mobile.equals(bound.getAsString())) throw new Failure("手机号与绑定的不一致");
        if (!params.getOrDefault("code", "").equals(codes.get(mobile))) throw new Failure("验证码错误");
        codes.remove(mobile);
        if (bind) {
            account("mobiles").addProperty(username, mobile);
            user.addProperty("mobile", mobile.substring(0, 3) + "****" + mobile.substring(7));
        } else {
            account("mobiles").remove(username);
            user.addProperty("mobile", "");
        }
        return JsonNull.INSTANCE;
    }

    private JsonElement password(Map<String, String> params) throws Failure {
        String username = loggedInUser(params).get("username").getAsString();
        if (!params.getOrDefault("old_password", "").equals(account("passwords").get(username).getAsString())) {
            throw new Failure("原密码错误");
        }
        String password = params.getOrDefault("new_password", "");
        if (!password.matches("\\S{6,16}")) throw new Failure("新密码需为6-16位字符");
        account("passwords").addProperty(username, password);
        return JsonNull.INSTANCE;
    }

    /** Verifies the account once; the 我的 data then carries the masked name and ID number. */
    private JsonElement realName(Map<String, String> params) throws Failure {
        JsonObject user = loggedInUser(params);
        if (user.get("isRealName").getAsBoolean()) throw new Failure("该账号已实名认证");
        String name = params.getOrDefault("real_name", "").trim();
        String id = params.getOrDefault("id_card", "").trim().toUpperCase();
        // Only the form of the name (2 to 15 Chinese characters or ·) and of the 18-character ID
        // number is checked here. Nothing matches them against any identity record, so any
        // well-formed pair passes the first time.
        if (!name.matches("[\\u4e00-\\u9fa5·]{2,15}")) throw new Failure("请输入真实姓名");
        if (!id.matches("\\d{17}[\\dX]")) throw new Failure("请输入正确的身份证号");
        JsonObject real = new JsonObject();
        real.addProperty("realName", name.charAt(0) + "*".repeat(name.length() - 1));
        real.addProperty("idCard", id.substring(0, 4) + "**********" + id.substring(14));
        account("realNames").add(user.get("username").getAsString(), real);
        user.addProperty("isRealName", true);
        return JsonNull.INSTANCE;
    }

    /** The player's recharges, newest first, made from account.products in turn; order i is the i-th. */
    private JsonElement rechargeList(Map<String, String> params) throws Failure {
        JsonObject user = loggedInUser(params);
        JsonElement count = account("recharges").get(user.get("username").getAsString());
        JsonArray products = data.getAsJsonObject("account").getAsJsonArray("products");
        JsonArray all = new JsonArray();
        // The records are not read from payments made. They are built from account.products in
        // turn for a stored per-player count, with made-up order ids and times one day apart. For
        // a count of 3 with 2 products, the rows are MY00000003 (first product), MY00000002
        // (second) and MY00000001 (first), all marked 支付成功.
        for (int i = count == null ? 0 : count.getAsInt(); i >= 1; i--) {
            JsonObject row = products.get((i - 1) % products.size()).getAsJsonObject().deepCopy();
            row.addProperty("orderId", String.format("MY%08d", i));
            row.addProperty("time", 1714521600L + i * 86400L);
            row.addProperty("status", "支付成功");
            all.add(row);
        }
        return page(all, params);
    }

    /** The player's messages, newest first, made from the templates in turn; id i is the i-th. */
    private JsonElement messageList(Map<String, String> params) throws Failure {
        JsonObject user = loggedInUser(params);
        JsonArray templates = data.getAsJsonArray("messageTemplates");
        JsonArray all = new JsonArray();
        // The messages are not stored ones. They are built from messageTemplates for the player's
        // messageCount, so their titles and ids depend only on that count and the templates.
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

    /** The game's entry in a by-game-id part of activityPages. */
    private JsonElement gamePage(String part, Map<String, String> params) throws Failure {
        JsonElement page = data.getAsJsonObject("activityPages").getAsJsonObject(part).get(params.getOrDefault("gameid", ""));
        if (page == null) throw new Failure("游戏不存在");
        return page;
    }

    /** One entry by type (0 攻略, 4 活动, 5 资讯) and id: title, time, content. */
    private JsonElement entryDetails(Map<String, String> params) throws Failure {
        JsonObject pages = data.getAsJsonObject("activityPages");
        String type = params.getOrDefault("type", "");
        String id = params.getOrDefault("id", "");
        JsonObject entry = null;
        if ("0".equals(type)) {
            Map<String, String> all = new HashMap<>(params);
            all.put("type", "2");
            all.put("perPage", "1000");
            for (JsonElement e : ((JsonObject) strategyList(all)).getAsJsonArray("list")) {
                if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                    entry = pages.getAsJsonObject("strategyText").deepCopy();
                    entry.add("title", e.getAsJsonObject().get("title"));
                }
            }
        } else if ("4".equals(type)) {
            for (JsonElement group : gamePage("activities", params).getAsJsonObject().getAsJsonArray("list")) {
                for (JsonElement e : group.getAsJsonObject().getAsJsonArray("child")) {
                    JsonObject child = e.getAsJsonObject();
                    if (id.equals(child.get("id").getAsString())) {
                        entry = new JsonObject();
                        entry.add("title", child.get("title"));
                        entry.add("time", child.get("right"));
                        entry.add("content", child.get("content"));
                    }
                }
            }
        } else if ("5".equals(type) && pages.getAsJsonObject("news").has(id)) {
            entry = pages.getAsJsonObject("news").getAsJsonObject(id).deepCopy();
        }
        if (entry == null) throw new Failure("内容不存在");
        return entry;
    }

    /** The openings timed from the hour now (time in seconds, "0" when 不定时), and the recent games. */
    private JsonElement serverOpenings(Map<String, String> params) throws Failure {
        JsonObject reply = gamePage("openings", params).getAsJsonObject().deepCopy();
        long hour = System.currentTimeMillis() / 3600000 * 3600;
        for (JsonElement e : reply.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonElement in = item.remove("inHours");
            long time = in.isJsonNull() ? 0 : hour + in.getAsLong() * 3600;
            item.addProperty("time", String.valueOf(time));
            item.addProperty("content", time == 0 ? "" : new java.text.SimpleDateFormat("MM-dd HH:mm").format(time * 1000));
        }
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
        // Posts, authors, places, likes and replies are generated here from the tag's template and
        // the user list for a stored count, rather than read from anything a player wrote.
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
            int n = users.size(), r = i % n;
            // the author's own posts of this kind
            post.addProperty("user_community_count", String.valueOf(count / n + (r != 0 && r <= count % n ? 1 : 0)));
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

    /** The members' nicknames and avatars. */
    private JsonElement clusterMembers(Map<String, String> params) throws Failure {
        JsonArray members = memberChat(loggedInUser(params), params).getAsJsonArray("members");
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (!members.contains(user.get("username"))) continue;
            JsonObject member = new JsonObject();
            member.add("nickname", user.get("nickname"));
            member.add("avatar", user.get("avatar"));
            list.add(member);
        }
        return list;
    }

    private JsonElement clusterQuit(Map<String, String> params) throws Failure {
        JsonObject user = loggedInUser(params);
        memberChat(user, params).getAsJsonArray("members").remove(user.get("username"));
        return JsonNull.INSTANCE;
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

    /** The gift types, the gifts of group_id (the first type when empty) with the player's codes, the sign-in gifts. */
    private JsonElement giftList(Map<String, String> params) throws Failure {
        JsonObject user = loggedInUser(params);
        JsonObject welfare = byGame("welfare", params);
        JsonArray groups = welfare.getAsJsonArray("groups");
        String group = params.getOrDefault("group_id", "");
        if (group.isEmpty() && groups.size() > 0) group = groups.get(0).getAsJsonObject().get("id").getAsString();
        JsonArray list = new JsonArray();
        for (JsonElement e : welfare.getAsJsonArray("gifts")) {
            if (group.equals(e.getAsJsonObject().get("group").getAsString())) list.add(playerGift(welfare, user, e.getAsJsonObject()));
        }
        int signed = welfare.getAsJsonObject("signedDays").has(user.get("username").getAsString())
                ? welfare.getAsJsonObject("signedDays").get(user.get("username").getAsString()).getAsInt() : 0;
        JsonArray signGift = new JsonArray();
        for (JsonElement e : welfare.getAsJsonArray("signGift")) {
            JsonObject day = e.getAsJsonObject().deepCopy();
            day.addProperty("status", day.get("days").getAsInt() <= signed);
            signGift.add(day);
        }
        JsonObject reply = new JsonObject();
        reply.add("group", groups.deepCopy());
        reply.add("list", list);
        reply.add("signGift", signGift);
        return reply;
    }

    /** Gives the player the gift's next code, once: the count left goes down; none left is refused. */
    private JsonElement giftReceive(Map<String, String> params) throws Failure {
        JsonObject user = loggedInUser(params);
        JsonObject welfare = byGame("welfare", params);
        JsonObject gift = null;
        for (JsonElement e : welfare.getAsJsonArray("gifts")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(params.getOrDefault("gift_id", ""))) gift = e.getAsJsonObject();
        }
        if (gift == null) throw new Failure("礼包不存在");
        JsonObject codes = playerCodes(welfare, user);
        if (!codes.has(gift.get("id").getAsString())) {
            int remain = gift.get("remain").getAsInt();
            if (remain <= 0) throw new Failure("礼包已领完");
            gift.addProperty("remain", remain - 1);
            int given = gift.has("given") ? gift.get("given").getAsInt() + 1 : 1;
            gift.addProperty("given", given);
            codes.addProperty(gift.get("id").getAsString(), gift.get("codePrefix").getAsString() + String.format("%06d", given));
        }
        return playerGift(welfare, user, gift);
    }

    private JsonObject playerGift(JsonObject welfare, JsonObject user, JsonObject gift) {
        JsonObject copy = gift.deepCopy();
        copy.remove("codePrefix");
        copy.remove("given");
        JsonElement code = playerCodes(welfare, user).get(gift.get("id").getAsString());
        copy.addProperty("giftKey", code == null ? "" : code.getAsString());
        return copy;
    }

    private static JsonObject playerCodes(JsonObject welfare, JsonObject user) {
        JsonObject all = welfare.getAsJsonObject("codes");
        String username = user.get("username").getAsString();
        if (!all.has(username)) all.add(username, new JsonObject());
        return all.getAsJsonObject(username);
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
            if (account("pages").has(path)) {
                send(exchange, 200, "text/html; charset=utf-8", account("pages").get(path).getAsString().getBytes(StandardCharsets.UTF_8));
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
