/*
 * Plays one recorded lesson through VODPlayer, showing its video and document views side by side,
 * and reports viewing progress to the server over Http_Request_Utils. onCreate reads the intent
 * extras and the saved position, initView wires the views, and initPlayer picks a local path or an
 * on-demand id and starts the player. Every player callback only posts a MSG code to myHandler,
 * which updates both the video and the document toolbars. The two toolbars share lastPostion,
 * duration, VIEDOPAUSEPALY, single_Tab and video_doc. Orientation requests switch which side fills
 * the screen. Confirming the leave dialog posts progress and listening time, then releases the
 * player.
 */
package gensee.voddemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.doc.OnDocViewEventListener;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.media.VODPlayer;
import com.gensee.pdu.IGSDocView;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.StringUtil;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.AnimationUtil;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.lmkutil.Http_CallBack;
import ssyx.longlive.lmkutil.Http_Request_Utils;
import ssyx.longlive.lmkutil.Public_Constant;

/**
 * 播放View
 */
public class PlayActivity extends Activity implements
		OnDocViewEventListener, VODPlayer.OnVodPlayListener, View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, View.OnTouchListener,Http_CallBack {

	private GSDocViewGx mGlDocView;
	private GSVideoView mGSVideoView;
	private VODPlayer mVodPlayer;
	private SeekBar mSeekBarPlayViedo;//视频进度条
	private ImageView mPauseScreenplay, img_Full_Screen,img_Doc_Full,img_Pause_Doc;//暂停/播放功能按钮
	private TextView mNowTimeTextview;//当前时间
	private TextView mAllTimeTextView ;//总时间
    private boolean isTouch = false; // 屏幕是否接触
	/**
	 * Set to 1 by MSG_ON_PAUSE and to 0 by MSG_ON_RESUME. Both pause buttons read it to choose
	 * between pause() and resume(). A tap therefore changes nothing on screen until the player
	 * reports the new state back.
	 */
	private int VIEDOPAUSEPALY = 0;//视频状态：0为正在播放,1为暂停
	private static final String TAG = "PlayActivity";
	/**
	 * Total length in milliseconds, taken from MSG_ON_INIT. It stays 0 until then, and while it is
	 * 0 postLeaveTime leaves out the speed parameter.
	 */
	private int duration;//度条最大值
    private RelativeLayout rl_GlDoc,rl_GxVideo;
  	private LinearLayout ll_Video_Tools,ll_Doc_Tools; // 底部工具栏
	private RelativeLayout rl_Title;
	private static final int DURITME = 2000;
	private int lastPostion = 0; //最后播放位置
	/**
	 * come_Time is stamped in onCreate and leave_Time in setListenTime. Their difference, in whole
	 * seconds, is the reported listening time.
	 */
	private long come_Time,leave_Time;//播放的时长
	private RelativeLayout rl_Video_And_Title,rl_Full_Circle,rl_Doc_Full;//双击全屏的外面布局
	/**
	 * True while the title bar and toolbar are hidden. The video gesture listener and the document
	 * single-click listener both toggle this same flag, so a tap on either view flips the shared
	 * state.
	 */
	private boolean single_Tab = false;//单击底部切换的变量
	private TextView tv_Title;//标题
	private String title;//标题
	private RelativeLayout rl_Title_Back;//Title上的返回图标
	private Button btnDocList;//目录
	/**
	 * Stays null unless postLeaveTime runs with a non-zero duration. It is also written to the log
	 * there.
	 */
	BigDecimal big_speed;//除出来的小数点位数控制
	private String video_id;//视频id
	private String speed;//播放进度
	private String millisecond;//播放课程毫秒数
	private BigDecimal decimalFormat;//四舍五入后的播放百分比
	private int post_speed;//四舍五入后的播放百分比
	private SharePreferenceUtil spUtil;
	/**
	 * Bundle key that carries the duration from onInit to the MSG_ON_INIT case of the handler.
	 */
	private static final String DURATION = "DURATION";
	private String image_status;
	private String image_url;
	private ImageView img_Video_Default,img_Doc_Default;
	/**
	 * False when the video side asked for full screen, true when the document side did.
	 * videoFullScreen and videoNormalScreen read it to decide which containers to hide or restore.
	 */
	private boolean video_doc;
	/**
	 * Request id passed to executeInstantResponse: 1 for the play count, 2 for progress, 3 for
	 * listening time. The callbacks receive it as which, but none of them reads it.
	 */
	private int which_connect;
	/**
	 * Latches true the first time either seek bar's progress equals duration exactly, and nothing
	 * resets it.
	 */
	private boolean is_Seek_Stop;
	private boolean is_Start_Set;
    private TextView tv_Doc_NowTime,tv_Doc_AllTime;
	private SeekBar seek_Doc;

	/**
	 * Values for Message.what. Each VODPlayer callback posts exactly one of them to myHandler.
	 */
	interface MSG {
		int MSG_ON_INIT = 1;
		int MSG_ON_STOP = 2;
		int MSG_ON_POSITION = 3;
		int MSG_ON_VIDEOSIZE = 4;
		int MSG_ON_PAGE = 5;
		int MSG_ON_SEEK = 6;
		int MSG_ON_AUDIOLEVEL = 7;
		int MSG_ON_ERROR = 8;
		int MSG_ON_PAUSE = 9;
		int MSG_ON_RESUME =10;
	}

	/**
	 * Registered only on the video view. The value returned for ACTION_DOWN decides whether the
	 * view keeps receiving the rest of the gesture.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		return    mGestureDetector.onTouchEvent(motionEvent);
	}

	/**
	 * Success and cached responses are both only logged. The request id in which is ignored.
	 */
	@Override
	public void onResponse(String result, int which) {
		operateUserVideoStatus(result);
	}

	@Override
	public void onCancel(String result, int which) {

	}

	@Override
	public void onError(String result, int which) {

	}

	@Override
	public void onCache(String result, int which) {
		operateUserVideoStatus(result);
	}

	@Override
	public void onFinish(boolean isFromCache, int which) {

	}


	/**
	 * onDown fires on every press, so each touch shows or hides the bars, and a double tap toggles
	 * them twice. Returning true from onDown makes onTouch consume the down event, which keeps the
	 * detector receiving the later events it needs for onDoubleTapEvent.
	 */
	private class simpleGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent motionEvent) {
			if (single_Tab) {
				single_Tab = false;
				rl_Title.setVisibility(View.VISIBLE);
				rl_Full_Circle.setVisibility(View.VISIBLE);
				rl_Title.setAnimation(AnimationUtil.moveToViewLocation());
				rl_Full_Circle.setAnimation(AnimationUtils.makeInAnimation(PlayActivity.this, false));
				ll_Video_Tools.setVisibility(View.VISIBLE);
				ll_Video_Tools.setAnimation(AnimationUtil.BottommoveToViewLocation());
			} else {
				single_Tab = true;
				rl_Title.setVisibility(View.GONE);
				rl_Full_Circle.setVisibility(View.GONE);
				rl_Title.setAnimation(AnimationUtil.moveToViewTop());
				rl_Full_Circle.setAnimation(AnimationUtils.makeOutAnimation(PlayActivity.this, true));
				ll_Video_Tools.setVisibility(View.GONE);
				ll_Video_Tools.setAnimation(AnimationUtil.moveToViewBottom());
			}
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			Log.i("MyGesture", "onShowPress");
		}

		@Override
		public boolean onSingleTapUp(MotionEvent motionEvent) {
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
								float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent motionEvent) {
		}

		@Override
		public boolean onFling(MotionEvent motionEvent, MotionEvent e1, float v, float v1) {
			return false;
		}

		/**
		 * 表示点击之后并没有连续的第二次点击事件，就会回调这个方法
		 * @param motionEvent
		 * @return
		 */
		@Override
		public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
			Log.i("MyGesture", "onSingleTapConfirmed");
			return true;
		}

		/**
		 * 双击事件是在第一次双击屏幕时触发，在触发时系统会调用onDoubleTapEvent方法。
		 * @param motionEvent
		 * @return
		 */
		@Override
		public boolean onDoubleTap(MotionEvent motionEvent) {
			Log.i("MyGesture", "onDoubleTap");
		return false;
		}


		/**
		 * Called for the down, move and up events of the second tap. Acting only on ACTION_UP
		 * makes a double tap flip the orientation once, not several times.
		 */
		@Override
		public boolean onDoubleTapEvent(MotionEvent motionEvent) {
			Log.i("点击有没有调用111","+++点击有没有调用");
			if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
				return true;
			}
			video_doc = false;
			// Any request other than portrait or sensor portrait becomes sensor portrait, and
			// either portrait becomes sensor landscape. For example, a landscape request goes back
			// to portrait.
			int video_rotation = getRequestedOrientation();
			if (video_rotation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT && video_rotation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				video_rotation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
			} else {
				video_rotation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
			}
			setRequestedOrientation(video_rotation);
			return true;
		}


	}

	/**
	 * Runs from MSG_ON_INIT, so every successful init sends one play-count request, including a
	 * reinit after error 5.
	 */
	private void setComeIn() {
		// 提交课程 点数
		which_connect = 1;
		StringBuffer url = new StringBuffer();
		url.append(Public_Constant.SETVIDEOPLAYCOUNT);
		url.append("?id="+video_id);
		Http_Request_Utils request_utils = new Http_Request_Utils(this);
		request_utils.executeInstantResponse(this, this, url.toString(),
				false, which_connect);
	}

	/**
	 * Only listentime varies. For example, come_Time 1,000,000 and leave_Time 1,095,500 give
	 * 95,500 / 1000 = 95 seconds, because long division truncates. The other three parameters are
	 * fixed at 0.
	 */
	private void setListenTime() {   //提交听课时长
		leave_Time = System.currentTimeMillis();
		which_connect = 3;
		StringBuffer url = new StringBuffer();
		url.append(Public_Constant.LISTENTIME);
		url.append("?timedo=0");
		url.append("&timeline=0");
		url.append("&frequency=0");
		url.append("&listentime="+(leave_Time-come_Time)/1000);  //听课时长，以秒为单位
		Http_Request_Utils request_utils = new Http_Request_Utils(this);
		request_utils.executeInstantResponse(this, this, url.toString(),
				false, which_connect);
	}

	private void operateUserVideoStatus(String result) {
		Log.i("result=","+++"+result);
	}

	/**
	 * Converts whole seconds to HH:MM:SS. For 3725: h = 1, d = 125 / 60 = 2, m = 125 % 60 = 5,
	 * which gives "01:02:05". Hours of 100 or more print with more than two digits.
	 */
	private String getTime(int time) {
		int h = time / 3600;
		int d = (time % 3600) / 60;
		int m = (time % 3600) % 60;
		String playTime = String.format("%02d", h) + ":"
				+ String.format("%02d", d) + ":" + String.format("%02d", m);
		return playTime;

	}

	/**
	 * Built without a Looper argument, so it runs on the thread that constructs the activity,
	 * which is the UI thread. That lets player callbacks reach the views only through messages.
	 */
	protected Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG.MSG_ON_VIDEOSIZE:
				break;
			case MSG.MSG_ON_STOP:
				break;
			case MSG.MSG_ON_AUDIOLEVEL:
				break;
			case MSG.MSG_ON_INIT:
				// The seek bars use milliseconds as their scale, and the text labels use seconds.
				// For example, 3,725,000 ms becomes 3725 s, shown as "01:02:05".
				int vodDuration = msg.getData().getInt(DURATION);
                duration = msg.getData().getInt(DURATION);
				mSeekBarPlayViedo.setMax(vodDuration);
                seek_Doc.setMax(vodDuration);
				vodDuration /= 1000;
				GenseeLog.i(TAG, "MSG_ON_INIT duration = " + vodDuration);
				mAllTimeTextView.setText( getTime(vodDuration));
                tv_Doc_AllTime.setText(getTime(vodDuration));
				// The seek target is lastPostion, first taken from the "millisecond" intent extra in
				// initPlayer. That extra must be a decimal integer, because parseInt throws on null
				// or on any other text.
				mVodPlayer.seekTo(lastPostion);
				mPauseScreenplay.setImageResource(R.drawable.video_stop3x);
                img_Pause_Doc.setImageResource(R.drawable.video_stop3x);
                // The play-count request goes out only after the player has reported a successful
                // init.
                setComeIn();
				break;
			case MSG.MSG_ON_PAUSE:
				VIEDOPAUSEPALY =1;
				mPauseScreenplay.setImageResource(R.drawable.video_play3x); //切换按钮为暂停图标
                img_Pause_Doc.setImageResource(R.drawable.video_play3x);
				break;
			case MSG.MSG_ON_RESUME:
				VIEDOPAUSEPALY =0;
				mPauseScreenplay.setImageResource(R.drawable.video_stop3x);
                img_Pause_Doc.setImageResource(R.drawable.video_stop3x);
				break;

			case MSG.MSG_ON_ERROR://就是出现那个错误信息
				// onError boxes the code into obj, so the cast here always receives an Integer.
				int errCode = (Integer) msg.obj;
				switch (errCode) {
				// Drops the current player and builds a new one. initPlayer does not parse the
				// intent extra again, so lastPostion keeps the last onPosition value, and the next
				// MSG_ON_INIT seeks back to it. Codes not listed here are ignored without any
				// message.
				case 5:
					release();
					initPlayer();//重连的时候播放器会进行重连
					break;
                case 12:
                    Toast.makeText(PlayActivity.this,"听课人数已满，请稍后重试",Toast.LENGTH_SHORT).show();
                    break;
				case 1:
					Toast.makeText(getApplicationContext(), "播放失败",
							Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(getApplicationContext(), "暂停失败",
							Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(getApplicationContext(), "恢复失败",
							Toast.LENGTH_SHORT).show();
					break;
				case 4:
					Toast.makeText(getApplicationContext(), "停止失败",
							Toast.LENGTH_SHORT).show();
					break;

				}
				break;

			case MSG.MSG_ON_POSITION:
				// While a seek bar is being dragged, position ticks are dropped so the thumb is
				// not pulled back. The return also skips super.handleMessage.
				if (isTouch) { //如果在屏幕接触则不用更新时间了
					return;
				}
				// 拖动结束后的位置与播放位置一样更新进度
			case MSG.MSG_ON_SEEK:
				// Only the player's onSeek clears isTouch, because a position tick never reaches
				// this line while isTouch is true. Dragging a bar therefore blocks position
				// updates until the seek completes.
				isTouch = false;
				int anyPosition = (Integer) msg.obj;
				Log.i("播放结果","++anyPosition=" + anyPosition);
				mSeekBarPlayViedo.setProgress(anyPosition);
                seek_Doc.setProgress(anyPosition);
				// Truncates to whole seconds. For example, 61,999 ms becomes 61, shown as
				// "00:01:01".
				anyPosition /= 1000;
				mNowTimeTextview.setText(getTime(anyPosition));
                tv_Doc_NowTime.setText(getTime(anyPosition));
				break;
			case MSG.MSG_ON_PAGE:
				// The document placeholder is hidden when the first page size is reported.
				img_Doc_Default.setVisibility(View.GONE);
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window flags are set before setContentView, so the layout is inflated into a
		// full-screen window that keeps the screen on.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_play);
		// Read from this activity's own private preferences, replaced by the "millisecond" extra
		// when the first player is created, and then overwritten by every onPosition. It feeds the
		// progress posted on leaving.
		lastPostion = getPreferences(MODE_PRIVATE).getInt("lastPos", 0);
		// The detector exists before initView attaches onTouch to the video view, so no touch can
		// reach a null detector.
		mGestureDetector = new GestureDetector(new simpleGestureListener());
		spUtil = new SharePreferenceUtil(this, "user_info");
		Intent intent = getIntent();
		// These fields must be filled before initView and initPlayer run, because both read them.
		// initView calls title.length(), so the "title" extra must be present.
		title = intent.getStringExtra("title");
		video_id = intent.getStringExtra("video_id");
		speed = intent.getStringExtra("speed");  //百分比
		millisecond = intent.getStringExtra("millisecond");  //毫秒
		image_status = intent.getStringExtra("image_status");  //图片显示状态
		image_url = intent.getStringExtra("image_url");
		Log.i("初始值","+++image_status="+image_status+"+++image_url="+image_url);
		decimalFormat = new BigDecimal("0.00");
		// Start of the listening-time interval that setListenTime reports.
		come_Time = System.currentTimeMillis();
		initView();
		initPlayer();
	}

	private GestureDetector mGestureDetector;

	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		super.onSaveInstanceState(outState, outPersistentState);
		outState.putBoolean("PARAMS_VIDEO_FULLSCREEN", getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		boolean bVideoFullScreen = savedInstanceState.getBoolean("PARAMS_VIDEO_FULLSCREEN");
		Log.i("执行监听2","++"+bVideoFullScreen);
	}
	@Override
	public void onBackPressed() {
		int videoRotation = getRequestedOrientation();
		if (videoRotation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			videoNormalScreen();
		} else {
			dialogLeave();
		}
	}

	public void dialogLeave() {
		AlertDialog.Builder builder = new AlertDialog.Builder(PlayActivity.this);
		builder.setMessage("确定离开");
		builder.setTitle("提示");
		// Progress is posted before release and finish. Cancel only closes the dialog, and a touch
		// outside does not close it.
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				postLeaveTime();
				release();
				dialog.dismiss();
				finish();
			}
		});

		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}

	/**
	 * The percentage is lastPostion * 100.0 / duration, worked out in double so the int product
	 * cannot overflow. It is then rounded with setScale(2, 4), which is ROUND_HALF_UP. For
	 * example, 1234 ms of 60,000 gives 2.0566…, sent as 2.06. The millisecond parameter is sent
	 * even when speed is left out. setListenTime then sends a second request and sets
	 * which_connect to 3.
	 */
	private void postLeaveTime() {
		which_connect = 2;
		StringBuffer url = new StringBuffer();
		url.append(Public_Constant.VIDEO_SETSPEED);
		url.append("?id="+video_id);
		if (duration != 0) {
			Double modify_speed = Double.parseDouble(""+lastPostion*100.0/duration);
			big_speed = new BigDecimal(modify_speed);
			big_speed = big_speed.setScale(2, 4);
			url.append("&speed="+big_speed);
		}
		url.append("&millisecond="+lastPostion);  //毫秒数
		Utils.Log("直播详情页评论列表","+++"+big_speed+"lastPosition="+lastPostion+"duration="+duration+"url="+url.toString()+"__", PublicFinals.LOG);
		Http_Request_Utils request_utils = new Http_Request_Utils(this);
		request_utils.executeInstantResponse(this, this, url.toString(),
				false, which_connect);
		setListenTime();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			videoFullScreen();
		}else {
			videoNormalScreen();
		}
	}

	/**
	 * Shows the full title. The video side hides the document container. The document side hides
	 * the video container and view and shows both toolbars.
	 */
	private void videoFullScreen() {
		tv_Title.setText(title);
		if (!video_doc) {
			img_Full_Screen.setBackgroundResource(R.drawable.icon_switch_noralscreen);//将全屏的图片转换一下看是否是全屏
			ll_Video_Tools.setVisibility(View.VISIBLE);
			ll_Doc_Tools.setVisibility(View.GONE);
			rl_GlDoc.setVisibility(View.GONE);

		} else {
			img_Doc_Full.setBackgroundResource(R.drawable.icon_switch_noralscreen);
			ll_Video_Tools.setVisibility(View.VISIBLE);
			ll_Doc_Tools.setVisibility(View.VISIBLE);
			rl_Video_And_Title.setVisibility(View.GONE);
			mGSVideoView.setVisibility(View.GONE);
		}
	}

	/**
	 * Restores the containers that videoFullScreen hid and shortens the title to its first 15
	 * characters.
	 */
	private void videoNormalScreen() {

		if (title.length() > 15) {
			tv_Title.setText(title.substring(0, 15));
		} else {
			tv_Title.setText(title);
		}

		if (!video_doc) {
			img_Full_Screen.setBackgroundResource(R.drawable.icon_switch_fullscreen);//将全屏的图片转换一下看是否是全屏
			ll_Video_Tools.setVisibility(View.VISIBLE);
			rl_GlDoc.setVisibility(View.VISIBLE);
			ll_Doc_Tools.setVisibility(View.GONE);
		} else {
            ll_Doc_Tools.setVisibility(View.GONE);
			img_Doc_Full.setBackgroundResource(R.drawable.icon_switch_fullscreen);
			ll_Video_Tools.setVisibility(View.VISIBLE);
			rl_GxVideo.setVisibility(View.VISIBLE);
			rl_Video_And_Title.setVisibility(View.VISIBLE);
			mGSVideoView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// Both seek bars and both pause buttons share this activity as listener, so the video and
		// document toolbars drive the player the same way.
		rl_GxVideo = (RelativeLayout) findViewById(R.id.rl_gsvideo);
		rl_GlDoc = (RelativeLayout) findViewById(R.id.rl_gldoc);
		rl_Title = (RelativeLayout) findViewById(R.id.rl_title);
		mGSVideoView = (GSVideoView) findViewById(R.id.gsvideoview);
		mGSVideoView.setOnTouchListener(this);
		img_Video_Default = (ImageView) findViewById(R.id.img_vodvideo_default);
		mGlDocView = (GSDocViewGx) findViewById(R.id.playGlDocView);
        mGlDocView.showAdaptViewWidth();
		mGlDocView.setBackgroundColor(getResources().getColor(R.color.live_second));
		rl_Video_And_Title = (RelativeLayout) findViewById(R.id.rl_video_and_title);
		rl_Full_Circle = (RelativeLayout) findViewById(R.id.rl_video_full_circle);
		rl_Full_Circle.setOnClickListener(this);
        rl_Doc_Full = (RelativeLayout) findViewById(R.id.rl_doc_full_circle);
        rl_Doc_Full.setOnClickListener(this);
		tv_Title = (TextView) findViewById(R.id.title_normal);
		if (title.length() > 15) {
			tv_Title.setText(title.substring(0, 15));
		} else {
			tv_Title.setText(title);
		}
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(this);
		img_Full_Screen = (ImageView) findViewById(R.id.img_video_full_screen);
        img_Doc_Full = (ImageView) findViewById(R.id.img_doc_full_screen);
		img_Full_Screen.setBackgroundResource(R.drawable.icon_switch_fullscreen);//设置全屏的图片为放大的按钮
        img_Doc_Full.setBackgroundResource(R.drawable.icon_switch_fullscreen);
		img_Doc_Default = (ImageView) findViewById(R.id.img_voddoc_default);
		ll_Video_Tools = (LinearLayout) findViewById(R.id.ll_video_tools);
		mSeekBarPlayViedo = (SeekBar) findViewById(R.id.seekbarpalyviedo);
		mPauseScreenplay = (ImageView) findViewById(R.id.pauseresumeplay);
		mNowTimeTextview = (TextView) findViewById(R.id.palynowtime);
		mAllTimeTextView = (TextView) findViewById(R.id.palyalltime);
        ll_Doc_Tools = (LinearLayout) findViewById(R.id.ll_doc_tools);
		tv_Doc_NowTime = (TextView) findViewById(R.id.tv_palynowtime_doc);
		tv_Doc_AllTime = (TextView) findViewById(R.id.tv_playalltime_doc);
        img_Pause_Doc = (ImageView) findViewById(R.id.img_pauseresumeplay_doc);
		seek_Doc = (SeekBar) findViewById(R.id.seekbarpalyviedo_doc);
		// Loads the cover image into the video placeholder. The default drawable is shown while
		// loading and if loading fails.
		x.image().bind(img_Video_Default, image_url,new ImageOptions.Builder()
				.setRadius(DensityUtil.dip2px(5))
				.setLoadingDrawableId(R.drawable.lecture_video_default)
				.setFailureDrawableId(R.drawable.lecture_video_default)
				.setUseMemCache(true)
				.setIgnoreGif(false)
				.setCircular(false)
				.setSquare(false)
				.build());
		mSeekBarPlayViedo.setOnSeekBarChangeListener(this);
        seek_Doc.setOnSeekBarChangeListener(this);
		mPauseScreenplay.setOnClickListener(this);
        img_Pause_Doc.setOnClickListener(this);
		// Does the same toggle as the video gesture's onDown, but on rl_Doc_Full instead of
		// rl_Full_Circle, and through the same single_Tab flag.
		mGlDocView.setOnDocViewClickedListener(new OnDocViewEventListener() {

			@Override
			public boolean onSingleClicked(IGSDocView doc) {
				if (single_Tab) {
					single_Tab = false;
					rl_Title.setVisibility(View.VISIBLE);
					rl_Doc_Full.setVisibility(View.VISIBLE);
					rl_Title.setAnimation(AnimationUtil.moveToViewLocation());
					rl_Doc_Full.setAnimation(AnimationUtils.makeInAnimation( PlayActivity.this, false));
					ll_Video_Tools.setVisibility(View.VISIBLE);
					ll_Video_Tools.setAnimation(AnimationUtil.BottommoveToViewLocation());
				} else {
					single_Tab = true;
					rl_Title.setVisibility(View.GONE);
					rl_Doc_Full.setVisibility(View.GONE);
					rl_Title.setAnimation(AnimationUtil.moveToViewTop());
					rl_Doc_Full.setAnimation(AnimationUtils.makeOutAnimation(PlayActivity.this, true));
					ll_Video_Tools.setVisibility(View.GONE);
					ll_Video_Tools.setAnimation(AnimationUtil.moveToViewBottom());
				}

				return true;
			}

			@Override
			public boolean onEndHDirection(IGSDocView doc, int arg1, int arg2) {

				return false;
			}

			@Override
			public boolean onDoubleClicked(IGSDocView doc) {
				Log.i("点击有没有调用111","+++点击有没有调用");
                video_doc = true;
				int video_rotation = getRequestedOrientation();
				if (video_rotation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT && video_rotation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					video_rotation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
				} else {
					video_rotation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
				}
				setRequestedOrientation(video_rotation);
				return true;
			}
		});
	}


	/**
	 * 播放器初始化
	 */
	private void initPlayer() {
		String playParm = getVodIdOrLocalPath();
		// mVodPlayer stays null on this path. The seek handler and the play/pause clicks check
		// for that.
		if (playParm == null) {
			Toast.makeText(this, "路径不对", Toast.LENGTH_SHORT).show();
		} else {
			// Only the first call parses the millisecond extra. Later calls after error 5 keep the
			// position from the latest onPosition.
			if (!is_Start_Set) {
				is_Start_Set = true;
				lastPostion = Integer.parseInt(millisecond);
			}
			mVodPlayer = new VODPlayer();
			// Both views are attached before play() starts, so the player has its video and
			// document targets from the first frame.
			mVodPlayer.setGSVideoView(mGSVideoView);// 设置视频显示view
			mVodPlayer.setGSDocViewGx(mGlDocView);// 设置文档显示view
			mVodPlayer.play(playParm, this, "", false);
		}
	}

	/**
	 * A non-empty local path wins over the on-demand id. When both are empty it returns null.
	 */
	private String getVodIdOrLocalPath() {
		String vodId = getIntent().getStringExtra("play_param");
		String localpath = getIntent().getStringExtra("play_path");
		GenseeLog.d(TAG, "path = " + localpath + " vodId = " + vodId);
		String playParm = null;
		if (!StringUtil.isEmpty(localpath)) {
			playParm = localpath;// 如果本地存在，使用本地点播
		} else if (!StringUtil.isEmpty(vodId)) {
			playParm = vodId;// 否则使用vodId在线点播
		}
		return playParm;
	}

	/**
	 * 回调方法，点播初始化
     * @param code
	 *            返回码
	 * @param hasVideo
	 *            是否有视频 true有视频 false没有
	 * @param duration
	 *            视频总时长（毫秒）
	 * @param docs
	 *            文档列表
	 */
	@Override
	public void onInit(int code, boolean hasVideo, int duration,
					   List<DocInfo> docs) {

		// A saved position within the last second restarts from 0. For example, duration 600,000
		// and lastPostion 599,500 ≥ 599,000 give 0. The code and hasVideo arguments are not used,
		// and docs is attached but the handler never reads it.
		if (lastPostion >= (duration - 1000)) //播放完毕后的一秒
			lastPostion = 0;
		Utils.Log("点播时间打印", "lastPosition=" + lastPostion+"duration="+duration, PublicFinals.LOG);
		Message message = new Message();
		message.what = MSG.MSG_ON_INIT;
		message.obj = docs;
		Bundle bundle = new Bundle();
		bundle.putInt(DURATION, duration);
		message.setData(bundle);
		myHandler.sendMessage(message);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// release() clears mVodPlayer, so after a confirmed leave this call does nothing. Removing
		// pending messages stops queued callbacks from touching views after destroy.
		release();
		myHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 回调方法 播放停止
	 */
	@Override
	public void onPlayStop() {
		myHandler.sendMessage(myHandler
				.obtainMessage(MSG.MSG_ON_STOP, 0));
	}

    /**
     * 回调方法 位置更新，控制进度条
     */
    @Override
    public void onPosition(int pos) {
        GenseeLog.d(TAG, "onPosition pos = " + pos);
        // Stored before posting, so the field keeps tracking playback even while a drag suppresses
        // the UI update. postLeaveTime and a reconnect both use this value.
        lastPostion = pos;
        myHandler.sendMessage(myHandler.obtainMessage(
                MSG.MSG_ON_POSITION, pos));
    }

    /**
     * 视频大小更新，设置
     */
    @Override
    public void onVideoSize(int width, int heigth, int arg2) {
		myHandler.sendMessage(myHandler.obtainMessage(
				MSG.MSG_ON_VIDEOSIZE, 0));
    }

    /**
     * 设置进度条
     */
    @Override
    public void onSeek(int pos) {
		// Fires when the player finishes a seek. Its message updates both bars and clears isTouch.
		Utils.Log("打印进度条","pos="+pos+"duration="+duration, PublicFinals.LOG);
		myHandler.sendMessage(myHandler
                .obtainMessage(MSG.MSG_ON_SEEK, pos));
    }

    /**
     * 声音级别
     */
    @Override
    public void onAudioLevel(int level) {
        myHandler.sendMessage(myHandler.obtainMessage(
                MSG.MSG_ON_AUDIOLEVEL, level));
    }

    /**
     * 错误信息回调
     */
    @Override
    public void onError(int errcode) {
		Utils.Log("打印进度条222","pos="+errcode+"duration="+duration, PublicFinals.LOG);

		// The code reaches the MSG_ON_ERROR case, where 5 triggers a reconnect and 1 to 4 and 12
		// show a toast.
		myHandler.sendMessage(myHandler.obtainMessage(
                MSG.MSG_ON_ERROR, errcode));
    }

    /**
     * 暂停
     */
    @Override
    public void onPlayPause() {
        myHandler.sendMessage(myHandler.obtainMessage(
                MSG.MSG_ON_PAUSE, 0));
    }

    /**
     * 播放
     */
    @Override
    public void onPlayResume() {
        myHandler.sendMessage(myHandler.obtainMessage(
                MSG.MSG_ON_RESUME, 0));
    }

    @Override
    public void onPageSize(int page, int w, int h) {

        // Only used to hide the document placeholder once a page exists.
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_PAGE,
                page));
    }

    @Override
    public boolean onDoubleClicked(IGSDocView arg0) {
        return false;
    }

    @Override
    public boolean onEndHDirection(IGSDocView arg0, int arg1, int arg2) {
        return false;
    }

    @Override
    public boolean onSingleClicked(IGSDocView arg0) {
        return false;
    }

    /*
     * SeekBar
	 * 滚动条的OnSeekBarChangeListener接口，用来监听
	 */

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Runs for both bars and for programmatic changes as well, because fromUser is not
        // checked. Once is_Seek_Stop is set, each later progress value is written into millisecond
        // as text.
        if (is_Seek_Stop) {
            millisecond = ""+progress;
        }
		if (progress == duration) {
			is_Seek_Stop = true;
		}
    }

    /**
     * 滑动条开始被拖动时执行的操作
     */
    @Override
    public void onStartTrackingTouch(SeekBar arg0) {
        // Stops MSG_ON_POSITION from moving the bars and labels until the player reports the seek
        // with onSeek.
        isTouch = true;
    }

    /**
     * 停止拖动SeekBar时，处理的逻辑代码。
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mVodPlayer != null) {
            int pos = seekBar.getProgress();
            GenseeLog.d(TAG, "onStopTrackingTouch pos = " + pos);
            // The player seeks to the point where the thumb was released, whether or not
            // is_Seek_Stop is set.
            if (!is_Seek_Stop) {
                mVodPlayer.seekTo(pos);
            } else {
                mVodPlayer.seekTo(pos);
            }
        }
	}

	@Override
	public void onClick(View v) {     //切换文档和视频的最大和最小值
		// The orientation is read once before the switch, and both full-screen cases flip it with
		// the same portrait-to-landscape rule.
		int video_rotation = getRequestedOrientation();
		switch (v.getId()) {
			case R.id.title_rl_left_back:
				// Behaves like onBackPressed: in landscape it returns to portrait, otherwise it
				// opens the leave dialog.
				if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
					videoNormalScreen();
				} else {
					dialogLeave();
				}
				break;
			case R.id.rl_video_full_circle:
				video_doc = false;
				if (video_rotation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT && video_rotation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					video_rotation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
				} else {
					video_rotation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
				}
				setRequestedOrientation(video_rotation);
				break;
			case R.id.pauseresumeplay:
				if (mVodPlayer == null) break;
				if (VIEDOPAUSEPALY == 0) {
					mVodPlayer.pause();
				} else if (VIEDOPAUSEPALY == 1) {
					mVodPlayer.resume();
				}
				break;
			case R.id.rl_doc_full_circle:
                video_doc = true;
				if (video_rotation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT && video_rotation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					video_rotation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
				} else {
					video_rotation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
				}
				setRequestedOrientation(video_rotation);
				break;
            case R.id.img_pauseresumeplay_doc:
                if (mVodPlayer == null) break;
                if (VIEDOPAUSEPALY == 0) {
                    mVodPlayer.pause();
                } else if (VIEDOPAUSEPALY == 1) {
                    mVodPlayer.resume();
                }
                break;
		}

		if (v.getId() == R.id.pauseresumeplay) {

		} else if (v.getId() == R.id.title_rl_left_back) {

		} else if (v.getId() == R.id.rl_video_full_circle) {

		} else if (v.getId() == R.id.rl_doc_full_circle) {

		}
	}

	private void stopPlay() {
		// Stops the player only if one exists.
		if (mVodPlayer != null) {
			mVodPlayer.stop();
		}
	}

	/**
	 * stop runs before release. Both are skipped when no player was ever created. The player
	 * reference is cleared afterwards, so a second call does nothing.
	 */
	private void release() {
		stopPlay();
		if (mVodPlayer != null) {
			mVodPlayer.release();
			mVodPlayer = null;
		}
	}

	@Override
	public void onChat(List<ChatMsg> arg0) {

	}

	@Override
	public void onCaching(boolean arg0) {

	}

	@Override
	public void onVideoStart() {
		Log.i("课程开始","+++image_status="+image_status + "+++image_url="+image_url);
		// Shows the cover only when image_status is "1" and image_url is non-empty. The
		// "image_status" extra must be present, because equals is called on it.
		if(image_status.equals("1") && StringUtils.isNotEmpty(image_url)){
			img_Video_Default.setVisibility(View.VISIBLE);
		}else {
			img_Video_Default.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDocInfo(List<DocInfo> arg0) {
		// Only logs the event.
		Log.i("文档开始开始","+++2222");
	}

    @Override
    public void onChatCensor(String arg0, String arg1) {

    }

}
