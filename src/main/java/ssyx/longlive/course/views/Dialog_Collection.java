/*
 * Shows two tip texts in the cartoon font and, when the user confirms, may open a purchase dialog.
 * The constructor keeps the tips, a status code, and a module name and id. onCreate fills the
 * views and sends the background and both buttons to onClick. Every branch of onClick cancels the
 * dialog; the check button then opens Dialog_Buy_Active for the same module unless status is "3".
 */
package ssyx.longlive.course.views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.SharePreferenceUtil;

public class Dialog_Collection extends Dialog implements View.OnClickListener {
	
	Activity mContext;
	private Button btn_Collection_Check;
	private Button btn_Collection_Cancel;
	private LinearLayout ll_Dialog_Bg;
	private TextView tv_Info;
	private TextView tv_Tip_C;
	private String tip_b;
	/**
	 * onClick compares this with "3", so it must not be null when the check button is pressed, or
	 * a NullPointerException is thrown.
	 */
	private String status;
	private String tip_c;
	private SharePreferenceUtil spUtils;
	private String module_id;
	private String module_name;
	/**
	 * title_name is stored as module_name and type as module_id; both are passed on to
	 * Dialog_Buy_Active.
	 */
	public Dialog_Collection(Activity context, String tip_b, String status, String tip_c,String title_name,String type) {
		super(context, R.style.MyDialog);
		mContext = context;
		this.tip_b = tip_b;
		this.status = status;
		this.tip_c = tip_c;
		this.module_name = title_name;
		this.module_id = type;
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_collection);
		spUtils = new SharePreferenceUtil(mContext, "user_info");
		
		tv_Info = (TextView) findViewById(R.id.tv_collection_remind);
		tv_Tip_C = (TextView) findViewById(R.id.tv_collection_info);
		btn_Collection_Check = (Button) findViewById(R.id.btn_collection_check);
		btn_Collection_Cancel = (Button) findViewById(R.id.btn_collection_cancel);
		ll_Dialog_Bg = (LinearLayout) findViewById(R.id.ll_dialog_bg);
		
		ll_Dialog_Bg.setOnClickListener(this);
		btn_Collection_Check.setOnClickListener(this);
		btn_Collection_Cancel.setOnClickListener(this);
		
		tv_Info.setText(tip_b);
		tv_Tip_C.setText(tip_c);
		// One Typeface built from the asset is shared by both text views.
		Typeface tf=Typeface.createFromAsset(mContext.getAssets(),"cartoon.TTF");
		tv_Tip_C.setTypeface(tf);
		tv_Info.setTypeface(tf);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView1:
			cancel();
			break;
		case R.id.ll_dialog_bg:
			cancel();
			break;
		case R.id.btn_collection_check:
			cancel();
			if(!status.equals("3")){
				// The new dialog is built on the same Activity, so it does not depend on this
				// dialog, which has just been cancelled.
				Dialog dialog = new Dialog_Buy_Active(mContext, module_name, module_id, 0, 0);
				dialog.show();
			}
			break;
		case R.id.btn_collection_cancel:
			cancel();
			break;
		default:
			cancel();
			break;
		}
	}
}
