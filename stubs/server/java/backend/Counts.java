// Replacement backend: the unread counts behind the app's red dots, computed from the server's state.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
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
        Set<String> read = b.readNotices.getOrDefault(u.uid, java.util.Collections.<String>emptySet());
        int n = 0;
        for (JsonElement e : b.seed.getAsJsonArray("notices")) {
            if (!read.contains(e.getAsJsonObject().get("id").getAsString())) {
                n++;
            }
        }
        return n;
    }

    /** The user's figures as the practice tab shows them (do_num, rate). */
    static JsonObject practice(Backend b, Backend.User u) throws Backend.Fail {
        return b.ask("home/getModuleList", u, new HashMap<String, String>()).getAsJsonObject().getAsJsonObject("user");
    }

    /** Questions the user answered: on the practice pages, and on the pages whose answers Study records. */
    static int answered(Backend b, Backend.User u) throws Backend.Fail {
        Study.State study = Study.STATES.get(u);
        return practice(b, u).get("do_num").getAsInt() + (study == null ? 0 : study.answers.size());
    }
}
