// Replacement backend, study records: answer sheets (secret paper, daily task, collections, a lecture's
// in-class practice), the secret-paper report, task subscriptions, collections by paper and the
// wrong-book setting, computed from the per-user state Study keeps and the seed in study.json
// (a collected practice question's paper from practice.json).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class Records {

    /** The practice papers, where a collected practice question's paper is found. */
    private static final JsonArray PAPERS = Backend.load("practice.json").getAsJsonArray("papers");

    /** How many right answers take a question out of each user's wrong book (0: never). */
    static final Map<Backend.User, Integer> WRONG_TIMES = new ConcurrentHashMap<Backend.User, Integer>();

    static void register(final Backend b) {
        final JsonObject seed = Backend.load("study.json");
        final JsonArray questions = seed.getAsJsonArray("questions");

        // The answer the user gave to a question before, shown again on its page ("" when none).
        b.route("read/getAnswerById", true, r -> {
            JsonObject d = new JsonObject();
            d.addProperty("my_answer", Study.state(r.user).myAnswers.getOrDefault(r.get("tid"), ""));
            return d;
        });

        // ---- secret paper answer sheet and report
        b.route("yatijuan/getYatiCard", true, r -> {
            List<JsonObject> qs = paper(b, seed, questions, r);
            JsonObject d = card(r, qs);
            d.addProperty("tip", "共" + qs.size() + "题，已做" + done(r, qs) + "题");
            return d;
        });
        b.route("yatijuan/getReportByJuanId", true, r -> {
            List<JsonObject> qs = paper(b, seed, questions, r);
            int done = done(r, qs);
            int right = right(r, qs);
            JsonObject d = new JsonObject();
            d.addProperty("get_score", String.valueOf(right));
            d.addProperty("get_rate", qs.size());
            d.addProperty("total_score", qs.size());
            d.addProperty("report_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            d.addProperty("total", String.valueOf(qs.size()));
            d.addProperty("do_total", String.valueOf(done));
            d.addProperty("rate", (done == 0 ? 0 : right * 100 / done) + "%");
            d.addProperty("wrong_count", done - right);
            d.addProperty("wrong_tip", done == right ? "暂无错题，继续保持" : "错了" + (done - right) + "题，去看看错题解析");
            return d;
        });

        // ---- daily tasks: answer sheet and subscriptions
        b.route("task/getTaskCardByJuanId", true, r -> {
            for (JsonElement e : seed.getAsJsonArray("tasks")) {
                if (Backend.str(e.getAsJsonObject(), "juan_id").equals(r.get("juan_id"))) {
                    return card(r, Study.inJuan(questions, r.get("juan_id")));
                }
            }
            throw new Backend.Fail(500, "任务试卷不存在");
        });
        // the app sends the status it shows: 0 subscribes, 1 cancels; a subscribed task has a status
        b.route("task/subscribe", true, r -> {
            String id = r.get("task_id");
            boolean known = false;
            for (JsonElement e : seed.getAsJsonArray("tasks")) {
                known |= Backend.str(e.getAsJsonObject(), "task_id").equals(id);
            }
            if (!known) {
                throw new Backend.Fail(500, "任务不存在");
            }
            Map<String, String> status = Study.state(r.user).taskStatus;
            if (r.get("sub_status").equals("1")) {
                status.remove(id);
                return Backend.reply(200, "已取消订阅");
            }
            status.putIfAbsent(id, "0");
            return Backend.reply(200, "订阅成功");
        });

        // ---- wrong-question book setting
        b.route("user/setWrongCiShu", true, r -> {
            int times = r.getInt("cishu", -1);
            if (times < 0 || times > 3) {
                throw new Backend.Fail(500, "请选择答对次数");
            }
            WRONG_TIMES.put(r.user, times);
            return Backend.reply(200, times == 0 ? "错题不再自动移出" : "答对" + times + "次后移出错题本");
        });

        // ---- collections by paper
        b.route("collect/getCollectJuanList", true, r -> {
            Map<String, JsonObject> juans = new LinkedHashMap<String, JsonObject>();
            Map<String, JsonObject> years = new LinkedHashMap<String, JsonObject>();
            for (JsonObject q : collected(r, "")) {
                if (!Backend.str(q, "module_id").equals(r.get("module_id"))) {
                    continue;
                }
                String jid = Backend.str(q, "juan_id");
                JsonObject j = juans.get(jid);
                if (j == null) {
                    JsonObject p = juan(seed, jid);
                    j = new JsonObject();
                    j.addProperty("juan_id", jid);
                    j.addProperty("juan_name", Backend.str(p, "juan_name"));
                    j.addProperty("year", Backend.str(p, "year"));
                    j.addProperty("year_month", Backend.str(p, "year"));
                    j.addProperty("cat_id", r.user.catId);
                    j.addProperty("cat_id_2", r.user.catId2);
                    j.addProperty("juan_count_ti", String.valueOf(Study.inJuan(Study.SHOWN, jid).size()));
                    j.addProperty("collect_count", "0");
                    juans.put(jid, j);
                    years.computeIfAbsent(Backend.str(p, "year"), y -> {
                        JsonObject o = new JsonObject();
                        o.addProperty("year_month", y);
                        o.add("namelist", new JsonArray());
                        return o;
                    }).getAsJsonArray("namelist").add(j);
                }
                j.addProperty("collect_count", String.valueOf(j.get("collect_count").getAsInt() + 1));
            }
            if (years.isEmpty()) {
                throw new Backend.Fail(500, "暂无收藏的试题");
            }
            JsonArray list = new JsonArray();
            for (JsonObject y : years.values()) {
                list.add(y);
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            return d;
        });
        b.route("collect/getTiListByJuanId", true, r -> {
            JsonObject d = Study.questionList(b, r, collectedIn(r));
            // the question pages tell a question's module by is_where
            for (JsonElement e : d.getAsJsonArray("list")) {
                e.getAsJsonObject().addProperty("is_where", Backend.str(e.getAsJsonObject(), "module_id"));
            }
            return d;
        });
        b.route("collect/getCollectCardList", true, r -> card(r, collectedIn(r)));

        // ---- a lecture's in-class practice: answer sheet
        b.route("jhcase/getHallCard", true, r -> {
            for (JsonElement e : seed.getAsJsonArray("hall")) {
                if (Backend.str(e.getAsJsonObject(), "juan_id").equals(r.get("juan_id"))) {
                    return card(r, Study.inJuan(questions, r.get("juan_id")));
                }
            }
            throw new Backend.Fail(500, "该课程暂无随堂练");
        });
    }

    /** The questions of a secret paper the user may open (its module free in the seed, or the user VIP). */
    private static List<JsonObject> paper(Backend b, JsonObject seed, JsonArray questions, Backend.Req r) throws Backend.Fail {
        JsonObject j = juan(seed, r.get("juan_id"));
        for (JsonElement e : seed.getAsJsonArray("secret_modules")) {
            JsonObject m = e.getAsJsonObject();
            if (Backend.str(m, "module_id").equals(Backend.str(j, "is_pre"))) {
                if (!m.get("free").getAsBoolean() && !r.user.vip) {
                    throw new Backend.Fail(500, "请先开通密卷");
                }
                return Study.inJuan(questions, r.get("juan_id"));
            }
        }
        throw new Backend.Fail(500, "试卷不存在");
    }

    /** A paper of this part's seed, or else one of the practice papers (a collected question may be of either). */
    private static JsonObject juan(JsonObject seed, String id) throws Backend.Fail {
        for (JsonElement e : seed.getAsJsonArray("juans")) {
            if (Backend.str(e.getAsJsonObject(), "juan_id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        for (JsonElement e : PAPERS) {
            if (Backend.str(e.getAsJsonObject(), "juan_id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.Fail(500, "试卷不存在");
    }

    /** The user's collected questions, of any part, in the order collected, of one paper (or of all when juan is empty). */
    private static List<JsonObject> collected(Backend.Req r, String juan) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (String tid : Study.state(r.user).collect) {
            for (JsonElement e : Study.SHOWN) {
                JsonObject q = e.getAsJsonObject();
                if (Backend.str(q, "tid").equals(tid) && (juan.isEmpty() || Backend.str(q, "juan_id").equals(juan))) {
                    out.add(q);
                }
            }
        }
        return out;
    }

    private static List<JsonObject> collectedIn(Backend.Req r) throws Backend.Fail {
        List<JsonObject> qs = collected(r, r.get("juan_id"));
        if (qs.isEmpty()) {
            throw new Backend.Fail(500, "该试卷暂无收藏的试题");
        }
        return qs;
    }

    private static int done(Backend.Req r, List<JsonObject> qs) {
        int n = 0;
        for (JsonObject q : qs) {
            n += Study.state(r.user).answers.containsKey(Backend.str(q, "tid")) ? 1 : 0;
        }
        return n;
    }

    private static int right(Backend.Req r, List<JsonObject> qs) {
        int n = 0;
        for (JsonObject q : qs) {
            n += "1".equals(Study.state(r.user).answers.get(Backend.str(q, "tid"))) ? 1 : 0;
        }
        return n;
    }

    /** An answer sheet as the app reads it: one cell a question with the user's result (is_true 0 not done, 1 right, 2 wrong), and the counts. */
    private static JsonObject card(Backend.Req r, List<JsonObject> qs) {
        JsonArray list = new JsonArray();
        int i = 0;
        for (JsonObject q : qs) {
            JsonObject o = new JsonObject();
            o.addProperty("number", String.valueOf(i + 1));
            o.addProperty("key", i++);
            for (String k : new String[]{"juan_id", "tid", "charpter_id", "charpter_name"}) {
                o.addProperty(k, Backend.str(q, k));
            }
            o.addProperty("score", "1");
            o.addProperty("is_true", Study.state(r.user).answers.getOrDefault(Backend.str(q, "tid"), "0"));
            o.addProperty("ti_status", "1");
            o.addProperty("ti_tip", "");
            list.add(o);
        }
        JsonObject res = new JsonObject();
        res.addProperty("total", qs.size());
        res.addProperty("do_total", done(r, qs));
        res.addProperty("right", right(r, qs));
        JsonObject d = new JsonObject();
        d.add("list", list);
        d.add("res", res);
        return d;
    }
}
