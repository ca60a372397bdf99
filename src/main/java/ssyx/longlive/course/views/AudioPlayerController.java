/*
 * Drives an audio control panel. onCreate finds the play/pause button and seek bar in the panel
 * view and starts a one-second Timer. Each tick posts a message to the Handler, which copies the
 * player's duration and position onto the seek bar. Clicking toggles the MediaPlayer and swaps the
 * button icon. startBt and playprogress are set only in onCreate, so it must run first.
 */
package ssyx.longlive.course.views;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.androidquery.AQuery;

import java.util.Timer;
import java.util.TimerTask;

import ssyx.longlive.course.R;

/**
 * 音频播放的控制类
 *
 */
public class AudioPlayerController implements View.OnClickListener {

	private View cv = null;
	private Activity attchActivity = null;
	private MediaPlayer audioplayer = null;
	private SeekBar playprogress = null;
	private ImageButton startBt = null;
	/**
	 * Replaced on every watchPlayProgress call, because a cancelled Timer cannot schedule again.
	 */
	private Timer checkProgressTimer=null;

	/**
	 * 类的初始化
	 * @param cv                           表示的是播放音乐的控制台，类似于app控制器
	 * @param attchActivity        所依附的Activity
	 * @param audioplayer       音频播放类型的变量
	 */
	public AudioPlayerController(View cv, Activity attchActivity, MediaPlayer audioplayer) {
		//初始化
		this.cv=cv;
		this.attchActivity=attchActivity;
		this.audioplayer=audioplayer;
	}
	//第二种初始化的定义
	public AudioPlayerController(View cv,MediaPlayer audioplayer) {
		this.cv=cv;
		this.audioplayer=audioplayer;
	}

	/**
	 * 监控进度 
	 */
	private void watchPlayProgress() {
		if(this.checkProgressTimer==null){
			this.checkProgressTimer = new Timer();
			
		}else{
			this.checkProgressTimer.cancel();
			// 已取消的Timer不能再调度任务，需要重新创建
			this.checkProgressTimer = new Timer();
		}

		// The task cancels the Timer it was scheduled on, even if the field is later replaced.
		final Timer timer = this.checkProgressTimer;
		TimerTask watchtak = new TimerTask() {

			@Override
			public void run() {
				try {
					
					// The two-argument constructor leaves attchActivity null, so this falls back
					// to the panel's own context.
					if((attchActivity!=null && attchActivity.isFinishing())
							|| (cv.getContext() instanceof Activity && ((Activity) cv.getContext()).isFinishing())){
						// 所在页面已关闭，停止监控
						timer.cancel();
						return;
					}
					// Timer tasks run off the handler's thread, and this message moves the
					// seek-bar update there.
					handler.sendMessage(handler.obtainMessage());

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		};

		checkProgressTimer.schedule(watchtak, 0, 1000);

	}

	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			try {
				int totallen = audioplayer.getDuration();
				int passtime = audioplayer.getCurrentPosition();

				// With a duration of 180000 ms and a position of 45000 ms, the thumb sits at one
				// quarter.
				playprogress.setMax(totallen);
				playprogress.setProgress(passtime);

			} catch (IllegalStateException ex) {
				// 播放器已释放，停止监控
				if(checkProgressTimer!=null){
					checkProgressTimer.cancel();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		};
	};
	
	private void getPlayState(){
		try{
			boolean isPlaying=audioplayer.isPlaying();
			if(isPlaying){
				this.startBt.setImageResource(R.drawable.mediacontroller_pause_button);
			}else{
				this.startBt.setImageResource(R.drawable.mediacontroller_play_button);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public void onCreate() {
		
		try{
			AQuery aq=new AQuery(this.cv);
			
			startBt=(ImageButton) aq.id(R.id.mediacontroller_play_pause).getView();
			startBt.setOnClickListener(this);
			
			this.playprogress=aq.id(R.id.mediacontroller_seekbar).getSeekBar();
			// These hold until the first tick, which runs at once.
			this.playprogress.setMax(100);
			this.playprogress.setProgress(50);
			watchPlayProgress();
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		
		

	}

	
	public void onClick(View v) {
		if(v.getId()==R.id.mediacontroller_play_pause){
			if(this.audioplayer.isPlaying()){
				this.audioplayer.pause();
			}else{
				this.audioplayer.start();
			}
			// The icon is read after the toggle, so it shows pause while playing.
			getPlayState();
			
		}
	}

}
