/*
 * Stand-in for the app's own HTTP backend, which can't be had here: a small working server on a
 * loopback port with state in memory. It serves the settings node that the database stand-in
 * reads (Live_Video_Call.json, pointing the app at itself), the install event, registration,
 * the random partner (from partners.json), the chats with their auto-replies (from replies.txt)
 * and one placeholder image (avatar.png) for every image path.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class BackendServer {
    public static final String INSTALL_PATH = "Event/Install";

    private static BackendServer shared;

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final HttpServer http;
    private final List<Map<String, Object>> partners;
    private final List<String> replies;
    private final byte[] image;

    private final List<String> installs = new ArrayList<>();
    /** Chats by id, in the order they were made. */
    private final Map<String, Chat> chats = new LinkedHashMap<>();
    private final Map<String, Chat> chatOfMessage = new HashMap<>();
    private int nextId = 1;
    /** Prints each request when set. */
    public volatile boolean log;

    private static class Chat {
        final String id;
        final String user;
        final String partner;
        final List<Message> messages = new ArrayList<>();

        Chat(String id, String user, String partner) {
            this.id = id;
            this.user = user;
            this.partner = partner;
        }
    }

    private static class Message {
        String msg;
        String chat_id;
        String status;
        transient boolean read;
    }

    /** The one server of this process, started on first use. */
    public static synchronized BackendServer shared() throws IOException {
        if (shared == null) {
            shared = new BackendServer(0);
        }
        return shared;
    }

    public BackendServer(int port) throws IOException {
        partners = gson.fromJson(new String(resource("partners.json"), StandardCharsets.UTF_8),
                new TypeToken<List<Map<String, Object>>>() { }.getType());
        replies = Arrays.asList(new String(resource("replies.txt"), StandardCharsets.UTF_8).trim().split("\n"));
        image = resource("avatar.png");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/server/" + name)) {
            return in.readAllBytes();
        }
    }

    /** The base url, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The package names that sent the install event, one entry per event. */
    public synchronized List<String> installs() {
        return new ArrayList<>(installs);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (log) {
            System.out.println("Backend: " + exchange.getRequestMethod() + " /" + path);
        }
        try {
            if (path.startsWith("images/")) {
                send(exchange, 200, "image/png", image);
                return;
            }
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Object answer;
            synchronized (this) {
                answer = answer(path, form);
            }
            if (answer == null) {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object answer(String path, Map<String, String> form) {
        switch (path) {
            case "Live_Video_Call.json":
                return settings();
            case INSTALL_PATH:
                installs.add(form.get("package_name"));
                return reply("true", "Install recorded", null);
            case "Home/register":
                return register(form.get("name"));
            case "Home/Spin":
                return reply(true, "", List.of(partners.get(random.nextInt(partners.size()))));
            case "Chat/ChatAnswer":
                return chatAnswer(form.get("to_u_id"), form.get("from_u_id"), form.get("msg"));
            case "Chat/RefreshChat":
                return refreshChat(form.get("from_u_id"), form.get("to_u_id"));
            case "Chat/ChatList":
                return chatList(form.get("u_id"));
            case "Chat/StartAutoReplay":
                return autoReply(form.get("c_id"));
            default:
                return null;
        }
    }

    private Map<String, Object> settings() {
        Map<String, Object> node = new LinkedHashMap<>();
        node.put("url", url());
        node.put("event_url", url());
        node.put("install", INSTALL_PATH);
        node.put("fb_full", "local_interstitial");
        node.put("fb_banner", "local_banner");
        node.put("fb_native", "local_native");
        node.put("fb_native_banner", "local_native_banner");
        return node;
    }

    private Map<String, Object> register(String name) {
        if (name == null || name.trim().isEmpty()) {
            return reply(false, "Please enter a valid name", null);
        }
        String id = String.valueOf(nextId++);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("u_id", id);
        user.put("name", name);
        return reply(true, "Registered", user);
    }

    private Chat chat(String user, String partner, boolean make) {
        for (Chat chat : chats.values()) {
            if (chat.user.equals(user) && chat.partner.equals(partner)) {
                return chat;
            }
        }
        if (!make) {
            return null;
        }
        Chat chat = new Chat(String.valueOf(nextId++), user, partner);
        chats.put(chat.id, chat);
        return chat;
    }

    private Message add(Chat chat, String text, String status) {
        Message message = new Message();
        message.msg = text;
        message.chat_id = String.valueOf(nextId++);
        message.status = status;
        chat.messages.add(message);
        chatOfMessage.put(message.chat_id, chat);
        return message;
    }

    private Map<String, Object> chatAnswer(String user, String partner, String text) {
        if (user == null || partner == null || text == null) {
            return reply(false, "Missing user, partner or message", null);
        }
        return reply(true, "", add(chat(user, partner, true), text, "0"));
    }

    private Map<String, Object> refreshChat(String user, String partner) {
        Chat chat = chat(String.valueOf(user), String.valueOf(partner), false);
        List<Message> messages = chat == null ? List.of() : chat.messages;
        messages.forEach(m -> m.read = true);
        return reply(true, "", messages);
    }

    private Map<String, Object> chatList(String user) {
        List<Map<String, Object>> contacts = new ArrayList<>();
        for (Chat chat : chats.values()) {
            if (!chat.user.equals(user)) {
                continue;
            }
            Map<String, Object> partner = partner(chat.partner);
            Map<String, Object> contact = new LinkedHashMap<>();
            contact.put("u_id", chat.partner);
            contact.put("c_id", chat.id);
            contact.put("name", partner.get("name"));
            contact.put("p_image", partner.get("Profile_img_url"));
            contact.put("online", partner.get("online"));
            contact.put("call_status", partner.get("call_status"));
            contact.put("coin_gyic_", partner.get("coin_call"));
            contact.put("Msg", chat.messages);
            contact.put("count", String.valueOf(chat.messages.stream().filter(m -> m.status.equals("1") && !m.read).count()));
            contact.put("g_status", partner.get("g_status"));
            contacts.add(contact);
        }
        return contacts.isEmpty() ? reply(false, "No chats found", null) : reply(true, "", contacts);
    }

    private Map<String, Object> partner(String id) {
        for (Map<String, Object> partner : partners) {
            if (partner.get("from_u_id").equals(id)) {
                return partner;
            }
        }
        Map<String, Object> unknown = new HashMap<>();
        unknown.put("name", "User " + id);
        unknown.put("online", "0");
        return unknown;
    }

    private Map<String, Object> autoReply(String messageId) {
        Chat chat = chatOfMessage.get(messageId);
        if (chat == null) {
            return reply("false", "Unknown message", null);
        }
        add(chat, replies.get(random.nextInt(replies.size())), "1");
        return reply("true", "Auto reply sent", null);
    }

    private static Map<String, Object> reply(Object flag, String message, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("flag", flag);
        reply.put("message", message);
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
