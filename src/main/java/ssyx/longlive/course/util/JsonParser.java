/*
 * Pulls the "data" array out of a JSON response with org.json and hands its text to Gson to build
 * a list of YaTi_List objects, returning null when the org.json step fails.
 */
package ssyx.longlive.course.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.models.YaTi_List;

public class JsonParser {
    public static Gson gson = new Gson();
    public static GsonBuilder gsonBuilder = new GsonBuilder();

    public static List<YaTi_List> ParserYaTiList(String str) {
        List<YaTi_List> result = null;

        try {
            JSONObject jsonObject = new JSONObject(str);
            // getJSONArray throws JSONException when "data" is missing or is not an array; the
            // catch then logs and null is returned.
            JSONArray jsonArray = jsonObject.getJSONArray("data");

            Gson gson = new Gson();

            // The anonymous TypeToken subclass preserves the generic List<YaTi_List> type for
            // Gson; Gson's own parse errors are not JSONException and so propagate out of the
            // method.
            result = gson.fromJson(jsonArray.toString(), new TypeToken<List<YaTi_List>>() {
            }.getType());

        } catch (JSONException e) {
            Utils.Log("ParserGoodsList", "error", PublicFinals.LOG);
            e.printStackTrace();
        }

        return result;
    }


}
