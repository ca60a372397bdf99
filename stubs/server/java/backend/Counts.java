// Replacement backend: the unread counts behind the app's red dots, computed from the server's state.
package backend;

import com.google.gson.JsonElement;

import java.util.Collections;
import java.util.Set;

class Counts {

    /** The counts the my-account grid shows on its items; the my-account tab's badge adds them up. */
    private static final String[] MINE_GRID = {"video", "vip", "order", "card", "last", "test", "message"};

    static int unread(Backend b, Backend.User u, String kind) {
        if ("half".equals(kind)) {
            // half-price offers the user has not opened yet
            int n = 0;
            for (JsonElement e : Discover.SEED.getAsJsonArray("actives")) {
                n += Discover.state(u).openedActives.contains(e.getAsJsonObject().get("id").getAsString()) ? 0 : 1;
            }
            return n;
        }
        if ("mine".equals(kind)) {
            int n = 0;
            for (String k : MINE_GRID) {
                n += unread(b, u, k);
            }
            return n;
        }
        if (!"message".equals(kind) || !b.seed.has("notices")) {
            return 0;
        }
        Set<String> read = b.readNotices.getOrDefault(u.uid, Collections.<String>emptySet());
        int n = 0;
        for (JsonElement e : b.seed.getAsJsonArray("notices")) {
            if (!read.contains(e.getAsJsonObject().get("id").getAsString())) {
                n++;
            }
        }
        return n;
    }

    /** Questions the user answered, on any page: Study keeps the one record of every answer. */
    static int answered(Backend.User u) {
        Study.State study = Study.STATES.get(u);
        return study == null ? 0 : study.answers.size();
    }

    /** The share of those answers that were right, as "n%". */
    static String rate(Backend.User u) {
        int done = answered(u);
        int right = done == 0 ? 0 : Collections.frequency(Study.STATES.get(u).answers.values(), "1");
        return (done == 0 ? 0 : right * 100 / done) + "%";
    }
}
