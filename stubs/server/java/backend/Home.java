// Replacement backend, main-screen paths: the home page (countdown, practice modules, banners, lecture
// tabs, headlines, exam news; the countdown follows the exam date the user set) and the exam-category list.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.MonthDay;
import java.time.temporal.ChronoUnit;

class Home {

    static void register(final Backend b) {
        b.route("home/getHomeIndex", true, r -> index(b, r));
        b.route("category/getCategoryList", true, r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : b.seedArray("series")) {
                JsonObject s = e.getAsJsonObject();
                JsonObject parent = new JsonObject();
                parent.addProperty("series_id", s.get("series_id").getAsString());
                parent.addProperty("series_name", s.get("series_name").getAsString());
                parent.addProperty("name", s.get("series_name").getAsString());
                parent.addProperty("order", s.get("order").getAsString());
                parent.addProperty("icon", b.host() + "/static/series" + s.get("series_id").getAsString() + ".png");
                JsonArray children = new JsonArray();
                for (JsonElement c : s.getAsJsonArray("categories")) {
                    JsonObject cat = c.getAsJsonObject();
                    JsonObject child = new JsonObject();
                    child.addProperty("cat_id", cat.get("cat_id").getAsString());
                    child.addProperty("cat_id_2", "0");
                    child.addProperty("cat_name", cat.get("cat_name").getAsString());
                    child.addProperty("order", cat.get("order").getAsString());
                    child.addProperty("center_id", s.get("series_id").getAsString());
                    child.addProperty("icon", b.host() + "/static/cat" + cat.get("cat_id").getAsString() + ".png");
                    child.addProperty("is_child", cat.getAsJsonArray("children").size() > 0 ? "1" : "0");
                    child.add("child", child.get("is_child"));
                    children.add(child);
                }
                parent.add("list", children);
                list.add(parent);
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            return d;
        });
    }

    /** The home page of the asking user in the category the request names (else the user's). */
    static JsonObject index(Backend b, Backend.Req r) {
        String catId = r.params.containsKey("cat_id") ? r.get("cat_id") : r.user.catId;
        String catId2 = r.params.containsKey("cat_id_2") ? r.get("cat_id_2") : r.user.catId2;
        JsonObject d = new JsonObject();
        d.addProperty("exam_day", examDay(b, catId, Discover.examDate(r.user, catId)));
        d.addProperty("toutiao_icon", b.host() + "/static/toutiao.png");
        d.add("module_list", modules(b, catId));
        d.add("banner_list", banners(b));
        d.add("video_list", lectureTabs(b, catId, catId2));
        JsonArray headlines = new JsonArray();
        for (JsonElement e : b.seedArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            headlines.add(news(b, n.get("id").getAsString(), n.get("title").getAsString(), "notice"));
        }
        d.add("message_list", headlines);
        JsonArray last = new JsonArray();
        for (JsonElement e : b.seedArray("news")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("cat_id").getAsString().equals(catId)) {
                last.add(news(b, n.get("id").getAsString(), n.get("title").getAsString(), "news"));
            }
        }
        d.add("last_list", last);
        return d;
    }

    /** The name of a first-level category (catId2 "0" or empty) or of one of its second levels; "" if unknown. */
    static String categoryName(Backend b, String catId, String catId2) {
        for (JsonElement e : b.seedArray("series")) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("categories")) {
                JsonObject cat = c.getAsJsonObject();
                if (!cat.get("cat_id").getAsString().equals(catId)) {
                    continue;
                }
                if (catId2.isEmpty() || catId2.equals("0")) {
                    return cat.get("cat_name").getAsString();
                }
                for (JsonElement k : cat.getAsJsonArray("children")) {
                    if (k.getAsJsonObject().get("cat_id_2").getAsString().equals(catId2)) {
                        return k.getAsJsonObject().get("cat_name").getAsString();
                    }
                }
            }
        }
        return "";
    }

    /** Days from today to the exam day the user set, else to the category's next exam day, the number marked with < > as the app colours it. */
    static String examDay(Backend b, String catId, LocalDate set) {
        if (set != null) {
            return "距离考试还有<" + ChronoUnit.DAYS.between(LocalDate.now(), set) + ">天";
        }
        for (JsonElement e : b.seedArray("series")) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("categories")) {
                JsonObject cat = c.getAsJsonObject();
                if (cat.get("cat_id").getAsString().equals(catId)) {
                    LocalDate today = LocalDate.now();
                    LocalDate exam = MonthDay.parse("--" + cat.get("exam_date").getAsString()).atYear(today.getYear());
                    if (exam.isBefore(today)) {
                        exam = exam.plusYears(1);
                    }
                    return "距离考试还有<" + ChronoUnit.DAYS.between(today, exam) + ">天";
                }
            }
        }
        return "";
    }

    private static JsonArray modules(Backend b, String catId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : b.seedArray("modules")) {
            JsonObject m = e.getAsJsonObject();
            if (!m.get("cat_id").getAsString().equals(catId)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("module_id", m.get("module_id").getAsString());
            o.addProperty("module_name", m.get("module_name").getAsString());
            o.addProperty("icon", b.host() + "/static/module" + m.get("module_id").getAsString() + ".png");
            o.addProperty("pay_status", m.get("pay_status").getAsString());
            o.addProperty("tip_b", m.get("tip_b").getAsString());
            o.addProperty("red_flag", "0");
            out.add(o);
        }
        return out;
    }

    private static JsonArray banners(Backend b) {
        JsonArray out = new JsonArray();
        for (JsonElement e : b.seedArray("banners")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("image_url", b.host() + "/static/banner" + o.get("id").getAsString() + ".png");
            o.addProperty("img_url", o.get("image_url").getAsString());
            out.add(o);
        }
        return out;
    }

    /** One tab per name in the seed, each with the category's lectures filed under it. */
    private static JsonArray lectureTabs(Backend b, String catId, String catId2) {
        JsonArray tabs = new JsonArray();
        JsonArray names = b.seedArray("lecture_tabs");
        for (int i = 0; i < names.size(); i++) {
            JsonArray list = new JsonArray();
            for (JsonElement e : b.seedArray("lectures")) {
                JsonObject l = e.getAsJsonObject();
                if (l.get("tab").getAsInt() != i || !l.get("cat_id").getAsString().equals(catId)
                        || !(catId2.isEmpty() || catId2.equals("0") || l.get("cat_id_2").getAsString().equals(catId2))) {
                    continue;
                }
                boolean free = l.get("price").getAsString().equals("0");
                JsonObject o = new JsonObject();
                o.addProperty("id", l.get("id").getAsString());
                o.addProperty("video_name", l.get("video_name").getAsString());
                o.addProperty("famous_name", l.get("famous_name").getAsString());
                o.addProperty("price", l.get("price").getAsString());
                o.addProperty("banner_img", b.host() + "/static/lecture" + l.get("id").getAsString() + ".png");
                o.addProperty("pay_status", free ? "1" : "0");
                o.addProperty("btn_txt", free ? "免费学习" : "购买");
                o.addProperty("tip_b", free ? "开始学习" : "购买课程");
                list.add(o);
            }
            JsonObject tab = new JsonObject();
            tab.addProperty("tab_name", names.get(i).getAsString());
            tab.add("list", list);
            tabs.add(tab);
        }
        return tabs;
    }

    private static JsonObject news(Backend b, String id, String title, String kind) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("title", title);
        o.addProperty("url", b.host() + "/page/" + kind + "/" + id);
        return o;
    }

    /** The web page of a notice, a news item, an article or a course's introduction ("notice/1", "news/2", "article/11", "course/1"); "" when there is none. */
    static String page(Backend b, String path) {
        String[] p = path.split("/");
        if (p.length != 2) {
            return "";
        }
        if (p[0].equals("article")) {
            return Discover.article(p[1]);
        }
        if (p[0].equals("course")) {
            return Lectures.page(p[1]);
        }
        String source = p[0].equals("notice") ? "notices" : p[0].equals("news") ? "news" : null;
        if (source == null) {
            return "";
        }
        for (JsonElement e : b.seedArray(source)) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("id").getAsString().equals(p[1])) {
                return "<html><head><meta charset=\"utf-8\"><title>" + n.get("title").getAsString()
                        + "</title></head><body><h1>" + n.get("title").getAsString() + "</h1><p>"
                        + n.get("content").getAsString() + "</p></body></html>";
            }
        }
        return "";
    }
}
