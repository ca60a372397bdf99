// Stand-in for the Alipay SDK's pay call (the Alipay SDK is not served): a billing stand-in that answers UNPAID.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Answers an order in the SDK's result form resultStatus={...};memo={...};result={...}. No payment
 * is made here: every order is answered 6001, the user cancelled it.
 */
public class PayTask {
    private static final String USER_CANCELLED = "resultStatus={6001};memo={用户中途取消};result={}";

    public PayTask(Activity activity) {
    }

    /** Called on a worker thread, as the SDK asks; the order goes nowhere. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return USER_CANCELLED;
    }
}
