// Replacement backend, lecture paths: the lecture tab and course lists with their filters, a course's
// detail, catalog, PPT and comments, free purchases, play counts and progress, my courses, the course
// centres and the listening-class tickets, computed from backend/lectures.json and each user's records.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class Lectures {

    /** What the server recorded: courses and tickets each user holds, centres joined, plays, progress, comments, likes. */
    private static class State {
        final long started = System.currentTimeMillis() / 1000;
        final Map<Integer, Set<String>> paid = new ConcurrentHashMap<Integer, Set<String>>();
        final Map<Integer, Set<String>> tickets = new ConcurrentHashMap<Integer, Set<String>>();
        final Map<Integer, Set<String>> usedTickets = new ConcurrentHashMap<Integer, Set<String>>();
        final Map<Integer, Set<String>> centers = new ConcurrentHashMap<Integer, Set<String>>();
        final Map<String, Integer> plays = new ConcurrentHashMap<String, Integer>();
        /** uid + "/" + lesson id → {speed, millisecond}. */
        final Map<String, String[]> progress = new ConcurrentHashMap<String, String[]>();
        final List<JsonObject> comments = new ArrayList<JsonObject>();
        final Map<String, Set<Integer>> likes = new ConcurrentHashMap<String, Set<Integer>>();
        final AtomicInteger nextComment = new AtomicInteger(100);

        Set<String> of(Map<Integer, Set<String>> m, Backend.User u) {
            return m.computeIfAbsent(u.uid, k -> ConcurrentHashMap.newKeySet());
        }
    }

    static void register(final Backend b) {
        final JsonObject seed = Backend.load("lectures.json");
        final State st = new State();
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", c.get("id").getAsString());
            o.addProperty("video_id", c.get("video_id").getAsString());
            o.addProperty("parent", c.get("parent").getAsString());
            o.addProperty("nickname", c.get("nickname").getAsString());
            o.addProperty("avatar", b.host() + "/static/comment" + c.get("id").getAsString() + ".png");
            o.addProperty("content", c.get("content").getAsString());
            o.addProperty("addtime", String.valueOf(st.started - c.get("ago").getAsLong()));
            o.addProperty("zan", c.get("zan").getAsInt());
            st.comments.add(o);
        }

        b.route("home/getEssenceClassList", true, r -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : courses(seed, r)) {
                if (c.get("essence").getAsBoolean()) {
                    list.add(course(b, seed, st, c, r.user));
                }
            }
            return listOf(list);
        });
        b.route("home/getFamousClassList", true, r -> {
            JsonArray groups = new JsonArray();
            for (JsonElement t : seed.getAsJsonArray("teachers")) {
                JsonArray list = new JsonArray();
                for (JsonObject c : courses(seed, r)) {
                    if (c.get("famous_id").getAsString().equals(Backend.str(t.getAsJsonObject(), "famous_id"))) {
                        list.add(course(b, seed, st, c, r.user));
                    }
                }
                if (list.size() > 0) {
                    JsonObject g = new JsonObject();
                    g.addProperty("group_name", Backend.str(t.getAsJsonObject(), "name"));
                    g.add("list", list);
                    groups.add(g);
                }
            }
            return listOf(groups);
        });
        b.route("famous/getFamousList", true, r -> listOf(teachers(seed, r)));
        b.route("famous/getVideoList2", true, r -> {
            // The caller's video_type names the list; the price-popup section narrows it: 0 = 备考学习课 (all of it),
            // 1 = 适合我的班 (the courses that fit the user, type 1, as the accompany page names them),
            // 2 = 0-100元, 3 = 100-200元, 4 = 200元以上.
            int section = r.getInt("price_section", 0);
            String type = section == 1 ? "1" : r.get("video_type");
            int[] from = {0, 0, 0, 100, 200};
            int[] to = {Integer.MAX_VALUE, Integer.MAX_VALUE, 100, 200, Integer.MAX_VALUE};
            String famous = r.get("famous_id");
            JsonArray list = new JsonArray();
            for (JsonObject c : courses(seed, r)) {
                double price = c.get("price").getAsDouble();
                if ((!named(type) || c.get("video_type").getAsString().equals(type))
                        && (section < 0 || section > 4 || price >= from[section] && price < to[section])
                        && (!named(famous) || c.get("famous_id").getAsString().equals(famous))) {
                    list.add(course(b, seed, st, c, r.user));
                }
            }
            JsonObject d = listOf(list);
            d.add("famous_list", teachers(seed, r));
            return d;
        });
        b.route("video/getVideoDetail2", true, r -> {
            JsonObject c = find(seed, r.get("id"));
            JsonObject info = course(b, seed, st, c, r.user);
            JsonArray lessons = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("lessons")) {
                lessons.add(lesson(b, seed, st, c, e.getAsJsonObject(), r.user));
            }
            info.add("contents_list", lessons);
            JsonObject d = new JsonObject();
            d.add("info", info);
            return d;
        });
        b.route("video/getPPTList", true, r -> {
            JsonObject c = find(seed, r.get("pay_id"));
            if (!isPaid(st, c, r.user)) {
                throw new Backend.Fail(500, "购买课程后方可观看讲义");
            }
            JsonArray bags = new JsonArray();
            int n = 0;
            for (JsonElement e : c.getAsJsonArray("ppt")) {
                JsonObject p = e.getAsJsonObject();
                JsonArray pages = new JsonArray();
                n++;
                for (int i = 1; i <= p.get("pages").getAsInt(); i++) {
                    JsonObject page = new JsonObject();
                    page.addProperty("video_name", p.get("video_name").getAsString());
                    page.addProperty("image_url", b.host() + "/static/ppt" + c.get("id").getAsString() + "_" + n + "_" + i + ".png");
                    pages.add(page);
                }
                JsonObject bag = new JsonObject();
                bag.addProperty("video_name", p.get("video_name").getAsString());
                bag.addProperty("image_url", pages.get(0).getAsJsonObject().get("image_url").getAsString());
                bag.add("list", pages);
                bags.add(bag);
            }
            return listOf(bags);
        });
        b.route("video/getVideoStatus", true, r -> {
            JsonObject c = find(seed, r.get("pay_id"));
            if (isPaid(st, c, r.user)) {
                throw new Backend.Fail(500, "您已购买该课程");
            }
            if (!centerTip(st, c, r.user).isEmpty()) {
                throw new Backend.Fail(500, "加入课程中心后才可以购买");
            }
            JsonObject d = new JsonObject();
            d.addProperty("pay_status", "0");
            d.addProperty("center_price", c.get("center_price").getAsString());
            return d;
        });
        b.route("user/zeroVip", true, r -> {
            String payId = r.get("pay_id");
            JsonObject ticket = ticket(seed, payId);
            if (ticket != null) {
                if (Double.parseDouble(ticket.get("price").getAsString()) > 0) {
                    throw new Backend.Fail(500, "该听课券需付费购买");
                }
                st.of(st.tickets, r.user).add(payId);
                return Backend.reply(200, "购买成功");
            }
            JsonObject c = find(seed, payId);
            if (!centerTip(st, c, r.user).isEmpty() || Double.parseDouble(c.get("center_price").getAsString()) > 0) {
                throw new Backend.Fail(500, "该课程需付费购买");
            }
            if (!st.of(st.paid, r.user).add(c.get("id").getAsString())) {
                throw new Backend.Fail(500, "您已购买该课程");
            }
            return Backend.reply(200, "购买成功");
        });
        b.route("jhcase/getTaskStatus", true, r -> {
            JsonObject l = findLesson(seed, r.get("id"));
            JsonObject d = new JsonObject();
            // "2" once the user has handed in the lesson's in-class practice (its report opens), else "1".
            d.addProperty("task_status", Study.state(r.user).hallDone.contains(Backend.str(l, "juan_id")) ? "2" : "1");
            d.addProperty("juan_id", Backend.str(l, "juan_id"));
            return d;
        });
        b.route("famous/setVideoPlayCount", true, r -> {
            String id = findLesson(seed, r.get("id")).get("id").getAsString();
            JsonObject d = new JsonObject();
            d.addProperty("play_count", st.plays.merge(id, 1, Integer::sum));
            return d;
        });
        b.route("video/setSpeed", true, r -> {
            String id = findLesson(seed, r.get("id")).get("id").getAsString();
            // The app sends the watched share with two decimals; the lists read it back as a whole percent.
            String speed = r.params.containsKey("speed") ? String.valueOf(Math.round(Double.parseDouble(r.get("speed")))) : "0";
            st.progress.put(r.user.uid + "/" + id, new String[]{speed, String.valueOf(r.getInt("millisecond", 0))});
            return Backend.reply(200, "进度已保存");
        });
        b.route("video/getVideoDetail", true, r -> {
            JsonObject l = findLesson(seed, r.get("id"));
            JsonObject c = courseOf(seed, l);
            long start = st.started + l.get("start_in").getAsLong();
            boolean paid = isPaid(st, c, r.user);
            boolean open = (start - Long.parseLong(l.get("lead_time").getAsString())) * 1000 < System.currentTimeMillis();
            boolean vod = l.get("video_status").getAsString().equals("2");
            JsonObject info = new JsonObject();
            info.addProperty("id", l.get("id").getAsString());
            info.addProperty("cat_id", c.get("cat_id").getAsString());
            info.addProperty("cat_id_2", c.get("cat_id_2").getAsString());
            info.addProperty("video_name", l.get("video_name").getAsString());
            info.addProperty("video_desc", c.get("brief").getAsString());
            info.addProperty("video_max", String.valueOf(c.get("limit").getAsInt()));
            info.addProperty("video_status", l.get("video_status").getAsString());
            info.addProperty("start_time", String.valueOf(start));
            info.addProperty("btn_start_time", String.valueOf(start));
            info.addProperty("domain", seed.get("domain").getAsString());
            info.addProperty("video_number", l.get("video_number").getAsString());
            info.addProperty("video_password_3", l.get("password").getAsString());
            info.addProperty("video_id", l.get("video_number").getAsString());
            info.addProperty("has_video_status", paid ? "1" : "0");
            info.addProperty("display_status", open ? "1" : "2");
            info.addProperty("btn_txt", !paid ? "请先购买课程" : vod ? "观看回放" : "进入直播");
            info.addProperty("toast_btn_txt", open ? "" : "还未到上课时间");
            info.addProperty("banner_img", b.host() + "/static/lecture" + c.get("id").getAsString() + ".png");
            JsonObject d = new JsonObject();
            d.add("info", info);
            return d;
        });
        b.route("video/getMyVideoList", true, r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("courses")) {
                JsonObject c = e.getAsJsonObject();
                if (isPaid(st, c, r.user)) {
                    list.add(course(b, seed, st, c, r.user));
                }
            }
            return listOf(list);
        });
        b.route("video/getCommentList", true, r -> {
            String id = r.get("id");
            String parent = r.get("comment_id");
            JsonArray list = new JsonArray();
            synchronized (st.comments) {
                for (JsonObject c : st.comments) {
                    if (c.get("video_id").getAsString().equals(id) && c.get("parent").getAsString().equals(parent)) {
                        list.add(comment(st, c, r.user));
                    }
                }
            }
            JsonObject d = new JsonObject();
            d.add("comment_list", list);
            return d;
        });
        b.route("video/addComment", true, r -> {
            JsonObject c = find(seed, r.get("id"));
            String content = r.get("content").trim();
            if (content.isEmpty()) {
                throw new Backend.Fail(500, "评论不能为空");
            }
            if (!isPaid(st, c, r.user)) {
                throw new Backend.Fail(500, "观看了该课程后才可以评论哦");
            }
            String parent = r.get("comment_id");
            if (!parent.isEmpty() && findComment(st, parent) == null) {
                throw new Backend.Fail(500, "该评论不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(st.nextComment.getAndIncrement()));
            o.addProperty("video_id", c.get("id").getAsString());
            o.addProperty("parent", parent);
            o.addProperty("nickname", r.user.nickname);
            o.addProperty("avatar", Account.avatar(b, r.user));
            o.addProperty("content", content);
            o.addProperty("addtime", String.valueOf(System.currentTimeMillis() / 1000));
            o.addProperty("zan", 0);
            synchronized (st.comments) {
                st.comments.add(o);
            }
            return Backend.reply(200, parent.isEmpty() ? "评论成功" : "回复成功");
        });
        b.route("video/setZanStatus", true, r -> {
            JsonObject c = findComment(st, r.get("id"));
            if (c == null) {
                throw new Backend.Fail(500, "该评论不存在");
            }
            Set<Integer> who = st.likes.computeIfAbsent(c.get("id").getAsString(), k -> ConcurrentHashMap.newKeySet());
            if (!who.add(r.user.uid)) {
                throw new Backend.Fail(500, "您已经赞过了");
            }
            JsonObject d = new JsonObject();
            d.addProperty("zan_count", c.get("zan").getAsInt() + who.size());
            return d;
        });
        b.route("center/getCenterList", true, r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("centers")) {
                list.add(center(b, st, e.getAsJsonObject(), r.user));
            }
            return listOf(list);
        });
        b.route("center/getCenterDetail", true, r -> center(b, st, findCenter(seed, r.get("id")), r.user));
        b.route("center/joinCenter", true, r -> {
            JsonObject c = findCenter(seed, r.get("id"));
            if (!st.of(st.centers, r.user).add(c.get("id").getAsString())) {
                throw new Backend.Fail(500, "您已加入该课程中心");
            }
            return Backend.reply(200, "加入成功");
        });
        b.route("user/noticeCourse", true, r -> {
            String payId = r.get("pay_id");
            if (!st.of(st.tickets, r.user).contains(payId)) {
                throw new Backend.Fail(500, "请先购买听课券");
            }
            if (!st.of(st.usedTickets, r.user).add(payId)) {
                throw new Backend.Fail(500, "听课券已使用");
            }
            return Backend.reply(200, "分享成功，听课券已使用");
        });
        b.route("user/getCourseQrcode", true, r -> {
            JsonObject t = ticket(seed, r.get("pay_id"));
            if (t == null || !st.of(st.tickets, r.user).contains(r.get("pay_id"))) {
                throw new Backend.Fail(500, "请先购买听课券");
            }
            JsonObject q = new JsonObject();
            q.addProperty("course_title", t.get("course_title").getAsString());
            q.addProperty("course_password", t.get("course_password").getAsString());
            q.addProperty("qrcode", b.host() + "/static/listen" + t.get("pay_id").getAsString() + ".png");
            q.addProperty("qrcode_bottom_tip", t.get("qrcode_bottom_tip").getAsString());
            JsonArray list = new JsonArray();
            list.add(q);
            return listOf(list);
        });
    }

    private static boolean named(String v) {
        return !v.isEmpty() && !v.equals("null");
    }

    private static JsonObject listOf(JsonArray list) {
        JsonObject d = new JsonObject();
        d.add("list", list);
        return d;
    }

    /** The seed courses of the asked category (cat_id_2 "0" or empty: all of the first level). */
    private static List<JsonObject> courses(JsonObject seed, Backend.Req r) {
        String catId = r.get("cat_id");
        String catId2 = r.get("cat_id_2");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : seed.getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("cat_id").getAsString().equals(catId)
                    && (catId2.isEmpty() || catId2.equals("0") || c.get("cat_id_2").getAsString().equals(catId2))) {
                out.add(c);
            }
        }
        return out;
    }

    /** The teachers who give a course of the asked category. */
    private static JsonArray teachers(JsonObject seed, Backend.Req r) {
        Set<String> ids = new HashSet<String>();
        for (JsonObject c : courses(seed, r)) {
            ids.add(c.get("famous_id").getAsString());
        }
        JsonArray out = new JsonArray();
        for (JsonElement t : seed.getAsJsonArray("teachers")) {
            if (ids.contains(t.getAsJsonObject().get("famous_id").getAsString())) {
                out.add(t.deepCopy());
            }
        }
        return out;
    }

    /** The introduction page of a course ("1"): its name, teacher, brief and lessons; "" when there is none. */
    static String page(String id) {
        JsonObject seed = Backend.load("lectures.json");
        JsonObject c;
        try {
            c = find(seed, id);
        } catch (Backend.Fail f) {
            return "";
        }
        StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(c.get("video_name").getAsString()).append("</title></head><body><h1>")
                .append(c.get("video_name").getAsString()).append("</h1>");
        for (JsonElement t : seed.getAsJsonArray("teachers")) {
            if (t.getAsJsonObject().get("famous_id").getAsString().equals(c.get("famous_id").getAsString())) {
                h.append("<p>主讲：").append(t.getAsJsonObject().get("name").getAsString()).append("</p>");
            }
        }
        h.append("<p>").append(c.get("brief").getAsString()).append("</p><ol>");
        for (JsonElement l : c.getAsJsonArray("lessons")) {
            h.append("<li>").append(l.getAsJsonObject().get("video_name").getAsString()).append("</li>");
        }
        return h.append("</ol></body></html>").toString();
    }

    private static JsonObject find(JsonObject seed, String id) throws Backend.Fail {
        for (JsonElement e : seed.getAsJsonArray("courses")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.Fail(500, "课程不存在");
    }

    private static JsonObject findLesson(JsonObject seed, String id) throws Backend.Fail {
        for (JsonElement e : seed.getAsJsonArray("courses")) {
            for (JsonElement l : e.getAsJsonObject().getAsJsonArray("lessons")) {
                if (l.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return l.getAsJsonObject();
                }
            }
        }
        throw new Backend.Fail(500, "课程不存在");
    }

    private static JsonObject courseOf(JsonObject seed, JsonObject lesson) {
        for (JsonElement e : seed.getAsJsonArray("courses")) {
            if (e.getAsJsonObject().getAsJsonArray("lessons").contains(lesson)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject findCenter(JsonObject seed, String id) throws Backend.Fail {
        for (JsonElement e : seed.getAsJsonArray("centers")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.Fail(500, "课程中心不存在");
    }

    private static JsonObject ticket(JsonObject seed, String payId) {
        for (JsonElement e : seed.getAsJsonArray("tickets")) {
            if (e.getAsJsonObject().get("pay_id").getAsString().equals(payId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject findComment(State st, String id) {
        synchronized (st.comments) {
            for (JsonObject c : st.comments) {
                if (c.get("id").getAsString().equals(id)) {
                    return c;
                }
            }
        }
        return null;
    }

    private static boolean isPaid(State st, JsonObject c, Backend.User u) {
        return st.of(st.paid, u).contains(c.get("id").getAsString());
    }

    /** A course sold through a course centre can be bought only by a member of that centre. */
    private static String centerTip(State st, JsonObject c, Backend.User u) {
        String center = c.get("center_id").getAsString();
        return center.isEmpty() || st.of(st.centers, u).contains(center) ? "" : "加入课程中心享折扣";
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    private static int buyers(State st, JsonObject c) {
        int n = c.get("buyers").getAsInt();
        for (Set<String> s : st.paid.values()) {
            if (s.contains(c.get("id").getAsString())) {
                n++;
            }
        }
        return n;
    }

    /** A course as every list and the detail read it (Lecture_List_Modle, Lecture_Class_Modle, the teacher-grid model). */
    private static JsonObject course(Backend b, JsonObject seed, State st, JsonObject c, Backend.User u) {
        boolean paid = isPaid(st, c, u);
        boolean free = Double.parseDouble(c.get("price").getAsString()) <= 0;
        String id = c.get("id").getAsString();
        JsonObject first = c.getAsJsonArray("lessons").get(0).getAsJsonObject();
        long start = st.started + first.get("start_in").getAsLong();
        int plays = 0;
        String[] last = null;
        for (JsonElement e : c.getAsJsonArray("lessons")) {
            String lid = e.getAsJsonObject().get("id").getAsString();
            plays += st.plays.getOrDefault(lid, 0);
            last = st.progress.getOrDefault(u.uid + "/" + lid, last);
        }
        int buyers = buyers(st, c);
        String teacher = "";
        for (JsonElement t : seed.getAsJsonArray("teachers")) {
            if (t.getAsJsonObject().get("famous_id").getAsString().equals(c.get("famous_id").getAsString())) {
                teacher = t.getAsJsonObject().get("name").getAsString();
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("pay_id", id);
        o.addProperty("cat_id", c.get("cat_id").getAsString());
        o.addProperty("cat_id_2", c.get("cat_id_2").getAsString());
        o.addProperty("video_name", c.get("video_name").getAsString());
        o.addProperty("payname", c.get("video_name").getAsString());
        o.addProperty("famous_id", c.get("famous_id").getAsString());
        o.addProperty("famous_name", teacher);
        o.addProperty("famous_teacher", teacher);
        o.addProperty("price", c.get("price").getAsString());
        o.addProperty("allprice", c.get("allprice").getAsString());
        o.addProperty("unit_price", c.get("price").getAsString());
        o.addProperty("center_price", c.get("center_price").getAsString());
        o.addProperty("center_tip", centerTip(st, c, u));
        o.addProperty("module_id", c.get("module_id").getAsString());
        o.addProperty("video_type", c.get("video_type").getAsString());
        o.addProperty("is_free", free ? "1" : "0");
        o.addProperty("type", free ? "1" : "2");
        o.addProperty("pay_status", paid ? "1" : "0");
        o.addProperty("btn_txt", paid ? "进入学习" : free ? "免费学习" : "购买");
        o.addProperty("had_pay_img", "");
        o.addProperty("count_txt", c.getAsJsonArray("lessons").size() + "次课");
        o.addProperty("course_count", String.valueOf(c.getAsJsonArray("lessons").size()));
        o.addProperty("read_count", String.valueOf(plays));
        o.addProperty("play_count_txt", plays + "次播放");
        o.addProperty("buy_count", String.valueOf(buyers));
        o.addProperty("buy_count_txt", buyers + "人购买");
        o.addProperty("video_pay_num", String.valueOf(buyers));
        o.addProperty("video_all_num", String.valueOf(c.get("limit").getAsInt()));
        o.addProperty("surplus_num", String.valueOf(Math.max(0, c.get("limit").getAsInt() - buyers)));
        o.addProperty("video_tag_name1", c.get("tag1").getAsString());
        o.addProperty("video_tag_name2", c.get("tag2").getAsString());
        o.addProperty("start_time", time(start));
        o.addProperty("video_date", time(start));
        o.addProperty("time_and_time", c.getAsJsonArray("lessons").size() * 90 + "分钟");
        o.addProperty("banner_img", b.host() + "/static/lecture" + id + ".png");
        o.addProperty("video_desc_brief", c.get("brief").getAsString());
        o.addProperty("video_desc", c.get("brief").getAsString());
        o.addProperty("video_desc_url", b.host() + "/page/course/" + id);
        o.addProperty("homework_url", "");
        o.addProperty("is_video_type", c.get("is_video_type").getAsString());
        JsonArray ppt = new JsonArray();
        if (c.get("is_video_type").getAsString().equals("0") && paid) {
            int n = 0;
            for (JsonElement e : c.getAsJsonArray("ppt")) {
                ppt.add(b.host() + "/static/ppt" + id + "_" + (++n) + "_1.png");
            }
        }
        o.add("ppt_list", ppt);
        // The course-level play fields are those of its first lesson (the bottom button enters it).
        o.addProperty("video_status", first.get("video_status").getAsString());
        o.addProperty("domain", seed.get("domain").getAsString());
        o.addProperty("video_number", first.get("video_number").getAsString());
        o.addProperty("video_password_3", first.get("password").getAsString());
        o.addProperty("video_id", first.get("video_number").getAsString());
        o.addProperty("start_timestamp", String.valueOf(start));
        o.addProperty("lead_time", first.get("lead_time").getAsString());
        o.addProperty("comein_tip", comeinTip(start, first));
        o.addProperty("speed", last == null ? "0" : last[0]);
        o.addProperty("millisecond", last == null ? "0" : last[1]);
        return o;
    }

    private static String comeinTip(long start, JsonObject lesson) {
        long open = start - Long.parseLong(lesson.get("lead_time").getAsString());
        return open * 1000 < System.currentTimeMillis() ? "可以进入学习" : time(open) + "后可进入";
    }

    /** One catalog row (a lesson) of a course's detail. */
    private static JsonObject lesson(Backend b, JsonObject seed, State st, JsonObject c, JsonObject l, Backend.User u) {
        String id = l.get("id").getAsString();
        long start = st.started + l.get("start_in").getAsLong();
        String status = l.get("video_status").getAsString();
        String[] p = st.progress.get(u.uid + "/" + id);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("pay_id", c.get("id").getAsString());
        o.addProperty("video_name", l.get("video_name").getAsString());
        o.addProperty("video_status", status);
        o.addProperty("start_time", time(start));
        o.addProperty("start_timestamp", String.valueOf(start));
        o.addProperty("lead_time", l.get("lead_time").getAsString());
        o.addProperty("comein_tip", comeinTip(start, l));
        o.addProperty("domain", seed.get("domain").getAsString());
        o.addProperty("video_number", l.get("video_number").getAsString());
        o.addProperty("video_password_3", l.get("password").getAsString());
        o.addProperty("video_id", l.get("video_number").getAsString());
        o.addProperty("speed", p == null ? "0" : p[0]);
        o.addProperty("millisecond", p == null ? "0" : p[1]);
        o.addProperty("btn_txt", status.equals("1") ? "直播" : "");
        o.addProperty("hall_btn_txt", l.has("juan_id") ? "随堂练" : "");
        o.addProperty("hall_module_id", l.has("juan_id") ? "38" : "");
        o.addProperty("image_status", "1");
        o.addProperty("image_url", b.host() + "/static/lesson" + id + ".png");
        o.addProperty("qr_image_url", status.equals("3") ? b.host() + "/static/replay" + id + ".png" : "");
        o.addProperty("pay_status", isPaid(st, c, u) ? "1" : "0");
        return o;
    }

    private static JsonObject comment(State st, JsonObject c, Backend.User u) {
        String id = c.get("id").getAsString();
        Set<Integer> who = st.likes.getOrDefault(id, java.util.Collections.<Integer>emptySet());
        int replies = 0;
        for (JsonObject x : st.comments) {
            if (x.get("parent").getAsString().equals(id)) {
                replies++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("video_id", c.get("video_id").getAsString());
        o.addProperty("nickname", c.get("nickname").getAsString());
        o.addProperty("avatar", c.get("avatar").getAsString());
        o.addProperty("content", c.get("content").getAsString());
        o.addProperty("addtime", c.get("addtime").getAsString());
        o.addProperty("comment_count", String.valueOf(replies));
        o.addProperty("zan_count", String.valueOf(c.get("zan").getAsInt() + who.size()));
        o.addProperty("zan_status", who.contains(u.uid) ? 1 : 0);
        return o;
    }

    private static JsonObject center(Backend b, State st, JsonObject c, Backend.User u) {
        String id = c.get("id").getAsString();
        int members = c.get("user_count").getAsInt();
        for (Set<String> s : st.centers.values()) {
            if (s.contains(id)) {
                members++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("title", c.get("title").getAsString());
        o.addProperty("com_thumb", b.host() + "/static/center" + id + ".png");
        o.addProperty("discount", c.get("discount").getAsString());
        o.addProperty("user_count", String.valueOf(members));
        o.addProperty("distance", c.get("distance").getAsInt());
        o.addProperty("content", c.get("content").getAsString());
        o.addProperty("join_status", st.of(st.centers, u).contains(id) ? "1" : "0");
        return o;
    }
}
