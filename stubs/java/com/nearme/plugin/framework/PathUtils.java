// Stand-in for the game SDK plugin loader's path helper (not served): where plugin packages, temp copies, libraries and dex output live in the app's files dir.
package com.nearme.plugin.framework;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public final class PathUtils {

    /** 刚装好的插件版本，比SharedPreferences先查 */
    private static final Map<String, Integer> sVersionCache = new HashMap<String, Integer>();

    private PathUtils() {
    }

    /**
     * assets/nearme 下的插件包名：插件id_版本号.so；group(2)是版本号
     */
    public static Pattern createPluginPattern(String pluginId) {
        return Pattern.compile("(" + Pattern.quote(pluginId) + ")_(\\d+)\\.so");
    }

    /**
     * 下载回来的升级包路径；没有升级版本（Integer.MIN_VALUE）时返回null
     */
    public static String getPluginUpdatePath(Context context, String pluginId, int version) {
        if (version == Integer.MIN_VALUE) {
            return null;
        }
        return new File(dir(context, "update"), pluginId + "_" + version + ".apk").getAbsolutePath();
    }

    /**
     * 安装目录里这个版本的插件包路径，安装目录建不出来时抛IOException
     */
    public static String getPluginInstallPath(Context context, String pluginId, int version) throws IOException {
        File dir = dir(context, "install");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("can't create " + dir.getAbsolutePath());
        }
        return new File(dir, pluginId + "_" + version + ".apk").getAbsolutePath();
    }

    /**
     * 从assets拷出来的临时包路径
     */
    public static String getPluginTempPath(Context context, String pluginId, int version) {
        File dir = dir(context, "temp");
        dir.mkdirs();
        return new File(dir, pluginId + "_" + version + ".tmp").getAbsolutePath();
    }

    public static void updateVersionCache(String pluginId, int version) {
        synchronized (sVersionCache) {
            sVersionCache.put(pluginId, version);
        }
    }

    static Integer getCachedVersion(String pluginId) {
        synchronized (sVersionCache) {
            return sVersionCache.get(pluginId);
        }
    }

    public static String getLibPath(Context context) {
        File dir = dir(context, "lib");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getOptimizedDexPath(Context context) {
        File dir = dir(context, "opt");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    private static File dir(Context context, String name) {
        return new File(new File(context.getFilesDir(), "nearme_plugins"), name);
    }
}
