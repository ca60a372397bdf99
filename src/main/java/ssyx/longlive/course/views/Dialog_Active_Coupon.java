/*
 * Shows a coupon tip and lets the user either open the coupon screen or dismiss the dialog. The
 * tip passed to the constructor is put on the content view in initView. initView also wires the
 * cancel text, the check text and the close image to onClick. Every branch of onClick cancels the
 * dialog; only the check branch first starts Active_Coupon_Activity.
 */
package ssyx.longlive.course.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.lmknew.activity.Active_Coupon_Activity;

public class Dialog_Active_Coupon extends Dialog implements View.OnClickListener {
	
	Context mContext;
	private TextView tv_Check;
	private TextView tv_Cancel;
	private LinearLayout ll_Dialog_Bg;
	private TextView tv_Content;
	private ImageView img_Cancel;
	private String content_tip;
	private SharePreferenceUtil spUtils;
	public Dialog_Active_Coupon(Context context, String tip) {
		super(context, R.style.MyDialog);
		mContext=context;
		spUtils = new SharePreferenceUtil(context, "user_info");
		content_tip = tip;
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_active_coupon);
		spUtils = new SharePreferenceUtil(mContext, "user_info");
		// initView must run after setContentView, because it looks up views in that layout.
		initView();
	}
	
	private void initView() {
		tv_Content = (TextView) findViewById(R.id.tv_active_coupon_dialog_content);
		tv_Cancel = (TextView) findViewById(R.id.tv_active_coupon_dialog_cancel);
		tv_Check = (TextView) findViewById(R.id.tv_active_coupon_dialog_check);
		img_Cancel = (ImageView) findViewById(R.id.img_active_coupon_cancel);
		
		tv_Content.setText(content_tip);
		
		tv_Cancel.setOnClickListener(this);
		tv_Check.setOnClickListener(this);
		img_Cancel.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_active_coupon_dialog_cancel:
			cancel();
			break;
		case R.id.tv_active_coupon_dialog_check:
			Intent intent = new Intent();
			intent.setClass(mContext, Active_Coupon_Activity.class);
			// Because the constructor accepts any Context rather than an Activity,
			// FLAG_ACTIVITY_NEW_TASK allows the start to work from a non-Activity context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			// In this branch cancel runs after the activity start; in the other branches it is the
			// only step.
			cancel();
			break;
		case R.id.img_active_coupon_cancel:
			cancel();
			break;
		default:
			cancel();
			break;
		}
	}
}
