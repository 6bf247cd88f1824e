/*
 * Stand-in for the backend's user/auth service, its realtime content store and the push (FCM)
 * endpoint (none of them can be had here). It works over the "users", "group_messages" and
 * "private_chats" of the data file that BackendServer loads, kept in memory while it runs.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stub.server.BackendServer.gson;
import static stub.server.BackendServer.path;
import static stub.server.BackendServer.query;
import static stub.server.BackendServer.reply;
import static stub.server.BackendServer.send;
import static stub.server.BackendServer.single;
import static stub.server.BackendServer.string;

/**
 * API answers are {status, msg, datas} (200 ok, 400 bad input, 401 unknown session, 404 not
 * found). Every write to the content store adds an event {seq, topic, op, value} to its change
 * feed; topics are messages/&lt;conversation&gt;, typing, chat/&lt;chat id&gt; and chats/&lt;user id&gt;.
 */
public final class UserStore {
    private final JsonObject data;
    private final JsonArray users;
    private final Map<String, List<JsonObject>> conversations = new HashMap<>();
    private final Map<String, JsonObject> chats = new LinkedHashMap<>();
    private final List<JsonObject> changes = new ArrayList<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final JsonArray pushes = new JsonArray();
    private long seq;
    private long keys;
    private long typing;

    private UserStore(JsonObject data) {
        this.data = data;
        users = data.has("users") ? data.getAsJsonArray("users") : new JsonArray();
        conversations.put("group", new ArrayList<>());
        if (data.has("group_messages")) {
            for (JsonElement message : data.getAsJsonArray("group_messages")) {
                addMessage("group", message.getAsJsonObject().deepCopy());
            }
        }
        if (data.has("private_chats")) {
            for (JsonElement element : data.getAsJsonArray("private_chats")) {
                JsonObject given = element.getAsJsonObject();
                JsonObject chat = newChat(given.getAsJsonObject("user1"), given.getAsJsonObject("user2"));
                chats.put(chat.get("id").getAsString(), chat);
                conversations.put("private/" + chat.get("id").getAsString(), new ArrayList<>());
                if (given.has("messages")) {
                    for (JsonElement message : given.getAsJsonArray("messages")) {
                        chat.add("last", last(addMessage("private/" + chat.get("id").getAsString(), message.getAsJsonObject().deepCopy())));
                    }
                }
            }
        }
    }

    public static void register(HttpServer server, JsonObject data) {
        UserStore store = new UserStore(data);
        server.createContext("/api/user", store::user);
        server.createContext("/api/chat", store::chatApi);
        server.createContext("/api/chats", store::chatList);
        server.createContext("/avatars", store::avatar);
        server.createContext("/content", store::content);
        server.createContext("/fcm", store::fcm);
    }

