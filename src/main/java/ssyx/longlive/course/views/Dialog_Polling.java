/*
 * Shows a single message, the second constructor argument, in a custom asset font with one confirm
 * button. The third argument acts as a status string. When it is "200", confirming cancels the
 * dialog and broadcasts "correct_finish". Otherwise confirming, tapping the background or any
 * other click only cancels.
 */
package ssyx.longlive.course.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.SharePreferenceUtil;

public class Dialog_Polling extends Dialog implements View.OnClickListener {
	private Button btn_Determine, btn_Cancel;
	private TextView tv_Coupons_Explain;
	private SharePreferenceUtil spUtil;
	private LinearLayout ll_Dialog_Bg;// 背景
	private String qq_group, wei_group; // 群
	private SharePreferenceUtil spUtils;
	Context context;
	
	public Dialog_Polling(Context context, String qq_group, String wei_group) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.qq_group = qq_group;
		this.wei_group = wei_group;
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_coupons);
		spUtils = new SharePreferenceUtil(context, "user_info");
		
		Typeface tf = Typeface.createFromAsset(context.getAssets(), "cartoon.TTF");//字体
		
		tv_Coupons_Explain = (TextView) findViewById(R.id.tv_coupons_explain);
		btn_Determine = (Button) findViewById(R.id.btn_invite_share);
		btn_Determine.setOnClickListener(this);
		btn_Cancel = (Button) findViewById(R.id.btn_invite_cancel);
		btn_Cancel.setOnClickListener(this);
		// The cancel button gets a listener but is hidden, so only the confirm button appears.
		btn_Cancel.setVisibility(View.GONE);
		ll_Dialog_Bg = (LinearLayout) findViewById(R.id.ll_dialog_bg);
		ll_Dialog_Bg.setOnClickListener(this);
		
		// The second constructor argument is the text displayed here.
		tv_Coupons_Explain.setText(qq_group);

		tv_Coupons_Explain.setTypeface(tf);

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_dialog_bg:
			cancel();
			break;
		case R.id.btn_invite_share: // 确定
			cancel();
			// Compared as a string, so only exactly "200" sends the broadcast; a null value throws
			// here, after the dialog is already cancelled.
			if (wei_group.equals("200")) {
				//广播通知完成状态更改
				Intent notify_change = new Intent();
				notify_change.setAction("correct_finish");
				context.sendBroadcast(notify_change);
			}
			break;
		case R.id.btn_invite_cancel:
			cancel();
			break;
		default:
			cancel();
			break;
		}
	}

}
