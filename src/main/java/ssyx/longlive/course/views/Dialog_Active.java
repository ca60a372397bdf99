/*
 * Shows a description in the bundled cartoon font and offers to open a web page. The constructor
 * stores the title, url and description. onCreate inflates the layout and sends clicks on the
 * background and on both buttons to onClick. onClick cancels the dialog in every branch; only the
 * check button then starts WebViewActiveActivity, passing the url and sending the title as both
 * "title" and "name".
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

import ssyx.longlive.course.R;
import ssyx.longlive.lmknew.activity.WebViewActiveActivity;

public class Dialog_Active extends Dialog implements View.OnClickListener {
	
	/**
	 * Kept as an Activity so that onCreate can read assets and onClick can start the next screen.
	 */
	Activity context;
	private String title;
	private String url;
	private String desc;
	private LinearLayout ll_Dialog_Bg;

	
	public Dialog_Active(Activity context,String title,String url, String desc) {
		super(context,R.style.MyDialog);
		this.context = context;
		this.title = title;
		this.url = url;
		this.desc = desc;
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_god);
		
		// The font is loaded from assets each time the dialog is created, so the asset name must
		// match exactly.
		Typeface tf=Typeface.createFromAsset(context.getAssets(),"cartoon.TTF");
		
		TextView tv_Remind = (TextView) findViewById(R.id.tv_god_remind);
		tv_Remind.setText(desc);
		tv_Remind.setTypeface(tf);
		Button btn_Check = (Button) findViewById(R.id.btn_god_check);
		Button btn_Cancel = (Button) findViewById(R.id.btn_god_cancel);
		ll_Dialog_Bg = (LinearLayout) findViewById(R.id.ll_dialog_bg);
		
		ll_Dialog_Bg.setOnClickListener(this);
		btn_Check.setOnClickListener(this);
		btn_Cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_dialog_bg:
			cancel();
			break;
		case R.id.btn_god_check:
			// The dialog is cancelled before the web page is opened; the intent uses only the
			// stored fields, so the order does not affect what is sent.
			cancel();
			Intent intent = new Intent();
            intent.setClass(context, WebViewActiveActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("name", title);
            context.startActivity(intent);
			break;
		case R.id.btn_god_cancel:
			cancel();
			break;
		default:
			cancel();
			break;
		}
	}
}
