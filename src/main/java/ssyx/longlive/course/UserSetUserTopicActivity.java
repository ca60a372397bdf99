/*
 * Activity that only runs the base onCreate and sets no layout.
 */
package ssyx.longlive.course;

import android.os.Bundle;

import ssyx.longlive.course.core.BaseActivity;

public class UserSetUserTopicActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		
	}
	
	
	
	
}
