/*
 * Dialog in the MonthCard_Dialog style that closes on an outside touch and shows the
 * dialog_active_coupon layout, keeping the tip text passed in and a preferences helper over
 * "user_info". initView only looks up the title, time, module name and image views; their content
 * is not filled here.
 */
package ssyx.longlive.course.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.SharePreferenceUtil;

public class MonthCard_Share_Dialog extends Dialog {

	private TextView tv_Title;
	private TextView tv_Time;
	private TextView tv_Module_Name;
	private ImageView img_Share_Module;
	private ImageView img_Qrcode;
	private ImageView img_Qrcode_Tip;
	private SharePreferenceUtil spUtils;
	private NoScorllListView lv_Share_Tip;
	private String content_tip;
	Context mContext;

	public MonthCard_Share_Dialog(Context context, String tip) {
		super(context, R.style.MonthCard_Dialog);
		mContext = context;
		spUtils = new SharePreferenceUtil(context, "user_info");
		content_tip = tip;
		// Touching outside the dialog dismisses it.
		setCanceledOnTouchOutside(true);

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_active_coupon);

		// The helper is built again over the same "user_info" store once the layout is set.
		spUtils = new SharePreferenceUtil(mContext, "user_info");
		initView();
	}

	private void initView() {

		tv_Title = (TextView) this
				.findViewById(R.id.tv_monthcard_share_title);
		tv_Time = (TextView) this
				.findViewById(R.id.tv_monthcard_share_time);
		tv_Module_Name = (TextView) this
				.findViewById(R.id.tv_monthcard_share_modulename);
		img_Share_Module = (ImageView) this
				.findViewById(R.id.img_monthcard_share_module);
		img_Qrcode= (ImageView) this
				.findViewById(R.id.img_monthcard_share_qrcode);
		img_Qrcode_Tip= (ImageView) this
				.findViewById(R.id.img_monthcard_share_qrcode_tip);

	}
	
	

}
