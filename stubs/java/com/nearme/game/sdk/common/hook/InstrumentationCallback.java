// Stand-in for the game SDK's instrumentation callback (not served): told of the lifecycle steps of the host's activities.
package com.nearme.game.sdk.common.hook;

import android.app.Activity;

public interface InstrumentationCallback {
    void onActivityCreate(Activity activity);

    void onActivityStart(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityStop(Activity activity);

    void onActivityDestroy(Activity activity);
}
