/*
 * Plays a video whose URL arrives as an intent extra. actionOpen builds that intent. onCreate sets
 * the layout, injects views, reads the extra and passes the URL and the injected VideoView to
 * MediaPlayerHelper. Tapping the video toggles the top bar, and the top bar's back button goes
 * through onBackPressed. Each step catches and logs its own exceptions, so a failure leaves the
 * screen open instead of crashing it.
 */
package ssyx.longlive.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ssyx.longlive.course.core.BaseActivity;
import ssyx.longlive.course.util.MediaPlayerHelper;

public class PlayVideoActivity extends BaseActivity {
	@ViewInject(R.id.video_topic_guide)
	private VideoView movieplayer = null; // 播放视频
	/**
	 * The same key is written by actionOpen and read by decodeExtra.
	 */
	private static final String EXTRA_KEY_VIDEO_URL = "key_video_url";

	String videoUrl = null;
	
	@ViewInject(R.id.topbar_video_player)
	private View topbar = null;
	
	@OnClick(R.id.topbar_back_button)
	public void onBackButtonClick(View view) {
		this.onBackPressed();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}
	
	@OnClick(R.id.video_topic_guide)
	public void onVideoPlayerClick(View view) {
		try{
			// Only GONE counts as hidden, so a VISIBLE or INVISIBLE bar becomes GONE on the next
			// tap.
			if(this.topbar.getVisibility() == View.GONE) {
				this.topbar.setVisibility(View.VISIBLE);
			}
			else {
				this.topbar.setVisibility(View.GONE);
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	private void decodeExtra() {
		try {
			// If the extra is missing, videoUrl stays null and that null is what playMovie passes
			// on.
			String vurl = this.getIntent().getStringExtra(EXTRA_KEY_VIDEO_URL);
			
			this.videoUrl = vurl;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Any Context can call this. The class is set explicitly, so the intent targets this activity
	 * directly.
	 */
	public static void actionOpen(Context opener, String videoUrl) {
		Intent open = new Intent();
		open.setClass(opener, PlayVideoActivity.class);

		open.putExtra(EXTRA_KEY_VIDEO_URL, videoUrl);

		opener.startActivity(open);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_playmoview);
			
			ViewUtils.inject(this);

			// The order matters: views are injected and videoUrl is decoded before playMovie uses
			// both.
			this.decodeExtra();
			this.playMovie();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void playMovie() {
		try {
			MediaPlayerHelper helper = new MediaPlayerHelper(this);
			helper.playVideo(this.videoUrl, movieplayer);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
