/*
 * Deserializes a JSON string into a given class with Gson, returning null after printing the stack
 * trace when parsing fails.
 */
package ssyx.longlive.course.util;

import com.google.gson.GsonBuilder;

public class JsonHelper {

    /**
     * 将json字符串对象转换成指定的对象
     * @param josntext json字符串
     * @param objcls 需要转化的对象类型
     * @return 指定的对象
     */
    public static <T> T toObject(String josntext, Class<T> objcls) {
        T objfromjson = null;
        try {
            // Only fields carrying the @Expose annotation are read; unannotated fields keep their
            // default values.
            objfromjson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(josntext, objcls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objfromjson;
    }
}
