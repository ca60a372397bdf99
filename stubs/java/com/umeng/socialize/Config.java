// Stand-in for the Umeng share SDK's global settings (not served): plain fields, lets the app run.
package com.umeng.socialize;

public class Config {
    /** Whether the share SDK shows its progress dialog while a platform answers. */
    public static boolean dialogSwitch = false;
}
