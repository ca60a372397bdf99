// Stand-in for the game SDK plugin loader's log helper (not served): writes to the Android log.
package com.nearme.plugin.framework;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
