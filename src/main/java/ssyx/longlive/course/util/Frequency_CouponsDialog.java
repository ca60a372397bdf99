/*
 * Shows a message, a note and up to two buttons, all taken from constructor arguments. The status
 * string steers it: "1" shows the coupons button, and "3" stops the check button from opening the
 * purchase dialog. The coupons button opens CouponsActivity and broadcasts "gaopin_finish". Each
 * click cancels this dialog.
 */
package ssyx.longlive.course.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ssyx.longlive.course.R;
import ssyx.longlive.course.views.Dialog_Buy_Active;
import ssyx.longlive.lmknew.activity.CouponsActivity;

public class Frequency_CouponsDialog extends Dialog implements android.view.View.OnClickListener {
	Activity mContext;
	private LinearLayout ll_Dialog_Bg;
	private TextView tv_Info,tv_Tip_C;
	private Button btn_Frequency_Check,btn_Frequency_Coupons;
	private SharePreferenceUtil spUtils;
	private String url,status,tip_c,module_name,module_id;

	/**
	 * url is only shown as the main message text, never loaded; title_name and type are passed on
	 * to Dialog_Buy_Active as module name and id.
	 */
	public Frequency_CouponsDialog(Activity context,String url,String status,String tip_c,String title_name,String type) {
		super(context, R.style.MyDialog);
		mContext = context;
		this.url = url;
		this.status = status;
		this.tip_c = tip_c;
		this.module_name = title_name;
		this.module_id = type;
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_frequency);
		// 绑定资源
		 spUtils = new SharePreferenceUtil(mContext, "user_info");
		 
		tv_Info = (TextView) findViewById(R.id.tv_frequency_remind);
		tv_Tip_C = (TextView) findViewById(R.id.tv_frequency_info);
		
		btn_Frequency_Check = (Button) findViewById(R.id.btn_frequency_check);
		btn_Frequency_Coupons = (Button) findViewById(R.id.btn_frequency_coupons);
		ll_Dialog_Bg = (LinearLayout) findViewById(R.id.ll_dialog_bg);


		ll_Dialog_Bg.setOnClickListener(this);//点击灰色区域取消弹窗
		btn_Frequency_Check.setOnClickListener(this);
		btn_Frequency_Coupons.setOnClickListener(this);

		tv_Info.setText(url);
		tv_Tip_C.setText(tip_c);
		// Loads cartoon.TTF from the app's assets on each onCreate, so that file must be present
		// there.
		Typeface tf=Typeface.createFromAsset(mContext.getAssets(), "cartoon.TTF");
		tv_Tip_C.setTypeface(tf);
		tv_Info.setTypeface(tf);

		// Only status "1" shows the coupons button; status must be non-null because equals is
		// called on it.
		if(status.equals("1")){
			btn_Frequency_Coupons.setVisibility(View.VISIBLE);
			btn_Frequency_Coupons.setOnClickListener(this);
			
		}else{
			btn_Frequency_Coupons.setVisibility(View.GONE);
		}
		
	}
	


	@Override
	public void onClick(View v) {
		switch (v.getId()) // 触发的是哪个控件
		{
		// The gray background and any id not listed below simply dismiss the dialog.
		case R.id.imageView1:
			cancel();
			break;
		case R.id.ll_dialog_bg:
			cancel();
			break;
		case R.id.btn_frequency_check:
			
			// The dialog closes first; with status "3" nothing else happens.
			cancel();
			if(!status.equals("3")){
				Dialog dialog_buy=new Dialog_Buy_Active(mContext,module_name,module_id,0,0);
				dialog_buy.show();
			}
			
			break;
		case R.id.btn_frequency_coupons:
			cancel();
			Intent intent_coupons=new Intent();
			intent_coupons.setClass(mContext, CouponsActivity.class);
			mContext.startActivity(intent_coupons);
			//通知优惠券改变了
			Intent notify_coupons_change=new Intent();
			// Any receiver registered for the "gaopin_finish" action gets this broadcast, which
			// carries no extras.
			notify_coupons_change.setAction("gaopin_finish");
			mContext.sendBroadcast(notify_coupons_change);
			break;
		default:
			cancel();
			break;
		}
	}
}
