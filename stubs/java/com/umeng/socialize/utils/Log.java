// Stand-in for the Umeng share SDK's log switch (not served): a plain flag, lets the app run.
package com.umeng.socialize.utils;

public class Log {
    /** Whether the share SDK writes its own log lines. */
    public static boolean LOG = true;
}
