/*
 * Shows the detail of an unpaid exam-companion service and lets the user buy it through WeChat
 * Pay. onCreate reads service_id and creates the WeChat API. It then registers a receiver for the
 * "buy_juan" broadcast and loads famous/getServiceInfo into service_Info. The buy button passes
 * that model's fields to Public_WXPay. When the broadcast arrives, the screen sets result code 10
 * and reloads itself. The receiver stays registered until onDestroy.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Accompany_Service_Info_Modle;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.Public_WXPay;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.wxapi.Constants;

/**
 * Description :陪伴考试服务详情（未支付时进入），可用微信支付购买该服务。支付成功的广播 buy_juan 到达后刷新
 */
public class Accompany_Service_Detail_Activity extends Activity implements View.OnClickListener {
    private TextView tv_Title, tv_Pay_Name, tv_Price, tv_Original_Price, tv_Buy;
    private ImageView img_Goods, img_Content;
    private SharePreferenceUtil spUtil;
    private CustomProgressDialog dialog_loading;
    private int service_id;
    /**
     * Null until the first status-200 response; payService returns early while it is null, so
     * tapping buy before loading does nothing.
     */
    private Accompany_Service_Info_Modle service_Info;
    /**
     * Kept in a field so that onDestroy can unregister exactly this receiver.
     */
    private BroadcastReceiver mReceiver_Buy;
    private IWXAPI msgAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accompany_service_detail);
        spUtil = new SharePreferenceUtil(this, "user_info");
        service_id = getIntent().getIntExtra("service_id", 0);
        msgAPI = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        initView();
        // The receiver is registered before the first request, so a payment that completes while
        // this screen is open is always seen, even during loading.
        acceptBroadBuy();
        getData();
    }

    private void initView() {
        tv_Title = (TextView) findViewById(R.id.title_normal);
        tv_Title.setText("服务详情");
        findViewById(R.id.title_rl_left_back).setOnClickListener(this);
        img_Goods = (ImageView) findViewById(R.id.img_accompany_service_goods);
        img_Content = (ImageView) findViewById(R.id.img_accompany_service_content);
        tv_Pay_Name = (TextView) findViewById(R.id.tv_accompany_service_name);
        tv_Price = (TextView) findViewById(R.id.tv_accompany_service_price);
        tv_Original_Price = (TextView) findViewById(R.id.tv_accompany_service_original_price);
        tv_Buy = (TextView) findViewById(R.id.tv_accompany_service_buy);
        tv_Buy.setOnClickListener(this);
    }

    /**
     * 支付完成后的广播
     */
    private void acceptBroadBuy() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("buy_juan");
        mReceiver_Buy = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Result code 10 is set before the reload. The list screen starts this one with
                // request code 10 and refreshes whenever that request returns, so it sees the new
                // paid state after back is pressed.
                Accompany_Service_Detail_Activity.this.setResult(10);
                getData();
            }
        };
        registerReceiver(mReceiver_Buy, intentFilter);
    }

    private void getData() {
        // A new dialog is created on every call, so a reload triggered by the broadcast shows its
        // own spinner.
        dialog_loading = new CustomProgressDialog(this, "正在加载中", R.drawable.loading);
        dialog_loading.setCancelable(false);
        PublicMethod.showProgress(dialog_loading);
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "famous/getServiceInfo");
        url.append("?token=" + spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&service_id=" + service_id);
        url.append("&device=" + PublicFinals.device);
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&release=" + PublicFinals.release);
        Utils.Log("陪伴考试服务详情url", url.toString().replaceAll("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                PublicMethod.hideProgress(dialog_loading);
                operateServiceInfo(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                PublicMethod.hideProgress(dialog_loading);
                Toast.makeText(Accompany_Service_Detail_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void operateServiceInfo(String result) {
        Utils.Log_i(PublicFinals.LOG, "陪伴考试服务详情", "+++" + result);
        try {
            JSONObject jobg = new JSONObject(result);
            if (jobg.getInt("status") == 200) {
                service_Info = new Gson().fromJson(jobg.getString("data"), Accompany_Service_Info_Modle.class);
                tv_Pay_Name.setText(service_Info.getPayname());
                tv_Price.setText("￥" + service_Info.getPrice());
                // An empty or null original price hides the label completely. Otherwise it is
                // shown with "￥" and drawn crossed out next to the current price.
                if (StringUtils.isNotEmpty(service_Info.getOriginal_price())) {
                    tv_Original_Price.setVisibility(View.VISIBLE);
                    tv_Original_Price.setText("￥" + service_Info.getOriginal_price());
                    tv_Original_Price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    tv_Original_Price.setVisibility(View.GONE);
                }
                x.image().bind(img_Goods, service_Info.getGoods_img(), PublicMethod.initOthersUtilsImage());
                x.image().bind(img_Content, service_Info.getContent_url(), PublicMethod.initOthersUtilsImage());
            } else if (jobg.getInt("status") == 500) {
                Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (jobg.getInt("status") == 8918) {
                PublicMethod.showOffLineDialog(this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 微信支付，结果由微信回调与 buy_juan 广播决定
     */
    private void payService() {
        if (service_Info == null) {
            return;
        }
        if (msgAPI.isWXAppInstalled()) {
            // Sets the shared static PublicFinals.wx_pay to 1 before the payment starts; other
            // code that reads this flag sees the change.
            PublicFinals.wx_pay = 1;
            // Builds a JSON fragment without its outer braces. For example, pay_id "5" and
            // module_id "7" give "productList":[{"pay_id":"5","module_id":"7"}].
            String productList = "\"productList\":[{\"pay_id\":\"" + service_Info.getPay_id()
                    + "\",\"module_id\":\"" + service_Info.getModule_id() + "\"}]";
            new Public_WXPay(this, service_Info.getPayname(), productList, service_Info.getPrice(), "0");
        } else {
            Toast.makeText(this, "未检测到微信客户端，无法调起微信支付", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_rl_left_back:
                finish();
                break;
            case R.id.tv_accompany_service_buy:
                payService();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onCreate did not get as far as registering the
        // receiver.
        if (mReceiver_Buy != null) {
            unregisterReceiver(mReceiver_Buy);
        }
    }
}
