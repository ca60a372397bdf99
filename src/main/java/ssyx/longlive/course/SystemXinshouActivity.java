/*
 * Shows the beginner guide screen: it sets the title, injects the shang_text view through xUtils
 * annotations, and closes when the back button is tapped.
 */
package ssyx.longlive.course;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import ssyx.longlive.course.core.BaseActivity;
import ssyx.longlive.course.util.SharePreferenceUtil;

public class SystemXinshouActivity extends BaseActivity implements View.OnClickListener{
	private TextView title_name_textview;

    @ViewInject(R.id.shang_text)
    TextView shang_text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_xinshou);
		ViewUtils.inject(this);
		// Builds a user_info preferences helper without keeping a reference to it.
		new SharePreferenceUtil(getApplicationContext(), "user_info");
		title_name_textview = (TextView) findViewById(R.id.title_name_textview);
		title_name_textview.setText("新手指南");
		findViewById(R.id.title_back_btn).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			this.finish();
			break;
		default:
			break;
		}
	}
}
