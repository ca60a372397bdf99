/*
 * Wraps an Instrumentation, delegates each lifecycle call to it through the superclass, and then
 * forwards the event to an InstrumentationCallback when the activity comes from the application's
 * package. Create and destroy are filtered further. They refresh the class name of the base
 * activity of the top running task and report only when the activity's class matches it. Created
 * activities of the package go into the static mActivities list and leave it on destroy or through
 * finishGameActivities. Two static flags, set from marker files in external storage during
 * construction, turn on extra logging.
 */
package com.nearme.game.sdk.common.instrumentation;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Instrumentation;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.nearme.game.sdk.DelegatingInstrumentation;
import com.nearme.game.sdk.common.hook.InstrumentationCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ProxyInstrumentation extends DelegatingInstrumentation {
    /**
     * Static, so every proxy instance adds to and removes from the same list.
     */
    public static List<Activity> mActivities = new ArrayList<Activity>();

    /**
     * Static and only ever set to true, so once any instance sees the marker file, logging stays
     * on for the whole process.
     */
    private static boolean debugMode = false;

    private static boolean hasTempKeyFile = false;

    private final InstrumentationCallback callback;

    private Context appContext;

    /**
     * Null when the top task or its base activity is unknown; it is recomputed before each create
     * and destroy check.
     */
    private String currentTaskClassName;

    public ProxyInstrumentation(Context context, Instrumentation base, InstrumentationCallback callback) {
        super(context, base);
        // Any exception while probing external storage is swallowed, so construction continues
        // with the flags unchanged.
        try {
            String path = Environment.getExternalStorageDirectory().getPath();
            if (new File(path + File.separator + "super_key_debug").exists()) {
                debugMode = true;
            }
            if (new File(path + File.separator + "temp_key_file").exists()) {
                hasTempKeyFile = true;
            }
        } catch (Exception e) {
        }
        this.callback = callback;
        // Later package and task checks use the application context rather than the context passed
        // in.
        appContext = context.getApplicationContext();
        updateCurrentTaskClassName(appContext);
    }

    @Override
    public final void callActivityOnCreate(Activity activity, Bundle bundle) {
        // Delegation comes first, so the callback sees an activity whose onCreate has already run.
        super.callActivityOnCreate(activity, bundle);
        if (isFromAppPackage(activity, appContext)) {
            mActivities.add(activity);
            // For example, if the top task's base activity is com.x.MainActivity and com.x.Other
            // is created, the names differ and no onActivityCreate fires for Other, though it is
            // still added to mActivities.
            updateCurrentTaskClassName(appContext);
            if (isCurrentTaskActivity(activity)) {
                callback.onActivityCreate(activity);
                if (debugMode)
                    Log.d("GameCenterSDK", "ProxyInstrumentationImp::callActivityOnCreate, activity = " + activity.getLocalClassName());
            }
        }
    }

    @Override
    public final void callActivityOnStart(Activity activity) {
        super.callActivityOnStart(activity);
        if (isAppActivity(activity, appContext)) {
            callback.onActivityStart(activity);
            if (debugMode)
                Log.d("GameCenterSDK", "ProxyInstrumentationImp::callActivityOnStart, activity = " + activity.getLocalClassName());
        }
    }

    @Override
    public final void callActivityOnResume(Activity activity) {
        super.callActivityOnResume(activity);
        // This logging runs for every activity, whatever its package, before the package filter.
        if (hasTempKeyFile) {
            Log.d("GameCenterSDK", "ProxyInstrumentationImp::callActivityOnResume, activity pkg= " + activity.getPackageName() + ", application pkg = " + appContext.getPackageName());
        }
        if (isAppActivity(activity, appContext)) {
            callback.onActivityResume(activity);
            if (debugMode)
                Log.d("GameCenterSDK", "ProxyInstrumentationImp::callActivityOnResume, activity = " + activity.getLocalClassName());
        }
    }

    @Override
    public final void callActivityOnPause(Activity activity) {
        super.callActivityOnPause(activity);
        if (hasTempKeyFile) {
            Log.d("GameCenterSDK", "ProxyInstrumentationImp::callActivityOnPause, activity pkg= " + activity.getPackageName() + ", application pkg = " + appContext.getPackageName());
        }
        if (isAppActivity(activity, appContext)) {
            callback.onActivityPause(activity);
            if (debugMode)
                Log.d("GameCenterSDK", "ProxyInstrumentationImp::callActivityOnPause, activity = " + activity.getLocalClassName());
        }
    }

    @Override
    public final void callActivityOnStop(Activity activity) {
        super.callActivityOnStop(activity);
        if (isAppActivity(activity, appContext)) {
            callback.onActivityStop(activity);
            if (debugMode)
                Log.d("GameCenterSDK", "ProxyInstrumentationImp::callActivityOnStop, activity = " + activity.getLocalClassName());
        }
    }

    @Override
    public final void callActivityOnDestroy(Activity activity) {
        super.callActivityOnDestroy(activity);
        // Removal happens before the package check, so an activity from any package is dropped;
        // remove does nothing if the activity is absent.
        mActivities.remove(activity);
        if (isFromAppPackage(activity, appContext)) {
            updateCurrentTaskClassName(appContext);
            if (isCurrentTaskActivity(activity)) {
                callback.onActivityDestroy(activity);
                if (debugMode)
                    Log.d("GameCenterSDK", "ProxyInstrumentationImp::callActivityOnDestroy, activity = " + activity.getLocalClassName());
            }
        }
    }

    // Remembers the class name of the base activity of the topmost running task.
    private void updateCurrentTaskClassName(Context context) {
        currentTaskClassName = null;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            // At most one task is requested, the first in the returned list; an empty or null
            // result leaves the name null.
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
            if (runningTasks != null && runningTasks.size() > 0) {
                ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(0);
                if (runningTaskInfo != null && runningTaskInfo.baseActivity != null) {
                    currentTaskClassName = runningTaskInfo.baseActivity.getClassName();
                }
            }
        }
    }

    private static boolean isFromAppPackage(Activity activity, Context context) {
        // TextUtils.equals also treats two null package names as equal.
        return TextUtils.equals(activity.getPackageName(), context.getPackageName());
    }

    private boolean isCurrentTaskActivity(Activity activity) {
        // A component class name is compared with a null currentTaskClassName as unequal, so
        // create and destroy go unreported when the top task is unknown.
        return TextUtils.equals(activity.getComponentName().getClassName(), currentTaskClassName);
    }

    /**
     * Same test as isFromAppPackage; start, resume, pause and stop use it without the task check.
     */
    private static boolean isAppActivity(Activity activity, Context context) {
        return isFromAppPackage(activity, context);
    }

    public static void finishGameActivities() {
        try {
            // Iterating over a copy lets the loop remove entries from mActivities without a
            // ConcurrentModificationException.
            for (Activity activity : new ArrayList<Activity>(mActivities)) {
                // Activities already finishing stay in the list until their destroy callback
                // removes them.
                if (!activity.isFinishing()) {
                    mActivities.remove(activity);
                    Log.d("GameCenterSDK", "ProxyInstrumentationImp::finishGameActivities, activity = " + activity.getLocalClassName());
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while finishing ends the whole process after printing the stack trace.
            System.exit(0);
        }
    }
}