    // POST api/user/{signin|update|avatar|logout|info|block}
    private void user(HttpExchange exchange) throws IOException {
        String action = path(exchange).substring("api/user/".length());
        Map<String, String> query = query(exchange);
        byte[] body = exchange.getRequestBody().readAllBytes();
        synchronized (data) {
            if (action.equals("avatar")) {
                JsonObject user = session(query.get("token"));
                if (user == null || user.get("id").getAsLong() != Long.parseLong(query.getOrDefault("id", "0"))) {
                    send(exchange, 401, "unknown session", null);
                } else if (body.length == 0) {
                    send(exchange, 400, "no image", null);
                } else {
                    String name = "avatar_" + user.get("id").getAsLong() + "_" + (++keys) + ".jpg";
                    avatars.put(name, body);
                    user.addProperty("img", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/avatars/" + name);
                    send(exchange, 200, "avatar saved", single(self(user)));
                }
                return;
            }
            JsonObject input = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            if (action.equals("signin")) {
                signIn(exchange, input);
                return;
            }
            JsonObject user = session(string(input, "token"));
            if (user == null || (input.has("id") && input.get("id").getAsLong() != user.get("id").getAsLong())) {
                send(exchange, 401, "unknown session", null);
            } else if (action.equals("update")) {
                for (String[] field : new String[][]{{"name", "name"}, {"avatar", "img"}, {"pushToken", "pushToken"}}) {
                    if (!string(input, field[0]).isEmpty()) {
                        user.addProperty(field[1], string(input, field[0]));
                    }
                }
                send(exchange, 200, "profile saved", single(self(user)));
            } else if (action.equals("logout")) {
                user.remove("token");
                user.remove("pushToken");
                send(exchange, 200, "signed out", null);
            } else if (action.equals("info") || action.equals("block")) {
                JsonObject target = userById(input.get("userId").getAsLong());
                if (target == null) {
                    send(exchange, 404, "user not found", null);
                } else if (action.equals("info")) {
                    send(exchange, 200, "ok", single(seenBy(target, user, input.has("timeout") ? input.get("timeout").getAsLong() : 0)));
                } else {
                    block(exchange, user, target, input.get("block").getAsInt());
                }
            } else {
                send(exchange, 404, "no such endpoint", null);
            }
        }
    }

    /** Finds the account by e-mail or opens a new one, and starts a session. */
    private void signIn(HttpExchange exchange, JsonObject input) throws IOException {
        String email = string(input, "email");
        if (email.isEmpty()) {
            send(exchange, 400, "no e-mail", null);
            return;
        }
        JsonObject user = null;
        long maxId = 0;
        for (JsonElement element : users) {
            maxId = Math.max(maxId, element.getAsJsonObject().get("id").getAsLong());
            if (string(element.getAsJsonObject(), "email").equalsIgnoreCase(email)) {
                user = element.getAsJsonObject();
            }
        }
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", maxId + 1);
            user.addProperty("name", string(input, "name"));
            user.addProperty("email", email);
            user.addProperty("img", string(input, "photoUrl"));
            users.add(user);
        }
        user.addProperty("token", UUID.randomUUID().toString());
        if (!string(input, "pushToken").isEmpty()) {
            user.addProperty("pushToken", string(input, "pushToken"));
        }
        user.addProperty("version", string(input, "version"));
        user.addProperty("lastActive", System.currentTimeMillis());
        send(exchange, 200, "signed in", single(self(user)));
    }

    /** Records the block flag and applies it to the blocker's side of their private chat. */
    private void block(HttpExchange exchange, JsonObject user, JsonObject target, int block) throws IOException {
        JsonArray blocked = user.has("blocked") ? user.getAsJsonArray("blocked") : new JsonArray();
        blocked.remove(target.get("id"));
        if (block == 1) {
            blocked.add(target.get("id"));
        }
        user.add("blocked", blocked);
        JsonObject chat = chats.get(chatId(user.get("id").getAsLong(), target.get("id").getAsLong()));
        if (chat != null) {
            member(chat, user.get("id").getAsLong()).addProperty("block", block);
            chatChanged(chat);
        }
        send(exchange, 200, block == 1 ? "user blocked" : "user unblocked", null);
    }

    // POST api/chat/send?token=&conv= : a message from the session's user to a conversation
    private void chatApi(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        JsonObject message = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        synchronized (data) {
            JsonObject user = session(query.get("token"));
            String conv = query.getOrDefault("conv", "");
            JsonObject chat = conv.startsWith("private/") ? chats.get(conv.substring("private/".length())) : null;
            if (!path(exchange).equals("api/chat/send")) {
                send(exchange, 404, "no such endpoint", null);
            } else if (user == null) {
                send(exchange, 401, "unknown session", null);
            } else if (!conv.equals("group") && (chat == null || member(chat, user.get("id").getAsLong()) == null)) {
                send(exchange, 404, "no such chat", null);
            } else if (string(message, "msg").isEmpty()) {
                send(exchange, 400, "empty message", null);
            } else {
                message.add("uid", user.get("id"));
                message.add("name", user.get("name"));
                JsonObject stored = addMessage(conv, message);
                event("messages/" + conv, "added", stored);
                if (chat != null) {
                    chat.add("last", last(stored));
                    chatChanged(chat);
                }
                user.addProperty("lastActive", System.currentTimeMillis());
                send(exchange, 200, "sent", single(stored));
            }
        }
    }

