// Replacement backend: the unread counts behind the app's red dots, computed from the server's state.
package backend;

import com.google.gson.JsonElement;

import java.util.Set;

class Counts {

    static int unread(Backend b, Backend.User u, String kind) {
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
}
