/*
 * Shows one order's details: the module name, the purchase time, the end time and the intro come
 * from the starting intent, while the avatar, nickname and occupation come from the stored
 * "user_info" values. The two times arrive as epoch seconds and are formatted for display.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.views.RoundImageView;

public class OrderInfo_DetailActivity extends Activity{

	private TextView tv_Title, tv_Module_Name, tv_Nick_Name, tv_Start_Time, tv_DeadLine, tv_Occupation, tv_Intro;
	private RelativeLayout rl_Title_Back;
	private ImageLoader mImageLoader;
	private SharePreferenceUtil spUtil;
	private String startTime, deadLine, occupation, intro, module_Name;
	private RoundImageView img_Avatar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderinfo_detail);
		
		spUtil = new SharePreferenceUtil(OrderInfo_DetailActivity.this, "user_info");
		// The loader must be initialised here, before initView calls displayImage on it.
		mImageLoader = PublicFinals.initImageLoader(OrderInfo_DetailActivity.this,
				mImageLoader, "order_detail");
		
		Intent intent = getIntent();
		
		module_Name = intent.getStringExtra("module_name");
		startTime = intent.getStringExtra("start_time");
		deadLine = intent.getStringExtra("end_time");
		intro = intent.getStringExtra("intro");
		
		initView();
		
	}

	private void initView() {
		tv_Title = (TextView) findViewById(R.id.title_normal);
		tv_Title.setText("订单详情");
		
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OrderInfo_DetailActivity.this.finish();
			}
		});
		
		img_Avatar = (RoundImageView) findViewById(R.id.img_orderdetail_avatar);
		// The avatar is fetched from the URL stored under "user_avatar".
		mImageLoader.displayImage(
				spUtil.getData("user_avatar"),
				img_Avatar);
		
		tv_Module_Name = (TextView) findViewById(R.id.tv_orderdetail_modulename);
		tv_Nick_Name = (TextView) findViewById(R.id.tv_orderdetail_nickname);
		tv_Start_Time = (TextView) findViewById(R.id.tv_orderdetail_buytime);
		tv_DeadLine = (TextView) findViewById(R.id.tv_orderdetail_endtime);
		tv_Occupation = (TextView) findViewById(R.id.tv_orderdetail_occupation);
		tv_Intro = (TextView) findViewById(R.id.tv_orderdetail_intro);
		
		tv_Module_Name.setText(module_Name);
		tv_Nick_Name.setText(spUtil.getData("user_nickname"));
		
		
		// "HH" is the 24-hour clock, so 14:05 is shown as 14:05.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Times arrive as seconds since the epoch
		startTime = sdf.format(Long.parseLong(startTime) * 1000);
		// Both extras must be decimal integers. A missing or non-numeric value makes parseLong
		// throw before any time text is set. For example, 86400 becomes 86,400,000 ms, one day
		// after the epoch.
		deadLine = sdf.format(Long.parseLong(deadLine) * 1000);
		
		tv_Start_Time.setText("购买日期：  "+startTime);
		tv_DeadLine.setText(deadLine);
		
		// The literal text "null" marks a missing second name. "A" and "B" give "AB", while "A"
		// and "null" give "A".
		if (!spUtil.getData("cat_name2").equals("null")) {
			occupation = spUtil.getData("cat_name")
					+ spUtil.getData("cat_name2");
		} else {
			occupation = spUtil.getData("cat_name");
		}
		
		tv_Occupation.setText(occupation);
		tv_Intro.setText(intro);
	}
	
}
