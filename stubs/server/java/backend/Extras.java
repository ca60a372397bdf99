// Replacement backend, background jobs and per-question actions: the listen-to-a-question record with
// its feedback prompt (user/setListenTi, in the shape the question pagers read), and the update-time
// checks SelectUpdateService sends (read/update*Time), answered from the offline seed in offline.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Extras {

    /** The update checks each user sent: "path updatetime", in order. */
    static final Map<Backend.User, List<String>> UPDATE_CHECKS = new ConcurrentHashMap<Backend.User, List<String>>();

    /** The update checks the user holding the token sent, each as "path updatetime". */
    public static List<String> updateChecks(Backend b, String token) {
        List<String> l = UPDATE_CHECKS.get(b.tokens.get(token));
        return l == null ? new ArrayList<String>() : new ArrayList<String>(l);
    }

    static void register(final Backend b) {
        final JsonObject offline = Backend.load("offline.json");

        // Listening to a question: recorded with the user's other study records; the first time the user
        // listens to a question brings the feedback prompt on it (data.feedback 1 and its tip), later times don't.
        b.route("user/setListenTi", true, r -> {
            if (r.get("tid").isEmpty()) {
                throw new Backend.Fail(500, "题目不存在");
            }
            java.util.Set<String> listened = Study.state(r.user).listened;
            boolean first = listened.add(r.get("tid"));
            JsonObject d = new JsonObject();
            d.addProperty("feedback", first ? 1 : 0);
            d.addProperty("feedback_tip", first ? "听题功能用得怎么样？说说您的意见吧" : "");
            d.addProperty("listen_count", listened.size());
            return d;
        });

        // Update times of the local tables: how many rows of the user's category changed after the
        // updatetime the app sent, and the newest time among them.
        String[][] checks = {{"read/updateQuestionTime", "topics"}, {"read/updateJuanTime", "juans"},
                {"read/updateSubjectTime", ""}, {"read/updateCharpterTime", ""}, {"read/updateKpTime", ""},
                {"read/updateUserQuestionTime", ""}};
        for (final String[] c : checks) {
            b.route(c[0], true, r -> {
                long since;
                try {
                    since = Long.parseLong(r.get("updatetime").trim());
                } catch (NumberFormatException e) {
                    throw new Backend.Fail(500, "updatetime 无效");
                }
                UPDATE_CHECKS.computeIfAbsent(r.user, k -> Collections.synchronizedList(new ArrayList<String>()))
                        .add(c[0] + " " + since);
                int count = 0;
                long newest = since;
                if (!c[1].isEmpty()) {
                    JsonArray rows = offline.getAsJsonArray(c[1]);
                    String catId = r.params.containsKey("cat_id") ? r.get("cat_id") : r.user.catId;
                    String catId2 = r.params.containsKey("cat_id_2") ? r.get("cat_id_2") : r.user.catId2;
                    for (JsonObject o : Offline.inCategory(rows, catId, catId2)) {
                        long t = o.get("updatetime").getAsLong();
                        if (t > since) {
                            count++;
                            newest = Math.max(newest, t);
                        }
                    }
                }
                JsonObject d = new JsonObject();
                d.addProperty("count", count);
                d.addProperty("updatetime", newest);
                return d;
            });
        }
    }
}
