/*
 * Shows the system settings menu only when UserRoleService allows FUNCTION_SETTING_SYSNTEM. When
 * allowed, it inflates the layout, sets the title and wires the back button and three rows to
 * their screens. When refused, no content view is set and no listener is attached, so onClick can
 * never fire.
 */
package ssyx.longlive.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ssyx.longlive.course.core.BaseActivity;
import ssyx.longlive.course.service.UserRoleService;
import ssyx.longlive.course.util.SharePreferenceUtil;

/**
 * 系统设置
 */
public class SystemSettingActivity extends BaseActivity implements View.OnClickListener{
	private TextView title_name_textview;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserRoleService us = UserRoleService.create(this);
		// The whole UI setup below depends on this result; the empty first argument is passed as
		// it stands.
		boolean checked = us.checkAuthorityForAction("",UserRoleService.FUNCTION_SETTING_SYSNTEM);
		if(checked){
			setContentView(R.layout.activity_system_setting);
			new SharePreferenceUtil(getApplicationContext(), "user_info");
			title_name_textview = (TextView) findViewById(R.id.title_name_textview);
			title_name_textview.setText("系统设置");
		
			findViewById(R.id.title_back_btn).setOnClickListener(this);
			
			findViewById(R.id.linear2).setOnClickListener(this);
			findViewById(R.id.linear3).setOnClickListener(this);
			findViewById(R.id.linear4).setOnClickListener(this);
		}
		
    }
	
	@Override
	public void onClick(View v) {
		// linear2 opens the About screen, linear3 opens the feedback screen and linear4 opens
		// CleDataActivity; each is started on top of this screen without finishing it.
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.linear2:
			Intent intent = new Intent(this, SettingAboutActivity.class);
			startActivity(intent);
			break;
		case R.id.linear3:
			Intent intent2 = new Intent(this, SettingFeedbackActivity.class);
			startActivity(intent2);
			break;
		case R.id.linear4:
			Intent intent3 = new Intent(this, CleDataActivity.class);
			startActivity(intent3);
			break;
		default:
			break;
		}
	
	}
}
