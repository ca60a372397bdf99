/*
 * Starts a WeChat in-app payment for an order as soon as it is constructed. The constructor reads
 * the user's id and category data from the "user_info" preferences, then toWXPay builds the order
 * fields and posts them to the server's pay/payByWeixin endpoint on a background thread. The
 * server reply goes back through sendMessage to the Handler field on the constructing thread,
 * where Gson parses it into a Modle, genPayReq copies it into a PayReq and sendPayReq hands that
 * to WeChat. Fields such as bodyFront, totalFeeBigDecimal and wx_pay carry state between these
 * steps, so getNewOrderInfo has to run before the request thread starts. A second handler,
 * mHandler, turns a payment result status into a toast and, on success, a purchase broadcast.
 */
package ssyx.longlive.course.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;

import ssyx.longlive.course.alipaytools.PayBody;
import ssyx.longlive.course.alipaytools.Result;
import ssyx.longlive.course.models.Modle;
import ssyx.longlive.lmkutil.Constant_Third_ID;

/**
 * Also acts as the WeChat SDK event handler for the host activity's intent, and both of its
 * callbacks close that activity.
 */
public class Public_WXPay implements IWXAPIEventHandler {
    /**
     * mHandler treats these two message codes alike, reading a result status for either one.
     */
    private static final int RQF_PAY = 1;
    private static final int RQF_LOGIN = 2;
    /**
     * Holds the price as a double, or 1 for the fixed phone number. It is only written into the
     * order string that getNewOrderInfo builds.
     */
    double tota_fee;
    String bodyFront;
    PayBody payBody = new PayBody();
    String coupon_id;
    /**
     * Created in the constructor and used for registration, intent handling and sending the pay
     * request.
     */
    final IWXAPI msgApi;// 微信支付
    private PayReq req;
    /**
     * Holds the raw server reply. The worker thread writes it before posting code 200, and the
     * handler then parses it.
     */
    String wx_pay;
    private String uid;
    private SharePreferenceUtil spUtil;
    private String cat_id;
    private String cat_id2;
    private String cat_name;
    private String cat_name_2;
    private Activity mContext;
    private String paybody;
    private String name;
    private String price;
    private Modle module;
    private String productList;
    private String productName;
    /**
     * Holds the price rounded to two decimals. getNewOrderInfo sets it, and the request thread
     * reads it to derive totalFee in hundredths.
     */
    private BigDecimal totalFeeBigDecimal;

    /**
     * Does all the payment work, and the network request starts before the constructor returns.
     * price must parse as a double, because getNewOrderInfo passes it to Double.parseDouble.
     */
    public Public_WXPay(Activity mContext, String paybody, String good_list, String price, String coupon_id) {
        this.mContext = mContext;
        this.price=price;
        this.name = paybody;
        productName=paybody;
        this.productList = good_list;
        this.coupon_id = coupon_id;
        spUtil = new SharePreferenceUtil(mContext, "user_info");
        uid = spUtil.getData(SharePreferenceUtil.user_uid);
        cat_id = spUtil.getData(SharePreferenceUtil.user_cat_id);
        cat_id2 = spUtil.getData(SharePreferenceUtil.user_cat_id2);
        cat_name = spUtil.getData(SharePreferenceUtil.user_cat_name);
        cat_name_2 = spUtil.getData(SharePreferenceUtil.user_cat_name2);
        // Creates the API with one app id and registers another. sendPayReq later registers again
        // with the id the server returns.
        msgApi = WXAPIFactory.createWXAPI(mContext, ssyx.longlive.course.wxapi.Constants.APP_ID);
        req = new PayReq();
        msgApi.registerApp(Constant_Third_ID.weixin_app_id);
        // Passes the activity's intent to the SDK with this object as handler, so onReq or onResp
        // can be called for it.
        msgApi.handleIntent(mContext.getIntent(), this);//微信支付 回调 页面
        // Runs last, after every field the request depends on has been read from preferences.
        toWXPay();
    }

