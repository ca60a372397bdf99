// Stand-in for the Umeng share and third-party sign-in SDK (not served): no platform app or network; sign-in answers with the account a test set through setTestAccount, and fails when none is set.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    /** The action code passed to UMAuthListener for a profile request. */
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private static Map<String, String> testAccount;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public static void init(Context context, String appKey) {
        get(context);
    }

    /**
     * Sets the profile the third-party platform gives on sign-in (keys as the app reads them:
     * "uid", "unionid", "screen_name" ...). null means no account is signed in there.
     */
    public static synchronized void setTestAccount(Map<String, String> account) {
        testAccount = account == null ? null : new HashMap<String, String>(account);
    }

    /**
     * Asks the platform for the signed-in user's profile. The answer comes on the main thread:
     * onComplete with a copy of the test account, or onError when no platform is given or no
     * account is set.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        final Map<String, String> account;
        synchronized (UMShareAPI.class) {
            account = testAccount == null ? null : new HashMap<String, String>(testAccount);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (platform == null) {
                    listener.onError(null, ACTION_GET_PROFILE, new IllegalArgumentException("no platform chosen"));
                } else if (account == null) {
                    listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException(platform + " has no signed-in account"));
                } else {
                    listener.onComplete(platform, ACTION_GET_PROFILE, account);
                }
            }
        });
    }

    /** Handles a QQ sign-in result coming back to the activity; the answer was already given by getPlatformInfo. */
    public void HandleQQError(Activity activity, int requestCode, UMAuthListener listener) {
    }

    /** Hands a platform app's result back to the SDK; no platform app is started here, so there is none to pass on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
