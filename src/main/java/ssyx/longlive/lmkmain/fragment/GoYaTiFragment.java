/*
 * A fragment screen titled "我要押题" that shows one of two button panels, picked by the stored user
 * level, and routes each row tap to a new activity or to a broadcast. onAttach registers two
 * broadcast receivers on the host activity. Each receiver re-reads the "user_info" preferences and
 * calls checkView to switch panels. They are unregistered in onDestroy. onCreateView builds the
 * preferences wrapper, loads the avatar and looks up both panels before calling checkView, which
 * reads all three. The avatar helpers reuse a cached file on external storage, or download it and
 * then decode it into a rounded bitmap.
 */
package ssyx.longlive.lmkmain.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.ImageUtils;
import ssyx.longlive.course.util.LoggerUtils;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.RoundImageView;
import ssyx.longlive.lmknew.activity.PersonalYaActivity;
import ssyx.longlive.lmknew.activity.QuicklyMingShiActivity;
import ssyx.longlive.lmknew.activity.TakePhotoActivity;
import ssyx.longlive.lmknew.activity.TeacherIdentityActivity;
import ssyx.longlive.lmknew.activity.ZhenTi_Juan_Activity;

/**
 * 我要押题实现
 * 
 */
public class GoYaTiFragment extends Fragment implements View.OnClickListener {
	private TextView tvTitle;
	private RoundImageView imgLeftDraw;
	private ImageLoader mImageLoader;
	private Button btnTitleBack;
	/**
	 * Preferences wrapper over "user_info". It is created in onCreateView and rebuilt by each
	 * receiver before checkView reads "user_level" from it.
	 */
	private SharePreferenceUtil spUtil;
	private RelativeLayout rl_Yati_Mingshi;
	private RelativeLayout rl_Yati_Pass;
	private RelativeLayout rl_Yati_Become;
	private RelativeLayout rl_Yati_Bangdan;
	private RelativeLayout rl_Yati_Photo;
	private RelativeLayout rl_Yati_Myya;
	/**
	 * rl_MingShi and rl_Normal are the two alternative panels; checkView always leaves exactly one
	 * of them visible.
	 */
	private LinearLayout rl_MingShi;
	private LinearLayout rl_Normal;
	private TextView tvMingShi;
	private TextView tvThrough;
	private TextView tvBecome;
	private TextView tvGoYa;
	private TextView tvMyYa;
	private TextView tvPhoto;

	/**
	 * Kept as a field so onDestroy can unregister it; it listens for "quickly_mingshi".
	 */
	private BroadcastReceiver mReceiver_ChangeCategory;

	/**
	 * Kept as a field so onDestroy can unregister it; it listens for "action_category_change".
	 */
	private BroadcastReceiver mReceiver_QuicklyMingshi;

	/**
	 * Both receivers are registered on the host activity, so they stay bound to that activity
	 * until onDestroy removes them.
	 */
	@Override
	public void onAttach(Activity activity) {
		// 广播，立即成为名师，后成为名师
		quickMingshi(activity);
		// 广播，如果系统判断已成为名师
		noticeOccupation(activity);
		super.onAttach(activity);
	}

