/*
 * Converts any Java object into a net.sf.json JSONObject, logging the input and an error line when
 * conversion throws, so callers get null instead of an exception.
 */
package ssyx.longlive.course.util;

import net.sf.json.JSONObject;

/**
 * JSonObject的包装类
 *
 */
public class JSonObjectWrapper {

    /**
     * 描述：将一个java类对象转换成java json对象JSONObject
     *
     * @param obj   一个java类对象
     * @return  JSONObject对象，转换失败时为null
     */
    public static JSONObject fromObject(Object obj) {
        // Stays null when fromObject throws, which is the failure signal callers must check.
        JSONObject jsonObject = null;

        try {
            jsonObject = JSONObject.fromObject(obj);
        } catch (Exception e) {
            Utils.Log_i(PublicFinals.LOG, "info", "需要转换对象:" + obj);
            Utils.Log_i(PublicFinals.LOG, "error", "从对象转换到JSON错误");
        }

        return jsonObject;
    }
}