    // GET api/chats?id=&token= : the user's private chats, newest message first
    private void chatList(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        synchronized (data) {
            JsonObject user = session(query.get("token"));
            if (user == null || !user.get("id").getAsString().equals(query.get("id"))) {
                send(exchange, 401, "unknown session", null);
                return;
            }
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject chat : chats.values()) {
                if (member(chat, user.get("id").getAsLong()) != null) {
                    mine.add(chat);
                }
            }
            mine.sort((a, b) -> Long.compare(time(b), time(a)));
            JsonArray datas = new JsonArray();
            mine.forEach(datas::add);
            send(exchange, 200, "ok", datas);
        }
    }

    // GET avatars/{name}
    private void avatar(HttpExchange exchange) throws IOException {
        byte[] image;
        synchronized (data) {
            image = avatars.get(path(exchange).substring("avatars/".length()));
        }
        if (image == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, image.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(image);
        }
    }

    // The realtime content store: content/{messages|seen|typing|chat|chat/state|chat/seen|user|changes}
    private void content(HttpExchange exchange) throws IOException {
        String node = path(exchange).substring("content/".length());
        Map<String, String> query = query(exchange);
        boolean post = exchange.getRequestMethod().equals("POST");
        JsonObject input = post ? JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject() : null;
        synchronized (data) {
            JsonObject answer = new JsonObject();
            if (node.equals("messages")) {
                List<JsonObject> messages = conversations.getOrDefault(query.get("conv"), new ArrayList<>());
                String before = query.get("before");
                int end = messages.size();
                while (before != null && end > 0 && string(messages.get(end - 1), "key").compareTo(before) >= 0) {
                    end--;
                }
                JsonArray items = new JsonArray();
                messages.subList(Math.max(0, end - Integer.parseInt(query.getOrDefault("limit", "30"))), end).forEach(items::add);
                answer.add("items", items);
            } else if (node.equals("seen") && post) {
                for (JsonObject message : conversations.getOrDefault(string(input, "conv"), new ArrayList<>())) {
                    if (string(message, "key").equals(string(input, "key")) && message.get("status").getAsInt() == 0) {
                        message.addProperty("status", 1);
                        event("messages/" + string(input, "conv"), "changed", message);
                    }
                }
            } else if (node.equals("typing")) {
                if (post) {
                    typing = input.get("id").getAsLong();
                    event("typing", "changed", gson.toJsonTree(typing));
                }
                answer.addProperty("value", typing);
            } else if (node.equals("chat")) {
                JsonObject chat = post ? createChat(input) : chats.get(query.get("id"));
                if (post && chat == null) {
                    send(exchange, 400, "bad chat", null);
                    return;
                }
                answer.add("value", chat == null ? JsonNull.INSTANCE : chat);
            } else if ((node.equals("chat/state") || node.equals("chat/seen")) && post) {
                JsonObject chat = chats.get(string(input, "id"));
                if (chat != null && node.equals("chat/state") && member(chat, input.get("uid").getAsLong()) != null) {
                    member(chat, input.get("uid").getAsLong()).add("action", input.get("action"));
                    touch(input.get("uid").getAsLong());
                    chatChanged(chat);
                } else if (chat != null && node.equals("chat/seen") && chat.has("last")) {
                    chat.getAsJsonObject("last").addProperty("status", 1);
                    chatChanged(chat);
                }
            } else if (node.equals("user") && post) {
                String field = string(input, "field");
                if (!field.equals("name") && !field.equals("img") && !field.equals("action")) {
                    send(exchange, 400, "not a user field", null);
                    return;
                }
                for (JsonObject chat : chats.values()) {
                    JsonObject member = member(chat, input.get("id").getAsLong());
                    if (member != null) {
                        member.add(field, input.get("value"));
                        chatChanged(chat);
                    }
                }
            } else if (node.equals("changes")) {
                long since = Long.parseLong(query.getOrDefault("since", "-1"));
                JsonArray events = new JsonArray();
                for (JsonObject change : changes) {
                    if (since >= 0 && change.get("seq").getAsLong() > since && string(change, "topic").equals(query.get("topic"))) {
                        events.add(change);
                    }
                }
                answer.add("events", events);
            } else {
                send(exchange, 404, "no such node", null);
                return;
            }
            answer.addProperty("seq", seq);
            reply(exchange, 200, answer);
        }
    }

    // POST fcm/send records the push message; GET fcm/sent gives the record back.
    private void fcm(HttpExchange exchange) throws IOException {
        String action = path(exchange);
        synchronized (data) {
            // fcm/sent has no counterpart in FCM; it returns every message recorded by fcm/send
            // since the server started, in the order they were sent.
            if (action.equals("fcm/sent")) {
                reply(exchange, 200, pushes);
                return;
            }
            JsonObject message = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            // Any non-empty "to" is accepted here, whereas FCM reports an unknown or stale
            // registration token as a per-message error such as InvalidRegistration or
            // NotRegistered.
            if (!action.equals("fcm/send") || string(message, "to").isEmpty()) {
                reply(exchange, 400, gson.toJsonTree(Map.of("error", "no registration token")));
                return;
            }
            // FCM rejects a send whose Authorization header lacks a valid server key; this stub
            // accepts any value, including none, and only copies it into the recorded message.
            message.addProperty("authorization", exchange.getRequestHeaders().getFirst("Authorization"));
            message.addProperty("id", "push-" + (pushes.size() + 1));
            // Nothing is delivered to a device: the message is only kept in pushes. The answer is
            // just {value: id}, not FCM's response with success and failure counts and per-token
            // results.
            pushes.add(message);
            JsonObject result = new JsonObject();
            result.add("value", message.get("id"));
            reply(exchange, 200, result);
        }
    }

    /** Creates the chat of the two members unless it exists; the members' block flags come from the users. */
    private JsonObject createChat(JsonObject input) {
        if (!input.has("user1") || !input.has("user2")) {
            return null;
        }
        JsonObject chat = newChat(input.getAsJsonObject("user1"), input.getAsJsonObject("user2"));
        String id = chat.get("id").getAsString();
        if (chats.containsKey(id)) {
            return chats.get(id);
        }
        if (input.has("last") && !input.get("last").isJsonNull()) {
            chat.add("last", input.get("last"));
        }
        chats.put(id, chat);
        conversations.put("private/" + id, new ArrayList<>());
        chatChanged(chat);
        return chat;
    }

    private JsonObject newChat(JsonObject first, JsonObject second) {
        boolean ordered = first.get("id").getAsLong() < second.get("id").getAsLong();
        JsonObject chat = new JsonObject();
        chat.addProperty("id", chatId(first.get("id").getAsLong(), second.get("id").getAsLong()));
        chat.add("user1", chatUser(ordered ? first : second, ordered ? second : first));
        chat.add("user2", chatUser(ordered ? second : first, ordered ? first : second));
        return chat;
    }

    private JsonObject chatUser(JsonObject given, JsonObject other) {
        JsonObject user = userById(given.get("id").getAsLong());
        JsonObject member = new JsonObject();
        member.add("id", given.get("id"));
        member.addProperty("name", user != null ? string(user, "name") : string(given, "name"));
        member.addProperty("img", user != null ? string(user, "img") : string(given, "img"));
        member.addProperty("block", user != null && user.has("blocked") && user.getAsJsonArray("blocked").contains(other.get("id")) ? 1 : 0);
        member.addProperty("action", given.has("action") ? given.get("action").getAsInt() : 0);
        return member;
    }

    /** Another user as the viewer sees them. */
    private JsonObject seenBy(JsonObject target, JsonObject viewer, long timeout) {
        long id = target.get("id").getAsLong();
        boolean blocked = viewer.has("blocked") && viewer.getAsJsonArray("blocked").contains(target.get("id"));
        boolean online = target.has("token") && (timeout <= 0 || System.currentTimeMillis() - time(target, "lastActive") <= timeout);
        JsonObject chat = chats.get(chatId(viewer.get("id").getAsLong(), id));
        JsonObject model = new JsonObject();
        model.addProperty("id", id);
        model.addProperty("name", string(target, "name"));
        model.addProperty("img", string(target, "img"));
        model.addProperty("artWork", string(target, "img"));
        model.addProperty("pushToken", string(target, "pushToken"));
        model.addProperty("isBlock", blocked ? 1 : 0);
        model.addProperty("userStatus", id == viewer.get("id").getAsLong() ? 4 : blocked ? 3 : online ? 1 : 0);
        model.addProperty("chatUserAction", chat != null ? member(chat, id).get("action").getAsInt() : 0);
        return model;
    }

    /** The signed-in user as sign-in and profile answers give it. */
    private static JsonObject self(JsonObject user) {
        JsonObject model = new JsonObject();
        for (String key : new String[]{"id", "name", "email", "img", "token", "pushToken"}) {
            if (user.has(key)) {
                model.add(key, user.get(key));
            }
        }
        return model;
    }

    private JsonObject addMessage(String conv, JsonObject message) {
        message.addProperty("key", String.format("m%012d", ++keys));
        if (!message.has("status")) {
            message.addProperty("status", 0);
        }
        if (!message.has("name")) {
            JsonObject user = userById(message.get("uid").getAsLong());
            message.addProperty("name", user != null ? string(user, "name") : "");
        }
        conversations.get(conv).add(message);
        return message;
    }

    private static JsonObject last(JsonObject message) {
        JsonObject last = new JsonObject();
        for (String key : new String[]{"uid", "msg", "time", "status"}) {
            last.add(key, message.get(key));
        }
        return last;
    }

    private void chatChanged(JsonObject chat) {
        event("chat/" + string(chat, "id"), "changed", chat);
        event("chats/" + chat.getAsJsonObject("user1").get("id").getAsLong(), "changed", chat);
        event("chats/" + chat.getAsJsonObject("user2").get("id").getAsLong(), "changed", chat);
    }

    private void event(String topic, String op, JsonElement value) {
        JsonObject change = new JsonObject();
        change.addProperty("seq", ++seq);
        change.addProperty("topic", topic);
        change.addProperty("op", op);
        change.add("value", value.deepCopy());
        changes.add(change);
    }

    private void touch(long userId) {
        JsonObject user = userById(userId);
        if (user != null) {
            user.addProperty("lastActive", System.currentTimeMillis());
        }
    }

    private JsonObject session(String token) {
        for (JsonElement element : users) {
            JsonObject user = element.getAsJsonObject();
            if (token != null && !token.isEmpty() && token.equals(string(user, "token"))) {
                user.addProperty("lastActive", System.currentTimeMillis());
                return user;
            }
        }
        return null;
    }

    private JsonObject userById(long id) {
        for (JsonElement element : users) {
            if (element.getAsJsonObject().get("id").getAsLong() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject member(JsonObject chat, long userId) {
        for (String key : new String[]{"user1", "user2"}) {
            if (chat.getAsJsonObject(key).get("id").getAsLong() == userId) {
                return chat.getAsJsonObject(key);
            }
        }
        return null;
    }

    private static String chatId(long a, long b) {
        return Math.min(a, b) + "_" + Math.max(a, b);
    }

    private static long time(JsonObject chat) {
        return chat.has("last") ? time(chat.getAsJsonObject("last"), "time") : 0;
    }

    private static long time(JsonObject item, String key) {
        return item.has(key) ? item.get(key).getAsLong() : 0;
    }
}
