// Replacement backend, the last path a reached screen calls: a question page's cancel button takes the
// question out of the user's wrong-question book (the book Study keeps).
package backend;

import com.google.gson.JsonObject;

class Remaining {

    static void register(final Backend b) {
        // ---- question pages' cancel button (C13); the page reads a reply holding "error" as a failure
        b.route("read/delwrong", true, r -> {
            if (!Study.state(r.user).wrong.remove(r.get("tid"))) {
                JsonObject o = Backend.reply(500, "该题不在错题本中");
                o.addProperty("error", "not_in_wrong_book");
                return o;
            }
            return Backend.reply(200, "已移出错题本");
        });
    }
}
