// Stands in for the app's two servers, which can't be had here: the API server (port 8090, paths
// under /zyj-api/) and the stock-data server (port 8082, the .php paths and /news/newslive.php).
// This file is the HTTP plumbing and routing; answers come from UserApi, StockApi and Pages over
// the seed data in seed/*.json (see Store).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class StubServer {
    static final String HOST = System.getProperty("zyj.server", "127.0.0.1");
    static final int API_PORT = 8090, STOCK_PORT = 8082;
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** All state is touched under this lock, one request at a time. */
    static final Object LOCK = new Object();

    interface Handler { Reply handle(Req r) throws Exception; }
    interface UserHandler { Reply handle(Req r, Store.User u) throws Exception; }

    static final Map<String, Handler> API = new HashMap<>(), STOCK = new HashMap<>();
    private static boolean started;

    private StubServer() {}

    /** Loads the seed and binds both ports on the zyj.server address, 127.0.0.1 by default (daemon threads). Calling it again does nothing. */
    public static synchronized void start() {
        if (started) return;
        try {
            Store.load();
            UserApi.register(API);
            StockApi.register(API, STOCK);
            Pages.register(API);
            bind(API_PORT, API);
            bind(STOCK_PORT, STOCK);
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot start", e);
        }
        started = true;
        System.out.println("stub server on " + HOST + ":" + API_PORT + " and " + HOST + ":" + STOCK_PORT);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        new CountDownLatch(1).await();
    }

    /** The last SMS code made for this account (also printed on the console), or null. */
    public static String smsCode(String account) {
        synchronized (LOCK) {
            return Store.smsCodes.get(account);
        }
    }

    /** Sets an api/sys/attribute value, e.g. appVersionCode for the update check. */
    public static void setAttribute(String key, String value) {
        synchronized (LOCK) {
            Store.Attr a = Store.attributes.computeIfAbsent(key, k -> new Store.Attr(k, "", ""));
            a.value = value;
        }
    }

    /** Takes the banners down (api/banner then answers an empty list) or puts them back up. */
    public static void bannersUp(boolean up) {
        synchronized (LOCK) {
            Store.bannersUp = up;
        }
    }

    /** Publishes n more articles of the type (copies of its newest one under new ids, a minute apart before it); returns their ids. */
    public static List<Integer> publish(int typeId, int n) {
        synchronized (LOCK) {
            Store.Article newest = null;
            for (Store.Article a : UserApi.newestFirst()) if (newest == null && a.typeId == typeId) newest = a;
            List<Integer> ids = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                Store.Article a = new Store.Article();
                a.id = Collections.max(Store.articles.keySet()) + 1;
                a.typeId = typeId;
                a.title = newest.title + " " + (i + 1);
                a.author = newest.author;
                a.content = newest.content;
                a.publishTime = newest.publishTime - (i + 1) * 60_000L;
                Store.articles.put(a.id, a);
                ids.add(a.id);
            }
            return ids;
        }
    }

    /** Takes published articles down again. */
    public static void unpublish(List<Integer> ids) {
        synchronized (LOCK) {
            Store.articles.keySet().removeAll(ids);
        }
    }

    /** Runs r while the server holds back its answers: requests made meanwhile are answered after r returns. */
    public static void holdingAnswers(Runnable r) {
        synchronized (LOCK) {
            r.run();
        }
    }

    private static void bind(int port, Map<String, Handler> routes) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(HOST, port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-" + port);
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", ex -> serve(ex, port, routes));
        // The dispatcher thread takes the daemon flag of the thread that starts it.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void serve(HttpExchange ex, int port, Map<String, Handler> routes) throws IOException {
        Reply reply;
        try {
            Req r = new Req(ex);
            System.out.println(":" + port + " " + r.method + " " + r.path);
            String key = r.path.startsWith("/zyj-api/") ? r.path.substring(9) : r.path.substring(1);
            Handler h = routes.get(key);
            if (h == null && port == API_PORT && key.startsWith("img/")) h = routes.get("img/");
            synchronized (LOCK) {
                reply = h == null ? new Reply(404, "text/plain; charset=utf-8", bytes("not found: " + r.path)) : h.handle(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain; charset=utf-8", bytes(String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    // ---- replies ----

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static Reply json(int status, Object o) {
        return new Reply(status, "application/json; charset=utf-8", bytes(GSON.toJson(o)));
    }

    /** The API envelope {code, msg, data}. */
    static Reply env(int code, String msg, Object data) {
        return json(200, map("code", code, "msg", msg, "data", data));
    }

    static Reply ok(Object data) {
        return env(0, "成功", data);
    }

    static Reply ok(String msg, Object data) {
        return env(0, msg, data);
    }

    static Reply fail(String msg) {
        return env(1, msg, false);
    }

    static Reply expired() {
        return env(999, "登录过期，请重新登录", false);
    }

    /** Wraps a handler that needs a valid userId + token; otherwise code 999. */
    static Handler login(UserHandler h) {
        return r -> {
            Store.User u = r.user();
            return u == null ? expired() : h.handle(r, u);
        };
    }

    /** The stock-data envelope {success, data}. */
    static Reply stock(Object data) {
        return json(200, map("success", data != null, "data", data));
    }

    static Reply text(String type, String s) {
        return new Reply(200, type + "; charset=utf-8", bytes(s));
    }

    static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ---- requests ----

    static final class Req {
        final String method, path, host, contentType;
        final byte[] body;
        final Map<String, String> params = new HashMap<>();

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null || h.isEmpty() ? HOST + ":" + ex.getLocalAddress().getPort() : h;
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            contentType = ct == null ? "" : ct.toLowerCase();
            body = ex.getRequestBody().readAllBytes();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) form(latin1OrUtf8(q), params);
            if (contentType.startsWith("application/x-www-form-urlencoded")) form(body, params);
            else if (contentType.startsWith("multipart/form-data")) multipart(ct, body, params);
        }

        /** The parameter, "" when absent. */
        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        int i(String name, int def) {
            try {
                return Integer.parseInt(p(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** http://host[:port] as the request reached this server. */
        String base() {
            return "http://" + host;
        }

        String img(String name) {
            return name == null || name.isEmpty() || name.startsWith("http") ? name : base() + "/zyj-api/img/" + name;
        }

        /** The logged-in user named by userId + token, or null (anonymous, or a wrong or old token). */
        Store.User user() {
            Store.User u = Store.users.get(i("userId", -1));
            return u != null && u.token != null && u.token.equals(p("token")) ? u : null;
        }
    }

    /** The JDK server reads the request line byte for byte into chars; chars above 0xFF (if any) go as UTF-8. */
    private static byte[] latin1OrUtf8(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (char c : s.toCharArray()) {
            if (c <= 0xFF) out.write(c);
            else out.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    /** a=b&c=d with %XX and '+' decoded as UTF-8; raw UTF-8 bytes pass as they are; the first value wins. */
    static void form(byte[] raw, Map<String, String> into) {
        for (String pair : new String(raw, StandardCharsets.ISO_8859_1).split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            into.putIfAbsent(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '+') out.write(' ');
            else if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
                out.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
                i += 2;
            } else out.write(c);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int hex(char c) {
        return Character.digit(c, 16);
    }

    /** Text fields of a multipart/form-data body (file parts are skipped). */
    private static void multipart(String contentType, byte[] body, Map<String, String> into) {
        int b = contentType.toLowerCase().indexOf("boundary=");
        if (b < 0) return;
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = part.substring(0, end);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!m.find() || head.contains("filename=")) continue;
            String value = part.substring(end + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            into.putIfAbsent(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    // ---- images ----

    /** A 16x16 PNG of one colour picked from the name, for every server image nobody uploaded. */
    static byte[] png(String name) {
        int rgb = name.hashCode() & 0xFFFFFF | 0x404040;
        int w = 16;
        byte[] raw = new byte[w * (1 + 3 * w)];
        for (int y = 0; y < w; y++) {
            for (int x = 0; x < w; x++) {
                int o = y * (1 + 3 * w) + 1 + 3 * x;
                raw[o] = (byte) (rgb >> 16);
                raw[o + 1] = (byte) (rgb >> 8);
                raw[o + 2] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[4096];
        int n = d.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", java.util.Arrays.copyOf(buf, n));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int len = data.length;
        out.writeBytes(new byte[]{(byte) (len >> 24), (byte) (len >> 16), (byte) (len >> 8), (byte) len});
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.writeBytes(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
