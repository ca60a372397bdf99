// Replacement backend, predicted questions, guesses and competitions: the predicted-question lists
// (ranking, module chapters, search, my predictions, teachers), the leaderboards, guess-the-question
// (points, rewards, votes, comments, reasons, own guesses, winners) and the team competition (group,
// members, timed paper, hand-in and score). Seed data in predict.json; votes, comments, guesses,
// uploads, team changes and hand-ins are kept per user.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class Predict {

    static final int PAGE = 10;

    final Backend b;
    static final JsonObject SEED = Backend.load("predict.json");
    final JsonObject seed = SEED;
    /** The questions each user predicted or uploaded (seed "my_ya" plus picture uploads), newest last. */
    final Map<Integer, List<JsonObject>> myYa = new ConcurrentHashMap<Integer, List<JsonObject>>();
    /** Vote of each user on each question: tid -> uid -> 1 (up) or -1 (down). */
    final Map<String, Map<Integer, Integer>> votes = new ConcurrentHashMap<String, Map<Integer, Integer>>();
    final Map<String, List<JsonObject>> comments = new ConcurrentHashMap<String, List<JsonObject>>();
    /** Guesses sent for a question (reasons shown to others): tid -> rows. */
    final Map<String, List<JsonObject>> guesses = new ConcurrentHashMap<String, List<JsonObject>>();
    final Set<Integer> rewardClaimed = ConcurrentHashMap.newKeySet();
    /** Members who left or were removed, by group id. */
    final Map<String, Set<String>> leftGroup = new ConcurrentHashMap<String, Set<String>>();
    /** Answers of each user in the contest: uid -> tid -> right. */
    final Map<Integer, Map<String, Boolean>> contestAnswers = new ConcurrentHashMap<Integer, Map<String, Boolean>>();
    final Map<Integer, Integer> contestScores = new ConcurrentHashMap<Integer, Integer>();
    final AtomicInteger nextId = new AtomicInteger(100);

    private Predict(Backend b) {
        this.b = b;
    }

    static void register(final Backend b) {
        final Predict p = new Predict(b);
        // ---- predicted-question lists
        b.route("bang/yatibang", true, r -> {
            String title = r.get("title");
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject q : p.questions(r.get("cat_id"))) {
                if (title.isEmpty() || q.get("question").getAsString().contains(title)) {
                    rows.add(p.question(q, r));
                }
            }
            rows.sort((x, y) -> Integer.parseInt(y.get("popularoty").getAsString()) - Integer.parseInt(x.get("popularoty").getAsString()));
            return p.page(rows, r);
        });
        b.route("bangbk/getlistByCid", true, r -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject q : p.questions(r.get("cat_id"))) {
                if (q.get("charpter_id").getAsString().equals(r.get("charpter_id"))) {
                    rows.add(p.question(q, r));
                }
            }
            if (rows.isEmpty()) {
                throw new Backend.Fail(500, "本章暂无押题");
            }
            return p.page(rows, r);
        });
        // ---- my predictions and picture questions
        b.route("read/woYaZhen", true, r -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject q : p.mine(r.user)) {
                JsonObject row = q.size() == 1 ? p.question(p.byTid(q.get("tid").getAsString()), r) : p.withDefaults(q);
                // how many users predicted it: the list reads it as a number (被押N次)
                row.addProperty("support", String.valueOf(p.myYa.values().stream().filter(l -> l.stream()
                        .anyMatch(x -> x.get("tid").getAsString().equals(q.get("tid").getAsString()))).count()));
                rows.add(row);
            }
            return p.page(rows, r);
        });
        // whether the user predicted this question (the question pages colour their predict button by it)
        Backend.Handler isYa = r -> {
            JsonObject d = new JsonObject();
            d.addProperty("is_ya", p.mine(r.user).stream().anyMatch(q -> q.get("tid").getAsString().equals(r.get("tid"))) ? 1 : 0);
            return d;
        };
        b.route("read/isYaZhen", true, isYa);
        b.route("read/isYaGong", true, isYa);
        b.route("create/addQuestion", true, r -> {
            if (r.get("pic").isEmpty()) {
                throw new Backend.Fail(500, "请选择图片");
            }
            JsonObject q = new JsonObject();
            q.addProperty("tid", String.valueOf(p.nextId.incrementAndGet()));
            q.addProperty("is_user", "1");
            q.addProperty("question", "");
            JsonObject img = new JsonObject();
            img.addProperty("url", b.host() + "/static/ya" + q.get("tid").getAsString() + ".png");
            q.add("user_img", img);
            q.addProperty("updatetime", String.valueOf(System.currentTimeMillis() / 1000));
            q.addProperty("cat_id", r.get("cat_id"));
            p.mine(r.user).add(q);
            JsonObject d = new JsonObject();
            d.addProperty("tid", q.get("tid").getAsString());
            return d;
        });
        // ---- teachers and rankings
        b.route("teacher/home", true, r -> {
            String key = r.get("keyword");
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonElement e : p.seed.getAsJsonArray("teachers")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("cat_id").getAsString().equals(r.get("cat_id")) && t.get("nickname").getAsString().contains(key)) {
                    JsonObject o = t.deepCopy();
                    o.addProperty("avatar", b.host() + "/static/teacher" + t.get("uid").getAsString() + ".png");
                    o.addProperty("total", String.valueOf(p.byTeacher(t.get("uid").getAsString()).size()));
                    rows.add(o);
                }
            }
            return p.page(rows, r);
        });
        b.route("teacher/detail", true, r -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject q : p.byTeacher(r.get("uid"))) {
                rows.add(p.question(q, r));
            }
            return p.page(rows, r);
        });
        b.route("read/getGodList", true, r -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject g : gods(r.get("cat_id"))) {
                JsonObject o = new JsonObject();
                o.addProperty("uid", g.get("uid").getAsString());
                o.addProperty("nickname", g.get("nickname").getAsString());
                o.addProperty("avatar", b.host() + "/static/god" + g.get("uid").getAsString() + ".png");
                rows.add(o);
            }
            JsonObject d = p.page(rows, r);
            // God_MyDetailActivity enlarges the text from the first 第 to the first 名: no 名 before the rank
            d.addProperty("order_info", "您当前第" + place(r.user, r.get("cat_id")) + "名，继续加油");
            return d;
        });
        b.route("read/getOkamDetail", true, r -> {
            JsonObject g = null;
            for (JsonObject x : gods(r.get("cat_id"))) {
                if (x.get("uid").getAsString().equals(r.get("user_id"))) {
                    g = x;
                }
            }
            if (g == null && !r.get("user_id").equals(String.valueOf(r.user.uid))) {
                throw new Backend.Fail(500, "没有该用户的记录");
            }
            int votesGiven = 0;
            for (Map<Integer, Integer> m : p.votes.values()) {
                votesGiven += m.containsKey(r.user.uid) ? 1 : 0;
            }
            JsonObject d = new JsonObject();
            JsonObject info = new JsonObject();
            info.addProperty("borthday", g == null ? "1" : g.get("borthday").getAsString());
            d.add("user_info", info);
            JsonObject today = new JsonObject();
            today.addProperty("today_time", g == null ? "0小时" : g.get("today_time").getAsString());
            today.addProperty("today_do_number", g == null ? "0" : g.get("today_do_number").getAsString());
            today.addProperty("rate", g == null ? "0%" : g.get("today_rate").getAsString());
            today.addProperty("today_ya_number", g == null ? String.valueOf(votesGiven) : g.get("today_ya_number").getAsString());
            d.add("today", today);
            JsonObject sum = new JsonObject();
            sum.addProperty("time_line", g == null ? "0小时" : g.get("time_line").getAsString());
            sum.addProperty("do_number", g == null ? String.valueOf(answered(r.user)) : g.get("do_number").getAsString());
            sum.addProperty("rate", g == null ? "0%" : g.get("rate").getAsString());
            sum.addProperty("ya_number", g == null ? String.valueOf(p.mine(r.user).size()) : g.get("ya_number").getAsString());
            d.add("sum", sum);
            return d;
        });
        b.route("read/daren", true, r -> p.board(r, "do_number"));
        b.route("bang/xuebabang", true, r -> p.board(r, "ya_number"));
        // ---- guess the exam question
        b.route("guess/getGuessPointList", true, r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : p.seed.getAsJsonArray("guess_points")) {
                JsonObject g = e.getAsJsonObject();
                if (g.get("cat_id").getAsString().equals(r.get("cat_id"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("pid", g.get("pid").getAsString());
                    o.addProperty("pname", g.get("pname").getAsString());
                    list.add(o);
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("guess_self", "没有合适的题？自己出一道");
            d.add("list", list);
            return d;
        });
        b.route("guess/getTiListByPid", true, r -> {
            JsonArray list = new JsonArray();
            for (JsonObject q : p.questions(r.get("cat_id"))) {
                if (q.get("pid").getAsString().equals(r.get("pid"))) {
                    list.add(p.question(q, r));
                }
            }
            if (list.size() == 0) {
                throw new Backend.Fail(500, "该考点暂无试题");
            }
            JsonObject d = new JsonObject();
            d.addProperty("title_list", p.seed.getAsJsonArray("guess_titles").toString());
            d.add("list", list);
            return d;
        });
        b.route("guess/getChengHao", true, r -> {
            JsonObject d = new JsonObject();
            d.addProperty("title_list", p.seed.getAsJsonArray("guess_titles").toString());
            return d;
        });
        b.route("guess/getRewardList", true, r -> {
            JsonObject d = new JsonObject();
            d.add("list", p.seed.getAsJsonObject("rewards").deepCopy());
            return d;
        });
        b.route("guess/addZan", true, r -> {
            String tid = r.get("tid");
            if (p.byTid(tid) == null) {
                throw new Backend.Fail(500, "试题不存在");
            }
            int type = r.getInt("zan_type", 0);
            if (type != 1 && type != -1) {
                throw new Backend.Fail(500, "参数错误");
            }
            Map<Integer, Integer> m = p.votes.computeIfAbsent(tid, k -> new ConcurrentHashMap<Integer, Integer>());
            if (Integer.valueOf(type).equals(m.get(r.user.uid))) {
                m.remove(r.user.uid);
            } else {
                m.put(r.user.uid, type);
            }
            JsonObject list = p.zan(tid, r.user);
            JsonObject d = new JsonObject();
            d.add("list", list);
            return d;
        });
        b.route("guess/getGuessCommentList", true, r -> p.rows(p.comments.get(r.get("tid"))));
        b.route("guess/addComment", true, r -> {
            String content = r.get("content").trim();
            if (content.isEmpty()) {
                throw new Backend.Fail(500, "请输入评论内容");
            }
            JsonObject c = p.userRow(r.user);
            int id = p.nextId.incrementAndGet();
            c.addProperty("comment_id", String.valueOf(id));
            c.addProperty("content", content);
            c.addProperty("addtime", System.currentTimeMillis() / 1000);
            c.addProperty("zan_count", "0");
            p.comments.computeIfAbsent(r.get("tid"), k -> new ArrayList<JsonObject>()).add(0, c);
            JsonObject d = new JsonObject();
            d.addProperty("comment_id", id);
            d.addProperty("tip", "评论成功");
            return d;
        });
        b.route("guess/getGuessReasonList", true, r -> p.rows(p.guesses.get(r.get("tid"))));
        b.route("guess/submitGuessTi", true, r -> {
            String tid = r.get("tid");
            if (p.byTid(tid) == null) {
                throw new Backend.Fail(500, "试题不存在");
            }
            if (r.get("reward_id").isEmpty() || r.get("reward_id").equals("null")) {
                throw new Backend.Fail(500, "请选择奖励");
            }
            List<JsonObject> list = p.guesses.computeIfAbsent(tid, k -> new ArrayList<JsonObject>());
            for (JsonObject g : list) {
                if (g.get("uid").getAsString().equals(String.valueOf(r.user.uid))) {
                    throw new Backend.Fail(500, "您已经猜过这道题了");
                }
            }
            JsonObject g = p.userRow(r.user);
            g.addProperty("guess_reason", r.get("guess_reason"));
            g.addProperty("title_name", p.titleName(r.get("title_id")));
            g.addProperty("reward_id", r.get("reward_id"));
            g.addProperty("addtime", System.currentTimeMillis() / 1000);
            list.add(0, g);
            return Backend.reply(200, "猜题成功");
        });
        b.route("guess/submitGuessQuestion", true, r -> {
            if (r.get("question").trim().isEmpty() || r.get("reward_id").isEmpty() || r.get("guess_reason").isEmpty()) {
                throw new Backend.Fail(500, "请填写完整");
            }
            JsonObject q = new JsonObject();
            q.addProperty("tid", String.valueOf(p.nextId.incrementAndGet()));
            q.addProperty("is_user", "0");
            q.addProperty("cat_id", r.user.catId);
            q.addProperty("pid", r.get("pid"));
            q.addProperty("question", r.get("question"));
            for (String o : new String[]{"a", "b", "c", "d", "e", "f", "g", "h"}) {
                q.addProperty(o, r.get(o));
            }
            q.addProperty("answer", r.get("anwser"));
            q.addProperty("qtype", r.get("qtype"));
            q.addProperty("qtype_desc", r.get("qtype_desc"));
            q.addProperty("guess_reason", r.get("guess_reason"));
            q.addProperty("updatetime", String.valueOf(System.currentTimeMillis() / 1000));
            p.mine(r.user).add(q);
            return Backend.reply(200, "提交成功，等待审核");
        });
        b.route("guess/getGuessListByUid", true, r -> {
            JsonObject d = new JsonObject();
            JsonArray list = new JsonArray();
            String rewardId = "";
            for (Map.Entry<String, List<JsonObject>> e : p.guesses.entrySet()) {
                for (JsonObject g : e.getValue()) {
                    if (g.get("uid").getAsString().equals(String.valueOf(r.user.uid))) {
                        JsonObject q = p.question(p.byTid(e.getKey()), r);
                        q.addProperty("guess_reason", g.get("guess_reason").getAsString());
                        list.add(q);
                        rewardId = g.get("reward_id").getAsString();
                    }
                }
            }
            d.addProperty("guess_status", list.size() > 0 ? "1" : "0");
            d.addProperty("desc", list.size() > 0 ? "您已猜" + list.size() + "题" : "选择奖励开始猜题");
            if (list.size() == 0) {
                d.addProperty("list_status", 0);
                d.add("reward_list", p.seed.getAsJsonObject("rewards").deepCopy());
            } else {
                d.addProperty("list_status", 1);
                JsonObject my = new JsonObject();
                my.addProperty("id", rewardId);
                my.addProperty("reward_name", p.rewardName(rewardId));
                d.add("myreward", my);
                d.add("list", list);
                d.addProperty("avatar", r.user.avatar);
                d.addProperty("nickname", r.user.nickname);
                d.addProperty("title_name", p.titleName("1"));
                d.addProperty("cnt", String.valueOf(p.zanOfUser(r.user.uid)));
            }
            return d;
        });
        b.route("guess/getWinList", true, r -> {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> e : p.guesses.entrySet()) {
                int up = p.zan(e.getKey(), r.user).get("zan_count").getAsInt();
                for (JsonObject g : e.getValue()) {
                    if (up >= p.seed.get("win_zan").getAsInt()) {
                        JsonObject w = new JsonObject();
                        w.addProperty("nickname", g.get("nickname").getAsString());
                        w.addProperty("avatar", g.get("avatar").getAsString());
                        w.addProperty("title_name", g.get("title_name").getAsString());
                        w.addProperty("reward_name", p.rewardName(g.get("reward_id").getAsString()));
                        w.addProperty("zan_count", String.valueOf(up));
                        list.add(w);
                    }
                }
            }
            if (list.size() == 0) {
                throw new Backend.Fail(500, "暂无获奖名单");
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            return d;
        });
        b.route("guess/getMyReward", true, r -> {
            if (p.zanOfUser(r.user.uid) < p.seed.get("win_zan").getAsInt()) {
                throw new Backend.Fail(500, "您还没有可领取的奖励");
            }
            if (!p.rewardClaimed.add(r.user.uid)) {
                throw new Backend.Fail(500, "奖励已经领取过了");
            }
            return Backend.reply(200, "领取成功");
        });
        // ---- competition
        b.route("guess/getContestTip", true, r -> {
            JsonObject c = p.seed.getAsJsonObject("contest");
            JsonObject tip = new JsonObject();
            tip.addProperty("tip_img", b.host() + "/static/contest.png");
            tip.addProperty("tip_url", b.host() + "/page/notice/1");
            tip.addProperty("tip_title", c.get("contest_name").getAsString());
            JsonObject d = new JsonObject();
            d.add("tip", tip);
            return d;
        });
        b.route("contest/getGroupInfo", true, r -> {
            JsonObject g = p.group(r.get("group_id"));
            JsonArray members = p.members(g);
            JsonObject c = p.seed.getAsJsonObject("contest");
            JsonObject info = new JsonObject();
            for (String k : new String[]{"group_name", "group_number", "group_slogan"}) {
                info.addProperty(k, g.get(k).getAsString());
            }
            String me = String.valueOf(r.user.uid);
            info.addProperty("group_uid", p.memberUid(g.get("leader").getAsString()));
            info.addProperty("is_leader", me.equals(info.get("group_uid").getAsString()) ? "1" : "0");
            boolean member = false;
            for (JsonElement m : members) {
                member |= m.getAsJsonObject().get("uid").getAsString().equals(me);
            }
            info.addProperty("is_member", member ? "1" : "0");
            info.addProperty("start_time", c.get("start_time").getAsString());
            info.addProperty("end_time", c.get("end_time").getAsString());
            info.addProperty("region_id", c.get("region_id").getAsString());
            info.addProperty("tip_msg", "战队共" + members.size() + "人");
            JsonObject d = new JsonObject();
            d.add("info", info);
            d.add("list", members);
            return d;
        });
        b.route("contest/outGroup", true, r -> {
            JsonObject g = p.group(r.get("group_id"));
            String leader = p.memberUid(g.get("leader").getAsString());
            String me = String.valueOf(r.user.uid);
            String who = r.get("uid");
            if (r.getInt("out_status", 0) == 2 && !me.equals(leader)) {
                throw new Backend.Fail(500, "只有队长可以移除队员");
            }
            if (r.getInt("out_status", 0) == 3 && !me.equals(who)) {
                throw new Backend.Fail(500, "只能自己退出战队");
            }
            boolean found = false;
            for (JsonElement m : p.members(g)) {
                found |= m.getAsJsonObject().get("uid").getAsString().equals(who);
            }
            if (!found) {
                throw new Backend.Fail(500, "该队员不在战队中");
            }
            p.leftGroup.computeIfAbsent(r.get("group_id"), k -> ConcurrentHashMap.newKeySet()).add(who);
            return Backend.reply(200, "操作成功");
        });
        b.route("contest/getContestMustRead", true, r -> {
            p.group(r.get("group_id"));
            JsonObject c = p.seed.getAsJsonObject("contest");
            JsonObject o = new JsonObject();
            for (String k : new String[]{"start_time", "end_time", "contest_must_read", "contest_id", "region_id",
                    "contest_timeline", "contest_timeline_tip"}) {
                o.addProperty(k, c.get(k).getAsString());
            }
            o.addProperty("cat_id", r.get("cat_id"));
            o.addProperty("cat_id_2", r.get("cat_id_2"));
            o.addProperty("group_id", r.get("group_id"));
            boolean done = p.contestScores.containsKey(r.user.uid);
            o.addProperty("detail_status", done ? "3" : "2");
            o.addProperty("btn_txt", done ? "已交卷" : "进入比赛");
            JsonObject d = new JsonObject();
            d.add("contest", o);
            return d;
        });
        b.route("contest/getContestTiList", true, r -> {
            p.group(r.get("group_id"));
            JsonObject c = p.seed.getAsJsonObject("contest");
            JsonArray list = new JsonArray();
            int n = 0;
            for (JsonElement t : c.getAsJsonArray("tids")) {
                JsonObject q = p.question(p.byTid(t.getAsString()), r);
                q.addProperty("number", String.valueOf(++n));
                q.addProperty("contest_id", c.get("contest_id").getAsString());
                q.addProperty("group_id", r.get("group_id"));
                q.addProperty("region_id", c.get("region_id").getAsString());
                q.addProperty("score", c.get("score_each").getAsString());
                list.add(q);
            }
            JsonObject contest = new JsonObject();
            contest.addProperty("juan_id", c.get("juan_id").getAsString());
            contest.addProperty("contest_id", c.get("contest_id").getAsString());
            contest.addProperty("contest_name", c.get("contest_name").getAsString());
            contest.addProperty("time", c.get("time").getAsString());
            JsonObject d = new JsonObject();
            d.add("contest", contest);
            d.addProperty("total", String.valueOf(list.size()));
            d.add("list", list);
            return d;
        });
        b.route("contest/postAnswer", true, r -> {
            JsonObject q = p.byTid(r.get("tid"));
            if (q == null) {
                throw new Backend.Fail(500, "试题不存在");
            }
            p.contestAnswers.computeIfAbsent(r.user.uid, k -> new ConcurrentHashMap<String, Boolean>())
                    .put(r.get("tid"), q.get("answer").getAsString().equals(r.get("my_answer")));
            return Backend.reply(200, "ok");
        });
        b.route("contest/getContestTiCard", true, r -> {
            JsonObject c = p.seed.getAsJsonObject("contest");
            Map<String, Boolean> mine = p.contestAnswers.getOrDefault(r.user.uid, new ConcurrentHashMap<String, Boolean>());
            JsonArray list = new JsonArray();
            int n = 0;
            for (JsonElement t : c.getAsJsonArray("tids")) {
                JsonObject o = new JsonObject();
                o.addProperty("tid", t.getAsString());
                o.addProperty("number", String.valueOf(++n));
                Boolean right = mine.get(t.getAsString());
                o.addProperty("is_true", right == null ? "" : right ? "1" : "0");
                list.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            return d;
        });
        b.route("contest/submitJuan", true, r -> {
            JsonObject c = p.seed.getAsJsonObject("contest");
            if (!c.get("juan_id").getAsString().equals(r.get("juan_id"))) {
                throw new Backend.Fail(500, "试卷不存在");
            }
            if (p.contestScores.containsKey(r.user.uid)) {
                throw new Backend.Fail(500, "您已经交过卷了");
            }
            int score = 0;
            for (Boolean right : p.contestAnswers.getOrDefault(r.user.uid, new ConcurrentHashMap<String, Boolean>()).values()) {
                score += right ? c.get("score_each").getAsInt() : 0;
            }
            p.contestScores.put(r.user.uid, score);
            JsonObject d = new JsonObject();
            d.addProperty("score", score);
            d.addProperty("tip", "交卷成功，您的得分：" + score + "分");
            return d;
        });
    }

    // ---- helpers

    List<JsonObject> questions(String catId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : seed.getAsJsonArray("questions")) {
            if (e.getAsJsonObject().get("cat_id").getAsString().equals(catId)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    JsonObject byTid(String tid) {
        for (JsonElement e : seed.getAsJsonArray("questions")) {
            if (e.getAsJsonObject().get("tid").getAsString().equals(tid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    List<JsonObject> byTeacher(String uid) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : seed.getAsJsonArray("questions")) {
            if (e.getAsJsonObject().get("teacher").getAsString().equals(uid)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** A question row as the lists show it, with the asking user's votes and the comment count. */
    JsonObject question(JsonObject q, Backend.Req r) {
        JsonObject o = withDefaults(q);
        o.remove("teacher");
        o.addProperty("is_user", "0");
        JsonObject z = zan(q.get("tid").getAsString(), r.user);
        o.addProperty("zan_count", z.get("zan_count").getAsInt());
        o.addProperty("low_count", z.get("low_count").getAsInt());
        o.addProperty("zan_type", z.get("zan_type").getAsInt());
        List<JsonObject> c = comments.get(q.get("tid").getAsString());
        o.addProperty("comment_count", c == null ? 0 : c.size());
        o.addProperty("uid", q.has("teacher") ? q.get("teacher").getAsString() : "");
        return o;
    }

    /** A row with every field of a question row the app reads, blank where the row has none. */
    JsonObject withDefaults(JsonObject q) {
        JsonObject o = seed.getAsJsonObject("question_defaults").deepCopy();
        for (Map.Entry<String, JsonElement> e : q.entrySet()) {
            o.add(e.getKey(), e.getValue().deepCopy());
        }
        return o;
    }

    JsonObject zan(String tid, Backend.User u) {
        Map<Integer, Integer> m = votes.getOrDefault(tid, new LinkedHashMap<Integer, Integer>());
        int up = 0, down = 0;
        for (int v : m.values()) {
            up += v == 1 ? 1 : 0;
            down += v == -1 ? 1 : 0;
        }
        JsonObject o = new JsonObject();
        o.addProperty("zan_count", up);
        o.addProperty("low_count", down);
        o.addProperty("zan_type", m.getOrDefault(u.uid, 0));
        return o;
    }

    /** Up-votes on the questions the user guessed. */
    int zanOfUser(int uid) {
        int n = 0;
        for (Map.Entry<String, List<JsonObject>> e : guesses.entrySet()) {
            for (JsonObject g : e.getValue()) {
                if (g.get("uid").getAsString().equals(String.valueOf(uid))) {
                    for (int v : votes.getOrDefault(e.getKey(), new LinkedHashMap<Integer, Integer>()).values()) {
                        n += v == 1 ? 1 : 0;
                    }
                }
            }
        }
        return n;
    }

    /** How many questions the user answered (the records Study keeps), the count the leaderboard ranks by. */
    static int answered(Backend.User u) {
        return Study.STATES.containsKey(u) ? Study.state(u).answers.size() : 0;
    }

    List<JsonObject> mine(Backend.User u) {
        return myYa.computeIfAbsent(u.uid, k -> {
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonElement e : seed.getAsJsonArray("my_ya")) {
                if (e.getAsJsonObject().get("tel").getAsString().equals(u.tel)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("tid", e.getAsJsonObject().get("tid").getAsString());
                    l.add(o);
                }
            }
            return java.util.Collections.synchronizedList(l);
        });
    }

    /** The user's place on 刷题大神榜: one more than its members who answered more questions. */
    static int place(Backend.User u, String catId) {
        int place = 1;
        for (JsonObject g : gods(catId)) {
            place += g.get("do_number").getAsInt() > answered(u) ? 1 : 0;
        }
        return place;
    }

    static List<JsonObject> gods(String catId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : SEED.getAsJsonArray("gods")) {
            if (e.getAsJsonObject().get("cat_id").getAsString().equals(catId)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** A leaderboard of flat rows (nickname, avatar, cnt), highest count first. */
    JsonObject board(Backend.Req r, String field) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject g : gods(r.get("cat_id"))) {
            JsonObject o = new JsonObject();
            o.addProperty("nickname", g.get("nickname").getAsString());
            o.addProperty("avatar", b.host() + "/static/god" + g.get("uid").getAsString() + ".png");
            o.addProperty("cnt", g.get(field).getAsString());
            rows.add(o);
        }
        rows.sort((x, y) -> Integer.parseInt(y.get("cnt").getAsString()) - Integer.parseInt(x.get("cnt").getAsString()));
        JsonObject d = page(rows, r);
        d.addProperty("updatetime", java.time.LocalDate.now().toString());
        return d;
    }

    /** One page (param page, from 1; pagenum rows, default 10) with page, maxpage, total and list. */
    JsonObject page(List<JsonObject> rows, Backend.Req r) {
        int size = Math.max(1, r.getInt("pagenum", PAGE));
        int page = Math.max(1, r.getInt("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            list.add(rows.get(i));
        }
        JsonObject d = new JsonObject();
        d.addProperty("page", page);
        d.addProperty("maxpage", Math.max(1, (rows.size() + size - 1) / size));
        d.addProperty("total", String.valueOf(rows.size()));
        d.add("list", list);
        return d;
    }

    JsonObject rows(List<JsonObject> l) {
        JsonArray list = new JsonArray();
        if (l != null) {
            for (JsonObject o : l) {
                list.add(o);
            }
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        return d;
    }

    JsonObject userRow(Backend.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", String.valueOf(u.uid));
        o.addProperty("nickname", u.nickname);
        o.addProperty("avatar", u.avatar);
        o.addProperty("title_name", titleName("1"));
        return o;
    }

    String titleName(String id) {
        for (JsonElement e : seed.getAsJsonArray("guess_titles")) {
            if (e.getAsJsonObject().get("title_id").getAsString().equals(id)) {
                return e.getAsJsonObject().get("title_name").getAsString();
            }
        }
        return "";
    }

    String rewardName(String id) {
        for (String kind : new String[]{"module_list", "cash_list"}) {
            for (JsonElement e : seed.getAsJsonObject("rewards").getAsJsonArray(kind)) {
                if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return e.getAsJsonObject().get("reward_name").getAsString();
                }
            }
        }
        return "";
    }

    JsonObject group(String id) throws Backend.Fail {
        for (JsonElement e : seed.getAsJsonArray("groups")) {
            if (e.getAsJsonObject().get("group_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.Fail(500, "战队不存在");
    }

    /** The uid of a member given by phone: the registered user's, else a fixed one from the number. */
    String memberUid(String tel) {
        Backend.User u = b.findUser(x -> x.tel.equals(tel));
        return u != null ? String.valueOf(u.uid) : "7" + tel.substring(tel.length() - 4);
    }

    JsonArray members(JsonObject g) {
        Set<String> left = leftGroup.getOrDefault(g.get("group_id").getAsString(), java.util.Collections.<String>emptySet());
        JsonArray out = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("members")) {
            String tel = e.getAsString();
            String uid = memberUid(tel);
            if (left.contains(uid)) {
                continue;
            }
            Backend.User u = b.findUser(x -> x.tel.equals(tel));
            JsonObject m = new JsonObject();
            m.addProperty("uid", uid);
            m.addProperty("nickname", u != null ? u.nickname : seed.getAsJsonObject("member_names").get(tel).getAsString());
            m.addProperty("avatar", u != null ? u.avatar : "");
            m.addProperty("addtime", "2024-04-01");
            boolean leader = tel.equals(g.get("leader").getAsString());
            m.addProperty("is_leader", leader ? "1" : "0");
            m.addProperty("action_txt", leader ? "退出" : "移除");
            m.addProperty("out_tip", leader ? "确定退出战队吗？" : "确定移除该队员吗？");
            m.addProperty("cat_id", g.get("cat_id").getAsString());
            m.addProperty("cat_id_2", "0");
            m.addProperty("group_id", g.get("group_id").getAsString());
            out.add(m);
        }
        return out;
    }
}
