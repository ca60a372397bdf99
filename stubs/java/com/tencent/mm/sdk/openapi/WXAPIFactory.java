// Stand-in for the WeChat SDK (pay and sign-in; not served): a billing stand-in that answers UNPAID.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * A pay request is answered with errCode -2 (user cancelled) unless a test's own call setTestPaid(true)
 * makes it answer paid (errCode 0). WeChat counts as not installed unless a test calls
 * setTestWXAppInstalled(true).
 */
public class WXAPIFactory {
    private static final int ERR_OK = 0;
    private static final int ERR_USER_CANCEL = -2;

    private static boolean testPaid = false;
    private static boolean testInstalled = false;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInWXAPI(appId);
    }

    /** Test-only: whether the next pay requests are answered as paid. */
    public static synchronized void setTestPaid(boolean paid) {
        testPaid = paid;
    }

    /** Test-only: whether the WeChat app counts as installed. */
    public static synchronized void setTestWXAppInstalled(boolean installed) {
        testInstalled = installed;
    }

    private static synchronized boolean isPaid() {
        return testPaid;
    }

    private static synchronized boolean isInstalled() {
        return testInstalled;
    }

    private static class StandInWXAPI implements IWXAPI {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private String registeredAppId;
        private IWXAPIEventHandler handler;

        StandInWXAPI(String appId) {
            this.registeredAppId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            registeredAppId = appId;
            return isInstalled();
        }

        @Override
        public boolean isWXAppInstalled() {
            return isInstalled();
        }

        /**
         * Registers the handler that receives the answers to this API's requests. The intent
         * carries no WeChat result here (WeChat never starts the app), so nothing is handled now.
         */
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            // Unlike the WeChat SDK, which reads a result out of the intent, this only keeps the
            // handler so that a later sendReq can answer it, and always returns false.
            this.handler = handler;
            return false;
        }

        /**
         * Sends the request to WeChat. Without WeChat installed it is not sent. Otherwise the
         * answer reaches the registered handler on the main thread: cancelled, unless a test set paid.
         */
        @Override
        public boolean sendReq(final BaseReq req) {
            if (req == null || !isInstalled()) {
                return false;
            }
            final IWXAPIEventHandler target = handler;
            final BaseResp resp = new BaseResp();
            resp.transaction = req.transaction;
            if (isPaid()) {
                resp.errCode = ERR_OK;
            } else {
                resp.errCode = ERR_USER_CANCEL;
                resp.errStr = "user cancelled";
            }
            if (target != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        target.onResp(resp);
                    }
                });
            }
            return true;
        }
    }
}
