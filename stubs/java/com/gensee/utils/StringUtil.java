// Stand-in for the Gensee lecture SDK (not served): its string helper.
package com.gensee.utils;

public class StringUtil {

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
