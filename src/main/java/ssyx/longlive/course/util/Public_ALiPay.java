package ssyx.longlive.course.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.course.alipaytools.PayBody;

/**
 * Starts an Alipay payment as soon as it is constructed: builds the order from its arguments and
 * the user's stored profile, hands it to the Alipay SDK on a worker thread, and posts the SDK's
 * result string to mHandler as what 1 (RQF_PAY). The caller sets mHandler right after the
 * constructor; the result goes through the main thread, so it reaches the handler the caller set.
 */
public class Public_ALiPay {
    private static final int RQF_PAY = 1;
    public Handler mHandler;
    private Activity mContext;
    private SharePreferenceUtil spUtil;
    private String productName, productList, price, pay_id, active_id;

    public Public_ALiPay(Activity mContext, String productName, String productList, String price,
            String pay_id, String active_id) {
        this.mContext = mContext;
        this.productName = productName;
        this.productList = productList;
        this.price = price;
        this.pay_id = pay_id;
        this.active_id = active_id;
        spUtil = new SharePreferenceUtil(mContext, "user_info");
        // Payment starts inside the constructor.
        toAliPay();
    }

    private void toAliPay() {
        final String orderInfo = getNewOrderInfo();
        Utils.Log_i(PublicFinals.LOG, "支付宝订单", orderInfo);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the Alipay screen returns, so it runs off the main
                // thread.
                final String result = new PayTask(mContext).pay(orderInfo, true);
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = RQF_PAY;
                        msg.obj = result;
                        // mHandler must be set by this point; the message carries the SDK's raw
                        // result string.
                        mHandler.sendMessage(msg);
                    }
                });
            }
        }).start();
    }

    /** The order in the SDK's key="value" form; the body joins who pays, the goods and their ids. */
    private String getNewOrderInfo() {
        PayBody payBody = new PayBody();
        payBody.setUid(spUtil.getData(SharePreferenceUtil.user_uid));
        payBody.setCat_id(spUtil.getData(SharePreferenceUtil.user_cat_id));
        String cat_id2 = spUtil.getData(SharePreferenceUtil.user_cat_id2);
        // An empty second category id is sent as "0".
        payBody.setCat_id_2(StringUtils.isEmpty(cat_id2) ? "0" : cat_id2);
        String user = payBody.toString();
        // Cuts the last character of the PayBody text, adds pay_id, active_id and productList, and
        // closes with a brace. productList goes in as it is, between the ids and that brace.
        String body = user.substring(0, user.length() - 1) + ",\"pay_id\":\"" + pay_id + "\",\"active_id\":\""
                + active_id + "\"," + productList + "}";
        // out_trade_no is the current time in milliseconds.
        String[][] fields = { { "partner", "YOUR_ALIPAY_PARTNER_ID" },
                { "out_trade_no", String.valueOf(System.currentTimeMillis()) }, { "subject", productName },
                { "body", body }, { "total_fee", price },
                { "notify_url", URLEncoder.encode(PublicFinals.WEB_IP + "member/pay") },
                { "service", "mobile.securitypay.pay" }, { "_input_charset", "UTF-8" }, { "payment_type", "1" },
                { "seller_id", "seller@shop.example" }, { "it_b_pay", "1m" } };
        StringBuilder sb = new StringBuilder();
        // Joined as key="value" pairs separated by &. Only notify_url is URL-encoded.
        for (String[] field : fields) {
            sb.append(sb.length() == 0 ? "" : "&").append(field[0]).append("=\"").append(field[1]).append("\"");
        }
        return sb.toString();
    }
}
