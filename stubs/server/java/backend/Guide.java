// Replacement backend, first-run guide: the study questionnaire (its pages and their choices) from guide.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Guide {

    static void register(final Backend b) {
        final JsonObject seed = Backend.load("guide.json");
        b.route("inquire/getInquire", false, r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("pages")) {
                JsonObject page = e.getAsJsonObject();
                JsonObject p = new JsonObject();
                p.addProperty("title", page.get("title").getAsString());
                // a page marked "buttons" is shown as two buttons (the gender page), the others as a list
                JsonArray choices = page.getAsJsonArray("choices");
                p.addProperty("type_flag", page.has("buttons") ? "2" : "1");
                JsonArray items = new JsonArray();
                for (int i = 0; i < choices.size(); i++) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", page.get("key").getAsString() + (i + 1));
                    item.addProperty("name", choices.get(i).getAsString());
                    items.add(item);
                }
                p.add("list", items);
                list.add(p);
            }
            JsonObject d = new JsonObject();
            d.addProperty("bg_url", b.host() + "/static/guide_bg.png");
            d.add("list", list);
            return d;
        });
    }
}
