// Replacement backend, "my account" paths: the my-centre page, profile changes (nickname, password,
// intro, avatar, city and "my position"), the service phone, help, the update check and its apk, and
// feedback with its replies.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class Mine {

    private final Backend b;
    private final JsonObject seed = Backend.load("mine.json");
    /** Each user's feedback, newest first; each carries the server's reply and a read flag. */
    private final Map<Integer, List<JsonObject>> feedback = new ConcurrentHashMap<Integer, List<JsonObject>>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    private Mine(Backend b) {
        this.b = b;
    }

    /** Registers the seed users of one part's seed file, as Backend does for seed.json. */
    static void addUsers(Backend b, JsonObject seed) {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            Backend.User u = b.newUser();
            u.tel = o.get("tel").getAsString();
            u.password = o.get("password").getAsString();
            u.nickname = o.get("nickname").getAsString();
            u.catId = Backend.str(o, "cat_id");
            u.catId2 = Backend.str(o, "cat_id_2");
            u.catName = Home.categoryName(b, u.catId, "0");
            u.catName2 = Home.categoryName(b, u.catId, u.catId2);
        }
    }

    static void register(final Backend b) {
        final Mine m = new Mine(b);
        addUsers(b, m.seed);
        b.route("home/getHomeMine", true, r -> {
            Backend.User u = r.user;
            JsonObject d = new JsonObject();
            JsonArray focus = new JsonArray();
            for (JsonElement e : m.seed.getAsJsonArray("focus_list")) {
                JsonObject f = e.getAsJsonObject().deepCopy();
                f.addProperty("img_url", b.host() + "/static/focus" + f.get("id").getAsString() + ".png");
                focus.add(f);
            }
            d.add("focus_list", focus);
            JsonObject list = new JsonObject();
            list.addProperty("avatar", Account.avatar(b, u));
            list.addProperty("nickname", u.nickname);
            list.addProperty("uid", String.valueOf(u.uid));
            List<JsonObject> mine = m.feedback.getOrDefault(u.uid, new ArrayList<JsonObject>());
            // The user's answers on every page, and the countdown to the day the user set, as the home page.
            list.addProperty("total_do", String.valueOf(Counts.answered(u)));
            list.addProperty("rate", Counts.rate(u));
            String countdown = Home.examDay(b, u.catId, Discover.examDate(u, u.catId));
            list.addProperty("cdate", countdown.replaceAll("\\D", ""));
            list.addProperty("tip", countdown + "，已反馈<" + mine.size() + ">条");
            list.addProperty("qrcode_image", b.host() + "/static/qrcode.png");
            list.addProperty("qrcode_text", "Y" + u.uid);
            list.addProperty("qrcode_tip", "长按保存二维码");
            d.add("list", list);
            d.add("vip_list", m.grid("vip_list"));
            d.add("gif_list", m.grid("gif_list"));
            return d;
        });
        b.route("update/nickname", true, r -> {
            String name = r.get("nickname").trim();
            if (name.isEmpty()) {
                throw new Backend.Fail(500, "昵称不能为空");
            }
            if (name.length() > m.seed.get("nickname_max").getAsInt()) {
                throw new Backend.Fail(500, "昵称不能超过5个汉字");
            }
            r.user.nickname = name;
            return Backend.reply(200, "昵称修改成功");
        });
        b.route("update/password", true, r -> {
            if (!r.user.password.equals(r.get("oldpassword"))) {
                throw new Backend.Fail(500, "原密码不正确");
            }
            String p = r.get("newpassword");
            if (p.length() < 6 || p.length() > 16) {
                throw new Backend.Fail(500, "密码长度为6到16位");
            }
            r.user.password = p;
            return Backend.reply(200, "密码修改成功");
        });
        b.route("update/note", true, r -> {
            r.user.note = r.get("note");
            return Backend.reply(200, "简介已保存");
        });
        b.route("update/avatar", true, r -> {
            byte[] img;
            try {
                img = Base64.getMimeDecoder().decode(r.get("avatar"));
            } catch (IllegalArgumentException e) {
                img = new byte[0];
            }
            if (img.length == 0) {
                throw new Backend.Fail(500, "图片为空");
            }
            r.user.avatar = b.host() + "/static/avatar" + r.user.uid + "v" + m.nextId.getAndIncrement() + ".png";
            JsonObject d = new JsonObject();
            d.addProperty("avatar", r.user.avatar);
            return d;
        });
        b.route("user/province", true, r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : m.seed.getAsJsonArray("provinces")) {
                list.add(idName(e.getAsJsonObject()));
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            return d;
        });
        b.route("user/city", true, r -> {
            JsonObject p = m.province(r.get("id"));
            if (p == null) {
                throw new Backend.Fail(500, "没有这个省份");
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : p.getAsJsonArray("cities")) {
                list.add(idName(e.getAsJsonObject()));
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            return d;
        });
        b.route("user/submitcity", true, r -> {
            JsonObject p = m.province(r.get("pid"));
            if (p == null) {
                throw new Backend.Fail(500, "没有这个省份");
            }
            String city = "";
            if (!"0".equals(r.get("cid"))) {
                for (JsonElement e : p.getAsJsonArray("cities")) {
                    if (e.getAsJsonObject().get("id").getAsString().equals(r.get("cid"))) {
                        city = e.getAsJsonObject().get("name").getAsString();
                    }
                }
                if (city.isEmpty()) {
                    throw new Backend.Fail(500, "没有这个城市");
                }
            }
            r.user.provinceId = r.get("pid");
            r.user.province = p.get("name").getAsString();
            r.user.cityId = city.isEmpty() ? "0" : r.get("cid");
            r.user.city = city.isEmpty() ? r.user.province : city;
            return Backend.reply(200, "报考地已保存");
        });
        // "My position": the seeded place nearest the sent coordinates becomes the user's exam city.
        b.route("user/currentposition", true, r -> {
            double lat, lng;
            try {
                lat = Double.parseDouble(r.get("lat"));
                lng = Double.parseDouble(r.get("lng"));
            } catch (NumberFormatException e) {
                throw new Backend.Fail(500, "无法获取您的位置");
            }
            JsonObject best = null, bestProvince = null;
            double bestD = Double.MAX_VALUE;
            for (JsonElement e : m.seed.getAsJsonArray("provinces")) {
                JsonObject p = e.getAsJsonObject();
                List<JsonObject> places = new ArrayList<JsonObject>();
                if (p.has("lat")) {
                    places.add(p);
                }
                for (JsonElement c : p.getAsJsonArray("cities")) {
                    places.add(c.getAsJsonObject());
                }
                for (JsonObject c : places) {
                    double d = Math.pow(c.get("lat").getAsDouble() - lat, 2) + Math.pow(c.get("lng").getAsDouble() - lng, 2);
                    if (d < bestD) {
                        bestD = d;
                        best = c;
                        bestProvince = p;
                    }
                }
            }
            r.user.provinceId = bestProvince.get("id").getAsString();
            r.user.province = bestProvince.get("name").getAsString();
            r.user.cityId = best == bestProvince ? "0" : best.get("id").getAsString();
            r.user.city = best.get("name").getAsString();
            return new com.google.gson.JsonPrimitive(r.user.city);
        });
        b.route("com/getComTel", true, r -> {
            JsonObject d = new JsonObject();
            d.addProperty("tel", m.seed.get("service_tel").getAsString());
            return d;
        });
        b.route("com/getHelpList", true, r -> {
            JsonObject d = new JsonObject();
            d.add("list", m.seed.getAsJsonArray("help").deepCopy());
            return d;
        });
        // Asked at WEB_HOST/update/getUpdateInfo (outside /coucenter/); the app reads the fields at the top level.
        b.route("update/getUpdateInfo", false, r -> {
            JsonObject up = m.seed.getAsJsonObject("update");
            JsonObject d = new JsonObject();
            d.addProperty("status", 200);
            d.addProperty("url", b.host() + "/static/" + up.get("file").getAsString());
            d.addProperty("apkSize", up.get("apkSize").getAsString());
            d.addProperty("versionName", up.get("versionName").getAsString());
            d.addProperty("upInfo", up.get("upInfo").getAsString());
            d.addProperty("versionCode", String.valueOf(up.get("versionCode").getAsInt()));
            return d;
        });
        b.route("create/suggest", true, r -> {
            boolean voice = "1".equals(r.get("is_voice"));
            String text = voice ? r.get("voice") : r.get("suggest").trim();
            if (text.isEmpty()) {
                throw new Backend.Fail(500, "反馈内容不能为空");
            }
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            JsonObject notice = new JsonObject();
            String id = String.valueOf(m.nextId.getAndIncrement());
            notice.addProperty("id", id);
            notice.addProperty("title", voice ? "语音反馈" : text.length() > 10 ? text.substring(0, 10) + "…" : text);
            notice.addProperty("notice_time", now);
            notice.addProperty("notice_content", voice ? "（语音）" : text);
            notice.addProperty("notice_exctime", now);
            notice.addProperty("notice_replay", m.seed.get("feedback_reply").getAsString());
            notice.addProperty("screenshot", "");
            notice.addProperty("notice_icon", b.host() + "/static/service.png");
            notice.addProperty("avatar", Account.avatar(b, r.user));
            JsonObject f = new JsonObject();
            f.addProperty("id", id);
            f.addProperty("title", notice.get("title").getAsString());
            f.addProperty("notice_type", r.get("type").isEmpty() ? "1" : r.get("type"));
            f.addProperty("is_read", "0");
            f.addProperty("retime", now);
            f.add("notice", notice);
            m.feedback.computeIfAbsent(r.user.uid, k -> new ArrayList<JsonObject>());
            List<JsonObject> list = m.feedback.get(r.user.uid);
            synchronized (list) {
                list.add(0, f);
            }
            return Backend.reply(200, "反馈已提交");
        });
        b.route("user/replayList", true, r -> {
            List<JsonObject> mine = m.feedback.getOrDefault(r.user.uid, new ArrayList<JsonObject>());
            int pagenum = Math.max(1, r.getInt("pagenum", 10));
            int page = Math.max(1, r.getInt("page", 1));
            JsonArray list = new JsonArray();
            synchronized (mine) {
                for (int i = (page - 1) * pagenum; i < mine.size() && i < page * pagenum; i++) {
                    list.add(mine.get(i).deepCopy());
                }
                JsonObject d = new JsonObject();
                d.addProperty("maxpage", Math.max(1, (mine.size() + pagenum - 1) / pagenum));
                d.add("list", list);
                return d;
            }
        });
        b.route("user/replayReplay", true, r -> {
            JsonObject f = m.find(r.user, r.get("id"), r.get("notice_type"));
            if (f == null) {
                throw new Backend.Fail(500, "消息不存在");
            }
            f.addProperty("is_read", "1");
            return Backend.reply(200, "已读");
        });
        b.route("user/delmsg", true, r -> {
            JsonObject f = m.find(r.user, r.get("id"), r.get("notice_type"));
            if (f == null) {
                throw new Backend.Fail(500, "消息不存在");
            }
            List<JsonObject> list = m.feedback.get(r.user.uid);
            synchronized (list) {
                list.remove(f);
            }
            return Backend.reply(200, "删除成功");
        });
    }

    /** The update's apk, built when asked: a small zip holding the version the update check offers. */
    static byte[] apk(String name) throws java.io.IOException {
        // The apk is a zip whose only entry is version.txt, holding the name passed in, then the
        // version name and version code from the update entry of mine.json, separated by spaces. A
        // real Android APK is also a zip, but it carries an AndroidManifest.xml, compiled code and
        // a signature; this one has none of these, so Android's installer would reject it.
        JsonObject up = Backend.load("mine.json").getAsJsonObject("update");
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("version.txt"));
            zip.write((name + " " + up.get("versionName").getAsString() + " " + up.get("versionCode").getAsInt())
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private JsonObject grid(String name) {
        JsonObject g = seed.getAsJsonObject(name);
        JsonArray list = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("icon", b.host() + "/static/mine" + item.get("mine_type").getAsInt() + ".png");
            item.addProperty("type", String.valueOf(item.get("mine_type").getAsInt()));
            list.add(item);
        }
        JsonObject out = new JsonObject();
        out.addProperty("name", g.get("name").getAsString());
        out.addProperty("icon", b.host() + "/static/" + name + ".png");
        out.add("list", list);
        return out;
    }

    private JsonObject province(String id) {
        for (JsonElement e : seed.getAsJsonArray("provinces")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject idName(JsonObject o) {
        JsonObject out = new JsonObject();
        out.addProperty("id", o.get("id").getAsString());
        out.addProperty("name", o.get("name").getAsString());
        return out;
    }

    private JsonObject find(Backend.User u, String id, String type) {
        List<JsonObject> list = feedback.getOrDefault(u.uid, new ArrayList<JsonObject>());
        synchronized (list) {
            for (JsonObject f : list) {
                if (f.get("id").getAsString().equals(id) && f.get("notice_type").getAsString().equals(type)) {
                    return f;
                }
            }
        }
        return null;
    }
}
