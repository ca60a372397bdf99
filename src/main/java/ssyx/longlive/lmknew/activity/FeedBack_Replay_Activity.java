/*
 * Displays one reply notification whose fields arrive as Intent extras from the list screen.
 * onCreate reads the extras, then initView fills the views. For the notice type only the title and
 * intro are set. For any other type, the intro, order time, retime and result are each shown with
 * the text after the first full-width colon in grey. A non-empty screenshot extra makes the error
 * image visible and loads it through ImageLoader.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Utils;

public class FeedBack_Replay_Activity extends Activity {

	private TextView tv_Title, tv_Replay_Title, tv_Replay_Intro,
			tv_Replay_Order_Time, tv_Replay_ReTime, tv_Replay_Result;
	private ImageView img_Error_Image;
	private RelativeLayout rl_Title_Back;
	private String replay_Title, replay_Intro, replay_Order_Time,
			replay_Retime, replay_Result;
	/**
	 * Reused for each coloured field; each branch builds a fresh SpannableString before setting
	 * it.
	 */
	private SpannableString spn = null;
	private String first, second, third, fouth;
	private String  screenshot, notice_type;
	private ImageLoader mImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_replay);
		// Image loader set up through PublicFinals with the error option; it is used only when a
		// screenshot URL is given.
		mImageLoader = PublicFinals.initImageLoader(
				FeedBack_Replay_Activity.this, mImageLoader, "error");
		Intent intent_Replay = getIntent();
		notice_type = intent_Replay.getStringExtra("notice_type");
		replay_Title = intent_Replay.getStringExtra("replay_Title");
		replay_Intro = intent_Replay.getStringExtra("replay_Intro");
		replay_Order_Time = intent_Replay.getStringExtra("replay_Order_Time");
		replay_Retime = intent_Replay.getStringExtra("replay_Retime");
		replay_Result = intent_Replay.getStringExtra("replay_Result");
		screenshot = intent_Replay.getStringExtra("screenshot");
		Utils.Log_i(PublicFinals.LOG, "scrreeeerrer", "+++" + screenshot);
		initView();

	}

	private void initView() {
		tv_Title = (TextView) findViewById(R.id.title_normal);
		tv_Title.setText(replay_Title);
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

		tv_Replay_Title = (TextView) findViewById(R.id.tv_replay_title);
		tv_Replay_Intro = (TextView) findViewById(R.id.tv_replay_intro);
		tv_Replay_Order_Time = (TextView) findViewById(R.id.tv_replay_order_time);
		tv_Replay_ReTime = (TextView) findViewById(R.id.tv_replay_retime);
		tv_Replay_Result = (TextView) findViewById(R.id.tv_replay_result);
		img_Error_Image = (ImageView) findViewById(R.id.img_error_shoot);

		tv_Replay_Title.setText(replay_Title);

		// For any other type, all four strings must be non-null, because contains is called on
		// each.
		if ("notice".equals(notice_type)) {
			tv_Replay_Intro.setText(replay_Intro);
		} else {
			// the part after the full-width colon is shown in grey
			if (replay_Intro.contains("：")) {
				spn = new SpannableString(replay_Intro);
				// The span starts one past the colon and runs to the end. For ab：cd the colon is
				// at index 2, so indexes 3 to 5, the text cd, turn grey. SPAN_EXCLUSIVE_EXCLUSIVE
				// keeps the colour from spreading to text inserted at either edge.
				spn.setSpan(
						new ForegroundColorSpan(Color.GRAY),
						replay_Intro.indexOf("：") + 1,
						replay_Intro.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_Replay_Intro.setText(spn);
			} else {
				tv_Replay_Intro.setText(replay_Intro);
			}

			if (replay_Order_Time.contains("：")) {
				spn = new SpannableString(replay_Order_Time);
				first = replay_Order_Time
						.substring(
								replay_Order_Time.indexOf("：") + 1,
								replay_Order_Time.length());
				spn.setSpan(
						new ForegroundColorSpan(Color.GRAY),
						replay_Order_Time.indexOf("：") + 1,
						replay_Order_Time.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_Replay_Order_Time.setText(spn);
			} else {
				tv_Replay_Order_Time.setText(replay_Order_Time);
			}

			if (replay_Retime.contains("：")) {
				spn = new SpannableString(replay_Retime);
				spn.setSpan(
						new ForegroundColorSpan(Color.GRAY),
						replay_Retime.indexOf("：") + 1,
						replay_Retime.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_Replay_ReTime.setText(spn);
			} else {
				tv_Replay_ReTime.setText(replay_Retime);
			}

			if (replay_Result.contains("：")) {
				spn = new SpannableString(replay_Result);
				spn.setSpan(
						new ForegroundColorSpan(Color.GRAY),
						replay_Result.indexOf("：") + 1,
						replay_Result.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_Replay_Result.setText(spn);
			} else {
				tv_Replay_Result.setText(replay_Result);
			}
		}
		// isNotEmpty is also false for null, so the image keeps its layout visibility when no
		// screenshot extra was passed.
		if (StringUtils.isNotEmpty(screenshot)) {
			img_Error_Image.setVisibility(View.VISIBLE);
			mImageLoader.displayImage(screenshot, img_Error_Image);

		}
	}

}
