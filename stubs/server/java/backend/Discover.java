// Replacement backend, main-screen jobs beyond the home index: clicks, the exam date, the category
// pickers, the discovery tab (study plan, study communication), messages and news, and the
// accompany-exam record with its services. Replies come from the seed and each user's state here.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Discover {

    /** What one user did on these screens. */
    static class State {
        /** Exam day the user set, by category id. */
        final Map<String, LocalDate> examDates = new ConcurrentHashMap<String, LocalDate>();
        /** Days the user looked at the accompany record, with the answers and the lessons watched counted on that day. */
        final Map<LocalDate, Integer> doneByDay = new ConcurrentHashMap<LocalDate, Integer>();
        final Map<LocalDate, Integer> watchedByDay = new ConcurrentHashMap<LocalDate, Integer>();
        /** Half-price offers the user has opened. */
        final Set<String> openedActives = ConcurrentHashMap.newKeySet();
        final Set<String> readNews = ConcurrentHashMap.newKeySet();
        /** Accompany services the user has paid for (only a test's own call marks one). */
        final Set<Integer> paidServices = ConcurrentHashMap.newKeySet();
        /** Last study-plan path the app reported ("1" + six step flags). */
        volatile String planDir = "";
    }

    static final Map<Backend.User, State> STATES = new ConcurrentHashMap<Backend.User, State>();
    /** Clicks counted by "click_type:id". */
    static final Map<String, AtomicInteger> CLICKS = new ConcurrentHashMap<String, AtomicInteger>();

    static State state(Backend.User u) {
        return STATES.computeIfAbsent(u, k -> new State());
    }

    /** The exam day the user set for the category, or null. */
    static LocalDate examDate(Backend.User u, String catId) {
        return u == null ? null : state(u).examDates.get(catId);
    }

    static final JsonObject SEED = Backend.load("discover.json");
    private static final JsonObject LECTURES = Backend.load("lectures.json");

    /** A test's own call standing for a confirmed payment: the user holding the token has paid for the service. */
    public static void servicePaid(Backend b, String token, int serviceId) {
        state(b.tokens.get(token)).paidServices.add(serviceId);
    }

    private static String payStatus(Backend.User u, int serviceId) {
        return state(u).paidServices.contains(serviceId) ? "1" : "0";
    }

    /** The web page of a discovery article or activity ("11"); "" when there is none. */
    static String article(String id) {
        JsonArray all = SEED.getAsJsonArray("articles").deepCopy();
        all.add(SEED.getAsJsonObject("discovery_activity"));
        for (JsonElement e : all) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("id").getAsString().equals(id)) {
                return "<html><head><meta charset=\"utf-8\"><title>" + a.get("title").getAsString()
                        + "</title></head><body><h1>" + a.get("title").getAsString() + "</h1><p>"
                        + a.get("content").getAsString() + "</p></body></html>";
            }
        }
        return "";
    }

    static void register(final Backend b) {
        final JsonObject seed = SEED;

        // ---- home page
        b.route("active/setClickIndex", true, r -> {
            JsonObject d = new JsonObject();
            d.addProperty("count", CLICKS.computeIfAbsent(r.get("click_type") + ":" + r.get("id"),
                    k -> new AtomicInteger()).incrementAndGet());
            return d;
        });
        b.route("user/submitExamDate", true, r -> {
            long seconds;
            try {
                seconds = Long.parseLong(r.get("exam_time").trim());
            } catch (NumberFormatException e) {
                throw new Backend.Fail(500, "考试时间有误");
            }
            LocalDate day = Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate();
            LocalDate today = LocalDate.now();
            if (day.isBefore(today)) {
                throw new Backend.Fail(500, "不能选择过去的时间");
            }
            state(r.user).examDates.put(catOf(r), day);
            JsonObject d = new JsonObject();
            d.addProperty("expire_date", String.valueOf(ChronoUnit.DAYS.between(today, day)));
            return d;
        });
        b.route("active/getRecModuleList", true, r -> {
            JsonObject home = Home.index(b, r);
            JsonObject d = new JsonObject();
            d.add("exam_day", home.get("exam_day"));
            d.add("module_list", home.get("module_list"));
            return d;
        });
        b.route("home/setLastMessageCount", true, r -> {
            state(r.user).readNews.add(r.get("id"));
            JsonObject d = new JsonObject();
            d.addProperty("count", state(r.user).readNews.size());
            return d;
        });
        b.route("active/getActiveDetail", true, r -> {
            for (JsonElement e : seed.getAsJsonArray("actives")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("id").getAsString().equals(r.get("id"))) {
                    JsonObject d = a.deepCopy();
                    // An offer the user opened before counts as followed; buy_status 0 once a paid order holds its product.
                    d.addProperty("follow_status", state(r.user).openedActives.add(r.get("id")) ? 0 : 1);
                    d.addProperty("buy_status", Shop.bought(b, r.user, a.get("pay_id").getAsString()) ? 0 : 1);
                    return d;
                }
            }
            throw new Backend.Fail(500, "活动不存在");
        });

        // ---- exam category
        b.route("category/getCategoryList2", true, r -> children(b, r.get("cat_id")));
        b.route("category/getChildByCatId", true, r -> children(b, r.get("cat_id")));
        b.route("read/downloadCategory", true, r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : b.seedArray("series")) {
                for (JsonElement c : e.getAsJsonObject().getAsJsonArray("categories")) {
                    JsonObject cat = c.getAsJsonObject();
                    list.add(menu(cat.get("cat_id").getAsString(), cat.get("cat_name").getAsString(), "0"));
                    for (JsonElement k : cat.getAsJsonArray("children")) {
                        list.add(menu(k.getAsJsonObject().get("cat_id_2").getAsString(),
                                k.getAsJsonObject().get("cat_name").getAsString(), cat.get("cat_id").getAsString()));
                    }
                }
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            return d;
        });
        b.route("update/profession", true, r -> {
            String catId = r.get("cat_id");
            String catId2 = r.get("cat_id_2");
            if (Home.categoryName(b, catId, "0").isEmpty()) {
                throw new Backend.Fail(500, "考试类别不存在");
            }
            r.user.catId = catId;
            r.user.catId2 = catId2;
            r.user.catName = Home.categoryName(b, catId, "0");
            r.user.catName2 = Home.categoryName(b, catId, catId2);
            return Backend.reply(200, "修改成功");
        });
        b.route("member/refresh", true, r -> Account.profile(b, r.user, r.get("token")));
        b.route("read/getPrompt", true, r -> {
            String now = String.valueOf(System.currentTimeMillis() / 1000);
            JsonObject list = new JsonObject();
            for (String k : new String[]{"pay", "ti", "active", "topexam", "wrong", "charpter"}) {
                list.addProperty(k + "_updatetime", now);
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            return d;
        });

        // ---- discovery tab
        b.route("find/getMsgType", true, r -> {
            JsonObject a = seed.getAsJsonObject("discovery_activity");
            JsonObject act = new JsonObject();
            act.addProperty("image", b.host() + "/static/discovery" + a.get("id").getAsString() + ".png");
            act.addProperty("url", b.host() + "/page/article/" + a.get("id").getAsString());
            act.addProperty("title", a.get("title").getAsString());
            JsonArray activity = new JsonArray();
            activity.add(act);
            JsonArray list = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("discovery_types")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                t.addProperty("icon", b.host() + "/static/discovery_type" + t.get("type").getAsString() + ".png");
                list.add(t);
            }
            JsonObject d = new JsonObject();
            d.add("activity", activity);
            d.add("list", list);
            return d;
        });
        b.route("user/unread", true, r -> {
            long latest = 0;
            for (JsonElement e : b.seedArray("notices")) {
                latest = Math.max(latest, e.getAsJsonObject().get("time").getAsLong());
            }
            JsonObject d = new JsonObject();
            d.addProperty("ltime", String.valueOf(latest));
            d.addProperty("count", Counts.unread(b, r.user, "message"));
            return d;
        });
        b.route("product/getDoinquireStatus", true, r -> {
            JsonObject d = seed.getAsJsonObject("study_plan").deepCopy();
            String dir = state(r.user).planDir;
            // Once the user has started the plan's paper (step three), the plan comes as a QR code.
            d.addProperty("do_status", dir.length() > 3 && dir.charAt(3) == '1' ? "1" : "0");
            d.addProperty("plan_img", b.host() + "/static/plan.png");
            d.addProperty("tip_img", b.host() + "/static/plan_tip.png");
            d.addProperty("qrcode", b.host() + "/static/plan_qrcode" + r.user.uid + ".png");
            return d;
        });
        b.route("product/setInquireCount", true, r -> {
            state(r.user).planDir = r.get("dir");
            return Backend.reply(200, "ok");
        });
        b.route("find/getjliuList", true, r -> {
            JsonObject d = new JsonObject();
            d.add("list", articles(b, seed, r.get("type"), catOf(r)));
            return d;
        });
        b.route("find/getMsgListByType", true, r -> {
            JsonArray all;
            if (r.get("type").equals("5")) {
                all = new JsonArray();
                for (JsonElement e : b.seedArray("notices")) {
                    all.add(link(b, "notice", e.getAsJsonObject()));
                }
            } else if (r.get("type").equals("1")) {
                all = new JsonArray();
                for (JsonElement e : b.seedArray("news")) {
                    if (e.getAsJsonObject().get("cat_id").getAsString().equals(catOf(r))) {
                        all.add(link(b, "news", e.getAsJsonObject()));
                    }
                }
            } else {
                all = articles(b, seed, r.get("type"), catOf(r));
            }
            return page(all, r);
        });

        // ---- messages
        b.route("user/getNoticeType", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("notice_types")) {
                JsonObject t = e.getAsJsonObject();
                String type = t.get("notice_type").getAsString();
                JsonArray replies = replies(b, r.user, type);
                JsonObject o = new JsonObject();
                o.addProperty("title", t.get("title").getAsString());
                o.addProperty("icon", b.host() + "/static/notice_" + type + ".png");
                o.addProperty("notice_type", type);
                o.addProperty("notice_content", replies.size() == 0 ? "暂无消息"
                        : replies.get(0).getAsJsonObject().get("title").getAsString());
                o.addProperty("retime", replies.size() == 0 ? "" : replies.get(0).getAsJsonObject().get("retime").getAsString());
                o.addProperty("is_read", type.equals("notice") && Counts.unread(b, r.user, "message") > 0 ? "1" : "0");
                out.add(o);
            }
            return out;
        });
        b.route("user/getReplayList", true, r -> {
            String type = r.get("notice_type");
            JsonObject d = page(replies(b, r.user, type), r);
            if (type.equals("notice")) {
                Set<String> read = b.readNotices.computeIfAbsent(r.user.uid, k -> ConcurrentHashMap.newKeySet());
                for (JsonElement e : b.seedArray("notices")) {
                    read.add(e.getAsJsonObject().get("id").getAsString());
                }
            }
            return d;
        });

        // ---- accompany exam, and its record on the home page: today's record once the user has answered,
        // else the recommended lectures
        b.route("active/getRecVideoList", true, r -> {
            JsonObject d = new JsonObject();
            d.addProperty("display_type", Counts.answered(r.user) == 0 ? 1 : 2);
            d.add("list", Home.index(b, r).getAsJsonArray("video_list").get(0).getAsJsonObject().get("list"));
            JsonObject l = b.ask("famous/getMyDoRecord", r.user, new HashMap<String, String>()).getAsJsonObject().getAsJsonObject("list");
            JsonObject user = new JsonObject();
            user.addProperty("avatar", Account.avatar(b, r.user));
            user.addProperty("nickname", r.user.nickname);
            for (String k : new String[]{"week", "date", "do_num", "lecture_num", "total_do_num", "total_lecture_num", "background_img"}) {
                user.add(k, l.get(k));
            }
            user.add("do_txt", l.get("answer"));
            user.addProperty("do_count", l.get("do_num").getAsString().replaceAll("\\D", ""));
            d.add("user", user);
            return d;
        });
        b.route("famous/getMyDoRecord", true, r -> {
            State s = state(r.user);
            LocalDate today = LocalDate.now();
            LocalDate day = today;
            if (!r.get("date").isEmpty()) {
                try {
                    day = LocalDate.parse(r.get("date"), DateTimeFormatter.ofPattern("yyyy-M-d"));
                } catch (RuntimeException e) {
                    throw new Backend.Fail(500, "日期有误");
                }
            }
            if (day.isAfter(today)) {
                throw new Backend.Fail(500, "还没到这一天哦");
            }
            // running totals as of today; a day shows what was added that day
            s.doneByDay.put(today, Counts.answered(r.user));
            s.watchedByDay.put(today, watched(b, r.user));
            int done = onDay(s.doneByDay, day);
            int watched = onDay(s.watchedByDay, day);
            JsonObject service = serviceOf(seed, catOf(r), 0);
            JsonObject l = new JsonObject();
            l.addProperty("insist_days", "已坚持-" + s.doneByDay.size() + "/天");
            l.addProperty("date", day.getDayOfMonth() + "-日");
            l.addProperty("week", "第" + ((day.getDayOfYear() - 1) / 7 + 1) + "周");
            l.addProperty("do_num", done + "-道");
            l.addProperty("answer", done > 0 ? "今日已做" + done + "道题" : "今日还没有做题");
            l.addProperty("lecture_num", watched + "-节");
            l.addProperty("lecture", watched > 0 ? "今日已听" + watched + "节课" : "今日还没有听课");
            l.addProperty("total_do_num", String.valueOf(Collections.max(s.doneByDay.values())));
            l.addProperty("total_lecture_num", String.valueOf(Collections.max(s.watchedByDay.values())));
            l.addProperty("background_img", b.host() + "/static/record_bg.png");
            l.addProperty("fit_mylecture", "适合我的课程");
            l.addProperty("fit_video_type", "1");
            l.addProperty("prepare_lecture", "考前冲刺课程");
            l.addProperty("pre_video_type", "2");
            l.addProperty("qrcode_image", b.host() + "/static/accompany_qrcode.png");
            l.addProperty("qrcode_text", "扫码加入陪伴考试群");
            l.addProperty("qrcode_tip", "长按保存二维码");
            l.addProperty("service_id", service == null ? 0 : service.get("service_id").getAsInt());
            l.addProperty("goods_img", service == null ? "" : b.host() + "/static/service" + service.get("service_id").getAsString() + ".png");
            l.addProperty("pay_status", service == null ? "0" : payStatus(r.user, service.get("service_id").getAsInt()));
            JsonObject d = new JsonObject();
            d.add("list", l);
            return d;
        });
        b.route("famous/getServiceInfo", true, r -> {
            JsonObject s = serviceOf(seed, catOf(r), r.getInt("service_id", 0));
            if (s == null) {
                throw new Backend.Fail(500, "服务不存在");
            }
            JsonObject d = new JsonObject();
            for (String k : new String[]{"pay_id", "module_id", "price", "payname", "original_price"}) {
                d.add(k, s.get(k));
            }
            d.addProperty("goods_img", b.host() + "/static/service" + s.get("service_id").getAsString() + ".png");
            d.addProperty("content_url", b.host() + "/static/service_content" + s.get("service_id").getAsString() + ".png");
            return d;
        });
        b.route("famous/getServiceList", true, r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("services")) {
                JsonObject s = e.getAsJsonObject();
                if (s.get("cat_id").getAsString().equals(catOf(r))) {
                    JsonObject o = new JsonObject();
                    o.add("service_id", s.get("service_id"));
                    o.addProperty("goods_img", b.host() + "/static/service" + s.get("service_id").getAsString() + ".png");
                    o.addProperty("pay_status", payStatus(r.user, s.get("service_id").getAsInt()));
                    list.add(o);
                }
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            return d;
        });
        b.route("famous/getServiceWeixin", true, r -> {
            JsonObject s = serviceOf(seed, catOf(r), r.getInt("service_id", 0));
            if (s == null) {
                throw new Backend.Fail(500, "服务不存在");
            }
            if (payStatus(r.user, s.get("service_id").getAsInt()).equals("0")) {
                throw new Backend.Fail(500, "请先报名该服务");
            }
            JsonObject d = new JsonObject();
            d.add("service_id", s.get("service_id"));
            d.add("title", s.get("title"));
            d.add("weixin", s.get("weixin"));
            d.add("tip", s.get("tip"));
            d.add("tip_list", s.get("tip_list"));
            d.addProperty("btn_txt", "点击复制微信");
            d.addProperty("goods_img", b.host() + "/static/service" + s.get("service_id").getAsString() + ".png");
            return d;
        });
    }

    /** Lessons the user has watched: those whose replay kept the user's position. */
    private static int watched(Backend b, Backend.User u) throws Backend.Fail {
        int n = 0;
        for (JsonElement c : LECTURES.getAsJsonArray("courses")) {
            JsonObject course = b.ask("video/getVideoDetail2", u, Collections.singletonMap("id", c.getAsJsonObject().get("id").getAsString()))
                    .getAsJsonObject().getAsJsonObject("info");
            for (JsonElement lesson : course.getAsJsonArray("contents_list")) {
                n += lesson.getAsJsonObject().get("millisecond").getAsString().equals("0") ? 0 : 1;
            }
        }
        return n;
    }

    /** The category the request is about: its cat_id, else the user's. */
    private static String catOf(Backend.Req r) {
        return r.get("cat_id").isEmpty() ? r.user.catId : r.get("cat_id");
    }

    private static JsonObject children(Backend b, String catId) throws Backend.Fail {
        for (JsonElement e : b.seedArray("series")) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("categories")) {
                JsonObject cat = c.getAsJsonObject();
                if (cat.get("cat_id").getAsString().equals(catId)) {
                    JsonArray list = new JsonArray();
                    for (JsonElement k : cat.getAsJsonArray("children")) {
                        JsonObject o = new JsonObject();
                        o.add("cat_id", k.getAsJsonObject().get("cat_id_2"));
                        o.add("cat_name", k.getAsJsonObject().get("cat_name"));
                        o.addProperty("icon", b.host() + "/static/cat" + catId + "_" + o.get("cat_id").getAsString() + ".png");
                        list.add(o);
                    }
                    JsonObject d = new JsonObject();
                    d.add("list", list);
                    return d;
                }
            }
        }
        throw new Backend.Fail(500, "考试类别不存在");
    }

    private static JsonObject menu(String catId, String name, String fid) {
        JsonObject o = new JsonObject();
        o.addProperty("cat_id", catId);
        o.addProperty("cat_name", name);
        o.addProperty("fid", fid);
        return o;
    }

    private static JsonObject link(Backend b, String kind, JsonObject item) {
        JsonObject o = new JsonObject();
        o.add("id", item.get("id"));
        o.add("title", item.get("title"));
        o.addProperty("url", b.host() + "/page/" + kind + "/" + item.get("id").getAsString());
        return o;
    }

    private static JsonArray articles(Backend b, JsonObject seed, String type, String catId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("type").getAsString().equals(type) && a.get("cat_id").getAsString().equals(catId)) {
                out.add(link(b, "article", a));
            }
        }
        return out;
    }

    /** One page of a list as the app pages it: page from 1, pagenum per page. */
    private static JsonObject page(JsonArray all, Backend.Req r) {
        int size = Math.max(1, r.getInt("pagenum", 10));
        int page = Math.max(1, r.getInt("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", String.valueOf(all.size()));
        d.addProperty("maxpage", Math.max(1, (all.size() + size - 1) / size));
        d.add("list", list);
        return d;
    }

    /** The messages of one kind: system notices from the seed; replies to feedback and error reports the server holds none of. */
    private static JsonArray replies(Backend b, Backend.User u, String type) {
        JsonArray out = new JsonArray();
        if (!type.equals("notice")) {
            return out;
        }
        Set<String> read = b.readNotices.getOrDefault(u.uid, new TreeSet<String>());
        for (JsonElement e : b.seedArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            String time = Instant.ofEpochSecond(n.get("time").getAsLong()).atZone(ZoneId.systemDefault())
                    .toLocalDate().toString();
            JsonObject notice = new JsonObject();
            notice.add("title", n.get("title"));
            notice.add("notice_content", n.get("content"));
            notice.addProperty("notice_time", time);
            JsonObject o = new JsonObject();
            o.add("id", n.get("id"));
            o.add("title", n.get("title"));
            o.addProperty("notice_type", type);
            o.addProperty("is_read", read.contains(n.get("id").getAsString()) ? "0" : "1");
            o.addProperty("retime", time);
            o.add("notice", notice);
            out.add(o);
        }
        return out;
    }

    /** The category's service with that id, or its first one when id is 0; null if none. */
    private static JsonObject serviceOf(JsonObject seed, String catId, int id) {
        for (JsonElement e : seed.getAsJsonArray("services")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("cat_id").getAsString().equals(catId) && (id == 0 || s.get("service_id").getAsInt() == id)) {
                return s;
            }
        }
        return null;
    }

    /** What was added on that day to a running total kept at the end of each day: its total less the last day's before it. */
    private static int onDay(Map<LocalDate, Integer> totals, LocalDate day) {
        LocalDate last = null;
        for (LocalDate d : totals.keySet()) {
            if (d.isBefore(day) && (last == null || d.isAfter(last))) {
                last = d;
            }
        }
        int before = last == null ? 0 : totals.get(last);
        return totals.containsKey(day) ? totals.get(day) - before : 0;
    }
}
