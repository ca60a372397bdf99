// Stand-in for the game SDK plugin loader's version store (not served): installed and update versions per plugin in SharedPreferences.
package com.nearme.plugin.framework;

import android.content.Context;
import android.content.SharedPreferences;

public final class PluginFrameworkVersionSpUtils {

    private static PluginFrameworkVersionSpUtils sInstance;

    private final SharedPreferences sp;

    private PluginFrameworkVersionSpUtils(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("nearme_plugin_framework_version", Context.MODE_PRIVATE);
    }

    public static synchronized PluginFrameworkVersionSpUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PluginFrameworkVersionSpUtils(context);
        }
        return sInstance;
    }

    /**
     * 没装过时返回Integer.MIN_VALUE
     */
    public int getCurInstalledVersion(String pluginId) {
        Integer cached = PathUtils.getCachedVersion(pluginId);
        if (cached != null) {
            return cached;
        }
        return sp.getInt("installed_" + pluginId, Integer.MIN_VALUE);
    }

    /**
     * 没有待装的升级时返回Integer.MIN_VALUE
     */
    public int getUpdateVersion(String pluginId) {
        return sp.getInt("update_" + pluginId, Integer.MIN_VALUE);
    }

    public void saveCurInstalledVersion(String pluginId, int version) {
        sp.edit().putInt("installed_" + pluginId, version).commit();
    }

    public void saveUpdateVersion(String pluginId, int version) {
        sp.edit().putInt("update_" + pluginId, version).commit();
    }
}
