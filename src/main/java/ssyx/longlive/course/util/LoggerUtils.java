/*
 * Sends error and info messages through Utils logging calls that take the PublicFinals.LOG value.
 */
package ssyx.longlive.course.util;

public class LoggerUtils {
    public static void logError(String ex, Throwable e) {
        Utils.Log("error", ex, PublicFinals.LOG);
    }

    public static void logInfo(String s) {
        Utils.Log_i(PublicFinals.LOG, "info", s);
    }
}
