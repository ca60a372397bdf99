/*
 * Shows a personal-information screen with a title bar, a visible right-hand title button and an
 * introduction text field. The views are looked up by id after a title-less layout is set.
 */
package ssyx.longlive.course;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 个人信息
 * 
 */
public class PersonalIntroductionActivity extends Activity {

	private TextView tvTitle ,tvTitleRight;
	
	private EditText edtPersonIntro;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Has to run before setContentView, or Android rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_personal_introduction);
		
		// Listeners need the views that initView finds, so initView runs first.
		initView();
		setListener();
	}
	
	private void setListener() {
		tvTitleRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
	}

	private void initView() {
		
		tvTitle = (TextView)findViewById(R.id.title_normal);
		tvTitle.setText("个人信息");
		tvTitleRight = (TextView)findViewById(R.id.title_normal_right);
		tvTitleRight.setVisibility(View.VISIBLE);
		edtPersonIntro = (EditText)findViewById(R.id.edt_personal_production);
	}
}
