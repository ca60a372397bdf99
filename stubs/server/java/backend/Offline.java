// Replacement backend, offline question database and shorthand memory points: builds a category's
// SQLite question database (zipped) from the seed in offline.json at request time, keeps each user's
// answer records and hands them back, and lists the shorthand books and their chapters (their points are
// Study's, in study.json).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Offline {

    /** Columns of each table the app's DAOs read or write (the app creates none itself). */
    static final String[][] TABLES = {
            {"app_topic", "tid", "cat_id", "cat_id_2", "question", "option", "answer", "resolve_txt", "resolve_video",
                    "resolve_audio", "pid", "charpter_id", "score", "qtype", "number", "support", "book_id", "section_id",
                    "annotation", "juan_id", "updatetime", "is_delete", "subject_id", "material", "qtype_desc"},
            {"app_juan", "juan_id", "juan_name", "year", "month", "year_month", "cat_id", "cat_id_2", "updatetime",
                    "is_delete", "display_order"},
            {"app_subject", "subject_id", "subject_name", "cat_id", "updatetime", "is_delete", "topic_nums"},
            {"app_charpter", "charpter_id", "charpter_name", "subject_id", "cat_id", "cat_id_2", "book_id", "is_delete",
                    "updatetime", "topic_nums"},
            {"app_section", "section_id", "section_name", "cat_id", "cat_id_2", "charpter_id", "book_id", "is_delete", "updatetime"},
            {"app_book", "book_id", "book_name", "cat_id", "cat_id_2", "updatetime", "is_delete", "display_order", "topic_nums"},
            {"app_knowledge_points", "pid", "pname", "charpter_id", "subject_id", "cat_id", "updatetime", "is_delete"},
            {"app_category", "cat_id", "cat_name", "fid", "updatetime", "is_delete", "display_order"},
            {"app_usertopic", "tid", "cat_id", "cat_id_2", "question", "answer", "resolve_txt", "qtype", "status",
                    "updatetime", "option", "uid", "support", "is_delete", "juan_id", "charpter_id", "subject_id", "pid",
                    "update_state", "year", "month", "year_month", "material", "top_type", "pic_url", "display_order"},
            {"app_user_record", "rid", "tid", "uid", "my_answer", "score", "is_true", "updatetime", "juan_id", "isupload"},
            {"app_user_record_module", "rid", "tid", "uid", "my_answer", "score", "is_true", "updatetime", "book_id",
                    "charpter_id", "isupload"},
            {"app_ya_top", "catid", "tid", "uid", "yid"},
            {"app_category_updatelog", "cat_id", "cat_id2", "lastupdatetime"},
    };

    /** Answer records each user sent, by question: paper answers and module answers. */
    static final Map<Integer, Map<String, JsonObject>> RECORDS = new ConcurrentHashMap<Integer, Map<String, JsonObject>>();
    static final Map<Integer, Map<String, JsonObject>> RECORDS_MO = new ConcurrentHashMap<Integer, Map<String, JsonObject>>();
    static final AtomicInteger NEXT_RID = new AtomicInteger(1);

    /** A test's own call standing for a confirmed VIP purchase: the user holding the token becomes VIP. */
    public static void vipPaid(Backend b, String token) {
        b.tokens.get(token).vip = true;
    }

    static void register(final Backend b, HttpServer server) {
        final JsonObject seed = Backend.load("offline.json");
        final JsonArray topics = seed.getAsJsonArray("topics");
        final JsonArray juans = seed.getAsJsonArray("juans");

        // ---- offline question database
        b.route("read/checkupdate", true, r -> {
            known(b, r.get("cat_id"));
            long newest = 0;
            for (JsonObject o : inCategory(topics, r.get("cat_id"), r.get("cat_id_2"))) {
                newest = Math.max(newest, o.get("updatetime").getAsLong());
            }
            for (JsonObject o : inCategory(juans, r.get("cat_id"), r.get("cat_id_2"))) {
                newest = Math.max(newest, o.get("updatetime").getAsLong());
            }
            JsonObject d = new JsonObject();
            d.addProperty("updatetime", newest);
            d.addProperty("nowtime", System.currentTimeMillis() / 1000);
            return d;
        });
        // the database is a file, not JSON: its own context under /coucenter/ (no token is sent)
        server.createContext("/coucenter/androiddownload/data", ex -> {
            try {
                Map<String, String> q = new LinkedHashMap<String, String>();
                Backend.parseForm(ex.getRequestURI().getRawQuery(), q);
                String cat = q.getOrDefault("cat_id", "");
                String cat2 = q.getOrDefault("cat_id_2", "");
                if (Home.categoryName(b, cat, "0").isEmpty()) {
                    byte[] msg = "{\"status\":404,\"message\":\"考试类别不存在\"}".getBytes(StandardCharsets.UTF_8);
                    ex.sendResponseHeaders(404, msg.length);
                    ex.getResponseBody().write(msg);
                    return;
                }
                byte[] zip = zippedDatabase(b, inCategory(topics, cat, cat2), inCategory(juans, cat, cat2));
                ex.getResponseHeaders().add("Content-Type", "application/zip");
                ex.sendResponseHeaders(200, zip.length);
                ex.getResponseBody().write(zip);
            } catch (Exception e) {
                ex.sendResponseHeaders(500, -1);
            } finally {
                ex.close();
            }
        });
        b.route("update/submitAnswer", true, r -> {
            JsonObject t = topic(topics, r.get("tid"));
            JsonObject rec = record(r, t);
            rec.addProperty("my_answer", r.get("my_answer"));
            rec.addProperty("score", r.get("score"));
            rec.addProperty("juan_id", r.get("juan_id").isEmpty() ? t.get("juan_id").getAsString() : r.get("juan_id"));
            RECORDS.computeIfAbsent(r.user.uid, k -> new LinkedHashMap<String, JsonObject>()).put(r.get("tid"), rec);
            return Backend.reply(200, "提交成功");
        });
        b.route("update/submitModuleAnswer", true, r -> {
            JsonObject t = topic(topics, r.get("tid"));
            JsonObject rec = record(r, t);
            rec.addProperty("charpter_id", r.get("charpter_id").isEmpty() ? t.get("charpter_id").getAsString() : r.get("charpter_id"));
            RECORDS_MO.computeIfAbsent(r.user.uid, k -> new LinkedHashMap<String, JsonObject>()).put(r.get("tid"), rec);
            return Backend.reply(200, "提交成功");
        });
        b.route("read/downloadDoLog", true, r -> recordPage(RECORDS, r));
        b.route("read/downloadDoLogModule", true, r -> recordPage(RECORDS_MO, r));

        // ---- shorthand memory points; domodule/getPayStatus and product/getPointTi are Practice's and Study's
        b.route("product/getBookList", true, r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("books")) {
                JsonObject bk = e.getAsJsonObject();
                if (bk.get("cat_id").getAsString().equals(r.get("cat_id"))) {
                    JsonObject o = bk.deepCopy();
                    o.addProperty("book_img", b.host() + "/static/" + bk.get("book_img").getAsString());
                    list.add(o);
                }
            }
            if (list.size() == 0) {
                throw new Backend.Fail(500, "该考试暂无速记教材");
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            return d;
        });
        b.route("product/getNewPointCList", true, r -> {
            JsonObject book = null;
            for (JsonElement e : seed.getAsJsonArray("books")) {
                if (e.getAsJsonObject().get("book_id").getAsString().equals(r.get("book_id"))) {
                    book = e.getAsJsonObject();
                }
            }
            if (book == null) {
                throw new Backend.Fail(500, "没有该教材");
            }
            // chapters of the book, each with the number of shorthand points it holds
            Map<String, JsonArray> groups = new LinkedHashMap<String, JsonArray>();
            JsonArray flat = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("shorthand_chapters")) {
                JsonObject c = e.getAsJsonObject();
                if (!c.get("book_id").getAsString().equals(r.get("book_id"))) {
                    continue;
                }
                int points = 0;
                for (JsonElement t : points()) {
                    if (Backend.str(t.getAsJsonObject(), "charpter_id").equals(c.get("charpter_id").getAsString())) {
                        points++;
                    }
                }
                JsonObject o = new JsonObject();
                for (String k : new String[]{"charpter_id", "charpter_name", "book_id", "section_id"}) {
                    o.addProperty(k, c.get(k).getAsString());
                }
                o.addProperty("zan", String.valueOf(points));
                flat.add(o);
                groups.computeIfAbsent(c.get("group_name").getAsString(), k -> new JsonArray()).add(o);
            }
            JsonObject d = new JsonObject();
            String type = book.get("book_list_type").getAsString();
            d.addProperty("list_type", Integer.parseInt(type));
            if (type.equals("1")) {
                JsonArray list = new JsonArray();
                for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
                    int points = 0;
                    for (JsonElement c : g.getValue()) {
                        points += Integer.parseInt(c.getAsJsonObject().get("zan").getAsString());
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("subject_name", g.getKey());
                    o.addProperty("zan", String.valueOf(points));
                    o.add("list", g.getValue());
                    list.add(o);
                }
                d.add("list", list);
            } else {
                d.add("list", flat);
            }
            return d;
        });
    }

    private static JsonArray shorthandPoints;

    /** The shorthand points (questions of study.json that have a pname). */
    static synchronized JsonArray points() {
        if (shorthandPoints == null) {
            shorthandPoints = new JsonArray();
            for (JsonElement e : Backend.load("study.json").getAsJsonArray("questions")) {
                if (e.getAsJsonObject().has("pname")) {
                    shorthandPoints.add(e);
                }
            }
        }
        return shorthandPoints;
    }

    static void known(Backend b, String catId) throws Backend.Fail {
        if (Home.categoryName(b, catId, "0").isEmpty()) {
            throw new Backend.Fail(500, "考试类别不存在");
        }
    }

    /** Rows of the category; an empty or "0" second-level id means the whole category. */
    static List<JsonObject> inCategory(JsonArray rows, String catId, String catId2) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : rows) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("cat_id").getAsString().equals(catId)
                    && (catId2.isEmpty() || catId2.equals("0") || o.get("cat_id_2").getAsString().equals(catId2))) {
                out.add(o);
            }
        }
        return out;
    }

    static JsonObject topic(JsonArray topics, String tid) throws Backend.Fail {
        for (JsonElement e : topics) {
            if (e.getAsJsonObject().get("tid").getAsString().equals(tid)) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.Fail(500, "试题不存在");
    }

    /** A record as the app reads it back (numbers it parses as ints are sent as numbers). */
    static JsonObject record(Backend.Req r, JsonObject t) throws Backend.Fail {
        if (!r.get("is_true").equals("0") && !r.get("is_true").equals("1")) {
            throw new Backend.Fail(500, "答题结果不正确");
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("rid", String.valueOf(NEXT_RID.getAndIncrement()));
        rec.addProperty("tid", t.get("tid").getAsInt());
        rec.addProperty("uid", String.valueOf(r.user.uid));
        rec.addProperty("is_true", Integer.parseInt(r.get("is_true")));
        rec.addProperty("updatetime", System.currentTimeMillis() / 1000);
        rec.addProperty("book_id", t.get("book_id").getAsInt());
        rec.addProperty("juan_id", t.get("juan_id").getAsInt());
        rec.addProperty("charpter_id", t.get("charpter_id").getAsInt());
        rec.addProperty("my_answer", "");
        rec.addProperty("score", "0");
        return rec;
    }

    static JsonObject recordPage(Map<Integer, Map<String, JsonObject>> all, Backend.Req r) {
        List<JsonObject> rows = new ArrayList<JsonObject>(all.getOrDefault(r.user.uid, new LinkedHashMap<String, JsonObject>()).values());
        int size = 100;
        int page = Math.max(1, r.getInt("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            list.add(rows.get(i));
        }
        JsonObject d = new JsonObject();
        d.addProperty("maxpage", String.valueOf(Math.max(1, (rows.size() + size - 1) / size)));
        d.addProperty("page", String.valueOf(page));
        d.add("list", list);
        return d;
    }

    /** The category's database file, built now with every table the app reads, zipped as one entry. */
    static byte[] zippedDatabase(Backend b, List<JsonObject> topics, List<JsonObject> juans) throws Exception {
        File db = File.createTempFile("offline", ".db3");
        db.delete();
        try {
            // the sqlite-jdbc driver (a test dependency) writes the file
            java.sql.Driver driver = (java.sql.Driver) Class.forName("org.sqlite.JDBC").getDeclaredConstructor().newInstance();
            try (Connection c = driver.connect("jdbc:sqlite:" + db.getAbsolutePath(), new Properties());
                 Statement st = c.createStatement()) {
                for (String[] t : TABLES) {
                    StringBuilder sql = new StringBuilder("CREATE TABLE " + t[0] + " (");
                    for (int i = 1; i < t.length; i++) {
                        sql.append(i > 1 ? ", " : "").append('[').append(t[i]).append("] ")
                                .append(t[i].equals("lastupdatetime") ? "INTEGER" : "TEXT");
                    }
                    st.execute(sql.append(')').toString());
                }
                insert(c, TABLES[0], topics, "0");
                insert(c, TABLES[1], juans, "0");
                List<JsonObject> cats = new ArrayList<JsonObject>();
                int order = 0;
                for (JsonElement e : b.seedArray("series")) {
                    for (JsonElement ce : e.getAsJsonObject().getAsJsonArray("categories")) {
                        JsonObject cat = ce.getAsJsonObject();
                        cats.add(category(cat.get("cat_id").getAsString(), cat.get("cat_name").getAsString(), "0", ++order));
                        for (JsonElement k : cat.getAsJsonArray("children")) {
                            cats.add(category(k.getAsJsonObject().get("cat_id_2").getAsString(),
                                    k.getAsJsonObject().get("cat_name").getAsString(), cat.get("cat_id").getAsString(), ++order));
                        }
                    }
                }
                insert(c, TABLES[7], cats, "0");
            }
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try (ZipOutputStream zo = new ZipOutputStream(bo)) {
                zo.putNextEntry(new ZipEntry("sixty.db3"));
                zo.write(Files.readAllBytes(db.toPath()));
                zo.closeEntry();
            }
            return bo.toByteArray();
        } finally {
            db.delete();
        }
    }

    static JsonObject category(String id, String name, String fid, int order) {
        JsonObject o = new JsonObject();
        o.addProperty("cat_id", id);
        o.addProperty("cat_name", name);
        o.addProperty("fid", fid);
        o.addProperty("display_order", String.valueOf(order));
        return o;
    }

    /** Inserts the rows' fields that are columns of the table; is_delete takes the given default. */
    static void insert(Connection c, String[] table, List<JsonObject> rows, String notDeleted) throws Exception {
        StringBuilder cols = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (int i = 1; i < table.length; i++) {
            cols.append(i > 1 ? ", " : "").append('[').append(table[i]).append(']');
            marks.append(i > 1 ? ", " : "").append('?');
        }
        try (PreparedStatement ps = c.prepareStatement(
                "INSERT INTO " + table[0] + " (" + cols + ") VALUES (" + marks + ")")) {
            for (JsonObject o : rows) {
                for (int i = 1; i < table.length; i++) {
                    String v = table[i].equals("is_delete") ? notDeleted : Backend.str(o, table[i]);
                    ps.setString(i, v);
                }
                ps.executeUpdate();
            }
        }
    }
}
