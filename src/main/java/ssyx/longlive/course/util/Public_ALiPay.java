// Billing stand-in for the Alipay checkout (the Alipay SDK is not served): every payment answers "not paid".
package ssyx.longlive.course.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Starts an Alipay payment as soon as it is constructed. The caller sets mHandler right after
 * the constructor; the answer arrives there as what 1 (RQF_PAY) with the Alipay result string in
 * obj. Without the Alipay SDK no payment can be made, so the answer is always "failed"
 * (resultStatus 4000) and nothing is bought.
 */
public class Public_ALiPay {
    private static final int RQF_PAY = 1;
    private static final String NOT_PAID = "resultStatus={4000};memo={支付宝支付不可用};result={}";
    public Handler mHandler;
    private Activity mContext;
    private String productName, productList, price, pay_id, active_id;

    public Public_ALiPay(Activity mContext, String productName, String productList, String price,
            String pay_id, String active_id) {
        this.mContext = mContext;
        this.productName = productName;
        this.productList = productList;
        this.price = price;
        this.pay_id = pay_id;
        this.active_id = active_id;
        Utils.Log("支付宝支付", productName + " " + price + " " + productList, PublicFinals.LOG);
        // Answered after the caller had the chance to set mHandler.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mHandler != null) {
                    Message msg = mHandler.obtainMessage(RQF_PAY, NOT_PAID);
                    mHandler.sendMessage(msg);
                }
            }
        });
    }
}
