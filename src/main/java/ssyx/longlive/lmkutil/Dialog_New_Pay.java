/*
 * Builds a dialog whose text and buttons depend on the strings given to the constructor, and
 * routes each tap to one action. The constructor only stores the values; onCreate inflates the
 * layout, binds every clickable view to onClick, and hides the info line, coupon button and
 * lecture button when their inputs are empty or off. onClick cancels the dialog first, then opens
 * the buy dialog, the coupons screen plus a broadcast, or the lecture through
 * Charge_Product_IntentActivity; the background and close icon only cancel.
 */
package ssyx.longlive.lmkutil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ssyx.longlive.course.R;
import ssyx.longlive.course.views.Dialog_Buy_Active;
import ssyx.longlive.lmknew.activity.CouponsActivity;

/**
 * "This module is not bought yet" dialog of the practice modules. It shows the module's pay tip
 * (tip_b) and its note (tip_c), and offers to buy the module (Dialog_Buy_Active), to use a coupon
 * when the user has one (status "1"), and, when the module comes with a lecture (video_id), to
 * open that lecture, labelled with the recommendation text (lecture_buy).
 */
public class Dialog_New_Pay extends Dialog implements View.OnClickListener {
    /**
     * An Activity rather than a plain Context, as it starts screens and owns the buy dialog.
     */
    private Activity mContext;
    private String tip_b, status, tip_c, module_name, module_id, lecture_buy, video_id, video_pay_status;
    private TextView tv_Title, tv_Remind, tv_Info, btn_Buy, btn_Coupons, btn_Lecture;
    private RelativeLayout rl_Bg;
    private ImageView img_Cancel;

    public Dialog_New_Pay(Activity activity, String tip_b, String status, String tip_c, String title_name,
            String type, String lecture_buy, String video_id, String video_pay_status, int theme) {
        super(activity, theme);
        this.mContext = activity;
        this.tip_b = tip_b;
        this.status = status;
        this.tip_c = tip_c;
        this.module_name = title_name;
        this.module_id = type;
        this.lecture_buy = lecture_buy;
        this.video_id = video_id;
        this.video_pay_status = video_pay_status;
        // A tap outside the content also cancels.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_pay);
        rl_Bg = (RelativeLayout) findViewById(R.id.rl_new_pay_bg);
        img_Cancel = (ImageView) findViewById(R.id.img_new_pay_cancel);
        tv_Title = (TextView) findViewById(R.id.tv_new_pay_title);
        tv_Remind = (TextView) findViewById(R.id.tv_new_pay_remind);
        tv_Info = (TextView) findViewById(R.id.tv_new_pay_info);
        btn_Buy = (TextView) findViewById(R.id.btn_new_pay_buy);
        btn_Coupons = (TextView) findViewById(R.id.btn_new_pay_coupons);
        btn_Lecture = (TextView) findViewById(R.id.btn_new_pay_lecture);

        // The background is bound too, so tapping it cancels through onClick.
        rl_Bg.setOnClickListener(this);
        img_Cancel.setOnClickListener(this);
        btn_Buy.setOnClickListener(this);
        btn_Coupons.setOnClickListener(this);
        btn_Lecture.setOnClickListener(this);

        tv_Title.setText(module_name);
        tv_Remind.setText(tip_b);
        // A null or empty tip_c hides the info line instead of showing a blank row.
        if (TextUtils.isEmpty(tip_c)) {
            tv_Info.setVisibility(View.GONE);
        } else {
            tv_Info.setText(tip_c);
        }
        // Comparing from the literal makes a null status hide the button.
        btn_Coupons.setVisibility("1".equals(status) ? View.VISIBLE : View.GONE);
        // A video_id of null, "" or "0" hides the lecture button, e.g. "0" hides it, "25" shows
        // it.
        if (TextUtils.isEmpty(video_id) || "0".equals(video_id)) {
            btn_Lecture.setVisibility(View.GONE);
        } else {
            // Falls back to "查看课程" when no recommendation text is given.
            btn_Lecture.setText(TextUtils.isEmpty(lecture_buy) ? "查看课程" : lecture_buy);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Cancelling first closes this dialog for every click, before any new dialog or screen
        // appears.
        cancel();
        if (id == R.id.btn_new_pay_buy) {
            Dialog dialog = new Dialog_Buy_Active(mContext, module_name, module_id, 0, 0);
            dialog.show();
        } else if (id == R.id.btn_new_pay_coupons) {
            Intent intent_coupons = new Intent();
            intent_coupons.setClass(mContext, CouponsActivity.class);
            mContext.startActivity(intent_coupons);
            // As in Modify_Coupon_Dialog: the module screens behind close on this broadcast.
            Intent notify_coupons_change = new Intent();
            notify_coupons_change.setAction("gaopin_finish");
            mContext.sendBroadcast(notify_coupons_change);
        } else if (id == R.id.btn_new_pay_lecture) {
            // lecture_buy is passed as the lecture's title name and video_pay_status as its pay
            // status.
            Charge_Product_IntentActivity.startLectureActivity(mContext, "", video_id, lecture_buy,
                    video_pay_status, tip_b);
        }
    }
}