    private void toWXPay() {
        // Runs on the calling thread first because it fills bodyFront and totalFeeBigDecimal,
        // which the worker thread reads.
        getNewOrderInfo();//拼接订单信息
        final Http http = new Http();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("productName",cat_name+"-"+cat_name_2+" "+productName));
                    params.add(new BasicNameValuePair("productDescription","{"+bodyFront+","+productList+"}"));
                    // For the one fixed phone number, the fee is sent as 1. getData returns ""
                    // when no phone is stored.
                    if (spUtil.getData(SharePreferenceUtil.user_tel).equals("13800000000")) {
                        params.add(new BasicNameValuePair("totalFee", "1"));
                    } else {
                        // Example: price "12.5" is stored as 12.50, and multiplying by 100 gives
                        // "1250.00" as the totalFee text.
                        params.add(new BasicNameValuePair("totalFee", totalFeeBigDecimal.multiply(new BigDecimal(100)) + ""));// 价格
                    }
                    // This is a blocking POST, which is why it runs off the main thread. Token,
                    // device, version and release go in the query string, and the order fields go
                    // in the form body.
                    wx_pay = http.doPost(PublicFinals.WEB_IP + "pay/payByWeixin?token=" + spUtil.getData(SharePreferenceUtil.user_token)+"&device="+PublicFinals.device+"&ver="+spUtil.getData("version")+"&release="+PublicFinals.release, params);
                    //微信支付
                    Utils.Log_i(PublicFinals.LOG, "params", params.toString());
                    Utils.Log_i(PublicFinals.LOG, "\u8ba2\u5355\u53f7", wx_pay);
                    String orderInfo = wx_pay;
                    // Hands the reply to the Handler field, whose handleMessage runs on the thread
                    // that built this object.
                    sendMessage(200, orderInfo);
                } catch (ClientProtocolException e) {
                    // Both network failures post 444, and the handler shows a short toast for that
                    // code.
                    sendMessage(444, e.toString());
                } catch (IOException e) {
                    sendMessage(444, e.toString());
                }
            }
        }).start();
    }

    /**
     * Here Handler resolves to the field below, not to the android.os.Handler class. Field
     * initializers run before the constructor body, so the field already exists when the worker
     * thread posts.
     */
    private void sendMessage(int i, String toString) {//传递数据
        Message mes = new Message();
        mes.what = i;
        mes.obj = toString;
        Handler.sendMessage(mes);
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs Public_WXPay. Code 200 ignores msg.obj and parses wx_pay, which holds the same
     * string, while 999 shows msg.obj as the toast text.
     */
    Handler Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    Gson gson = new Gson();
                    // Gson maps the reply's JSON keys onto Modle. Malformed JSON makes fromJson
                    // throw on this thread, and an empty reply yields null.
                    module = gson.fromJson(wx_pay, Modle.class);
                    Utils.Log_i(PublicFinals.LOG, "\u5fae\u4fe1\u652f\u4ed8\u8fd4\u56de\u4fe1\u606f", module.getAppid() + "---");
                    genPayReq(module);
                    break;
                case 444:
                    Toast.makeText(mContext, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e", Toast.LENGTH_SHORT).show();
                    break;
                case 999:
                    Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Static, so it outlives this instance and keeps the last order number the server returned.
     */
    public static String out_trade_no;//微信支付

    /**
     * Copies the server's prepay fields, including its sign, into the shared req. No signature is
     * computed here.
     */
    private void genPayReq(Modle module) { //微信支付参数拼接
        out_trade_no = module.getOut_trade_no(); // 订单号
        req.appId = module.getAppid();
        req.partnerId = module.getPartnerid();
        req.prepayId = module.getPrepayid();
        // WeChat app pay expects this fixed package value.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = module.getNoncestr();
        req.timeStamp = module.getTimestamp();
        req.sign = module.getSign();
        // This list repeats the request fields in name order. It is only logged and is not part of
        // req.
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
        signParams.add(new BasicNameValuePair("req.sign", req.sign));
        Utils.Log("orion", signParams.toString(), PublicFinals.LOG);//打印
        sendPayReq(req.appId);
    }

    /**
     * Registers again with the appid from the server, so the request goes out under that id even
     * if it differs from the ids registered in the constructor.
     */
    private void sendPayReq(String weixin_app_id) {
        msgApi.registerApp(weixin_app_id);
        Utils.Log_i(PublicFinals.LOG, "\u5fae\u4fe1\u652f\u4ed8\u53c2\u6570\u683c\u5f0f", "" + req.toString());
        msgApi.sendReq(req);
    }

    /**
     * The WeChat request relies on its side effects: tota_fee, totalFeeBigDecimal, cat_id2 and
     * bodyFront. It also returns a quoted key=value order string that uses paybody as its body and
     * a freshly generated trade number.
     */
    private String getNewOrderInfo() {//拼接订单信息
        double totalPresent = Double.parseDouble(price);
        tota_fee = totalPresent;
        if (spUtil.getData(SharePreferenceUtil.user_tel).equals("13800000000")) {
            tota_fee = 1;
        }
        // new BigDecimal(0.1) is not exactly 0.1, and setScale(2, HALF_UP) brings it back to 0.10.
        // Without this step the fee text would carry a long binary fraction.
        totalFeeBigDecimal = new BigDecimal(totalPresent);
        totalFeeBigDecimal = totalFeeBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        payBody.setUid(uid);
        payBody.setCat_id(cat_id);
        // An empty or null second category becomes "0", so the fragment below always has a value
        // after cat_id_2.
        if (StringUtils.isEmpty(cat_id2)) {
            cat_id2 = "0";
        }
        payBody.setCat_id_2(cat_id2);
        StringBuilder sb = new StringBuilder();
        // Values are inserted unquoted. With coupon 5, cat_id 3, cat_id2 "0" and uid 7, this gives
        // "user_coupon_id":5,"device":D,"cat_id":3,"cat_id_2":0,"uid":7.
        bodyFront = "\"user_coupon_id\":"+coupon_id+",\"device\":" + PublicFinals.device + ",\"cat_id\":" + cat_id + ",\"cat_id_2\":" + cat_id2 + ",\"uid\"" + ":" + uid;
        try {
            Utils.Log_i(PublicFinals.LOG, "productList",payBody.toString()+productList);
            // The URL-encoded form is only logged. The next line overwrites paybody with the plain
            // text, which is what goes into the order string.
            paybody = "{" + URLEncoder.encode(bodyFront + "," + productList, "utf-8") + "}"; //请求
            Utils.Log_i(PublicFinals.LOG, "paybody_encode", "+++" + paybody);
            paybody = "{" + bodyFront + "," + productList + "}"; //请求
            Utils.Log_i(PublicFinals.LOG, "paybody_not_encode","+++"+paybody);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sb.append("partner=\"");
        sb.append("ALIPAY_PARTNER_ID");
        sb.append("\"&out_trade_no=\"");
        sb.append(getOutTradeNo());
        sb.append("\"&subject=\"");
        sb.append(cat_name + "-" + cat_name_2 + " " + productName);
        sb.append("\"&body=\"");
        sb.append(paybody);
        sb.append("\"&total_fee=\"");
        sb.append(tota_fee);
        sb.append("\"&notify_url=\"");
        sb.append(URLEncoder.encode(PublicFinals.WEB_IP + "/member/pay"));
        sb.append("\"&service=\"mobile.securitypay.pay");
        sb.append("\"&_input_charset=\"UTF-8");
        sb.append("\"&return_url=\"");
        sb.append(URLEncoder.encode("http://m.alipay.com"));
        sb.append("\"&payment_type=\"1");
        sb.append("\"&seller_id=\"");
        sb.append("seller@shop.example");
        sb.append("\"&it_b_pay=\"1m");
        sb.append("\"");
        return sb.toString();
    }

    /**
     * Builds 10 date digits followed by the first five characters of a random int's text, which
     * may include a leading minus sign. substring(0,15) throws if that text is shorter than five
     * characters.
     */
    private String getOutTradeNo() {//生成 订单号
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
        Date date = new Date();
        String key = format.format(date);
        Random r = new Random();
        key = key + r.nextInt();
        key = key.substring(0, 15);
        Log.d("TAG", "outTradeNo: " + key);
        return key;
    }

    /**
     * Casts msg.obj to String and wraps it in Result before checking msg.what, so any object
     * posted here must be a String or null. Status 9000 shows a toast and broadcasts, 8000 shows a
     * different toast, and any other status shows a third.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            Utils.Log_i(PublicFinals.LOG, "\u652f\u4ed8\u5b8c\u6210", "+++" + (String) msg.obj);
            Result resultObj = new Result((String) msg.obj);
            switch (msg.what) {
                case RQF_PAY: //在线支付
                case RQF_LOGIN: //在线授权
                    Utils.Log("\u652f\u4ed8\u5b9d\u8fd4\u56de\u503c",resultObj+"---------------"+resultObj.getResult()+"___over",PublicFinals.LOG);
                    String resultStatus=resultObj.getResultStatus();
                    Utils.Log_i(PublicFinals.LOG,"1212121", "--"+resultObj.getResult()+"**"+resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (resultStatus.equals("9000")) {
                        Toast.makeText(mContext, "\u652f\u4ed8\u6210\u529f", Toast.LENGTH_SHORT).show();
                        // Only the 9000 status triggers the purchase broadcast.
                        sendBroadBuy();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(mContext, "\u652f\u4ed8\u7ed3\u679c\u786e\u8ba4\u4e2d", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "\u652f\u4ed8\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Returns a fixed fragment in the same quoted key=value form as the order string.
     */
    private String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * Sends a broadcast with action "buy_juan" and no extras, so every receiver registered for
     * that action is notified.
     */
    private void sendBroadBuy() {//购买完成后 广播更新数据
        Utils.Log_i(PublicFinals.LOG, "\u8d2d\u4e70\u5b8c\u540e\u5e7f\u64ad", "why not----------");
        Intent notify_change = new Intent();
        notify_change.setAction("buy_juan");
        mContext.sendBroadcast(notify_change);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Closes the host activity for any request delivered through handleIntent.
        mContext.finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Closes the host activity for every response, whatever its error code, and then shows a
        // toast.
        mContext.finish();
        Toast.makeText(mContext, "\u4f1a\u6267\u884c\u5417", Toast.LENGTH_SHORT).show();

    }
}
