// Replacement backend, practice paths: the practice tab, chapter, module, past-real and mock papers, timed
// quick practice and tests, high-frequency points and wrong questions, cases and short answers, their answer
// sheets and reports, computed from the seed in practice.json and the answers each user sent.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class Practice {

    /** What one user did in practice: answers by question, redo counts and time by paper, handed-in reports. */
    static class State {
        final Map<String, String> myAnswer = new LinkedHashMap<String, String>();
        final Map<String, Boolean> right = new LinkedHashMap<String, Boolean>();
        final Map<String, Integer> frequency = new LinkedHashMap<String, Integer>();
        final Map<String, Integer> time = new LinkedHashMap<String, Integer>();
        final List<JsonObject> reports = new ArrayList<JsonObject>();
        /** Tests (module 39) handed in. */
        final Set<String> handedIn = new LinkedHashSet<String>();
        String lastJuan = "";
        String lastDate = "";
    }

    static void register(final Backend b) {
        final JsonObject seed = Backend.load("practice.json");
        final Map<Integer, State> states = new ConcurrentHashMap<Integer, State>();
        final JsonArray questions = seed.getAsJsonArray("questions");
        final JsonArray papers = seed.getAsJsonArray("papers");
        final JsonArray modules = seed.getAsJsonArray("modules");

        // ---- practice tab
        b.route("home/getModuleList", true, r -> {
            State s = state(states, r.user);
            JsonObject user = new JsonObject();
            // every answer counts, from the one record Study keeps
            user.addProperty("do_num", String.valueOf(Counts.answered(r.user)));
            user.addProperty("rate", Counts.rate(r.user));
            int seconds = 0;
            for (int t : s.time.values()) {
                seconds += t;
            }
            user.addProperty("timeline", seconds / 60 + "分钟");
            user.addProperty("day_txt", "");
            JsonObject last = s.lastJuan.isEmpty() ? null : paper(papers, s.lastJuan);
            List<JsonObject> lastQs = last == null ? new ArrayList<JsonObject>() : inJuan(questions, s.lastJuan);
            int lastDone = answered(s, lastQs);
            boolean goOn = last != null && lastDone < lastQs.size();
            user.addProperty("continue_do_status", goOn ? 1 : 0);
            if (goOn) {
                JsonObject m = module(modules, Backend.str(last, "module_id"));
                user.addProperty("title", Backend.str(last, "juan_name"));
                user.addProperty("module_id", Backend.str(last, "module_id"));
                user.addProperty("module_name", m == null ? "" : Backend.str(m, "module_name"));
                user.addProperty("dateline", s.lastDate);
                user.addProperty("charpter_do_count", lastDone + "/" + lastQs.size());
                user.addProperty("charpter_r_count", String.valueOf(rightIn(s, lastQs)));
            }
            user.addProperty("is_pop", 0);
            user.addProperty("is_click", 0);
            JsonArray list = new JsonArray();
            JsonArray vip = new JsonArray();
            for (JsonElement e : modules) {
                JsonObject m = e.getAsJsonObject();
                if (!m.getAsJsonArray("cat_ids").contains(new JsonPrimitive(r.user.catId))) {
                    continue;
                }
                boolean open = open(m, r.user);
                JsonObject o = new JsonObject();
                o.addProperty("module_id", Backend.str(m, "module_id"));
                o.addProperty("module_name", Backend.str(m, "module_name"));
                o.addProperty("icon", b.host() + "/static/module" + Backend.str(m, "module_id") + ".png");
                o.addProperty("pay_status", m.get("free").getAsBoolean() ? "1" : open ? "2" : "3");
                o.addProperty("tip_b", Backend.str(m, "tip_b"));
                o.addProperty("red_flag", "0");
                list.add(o);
                if (!open) {
                    JsonObject v = new JsonObject();
                    v.addProperty("id", Backend.str(m, "module_id"));
                    v.addProperty("module_id", Backend.str(m, "module_id"));
                    v.addProperty("payname", Backend.str(m, "module_name"));
                    v.addProperty("intro", Backend.str(m, "tip_rec"));
                    v.addProperty("pay_status", "0");
                    v.addProperty("icon", b.host() + "/static/module" + Backend.str(m, "module_id") + ".png");
                    vip.add(v);
                }
            }
            JsonObject d = new JsonObject();
            d.add("user", user);
            d.add("module_list", list);
            d.add("vip_list", vip);
            return d;
        });
        // Whether the user may open a module: free modules and VIP users only; buying is not done here.
        b.route("domodule/getPayStatus", true, r -> {
            JsonObject m = module(modules, r.get("module_id"));
            if (m == null) {
                throw new Backend.Fail(500, "没有该模块");
            }
            JsonObject pay = new JsonObject();
            pay.addProperty("hasPurchased", open(m, r.user) ? 1 : 0);
            pay.addProperty("tip_b", Backend.str(m, "tip_b"));
            pay.addProperty("tip_rec", Backend.str(m, "tip_rec"));
            pay.addProperty("video_pay_id", "");
            pay.addProperty("pay_id", "");
            JsonObject d = new JsonObject();
            d.add("pay", pay);
            return d;
        });
        b.route("read/isVip", true, r -> {
            JsonObject m = module(modules, r.get("module_id"));
            boolean open = r.user.vip || (m != null && m.get("free").getAsBoolean());
            JsonObject d = new JsonObject();
            d.addProperty("is_vip", open ? "1" : "0");
            d.addProperty("tip", open ? "" : "开通会员后查看解析");
            d.addProperty("expire_time", r.user.vip ? "2099-12-31" : "0");
            return d;
        });
        // One answer of any question page; right or wrong is judged here against the seed's answer.
        // The secret papers' questions (Study's seed) are answered on the same pages; Study records those.
        // Every answer also enters the user's one study record (reports, wrong book), which Study keeps;
        // is_true 3 (查看答案 on a short-answer page) leaves the question unanswered.
        Backend.Handler answer = r -> {
            JsonObject q = find(questions, r.get("tid"));
            if (q == null || r.get("is_true").equals("3")) {
                return Study.answer(r);
            }
            State s = state(states, r.user);
            String mine = r.get("my_answer");
            boolean ok = mine.isEmpty() ? r.get("is_true").equals("1") : mine.equalsIgnoreCase(Backend.str(q, "answer"));
            s.myAnswer.put(r.get("tid"), mine);
            s.right.put(r.get("tid"), ok);
            s.lastJuan = Backend.str(q, "juan_id");
            s.lastDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            Study.record(r, ok ? "1" : "2");
            return Backend.reply(200, ok ? "回答正确" : "回答错误");
        };
        b.route("question/postAnswer", true, answer);
        b.route("question/submitAnswer", true, answer);
        b.route("little/submitAnswer", true, answer);

        // ---- chapter practice
        b.route("charpter2/getCharpterList", true, r -> {
            JsonArray list = new JsonArray();
            for (JsonObject p : papersOf(papers, "8")) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"subject_id", "subject_name", "charpter_id", "charpter_name", "section_id", "section_name", "juan_id"}) {
                    o.addProperty(k, Backend.str(p, k));
                }
                List<JsonObject> qs = inJuan(questions, Backend.str(p, "juan_id"));
                o.addProperty("name", Backend.str(p, "juan_name"));
                o.addProperty("cnt", answered(state(states, r.user), qs) + "/" + qs.size());
                o.addProperty("sc_status", "1");
                list.add(o);
            }
            JsonObject d = new JsonObject();
            d.addProperty("list_status", "0");
            d.add("list", list);
            return d;
        });
        b.route("charpter2/getCharpterTiList", true, r -> questionList(states, r, inJuan(questions, r.get("juan_id"))));
        b.route("charpter2/getCharpterCardList", true, r -> card(states, r, papers, inJuan(questions, r.get("juan_id")), null));

        // ---- module practice
        b.route("read/selectmodule", true, r -> books(seed, questions));
        // The predicted questions (Predict's seed) of the user's category, counted by chapter.
        final JsonArray predicted = Backend.load("predict.json").getAsJsonArray("questions");
        b.route("bangbk/getCharpterList", true, r -> {
            JsonArray mine = new JsonArray();
            for (JsonElement e : predicted) {
                if (Backend.str(e.getAsJsonObject(), "cat_id").equals(r.user.catId)) {
                    mine.add(e);
                }
            }
            JsonObject d = books(seed, mine);
            d.addProperty("flag", "0");
            return d;
        });
        b.route("read/moduledo", true, r -> {
            List<JsonObject> qs = new ArrayList<JsonObject>();
            for (JsonElement e : questions) {
                JsonObject q = e.getAsJsonObject();
                if ((all(r.get("book_id")) || r.get("book_id").equals(Backend.str(q, "book_id")))
                        && (all(r.get("charpter_id")) || r.get("charpter_id").equals(Backend.str(q, "charpter_id")))
                        && !Backend.str(q, "book_id").isEmpty()) {
                    qs.add(q);
                }
            }
            return questionList(states, r, qs);
        });

        // ---- past real papers and mock papers
        b.route("read/getJuan", true, r -> juans(states, r, papers, questions, "1"));
        b.route("read/getSimJuan", true, r -> juans(states, r, papers, questions, "6"));
        // A new round of a paper: its answers are cleared and the round counted.
        b.route("read/resetCard", true, r -> {
            State s = state(states, r.user);
            paperOrFail(papers, r.get("juan_id"));
            for (JsonObject q : inJuan(questions, r.get("juan_id"))) {
                s.right.remove(Backend.str(q, "tid"));
                s.myAnswer.remove(Backend.str(q, "tid"));
                // the pages read the one record Study keeps; the wrong book keeps its questions
                Study.state(r.user).answers.remove(Backend.str(q, "tid"));
                Study.state(r.user).myAnswers.remove(Backend.str(q, "tid"));
            }
            int f = s.frequency.getOrDefault(r.get("juan_id"), 0) + 1;
            s.frequency.put(r.get("juan_id"), f);
            JsonObject d = new JsonObject();
            d.addProperty("frequency", String.valueOf(f));
            return d;
        });
        Backend.Handler paperTi = r -> {
            paperOrFail(papers, r.get("juan_id"));
            JsonObject d = questionList(states, r, inJuan(questions, r.get("juan_id")));
            d.addProperty("ti_tip", "");
            return d;
        };
        b.route("read/zhentido", true, paperTi);
        b.route("read/simtido", true, paperTi);
        // Hand in: the report is made of the answers recorded for the paper; its id is the data.
        Backend.Handler submit = r -> {
            JsonObject p = paperOrFail(papers, r.get("juan_id"));
            State s = state(states, r.user);
            List<JsonObject> qs = inJuan(questions, r.get("juan_id"));
            JsonObject rep = new JsonObject();
            String id = String.valueOf(s.reports.size() + 1);
            rep.addProperty("report_id", id);
            rep.addProperty("juan_id", r.get("juan_id"));
            rep.addProperty("yearmonth", Backend.str(p, "year") + "-" + Backend.str(p, "month"));
            rep.addProperty("juan_name", Backend.str(p, "juan_name"));
            rep.addProperty("total", String.valueOf(qs.size()));
            rep.addProperty("full_score", "100");
            rep.addProperty("score", String.valueOf(rightIn(s, qs) * 100 / Math.max(1, qs.size())));
            rep.addProperty("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            rep.addProperty("num_answer", String.valueOf(answered(s, qs)));
            rep.addProperty("num_right", String.valueOf(rightIn(s, qs)));
            rep.addProperty("time_line", r.get("time_line"));
            s.reports.add(rep);
            JsonObject o = Backend.reply(200, "交卷成功");
            o.addProperty("data", id);
            return o;
        };
        b.route("report/submit_zhenti", true, submit);
        b.route("report/submit_new_sim", true, submit);
        Backend.Handler numbers = r -> {
            JsonObject rep = null;
            for (JsonObject x : state(states, r.user).reports) {
                if (Backend.str(x, "report_id").equals(r.get("report_id"))) {
                    rep = x;
                }
            }
            if (!r.get("report_id").isEmpty() && rep == null) {
                throw new Backend.Fail(500, "没有该报告");
            }
            String juanId = rep == null ? r.get("juan_id") : Backend.str(rep, "juan_id");
            return card(states, r, papers, inJuan(questions, juanId), rep);
        };
        b.route("read/getNumberList", true, numbers);
        b.route("read/getSimNumberList", true, numbers);
        b.route("user/submittime", true, r -> {
            State s = state(states, r.user);
            s.time.merge(r.get("juan_id"), r.getInt("timeline", 0), Integer::sum);
            return Backend.reply(200, "ok");
        });

        // ---- timed quick practice and tests
        b.route("teacher/randTi", true, r -> {
            List<JsonObject> qs = new ArrayList<JsonObject>();
            for (JsonElement e : questions) {
                if (Backend.str(e.getAsJsonObject(), "qtype").equals("1")) {
                    qs.add(e.getAsJsonObject());
                }
            }
            JsonObject d = questionList(states, r, qs.subList(0, Math.min(5, qs.size())));
            d.addProperty("juan_id", "quick");
            return d;
        });
        b.route("teacher/getScoreByJuanId", true, r -> {
            State s = state(states, r.user);
            List<JsonObject> qs = new ArrayList<JsonObject>();
            for (JsonElement e : questions) {
                if (Backend.str(e.getAsJsonObject(), "qtype").equals("1")) {
                    qs.add(e.getAsJsonObject());
                }
            }
            qs = qs.subList(0, Math.min(5, qs.size()));
            int ok = rightIn(s, qs);
            int percent = ok * 100 / Math.max(1, qs.size());
            JsonObject res = new JsonObject();
            res.addProperty("score", String.valueOf(ok));
            res.addProperty("wrong", String.valueOf(answered(s, qs) - ok));
            res.addProperty("percent", percent + "%");
            res.addProperty("status", percent >= 80 ? "1" : "0");
            res.addProperty("msg", percent >= 80 ? "恭喜闯关成功" : "继续努力");
            JsonObject d = new JsonObject();
            d.add("res", res);
            return d;
        });
        b.route("little/getLittleList", true, r -> {
            JsonArray list = new JsonArray();
            for (JsonObject p : papersOf(papers, "39")) {
                State s = state(states, r.user);
                List<JsonObject> qs = inJuan(questions, Backend.str(p, "juan_id"));
                int done = answered(s, qs);
                // 2: open, answered and handed in on the test page; 3: handed in, shown with its answers
                boolean handedIn = s.handedIn.contains(Backend.str(p, "juan_id"));
                JsonObject o = new JsonObject();
                o.addProperty("juan_id", Backend.str(p, "juan_id"));
                o.addProperty("name", Backend.str(p, "juan_name"));
                o.addProperty("module_id", "39");
                o.addProperty("sign_status", handedIn ? "3" : "2");
                // the page the test opens at: the first unanswered question, or the last
                o.addProperty("number", Math.min(done, qs.size() - 1));
                o.addProperty("has_video_status", 0);
                o.addProperty("btn_txt", handedIn ? "查看结果" : done > 0 ? "继续测试" : "开始测试");
                o.addProperty("time", p.get("countdown").getAsInt() / 60 + "分钟");
                o.addProperty("countdown", String.valueOf(p.get("countdown").getAsInt()));
                list.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            return d;
        });
        b.route("little/getLittleTiList", true, r -> {
            JsonObject p = paperOrFail(papers, r.get("juan_id"));
            JsonObject d = questionList(states, r, inJuan(questions, r.get("juan_id")));
            d.addProperty("countdown", p.has("countdown") ? p.get("countdown").getAsInt() : 0);
            return d;
        });
        b.route("little/getLittleCompleteTip", true, r -> {
            List<JsonObject> qs = inJuan(questions, r.get("juan_id"));
            int left = qs.size() - answered(state(states, r.user), qs);
            JsonObject d = new JsonObject();
            d.addProperty("complete_status", left == 0 ? 1 : 0);
            d.addProperty("complete_tip", left == 0 ? "已全部作答，确定交卷？" : "还有" + left + "道题未作答，确定交卷？");
            return d;
        });
        b.route("little/getLittleCard", true, r -> {
            State s = state(states, r.user);
            List<JsonObject> qs = inJuan(questions, r.get("juan_id"));
            JsonObject d = new JsonObject();
            d.add("list", nums(s, qs));
            d.add("res", result(s, qs));
            return d;
        });
        b.route("little/submitReport", true, r -> {
            paperOrFail(papers, r.get("juan_id"));
            state(states, r.user).handedIn.add(r.get("juan_id"));
            JsonObject d = result(state(states, r.user), inJuan(questions, r.get("juan_id")));
            return d;
        });

        // ---- high-frequency points and wrong questions
        b.route("read/getKnowledgeList", true, r -> questionList(states, r, inJuan(questions, "401")));
        // The exam points (the top_group of the high-frequency questions), each with its first question and the user's progress.
        b.route("newread/getPointList", true, r -> {
            State s = state(states, r.user);
            Map<String, List<JsonObject>> groups = new LinkedHashMap<String, List<JsonObject>>();
            for (JsonObject q : inJuan(questions, "401")) {
                groups.computeIfAbsent(Backend.str(q, "top_group"), k -> new ArrayList<JsonObject>()).add(q);
            }
            JsonArray list = new JsonArray();
            int i = 1;
            for (Map.Entry<String, List<JsonObject>> g : groups.entrySet()) {
                JsonObject first = g.getValue().get(0);
                JsonObject o = new JsonObject();
                o.addProperty("number", String.valueOf(i++));
                o.addProperty("tid", Backend.str(first, "tid"));
                o.addProperty("point", g.getKey());
                o.addProperty("top_group", g.getKey());
                o.addProperty("top_count", Backend.str(first, "top_count"));
                o.addProperty("total", String.valueOf(g.getValue().size()));
                o.addProperty("num_do", String.valueOf(answered(s, g.getValue())));
                list.add(o);
            }
            JsonObject d = new JsonObject();
            d.addProperty("total", list.size());
            d.addProperty("page", "1");
            d.addProperty("maxpage", 1);
            d.addProperty("single_listen_status", 1);
            d.addProperty("fold_status", 0);
            d.addProperty("tip", "共" + list.size() + "个考点");
            d.add("list", list);
            return d;
        });
        // The questions of one point: those of its top_group, at most top_count of them when it is sent.
        Backend.Handler point = r -> {
            List<JsonObject> qs = new ArrayList<JsonObject>();
            for (JsonObject q : inJuan(questions, "401")) {
                if (Backend.str(q, "top_group").equals(r.get("top_group")) && qs.size() < r.getInt("top_count", Integer.MAX_VALUE)) {
                    qs.add(q);
                }
            }
            JsonObject d = questionList(states, r, qs);
            d.addProperty("single_listen_status", 1);
            return d;
        };
        b.route("read/getTopExamList", true, point);
        Backend.Handler wrong = r -> questionList(states, r, inJuan(questions, "201"));
        b.route("find/wronglist", true, wrong);
        b.route("newread/getPointTiList", true, r -> r.get("top_group").isEmpty() ? wrong.handle(r) : point.handle(r));

        // ---- cases and short answers
        b.route("jhcase/getJuanList", true, r -> {
            JsonArray list = new JsonArray();
            for (JsonObject p : papersOf(papers, "9")) {
                JsonObject o = new JsonObject();
                o.addProperty("juan_id", Backend.str(p, "juan_id"));
                o.addProperty("juan_name", Backend.str(p, "juan_name"));
                o.addProperty("ti_count", String.valueOf(inJuan(questions, Backend.str(p, "juan_id")).size()));
                list.add(o);
            }
            JsonObject title = new JsonObject();
            title.addProperty("left_title", "试卷");
            title.addProperty("right_title", "题数");
            JsonObject d = new JsonObject();
            d.addProperty("total", String.valueOf(list.size()));
            d.add("title", title);
            d.add("list", list);
            return d;
        });
        b.route("jhcase/getGroupJuanList", true, r -> {
            Map<String, JsonObject> groups = new LinkedHashMap<String, JsonObject>();
            for (JsonObject p : papersOf(papers, "11")) {
                String ym = Backend.str(p, "year") + "-" + Backend.str(p, "month");
                JsonObject g = groups.computeIfAbsent(ym, k -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("year_month", k);
                    o.addProperty("ti_count", "0");
                    o.add("list", new JsonArray());
                    return o;
                });
                int n = inJuan(questions, Backend.str(p, "juan_id")).size();
                JsonObject c = new JsonObject();
                c.addProperty("juan_id", Backend.str(p, "juan_id"));
                c.addProperty("juan_name", Backend.str(p, "juan_name"));
                c.addProperty("year_month", ym);
                c.addProperty("ti_count", String.valueOf(n));
                g.getAsJsonArray("list").add(c);
                g.addProperty("ti_count", String.valueOf(g.get("ti_count").getAsInt() + n));
            }
            JsonArray list = new JsonArray();
            groups.values().forEach(list::add);
            JsonObject d = new JsonObject();
            d.add("list", list);
            return d;
        });
        b.route("jhcase/getTiListByJuanId", true, r -> {
            paperOrFail(papers, r.get("juan_id"));
            return questionList(states, r, inJuan(questions, r.get("juan_id"))).get("list");
        });
        b.route("jhcase/getTiList", true, r -> {
            JsonObject d = questionList(states, r, inJuan(questions, "1401"));
            d.addProperty("juan_id", "1401");
            return d;
        });
        b.route("jhcase/getCardListByJuanId", true, r -> {
            State s = state(states, r.user);
            List<JsonObject> qs = inJuan(questions, r.get("juan_id"));
            JsonObject d = new JsonObject();
            d.add("list", nums(s, qs));
            d.add("res", result(s, qs));
            return d;
        });
    }

    /** A picker id of "0" (or none) means every book or chapter. */
    private static boolean all(String id) {
        return id.isEmpty() || id.equals("0");
    }

    private static State state(Map<Integer, State> states, Backend.User u) {
        return states.computeIfAbsent(u.uid, k -> new State());
    }

    private static boolean open(JsonObject module, Backend.User u) {
        return module.get("free").getAsBoolean() || u.vip;
    }

    private static JsonObject module(JsonArray modules, String id) {
        for (JsonElement e : modules) {
            if (Backend.str(e.getAsJsonObject(), "module_id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject paper(JsonArray papers, String juanId) {
        for (JsonElement e : papers) {
            if (Backend.str(e.getAsJsonObject(), "juan_id").equals(juanId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject paperOrFail(JsonArray papers, String juanId) throws Backend.Fail {
        JsonObject p = paper(papers, juanId);
        if (p == null) {
            throw new Backend.Fail(500, "试卷不存在");
        }
        return p;
    }

    private static List<JsonObject> papersOf(JsonArray papers, String moduleId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : papers) {
            if (Backend.str(e.getAsJsonObject(), "module_id").equals(moduleId)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject find(JsonArray questions, String tid) {
        for (JsonElement e : questions) {
            if (Backend.str(e.getAsJsonObject(), "tid").equals(tid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> inJuan(JsonArray questions, String juanId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : questions) {
            if (Backend.str(e.getAsJsonObject(), "juan_id").equals(juanId)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static int answered(State s, List<JsonObject> qs) {
        int n = 0;
        for (JsonObject q : qs) {
            if (s.right.containsKey(Backend.str(q, "tid"))) {
                n++;
            }
        }
        return n;
    }

    private static int rightIn(State s, List<JsonObject> qs) {
        int n = 0;
        for (JsonObject q : qs) {
            if (Boolean.TRUE.equals(s.right.get(Backend.str(q, "tid")))) {
                n++;
            }
        }
        return n;
    }

    /** Questions as the question pages read them, each with the module of its paper and the user's own answer. */
    private static JsonObject questionList(Map<Integer, State> states, Backend.Req r, List<JsonObject> qs) {
        State s = state(states, r.user);
        JsonArray list = new JsonArray();
        int i = 1;
        for (JsonObject q : qs) {
            JsonObject o = q.deepCopy();
            String tid = Backend.str(q, "tid");
            o.addProperty("number", String.valueOf(i++));
            o.addProperty("cat_id", r.user.catId);
            o.addProperty("cat_id_2", r.user.catId2);
            o.addProperty("module_id", moduleOfJuan(Backend.str(q, "juan_id")));
            o.addProperty("is_true", s.right.containsKey(tid) ? (s.right.get(tid) ? "1" : "2") : "0");
            o.addProperty("my_answer", s.myAnswer.getOrDefault(tid, ""));
            o.addProperty("score", "1");
            o.addProperty("is_where", Backend.str(o, "module_id"));
            for (String k : new String[]{"resolve_img_url", "question_img_url", "answer_img_url", "annotation", "wrong_rate", "pname", "have", "material"}) {
                o.addProperty(k, Backend.str(q, k));
            }
            for (String k : new String[]{"wrong_cishu", "top_count", "popularoty"}) {
                o.addProperty(k, q.has(k) ? Backend.str(q, k) : "0");
            }
            // the pages read each picture as an object (url, width, height); these questions have none
            for (String k : new String[]{"question_img", "answer_img", "resolve_img", "material_img", "user_img",
                    "a_img", "b_img", "c_img", "d_img", "e_img", "f_img", "g_img", "h_img"}) {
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

    /** The paper ids of the seed start with their module id (801 chapter 8, 101 real 1, 3901 test 39 ...). */
    private static String moduleOfJuan(String juanId) {
        for (String m : new String[]{"39", "11", "14", "1", "2", "4", "6", "8", "9"}) {
            if (juanId.startsWith(m) && juanId.length() == m.length() + 2) {
                return m;
            }
        }
        return "";
    }

    /** One cell of an answer sheet per question: answered (is_true 1 right, 2 wrong) or not (0). */
    private static JsonArray nums(State s, List<JsonObject> qs) {
        JsonArray out = new JsonArray();
        int i = 0;
        for (JsonObject q : qs) {
            String tid = Backend.str(q, "tid");
            JsonObject o = new JsonObject();
            o.addProperty("number", String.valueOf(i + 1));
            o.addProperty("key", String.valueOf(i));
            o.addProperty("tid", tid);
            o.addProperty("juan_id", Backend.str(q, "juan_id"));
            o.addProperty("charpter_id", Backend.str(q, "charpter_id"));
            o.addProperty("is_true", s.right.containsKey(tid) ? (s.right.get(tid) ? "1" : "2") : "0");
            o.addProperty("ti_status", "1");
            o.addProperty("ti_tip", "");
            o.addProperty("score", "1");
            out.add(o);
            i++;
        }
        return out;
    }

    private static JsonObject result(State s, List<JsonObject> qs) {
        JsonObject res = new JsonObject();
        res.addProperty("num_answer", String.valueOf(answered(s, qs)));
        res.addProperty("num_right", String.valueOf(rightIn(s, qs)));
        res.addProperty("score", String.valueOf(rightIn(s, qs) * 100 / Math.max(1, qs.size())));
        return res;
    }

    /** An answer sheet with its report: cells, the score, the report (a handed-in one, or the paper's answers now) and per-type counts. */
    private static JsonObject card(Map<Integer, State> states, Backend.Req r, JsonArray papers, List<JsonObject> qs, JsonObject rep) {
        State s = state(states, r.user);
        if (rep == null) {
            JsonObject p = qs.isEmpty() ? null : paper(papers, Backend.str(qs.get(0), "juan_id"));
            rep = new JsonObject();
            rep.addProperty("yearmonth", p == null ? "" : Backend.str(p, "year") + "-" + Backend.str(p, "month"));
            rep.addProperty("juan_name", p == null ? "" : Backend.str(p, "juan_name"));
            rep.addProperty("total", String.valueOf(qs.size()));
            rep.addProperty("full_score", "100");
            rep.addProperty("score", String.valueOf(rightIn(s, qs) * 100 / Math.max(1, qs.size())));
            rep.addProperty("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            rep.addProperty("num_answer", String.valueOf(answered(s, qs)));
            rep.addProperty("num_right", String.valueOf(rightIn(s, qs)));
        }
        Map<String, List<JsonObject>> byType = new LinkedHashMap<String, List<JsonObject>>();
        for (JsonObject q : qs) {
            byType.computeIfAbsent(Backend.str(q, "qtype_desc"), k -> new ArrayList<JsonObject>()).add(q);
        }
        JsonArray types = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : byType.entrySet()) {
            JsonObject t = new JsonObject();
            int n = e.getValue().size();
            int ok = rightIn(s, e.getValue());
            t.addProperty("charpter_name", e.getKey());
            t.addProperty("qtype", Backend.str(e.getValue().get(0), "qtype"));
            t.addProperty("total", String.valueOf(n));
            t.addProperty("num_answer", String.valueOf(answered(s, e.getValue())));
            t.addProperty("num_right", String.valueOf(ok));
            t.addProperty("rnum", String.valueOf(ok));
            t.addProperty("full_score", String.valueOf(n));
            t.addProperty("score", String.valueOf(ok));
            t.addProperty("answer_score", String.valueOf(ok));
            t.addProperty("accuracy", String.valueOf(ok * 100 / n));
            t.addProperty("rate", ok * 100 / n + "%");
            types.add(t);
        }
        JsonObject list = new JsonObject();
        list.add("num_list", nums(s, qs));
        list.addProperty("getScore", rep.get("score").getAsString());
        list.add("report", rep);
        list.add("list_qtype", types);
        list.add("list_charpter", types);
        JsonObject d = new JsonObject();
        d.add("list", list);
        return d;
    }

    /** Papers of one module grouped by year and month, each with the user's progress. */
    private static JsonObject juans(Map<Integer, State> states, Backend.Req r, JsonArray papers, JsonArray questions, String moduleId) {
        State s = state(states, r.user);
        Map<String, JsonArray> groups = new LinkedHashMap<String, JsonArray>();
        for (JsonObject p : papersOf(papers, moduleId)) {
            String id = Backend.str(p, "juan_id");
            String ym = Backend.str(p, "year") + "-" + Backend.str(p, "month");
            List<JsonObject> qs = inJuan(questions, id);
            int done = answered(s, qs);
            JsonObject o = new JsonObject();
            o.addProperty("juan_id", id);
            o.addProperty("juan_name", Backend.str(p, "juan_name"));
            o.addProperty("cat_id", r.user.catId);
            o.addProperty("cat_id_2", r.user.catId2);
            o.addProperty("year", Backend.str(p, "year"));
            o.addProperty("month", Backend.str(p, "month"));
            o.addProperty("year_month", ym);
            o.addProperty("full_score", Backend.str(p, "full_score"));
            o.addProperty("flag", done > 0 ? "1" : "0");
            o.addProperty("number", String.valueOf(done));
            o.addProperty("time_do", String.valueOf(s.time.getOrDefault(id, 0)));
            o.addProperty("time_line", String.valueOf(s.time.getOrDefault(id, 0)));
            o.addProperty("frequency", String.valueOf(s.frequency.getOrDefault(id, 0)));
            o.addProperty("juan_count_ti", String.valueOf(qs.size()));
            o.addProperty("collect_count", "0");
            groups.computeIfAbsent(ym, k -> new JsonArray()).add(o);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> e : groups.entrySet()) {
            JsonObject g = new JsonObject();
            g.addProperty("year_month", e.getKey());
            g.add("namelist", e.getValue());
            list.add(g);
        }
        JsonObject d = new JsonObject();
        d.addProperty("maxpage", 1);
        d.add("list", list);
        return d;
    }

    /** Books with their chapters ("list", also "choicelist") that hold any of the questions, and their counts, for the module pickers. */
    private static JsonObject books(JsonObject seed, JsonArray questions) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("books")) {
            JsonObject book = e.getAsJsonObject();
            JsonArray ch = new JsonArray();
            int total = 0;
            for (JsonElement c : book.getAsJsonArray("charpters")) {
                JsonObject o = c.getAsJsonObject().deepCopy();
                int n = 0;
                for (JsonElement q : questions) {
                    if (Backend.str(q.getAsJsonObject(), "charpter_id").equals(Backend.str(o, "charpter_id"))) {
                        n++;
                    }
                }
                if (n == 0) {
                    continue;
                }
                o.addProperty("total", String.valueOf(n));
                o.addProperty("popularoty", "0");
                total += n;
                ch.add(o);
            }
            if (total == 0) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("book_id", Backend.str(book, "book_id"));
            o.addProperty("book_name", Backend.str(book, "book_name"));
            o.addProperty("subject_name", Backend.str(book, "subject_name"));
            o.addProperty("total", String.valueOf(total));
            o.add("list", ch);
            o.add("choicelist", ch);
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        return d;
    }
}
