/*
 * Shows the orders waiting for payment, applies an optional coupon to the total and starts WeChat
 * Pay. onCreate reads id and module_id, creates the WeChat API handle, registers a receiver and
 * loads data. getData's callback passes the response to operateOrderList, which stores list_Order,
 * toggles the empty view and calls showTotal. Totals come from getSum and getTotal over list_Order
 * plus the coupon fields. onActivityResult changes the coupon fields, and the "buy_juan" broadcast
 * resets them before a reload. payOrder reads the same list and total, so both reflect the latest
 * load and coupon choice.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.Active_Order_Adapter;
import ssyx.longlive.course.models.Active_Order_Modle;
import ssyx.longlive.course.models.PayBody_Active_Modle;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.Public_WXPay;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.wxapi.Constants;

/**
 * Description :订单（待支付）。从购买弹框带 id、module_id 进入时只结算该项，否则结算购物车。
 * 可选一张优惠券（Active_Coupon_Activity，结果码 30），用微信支付；支付成功的广播 buy_juan 到达后刷新。
 */
public class Active_Order_Activity extends Activity implements View.OnClickListener {
    private TextView tv_Title, tv_Data_Default, tv_Coupon, tv_Total, tv_Pay;
    private ListView lv_Order;
    private SharePreferenceUtil spUtil;
    private CustomProgressDialog dialog_loading;
    /**
     * Both come from the launching intent and may be null; when id is non-empty, both are added to
     * the request.
     */
    private String id, module_id;
    private List<Active_Order_Modle> list_Order = new ArrayList<Active_Order_Modle>();
    /**
     * "0" marks no coupon; showTotal tests for it, and it is passed to the payment as it is.
     */
    private String coupon_id = "0";
    /**
     * Kept as text and converted with BigDecimal in getTotal; "0" subtracts nothing.
     */
    private String coupon_cash = "0";
    private BroadcastReceiver mReceiver_Buy;
    private IWXAPI msgAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_order_pay);
        spUtil = new SharePreferenceUtil(this, "user_info");
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        module_id = intent.getStringExtra("module_id");
        // In this class it is used only to check that the WeChat client is installed before
        // paying.
        msgAPI = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        initView();
        // Registered before the first load and unregistered in onDestroy; without the unregister
        // the receiver would stay registered after the activity is gone.
        acceptBroadBuy();
        getData();
    }

    private void initView() {
        tv_Title = (TextView) findViewById(R.id.title_normal);
        tv_Title.setText("我的订单");
        findViewById(R.id.title_rl_left_back).setOnClickListener(this);
        tv_Data_Default = (TextView) findViewById(R.id.tv_data_default);
        lv_Order = (ListView) findViewById(R.id.lv_active_order);
        tv_Coupon = (TextView) findViewById(R.id.tv_active_order_coupon);
        tv_Total = (TextView) findViewById(R.id.tv_active_order_total);
        tv_Pay = (TextView) findViewById(R.id.tv_active_order_pay);
        tv_Coupon.setOnClickListener(this);
        tv_Pay.setOnClickListener(this);
    }

    /**
     * 支付成功后刷新订单
     */
    private void acceptBroadBuy() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("buy_juan");
        mReceiver_Buy = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The coupon is cleared before reloading, so the reloaded list's total does not
                // still subtract the earlier coupon.
                coupon_id = "0";
                coupon_cash = "0";
                getData();
            }
        };
        registerReceiver(mReceiver_Buy, intentFilter);
    }

    private void getData() {
        dialog_loading = new CustomProgressDialog(this, "正在加载中", R.drawable.loading);
        dialog_loading.setCancelable(false);
        PublicMethod.showProgress(dialog_loading);
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "goods/getCartList");
        url.append("?token=" + spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        // With an id the request asks for that single item; without one it asks for the whole cart
        // list.
        if (StringUtils.isNotEmpty(id)) {
            url.append("&id=" + id);
            url.append("&module_id=" + module_id);
        }
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&device=" + PublicFinals.device);
        url.append("&release=" + PublicFinals.release);
        Utils.Log("订单列表url", url.toString().replaceAll("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                PublicMethod.hideProgress(dialog_loading);
                operateOrderList(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                PublicMethod.hideProgress(dialog_loading);
                Toast.makeText(Active_Order_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void operateOrderList(String result) {
        Utils.Log_i(PublicFinals.LOG, "订单列表", "+++" + result);
        try {
            JSONObject jobg = new JSONObject(result);
            if (jobg.getInt("status") == 200) {
                // A JSON null list makes Gson return null, which the check after the try replaces
                // with an empty list.
                list_Order = new Gson().fromJson(jobg.getJSONObject("data").getString("list"),
                        new TypeToken<List<Active_Order_Modle>>() {
                        }.getType());
                lv_Order.setAdapter(new Active_Order_Adapter(this, list_Order));
            } else if (jobg.getInt("status") == 500) {
                Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (jobg.getInt("status") == 8918) {
                PublicMethod.showOffLineDialog(this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Replacing null keeps getSum's loop and payOrder's isEmpty check working on a real list.
        if (list_Order == null) {
            list_Order = new ArrayList<Active_Order_Modle>();
        }
        if (list_Order.isEmpty()) {
            tv_Data_Default.setVisibility(View.VISIBLE);
            lv_Order.setVisibility(View.GONE);
        } else {
            tv_Data_Default.setVisibility(View.GONE);
            lv_Order.setVisibility(View.VISIBLE);
        }
        // Called on every response, so the coupon label and total match list_Order even when the
        // load did not succeed.
        showTotal();
    }

    /**
     * 合计：各项价格之和减去优惠券金额，不小于 0
     */
    private BigDecimal getTotal() {
        // Example: prices "30" and "19.9" sum to 49.90; a coupon_cash of "10" gives 39.90, while
        // "60" would give -10.10, which is clamped to 0.00.
        BigDecimal total = getSum();
        // coupon_cash can be null when the picker returns an id without an amount; isNotEmpty
        // skips the subtraction then.
        if (StringUtils.isNotEmpty(coupon_cash)) {
            total = total.subtract(new BigDecimal(coupon_cash));
        }
        if (total.signum() < 0) {
            total = new BigDecimal(0);
        }
        // Rounds half up to two places, e.g. 12.345 becomes 12.35.
        return total.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 各项价格之和（未减优惠券），选择优惠券时作为 total_fee 传入
     */
    private BigDecimal getSum() {
        BigDecimal sum = new BigDecimal(0);
        for (Active_Order_Modle order : list_Order) {
            // Items with a null or empty price count as zero; any other price must be a decimal
            // string, since the BigDecimal constructor throws NumberFormatException otherwise.
            if (StringUtils.isNotEmpty(order.getPrice())) {
                sum = sum.add(new BigDecimal(order.getPrice()));
            }
        }
        return sum.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    private void showTotal() {
        // Only the id "0" means no coupon; any other id shows the stored amount, whatever it is.
        if ("0".equals(coupon_id)) {
            tv_Coupon.setText("优惠券：未使用");
        } else {
            tv_Coupon.setText("优惠券：-" + coupon_cash + "元");
        }
        tv_Total.setText("合计：￥" + getTotal().toPlainString());
    }

    /**
     * 微信支付。productList 为每项的 id、active_id、nopay_order_id
     */
    private void payOrder() {
        // With no items there is nothing to pay, and list_Order.get(0) below needs at least one
        // element.
        if (list_Order.isEmpty()) {
            Toast.makeText(this, "暂无待支付的订单", Toast.LENGTH_SHORT).show();
            return;
        }
        if (msgAPI.isWXAppInstalled()) {
            List<PayBody_Active_Modle> list_Body = new ArrayList<PayBody_Active_Modle>();
            for (Active_Order_Modle order : list_Order) {
                PayBody_Active_Modle body = new PayBody_Active_Modle();
                body.setId(order.getId());
                body.setActive_id(order.getActive_id());
                body.setNopay_order_id(order.getNopay_order_id());
                list_Body.add(body);
            }
            // Produces a key/value fragment such as "productList":[{...},{...}] rather than a
            // complete JSON object, and it is handed to Public_WXPay as text.
            String productList = "\"productList\":" + new Gson().toJson(list_Body);
            PublicFinals.wx_pay = 1;
            // The first item's payname labels the payment; the amount is the coupon-adjusted total
            // from getTotal, not getSum.
            new Public_WXPay(this, list_Order.get(0).getPayname(), productList, getTotal().toPlainString(), coupon_id);
        } else {
            Toast.makeText(this, "未检测到微信客户端，无法调起微信支付", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择优惠券返回
        if (requestCode == 30 && resultCode == 30 && data != null) {
            coupon_id = data.getStringExtra("coupon_id");
            coupon_cash = data.getStringExtra("coupon_cash");
            // An empty or missing coupon_id means no coupon was chosen, so both fields return to
            // their no-coupon defaults.
            if (StringUtils.isEmpty(coupon_id)) {
                coupon_id = "0";
                coupon_cash = "0";
            }
            showTotal();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_rl_left_back:
                finish();
                break;
            case R.id.tv_active_order_coupon:
                Intent intent = new Intent();
                intent.setClass(this, Active_Coupon_Activity.class);
                intent.putExtra("pay_or_product", 1);
                // The picker receives the pre-coupon sum; getTotal would already have the current
                // coupon subtracted.
                intent.putExtra("total_fee", getSum().toPlainString());
                startActivityForResult(intent, 30);
                break;
            case R.id.tv_active_order_pay:
                payOrder();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in acceptBroadBuy.
        if (mReceiver_Buy != null) {
            unregisterReceiver(mReceiver_Buy);
        }
    }
}
