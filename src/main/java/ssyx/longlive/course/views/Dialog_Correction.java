/*
 * Shows a result dialog whose button label, icon and tap action all depend on a status code
 * string, with the message drawn in a bundled font. The constructor stores the message and the
 * status, onCreate picks the look from the status, and onClick routes the tap to one of four
 * actions: finishing the host activity, opening the coupon screen, calling back into the host, or
 * opening an order detail screen. For status "50", taps also report a click type through
 * statisticsExperience, whose reply is only logged.
 */
package ssyx.longlive.course.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.lmknew.activity.Active_Coupon_Activity;
import ssyx.longlive.lmknew.activity.God_MyDetailActivity;

public class Dialog_Correction extends Dialog implements View.OnClickListener {
    private Activity mContext;
    private LinearLayout ll_Dialog_Bg;
    private Button btn_Correct;
    private TextView tv_Info;
    private SharePreferenceUtil spUtil;
    private ImageView img_Correct;
    /**
     * Message text, which is also passed on as the order info when the status matches none of the
     * known codes.
     */
    private String correct_info;
    /**
     * Status code compared against "200", "50" and "10"; it must be non-null, because equals is
     * called on it in both onCreate and onClick.
     */
    private String correct_status;
    /**
     * click_type value sent by statisticsExperience; it is set just before each call, 4 for a
     * background tap and 1 for a button tap.
     */
    private int statistics;

    public Dialog_Correction(Activity context, String qq_group, String wei_group) {
        super(context, R.style.MyDialog);// 创建自定义样式dialog
        mContext = context;
        correct_info = qq_group;
        correct_status = wei_group;
        spUtil = new SharePreferenceUtil(context, "user_info");
        setCanceledOnTouchOutside(true);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_correction);
        spUtil = new SharePreferenceUtil(mContext, "user_info");
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "cartoon.TTF");
        img_Correct = ((ImageView) this.findViewById(R.id.img_dialog_correct));

        // Messages of 20 characters or fewer get 25 spaces appended, so a 6-character text becomes
        // 31 characters; empty or null text is left as is.
        if (StringUtils.isNotEmpty(correct_info)) {
            if (correct_info.length() <= 20) {
                correct_info += "                         ";
            }
        }
        tv_Info = ((TextView) this.findViewById(R.id.tv_correct_info));
        btn_Correct = (Button) this.findViewById(R.id.btn_correct_ok);
        btn_Correct.setOnClickListener(this);
        ll_Dialog_Bg = ((LinearLayout) this.findViewById(R.id.ll_dialog_correct));
        ll_Dialog_Bg.setOnClickListener(this);
        // 200:关闭当前界面
        if (correct_status.equals("200")) {
            btn_Correct.setText("确定");
            img_Correct.setImageResource(R.drawable.correct_ok);
        } else if (correct_status.equals("50")) {
            btn_Correct.setText("立即查看");
            img_Correct.setImageResource(R.drawable.correct_ok);
        } else if (correct_status.equals("10")) {
            btn_Correct.setText("确定");
            img_Correct.setVisibility(View.GONE);
        } else {
            // 切换订单详情界面
            btn_Correct.setText("查看");
            img_Correct.setImageResource(R.drawable.god_ok);
        }

        tv_Info.setText(correct_info);
        tv_Info.setTypeface(tf);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Only status "50" reports a background tap (click type 4); every status then closes
            // the dialog.
            case R.id.ll_dialog_bg:
                if (correct_status.equals("50")) {
                    statistics = 4;
                    statisticsExperience();
                }
                cancel();
                break;
            // The dialog closes first. Status "50" then records click type 1, and status "10"
            // calls changeActivation on the host, so the host must be an Active_Coupon_Activity or
            // the cast fails.
            case R.id.btn_correct_ok:
                cancel();
                if (correct_status.equals("200")) {
                    mContext.finish();
                } else if (correct_status.equals("50")) {
                    statistics = 1;
                    statisticsExperience();
                    intent = new Intent();
                    intent.setClass(mContext, Active_Coupon_Activity.class);
                    // Opens the coupon screen with pay_or_product 2 and total_fee "0".
                    intent.putExtra("pay_or_product", 2);
                    intent.putExtra("total_fee", "0");
                    mContext.startActivity(intent);
                } else if (correct_status.equals("10")) {
                    ((Active_Coupon_Activity) mContext).changeActivation();
                } else {
                    intent = new Intent();
                    intent.setClass(mContext, God_MyDetailActivity.class);
                    // Any padding added in onCreate stays in the extra, and a null message becomes
                    // the text "null".
                    intent.putExtra("order_info", "" + correct_info);
                    mContext.startActivity(intent);
                }
                break;
            default:
                cancel();
                break;
        }
    }


    /**
     * Builds a GET URL from the stored user token, both category ids, the current click type, the
     * device, the stored version and the release. It sends the request asynchronously and does not
     * wait for it.
     */
    private void statisticsExperience() {
        HttpUtils http = new HttpUtils();
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "card/submitExperience");
        // These values come from the "user_info" preferences opened in the constructor and again
        // in onCreate.
        url.append("?token=" + spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&click_type=" + statistics);
        url.append("&device=" + PublicFinals.device);
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&release=" + PublicFinals.release);
        // The regex replaces everything after "token=" up to the next '&' with stars, so the token
        // never appears in the log.
        Log.e("体验卡统计接口url", url.toString().replaceAll("token=[^&]*", "token=***") + "_");
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("体验卡统计接口数据", responseInfo.result + "_");
                String result = responseInfo.result;
                operateUserVideoStatus(result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Only a failed request is reported to the user; a successful reply is silent.
                Toast.makeText(mContext, "网络异常：请检查您的网络设置", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Logs the reply and does nothing else.
     */
    private void operateUserVideoStatus(String result) {
        Log.i("result=", "+++" + result);
    }

}
