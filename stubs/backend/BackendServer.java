// Stand-in for the app's backend (not part of the app): a plain JDK HTTP server (com.sun.net.httpserver)
// on 127.0.0.1 serving the paths named in common/ApiService and MyApiService plus the app's literal
// API paths, with answers worked out from data.json and in-memory state (BackendStore), the documents under docs/
// and the Aliyun OSS bucket the face check uploads to (path-style, as the OSS SDK addresses an IP endpoint).
// Run: java -cp <classes>:gson.jar backend.BackendServer [port]   (prints the base URL)
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class BackendServer {

    /** An answer with a code other than 200. */
    static class ApiError extends Exception {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One parsed request. */
    static class Req {
        String method;
        final Map<String, String> p = new HashMap<>();
        JsonObject json;
        BackendStore.Student s;
        String token;
        String message = "请求成功";

        String param(String name) throws ApiError {
            String v = p.get(name);
            if (v == null || v.isEmpty()) {
                throw new ApiError(422, "缺少参数 " + name);
            }
            return v;
        }

        int intParam(String name) throws ApiError {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                throw new ApiError(422, "参数 " + name + " 无效");
            }
        }

        int intParam(String name, int def) throws ApiError {
            String v = p.get(name);
            return v == null || v.isEmpty() ? def : intParam(name);
        }
    }

    interface Route {
        Object handle(Req r) throws Exception;
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final int PAGE_SIZE = 10;
    private static final int QUESTION_PAGE_SIZE = 100;

    private final HttpServer server;
    private final BackendStore store;
    private final Map<String, Route> routes = new HashMap<>();
    private final List<String> open = new ArrayList<>();

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new BackendStore(baseUrl());
        registerRoutes();
        server.createContext("/", this::serve);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer b = new BackendServer(port);
        b.server.start();
        return b;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Test-only: marks every message of a student unread again (nothing in the app calls this). */
    public void setAllUnread(String account) {
        store.students.get(account).readMessages.clear();
    }

    /** Test-only: marks a student as having paid the theory fee (nothing in the app calls this). */
    public void setPaid(String account, boolean paid) {
        store.students.get(account).paid = paid;
    }

    /** Test-only: sets the version and forceUpdate of app_update (nothing in the app calls this). */
    public void setAppUpdate(String version, boolean forceUpdate) {
        JsonObject update = store.data.getAsJsonObject("app_update");
        update.addProperty("version", version);
        update.addProperty("forceUpdate", forceUpdate);
    }

    /** Test-only: the feedback a student has submitted (nothing in the app calls this). */
    public List<JsonObject> feedback(String account) {
        return store.students.get(account).feedback;
    }

    /** Test-only: the stand-in's live data (data.json), for tests that change a setting and put it back. */
    public JsonObject data() {
        return store.data;
    }

    public static void main(String[] args) throws IOException {
        BackendServer b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(b.baseUrl());
    }

    // ---------------------------------------------------------------- transport

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if ((path.startsWith("files/") || path.startsWith("docs/")) && "GET".equals(ex.getRequestMethod())) {
                serveFile(ex, path.substring(path.indexOf('/') + 1));
                return;
            }
            if (String.valueOf(ex.getRequestHeaders().getFirst("Authorization")).startsWith("OSS ")
                    || store.objects.containsKey(path)) {
                oss(ex, path);
                return;
            }
            if (path.equals("ukeywechat/lilun/oss/sts/credentials")) {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(sts()).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req();
            r.method = ex.getRequestMethod();
            parseForm(ex.getRequestURI().getRawQuery(), r.p);
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (body.length > 0) {
                String text = new String(body, StandardCharsets.UTF_8);
                if (type.contains("json")) {
                    r.json = JsonParser.parseString(text).getAsJsonObject();
                } else {
                    parseForm(text, r.p);
                }
            }
            JsonObject out = new JsonObject();
            int status = 200;
            try {
                Route route = routes.get(path);
                if (route == null) {
                    throw new ApiError(404, "接口不存在");
                }
                if (!open.contains(path)) {
                    r.token = token(ex);
                    r.s = store.tokens.get(r.token);
                    if (r.s == null) {
                        throw new ApiError(401, "登录已过期，请重新登录");
                    }
                }
                Object data = route.handle(r);
                out.addProperty("code", 200);
                out.addProperty("message", r.message);
                out.addProperty("msg", r.message);
                out.add("data", data == null ? JsonNull.INSTANCE : data instanceof JsonElement
                        ? (JsonElement) data : GSON.toJsonTree(data));
            } catch (ApiError e) {
                // the admin service (the face verify) answers a refusal with that HTTP status as well
                status = path.startsWith("admin/") ? e.code : 200;
                out.addProperty("code", e.code);
                out.addProperty("message", e.getMessage());
                out.addProperty("msg", e.getMessage());
                out.add("data", JsonNull.INSTANCE);
            }
            send(ex, status, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String token(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) {
            return auth.substring("Bearer ".length()).trim();
        }
        String t = ex.getRequestHeaders().getFirst("token");
        return t == null ? "" : t.trim();
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ---------------------------------------------------------------- files

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] kept = store.uploads.get(name);
        if (kept != null) {
            send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", kept);
        } else if (name.endsWith(".png")) {
            send(ex, 200, "image/png", png(Math.abs(name.hashCode())));
        } else if (name.endsWith(".pdf")) {
            send(ex, 200, "application/pdf", pdf(name));
        } else if (name.endsWith(".html")) {
            send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                    + name + "</title></head><body><h3>" + name + "</h3></body></html>").getBytes(StandardCharsets.UTF_8));
        } else if (name.endsWith(".apk") || name.endsWith(".mp4")) {
            byte[] b = new byte[4096];
            new Random(name.hashCode()).nextBytes(b);
            send(ex, 200, name.endsWith(".apk") ? "application/vnd.android.package-archive" : "video/mp4", b);
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A 16x16 single-colour PNG built with zlib and CRC32. */
    static byte[] png(int seed) throws IOException {
        int w = 16, h = 16;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0; y < h; y++) {
            int row = y * (1 + w * 3);
            for (int x = 0; x < w; x++) {
                raw[row + 1 + x * 3] = (byte) (seed >> 16);
                raw[row + 2 + x * 3] = (byte) (seed >> 8);
                raw[row + 3 + x * 3] = (byte) seed;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[raw.length + 64];
        byte[] idat = Arrays.copyOf(buf, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (body.length >>> 24), (byte) (body.length >>> 16), (byte) (body.length >>> 8), (byte) body.length});
        out.write(t);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }

    /** A one-page PDF whose text names the file, with a correct xref table. */
    static byte[] pdf(String title) {
        String text = "BT /F1 18 Tf 40 760 Td (" + title.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) {
            sb.append(String.format("%010d 00000 n \n", off));
        }
        sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** OSS: a PUT into the bucket of data.json "oss" keeps the object (200 with its MD5 as ETag); GET serves it. */
    private void oss(HttpExchange ex, String path) throws Exception {
        // The Authorization signature is never checked here, so any credentials are accepted,
        // while OSS refuses a request whose signature does not match with 403
        // SignatureDoesNotMatch.
        String bucket = path.substring(0, Math.max(0, path.indexOf('/')));
        String missing = !bucket.equals(str(store.data.getAsJsonObject("oss"), "bucket")) ? "Bucket"
                : "PUT".equals(ex.getRequestMethod()) || store.objects.containsKey(path) ? null : "Key";
        if (missing != null) {
            send(ex, 404, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>NoSuch" + missing
                    + "</Code><Message>The specified " + missing.toLowerCase() + " does not exist.</Message><RequestId>"
                    + BackendStore.randomHex(12) + "</RequestId></Error>").getBytes(StandardCharsets.UTF_8));
        } else if ("PUT".equals(ex.getRequestMethod())) {
            // The body is kept without checking a Content-MD5 header, which OSS checks against the
            // body when the header is sent.
            byte[] body = readAll(ex.getRequestBody());
            store.objects.put(path, body);
            StringBuilder etag = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(body)) {
                etag.append(String.format("%02X", b));
            }
            ex.getResponseHeaders().set("ETag", "\"" + etag + "\"");
            ex.getResponseHeaders().set("x-oss-request-id", BackendStore.randomHex(12));
            send(ex, 200, "application/xml", new byte[0]);
        } else {
            // Every object comes back as image/jpeg here, while OSS answers with the Content-Type
            // stored when the object was put.
            send(ex, 200, "image/jpeg", store.objects.get(path));
        }
    }

    private JsonObject sts() {
        JsonObject o = new JsonObject();
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        o.addProperty("StatusCode", 200);
        o.addProperty("AccessKeyId", store.data.getAsJsonObject("oss").get("key_id").getAsString() + "." + BackendStore.randomHex(8));
        o.addProperty("AccessKeySecret", BackendStore.randomHex(16));
        o.addProperty("SecurityToken", Base64.getEncoder().encodeToString(BackendStore.randomHex(32).getBytes(StandardCharsets.US_ASCII)));
        o.addProperty("Expiration", iso.format(new Date(System.currentTimeMillis() + 3600_000L)));
        return o;
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    /** A Laravel-style page of items: {current_page, last_page, per_page, total, data}. */
    private static JsonObject page(List<? extends JsonElement> items, int page, int size) {
        int last = Math.max(1, (items.size() + size - 1) / size);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(items.size(), page * size); i++) {
            data.add(items.get(i));
        }
        return obj("current_page", page, "last_page", last, "per_page", size, "total", items.size(), "data", data);
    }

    private static String str(JsonObject o, String k) {
        return o.get(k).getAsString();
    }

    private static byte[] decodeImage(String base64) throws ApiError {
        try {
            String b = base64.contains(",") ? base64.substring(base64.indexOf(',') + 1) : base64;
            return Base64.getMimeDecoder().decode(b);
        } catch (IllegalArgumentException e) {
            throw new ApiError(422, "图片格式错误");
        }
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    /** Normalised answer signs: "A,C," and "C,A" both become "A,C". */
    private static String signs(String answer) {
        List<String> list = new ArrayList<>();
        for (String a : answer.split(",")) {
            if (!a.trim().isEmpty()) {
                list.add(a.trim());
            }
        }
        Collections.sort(list);
        return String.join(",", list);
    }

    private static String correctSigns(JsonObject q) {
        List<String> list = new ArrayList<>();
        for (JsonElement a : q.getAsJsonArray("answer")) {
            if (a.getAsJsonObject().get("ture_flag").getAsInt() == 1) {
                list.add(str(a.getAsJsonObject(), "answer_sign"));
            }
        }
        Collections.sort(list);
        return String.join(",", list);
    }

    private JsonObject question(Req r, String km, int id) throws ApiError {
        JsonObject q = store.question(km, id);
        if (q == null) {
            throw new ApiError(404, "题目不存在");
        }
        return q;
    }

    private JsonObject userBean(BackendStore.Student s, String token) {
        JsonObject i = s.info;
        Date now = new Date();
        int theory = 0;
        for (Map.Entry<Integer, Integer> e : s.studySeconds.entrySet()) {
            JsonObject w = store.courseware(e.getKey());
            if (w != null && e.getValue() >= Integer.parseInt(str(w, "courseware_second"))) {
                theory++;
            }
        }
        return obj("token", token,
                "expired_at", BackendStore.format(new Date(now.getTime() + 7L * 24 * 3600_000)),
                "refresh_expired_at", BackendStore.format(new Date(now.getTime() + 14L * 24 * 3600_000)),
                "photo", i.get("photo"), "name", i.get("name"), "school_id", i.get("school_id"), "id", i.get("id"),
                "traintype", i.get("traintype"), "school_name", i.get("school_name"), "mycomment", 0, "mycomplain", 0,
                "mywallet", 0, "stunum", i.get("stunum"), "service_phone", store.data.get("service_phone"),
                "theory", theory, "last_login_time", s.lastLogin, "busitype", i.get("busitype"),
                "contractno_url", i.get("contractno_url"), "signature_image", s.signature);
    }

    /** Percentage of need reached, capped at 100. */
    private static int pct(double learned, int need) {
        return need <= 0 ? 100 : (int) Math.min(100, Math.floor(learned * 100 / need));
    }

    // ---------------------------------------------------------------- routes

    private void route(String path, boolean needsToken, Route route) {
        routes.put(path, route);
        if (!needsToken) {
            open.add(path);
        }
    }

    private void registerRoutes() {
        JsonObject d = store.data;

        route("api/login", false, r -> {
            BackendStore.Student s = store.students.get(r.param("username"));
            if (s == null || !s.password.equals(r.param("password"))) {
                throw new ApiError(422, "账号或密码错误");
            }
            JsonObject bean = userBean(s, store.login(s));
            s.lastLogin = BackendStore.now();
            r.message = "登录成功";
            return bean;
        });
        route("api/token", true, r -> {
            store.tokens.remove(r.token);
            return userBean(r.s, store.login(r.s));
        });
        route("admin/sys/version/public/last", false, r -> obj("url", d.get("privacy_url"),
                "terminal", r.p.getOrDefault("terminal", "")));
        route("api/app/update", false, r -> d.get("app_update"));
        route("api/banner", true, r -> d.get("banners"));

        route("api/study/time", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : d.getAsJsonArray("study_time")) {
                JsonObject card = e.getAsJsonObject().deepCopy();
                card.addProperty("duration", String.valueOf(store.validMinutes(r.s, card.get("km").getAsInt(), null)));
                out.add(card);
            }
            return out;
        });
        route("api/student/busitype", true, r -> r.s.info.get("busitype"));
        route("api/student/info", true, r -> obj("photo", r.s.info.get("photo"), "name", r.s.info.get("name"),
                "phone", r.s.info.get("phone"), "school_name", r.s.info.get("school_name"),
                "traintype", r.s.info.get("traintype"), "busitype", str(r.s.info, "busitype")));
        route("api/stage/list", true, r -> {
            JsonObject out = new JsonObject();
            String[] names = {"one", "two", "three", "four"};
            for (int km = 1; km <= 4; km++) {
                JsonObject st = d.getAsJsonObject("stages").getAsJsonObject(names[km - 1]).deepCopy();
                st.addProperty("valid_learning", store.validMinutes(r.s, km, null));
                out.add(names[km - 1], st);
            }
            return out;
        });

        // -------- paying
        route("api/pay/is_pay", true, r -> obj("is_pay", r.s.paid ? 1 : 0));
        route("api/pay/money", true, r -> d.get("pay_money"));
        route("api/pay/order", true, r -> {
            if (!"wxPay".equals(r.param("payType"))) {
                throw new ApiError(422, "不支持的支付方式");
            }
            if (r.s.paid) {
                throw new ApiError(422, "您已支付，无需重复支付");
            }
            JsonObject wx = d.getAsJsonObject("wx_pay");
            TreeMap<String, String> f = new TreeMap<>();
            f.put("appid", str(wx, "appid"));
            f.put("partnerid", str(wx, "partnerid"));
            // The prepay id is made up locally rather than returned by a WeChat Pay unified order,
            // so the signed fields have the right form but name no real order.
            f.put("prepayid", "wx" + new SimpleDateFormat("ddHHmmss").format(new Date()) + BackendStore.randomHex(12));
            f.put("noncestr", BackendStore.randomHex(16));
            f.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            f.put("package", str(wx, "package"));
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : f.entrySet()) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
            String sign = md5(sb.append("key=").append(str(wx, "key")).toString());
            JsonObject o = new JsonObject();
            for (Map.Entry<String, String> e : f.entrySet()) {
                o.addProperty(e.getKey(), e.getValue());
            }
            o.addProperty("timestamp", Long.parseLong(f.get("timestamp")));
            o.addProperty("sign", sign);
            return o;
        });
        route("api/pay/orders", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : d.getAsJsonArray("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (str(o, "account").equals(r.s.account())) {
                    out.add(obj("order_id", o.get("order_id"), "title", o.get("title"), "price", o.get("price"), "time", o.get("time")));
                }
            }
            return out;
        });

        // -------- messages
        route("api/message/unread", true, r -> {
            int count = 0;
            for (JsonElement e : d.getAsJsonArray("messages")) {
                if (!r.s.readMessages.contains(e.getAsJsonObject().get("id").getAsInt())) {
                    count++;
                }
            }
            return obj("count", count);
        });
        route("api/message/list", true, r -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : d.getAsJsonArray("messages")) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                m.addProperty("status", r.s.readMessages.contains(m.get("id").getAsInt()) ? 1 : 0);
                items.add(m);
            }
            Collections.reverse(items);
            return page(items, r.intParam("page", 1), PAGE_SIZE);
        });
        route("api/message/detail", true, r -> {
            int id = r.intParam("id");
            for (JsonElement e : d.getAsJsonArray("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("id").getAsInt() == id) {
                    r.s.readMessages.add(id);
                    return obj("id", id, "title", m.get("title"), "time", m.get("time"), "content", m.get("content"));
                }
            }
            throw new ApiError(404, "消息不存在");
        });
        route("api/message/read", true, r -> {
            JsonArray ids = JsonParser.parseString(r.param("ids")).getAsJsonArray();
            for (JsonElement id : ids) {
                r.s.readMessages.add(id.getAsInt());
            }
            r.message = "已读" + ids.size() + "条消息";
            return r.message;
        });

        // -------- theory courses
        route("api/course/list", true, r -> {
            JsonArray list = new JsonArray();
            boolean allDone = true;
            for (JsonElement c : d.getAsJsonArray("courses")) {
                JsonObject course = c.getAsJsonObject();
                JsonArray items = new JsonArray();
                for (JsonElement w : course.getAsJsonArray("list")) {
                    JsonObject cw = w.getAsJsonObject();
                    int id = cw.get("courseware_id").getAsInt();
                    int total = Integer.parseInt(str(cw, "courseware_second"));
                    int pace = pct(r.s.studySeconds.getOrDefault(id, 0), total);
                    if (cw.get("must_learn").getAsInt() == 1 && pace < 100) {
                        allDone = false;
                    }
                    items.add(obj("courseware_id", id, "name", cw.get("name"), "must_learn", cw.get("must_learn"),
                            "courseware_time", String.valueOf(total / 60), "pace", pace, "km", course.get("km"),
                            "file_id", cw.get("file_id"), "courseware_second", cw.get("courseware_second")));
                }
                list.add(obj("title", course.get("title"), "list", items));
            }
            int max = d.get("daily_max_minute").getAsInt();
            int today = 0;
            String day = BackendStore.now().substring(0, 10);
            for (JsonObject log : r.s.theoryLogs) {
                if (str(log, "date").equals(day)) {
                    today += log.get("valid_duration").getAsInt();
                }
            }
            JsonObject layer = d.getAsJsonObject("layer");
            return obj("tcpStudy", obj("training", max, "study", today, "learnable", Math.max(0, max - today), "endStatus", allDone),
                    "is_layer", layer.get("is_layer"), "layer_content", layer.get("layer_content"), "list", list);
        });
        route("api/course/detail", true, r -> {
            JsonObject cw = store.courseware(r.intParam("courseware_id"));
            if (cw == null) {
                throw new ApiError(404, "课件不存在");
            }
            int studied = r.s.studySeconds.getOrDefault(cw.get("courseware_id").getAsInt(), 0);
            return obj("courseware_info", obj("name", cw.get("name"), "url", cw.get("url"),
                    "courseware_second", cw.get("courseware_second"), "introduce", cw.get("introduce"),
                    "current_study_second", studied,
                    "is_complete", studied >= Integer.parseInt(str(cw, "courseware_second")) ? 1 : 0),
                    "rule", d.get("course_rule"));
        });
        route("api/course/learning", true, r -> {
            int coursewareId = r.intParam("courseware_id");
            JsonObject cw = store.courseware(coursewareId);
            if (cw == null) {
                throw new ApiError(404, "课件不存在");
            }
            String type = r.param("type");
            if ("1".equals(type)) {
                int classId = store.newClassId();
                r.s.openClasses.put(classId, coursewareId);
                // the position the session resumes from: the one the sign-in sends or, when larger, the seconds
                // studied so far (the player seeks to the larger of the two)
                r.s.signedInAt.put(classId, Math.max(r.intParam("duration", 0), r.s.studySeconds.getOrDefault(coursewareId, 0)));
                r.message = "签到成功";
                return obj("class_id", classId);
            }
            int classId = r.intParam("class_id");
            Integer open = r.s.openClasses.get(classId);
            if (open == null || open != coursewareId) {
                throw new ApiError(422, "未签到或课堂已结束");
            }
            if (!"3".equals(type)) {
                return obj("class_id", classId);
            }
            // the session's own seconds: the playback position it ends at less the one it resumed from
            int duration = Math.max(0, r.intParam("duration", 0) - r.s.signedInAt.remove(classId));
            int total = Integer.parseInt(str(cw, "courseware_second"));
            int studied = r.s.studySeconds.merge(coursewareId, duration, Integer::sum);
            r.s.openClasses.remove(classId);
            String now = BackendStore.now();
            int km = cw.get("km").getAsInt();
            r.s.theoryLogs.add(obj("id", store.newLogId(), "account", r.s.account(), "km", km, "type", "理论",
                    "title", cw.get("name"), "date", now.substring(0, 10), "coach_name", "", "car_number", "",
                    "start_time", BackendStore.format(new Date(System.currentTimeMillis() - duration * 1000L)),
                    "end_time", now, "valid_duration", duration / 60, "invalid_message", "", "avevelocity", "0",
                    "mileage", "0", "gps_locus", "",
                    "img_list", new JsonArray()));
            r.message = "签退成功";
            return obj("class_id", classId, "current_study_second", studied, "pace", pct(studied, total));
        });
        route("api/course/reset", true, r -> {
            int id = r.intParam("courseware_id");
            if (store.courseware(id) == null) {
                throw new ApiError(404, "课件不存在");
            }
            r.s.studySeconds.remove(id);
            r.message = "重置成功";
            return r.message;
        });
        route("api/course/psign", true, r -> {
            JsonObject vod = d.getAsJsonObject("vod");
            long now = System.currentTimeMillis() / 1000;
            String head = b64url("{\"alg\":\"HS256\",\"typ\":\"JWT\"}");
            String payload = b64url(GSON.toJson(obj("appId", vod.get("appid"), "fileId", r.param("file_id"),
                    "currentTimeStamp", now, "expireTimeStamp", now + 3600, "deviceId", r.p.getOrDefault("device_id", ""))));
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(str(vod, "key").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String sig = Base64.getUrlEncoder().withoutPadding().encodeToString(
                    mac.doFinal((head + "." + payload).getBytes(StandardCharsets.UTF_8)));
            return obj("data", obj("psign", head + "." + payload + "." + sig, "appid", vod.get("appid")));
        });

        // -------- training hours and records
        route("api/pace/list", true, r -> {
            int km = r.intParam("km");
            JsonObject rule = d.getAsJsonObject("pace_rules").getAsJsonObject(String.valueOf(km));
            if (rule == null) {
                throw new ApiError(422, "参数 km 无效");
            }
            JsonArray pace = new JsonArray();
            for (JsonElement e : rule.getAsJsonArray("rows")) {
                JsonObject row = e.getAsJsonObject();
                int need = row.get("need").getAsInt();
                if (km == 1 || km == 4) {
                    int learned = store.validMinutes(r.s, km, null);
                    pace.add(obj("name", row.get("name"), "learned", learned + "分钟", "total_pace", pct(learned, need),
                            "need_full_minute", need, "must_minute", row.get("must"), "status", learned >= need ? "已完成" : "未完成"));
                } else {
                    String type = str(row, "type");
                    boolean mileage = "mileage".equals(type);
                    double learned = mileage ? store.mileage(r.s, km) : store.validMinutes(r.s, km, type);
                    pace.add(obj("name", row.get("name"), "learned", mileage ? String.format("%.1fkm", learned) : (int) learned + "分钟",
                            "total_pace", pct(learned, need) + "%", "need_full", need, "status", learned >= need ? "已完成" : "未完成"));
                }
            }
            if (km == 1 || km == 4) {
                for (JsonElement c : d.getAsJsonArray("courses")) {
                    if (c.getAsJsonObject().get("km").getAsInt() != km) {
                        continue;
                    }
                    for (JsonElement w : c.getAsJsonObject().getAsJsonArray("list")) {
                        JsonObject cw = w.getAsJsonObject();
                        int need = Integer.parseInt(str(cw, "courseware_second")) / 60;
                        int learned = r.s.studySeconds.getOrDefault(cw.get("courseware_id").getAsInt(), 0) / 60;
                        pace.add(obj("name", cw.get("name"), "learned", learned + "分钟", "total_pace", pct(learned, need),
                                "need_full_minute", need, "must_minute", cw.get("must_learn").getAsInt() == 1 ? need : 0,
                                "status", learned >= need ? "已完成" : "未完成"));
                    }
                }
            }
            return obj("rule", obj("must_learning", rule.get("must_learning")), "pace", pace);
        });
        route("api/pace/log", true, r -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject t : store.records(r.s, r.intParam("km"))) {
                int km = t.get("km").getAsInt();
                items.add(obj("id", t.get("id"), "title", t.get("title"), "subject", BackendStore.subject(km),
                        "valid_duration", t.get("valid_duration").getAsInt() + "分钟", "mileage", str(t, "mileage"),
                        "time", str(t, "start_time")));
            }
            Collections.reverse(items);
            return page(items, r.intParam("page", 1), PAGE_SIZE);
        });
        route("api/pace/detail", true, r -> {
            int id = r.intParam("log_id");
            for (JsonObject t : store.records(r.s, 0)) {
                if (t.get("id").getAsInt() == id) {
                    String minutes = t.get("valid_duration").getAsInt() + "分钟";
                    return obj("result", obj("duration", minutes, "invalid_message", t.get("invalid_message")),
                            "study_info", obj("km", BackendStore.subject(t.get("km").getAsInt()), "type", t.get("type"),
                                    "date", t.get("date"), "coach_name", t.get("coach_name"), "car_number", t.get("car_number"),
                                    "start_time", t.get("start_time"), "end_time", t.get("end_time"), "duration", minutes,
                                    "avevelocity", t.get("avevelocity"), "mileage", t.get("mileage")),
                            "area", obj("gps_locus", t.get("gps_locus")), "img_list", t.get("img_list"));
                }
            }
            throw new ApiError(404, "记录不存在");
        });
        route("api/pace/sign", true, r -> {
            String url = store.keepUpload("sign_photo", decodeImage(r.param("sign_photos")));
            return obj("url", url, "info", "上传成功", "status", "1");
        });

        // -------- account
        route("api/signature", true, r -> {
            r.s.signature = store.keepUpload("signature", decodeImage(r.param("image")));
            r.message = "签名成功";
            return r.s.signature;
        });
        route("api/password", true, r -> {
            if (!r.s.password.equals(r.param("old_password"))) {
                throw new ApiError(422, "原密码错误");
            }
            r.s.password = r.param("password");
            r.message = "修改成功";
            return "密码修改成功";
        });
        route("api/feedback/types", true, r -> d.get("feedback_types"));
        route("api/feedback/image", true, r -> store.keepUpload("feedback", decodeImage(r.param("image"))));
        route("api/feedback", true, r -> {
            r.s.feedback.add(obj("feedback_type", r.intParam("feedback_type"), "content", r.param("content"),
                    "phone", r.p.getOrDefault("phone", ""), "img", r.p.getOrDefault("img", ""), "time", BackendStore.now()));
            r.message = "提交成功";
            return "反馈提交成功，感谢您的意见";
        });
        route("admin/sys/baiducloudface/liveness/verify", true, r -> {
            String url = r.json == null || !r.json.has("faceImgUrl") ? "" : r.json.get("faceImgUrl").getAsString();
            if (url.isEmpty()) {
                throw new ApiError(422, "缺少人脸图片");
            }
            byte[] image = url.startsWith(store.baseUrl) ? store.objects.get(url.substring(store.baseUrl.length())) : null;
            // Any image that ImageIO can decode passes here, with no face or liveness check done
            // on it.
            if (image == null || ImageIO.read(new ByteArrayInputStream(image)) == null) {
                throw new ApiError(422, "人脸图片无法读取");
            }
            return "核验通过";
        });

        // -------- question bank
        route("api/practice/ids", true, r -> {
            String km = r.param("km");
            Map<Integer, JsonObject> done = r.s.practiced(km);
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : store.questions(km)) {
                int id = e.getAsJsonObject().get("id").getAsInt();
                JsonObject ex = done.get(id);
                items.add(obj("id", id, "practiced", ex == null ? 0 : 1, "is_wrong", ex == null ? 0 : ex.get("is_wrong").getAsInt()));
            }
            JsonObject pg = page(items, r.intParam("page", 1), QUESTION_PAGE_SIZE);
            int start = 0;
            if (!done.isEmpty()) {
                for (JsonElement e : pg.getAsJsonArray("data")) {
                    if (e.getAsJsonObject().get("practiced").getAsInt() == 0) {
                        start = e.getAsJsonObject().get("id").getAsInt();
                        break;
                    }
                }
            }
            return obj("start_id", start, "data", pg);
        });
        route("api/practice/random", true, r -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : store.questions(r.param("km"))) {
                items.add(obj("id", e.getAsJsonObject().get("id")));
            }
            Collections.shuffle(items, BackendStore.RANDOM);
            return GSON.toJsonTree(items);
        });
        route("api/practice/wrong", true, r -> {
            List<JsonObject> items = new ArrayList<>();
            for (int id : r.s.wrong(r.param("km"))) {
                items.add(obj("id", id));
            }
            return page(items, r.intParam("page", 1), QUESTION_PAGE_SIZE);
        });
        route("api/practice/question", true, r -> {
            String km = r.param("km");
            JsonObject q = question(r, km, r.intParam("questions_id")).deepCopy();
            JsonObject ex = r.s.practiced(km).get(q.get("id").getAsInt());
            q.add("exercised", ex == null ? JsonNull.INSTANCE : ex);
            return q;
        });
        route("api/practice/answer", true, r -> {
            int id = r.intParam("questions_id");
            String km = null;
            for (String k : store.data.getAsJsonObject("questions").keySet()) {
                if (store.question(k, id) != null) {
                    km = k;
                }
            }
            if (km == null) {
                throw new ApiError(404, "题目不存在");
            }
            String pick = signs(r.param("answer"));
            boolean wrong = !pick.equals(correctSigns(store.question(km, id)));
            if ("1".equals(r.p.get("type"))) {
                r.s.practiced(km).put(id, obj("pick_answer", pick, "is_wrong", wrong ? 1 : 0));
            }
            if (wrong) {
                r.s.wrong(km).add(id);
            }
            r.message = wrong ? "回答错误" : "回答正确";
            return wrong ? "0" : "1";
        });
        route("api/exam/explain", true, r -> {
            JsonObject rule = d.getAsJsonObject("exam_rules").getAsJsonObject(r.param("km"));
            if (rule == null) {
                throw new ApiError(422, "参数 km 无效");
            }
            return obj("subject", rule.get("subject"), "type", r.s.info.get("traintype"),
                    "qualifiedStandard", rule.get("qualifiedStandard"), "examStandard", rule.get("examStandard"));
        });
        route("api/exam/paper", true, r -> {
            String km = r.param("km");
            JsonObject rule = d.getAsJsonObject("exam_rules").getAsJsonObject(km);
            if (rule == null) {
                throw new ApiError(422, "参数 km 无效");
            }
            List<JsonObject> bank = new ArrayList<>();
            for (JsonElement e : store.questions(km)) {
                bank.add(e.getAsJsonObject());
            }
            Collections.shuffle(bank, BackendStore.RANDOM);
            JsonArray paper = new JsonArray();
            for (JsonObject q : bank.subList(0, Math.min(bank.size(), rule.get("count").getAsInt()))) {
                JsonArray answers = new JsonArray();
                int rank = 1;
                for (JsonElement a : q.getAsJsonArray("answer")) {
                    JsonObject copy = a.getAsJsonObject().deepCopy();
                    copy.addProperty("rank", rank++);
                    answers.add(copy);
                }
                paper.add(obj("id", q.get("id"), "questions_type", q.get("questions_type"), "stem", q.get("stem"),
                        "img", q.get("img"), "score", q.get("score"), "answer", answers, "is_wrong", "",
                        "pick_answer", ""));
            }
            return paper;
        });
    }

    private static String b64url(String s) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }
}
