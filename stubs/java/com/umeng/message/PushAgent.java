// Stand-in for the Umeng push SDK (not served): no push service, lets the app run.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Marks the app as started for push statistics; nothing is sent. */
    public void onAppStart() {
    }
}
