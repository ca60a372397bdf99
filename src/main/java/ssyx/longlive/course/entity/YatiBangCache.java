/*
 * Keeps one process-wide list of YatiBanTopicModel entries in a static field. getCacheDatas hands
 * out the live list, setCacheDatas replaces the reference, and clear empties whichever list is
 * current, including one a caller passed in.
 */
package ssyx.longlive.course.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Yatiban 试题的静态缓存
 */
public class YatiBangCache {
    private static List<YatiBanTopicModel> cacheDatas=new ArrayList<>();

    public  static void clear(){
        try {
            cacheDatas.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<YatiBanTopicModel> getCacheDatas() {

        return cacheDatas;
    }

    public static void setCacheDatas(List<YatiBanTopicModel> cacheDatas) {
        YatiBangCache.cacheDatas = cacheDatas;
    }


}
