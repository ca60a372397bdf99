// Stand-in for the game SDK's DelegatingInstrumentation (not served): an Instrumentation that passes the activity lifecycle calls on to the one it wraps.
package com.nearme.game.sdk;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.os.Bundle;

public class DelegatingInstrumentation extends Instrumentation {

    private final Context mContext;

    private final Instrumentation mBase;

    public DelegatingInstrumentation(Context context, Instrumentation base) {
        this.mContext = context;
        this.mBase = base;
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        mBase.callActivityOnCreate(activity, icicle);
    }

    @Override
    public void callActivityOnStart(Activity activity) {
        mBase.callActivityOnStart(activity);
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        mBase.callActivityOnResume(activity);
    }

    @Override
    public void callActivityOnPause(Activity activity) {
        mBase.callActivityOnPause(activity);
    }

    @Override
    public void callActivityOnStop(Activity activity) {
        mBase.callActivityOnStop(activity);
    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        mBase.callActivityOnDestroy(activity);
    }
}
