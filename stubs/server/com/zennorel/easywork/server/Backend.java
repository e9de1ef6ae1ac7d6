// Stand-in for the app's backend, which cannot be had: a small in-memory HTTP server on this
// machine that answers the app's Api calls for real, from what was stored and from the request.
// Each part of the app registers its calls in a class of its own beside this one.
package com.zennorel.easywork.server;

import com.google.gson.Gson;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Calls arrive as {@code <base>/<name>} with form or query fields and the user's token in the
 * {@code token} header; answers are {@code {"errorCode":0,"errorMsg":"...","result":...}}. Data
 * lives in tables of rows (maps, keyed by the field names the app's beans read), each row with an
 * {@code id} and a {@code create_time} in seconds.
 * <p>
 * Tables that several parts share: {@code users} (one row a user: the fields of LoginBean and
 * PersonalBean, with account, password and token), and {@code work}, which holds job posts (type 1,
 * made by releaseRecruitment) and job cards (type 2, made by identifyEdit) in one id sequence, so
 * that a call naming only an id (getPhone's content_id) finds either. A work row has
 * {@code user_id}, its owner, {@code type}, and its fields under the names the beans read: a post
 * those of OtherDetailBean (content, province, city, area, addr, lat, lng, items_id, images, phone,
 * status), a card those of MyJobCardBean.IdentifyBean (name, sex, nation, birthdate, constitute_id,
 * constitute, self_introduction, expect_addr, items_id, ...). Other shared tables, each row with the
 * {@code user_id} it belongs to: {@code project} and {@code skill} (a card's projects and
 * certificates: the fields of ProjectBean and SkillBean), {@code collect} (a favourite:
 * {@code mold} "work" for a post or "identify" for a card, {@code goal_id}), {@code views} (who
 * opened which post or card: the viewer's user_id, mold, goal_id), and {@code records} (each change
 * of a user's balance or points, as MyWalletBean lists them: {@code table} 1 balance or 2 points,
 * {@code mold} "in" or "out", title, money).
 */
public class Backend {

    /** One call's handling: answers its result, or throws a {@link Refusal}. */
    public interface Endpoint {
        Object handle(Call call) throws Refusal;
    }

    /** An answer that is sent as it is, not wrapped in the envelope. */
    public static class Raw {
        final Object body;

        public Raw(Object body) {
            this.body = body;
        }
    }

    public static class Refusal extends Exception {
        final int code;

        public Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A request: its fields, its file if any, and the user its token names (or null). */
    public static class Call {
        public final Map<String, String> params = new HashMap<>();
        public Map<String, Object> user;
        public byte[] file;
        public String fileName;

        public String str(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }

        public int num(String key, int otherwise) {
            try {
                return Integer.parseInt(str(key).trim());
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        public Map<String, Object> needUser() throws Refusal {
            if (user == null) {
                throw new Refusal(401, "登录已失效，请重新登录");
            }
            return user;
        }
    }

    private static Backend shared;

    public final Gson gson = new Gson();
    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    public Backend(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        on("public/upfile", this::upload);
        Accounts.register(this);
        Activities.register(this);
        Jobs.register(this);
        Places.register(this);
        Workers.register(this);
        Personal.register(this);
        Wallet.register(this);
        Circle.register(this);
        http.start();
    }

    /** The server the tests share: started once, on a free port. */
    public static synchronized Backend shared() throws IOException {
        if (shared == null) {
            shared = new Backend(0);
        }
        return shared;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    public void on(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    public Endpoint endpoint(String name) {
        return endpoints.get(name);
    }

    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Stores the row under the next id of its table. */
    public synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
        int id = lastIds.merge(table, 1, Integer::sum);
        row.put("id", id);
        row.putIfAbsent("create_time", System.currentTimeMillis() / 1000);
        table(table).add(row);
        return row;
    }

    /** The first row whose field equals the value, compared as text; null when none does. */
    public synchronized Map<String, Object> find(String table, String field, Object value) {
        for (Map<String, Object> row : table(table)) {
            if (String.valueOf(row.get(field)).equals(String.valueOf(value))) {
                return row;
            }
        }
        return null;
    }

    public static Map<String, Object> row(Object... pairs) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        return row;
    }

    private Object upload(Call call) throws Refusal {
        if (call.file == null) {
            throw new Refusal(1, "没有上传文件");
        }
        String name = UUID.randomUUID() + "-" + call.fileName;
        files.put(name, call.file);
        Map<String, Object> stored = insert("files", row("filepath", baseUrl() + "files/" + name));
        return row("id", stored.get("id") + "", "filepath", stored.get("filepath"));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/api/".length());
        byte[] body = readAll(exchange.getRequestBody());
        if (name.startsWith("files/")) {
            byte[] file = files.get(name.substring("files/".length()));
            send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
            return;
        }
        Call call = new Call();
        parseForm(exchange.getRequestURI().getRawQuery(), call.params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()), call);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), call.params);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        Object result = null;
        synchronized (this) {
            String token = exchange.getRequestHeaders().getFirst("token");
            call.user = token == null || token.isEmpty() ? null : find("users", "token", token);
            Endpoint endpoint = endpoints.get(name);
            try {
                if (endpoint == null) {
                    throw new Refusal(404, "没有这个接口: " + name);
                }
                result = endpoint.handle(call);
                answer.put("errorCode", 0);
                answer.put("errorMsg", "成功");
                answer.put("result", result);
            } catch (Refusal refusal) {
                answer.put("errorCode", refusal.code);
                answer.put("errorMsg", refusal.getMessage());
            }
        }
        send(exchange, 200, gson.toJson(result instanceof Raw ? ((Raw) result).body : answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Reads the parts of a multipart body: the part named "file" is the upload, others are fields. */
    private static void parseMultipart(byte[] body, String boundary, Call call) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, part.length() - 2);
            String field = between(head, "name=\"");
            if ("file".equals(field)) {
                call.fileName = between(head, "filename=\"");
                call.file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else if (field != null) {
                call.params.put(field, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String text, String start) {
        int from = text.indexOf(start);
        return from < 0 ? null : text.substring(from + start.length(), text.indexOf('"', from + start.length()));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
