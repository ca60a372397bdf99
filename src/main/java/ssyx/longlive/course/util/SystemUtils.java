package ssyx.longlive.course.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Process checks.
 */
public class SystemUtils {

    /** Whether a process of the given package is running (the notification decides how to open). */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        // A missing process list counts as not running.
        if (processInfos == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // Exact match only: a process whose name has a suffix such as ":remote" does not
            // count.
            if (packageName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
