/*
 * Notice dialog that shows an info line and a time line and sends the user to the VIP screen when
 * its button is tapped. Both strings come from the constructor. onCreate sets both texts, then
 * chooses one typeface for both lines based on the info text, and any other tap just closes the
 * dialog.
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

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.lmknew.activity.Optimization_VipActivity;

public class Dialog_Forecast extends Dialog implements android.view.View.OnClickListener{



	private TextView tv_Forecast_Info;
	private TextView tv_Forecast_Time;
	private LinearLayout ll_Dialog_Bg;
	private Button btn_Determine;
	private Context context;
	private String qq_group;
	private String wei_group;
	private SharePreferenceUtil spUtils;

	public Dialog_Forecast(Context context,String qq_group,String wei_group) {
		super(context, R.style.MyDialog);// 创建自定义样式dialog
		this.context = context;
		this.qq_group = qq_group;
		this.wei_group = wei_group;
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_forecast);

		spUtils = new SharePreferenceUtil(context,
				"user_info");
		Typeface tf = Typeface
				.createFromAsset(context.getAssets(), "cartoon.TTF");
		tv_Forecast_Info = ((TextView) this.findViewById(R.id.tv_forecast_info));
		tv_Forecast_Time = ((TextView) this.findViewById(R.id.tv_forecast_time));
		
		btn_Determine = ((Button) this
				.findViewById(R.id.btn_qq_determine));
		ll_Dialog_Bg = (LinearLayout) this.findViewById(R.id.ll_dialog_bg);

		btn_Determine.setOnClickListener(this);
		ll_Dialog_Bg.setOnClickListener(this);

		// The texts are set before the typeface check, so they show even when either string is
		// empty.
		tv_Forecast_Info.setText(qq_group);
		tv_Forecast_Time.setText(wei_group);
		// A typeface is chosen only when both strings are non-empty. If the info text contains the
		// character '7', both lines use the system default; otherwise both use the cartoon font.
		// For example, "Day 7" gives the default font and "Day 8" the cartoon font. If either
		// string is empty, both lines keep the layout's typeface.
		if (StringUtils.isNotEmpty(qq_group) && StringUtils.isNotEmpty(wei_group)) {
			if (qq_group.contains("7")) {
				tv_Forecast_Info.setTypeface(Typeface.DEFAULT);
			} else {
				tv_Forecast_Info.setTypeface(tf);
			}

			if (qq_group.contains("7")) {
				tv_Forecast_Time.setTypeface(Typeface.DEFAULT);
			} else {
				tv_Forecast_Time.setTypeface(tf);
			}
		}
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ll_dialog_bg:  //点击背景dialog消失
			cancel();
			break;
		case R.id.btn_qq_determine:  //点击确定，跳转到VIP页面
			cancel();
			intent = new Intent();
			intent.setClass(context, Optimization_VipActivity.class);
			// The dialog is cancelled before the VIP activity starts, using the context passed to
			// the constructor.
			context.startActivity(intent);
			break;
		default:
			cancel();
			break;

		}

	}



}
