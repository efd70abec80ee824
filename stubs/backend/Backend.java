/*
 * Backend replacement (stand-in for the app's server, which can't be had): a small HTTP server
 * (JDK HttpServer + gson) serving every path of api/SeverUrl that the app calls, with the
 * parameters and reply shapes its code uses ({"code":..,"message":..,"data":..}; code 1 success,
 * 2 missing or stale token, other codes the failures the callers handle), computed from its Store.
 * It also serves the object store that stands in for Aliyun OSS and the media hosts:
 * PUT/GET /oss/<bucket>/<key>, and GET /media/<anything>/<key> (the key from any bucket).
 * SMS codes it would send are appended as "phone code" lines to /tmp/csyd-sms.txt (System property
 * "csyd.sms") and kept for Backend.lastSmsCode(phone).
 *
 * Start in-process: int port = Backend.start(0); then System.setProperty("csyd.server",
 * "http://127.0.0.1:" + port) before api.SeverUrl is loaded. Standalone: java backend.Backend [port].
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Backend {
    private static HttpServer server;
    private static ExecutorService pool;
    private static Store st;
    private static final Map<String, String> lastSms = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, Route> routes = new LinkedHashMap<>();

    /** Starts on 127.0.0.1 (port 0 = a free one) with a fresh store from the seed; returns the bound port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        st = new Store(new File(System.getProperty("csyd.seed", "stubs/backend/seed.json")));
        lastSms.clear();
        for (String w : st.warnings) System.err.println("backend: " + w);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        server.createContext("/", Backend::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) { server.stop(0); pool.shutdownNow(); server = null; }
    }

    /** The last SMS code sent to this phone, or null. */
    public static synchronized String lastSmsCode(String phone) { return lastSms.get(phone); }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("csyd backend at http://127.0.0.1:" + port);
    }

    // ---- HTTP plumbing ----
    interface Handler { Object run(Req q) throws Exception; }
    static class Route { char auth; String kind; Handler h; }  // auth: U required, O optional, - none
    static class Req {
        final Map<String, String> p = new HashMap<>(); JsonObject json; Store.User user; String host, ip;
        String s(String k) {
            String v = p.get(k);
            if (v == null && json != null && json.has(k) && !json.get(k).isJsonNull())
                v = json.get(k).isJsonPrimitive() ? json.get(k).getAsString() : json.get(k).toString();
            return v == null ? "" : v.trim();
        }
        boolean has(String k) { return p.containsKey(k) || json != null && json.has(k) && !json.get(k).isJsonNull(); }
        int i(String k, int def) { try { return (int) Double.parseDouble(s(k)); } catch (NumberFormatException e) { return def; } }
        double d(String k) { try { return Double.parseDouble(s(k)); } catch (NumberFormatException e) { return Double.NaN; } }
    }

    private static void on(String path, String mode, Handler h) {
        Route r = new Route();
        r.auth = mode.charAt(0); r.kind = mode.substring(2); r.h = h;
        routes.put(path, r);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/oss/")) { oss(ex, path.substring(5)); return; }
            if (path.startsWith("/media/")) {
                String rest = path.substring(7);
                String key = rest.substring(rest.indexOf('/') + 1);
                byte[] b;
                synchronized (Backend.class) { b = st.find(key); }
                send(ex, b == null ? 404 : 200, b == null ? new byte[0] : b, type(key));
                return;
            }
            Route r = routes.get(path);
            Req q = parse(ex);
            Object out;
            synchronized (Backend.class) {
                if (r == null) out = res(404, "no such path: " + path, null);
                else {
                    if (r.auth != '-') q.user = st.auth(q.s("userId"), q.s("token"));
                    if (r.auth == 'U' && q.user == null) {
                        String m = "登录已失效，请重新登录";
                        out = res(2, m, r.kind.equals("bind") ? Map.of("msg", m) : r.kind.equals("str") ? m : r.kind.equals("list") ? List.of() : null);
                    } else out = r.h.run(q);
                }
            }
            send(ex, r == null ? 404 : 200, st.gson.toJson(out).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, st.gson.toJson(res(500, e.toString(), null)).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
        } finally {
            ex.close();
        }
    }

    private static void oss(HttpExchange ex, String rest) throws IOException {
        int i = rest.indexOf('/');
        if (i <= 0) { send(ex, 400, new byte[0], "text/plain"); return; }
        String bucket = rest.substring(0, i), key = rest.substring(i + 1), m = ex.getRequestMethod();
        // A POST body is stored whole as the object in this stub, unlike OSS, whose PostObject
        // upload expects a multipart form with the object's bytes in its file field.
        if (m.equals("PUT") || m.equals("POST")) {
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (Backend.class) { st.put(bucket, key, body); }
            send(ex, 200, new byte[0], "text/plain");
        } else if (m.equals("DELETE")) {
            synchronized (Backend.class) { Map<String, byte[]> b = st.objects.get(bucket); if (b != null) b.remove(key); }
            send(ex, 204, null, "text/plain");
        } else {
            // A GET or HEAD for a key that is not stored gets a 404 with an empty body in this
            // stub, unlike OSS, which answers a missing object with an XML error document whose
            // code is NoSuchKey.
            byte[] b;
            synchronized (Backend.class) { b = st.get(bucket, key); }
            if (m.equals("HEAD")) {
                ex.getResponseHeaders().set("Content-Type", type(key));
                if (b != null) ex.getResponseHeaders().set("Content-Length", "" + b.length);
                ex.sendResponseHeaders(b == null ? 404 : 200, -1);
            } else send(ex, b == null ? 404 : 200, b == null ? new byte[0] : b, type(key));
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body == null ? -1 : body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    private static String type(String key) {
        String k = key.toLowerCase();
        return k.endsWith(".png") ? "image/png" : k.endsWith(".jpg") || k.endsWith(".jpeg") ? "image/jpeg" : k.endsWith(".mp3") ? "audio/mpeg"
                : k.endsWith(".mp4") ? "video/mp4" : k.endsWith(".ttf") ? "font/ttf" : k.endsWith(".zip") ? "application/zip"
                : k.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req q = new Req();
        q.host = ex.getRequestHeaders().getFirst("Host");
        q.ip = ex.getRemoteAddress().getAddress().getHostAddress();
        form(ex.getRequestURI().getRawQuery(), q.p);
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) q.json = JsonParser.parseString(text).getAsJsonObject();
        else if (!text.isEmpty()) form(text, q.p);
        return q;
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            into.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    // ---- reply shapes ----
    static Map<String, Object> res(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code); m.put("message", msg); m.put("data", data);
        return m;
    }
    static Map<String, Object> ok(Object data) { return res(1, "成功", data); }
    /** Replies read as appReqBindData / appReqBind / LoginData on failure: data.msg. */
    static Map<String, Object> bind(int code, String msg) { return res(code, msg, Map.of("msg", msg)); }
    /** Replies read as appReqData / IsCollectionData: data is a String. */
    static Map<String, Object> str(int code, String msg) { return res(code, msg, msg); }

    static long now() { return System.currentTimeMillis(); }
    static String token() { return String.format("%032x", new java.math.BigInteger(128, random)); }

    // ---- users ----
    private static void sendSms(String phone) throws IOException {
        String code = String.format("%06d", random.nextInt(1_000_000));
        st.sms.put(phone, new String[]{code, "" + now()});
        lastSms.put(phone, code);
        try (FileWriter w = new FileWriter(System.getProperty("csyd.sms", "/tmp/csyd-sms.txt"), StandardCharsets.UTF_8, true)) {
            w.write(phone + " " + code + "\n");
        }
    }
    private static boolean checkSms(String phone, String code) {
        String[] c = st.sms.get(phone);
        if (c == null || !c[0].equals(code) || now() - Long.parseLong(c[1]) > 10 * 60_000) return false;
        st.sms.remove(phone);
        return true;
    }
    private static Object login(Store.User u, Req q) {
        u.token = token();
        if (u.createIp.isEmpty()) u.createIp = q.ip;
        return res(1, "登录成功", st.loginData(u, "登录成功"));
    }
    private static Object third(Req q, String type) {
        String openId = q.s("openId");
        if (openId.isEmpty()) return bind(0, "授权失败");
        Store.User u = st.byOauth(type, openId);
        if (u == null) {
            u = st.newUser();
            u.oauth.put(type, openId);
            u.nickname = q.s("userName"); u.avatar = q.s("avatar"); u.location = q.s("location");
            u.sex = "1".equals(q.s("sex")) ? 1 : 0;
        }
        return login(u, q);
    }
    private static Object verify(Req q, int kind) throws IOException {
        String phone = q.s("phone");
        if (!phone.matches("1\\d{10}")) return str(0, "请输入正确的手机号");
        boolean known = st.byPhone(phone) != null;
        if (kind == 1 && known) return str(0, "该手机号已注册");
        if (kind == 3 && !known) return str(0, "该手机号未注册");
        if (kind == 5 && known) return str(0, "该手机号已被绑定");
        sendSms(phone);
        return str(1, "验证码已发送");
    }
    private static String oauthType(String bindType) { return "3".equals(bindType) ? "QQ_LOGIN" : "2".equals(bindType) ? "WECHAT_LOGIN" : null; }

    // ---- templates ----
    private static List<Object> vos(List<Store.Template> list) {
        List<Object> out = new ArrayList<>();
        for (Store.Template t : list) out.add(st.templateVo(t));
        return out;
    }
    private static int seconds(String mmss) {
        int s = 0;
        for (String part : mmss.split(":")) s = s * 60 + Integer.parseInt(part.trim());
        return s;
    }
    private static Comparator<Store.Template> order(String order, String sequen) {
        Comparator<Store.Template> c = order.equals("makeNumber") ? Comparator.comparingInt(t -> t.makeNumber)
                : order.equals("videoPlayTime") ? Comparator.comparingInt(t -> seconds(t.videoPlayTime))
                : order.equals("videoPrice") ? Comparator.comparingInt(t -> t.videoPrice)
                : order.equals("makeCreateTime") ? Comparator.comparingLong(st::created) : Comparator.comparingInt(t -> t.sort);
        return "asc".equalsIgnoreCase(sequen) || order.isEmpty() && sequen.isEmpty() ? c : c.reversed();
    }
    private static List<Object> collected(Store.User u, String keyword) {
        Map<String, Long> mine = st.collections.getOrDefault(u.userId, Map.of());
        List<Map.Entry<String, Long>> es = new ArrayList<>(mine.entrySet());
        es.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Long> e : es) {
            Store.Template t = st.templates.get(e.getKey());
            if (t == null || !t.videoTitle.contains(keyword) && !t.templateNumber.contains(keyword)) continue;
            Map<String, Object> vo = st.templateVo(t);
            vo.put("collectTime", "" + e.getValue());
            out.add(vo);
        }
        return out;
    }

    // ---- productions ----
    private static Store.Production own(Store.User u, String productionId) {
        try {
            Store.Production p = st.productions.get(Integer.parseInt(productionId));
            return p != null && p.userId == u.userId ? p : null;
        } catch (NumberFormatException e) { return null; }
    }
    /** Creates or updates the user's production from an UcenterProductionDTO body and the videoFileList query. */
    private static Store.Production save(Req q, int status) {
        Store.Production p = q.i("productionId", 0) > 0 ? own(q.user, q.s("productionId")) : null;
        if (p == null) {
            if (!st.templates.containsKey(q.s("templateId"))) return null;
            p = new Store.Production();
            p.productionId = st.nextProduction++; p.userId = q.user.userId; p.templateId = q.s("templateId"); p.start = now();
            st.productions.put(p.productionId, p);
        }
        if (!q.s("videoTitle").isEmpty()) p.title = q.s("videoTitle");
        if (!q.s("videoCoverUrl").isEmpty()) p.cover = q.s("videoCoverUrl");
        if (!q.s("videoMusicUrl").isEmpty()) p.music = q.s("videoMusicUrl");
        JsonElement sent = q.has("text") ? JsonParser.parseString(q.s("text")) : JsonNull.INSTANCE;
        if (sent.isJsonArray()) {   // merged by id, as the files are by fileId: a draft's resumed making sends only its edited texts
            JsonArray texts = JsonParser.parseString(p.text).getAsJsonArray();
            for (JsonElement e : sent.getAsJsonArray()) {
                String id = e.getAsJsonObject().get("id").getAsString();
                for (int i = texts.size() - 1; i >= 0; i--)
                    if (id.equals(texts.get(i).getAsJsonObject().get("id").getAsString())) texts.remove(i);
                texts.add(e);
            }
            p.text = texts.toString();
        }
        if (!q.s("videoFileList").isEmpty())
            for (JsonElement e : JsonParser.parseString(q.s("videoFileList")).getAsJsonArray()) {
                JsonObject f = e.getAsJsonObject();
                String id = f.has("fileId") && !f.get("fileId").isJsonNull() ? f.get("fileId").getAsString() : "";
                p.files.removeIf(old -> !id.isEmpty() && id.equals(old.get("fileId")));
                Map<String, Object> m = new LinkedHashMap<>();
                for (String k : new String[]{"fileId", "fileType", "filePathNameUrl"})
                    m.put(k, f.has(k) && !f.get(k).isJsonNull() ? f.get(k).getAsString() : "");
                p.files.add(m);
            }
        p.makeStatus = status;
        return p;
    }
    /** The rendering itself is a renderer's: the work is marked made, its video being its own uploaded material. */
    private static void render(Store.Production p) {
        p.end = now();
        Map<String, Object> pick = null;
        for (Map<String, Object> f : p.files) {
            String key = "" + f.get("filePathNameUrl");
            if (st.find(key) == null) continue;
            if (pick == null || "2".equals(f.get("fileType")) || key.endsWith(".mp4")) pick = f;
            if ("2".equals(f.get("fileType")) || key.endsWith(".mp4")) break;
        }
        if (pick != null) {
            String key = "" + pick.get("filePathNameUrl");
            String out = "work_" + p.productionId + "_" + p.end + (key.contains(".") ? key.substring(key.lastIndexOf('.')) : ".mp4");
            st.put(Store.VIDEOS, out, st.find(key));
            p.videoUrl = p.watermarkVideoUrl = out;
        }
        Store.Template t = st.templates.get(p.templateId);
        if (t != null) t.makeNumber++;
    }
    private static Object config(Req q) {
        Store.Production p = null;
        String tid = q.s("templateId");
        if (!q.s("productionId").isEmpty()) {
            p = own(q.user, q.s("productionId"));
            if (p == null) return res(0, "草稿不存在", null);
            tid = p.templateId;
        }
        Store.Template t = st.templates.get(tid);
        if (t == null || t.config == null) return res(0, "该模板暂无制作配置", null);
        Map<String, String> files = new HashMap<>(), texts = new HashMap<>();
        if (p != null) {
            for (Map<String, Object> f : p.files) files.put("" + f.get("fileId"), "" + f.get("filePathNameUrl"));
            try {
                for (JsonElement e : JsonParser.parseString(p.text).getAsJsonArray())
                    texts.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject().get("content").getAsString());
            } catch (RuntimeException ignored) { }
        }
        List<Object> pages = new ArrayList<>();
        for (JsonElement pe : t.config.getAsJsonArray("pages")) {
            JsonObject page = pe.getAsJsonObject();
            Map<String, Object> lead = new LinkedHashMap<>();
            lead.put("leadPicture", page.get("leadPicture").getAsString());
            for (String kind : new String[]{"pictures", "videos", "texts"}) {
                List<Object> slots = new ArrayList<>();
                for (JsonElement se : page.has(kind) ? page.getAsJsonArray(kind) : new JsonArray()) {
                    JsonObject s = se.getAsJsonObject();
                    Map<String, Object> m = new LinkedHashMap<>();
                    String id = s.get("id").getAsString();
                    m.put("id", id);
                    if (kind.equals("texts")) {
                        m.put("xpath", s.get("xpath").getAsString());
                        m.put("content", texts.getOrDefault(id, s.get("content").getAsString()));
                        m.put("saveStatus", texts.containsKey(id));
                    } else {
                        m.put("filepath", files.getOrDefault(id, "server"));
                        m.put("width", s.get("width").getAsInt()); m.put("height", s.get("height").getAsInt());
                        if (kind.equals("videos")) {
                            m.put("time", s.get("time").getAsString());
                            m.put("xpath", ""); m.put("optipath", ""); m.put("sspcpath", "");
                            m.put("saveStatus", files.containsKey(id));
                        }
                    }
                    slots.add(m);
                }
                lead.put(kind + "List", slots);
            }
            pages.add(lead);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("showLiterals", t.config.get("showLiterals").getAsBoolean());
        data.put("whetherMusic", t.config.get("whetherMusic").getAsBoolean());
        data.put("videoTemplateLeadConfigVoList", pages);
        return ok(data);
    }

    // ---- money ----
    private static Map<String, Object> record(List<Map<String, Object>> list, Store.User u, Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", list.size() + 1); m.put("userId", u.userId);
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        list.add(m);
        return m;
    }
    private static List<Object> mine(List<Map<String, Object>> list, Store.User u) {
        List<Object> out = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) if (list.get(i).get("userId").equals(u.userId)) out.add(list.get(i));
        return out;
    }
    private static boolean live(Store.Coupon c) { return now() >= c.btime && now() <= c.etime; }
    private static Store.UserCoupon claimed(Store.User u, Store.Coupon c) {
        for (Store.UserCoupon r : st.userCoupons) if (r.userId == u.userId && r.def == c) return r;
        return null;
    }
    private static Object claim(Store.User u, Store.Coupon c) {
        if (claimed(u, c) != null) return bind(0, "已领取过该优惠券");
        if (!live(c)) return bind(0, "优惠券已过期");
        Store.UserCoupon r = new Store.UserCoupon();
        r.id = st.nextRow++; r.userId = u.userId; r.def = c; r.ctime = now();
        st.userCoupons.add(r);
        return bind(1, "领取成功：" + c.couponName);
    }

    static {
        // users
        on("/user/phoneVerification/1", "- str", q -> verify(q, 1));
        on("/user/phoneVerification/3", "- str", q -> verify(q, 3));
        on("/user/phoneVerification/5", "- str", q -> verify(q, 5));
        on("/user/saveUserRegister", "- bind", q -> {
            String phone = q.s("phone");
            if (st.byPhone(phone) != null) return bind(0, "该手机号已注册");
            if (q.s("password").isEmpty()) return bind(0, "请输入密码");
            if (!checkSms(phone, q.s("msgCode"))) return bind(0, "验证码错误或已过期");
            Store.User u = st.newUser();
            u.phone = phone; u.password = q.s("password"); u.nickname = "用户" + phone.substring(7); u.createIp = q.ip;
            u.oauth.put("PHONE_LOGIN", phone);
            return bind(1, "注册成功");
        });
        on("/user/phonePasswordLogin", "- bind", q -> {
            Store.User u = st.byPhone(q.s("phone"));
            if (u == null || u.password.isEmpty() || !u.password.equals(q.s("password"))) return bind(0, "手机号或密码错误");
            return login(u, q);
        });
        on("/user/qqLogin", "- bind", q -> third(q, "QQ_LOGIN"));
        on("/user/wxLogin", "- bind", q -> third(q, "WECHAT_LOGIN"));
        on("/bindOauth/updatePwd", "- bind", q -> {
            Store.User u = st.byPhone(q.s("phone"));
            if (u == null) return bind(0, "该手机号未注册");
            if (q.s("password").isEmpty()) return bind(0, "请输入密码");
            if (!checkSms(u.phone, q.s("msgCode"))) return bind(0, "验证码错误或已过期");
            u.password = q.s("password"); u.token = "";
            return bind(1, "密码重置成功");
        });
        on("/bindOauth/bindPhone", "U bind", q -> {
            String phone = q.s("phone");
            if (!q.user.phone.isEmpty()) return bind(0, "已绑定手机号");
            if (st.byPhone(phone) != null) return bind(0, "该手机号已被绑定");
            if (!checkSms(phone, q.s("msgCode"))) return bind(0, "验证码错误或已过期");
            q.user.phone = phone; q.user.password = q.s("password"); q.user.oauth.put("PHONE_LOGIN", phone);
            return bind(1, "绑定成功");
        });
        on("/bindOauth/bindThird", "U bind", q -> {
            String type = oauthType(q.s("bindType")), openId = q.s("openId");
            if (type == null || openId.isEmpty()) return bind(0, "绑定参数错误");
            Store.User other = st.byOauth(type, openId);
            if (other != null && other != q.user) return bind(0, "该账号已绑定其他用户");
            q.user.oauth.put(type, openId);
            return bind(1, "绑定成功");
        });
        on("/bindOauth/unbindThird", "U bind", q -> {
            String type = oauthType(q.s("bindType")), openId = q.s("openId");
            if (type == null || !q.user.oauth.containsKey(type) || !openId.isEmpty() && !openId.equals(q.user.oauth.get(type)))
                return bind(0, "未绑定该账号");
            if (q.user.oauth.size() <= 1) return bind(0, "至少保留一种登录方式");
            q.user.oauth.remove(type);
            return bind(1, "解绑成功");
        });
        on("/bindOauth/updatePassword", "U bind", q -> {
            if (!q.user.password.equals(q.s("oldPassword"))) return bind(0, "原密码错误");
            if (q.s("password").isEmpty()) return bind(0, "请输入新密码");
            q.user.password = q.s("password"); q.user.token = "";
            return bind(1, "密码修改成功，请重新登录");
        });
        on("/bindOauth/updateUserInfo", "U bind", q -> {
            Store.User u = q.user;
            if (q.has("userName")) u.nickname = q.s("userName");
            if (q.has("sex")) u.sex = q.i("sex", u.sex);
            if (q.has("avatar")) u.avatar = q.s("avatar");
            if (q.has("location")) u.location = q.s("location");
            if (q.has("companyName")) u.companyName = q.s("companyName");
            if (q.has("vocation")) u.vocation = q.s("vocation");
            Map<String, Object> data = st.loginData(u, "修改成功");
            data.put("user", st.userJson(u, true));
            return res(1, "修改成功", data);
        });
        on("/user/openVip", "U bind", q -> {
            Store.VipOption opt = null;
            for (Store.VipOption o : st.seed.vipOptions) if (o.price == q.d("consumeAmount")) opt = o;
            if (opt == null) return bind(0, "无此会员套餐");
            if (q.user.money + 1e-9 < opt.price) return bind(0, "余额不足");
            q.user.money -= opt.price;
            q.user.vipEnd = Math.max(now(), q.user.vipEnd) + opt.months * 30 * Store.DAY;
            record(st.consumes, q.user, "consumeCtime", "" + now(), "consumeAmount", Store.money(opt.price), "templatdId", "", "clientIp", q.ip);
            Map<String, Object> data = st.loginData(q.user, "开通成功");
            data.remove("userOauth");
            return res(1, "开通成功", data);
        });

        // home, categories, templates
        on("/index/indexList", "- obj", q -> {
            int cid = q.i("categoryId", 10);
            List<Object> banners = new ArrayList<>(), cats = new ArrayList<>(), types = new ArrayList<>();
            for (Store.Banner b : st.seed.banners) if (b.categoryId == cid) banners.add(Map.of("imgUrl", b.imgUrl, "clickUrl", b.clickUrl));
            for (Store.Category c : st.seed.categories)
                if (c.pid == cid) cats.add(Map.of("categoryId", c.categoryId, "name", c.name, "icon", c.icon));
            for (Store.Type t : st.seed.types) if (t.categoryId == cid) types.add(Map.of("title", t.title, "type", t.type));
            return ok(Map.of("bannerPicture", banners, "categroyVoList", cats, "templateVoList", types));
        });
        on("/Category/categoryList", "- list", q -> {
            List<Object> out = new ArrayList<>();
            for (Store.Category c : st.seed.categories)
                if (c.pid == q.i("pid", 10)) out.add(Map.of("categoryId", c.categoryId, "name", c.name, "pid", c.pid, "icon", c.icon));
            return ok(out);
        });
        on("/Category/categoryId", "- list", q -> {
            List<Store.Template> list = new ArrayList<>();
            for (Store.Template t : st.templates.values()) if (st.inCategory(t, q.i("categoryId", -1))) list.add(t);
            list.sort(order(q.s("order"), q.s("sequen")));
            return ok(vos(list));
        });
        on("/Category/typeId", "- list", q -> {
            List<Store.Template> list = new ArrayList<>();
            for (Store.Template t : st.templates.values())
                for (int type : t.types) if (type == q.i("typeId", -1)) list.add(t);
            list.sort(Comparator.comparingInt(t -> t.sort));
            int from = Math.max(0, q.i("offset", 0)), n = q.i("limit", list.size());
            return ok(vos(list.subList(Math.min(from, list.size()), Math.min(list.size(), from + Math.max(0, n)))));
        });
        on("/search/templateSearch", "- list", q -> {
            String kw = q.s("search").toLowerCase();
            List<Store.Template> list = new ArrayList<>();
            if (!kw.isEmpty())
                for (Store.Template t : st.templates.values())
                    if (t.videoTitle.toLowerCase().contains(kw) || t.templateNumber.toLowerCase().contains(kw)) list.add(t);
            return ok(vos(list));
        });
        on("/index/vipTemplate", "- list", q -> {
            List<Store.Template> list = new ArrayList<>();
            for (Store.Template t : st.templates.values()) if (t.vip) list.add(t);
            return ok(vos(list));
        });

        // collections
        on("/collcet/WhetherCollect", "U str", q ->
                res(1, "成功", "" + st.collections.getOrDefault(q.user.userId, Map.of()).containsKey(q.s("resId"))));
        on("/collcet/addCollect", "U str", q -> {
            if (!st.templates.containsKey(q.s("videoTemplateId"))) return str(0, "模板不存在");
            st.collections.computeIfAbsent(q.user.userId, k -> new LinkedHashMap<>()).putIfAbsent(q.s("videoTemplateId"), now());
            return str(1, "收藏成功");
        });
        on("/collcet/delectCollect", "U list", q -> {   // CollectionActivity rebuilds its list from this reply's data
            st.collections.getOrDefault(q.user.userId, new HashMap<>()).remove(q.s("videoTemplateId"));
            return res(1, "已取消收藏", collected(q.user, ""));
        });
        on("/collcet/CollectList", "U list", q -> ok(collected(q.user, "")));
        on("/search/collectSearch", "U list", q -> ok(collected(q.user, q.s("collectSearch"))));

        // works and drafts
        on("/production/updateDownNumber", "- str", q -> {
            Store.Template t = st.templates.get(q.s("videoTemplateId"));
            if (t == null) return str(0, "模板不存在");
            return res(1, "成功", "" + ++t.downNumber);
        });
        on("/production/selectConfig", "U obj", Backend::config);
        on("/production/saveRoughDraft", "U str", q -> {
            Store.Production p = save(q, 0);
            return p == null ? str(0, "模板不存在") : res(1, "保存成功", "" + p.productionId);
        });
        on("/production/templateAE", "U str", q -> {
            Store.Production p = save(q, 3);
            if (p == null) return str(0, "模板不存在");
            render(p);
            return res(1, "作品制作完成", "" + p.productionId);
        });
        on("/production/addMobile", "U str", q -> {
            Store.Template t = st.templates.get(q.s("templateId"));
            if (t == null) return str(0, "模板不存在");
            if (q.s("videoUrl").isEmpty()) return str(0, "作品视频为空");
            Store.Production p = new Store.Production();
            p.productionId = st.nextProduction++; p.userId = q.user.userId; p.templateId = t.templateId;
            p.title = q.s("videoTitle").isEmpty() ? t.videoTitle : q.s("videoTitle");
            p.cover = q.s("videoCoverUrl").isEmpty() ? t.videoCoverUrl : q.s("videoCoverUrl");
            p.videoUrl = p.watermarkVideoUrl = q.s("videoUrl"); p.makeStatus = 3; p.start = p.end = now();
            st.productions.put(p.productionId, p);
            t.makeNumber++;
            return str(1, "发布成功");
        });
        on("/production/productionUserId", "U list", q -> {
            List<Object> out = new ArrayList<>();
            List<Store.Production> ps = new ArrayList<>(st.productions.values());
            ps.sort((a, b) -> Long.compare(b.start, a.start));
            String want = q.s("makeStatus");
            for (Store.Production p : ps)
                if (p.userId == q.user.userId && (want.isEmpty() ? p.makeStatus != 0 : ("" + p.makeStatus).equals(want))) out.add(st.productionVo(p));
            return ok(out);
        });
        on("/production/deleteProduction", "U str", q -> {
            Store.Production p = own(q.user, q.s("productionId"));
            if (p == null) return str(0, "作品不存在");
            st.productions.remove(p.productionId);
            return str(1, "删除成功");
        });

        // accounts
        on("/userAccount/selectUserAccount", "U obj", q -> ok(st.accountJson(q.user)));
        on("/userAccount/rechargeRecord", "U list", q -> ok(mine(st.recharges, q.user)));
        on("/userAccount/selectPayCustomer", "U list", q -> ok(mine(st.consumes, q.user)));
        on("/userAccount/payPrepaid", "U obj", q -> {
            double amount = q.d("amount");
            if (!(amount > 0)) return res(0, "充值金额错误", null);
            String no = "CZ" + now() + (st.orders.size() + 1);
            record(st.orders, q.user, "orderNo", no, "amount", Store.money(amount), "payType", q.s("payType"),
                    "subject", q.s("subject"), "ip", q.s("ip"), "paid", false, "created", "" + now());
            Map<String, Object> charge = new LinkedHashMap<>();
            charge.put("id", "ch_" + no); charge.put("object", "charge"); charge.put("created", now() / 1000);
            charge.put("livemode", false); charge.put("paid", false); charge.put("app", "app_csyd");
            charge.put("channel", q.s("payType")); charge.put("order_no", no); charge.put("client_ip", q.s("ip"));
            charge.put("amount", Math.round(amount * 100)); charge.put("currency", "cny"); charge.put("subject", q.s("subject"));
            charge.put("body", q.s("subject")); charge.put("credential", Map.of());
            return ok(Map.of("charge", st.gson.toJson(charge), "orderNo", no));
        });
        on("/userAccount/consume", "U str", q -> {
            double amount = q.d("consumeAmount");
            if (!(amount > 0)) return str(0, "消费金额错误");
            if (!st.templates.containsKey(q.s("videoTemplateId"))) return str(0, "模板不存在");
            Store.UserCoupon use = null;
            if (!q.s("couponId").isEmpty()) {
                for (Store.UserCoupon r : st.userCoupons)
                    if (r.userId == q.user.userId && !r.used && ("" + r.def.couponId).equals(q.s("couponId")) && "0".equals(r.def.coupontype)
                            && live(r.def) && st.templates.get(q.s("videoTemplateId")).videoPrice >= r.def.serviceconditions) use = r;
                if (use == null) return str(0, "优惠券不可用");
            }
            if (q.user.money + 1e-9 < amount) return str(0, "余额不足");
            q.user.money -= amount;
            if (use != null) use.used = true;
            record(st.consumes, q.user, "consumeCtime", "" + now(), "consumeAmount", Store.money(amount),
                    "templatdId", q.s("videoTemplateId"), "clientIp", q.s("ip"), "couponId", q.s("couponId"), "refunded", false,
                    "couponRow", use == null ? 0 : use.id);
            return str(1, "支付成功");
        });
        on("/userAccount/putBack", "U str", q -> {
            for (int i = st.consumes.size() - 1; i >= 0; i--) {
                Map<String, Object> c = st.consumes.get(i);
                if (!c.get("userId").equals(q.user.userId) || !Boolean.FALSE.equals(c.get("refunded")) || "".equals(c.get("templatdId"))) continue;
                double back = Math.min(Double.parseDouble("" + c.get("consumeAmount")), q.d("amount") > 0 ? q.d("amount") : 0);
                if (back <= 0) return str(0, "退款金额错误");
                c.put("refunded", true);
                q.user.money += back;
                for (Store.UserCoupon r : st.userCoupons) if (java.util.Objects.equals(c.get("couponRow"), r.id)) r.used = false;
                record(st.recharges, q.user, "amount", Store.money(back), "payTime", "" + now(), "body", "退款");
                return str(1, "退款成功");
            }
            return str(0, "没有可退款的消费");
        });

        // coupons
        on("/userCoupon/canreceive", "U list", q -> {
            List<Object> out = new ArrayList<>();
            for (Store.Coupon c : st.seed.coupons) if (c.receivable && live(c) && claimed(q.user, c) == null) out.add(st.couponJson(c, null));
            return ok(out);
        });
        on("/userCoupon/receiveCoupon", "U bind", q -> {
            for (Store.Coupon c : st.seed.coupons) if (c.receivable && ("" + c.couponId).equals(q.s("coupon"))) return claim(q.user, c);
            return bind(0, "优惠券不存在");
        });
        on("/userCoupon/receive", "U bind", q -> {
            for (Store.Coupon c : st.seed.coupons) if (c.pickCode != null && c.pickCode.equalsIgnoreCase(q.s("code"))) return claim(q.user, c);
            return bind(0, "口令错误");
        });
        on("/userCoupon/findUserCoupon", "U list", q -> {
            boolean usable = !"0".equals(q.s("isUsed"));
            List<Object> out = new ArrayList<>();
            for (Store.UserCoupon r : st.userCoupons)
                if (r.userId == q.user.userId && usable == (!r.used && live(r.def))) out.add(st.couponJson(r.def, r));
            return ok(out);
        });
        on("/userCoupon/recharge", "U bind", q -> {
            for (Store.UserCoupon r : st.userCoupons)
                if (r.userId == q.user.userId && ("" + r.id).equals(q.s("couponId"))) {
                    if (r.used || !live(r.def) || !"1".equals(r.def.coupontype)) return bind(0, "该券不能充值");
                    r.used = true;
                    q.user.money += r.def.couponfacevalue;
                    record(st.recharges, q.user, "amount", Store.money(r.def.couponfacevalue), "payTime", "" + now(), "body", r.def.couponName);
                    return bind(1, "已存到您的钱包");
                }
            return bind(0, "优惠券不存在");
        });

        // forms, fonts, songs, version
        on("/makeInfo/makeInfo", "O str", q -> {
            if (q.json == null) {
                List<Object> out = new ArrayList<>();
                for (Store.VipOption o : st.seed.vipOptions) out.add(Map.of("price", o.price, "months", o.months, "name", o.name));
                return ok(out);
            }
            Map<String, Object> m = st.gson.fromJson(q.json, LinkedHashMap.class);
            m.put("time", "" + now()); m.put("account", q.user == null ? null : q.user.userId);
            st.consults.add(m);
            return str(1, "提交成功");
        });
        on("/infoType/create", "U str", q -> {
            if (q.json == null) return str(0, "请填写信息");
            Map<String, Object> m = st.gson.fromJson(q.json, LinkedHashMap.class);
            m.put("time", "" + now()); m.put("account", q.user.userId);
            st.forms.add(m);
            return str(1, "提交成功");
        });
        on("/feedback/add", "O str", q -> {
            if (q.s("msgContent").isEmpty()) return str(0, "请填写反馈内容");
            Map<String, Object> m = q.json == null ? new LinkedHashMap<>(q.p) : st.gson.fromJson(q.json, LinkedHashMap.class);
            m.put("time", "" + now()); m.put("account", q.user == null ? null : q.user.userId);
            st.feedback.add(m);
            return str(1, "反馈成功");
        });
        on("/font/fontList", "- list", q -> {
            List<Object> out = new ArrayList<>();
            for (Store.Font f : st.seed.fonts) out.add(Map.of("fontName", f.fontName, "fontImage", f.image, "fontPath", f.key, "md5", f.md5));
            return ok(out);
        });
        on("/font/songList", "- list", q -> {
            List<Object> out = new ArrayList<>();
            for (Store.Song s : st.seed.songs)
                out.add(Map.of("id", s.id, "songname", s.songname, "songpath", s.key, "md5", s.md5, "filed1", "", "filed2", "",
                        "songtime", s.seconds / 60 + ":" + String.format("%02d", s.seconds % 60)));
            return ok(out);
        });
        on("/version/update", "- obj", q -> {   // SettingActivity treats code 0 as a good answer; data null = up to date
            Store.Version best = null;
            for (Store.Version v : st.seed.versions)
                if (v.versionCode > q.i("versionCode", 0) && (v.channel.isEmpty() || v.channel.equals(q.s("channel")))
                        && (best == null || v.versionCode > best.versionCode)) best = v;
            if (best == null) return res(0, "已是最新版本", null);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", best.id); m.put("versionCode", best.versionCode); m.put("versionName", best.versionName);
            m.put("apkFileUrl", "http://" + q.host + "/media/app/" + best.key); m.put("targetSize", best.targetSize);
            m.put("constranint", best.constranint); m.put("channel", best.channel); m.put("updateLog", best.updateLog);
            return res(0, "有新版本", m);
        });
    }
}
