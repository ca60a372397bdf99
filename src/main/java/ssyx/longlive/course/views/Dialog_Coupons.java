/*
 * Confirmation dialog for redeeming a coupon. It shows an explanation text, and when the confirm
 * button is tapped it closes and sends a GET request to the useCoupon endpoint with the user's
 * token, both category ids and the coupon id. operateData parses the JSON reply and toasts the
 * server message, and then checkList broadcasts two refresh actions. Every other tap simply closes
 * the dialog.
 */
package ssyx.longlive.course.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

public class Dialog_Coupons extends Dialog implements android.view.View.OnClickListener {


    private TextView tv_Coupons_Explain;            //提示
    private LinearLayout ll_Dialog_Bg;
    private Button btn_Determine;
    private Button btn_Cancel;
    private SharePreferenceUtil spUtils;


    /**
     * Explanation text shown in tv_Coupons_Explain; wei_group is sent as the id parameter.
     */
    private String qq_group;
    private String wei_group;                       //该红包包有的id
    Activity context;

    public Dialog_Coupons(Activity context, String qq_group, String wei_group) {
        super(context, R.style.MyDialog);// 创建自定义样式dialog
        this.context = context;
        this.qq_group = qq_group;
        this.wei_group = wei_group;
        spUtils = new SharePreferenceUtil(context,
                "user_info");
        setCanceledOnTouchOutside(true);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_coupons);
        spUtils = new SharePreferenceUtil(context,
                "user_info");
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "cartoon.TTF");
        tv_Coupons_Explain = ((TextView) this.findViewById(R.id.tv_coupons_explain));
        ll_Dialog_Bg = ((LinearLayout) this.findViewById(R.id.ll_dialog_bg));
        ll_Dialog_Bg.setOnClickListener(this);
        btn_Determine = (Button) this.findViewById(R.id.btn_invite_share);
        btn_Determine.setOnClickListener(this);
        btn_Cancel = (Button) this.findViewById(R.id.btn_invite_cancel);
        btn_Cancel.setOnClickListener(this);

        tv_Coupons_Explain.setText(qq_group);

        tv_Coupons_Explain.setTypeface(tf);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_invite_share:
                // The dialog closes before the request starts, so the reply is handled after
                // dismissal, using the stored activity for toasts and broadcasts.
                cancel();
                useCoupons();
                break;
            case R.id.btn_invite_cancel:
                cancel();
                break;
            case R.id.ll_dialog_bg:
                cancel();
                break;
            default:
                cancel();
                break;

        }

    }

    /**
     * 使用优惠券
     */
    private void useCoupons() {
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "user/useCoupon");
        url.append("?token=");
        url.append(spUtils.getData("user_token"));
        url.append("&cat_id=" + spUtils.getData("cat_id"));
        url.append("&cat_id_2=" + spUtils.getData("cat_id2"));
        url.append("&id=" + wei_group);
        // The token value is masked up to the next '&' before logging.
        Utils.Log("优惠券使用的url", url.toString().replaceAll("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(),
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        Utils.Log("onLoading", total + "_", PublicFinals.LOG);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        operateData(result);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On network failure no broadcast is sent, so the lists are not refreshed.
                        Toast.makeText(context, "网络异常：请检查您的网络设置",
                                Toast.LENGTH_LONG).show();
                    }
                });

    }

    /**
     * 处理返回的数据
     */
    protected void operateData(String result) {
        // A reply with a status other than 200 or 500 shows no toast but still reaches checkList.
        try {
            JSONObject jobg = new JSONObject(result);

            // A reply that is not JSON, or that lacks status or message, throws JSONException.
            // That skips checkList and is only printed.
            if (jobg.getInt("status") == 200) {
                Toast.makeText(context, jobg.getString("message"),
                        Toast.LENGTH_SHORT).show();


            } else if (jobg.getInt("status") == 500) {
                Toast.makeText(context, jobg.getString("message"),
                        Toast.LENGTH_SHORT).show();
            }
            checkList();
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }


    /**
     * 调用列表刷新
     */
    protected void checkList() {
        // Sends "action_refresh_coupons" and then "buy_juan"; only receivers registered for these
        // action strings react, and nothing here waits for them.
        Intent notify_change_yatifragment = new Intent();
        notify_change_yatifragment.setAction("action_refresh_coupons");
        context.sendBroadcast(notify_change_yatifragment);
        Utils.Log_i(PublicFinals.LOG, "购买完后广播", "why not" + "----------");
        Intent notify_change = new Intent();
        notify_change.setAction("buy_juan");
        context.sendBroadcast(notify_change);

    }


}
