/*
 * Loads one item's detail by its id extra and shows an optional tip line, an HTML body in a
 * WebView and a bottom action button. onCreate binds the views, registers a receiver for the
 * buy_juan action and calls getData. The receiver calls getData again, so the page and its buy
 * state reload after the broadcast. operateHalfDetail stores the parsed Half_Detail_Modle in
 * half_Detail, and onClick reads that object to choose between opening Dialog_Buy_Active and
 * showing a purchased toast. The receiver is unregistered in onDestroy.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Half_Detail_Modle;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.Dialog_Buy_Active;

/**
 * Description :单个商品的图文详情（活动、通知 id）。未购买时底部按钮打开购买弹框，支付成功广播 buy_juan 后刷新
 */
public class Half_Detail_Activity extends Activity implements View.OnClickListener {
    private TextView tv_Title, tv_Tip_Content, tv_Buy;
    private WebView web_Content;
    private SharePreferenceUtil spUtil;
    private CustomProgressDialog dialog_loading;
    private String id;
    /**
     * Null until the first status-200 response, and the buy button ignores taps while it is null.
     */
    private Half_Detail_Modle half_Detail;
    /**
     * Kept in a field so onDestroy can unregister the same instance that was registered.
     */
    private BroadcastReceiver mReceiver_Buy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_half_goods_detail);
        spUtil = new SharePreferenceUtil(this, "user_info");
        id = getIntent().getStringExtra("id");
        tv_Title = (TextView) findViewById(R.id.title_normal);
        tv_Title.setText("详情");
        findViewById(R.id.title_rl_left_back).setOnClickListener(this);
        tv_Tip_Content = (TextView) findViewById(R.id.tv_half_detail_tip);
        web_Content = (WebView) findViewById(R.id.web_half_detail_content);
        tv_Buy = (TextView) findViewById(R.id.tv_half_detail_buy);
        tv_Buy.setOnClickListener(this);
        acceptBroadBuy();
        getData();
    }

    private void acceptBroadBuy() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("buy_juan");
        mReceiver_Buy = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any intent with the buy_juan action triggers a reload; its extras are not read.
                getData();
            }
        };
        registerReceiver(mReceiver_Buy, intentFilter);
    }

    private void getData() {
        // A new non-cancelable dialog is created per load, so a broadcast-triggered reload shows
        // its own spinner.
        dialog_loading = new CustomProgressDialog(this, "正在加载中", R.drawable.loading);
        dialog_loading.setCancelable(false);
        PublicMethod.showProgress(dialog_loading);
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "active/getActiveDetail");
        url.append("?token=" + spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&id=" + id);
        url.append("&device=" + PublicFinals.device);
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&release=" + PublicFinals.release);
        // The logged copy replaces the token value with asterisks; the request itself uses the
        // real token.
        Utils.Log("图文详情url", url.toString().replaceAll("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                PublicMethod.hideProgress(dialog_loading);
                operateHalfDetail(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                PublicMethod.hideProgress(dialog_loading);
                Toast.makeText(Half_Detail_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void operateHalfDetail(String result) {
        Utils.Log_i(PublicFinals.LOG, "图文详情", "+++" + result);
        try {
            JSONObject jobg = new JSONObject(result);
            if (jobg.getInt("status") == 200) {
                // The whole data object maps onto Half_Detail_Modle; a missing data key throws and
                // lands in the catch.
                half_Detail = new Gson().fromJson(jobg.getString("data"), Half_Detail_Modle.class);
                // The title stays 详情 when tip_title is empty.
                if (StringUtils.isNotEmpty(half_Detail.getTip_title())) {
                    tv_Title.setText(half_Detail.getTip_title());
                }
                // tip_type 为 "-1" 时没有顶部提示
                if ("-1".equals(half_Detail.getTip_type()) || StringUtils.isEmpty(half_Detail.getTip_content())) {
                    tv_Tip_Content.setVisibility(View.GONE);
                } else {
                    tv_Tip_Content.setVisibility(View.VISIBLE);
                    tv_Tip_Content.setText(half_Detail.getTip_content());
                }
                // Prefixing "" turns null content into the text "null" rather than passing null to
                // the WebView.
                web_Content.loadDataWithBaseURL(null, "" + half_Detail.getContent(), "text/html", "utf-8", null);
                if (StringUtils.isNotEmpty(half_Detail.getBtn_txt())) {
                    tv_Buy.setText(half_Detail.getBtn_txt());
                }
                // Made visible on every successful load, so the button shows only once half_Detail
                // is available.
                tv_Buy.setVisibility(View.VISIBLE);
            } else if (jobg.getInt("status") == 500) {
                Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (jobg.getInt("status") == 8918) {
                PublicMethod.showOffLineDialog(this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_rl_left_back:
                finish();
                break;
            case R.id.tv_half_detail_buy:
                if (half_Detail == null) {
                    break;
                }
                // buy_status：0 已购买，1 未购买
                if (half_Detail.getBuy_status() == 1 && StringUtils.isNumeric(half_Detail.getModule_id())
                        && StringUtils.isNotEmpty(half_Detail.getModule_id())) {
                    Dialog_Buy_Active dialog = new Dialog_Buy_Active(this, half_Detail.getTip_title(),
                            half_Detail.getPay_id(), Integer.parseInt(half_Detail.getModule_id()), 0);
                    dialog.show();
                } else if (half_Detail.getBuy_status() == 0) {
                    Toast.makeText(this, "您已购买", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is assigned and registered together in acceptBroadBuy, so a non-null field
        // means it was registered.
        if (mReceiver_Buy != null) {
            unregisterReceiver(mReceiver_Buy);
        }
    }
}
