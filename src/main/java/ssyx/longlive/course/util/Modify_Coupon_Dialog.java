/*
 * Shows a themed dialog with a message, a tip line and up to two action buttons, driven by a
 * status string passed in at construction. Status "1" reveals the coupons button, which opens
 * CouponsActivity and broadcasts the "gaopin_finish" action; the check button opens a
 * Dialog_Buy_Active unless status is "3". Every click path cancels this dialog first.
 */
package ssyx.longlive.course.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ssyx.longlive.course.R;
import ssyx.longlive.course.views.Dialog_Buy_Active;
import ssyx.longlive.lmknew.activity.CouponsActivity;

public class Modify_Coupon_Dialog  extends Dialog implements View.OnClickListener{

    private SharePreferenceUtil spUtils;

    private TextView btn_Frequency_Check;
    private TextView btn_Frequency_Coupons;
    Activity mContext;
    private TextView tv_Info,tv_Tip_C;
    private RelativeLayout rl_Dialog_Bg;
    private ImageView img_Cancel;

    /**
     * url holds the message text shown in tv_Info; module_name and module_id come from title_name
     * and type and are only forwarded to Dialog_Buy_Active.
     */
    private String module_id,module_name,url,status,tip_c;

    public Modify_Coupon_Dialog(Activity activity, String url, String status, String tip_c, String title_name, String type, int theme)
    {
        super(activity,theme);

        mContext = activity;
        this.url = url;
        this.status = status;
        this.tip_c = tip_c;
        this.module_name = title_name;
        this.module_id = type;

        // Touching outside the dialog cancels it, the same outcome as the close icon and
        // background handlers.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_dialog_frequency);

        spUtils = new SharePreferenceUtil(mContext,"user_info");

        tv_Info = (TextView)findViewById(R.id.tv_frequency_remind);
        tv_Tip_C = (TextView)findViewById(R.id.tv_frequency_info);
        btn_Frequency_Check = (TextView)findViewById(R.id.btn_frequency_check);
        btn_Frequency_Coupons = (TextView)findViewById(R.id.btn_frequency_coupons);

        rl_Dialog_Bg =  (RelativeLayout)findViewById(R.id.rl_modify_dialog);
        img_Cancel = (ImageView)findViewById(R.id.img_modify_frequency_cancel);

        img_Cancel.setOnClickListener(this);
        rl_Dialog_Bg.setOnClickListener(this);

        btn_Frequency_Check.setOnClickListener(this);
        btn_Frequency_Coupons.setOnClickListener(this);

        tv_Info.setText(url);
        tv_Tip_C.setText(tip_c);
        // The font is loaded from assets on each onCreate; a missing cartoon.TTF makes
        // createFromAsset throw, and the dialog fails to build.
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "cartoon.TTF");
        tv_Tip_C.setTypeface(tf);
        tv_Info.setTypeface(tf);
        // status is dereferenced here, so a null status throws NullPointerException; any value
        // other than "1" hides the coupons button.
        if (status.equals("1")) {
            btn_Frequency_Coupons.setVisibility(View.VISIBLE);
            btn_Frequency_Coupons.setOnClickListener(this);
        } else {
            btn_Frequency_Coupons.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        // Any id without its own case reaches default, which also cancels, so the rl_modify_dialog
        // background closes the dialog through that branch.
        switch (view.getId()) {
            case R.id.imageView1:
                cancel();
                break;
            case R.id.ll_dialog_bg:
                cancel();
                break;
            case R.id.btn_frequency_check:
                cancel();
                // Status "3" only closes the dialog; any other status chains into a new
                // Dialog_Buy_Active with the saved name and id and both trailing ints at 0.
                if (!status.equals("3")) {
                    Dialog dialog = new Dialog_Buy_Active(mContext, module_name, module_id, 0, 0);
                    dialog.show();
                }
                break;
            case R.id.btn_frequency_coupons:
                cancel();
                // The activity is started before the broadcast is sent, and the "gaopin_finish"
                // broadcast carries no extras.
                Intent intent_coupons = new Intent();
                intent_coupons.setClass(mContext, CouponsActivity.class);
                mContext.startActivity(intent_coupons);
                Intent notify_coupons_change = new Intent();
                notify_coupons_change.setAction("gaopin_finish");
                mContext.sendBroadcast(notify_coupons_change);
                break;
            case R.id.img_modify_frequency_cancel:
                cancel();
                break;
            default:
                cancel();
                break;
        }
    }
}
