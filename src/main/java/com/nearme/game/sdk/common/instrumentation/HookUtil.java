/*
 * Wraps the installed Instrumentation in a ProxyInstrumentation in up to two places using
 * reflection. The first is the process-wide ActivityThread's mInstrumentation field; the second,
 * only when the context is an Activity, is that activity's own mInstrumentation field. Each swap
 * reads the current value first so the proxy can delegate to it. The two steps sit in separate try
 * blocks, so a failure in the first still lets the second run, and failures are only logged.
 */
package com.nearme.game.sdk.common.instrumentation;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.util.Log;

import com.nearme.game.sdk.common.hook.InstrumentationCallback;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class HookUtil {
	/**
	 * Replaces the Instrumentation of the current ActivityThread (and of the given
	 * activity, if the context is one) with a ProxyInstrumentation that reports
	 * activity lifecycle events to the callback.
	 */
	public static void init(Context context, InstrumentationCallback appInstrumentationCallback) {
		Log.d("GameCenterSDK", "HookUtil::init start.");
		try {
			Class mActivityThread = Class.forName("android.app.ActivityThread");
			Method mCurrentActivityThread_Method = mActivityThread.getDeclaredMethod("currentActivityThread");
			mCurrentActivityThread_Method.setAccessible(true);

			// currentActivityThread is static, so it is invoked with a null receiver and returns
			// this process's ActivityThread.
			Object mActivityThreadInstance = mCurrentActivityThread_Method.invoke(null);

			// hook instrumentation
			Field mInstrumentation_Field = mActivityThread.getDeclaredField("mInstrumentation");
			mInstrumentation_Field.setAccessible(true);
			// The old value is read before set so the proxy wraps it; calling init twice would
			// wrap one proxy inside another.
			Object mInstrumentationInstance = mInstrumentation_Field.get(mActivityThreadInstance);
			mInstrumentation_Field.set(mActivityThreadInstance,
					new ProxyInstrumentation(context, (Instrumentation) mInstrumentationInstance, appInstrumentationCallback));
		} catch (Exception e) {
			Log.d("GameCenterSDK", "HookUtil::init failed ex = " + e.getMessage());
			e.printStackTrace();
		}

		try {
			// An Activity has its own mInstrumentation field, separate from the ActivityThread's,
			// so it is replaced too.
			if (context instanceof Activity) {
				Class mActivity = Class.forName("android.app.Activity");
				Field mInstrumentation_Field = mActivity.getDeclaredField("mInstrumentation");
				mInstrumentation_Field.setAccessible(true);
				Object mInstrumentationInstance = mInstrumentation_Field.get(context);
				mInstrumentation_Field.set(context,
						new ProxyInstrumentation(context, (Instrumentation) mInstrumentationInstance, appInstrumentationCallback));
			}
		} catch (Exception e) {
			Log.d("GameCenterSDK", "HookUtil::init failed ex = " + e.getMessage());
			e.printStackTrace();
		}

		Log.d("GameCenterSDK", "HookUtil::init end.");
	}
}
