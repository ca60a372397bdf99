// Stand-in for the Baidu speech synthesis SDK (not served): its log switch.
package com.baidu.tts.chainofresponsibility.logger;

public class LoggerProxy {
    private static boolean printable;

    /** Whether the engine writes its log lines to logcat. */
    public static void printable(boolean print) {
        // Only stored; this stub writes no log either way.
        printable = print;
    }
}