	/**
	 * 后成为名师
	 * 
	 * @param activity
	 */
	private void quickMingshi(final Activity activity) {
		// The filter matches only the action "quickly_mingshi"; no extras of the intent are read.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("quickly_mingshi");
		mReceiver_ChangeCategory = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The runnable is called directly with run(), not posted, so it runs on the thread
				// delivering onReceive. That is the main thread for a receiver registered without
				// a handler, which allows the view changes in checkView.
				Runnable updateUiRunable = new Runnable() {
					@Override
					public void run() {
						// The preferences wrapper is rebuilt from the captured activity before
						// checkView reads the level.
						spUtil = new SharePreferenceUtil(activity, "user_info");
						checkView();
					}
				};
				updateUiRunable.run();
				Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执行了吗");
			}
		};
		activity.registerReceiver(mReceiver_ChangeCategory, intentFilter);
	}

	/**
	 * 如果系统判断已成为名师
	 * 
	 * @param activity
	 */
	private void noticeOccupation(final Activity activity) {
		IntentFilter intentFilter = new IntentFilter();
		// This filter matches only "action_category_change"; the handler then runs the same
		// refresh as the other receiver.
		intentFilter.addAction("action_category_change");
		mReceiver_QuicklyMingshi = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaayyyyy", "执行了吗");
				Runnable updateUiRunable = new Runnable() {
					@Override
					public void run() {
						spUtil = new SharePreferenceUtil(activity, "user_info");
						checkView();
					}
				};
				updateUiRunable.run();
				Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执行了吗");

			}
		};
		activity.registerReceiver(mReceiver_QuicklyMingshi, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each guard skips a receiver field that is still null, that is, one onAttach never set.
		if (mReceiver_ChangeCategory != null) {
			// Unregisters from the same activity that registered the receiver in onAttach.
			getActivity().unregisterReceiver(mReceiver_ChangeCategory);
		}
		if (mReceiver_QuicklyMingshi != null) {
			getActivity().unregisterReceiver(mReceiver_QuicklyMingshi);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Created here, before checkView at the end of this method, which reads it.
		spUtil = new SharePreferenceUtil(getActivity(), "user_info");
		// Passes in the current loader field with the tag "yati" and keeps the loader that comes
		// back for the avatar display.
		mImageLoader = PublicFinals.initImageLoader(getActivity(), mImageLoader, "yati");
		View apply_mingshi = inflater.inflate(R.layout.fragment_center, null);
		tvTitle = (TextView) apply_mingshi.findViewById(R.id.title_normal);
		tvTitle.setText("我要押题");
		btnTitleBack = (Button) apply_mingshi.findViewById(R.id.title_left_btn_normal);
		btnTitleBack.setVisibility(View.GONE);
		imgLeftDraw = (RoundImageView) apply_mingshi.findViewById(R.id.title_left_drawlayout);
		imgLeftDraw.setVisibility(View.VISIBLE);
		// The avatar URL comes from the "user_avatar" preference.
		mImageLoader.displayImage(spUtil.getData("user_avatar"), imgLeftDraw);
		imgLeftDraw.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A broadcast with only the action "action_left_layout" and no extras, sent when
				// the round avatar is tapped.
				Intent notify_change = new Intent();
				notify_change.setAction("action_left_layout");
				getActivity().sendBroadcast(notify_change);
			}
		});

		// Both panels must be looked up before checkView runs below; it switches their visibility.
		rl_Normal = (LinearLayout) apply_mingshi.findViewById(R.id.ll_yati_normal);
		rl_MingShi = (LinearLayout) apply_mingshi.findViewById(R.id.ll_yati_mingshi);

		rl_Yati_Mingshi = (RelativeLayout) apply_mingshi.findViewById(R.id.rl_yati_mingshi);
		rl_Yati_Pass = (RelativeLayout) apply_mingshi.findViewById(R.id.rl_yati_pass);
		rl_Yati_Become = (RelativeLayout) apply_mingshi.findViewById(R.id.rl_yati_become);
		rl_Yati_Bangdan = (RelativeLayout) apply_mingshi.findViewById(R.id.rl_yati_go_ya);
		rl_Yati_Photo = (RelativeLayout) apply_mingshi.findViewById(R.id.rl_yati_photo);
		rl_Yati_Myya = (RelativeLayout) apply_mingshi.findViewById(R.id.rl_yati_my_ya);
		rl_Yati_Mingshi.setOnClickListener(this);
		rl_Yati_Pass.setOnClickListener(this);
		rl_Yati_Become.setOnClickListener(this);
		rl_Yati_Bangdan.setOnClickListener(this);
		rl_Yati_Photo.setOnClickListener(this);
		rl_Yati_Myya.setOnClickListener(this);
		// Sets the first panel choice from the stored level.
		checkView();
		return apply_mingshi;
	}

	/**
	 * 判断用户显示界面
	 */
	private void checkView() {
		// Exact string match. For example, "5" shows rl_MingShi and hides rl_Normal, while "4" or
		// any other value shows rl_Normal.
		if (spUtil.getData("user_level").equals("5")) {
			rl_Normal.setVisibility(View.GONE);
			rl_MingShi.setVisibility(View.VISIBLE);
		} else {
			rl_Normal.setVisibility(View.VISIBLE);
			rl_MingShi.setVisibility(View.GONE);
		}
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		// rl_yati_mingshi and rl_yati_pass both open TeacherIdentityActivity. rl_yati_go_ya sends
		// a broadcast instead of starting an activity. Any other id does nothing.
		switch (v.getId()) {
		case R.id.rl_yati_mingshi:
			intent.setClass(getActivity(), TeacherIdentityActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_yati_pass:
			intent.setClass(getActivity(), TeacherIdentityActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_yati_become:
			intent.setClass(getActivity(), QuicklyMingShiActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_yati_go_ya:
			sendHomeBroad();
			break;
		case R.id.rl_yati_photo:
			intent.setClass(getActivity(), TakePhotoActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_yati_my_ya:
			intent.setClass(getActivity(), PersonalYaActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 去榜单
	 */
	private void sendHomeBroad() {
		Intent notify_change = new Intent();
		// A broadcast with only the action "gobangdan_from_yati", without extras.
		notify_change.setAction("gobangdan_from_yati");
		getActivity().sendBroadcast(notify_change);
	}

	private void jumpActivity() {
		Intent intent = new Intent(getActivity(), ZhenTi_Juan_Activity.class);
		// Passes the integer extra "first" with the value 11.
		intent.putExtra("first", 11);
		startActivity(intent);
	}

	/** 存放文件的路径 */
	private String imageFile;
	private HttpUtils httpDown;

	/**
	 * 判断是否有头像文件
	 */
	@SuppressWarnings("deprecation")
	private void isFileTouXiang() {
		String imageURL = spUtil.getData("user_avatar");
		// Fixed path: the external storage root plus "/m/avatar.jpg". If a file already exists
		// there, it is shown as is and never downloaded again.
		imageFile = Environment.getExternalStorageDirectory().getPath() + "/m/avatar.jpg";
		File file = new File(imageFile);
		if (file.exists()) {
			showTouXiang(imageFile);
		} else {
			// If no local file exists, it is downloaded to the same path and shown once the
			// download succeeds.
			downTouXiang(imageURL, imageFile);
		}
	}

	/**
	 * 设置头像
	 * 
	 * @param imageFile
	 */
	private void showTouXiang(String imageFile) {
		BitmapUtils mBitmapUtils = new BitmapUtils(getActivity());
		File file = new File(imageFile);
		try {
			// Checked again because this method is also called from the download callback.
			if (file.exists()) {
				File headSmall = new File("/m/sity.jpg");
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// Decodes with default options, rounds the corners and sets the result on the
				// title avatar. Any exception is only logged.
				Bitmap touround = ImageUtils.getRoundedCornerBitmap(BitmapFactory.decodeFile(imageFile, opts));
				imgLeftDraw.setImageBitmap(touround);
			}
		} catch (Exception ex) {
			LoggerUtils.logError("处理头像失败", ex);
		}
	}

	/**
	 * 下载头像
	 * 
	 * @param imageURL
	 * @param imageFile
	 */
	private void downTouXiang(String imageURL, final String imageFile) {
		httpDown = new HttpUtils();
		// Downloads imageURL to imageFile; on success the avatar is decoded from that same path.
		httpDown.download(imageURL, imageFile, true, true, new RequestCallBack<File>() {
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				Utils.Log("下载头像返回", responseInfo.result + "_", PublicFinals.LOG);
				showTouXiang(imageFile);
			}

			// A failed download is ignored, so the avatar keeps whatever the image loader
			// displayed.
			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}

}
