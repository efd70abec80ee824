/*
 * Backend replacement (stand-in for the app's server, which can't be had): the in-memory state of
 * the replacement server - users and tokens, SMS codes, templates and categories, collections,
 * productions (works and drafts), accounts, orders, coupons, forms, fonts, songs, versions - and
 * its object store (the Aliyun OSS stand-in). Seeded from one data file (stubs/backend/seed.json,
 * or the path in System property "csyd.seed"); the seed's media objects (tiny PNGs, the template
 * zip, the font pack, silent MP3 songs, an update package) are generated here at start, and fonts
 * are copied from this machine's font files.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Store {
    static final long DAY = 24L * 3600 * 1000;
    static final String PICTURES = "csyd-picture-sc", ZIPS = "csyd-aepx-music", FONTS = "csyd-font-sc",
            VIDEOS = "csyd-video-sc", APPS = "csyd-app";
    final Gson gson = new GsonBuilder().serializeNulls().create();
    final long started = System.currentTimeMillis();

    // ---- seed shapes (also the live records) ----
    static class User {
        int userId; String phone = "", password = "", nickname = "", avatar = "", location = "", companyName = "",
                vocation = "", createIp = "", token = ""; int sex; long vipEnd; double money;
        Map<String, String> oauth = new LinkedHashMap<>(); // typeName -> openId
    }
    static class Category { int categoryId, pid; String name, icon; }
    static class Type { int type, categoryId; String title; }
    static class Banner { int categoryId; String imgUrl, clickUrl; }
    static class Image { String key, color = "9E9E9E"; int w = 24, h = 24; }
    static class Template {
        String templateId, templateNumber, videoTitle, videoPlayTime, videoCoverUrl, videoUrl, isUpDown, zipName, fontName;
        int categoryId, videoPrice, downPrice, makeNumber, sort, mobile, createdDays, downNumber; int[] types = {};
        boolean vip; JsonObject config, zip;
    }
    static class Coupon {
        int couponId, serviceconditions, couponfacevalue, days; String couponName, coupontype, coupondescription, pickCode;
        boolean receivable; long btime, etime;
    }
    static class UserCoupon { int id, userId; Coupon def; long ctime; boolean used; }
    static class VipOption { int price, months; String name; }
    static class Font { String fontName, file, key, image, md5; }
    static class Song { int id, seconds; String songname, key, md5; }
    static class Version { int id, versionCode, constranint; String versionName, channel, key, updateLog, targetSize; }
    static class FontPack { String key, folder; }
    static class Production {
        int productionId, userId, makeStatus; String templateId, title = "", cover = "", music = "", text = "[]",
                videoUrl = "", watermarkVideoUrl = ""; long start, end; List<Map<String, Object>> files = new ArrayList<>();
    }
    static class Seed {
        List<User> users = new ArrayList<>(); List<Category> categories = new ArrayList<>(); List<Type> types = new ArrayList<>();
        List<Banner> banners = new ArrayList<>(); List<Image> images = new ArrayList<>(); List<Template> templates = new ArrayList<>();
        List<Coupon> coupons = new ArrayList<>(); List<VipOption> vipOptions = new ArrayList<>(); List<Font> fonts = new ArrayList<>();
        List<Song> songs = new ArrayList<>(); List<Version> versions = new ArrayList<>(); FontPack fontPack;
    }

    // ---- state ----
    final Seed seed;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, String[]> sms = new LinkedHashMap<>();          // phone -> {code, time}
    final Map<String, Template> templates = new LinkedHashMap<>();
    final Map<Integer, Map<String, Long>> collections = new LinkedHashMap<>(); // userId -> templateId -> time
    final Map<Integer, Production> productions = new LinkedHashMap<>();
    final List<UserCoupon> userCoupons = new ArrayList<>();
    final List<Map<String, Object>> recharges = new ArrayList<>(), consumes = new ArrayList<>(), orders = new ArrayList<>(),
            feedback = new ArrayList<>(), consults = new ArrayList<>(), forms = new ArrayList<>();
    final Map<String, Map<String, byte[]>> objects = new LinkedHashMap<>(); // bucket -> key -> bytes
    final List<String> warnings = new ArrayList<>();
    int nextUser = 10001, nextProduction = 1, nextRow = 1;

    Store(File seedFile) throws IOException {
        try (Reader r = Files.newBufferedReader(seedFile.toPath(), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(r, Seed.class);
        }
        for (User u : seed.users) { u.userId = nextUser++; users.put(u.userId, u); if (!u.phone.isEmpty()) u.oauth.put("PHONE_LOGIN", u.phone); }
        for (Image i : seed.images) put(PICTURES, i.key, png(i.w, i.h, i.color));
        for (Template t : seed.templates) {
            templates.put(t.templateId, t);
            if (t.zip != null) put(ZIPS, t.zipName, templateZip(t.zip));
        }
        for (Coupon c : seed.coupons) { c.btime = started; c.etime = started + c.days * DAY; }
        Map<String, byte[]> pack = new LinkedHashMap<>();
        for (Font f : seed.fonts) {
            File file = new File(f.file);
            if (!file.isFile()) file = anyTtf(new File("/usr/share/fonts"));
            if (file == null) { warnings.add("no .ttf on this machine for font " + f.fontName); continue; }
            byte[] b = Files.readAllBytes(file.toPath());
            f.md5 = md5(b);
            put(FONTS, f.key, b);
            pack.put(seed.fontPack.folder + "/" + f.key, b);
        }
        put(FONTS, seed.fontPack.key, zip(pack));
        seed.fonts.removeIf(f -> f.md5 == null);
        for (Song s : seed.songs) { byte[] b = mp3(s.seconds); s.md5 = md5(b); put(FONTS, s.key, b); }
        for (Version v : seed.versions) {
            byte[] b = zip(Map.of("README.txt", ("csyd " + v.versionName + " update package (stand-in)").getBytes(StandardCharsets.UTF_8)));
            v.targetSize = b.length + "B";
            put(APPS, v.key, b);
        }
    }

    // ---- object store ----
    void put(String bucket, String key, byte[] body) { objects.computeIfAbsent(bucket, b -> new LinkedHashMap<>()).put(key, body); }
    /**
     * A bucket or key that is absent gives null here, whereas Aliyun OSS answers a read of a
     * missing bucket or object with an error (NoSuchBucket or NoSuchKey) rather than an empty
     * result.
     */
    byte[] get(String bucket, String key) { Map<String, byte[]> m = objects.get(bucket); return m == null ? null : m.get(key); }
    /**
     * Looks a key up in every bucket in insertion order and returns the first match, something
     * Aliyun OSS does not offer, since each OSS read names one bucket; the same key in two buckets
     * resolves to the one created first here.
     */
    byte[] find(String key) {
        for (Map<String, byte[]> m : objects.values()) if (m.containsKey(key)) return m.get(key);
        return null;
    }

    // ---- lookups ----
    User byPhone(String phone) {
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }
    User byOauth(String type, String openId) {
        for (User u : users.values()) if (openId.equals(u.oauth.get(type))) return u;
        return null;
    }
    User auth(String userId, String token) {
        try {
            User u = users.get(Integer.parseInt(userId.trim()));
            return u != null && !u.token.isEmpty() && u.token.equals(token) ? u : null;
        } catch (NumberFormatException e) { return null; }
    }
    User newUser() { User u = new User(); u.userId = nextUser++; users.put(u.userId, u); return u; }
    boolean isVip(User u) { return u.vipEnd > System.currentTimeMillis(); }

    // ---- JSON shapes as the app's beans read them ----
    static String money(double v) {
        java.math.BigDecimal d = java.math.BigDecimal.valueOf(v).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros();
        return d.scale() < 0 ? d.setScale(0).toPlainString() : d.toPlainString();
    }
    Map<String, Object> userJson(User u, boolean withPassword) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.userId); m.put("phone", u.phone); m.put("createIp", u.createIp); m.put("location", u.location);
        m.put("companyName", u.companyName); m.put("nickname", u.nickname); m.put("token", u.token); m.put("sex", u.sex);
        m.put("isVip", isVip(u) ? 0 : 1); m.put("vipEtime", isVip(u) ? "" + u.vipEnd : ""); m.put("vocation", u.vocation);
        m.put("avatar", u.avatar);
        if (withPassword) m.put("password", u.password);
        return m;
    }
    Map<String, Object> accountJson(User u) { return Map.of("userId", u.userId, "userMoney", money(u.money)); }
    Map<String, Object> loginData(User u, String msg) {
        List<Map<String, Object>> oauth = new ArrayList<>();
        for (Map.Entry<String, String> e : u.oauth.entrySet())
            oauth.add(Map.of("status", 1, "typeName", e.getKey(), "openId", e.getValue(), "userId", u.userId));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user", userJson(u, false)); m.put("userOauth", oauth); m.put("ucenterAccount", accountJson(u));
        m.put("result", true); m.put("msg", msg);
        return m;
    }
    Map<String, Object> templateVo(Template t) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("templateId", t.templateId); m.put("templateNumber", t.templateNumber); m.put("CategoryId", "" + t.categoryId);
        m.put("videoPlayTime", t.videoPlayTime); m.put("videoPrice", "" + t.videoPrice); m.put("videoTitle", t.videoTitle);
        m.put("videoCoverUrl", t.videoCoverUrl); m.put("videoUrl", t.videoUrl); m.put("makeNumber", "" + t.makeNumber);
        m.put("sort", t.sort); m.put("isUpDown", t.isUpDown); m.put("makeCreateTime", "" + created(t));
        m.put("updateTime", "" + created(t)); m.put("zipName", t.zipName == null ? "" : t.zipName);
        m.put("fontName", t.fontName == null ? "" : t.fontName); m.put("mobile", t.mobile);
        return m;
    }
    long created(Template t) { return started - t.createdDays * DAY; }
    Map<String, Object> productionVo(Production p) {
        Template t = templates.get(p.templateId);
        User u = users.get(p.userId);
        Category c = t == null ? null : category(t.categoryId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("productionId", p.productionId); m.put("userId", p.userId); m.put("videoTemplateId", p.templateId);
        m.put("makeStartTime", "" + p.start); m.put("makeEntTime", p.end == 0 ? "" : "" + p.end); m.put("videoTitle", p.title);
        m.put("videoPlayTime", t == null ? "" : t.videoPlayTime); m.put("videoCoverUrl", p.cover); m.put("videoUrl", p.videoUrl);
        m.put("makeStatus", p.makeStatus); m.put("watermarkVideoUrl", p.watermarkVideoUrl); m.put("categryName", c == null ? "" : c.name);
        m.put("appVideoDataJson", p.text); m.put("mobile", t == null ? 0 : t.mobile); m.put("zipName", t == null || t.zipName == null ? "" : t.zipName);
        m.put("userName", u == null ? "" : u.nickname); m.put("templateNumber", t == null ? "" : t.templateNumber);
        m.put("videoPrice", t == null ? 0 : t.videoPrice); m.put("paintPhotoPrice", "0"); m.put("downPrice", t == null ? "" : "" + t.downPrice);
        m.put("isUpDown", t == null ? "1" : t.isUpDown);
        return m;
    }
    Map<String, Object> couponJson(Coupon c, UserCoupon row) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("couponId", c.couponId); m.put("couponName", c.couponName); m.put("coupontype", c.coupontype);
        m.put("serviceconditions", c.serviceconditions); m.put("couponfacevalue", c.couponfacevalue);
        m.put("coupondescription", c.coupondescription); m.put("btime", "" + c.btime); m.put("etime", "" + c.etime);
        m.put("ctime", "" + (row == null ? c.btime : row.ctime)); m.put("id", row == null ? null : row.id);
        return m;
    }
    Category category(int id) {
        for (Category c : seed.categories) if (c.categoryId == id) return c;
        return null;
    }
    boolean inCategory(Template t, int id) {
        for (Category c = category(t.categoryId); c != null; c = c.pid == 0 ? null : category(c.pid)) if (c.categoryId == id) return true;
        return false;
    }

    // ---- generated media ----
    static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }
    /** A solid-colour RGB PNG. */
    static byte[] png(int w, int h, String hex) {
        int rgb = Integer.parseInt(hex, 16);
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) { raw[i++] = (byte) (rgb >> 16); raw[i++] = (byte) (rgb >> 8); raw[i++] = (byte) rgb; }
        }
        Deflater d = new Deflater();
        d.setInput(raw); d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }
    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32(); crc.update(t); crc.update(data);
        int n = data.length; long c = crc.getValue();
        out.writeBytes(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        out.writeBytes(t); out.writeBytes(data);
        out.writeBytes(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
    /** Silence as MPEG-1 Layer III, 32 kHz mono 32 kbit/s: 144-byte frames of 1152 samples. */
    static byte[] mp3(int seconds) {
        int frames = seconds * 32000 / 1152 + 1;
        byte[] b = new byte[frames * 144];
        for (int i = 0; i < frames; i++) { b[i * 144] = (byte) 0xFF; b[i * 144 + 1] = (byte) 0xFB; b[i * 144 + 2] = 0x18; b[i * 144 + 3] = (byte) 0xC4; }
        return b;
    }
    static byte[] zip(Map<String, byte[]> entries) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) { z.putNextEntry(new ZipEntry(e.getKey())); z.write(e.getValue()); z.closeEntry(); }
        }
        return out.toByteArray();
    }
    /** A phone-rendered template: <folder>/<folder>.json (the layer JSON UP_FodderActivity reads), its images and music. */
    byte[] templateZip(JsonObject spec) throws IOException {
        String dir = spec.get("folder").getAsString() + "/";
        Map<String, byte[]> e = new LinkedHashMap<>();
        e.put(dir, new byte[0]);
        e.put(dir + spec.get("folder").getAsString() + ".json", gson.toJson(spec.get("json")).getBytes(StandardCharsets.UTF_8));
        for (Image i : gson.fromJson(spec.get("images"), Image[].class)) e.put(dir + i.key, png(i.w, i.h, i.color));
        if (spec.has("music")) e.put(dir + spec.get("music").getAsString(), mp3(spec.get("musicSeconds").getAsInt()));
        return zip(e);
    }
    private static File anyTtf(File dir) {
        File[] list = dir.listFiles();
        if (list == null) return null;
        for (File f : list) {
            if (f.isFile() && f.getName().toLowerCase().endsWith(".ttf")) return f;
            if (f.isDirectory()) { File g = anyTtf(f); if (g != null) return g; }
        }
        return null;
    }
}
