// Replacement backend, study paths: secret papers, daily tasks, new exam points, per-question actions
// (collect, report an error, listen), wrong-question book, collections, reports and a lecture's
// in-class practice, computed from the seed in study.json and what each user sent. The per-question
// actions and the wrong book take any question the app shows (practice and predicted ones too), and the
// practice pages' answers enter the one record each user has here.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class Study {

    /** What one user did: wrong and collected questions, answers, task progress, error reports, reports. */
    static class State {
        final Set<String> wrong = new LinkedHashSet<String>();
        final Set<String> collect = new LinkedHashSet<String>();
        final Set<String> listened = new LinkedHashSet<String>();
        final Map<String, String> answers = new LinkedHashMap<String, String>();
        /** The option the user picked for each question, where the page sent it. */
        final Map<String, String> myAnswers = new LinkedHashMap<String, String>();
        final Map<String, String> taskStatus = new LinkedHashMap<String, String>();
        final Map<String, String> taskTime = new LinkedHashMap<String, String>();
        final List<JsonObject> errors = new ArrayList<JsonObject>();
        final List<JsonObject> reports = new ArrayList<JsonObject>();
        final Set<String> hallDone = new LinkedHashSet<String>();
        /** The day of the user's first answer, where preparing for the exam began. */
        LocalDate firstDay;
    }

    static final Map<Backend.User, State> STATES = new ConcurrentHashMap<Backend.User, State>();

    static State state(Backend.User u) {
        return STATES.computeIfAbsent(u, k -> new State());
    }

    /** Every question the app shows: this part's, the practice papers' and the predicted ones, so collect, error report and the wrong book take any of them. */
    static final JsonArray SHOWN = shown();

    /** Each practice question gets the module of its paper and the name of its chapter, which the wrong book and the reports group by. */
    private static JsonArray shown() {
        JsonArray all = Backend.load("study.json").getAsJsonArray("questions").deepCopy();
        JsonObject practice = Backend.load("practice.json");
        Map<String, String> chapters = new LinkedHashMap<String, String>();
        for (JsonElement book : practice.getAsJsonArray("books")) {
            for (JsonElement c : book.getAsJsonObject().getAsJsonArray("charpters")) {
                chapters.put(Backend.str(c.getAsJsonObject(), "charpter_id"), Backend.str(c.getAsJsonObject(), "charpter_name"));
            }
        }
        for (JsonElement e : practice.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            for (JsonElement p : practice.getAsJsonArray("papers")) {
                if (Backend.str(p.getAsJsonObject(), "juan_id").equals(Backend.str(q, "juan_id"))) {
                    q.addProperty("module_id", Backend.str(p.getAsJsonObject(), "module_id"));
                }
            }
            q.addProperty("charpter_id", Backend.str(q, "charpter_id"));
            q.addProperty("charpter_name", chapters.getOrDefault(Backend.str(q, "charpter_id"), ""));
            q.addProperty("section_id", Backend.str(q, "section_id"));
            all.add(q);
        }
        for (JsonElement e : Backend.load("predict.json").getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            q.addProperty("charpter_name", chapters.getOrDefault(Backend.str(q, "charpter_id"), ""));
            q.addProperty("section_id", Backend.str(q, "section_id"));
            all.add(q);
        }
        return all;
    }

    static void register(final Backend b) {
        final JsonObject seed = Backend.load("study.json");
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
            State s = state(u);
            for (JsonElement t : o.getAsJsonArray("wrong")) {
                s.wrong.add(t.getAsString());
            }
            for (JsonElement t : o.getAsJsonArray("collect")) {
                s.collect.add(t.getAsString());
            }
        }
        final JsonArray questions = seed.getAsJsonArray("questions");

        // ---- secret papers
        b.route("tip/getSecretVolumeStatus", true, r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("secret_modules")) {
                JsonObject m = e.getAsJsonObject();
                if (!r.get("module_id").isEmpty() && !r.get("module_id").equals(m.get("module_id").getAsString())) {
                    continue;
                }
                boolean open = m.get("free").getAsBoolean() || r.user.vip;
                JsonObject o = new JsonObject();
                o.addProperty("module_id", m.get("module_id").getAsString());
                o.addProperty("title", m.get("title").getAsString());
                o.addProperty("new_display", open ? "3" : "1");
                o.addProperty("hasPurchased", open ? "1" : "0");
                o.addProperty("desc", m.get("desc").getAsString());
                o.addProperty("tip_b", m.get("tip_b").getAsString());
                o.addProperty("tip_c", m.get("tip_c").getAsString());
                o.addProperty("tip_d", "");
                o.addProperty("tip_e", "");
                o.addProperty("tip_f", b.host() + "/static/secret" + m.get("module_id").getAsString() + ".png");
                o.addProperty("btn_txt", open ? "开始做题" : "立即开通");
                list.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            return d;
        });
        b.route("yatijuan/getJuanList", true, r -> {
            if (!open(b, seed, r)) {
                throw new Backend.Fail(500, "请先开通密卷");
            }
            State s = state(r.user);
            JsonArray list = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("juans")) {
                JsonObject j = e.getAsJsonObject();
                if (!j.get("is_pre").getAsString().equals(r.get("is_pre"))) {
                    continue;
                }
                JsonObject o = j.deepCopy();
                o.addProperty("cat_id", r.user.catId);
                o.addProperty("cat_id_2", r.user.catId2);
                int done = 0;
                for (JsonObject q : inJuan(questions, j.get("juan_id").getAsString())) {
                    if (s.answers.containsKey(q.get("tid").getAsString())) {
                        done++;
                    }
                }
                o.addProperty("number", done);
                list.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            return d;
        });
        // the paper screen reads data as the list itself
        b.route("yatijuan/getTiListByJuanId", true, r -> questionList(b, r, inJuan(questions, r.get("juan_id"))).get("list"));
        b.route("yatijuan/getYatiWrongList", true, r -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject q : inJuan(questions, r.get("juan_id"))) {
                if (state(r.user).wrong.contains(q.get("tid").getAsString())) {
                    out.add(q);
                }
            }
            return questionList(b, r, out);
        });
        b.route("yatijuan/clearRecordByJuanId", true, r -> {
            for (JsonObject q : inJuan(questions, r.get("juan_id"))) {
                state(r.user).answers.remove(q.get("tid").getAsString());
                state(r.user).myAnswers.remove(q.get("tid").getAsString());
            }
            return Backend.reply(200, "已清除做题记录");
        });

        // ---- daily tasks
        b.route("task/getMyTaskList", true, r -> {
            State s = state(r.user);
            JsonArray list = new JsonArray();
            int finished = 0;
            for (JsonElement e : seed.getAsJsonArray("tasks")) {
                JsonObject t = e.getAsJsonObject();
                String id = t.get("task_id").getAsString();
                String status = s.taskStatus.getOrDefault(id, "0");
                if (status.equals("2")) {
                    finished++;
                }
                List<JsonObject> qs = inJuan(questions, t.get("juan_id").getAsString());
                JsonObject o = new JsonObject();
                o.addProperty("task_id", id);
                o.addProperty("juan_id", t.get("juan_id").getAsString());
                o.addProperty("task_name", t.get("task_name").getAsString());
                o.addProperty("addtime", t.get("addtime").getAsString());
                o.addProperty("intro", t.get("intro").getAsString());
                o.addProperty("ticount", String.valueOf(qs.size()));
                o.addProperty("sub_count", String.valueOf(subscribers(id)));
                o.addProperty("rate", rate(s, qs) + "%");
                // the share of the task's other subscribers whose rate is below the user's
                int beaten = 0;
                int others = 0;
                for (State x : STATES.values()) {
                    if (x != s && x.taskStatus.containsKey(id)) {
                        others++;
                        beaten += rate(x, qs) < rate(s, qs) ? 1 : 0;
                    }
                }
                o.addProperty("beat", beaten * 100 / Math.max(1, others) + "%");
                o.addProperty("task_status", status);
                o.addProperty("do_time", s.taskTime.getOrDefault(id, "0"));
                o.addProperty("tag", "0");
                o.addProperty("task_tip", status.equals("2") ? "已完成" : status.equals("1") ? "进行中" : "未开始");
                o.addProperty("button", status);
                o.addProperty("button0", "分享后开始");
                o.addProperty("button1", "开始挑战");
                JsonObject share = new JsonObject();
                share.addProperty("share_title", t.get("task_name").getAsString());
                share.addProperty("share_link", b.host() + "/share?task=" + id);
                share.addProperty("share_img", b.host() + "/static/task" + id + ".png");
                share.addProperty("share_desc", t.get("intro").getAsString());
                share.addProperty("share_title2", t.get("task_name").getAsString());
                o.add("share", share);
                list.add(o);
            }
            JsonObject user = new JsonObject();
            user.addProperty("uid", String.valueOf(r.user.uid));
            user.addProperty("nickname", r.user.nickname);
            user.addProperty("avatar", Account.avatar(b, r.user));
            user.addProperty("task_count", String.valueOf(s.taskStatus.size()));
            user.addProperty("task_finish_count", String.valueOf(finished));
            user.addProperty("adImg", "");
            JsonObject task = new JsonObject();
            task.addProperty("module_id", "17");
            task.addProperty("is_task", list.size() > 0 ? 1 : 0);
            task.addProperty("tip", "今日暂无任务");
            task.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            task.add("list", list);
            JsonObject d = new JsonObject();
            d.add("user", user);
            d.add("task", task);
            return d;
        });
        b.route("task/getTaskList", true, r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("tasks")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("task_id", t.get("task_id").getAsString());
                o.addProperty("cat_id", r.user.catId);
                o.addProperty("cat_id_2", r.user.catId2);
                o.addProperty("task_name", t.get("task_name").getAsString());
                o.addProperty("qdesc", t.get("intro").getAsString());
                o.addProperty("qtype", "1");
                o.addProperty("ticount", String.valueOf(inJuan(questions, t.get("juan_id").getAsString()).size()));
                o.addProperty("sub_count", String.valueOf(subscribers(t.get("task_id").getAsString())));
                o.addProperty("sub_status", state(r.user).taskStatus.containsKey(t.get("task_id").getAsString()) ? "1" : "0");
                o.addProperty("icon", b.host() + "/static/task.png");
                list.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            return d;
        });
        b.route("task/openshare", true, r -> {
            task(seed, r.get("task_id"));
            state(r.user).taskStatus.put(r.get("task_id"), "1");
            return Backend.reply(200, "分享成功，开始挑战");
        });
        b.route("task/getTaskTiByJuanId", true, r -> {
            task(seed, r.get("task_id"));
            JsonObject d = questionList(b, r, inJuan(questions, r.get("juan_id")));
            // the page the task opens on: the first one the user has not answered
            d.addProperty("badgenumber", answered(state(r.user), inJuan(questions, r.get("juan_id"))));
            return d;
        });
        b.route("task/submitAnswer", true, r -> answer(r));
        b.route("task/submittime", true, r -> {
            state(r.user).taskTime.put(r.get("task_id"), r.get("do_time"));
            return Backend.reply(200, "已保存");
        });
        // A daily task's hand-in, or (module 38) a lecture's in-class practice, named by its paper: the app
        // sends no task of its own for it, and do_time carries the lecture id there.
        b.route("task/createReport", true, r -> {
            State s = state(r.user);
            boolean hall = r.get("module_id").equals("38");
            JsonObject t = hall ? hall(seed, r.get("juan_id")) : task(seed, r.get("task_id"));
            String juanId = t.get("juan_id").getAsString();
            String key = hall ? "hall" + juanId : r.get("task_id");
            List<JsonObject> qs = inJuan(questions, juanId);
            // the in-class report is asked again by the report screen; it enters the history once
            boolean add = !hall || s.hallDone.add(juanId);
            if (!hall) {
                s.taskStatus.put(key, "2");
                if (!r.get("do_time").isEmpty()) {
                    s.taskTime.put(key, r.get("do_time"));
                }
            }
            int right = right(s, qs);
            JsonObject report = new JsonObject();
            report.addProperty("source", hall ? "随堂练" : t.get("task_name").getAsString());
            report.addProperty("summittime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            report.addProperty("num_right_txt", "答对" + right + "题，共" + qs.size() + "题");
            report.addProperty("do_time", s.taskTime.getOrDefault(key, "0"));
            JsonObject recommend = new JsonObject();
            recommend.addProperty("rec_status", "0");
            recommend.addProperty("icon", "");
            recommend.add("goods", new JsonObject());
            JsonObject d = new JsonObject();
            d.add("report", report);
            d.add("recommend", recommend);
            d.addProperty("tip", right == qs.size() ? "全部答对，继续保持" : "还有错题，去看看解析");
            if (add) {
                addReport(s, hall ? "随堂练" : t.get("task_name").getAsString(), juanId, right, qs.size());
            }
            return d;
        });

        // ---- new exam points
        b.route("product/getNewPointList", true, r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("juans")) {
                JsonObject j = e.getAsJsonObject();
                if (j.get("is_pre").getAsString().equals("36")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("juan_id", j.get("juan_id").getAsString());
                    o.addProperty("juan_name", j.get("juan_name").getAsString());
                    o.addProperty("year", j.get("year").getAsString());
                    o.addProperty("module_id", "36");
                    list.add(o);
                }
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            return d;
        });
        b.route("product/getPointTi", true, r -> {
            if (!r.get("juan_id").isEmpty()) {
                return questionList(b, r, inJuan(questions, r.get("juan_id")));
            }
            // shorthand points: the chapter's points of the module, by book and section where sent
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonElement e : questions) {
                JsonObject q = e.getAsJsonObject();
                if (Backend.str(q, "module_id").equals(r.get("module_id")) && Backend.str(q, "charpter_id").equals(r.get("charpter_id"))
                        && (r.get("book_id").isEmpty() || Backend.str(q, "book_id").equals(r.get("book_id")))
                        && (r.get("section_id").isEmpty() || Backend.str(q, "section_id").equals(r.get("section_id")))) {
                    out.add(point(b, q));
                }
            }
            return questionList(b, r, out);
        });

        // ---- per-question actions
        b.route("collect/getCollectStatusById", true, r -> {
            JsonObject d = new JsonObject();
            d.addProperty("collect_status", state(r.user).collect.contains(r.get("tid")) ? 1 : 0);
            return d;
        });
        b.route("collect/collection", true, r -> {
            question(SHOWN, r.get("tid"));
            Set<String> c = state(r.user).collect;
            // the app sends the status it shows; the server turns it over
            if (r.get("collect_status").equals("1")) {
                c.remove(r.get("tid"));
                return Backend.reply(200, "已取消收藏");
            }
            c.add(r.get("tid"));
            return Backend.reply(200, "收藏成功");
        });
        b.route("create/submitError", true, r -> {
            question(SHOWN, r.get("tid"));
            if (r.get("error_type").equals("0") && r.get("error_info").trim().isEmpty()) {
                throw new Backend.Fail(500, "请选择错误类型或填写错误描述");
            }
            JsonObject rec = new JsonObject();
            for (String k : new String[]{"tid", "number", "module_id", "error_info", "error_type", "tel", "ext"}) {
                rec.addProperty(k, r.get(k));
            }
            rec.addProperty("has_screenshot", !r.get("screenshot").isEmpty());
            List<JsonObject> errs = state(r.user).errors;
            errs.add(rec);
            JsonObject info = new JsonObject();
            info.addProperty("tip_a", "感谢纠错，这是您提交的第" + errs.size() + "条纠错");
            JsonObject d = new JsonObject();
            d.add("info", info);
            return d;
        });
        // ---- wrong-question book
        b.route("find/getMyWrongList", true, r -> {
            State s = state(r.user);
            int type = r.getInt("wrong_type", 1);
            List<JsonObject> wrong = new ArrayList<JsonObject>();
            for (String tid : s.wrong) {
                wrong.add(question(SHOWN, tid));
            }
            JsonObject d;
            if (type == 3) {
                Map<String, JsonObject> chapters = new LinkedHashMap<String, JsonObject>();
                for (JsonObject q : wrong) {
                    JsonObject ch = chapters.computeIfAbsent(q.get("charpter_id").getAsString(), k -> {
                        JsonObject o = new JsonObject();
                        o.addProperty("charpter_id", k);
                        o.addProperty("charpter_name", q.get("charpter_name").getAsString());
                        o.addProperty("cnt", "0");
                        o.add("list", new JsonArray());
                        return o;
                    });
                    ch.addProperty("cnt", String.valueOf(ch.get("cnt").getAsInt() + 1));
                    ch.addProperty("tcount", ch.get("cnt").getAsString());
                    JsonArray secs = ch.getAsJsonArray("list");
                    JsonObject sec = null;
                    for (JsonElement x : secs) {
                        if (x.getAsJsonObject().get("section_id").getAsString().equals(q.get("section_id").getAsString())) {
                            sec = x.getAsJsonObject();
                        }
                    }
                    if (sec == null) {
                        sec = new JsonObject();
                        sec.addProperty("subject_id", "1");
                        sec.addProperty("charpter_id", q.get("charpter_id").getAsString());
                        sec.addProperty("section_id", q.get("section_id").getAsString());
                        sec.addProperty("charpter_name", q.get("charpter_name").getAsString());
                        sec.addProperty("section_name", q.get("charpter_name").getAsString() + "·第1节");
                        sec.addProperty("subject_name", "药学");
                        sec.addProperty("cnt", "0");
                        secs.add(sec);
                    }
                    sec.addProperty("cnt", String.valueOf(sec.get("cnt").getAsInt() + 1));
                }
                JsonArray list = new JsonArray();
                for (JsonObject ch : chapters.values()) {
                    list.add(ch);
                }
                d = new JsonObject();
                d.addProperty("total", String.valueOf(wrong.size()));
                d.addProperty("maxpage", 1);
                d.add("list", list);
            } else {
                d = wrongList(b, r, type == 2 ? lastAnswered(s, wrong) : wrong);
            }
            JsonObject tab = new JsonObject();
            tab.addProperty("last_count", lastAnswered(s, wrong).size());
            tab.addProperty("wrong_count", wrong.size());
            tab.addProperty("charpter_count", wrong.size());
            d.add("tab", tab);
            return d;
        });
        b.route("find/getCharpterWrongList", true, r -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (String tid : state(r.user).wrong) {
                JsonObject q = question(SHOWN, tid);
                if (q.get("charpter_id").getAsString().equals(r.get("charpter_id"))
                        && (r.get("section_id").isEmpty() || q.get("section_id").getAsString().equals(r.get("section_id")))) {
                    out.add(q);
                }
            }
            return wrongList(b, r, out);
        });
        b.route("find/deleteMyWrong", true, r -> {
            if (!state(r.user).wrong.remove(r.get("tid"))) {
                throw new Backend.Fail(500, "该题不在错题本中");
            }
            return Backend.reply(200, "已移出错题本");
        });
        b.route("find/deleteAllWrongList", true, r -> {
            state(r.user).wrong.clear();
            return Backend.reply(200, "已清空错题本");
        });

        // ---- collections
        b.route("collect/getCollectionTiList", true, r -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (String tid : state(r.user).collect) {
                if (!question(SHOWN, tid).has("pname")) {
                    out.add(question(SHOWN, tid));
                }
            }
            return questionList(b, r, out);
        });
        // the collected shorthand points (a point has a pname)
        b.route("collect/getSujiCollectionTiList", true, r -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (String tid : state(r.user).collect) {
                if (question(SHOWN, tid).has("pname")) {
                    out.add(point(b, question(SHOWN, tid)));
                }
            }
            return questionList(b, r, out);
        });

        // ---- reports
        b.route("read/getUserAllReport", true, r -> {
            State s = state(r.user);
            int right = 0;
            for (String v : s.answers.values()) {
                if (v.equals("1")) {
                    right++;
                }
            }
            // days preparing (from the first answer), days to the exam, and the two together
            int days = s.firstDay == null ? 0 : (int) ChronoUnit.DAYS.between(s.firstDay, LocalDate.now()) + 1;
            String countdown = Home.examDay(b, r.user.catId, Discover.examDate(r.user, r.user.catId)).replaceAll("\\D", "");
            int seconds = 0;
            for (String t : s.taskTime.values()) {
                seconds += t.matches("\\d+") ? Integer.parseInt(t) : 0;
            }
            // the user's place on 刷题大神榜, ranked as the board ranks (0: no answers yet, so not on it) and the share of its members it beats
            List<JsonObject> gods = Predict.gods(r.get("cat_id"));
            int fewer = 0;
            for (JsonObject g : gods) {
                fewer += g.get("do_number").getAsInt() < s.answers.size() ? 1 : 0;
            }
            JsonObject rep = new JsonObject();
            rep.addProperty("sdate", String.valueOf(days));
            rep.addProperty("cdate", countdown);
            rep.addProperty("tdate", String.valueOf(days + (countdown.isEmpty() ? 0 : Integer.parseInt(countdown))));
            rep.addProperty("total", String.valueOf(s.answers.size()));
            rep.addProperty("rate", String.valueOf(s.answers.isEmpty() ? 0 : right * 100 / s.answers.size()));
            rep.addProperty("time_line", seconds / 60 + "分钟");
            rep.addProperty("order", s.answers.isEmpty() ? "0" : String.valueOf(Predict.place(r.user, r.get("cat_id"))));
            rep.addProperty("up", "0");
            rep.addProperty("ko", fewer * 100 / Math.max(1, gods.size()) + "%");
            rep.addProperty("avatar", Account.avatar(b, r.user));
            JsonObject d = new JsonObject();
            d.add("list", rep);
            return d;
        });
        b.route("charpter2/getDidModuleList", true, r -> {
            State s = state(r.user);
            Map<String, JsonObject> chapters = new LinkedHashMap<String, JsonObject>();
            for (JsonElement e : SHOWN) {
                JsonObject q = e.getAsJsonObject();
                if (!s.answers.containsKey(q.get("tid").getAsString())) {
                    continue;
                }
                JsonObject k = chapters.computeIfAbsent(q.get("charpter_id").getAsString(), id -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("subject_id", "1");
                    o.addProperty("charpter_id", id);
                    o.addProperty("section_id", "0");
                    o.addProperty("name", q.get("charpter_name").getAsString());
                    o.addProperty("juan_id", "0");
                    o.addProperty("sc_status", "0");
                    o.addProperty("d_total", 0);
                    o.addProperty("rnum", 0);
                    o.addProperty("standard_rate", "60");
                    // the chapter's questions and the right answers the standard rate asks of them
                    int total = 0;
                    for (JsonElement x : SHOWN) {
                        total += id.equals(Backend.str(x.getAsJsonObject(), "charpter_id")) ? 1 : 0;
                    }
                    o.addProperty("standard_total", String.valueOf(total));
                    o.addProperty("standard_rnum", String.valueOf((total * 60 + 99) / 100));
                    return o;
                });
                k.addProperty("d_total", k.get("d_total").getAsInt() + 1);
                if (s.answers.get(q.get("tid").getAsString()).equals("1")) {
                    k.addProperty("rnum", k.get("rnum").getAsInt() + 1);
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject k : chapters.values()) {
                k.addProperty("rate", String.valueOf(k.get("rnum").getAsInt() * 100 / k.get("d_total").getAsInt()));
                list.add(k);
            }
            JsonObject d = new JsonObject();
            d.addProperty("list_status", "0");
            d.add("list", list);
            return d;
        });
        b.route("report/historyListReport", true, r -> {
            Map<String, Map<String, JsonArray>> months = new LinkedHashMap<String, Map<String, JsonArray>>();
            for (JsonObject rep : state(r.user).reports) {
                months.computeIfAbsent(rep.get("yearmonth").getAsString(), k -> new LinkedHashMap<String, JsonArray>())
                        .computeIfAbsent(rep.get("juan_name").getAsString(), k -> new JsonArray()).add(rep);
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, Map<String, JsonArray>> m : months.entrySet()) {
                JsonArray juans = new JsonArray();
                for (Map.Entry<String, JsonArray> j : m.getValue().entrySet()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("juanname", j.getKey());
                    o.addProperty("yearmonth", m.getKey());
                    o.addProperty("total", String.valueOf(j.getValue().size()));
                    o.addProperty("full_score", "100");
                    o.add("reportlist", j.getValue());
                    juans.add(o);
                }
                JsonObject o = new JsonObject();
                o.addProperty("yearmonth", m.getKey());
                o.add("juanlist", juans);
                list.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            return d;
        });

        // ---- a lecture's in-class practice
        b.route("jhcase/getHallTiList", true, r -> {
            for (JsonElement e : seed.getAsJsonArray("hall")) {
                JsonObject h = e.getAsJsonObject();
                if (h.get("lecture_id").getAsString().equals(r.get("id"))) {
                    JsonObject d = questionList(b, r, inJuan(questions, h.get("juan_id").getAsString()));
                    d.addProperty("juan_id", h.get("juan_id").getAsString());
                    return d;
                }
            }
            throw new Backend.Fail(500, "该课程暂无随堂练");
        });
    }

    /** Whether the secret module named by is_pre is open to the user (free in the seed, or the user is VIP). */
    private static boolean open(Backend b, JsonObject seed, Backend.Req r) {
        for (JsonElement e : seed.getAsJsonArray("secret_modules")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("module_id").getAsString().equals(r.get("is_pre"))) {
                return m.get("free").getAsBoolean() || r.user.vip;
            }
        }
        return false;
    }

    /** Records an answer the app sent (is_true 1 right, 2 wrong). */
    static JsonElement answer(Backend.Req r) throws Backend.Fail {
        return record(r, r.get("is_true"));
    }

    /**
     * Records the result of an answer to the question r names (1 right, 2 wrong); a wrong one goes into the
     * wrong-question book. 3, the answer only looked at (查看答案 on a short-answer page), leaves it unanswered.
     */
    static JsonElement record(Backend.Req r, String isTrue) throws Backend.Fail {
        String tid = r.get("tid");
        if (tid.isEmpty()) {
            throw new Backend.Fail(500, "缺少题目");
        }
        if (isTrue.equals("3")) {
            return Backend.reply(200, "ok");
        }
        State s = state(r.user);
        if (s.firstDay == null) {
            s.firstDay = LocalDate.now();
        }
        s.answers.put(tid, isTrue);
        if (!r.get("my_answer").isEmpty()) {
            s.myAnswers.put(tid, r.get("my_answer"));
        }
        if (isTrue.equals("2")) {
            s.wrong.add(tid);
        }
        return Backend.reply(200, "ok");
    }

    private static void addReport(State s, String name, String juanId, int right, int total) {
        JsonObject rep = new JsonObject();
        Date now = new Date();
        rep.addProperty("report_id", String.valueOf(s.reports.size() + 1));
        rep.addProperty("yearmonth", new SimpleDateFormat("yyyy-MM").format(now));
        rep.addProperty("juan_name", name);
        rep.addProperty("juan_id", juanId);
        rep.addProperty("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now));
        rep.addProperty("num_answer", String.valueOf(total));
        rep.addProperty("rnum", String.valueOf(right));
        rep.addProperty("total", String.valueOf(total));
        rep.addProperty("full_score", "100");
        rep.addProperty("score", String.valueOf(right * 100 / Math.max(1, total)));
        rep.addProperty("time_line", "0");
        s.reports.add(rep);
    }

    private static List<JsonObject> lastAnswered(State s, List<JsonObject> wrong) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject q : wrong) {
            if (s.answers.containsKey(q.get("tid").getAsString())) {
                out.add(q);
            }
        }
        return out;
    }

    private static int answered(State s, List<JsonObject> qs) {
        int n = 0;
        for (JsonObject q : qs) {
            n += s.answers.containsKey(q.get("tid").getAsString()) ? 1 : 0;
        }
        return n;
    }

    /** How many users subscribed to the task (a subscribed task has a status). */
    private static int subscribers(String taskId) {
        int n = 0;
        for (State s : STATES.values()) {
            n += s.taskStatus.containsKey(taskId) ? 1 : 0;
        }
        return n;
    }

    private static int right(State s, List<JsonObject> qs) {
        int n = 0;
        for (JsonObject q : qs) {
            if ("1".equals(s.answers.get(q.get("tid").getAsString()))) {
                n++;
            }
        }
        return n;
    }

    private static int rate(State s, List<JsonObject> qs) {
        return right(s, qs) * 100 / Math.max(1, qs.size());
    }

    private static JsonObject task(JsonObject seed, String id) throws Backend.Fail {
        for (JsonElement e : seed.getAsJsonArray("tasks")) {
            if (e.getAsJsonObject().get("task_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.Fail(500, "任务不存在");
    }

    /** The in-class practice (seed "hall") whose paper is juan_id. */
    private static JsonObject hall(JsonObject seed, String juanId) throws Backend.Fail {
        for (JsonElement e : seed.getAsJsonArray("hall")) {
            if (e.getAsJsonObject().get("juan_id").getAsString().equals(juanId)) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.Fail(500, "该课程暂无随堂练");
    }

    /** A shorthand point as the app reads it: its memory picture, when it has one, served from here. */
    private static JsonObject point(Backend b, JsonObject q) {
        JsonObject o = q.deepCopy();
        String img = q.getAsJsonObject("suji_img").get("url").getAsString();
        o.getAsJsonObject("suji_img").addProperty("url", img.isEmpty() ? "" : b.host() + "/static/" + img);
        return o;
    }

    private static JsonObject question(JsonArray questions, String tid) throws Backend.Fail {
        for (JsonElement e : questions) {
            if (e.getAsJsonObject().get("tid").getAsString().equals(tid)) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.Fail(500, "题目不存在");
    }

    static List<JsonObject> inJuan(JsonArray questions, String juanId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : questions) {
            if (e.getAsJsonObject().get("juan_id").getAsString().equals(juanId)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The wrong book's questions: its pages are told the wrong book (module 20) by module_id, a question's own module by is_where. */
    private static JsonObject wrongList(Backend b, Backend.Req r, List<JsonObject> qs) {
        JsonObject d = questionList(b, r, qs);
        for (JsonElement e : d.getAsJsonArray("list")) {
            e.getAsJsonObject().addProperty("module_id", "20");
        }
        return d;
    }

    /** Question fields the question pages read as text even when a question has none. */
    private static final String[] BLANK = {"e", "f", "g", "h", "material", "annotation", "pid", "top_group", "statistics",
            "qtype_desc", "resolve_video", "resolve_audio", "question_img_url", "answer_img_url", "resolve_img_url",
            "material_img_url", "a_img_url", "b_img_url", "c_img_url", "d_img_url", "e_img_url", "f_img_url",
            "g_img_url", "h_img_url", "user_img_url", "group_id", "region_id", "wrong_rate", "num_do"};

    /** The picture of each part of a question, which the question pages read even when it has none. */
    private static final String[] PICTURES = {"question_img", "answer_img", "resolve_img", "material_img", "user_img",
            "a_img", "b_img", "c_img", "d_img", "e_img", "f_img", "g_img", "h_img"};

    /** A page of questions as the app reads it (total, page, maxpage, list), each with the user's own answer and collect state. */
    static JsonObject questionList(Backend b, Backend.Req r, List<JsonObject> qs) {
        State s = state(r.user);
        JsonArray list = new JsonArray();
        int i = 1;
        for (JsonObject q : qs) {
            JsonObject o = q.deepCopy();
            String tid = q.get("tid").getAsString();
            o.addProperty("number", String.valueOf(i++));
            o.addProperty("cat_id", r.user.catId);
            o.addProperty("cat_id_2", r.user.catId2);
            o.addProperty("subject_id", "1");
            o.addProperty("is_true", s.answers.getOrDefault(tid, "0"));
            o.addProperty("my_answer", "");
            o.addProperty("collect_status", s.collect.contains(tid) ? "1" : "0");
            o.addProperty("score", "1");
            o.addProperty("is_where", Backend.str(o, "module_id"));
            for (String k : BLANK) {
                if (!o.has(k)) {
                    o.addProperty(k, "");
                }
            }
            for (String k : PICTURES) {
                JsonObject pic = new JsonObject();
                pic.addProperty("url", "");
                pic.addProperty("width", 0);
                pic.addProperty("height", 0);
                o.add(k, pic);
            }
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", String.valueOf(qs.size()));
        d.addProperty("page", "1");
        d.addProperty("maxpage", 1);
        d.add("list", list);
        return d;
    }
}
