/*
 * Displays the signed-in user's card using only values stored in the user_info preferences, with
 * no network request. onCreate fills in the nickname, uid and exam name and loads the stored
 * avatar URL through the image loader. onResume and onPause report the screen to MobclickAgent,
 * and the back button finishes it.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;

/**
 * 学霸身份证：显示当前用户的头像、昵称、学号和所选考试（押题身份证界面的“学霸”一栏进入）
 */
public class DorkIdentityActivity extends Activity implements View.OnClickListener {

	private TextView tvTitle;
	private ImageView img_Avatar;
	private TextView tv_Nickname, tv_Uid, tv_Category;
	private SharePreferenceUtil spUtil;
	private ImageLoader mImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dork_identity_card);
		spUtil = new SharePreferenceUtil(this, "user_info");
		// The loader comes from PublicFinals under a screen-specific name, and it must be ready
		// before the avatar is displayed below.
		mImageLoader = PublicFinals.initImageLoader(this, mImageLoader, "dork_identity");
		tvTitle = (TextView) findViewById(R.id.title_normal);
		tvTitle.setText("学霸身份证");
		findViewById(R.id.title_rl_left_back).setOnClickListener(this);
		img_Avatar = (ImageView) findViewById(R.id.img_dork_identity_avatar);
		tv_Nickname = (TextView) findViewById(R.id.tv_dork_identity_nickname);
		tv_Uid = (TextView) findViewById(R.id.tv_dork_identity_uid);
		tv_Category = (TextView) findViewById(R.id.tv_dork_identity_category);

		tv_Nickname.setText("昵称：" + spUtil.getData("user_nickname"));
		tv_Uid.setText("学号：" + spUtil.getData("user_uid"));
		String category = spUtil.getData("cat_name");
		String category2 = spUtil.getData("cat_name2");
		// The second-level name is added in parentheses only when it is present and not the text
		// "null": names A and B give 考试：A(B), while A and an empty name give 考试：A.
		if (StringUtils.isNotEmpty(category2) && !category2.equals("null")) {
			category = category + "(" + category2 + ")";
		}
		tv_Category.setText("考试：" + category);
		// No image request is made when no avatar URL is stored, so the ImageView keeps what the
		// layout defines.
		if (StringUtils.isNotEmpty(spUtil.getData("user_avatar"))) {
			mImageLoader.displayImage(spUtil.getData("user_avatar"), img_Avatar);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left_back:
			finish();
			break;
		default:
			break;
		}
	}
}
