/*
 * Shows one lecture's detail page and lets the user enrol in it, play it back or enter its live
 * room. onCreate binds the views and calls initData, which requests video/getVideoDetail.
 * operateLectureInfo then fills the header and the catalog list, and starts initCommentData to
 * load the comments. The buy button and catalog rows branch on pay_status. Status "0" checks
 * whether the lecture can be bought, then either enrols for free through postBuy or opens
 * Buy_Dialog. Status "1" uses video_status: "2" asks VodSite for the recorded video and opens
 * PlayActivity through mHandler, and any other value joins the live room through Player and opens
 * Modify_Live_Activity from onJoin. The join paths read the fields that initViewData copies, so
 * they depend on a loaded detail, and returning from any screen started with request code 35 or a
 * "buy_juan" broadcast reloads the whole page.
 */
package ssyx.longlive.lmk.bak;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.common.ServiceType;
import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.QAMsg;
import com.gensee.entity.RewardResult;
import com.gensee.entity.VodObject;
import com.gensee.player.OnPlayListener;
import com.gensee.player.Player;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.utils.GenseeLog;
import com.gensee.vod.VodSite;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import gensee.voddemo.PlayActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.Lecture_Comment_Adapter;
import ssyx.longlive.course.models.Lecture_Comment_Modle;
import ssyx.longlive.course.models.Lecture_List_Modle;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.Http;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.Buy_Dialog;
import ssyx.longlive.course.views.MyListView;
import ssyx.longlive.course.views.NoScorllListView;
import ssyx.longlive.lmknew.activity.Lecture_Comment_Activity;
import ssyx.longlive.lmknew.activity.Lecture_Comment_Comment_Activity;
import ssyx.longlive.lmknew.activity.Modify_Live_Activity;

/**
 * The activity is its own click listener, live-room listener and recorded-video listener, so every
 * callback below shares the fields declared here.
 */
public class Lecture_Info_Bak_Activity extends Activity implements
		View.OnClickListener, OnPlayListener, VodSite.OnVodListener {
	private TextView tv_Title, tv_Info_Title, tv_Info_Intro, tv_Info_Time_Title,
			tv_Info_Time, tv_Info_Price, tv_Unit_Price, tv_Info_Buy,
			tv_Reward, tv_Write_Comment,tv_ComeIn;
	private Button btn_Title_Share;
	private RelativeLayout rl_Title_Back;
	private ImageView img_Info_Banner, img_Info_Fold, img_List_Fold;
	private MyListView lv_Info_Comment;
	private NoScorllListView lv_Info_Catalog;

	private ProgressDialog pd_Info;

	/**
	 * Assigned only when getVideoDetail answers with status 200. The buy, comment and catalog
	 * handlers read it, so they expect the detail to have loaded first.
	 */
	private Lecture_List_Modle lecture_Info;
	/**
	 * Replaced with a new list each time comments are parsed. The item-click listener reads it by
	 * position, so it must match the adapter currently on lv_Info_Comment.
	 */
	private List<Lecture_Comment_Modle> list_Comment = new ArrayList<Lecture_Comment_Modle>();
	private List<Lecture_List_Modle> list_Catalog = new ArrayList<Lecture_List_Modle>();
	private Lecture_Comment_Adapter comment_Adapter;
	private Lecture_Catalog_Adapter catalog_Adapter;

	private ImageLoader mImageLoader;

	private CustomProgressDialog dialog_loading;

	/**
	 * intro_Fold true means the intro is expanded. list_Fold true means the catalog shows every
	 * row, and Lecture_Catalog_Adapter.getCount reads it directly.
	 */
	private boolean intro_Fold = false, list_Fold = false;

	private SharePreferenceUtil spUtil;

	/**
	 * pay_id is the "id" extra from the launching intent. It is sent as "id" to getVideoDetail and
	 * as "pay_id" to getVideoStatus and zeroVip.
	 */
	private String pay_id, title_name, btn_txt,
			has_video_status;
	/**
	 * Written on the worker thread started by postBuy and inspected on that same thread.
	 */
	private String returnStr;

	// 直播字段
	private String nickName;
	private int inviteMediaType;
	private Player mPlayer;
	/**
	 * Copies of lecture fields made by initViewData on every successful load. The recorded and
	 * live join paths build their InitParam from these copies rather than from lecture_Info.
	 */
	private String video_name, video_id, start_time, video_desc, video_status,
			domain, password, room_number, title;

	/**
	 * Created on each join attempt and dismissed by whichever arrives first: mHandler, getErrMsg,
	 * onJoin or onErr.
	 */
	private ProgressDialog pd_Dialog;

	/**
	 * initViewData sets it to the lecture's own video id. A catalog tap on a recorded lecture
	 * overwrites it with that row's id, and the value is passed to PlayActivity.
	 */
	private String catagory_or_Video_id;

	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver mReceiver_BuyJuan;
	private VodSite vodSite;
	private AlertDialog dialog;
	/**
	 * Created while the activity is constructed, so it runs on the main thread. SDK callbacks on
	 * other threads send messages here to open screens safely.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			// Every message first closes the loading dialog of the current join attempt.
			if (pd_Dialog != null) {
				pd_Dialog.dismiss();
			}
			switch (msg.what) {
			case HANDlER.SUCCESSJOIN:
				intent.setClass(Lecture_Info_Bak_Activity.this,
						Modify_Live_Activity.class);
				intent.putExtra("room_number",
						lecture_Info.getVideo_number());
				intent.putExtra("domain", lecture_Info.getDomain());
				intent.putExtra("password",
						lecture_Info.getVideo_password_3());
				intent.putExtra("nickName",
						spUtil.getData("user_nickname"));
				intent.putExtra("title", lecture_Info.getVideo_name());
				intent.putExtra("video_id", lecture_Info.getVideo_id());
				// Request code 35 makes onActivityResult reload this page when the live screen
				// returns.
				startActivityForResult(intent, 35);
				// Once the live screen has been started, the room joined by this activity's player
				// is left.
				mPlayer.leave();
				break;
			case HANDlER.SUCCESSLEAVE:
				dialog();
				break;
			case HANDlER.ON_GET_VODOBJ:
				String vodId = (String) msg.obj;
				// 用播放器页面播放点播视频
				intent = new Intent(Lecture_Info_Bak_Activity.this, PlayActivity.class);
				// Playback is keyed by catagory_or_Video_id, together with the speed and the
				// resume position in milliseconds taken from the lecture.
				intent.putExtra("play_param", catagory_or_Video_id);
				intent.putExtra("video_id", catagory_or_Video_id);
				intent.putExtra("title", lecture_Info.getVideo_name());
				intent.putExtra("speed", lecture_Info.getSpeed());
				intent.putExtra("millisecond", lecture_Info.getMillisecond());//上次观看时间
				startActivityForResult(intent, 35);
				break;
			}

			super.handleMessage(msg);
		}
	};

	/*
	 * 对话框取消时关闭页面
	 */
	private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

		public void onCancel(DialogInterface dialog) {
			finish();
		}
	};

	/**
	 * Every child screen here is started with request code 35, so returning from any of them
	 * reloads the detail, the catalog and the comments. Without a connection it only shows a
	 * toast. Other request codes are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 35:
			if (NetworkState.isNetworkConnected(Lecture_Info_Bak_Activity.this)) {
				initData();
			} else {
				Toast.makeText(Lecture_Info_Bak_Activity.this, "网络未连接，请检查网络",
						Toast.LENGTH_SHORT).show();
			}

			break;
		}
	}

	/**
	 * 释放播放器
	 */
	private void releasePlayer() {
		// mPlayer is created in onCreate. The player leaves the room before its interface is
		// released.
		if(mPlayer != null){
			mPlayer.leave();//离开
			mPlayer.release(this);//释放接口
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releasePlayer();
		// The receiver field is set once acceptBuyBroadcast has run, and is unregistered here to
		// match that registration.
		if (mReceiver_BuyJuan != null) {
			unregisterReceiver(mReceiver_BuyJuan);
		}
	}

	/**
	 * Shows the "kicked out" notice. Touching outside does not close it, and confirming closes the
	 * page with result code 10.
	 */
	private void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				Lecture_Info_Bak_Activity.this);
		builder.setMessage("你已经被踢出");
		builder.setTitle("提示");

		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
				finish();
				setResult(10);

			}


		});


		AlertDialog  alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(false);//设置点击界面不关闭
		alertDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters. spUtil must exist before initData builds its URL from the token.
		// initView must run before initData and setListener, because the response handlers and the
		// catalog listener use views found there.
		setContentView(R.layout.activity_lecture_info_bak);
		mPlayer = new Player();//初始化player
		spUtil = new SharePreferenceUtil(this, "user_info");
		mImageLoader = PublicFinals.initImageLoader(this, mImageLoader,
				"lecture_info");
		Intent intent = getIntent();
		pay_id = intent.getStringExtra("id");
		title_name = intent.getStringExtra("title_name");
		initView();
		initData();
		acceptBuyBroadcast();
		setListener();
	}

	/**
	 * 接收购买后的广播，进行数据更新
	 */
	private void acceptBuyBroadcast() {
		// Listens for the "buy_juan" action, which marks a completed purchase, so the page
		// reflects the new pay status.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("buy_juan");
		mReceiver_BuyJuan = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A receiver registered this way gets onReceive on the main thread, and run() is
				// called directly, so the reload starts there.
				Runnable updateUiRunable = new Runnable() {
					public void run() {
						spUtil = new SharePreferenceUtil(
								Lecture_Info_Bak_Activity.this, "user_info");
						initData();
					}
				};
				updateUiRunable.run();
			}
		};
		registerReceiver(mReceiver_BuyJuan, intentFilter);
	}

	/**
	 * 初始化评论数据
	 */
	private void initCommentData() {
		// Needs lecture_Info, because the request carries its id. It is called only from
		// operateLectureInfo after a successful detail load, asking for up to 100 comments.
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "video/getCommentList");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&id=" + lecture_Info.getId());
		url.append("&pagenum=100");
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		Utils.Log("直播详情页评论列表", url.toString() + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						// Parsing happens in operateLectureComment. A failed request only shows a
						// toast and leaves the old list in place.
						operateLectureComment(str);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(Lecture_Info_Bak_Activity.this,
								"网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}

				});
	}

	/**
	 * 解析评论数据
	 */
	private void operateLectureComment(String result) {
		Utils.Log("评论列表数据", "" + result, PublicFinals.LOG);
		Gson gson = new Gson();
		try {
			JSONObject jobg = new JSONObject(result);
			// Status 200 replaces list_Comment with data.comment_list and rebuilds the adapter.
			// Status 8918 shows the offline dialog. Other statuses do nothing, and malformed JSON
			// is only printed.
			if (jobg.getInt("status") == 200) {
				list_Comment = gson
						.fromJson(jobg.getJSONObject("data").getString(
								"comment_list"),
								new TypeToken<List<Lecture_Comment_Modle>>() {
								}.getType());
				setCommentAdapter();
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(Lecture_Info_Bak_Activity.this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 评论数据适配器
	 */
	private void setCommentAdapter() {
		// A new adapter is built for every load, passing the fresh list, the constant 0, the image
		// loader and the lecture's pay status.
		comment_Adapter = new Lecture_Comment_Adapter(
				Lecture_Info_Bak_Activity.this, list_Comment, 0, mImageLoader,
				lecture_Info.getPay_status());
		comment_Adapter.notifyDataSetChanged();
		lv_Info_Comment.setAdapter(comment_Adapter);
		lv_Info_Comment
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Opens the reply thread of the tapped comment, with where_comment set to
						// 1. Request code 35 reloads this page on return.
						Intent intent = new Intent();
						intent.putExtra("id", list_Comment.get(position)
								.getVideo_id());
						intent.putExtra("comment_id", list_Comment
								.get(position).getId());
						intent.putExtra("where_comment", 1);
						intent.setClass(Lecture_Info_Bak_Activity.this,
								Lecture_Comment_Comment_Activity.class);
						startActivityForResult(intent, 35);
					}
				});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The loading dialog opened here is closed either in operateLectureInfo or in onFailure.
		dialog_loading = new CustomProgressDialog(
				Lecture_Info_Bak_Activity.this, "正在加载中", R.drawable.loading);
		dialog_loading.show();
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "video/getVideoDetail");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&id=" + pay_id);
		Utils.Log("直播详情页", url.toString() + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						operateLectureInfo(str);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(Lecture_Info_Bak_Activity.this,
								"网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
						dialog_loading.dismiss();
					}

				});
	}

	/**
	 * 解析数据
	 */
	private void operateLectureInfo(String result) {
		// The dialog is closed before parsing, so it disappears whatever status comes back.
		dialog_loading.dismiss();
		Utils.Log("直播课详情页数据", "" + result, PublicFinals.LOG);
		Gson gson = new Gson();
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				lecture_Info = gson.fromJson(jobg.getJSONObject("data")
						.getString("info"), Lecture_List_Modle.class);
				initViewData();
				// contents_list is compared as a raw string: an empty array "[]" hides the whole
				// catalog section. For example, three items show the fold arrow because only two
				// fit when folded, while two items hide it.
				if (!jobg.getJSONObject("data").getJSONObject("info")
						.getString("contents_list").equals("[]")) {
					list_Catalog = gson.fromJson(jobg.getJSONObject("data")
							.getJSONObject("info").getString("contents_list"),
							new TypeToken<List<Lecture_List_Modle>>() {
							}.getType());
					setCatalogAdapter();
					ll_Catalog.setVisibility(View.VISIBLE);
					lv_Info_Catalog.setVisibility(View.VISIBLE);
					ll_Catalog_All.setVisibility(View.VISIBLE);
					if (list_Catalog.size() > 2) {
						img_List_Fold.setVisibility(View.VISIBLE);
					} else {
						img_List_Fold.setVisibility(View.GONE);
					}
				} else {
					ll_Catalog.setVisibility(View.GONE);
					lv_Info_Catalog.setVisibility(View.GONE);
					img_List_Fold.setVisibility(View.GONE);
					ll_Catalog_All.setVisibility(View.GONE);
				}
				// Comments are requested only after the detail succeeds, because their URL needs
				// lecture_Info.getId().
				initCommentData();
			} else if (jobg.getInt("status") == 500) {
				Toast.makeText(Lecture_Info_Bak_Activity.this,
						jobg.getString("message"), Toast.LENGTH_SHORT).show();
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(Lecture_Info_Bak_Activity.this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置课目录适配器
	 */
	private void setCatalogAdapter() {
		// The adapter keeps the list passed here, and getCount decides from list_Fold how many
		// rows of it are shown.
		catalog_Adapter = new Lecture_Catalog_Adapter(
				Lecture_Info_Bak_Activity.this, list_Catalog);
		catalog_Adapter.notifyDataSetChanged();
		lv_Info_Catalog.setAdapter(catalog_Adapter);
	}

	/**
	 * 课目录点击事件
	 */
	private void setListener() {
		// A catalog tap behaves like the buy button: "0" checks purchase status, and "1" opens the
		// recorded video or joins the live room. Other pay_status values do nothing.
		lv_Info_Catalog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (lecture_Info.getPay_status().equals("0")) {
					getVideoStatus();
				} else if (lecture_Info.getPay_status().equals("1")) {
					// The non-cancelable dialog from ProgressDialog.show is made cancelable and
					// given the custom pb_dialog layout. The join callbacks close it.
					pd_Dialog = ProgressDialog.show(
							Lecture_Info_Bak_Activity.this, "加载中。。。", "加载中。。。",
							true, false);// 第一次初始化加载中的画面
					pd_Dialog.setCancelable(true);
					pd_Dialog.setContentView(R.layout.pb_dialog);
					pd_Dialog.show();
					Log.i("点击跳转页面", "+++" + video_status + "room_number="
							+ room_number + "  domain=" + domain
							+ "nickName=" + nickName);
					if (video_status.equals("2")) {// 是点播
						// For recorded lectures, the tapped row's video id replaces the lecture's
						// id before the lookup, so PlayActivity opens that row.
						catagory_or_Video_id = list_Catalog.get(position).getVideo_id();
						InitParam initParam = new InitParam();
						initParam.setDomain(domain);
						// An 8-character room number such as "12345678" is sent as the room
						// number. Anything else, such as "abc123", is sent as the live id.
						if (room_number.length() == 8) {
							initParam.setNumber(room_number);
						} else {
							String liveId = room_number;
							initParam.setLiveId(liveId);
						}
						initParam.setVodPwd(password);
						initParam.setNickName(nickName);
						initParam.setServiceType(ServiceType.WEBCAST);
						
						// The listener must be set before getVodObject, which answers through
						// onVodObject or onVodErr.
						vodSite = new VodSite(Lecture_Info_Bak_Activity.this);
						vodSite.setVodListener(Lecture_Info_Bak_Activity.this);
						vodSite.getVodObject(initParam);
					} else {// 是直播
						// Unlike the buy button, a catalog tap joins a live lecture without
						// checking the ten-minute start window.
						initInitParam();
					}
				}
			}
		});
	}

	/**
	 * 设置显示数据
	 */
	private void initViewData() {
		// Resets catagory_or_Video_id to the lecture's own video id, so a catalog choice from
		// before a reload does not carry over.
		catagory_or_Video_id = lecture_Info.getVideo_id();
		nickName = spUtil.getData("user_nickname");
		video_name = lecture_Info.getVideo_name();
		start_time = lecture_Info.getStart_time();
		video_desc = lecture_Info.getVideo_desc();
		video_status = lecture_Info.getVideo_status();
		domain = lecture_Info.getDomain();
		password = lecture_Info.getVideo_password_3();
		room_number = lecture_Info.getVideo_number();
		btn_txt = lecture_Info.getBtn_txt();
		title = lecture_Info.getVideo_name();
		tv_ComeIn.setText("" + lecture_Info.getComein_tip());// 入场提示
		has_video_status = lecture_Info.getHad_pay_img();
		tv_Info_Title.setText(lecture_Info.getVideo_name());
		tv_Info_Intro.setText(lecture_Info.getVideo_desc());
		// The fold arrow appears only when the intro runs past four lines, the same limit that
		// folding restores in onClick.
		if (tv_Info_Intro.getLineCount() > 4) {
			img_Info_Fold.setVisibility(View.VISIBLE);
		} else {
			img_Info_Fold.setVisibility(View.GONE);
		}
		tv_Info_Time.setText(lecture_Info.getStart_time());
		// "1" labels the time as the start time and "2" as the duration. Other values keep the
		// layout's label.
		if (lecture_Info.getVideo_status().equals("1")) {
			tv_Info_Time_Title.setText("开课时间");
		} else if (lecture_Info.getVideo_status().equals("2")) {
			tv_Info_Time_Title.setText("课程时长");
		}
		mImageLoader.displayImage(lecture_Info.getBanner_img(),
				img_Info_Banner);
		tv_Info_Price.setText("￥" + lecture_Info.getPrice());
		tv_Unit_Price.setText("￥" + lecture_Info.getAllprice());
		// The original price is struck through next to the current price.
		tv_Unit_Price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tv_Info_Buy.setText(lecture_Info.getBtn_txt());

	}

	/**
	 * Assigned in initView. operateLectureInfo shows or hides both together with the catalog list.
	 */
	private LinearLayout ll_Catalog, ll_Catalog_All;

	/**
	 * 初始化页面控件
	 */
	private void initView() {
		tv_Title = (TextView) findViewById(R.id.title_normal);
		tv_Title.setText(title_name);
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		btn_Title_Share = (Button) findViewById(R.id.btn_title_normal_right_add);
		// The share button is hidden but still wired to onClick, which opens the share panel if it
		// is ever shown.
		btn_Title_Share.setVisibility(View.GONE);
		btn_Title_Share.setBackgroundResource(R.drawable.grzx_share);

		img_Info_Banner = (ImageView) findViewById(R.id.img_lecture_info_banner);
		tv_Info_Title = (TextView) findViewById(R.id.tv_lecture_info_title);
		tv_Info_Intro = (TextView) findViewById(R.id.tv_lecture_info_intro);
		img_Info_Fold = (ImageView) findViewById(R.id.img_lecture_info_fold);
		tv_Info_Time_Title = (TextView) findViewById(R.id.tv_lecture_info_time_title);
		tv_Info_Time = (TextView) findViewById(R.id.tv_lecture_info_time);

		lv_Info_Catalog = (NoScorllListView) findViewById(R.id.lv_lecture_info);
		img_List_Fold = (ImageView) findViewById(R.id.img_lecture_list_fold);
		lv_Info_Comment = (MyListView) findViewById(R.id.lv_lecture_comment);

		tv_Info_Price = (TextView) findViewById(R.id.tv_lecture_info_price);
		tv_Unit_Price = (TextView) findViewById(R.id.tv_lecture_info_total_price);
		tv_Info_Buy = (TextView) findViewById(R.id.tv_lecture_info_buy);
		tv_Reward = (TextView) findViewById(R.id.tv_lecture_reward);
		tv_Write_Comment = (TextView) findViewById(R.id.tv_lecture_write_comment);

		ll_Catalog = (LinearLayout) findViewById(R.id.ll_lecture_info_catalog);
		tv_ComeIn = (TextView) findViewById(R.id.tv_lecture_info_comein);
		ll_Catalog_All = (LinearLayout) findViewById(R.id.ll_catalog_all);

		img_Info_Fold.setImageResource(R.drawable.arrow_down);
		img_List_Fold.setImageResource(R.drawable.arrow_down);

		rl_Title_Back.setOnClickListener(this);
		img_Info_Fold.setOnClickListener(this);
		img_List_Fold.setOnClickListener(this);
		tv_Info_Buy.setOnClickListener(this);
		tv_Reward.setOnClickListener(this);
		tv_Write_Comment.setOnClickListener(this);
		btn_Title_Share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_title_normal_right_add:
			PublicFinals.UMengShare(this, "");
			break;
		case R.id.title_rl_left_back:
			// Result code 35 tells the caller that the user left by the back button.
			setResult(35);
			finish();
			break;
		case R.id.tv_lecture_info_buy:
			// Pay status "0" runs the purchase check. Status "1" enters the class the same way a
			// catalog tap does, but without changing catagory_or_Video_id.
			if (lecture_Info.getPay_status().equals("0")) {
				getVideoStatus();
			} else if (lecture_Info.getPay_status().equals("1")) {
				pd_Dialog = ProgressDialog.show(
						Lecture_Info_Bak_Activity.this, "加载中。。。",
						"加载中。。。", true, false);// 第一次初始化加载中的画面
				pd_Dialog.setCancelable(true);
				pd_Dialog.setContentView(R.layout.pb_dialog);
				pd_Dialog.show();
				Log.i("点击跳转页面", "+++" + video_status + "room_number="
						+ room_number + "  domain=" + domain
						+ "nickName=" + nickName);
				if (video_status.equals("2")) {// 是点播
					InitParam initParam = new InitParam();
					initParam.setDomain(domain);
					if (room_number.length() == 8) {
						initParam.setNumber(room_number);
					} else {
						String liveId = room_number;
						initParam.setLiveId(liveId);
					}
					initParam.setVodPwd(password);
					initParam.setNickName(nickName);
					initParam.setServiceType(ServiceType.WEBCAST);
					vodSite = new VodSite(this);
					// 点播要先设置监听，再传入参数获取vodId
					vodSite.setVodListener(Lecture_Info_Bak_Activity.this);
					vodSite.getVodObject(initParam);
				} else {// 是直播
					// A live lecture is entered only when start_timestamp is non-empty. The
					// timestamp is read as seconds.
					if (StringUtils.isNotEmpty(lecture_Info.getStart_timestamp())) {
						long times = Long.parseLong(lecture_Info.getStart_timestamp())-10*60;
						// Entry opens ten minutes before the start. For example, a timestamp of
						// 1000000 gives 999400, which is 999400000 ms. The user joins once the
						// current time in milliseconds is past that; otherwise the dialog closes
						// and a toast explains the rule.
						if(times*1000<System.currentTimeMillis()){
							initInitParam();
						}else{
							pd_Dialog.dismiss();
							Toast.makeText(this, "请于课程开始前10分钟进入直播间", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
			break;
		case R.id.tv_lecture_write_comment:
			Utils.Log("点击事件1", "详情页跳转", PublicFinals.LOG);
			intent.putExtra("id", lecture_Info.getId());
			intent.setClass(Lecture_Info_Bak_Activity.this,
					Lecture_Comment_Activity.class);
			startActivityForResult(intent, 35);
			break;
		case R.id.img_lecture_info_fold:
			// Toggles the intro between 200 lines, effectively unlimited, and the folded limit of
			// 4, with the arrow icon matching.
			if (!intro_Fold) {
				tv_Info_Intro.setMaxLines(200);
				img_Info_Fold.setImageResource(R.drawable.arrow_up);
				intro_Fold = true;
			} else {
				tv_Info_Intro.setMaxLines(4);
				img_Info_Fold.setImageResource(R.drawable.arrow_down);
				intro_Fold = false;
			}
			break;
		case R.id.img_lecture_list_fold:
			// Flips list_Fold and redraws the catalog. getCount then switches between two rows and
			// all rows. The arrow is visible only when a catalog of more than two items has
			// loaded, so catalog_Adapter exists here.
			if (!list_Fold) {
				img_List_Fold.setImageResource(R.drawable.arrow_up);
				list_Fold = true;
				catalog_Adapter.notifyDataSetChanged();
			} else {
				img_List_Fold.setImageResource(R.drawable.arrow_down);
				list_Fold = false;
				catalog_Adapter.notifyDataSetChanged();
			}
			break;
		case R.id.tv_lecture_reward:
			PublicFinals.UMengShare(this, "");
			break;
		default:
			break;
		}
	}

	/**
	 * 获取课程是否可以购买
	 */
	private void getVideoStatus() {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "video/getVideoStatus");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		// Purchase eligibility is asked by the intent's pay_id, not by lecture_Info's own pay id.
		url.append("&pay_id=" + pay_id);
		Utils.Log("直播详情页", url.toString() + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						operateVideoStatus(str);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(Lecture_Info_Bak_Activity.this,
								"网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}

				});
	}

	/**
	 * 视频状态标记
	 */
	private void operateVideoStatus(String result) {
		Utils.Log("是否可以购买", "" + result, PublicFinals.LOG);
		Gson gson = new Gson();
		try {
			JSONObject jobg = new JSONObject(result);
			// Status 200 means the lecture can be bought. A price of "0" or "0.00" parses to 0 and
			// enrols for free through postBuy. A price such as "9.9" opens Buy_Dialog with the
			// lecture name, pay_id and 100.
			if (jobg.getInt("status") == 200) {
				if (Double.parseDouble(lecture_Info.getPrice()) <= 0) {
					postBuy();
				} else {
					Dialog dialog = new Buy_Dialog(
							Lecture_Info_Bak_Activity.this,
							lecture_Info.getVideo_name(), pay_id, 100);
					dialog.show();
				}
			} else if (jobg.getInt("status") == 500) {
				// Status 500 shows the server's reason in an alert whose only button closes it.
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						Lecture_Info_Bak_Activity.this);
				alertDialog.setMessage(jobg.getString("message"));
				alertDialog.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}

						});
				alertDialog.show();
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(Lecture_Info_Bak_Activity.this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 0元报名
	 */
	protected void postBuy() {
		// The blocking Http.doPost runs on a new thread. Results go back through sendMessage to
		// the main-thread Handler field, which does the UI work.
		final Http http = new Http();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("cat_id", spUtil
							.getData("cat_id")));
					params.add(new BasicNameValuePair("cat_id_2", spUtil
							.getData("cat_id2")));
					params.add(new BasicNameValuePair("pay_id", pay_id));
					params.add(new BasicNameValuePair("price", lecture_Info
							.getPrice()));
					params.add(new BasicNameValuePair("module_id",
							lecture_Info.getModule_id()));
					params.add(new BasicNameValuePair("pay_id", lecture_Info
							.getPay_id()));
					params.add(new BasicNameValuePair("device", "2"));
					params.add(new BasicNameValuePair("ver", ""
							+ spUtil.getData("version")));
					params.add(new BasicNameValuePair("release", "1"));
					returnStr = http.doPost(
							PublicFinals.WEB_IP
									+ "user/zeroVip?token="
									+ spUtil.getData("user_token"),
							params);
					Utils.Log("0元参数", PublicFinals.WEB_IP
							+ "user/zeroVip?token="
							+ spUtil.getData("user_token") + "++"
							+ params, PublicFinals.LOG);
					Utils.Log("0元返回数据", "+++" + returnStr, PublicFinals.LOG);
					// The response is matched by substring, with "error" checked first. A body
					// holding both "error" and "200" counts as failure (444), and a body holding
					// neither sends nothing.
					if (returnStr.indexOf("error") > -1) {
						sendMessage(444, returnStr);
					} else if (returnStr.indexOf("200") > -1) {
						sendMessage(200, "");
					}
				} catch (ClientProtocolException e) {
					sendMessage(444, e.toString());
				} catch (IOException e) {
					sendMessage(444, e.toString());
				}
			}
		}).start();
	}

	/**
	 * Only code 200 acts here: it reloads the page so the new pay status shows, then confirms the
	 * purchase. Code 444 carries the error text in obj but triggers nothing.
	 */
	Handler Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:// 成功
				initData();
				Toast.makeText(Lecture_Info_Bak_Activity.this, "购买成功",
						Toast.LENGTH_SHORT).show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Wraps a code and text into a Message for the Handler field, so it can be called from the
	 * worker thread.
	 */
	private void sendMessage(int code, String str) {
		Message mes = new Message();
		mes.what = code;
		mes.obj = str;
		Handler.sendMessage(mes);
	}

	/**
	 * 课目录适配器
	 */
	public class Lecture_Catalog_Adapter extends BaseAdapter {
		private Activity activity;
		private List<Lecture_List_Modle> topicList;
		private ViewHolder holder;

		/**
		 * Keeps the list given here. operateLectureInfo passes a newly parsed list with a new
		 * adapter on each load.
		 */
		public Lecture_Catalog_Adapter(Activity activity,
				List<Lecture_List_Modle> topicList) {
			this.activity = activity;
			this.topicList = topicList;
		}

		/**
		 * 列表折叠时最多显示两项，展开时显示全部
		 */
		@Override
		public int getCount() {
			int count = 0;
			// Folded: five items show 2 rows and one item shows 1. Expanded: five items show all
			// 5.
			if (!list_Fold) {
				if (topicList.size() <= 2) {
					count = topicList.size();
				} else {
					count = 2;
				}
			} else {
				count = topicList.size();
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the item. The click listener reads list_Catalog by
			// position directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			// A new row is inflated only when there is no view to reuse. Reused rows get their
			// holder back from the tag, which avoids repeated findViewById calls.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_lecture_catalog,
						null);
				convertView.setTag(holder);
				holder.tv_Title = (TextView) convertView
						.findViewById(R.id.tv_lecture_catalog_title);
				holder.tv_Time = (TextView) convertView
						.findViewById(R.id.tv_lecture_catalog_time);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Each row shows the entry's video name and its start_time field.
			holder.tv_Title.setText(topicList.get(position).getVideo_name());
			holder.tv_Time.setText(topicList.get(position).getStart_time());
			return convertView;
		}

		/**
		 * Holds a row's two text views between reuses, attached to the row view as its tag.
		 */
		public final class ViewHolder {
			public TextView tv_Title, tv_Time;
		}
	}

	/**
	 * Message codes for mHandler. Of these, handleMessage reacts only to SUCCESSJOIN, SUCCESSLEAVE
	 * and ON_GET_VODOBJ.
	 */
	interface HANDlER {
		public static final int USERINCREASE = 1;// 用户加入
		public static final int USERDECREASE = 2;// 用户加退出
		public static final int USERUPDATE = 3;//用户更新
		public static final int SUCCESSJOIN = 4;//成功加入
		public static final int SUCCESSLEAVE = 5;//成功离开
		public static final int CACHING = 6;//开始缓存
		public static final int CACHING_END = 7;//缓存结束
		public static final int RECONNECTING = 8;//正在重连

		/**
		 * Set to 100, away from the join codes 1 to 8, so a recorded-video message cannot be
		 * mistaken for a room event.
		 */
		public static final int ON_GET_VODOBJ = 100;// 点播获取VODOBJ

	}

	/*
	 * 出现错误的回调
	 */
	@Override
	public void onVodErr(final int errCode) {
		// The code is translated on the UI thread, and getErrMsg also closes the loading dialog. A
		// listed code such as -104 shows a toast, while an unlisted code gives "" and shows
		// nothing.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				String errMsg = getErrMsg(errCode);
				if (!"".equals(errMsg)) {
					Toast.makeText(Lecture_Info_Bak_Activity.this, errMsg,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/*
	 * 获取点播详情回调
	 */
	@Override
	public void onVodDetail(VodObject vodObj) {
		// Only logs the object. The read values are not passed on.
		GenseeLog.d("点播详情", "onVodDetail " + vodObj);
		if (vodObj != null) {
			int durtion = vodObj.getDuration();
			long endtime = vodObj.getEndTime();
			long starttime = vodObj.getStartTime();
			long storage = vodObj.getStorage();
		}
	}

	/*
	 * 聊天回调(点播)
	 * @see com.gensee.vod.VodSite.OnVodListener#onChatHistory(java.lang.String,
	 * java.util.List, int, boolean)
	 */
	@Override
	public void onChatHistory(String vodId, List<ChatMsg> list, int pageIndex,
			boolean more) {
		GenseeLog.d("点播聊天历史", "onChatHistory vodId = " + vodId + " " + list);
	}

	/*
	 * 问答回调(点播)
	 * @see
	 * com.gensee.vod.VodSite.OnVodListener#onQaHistory(java.lang.String,
	 * java.util.List, int, boolean)
	 */
	@Override
	public void onQaHistory(String vodId, List<QAMsg> list, int pageIndex,
			boolean more) {
		GenseeLog.d("点播聊天历史", "onQaHistory vodId = " + vodId + " " + list);
	}

	/*
	 * 获取VOD的回调
	 * @see com.gensee.vod.VodSite.OnVodListener#onVodObject(java.lang.String)
	 */
	@Override
	public void onVodObject(String vodId) {
		// Called by VodSite once the recorded video is found. The id goes to mHandler so
		// PlayActivity starts on the main thread.
		GenseeLog.d("点播发送", "onVodObject vodId = " + vodId);
		mHandler.sendMessage(mHandler.obtainMessage(HANDlER.ON_GET_VODOBJ, vodId));
	}
	/*
	 * 点播的错误信息码
	 */
	private String getErrMsg(int errCode) {
		// Closes the join dialog as a side effect, so every recorded-video error ends the loading
		// state. Codes not listed return "".
		String errMsg = "";
		if (pd_Dialog != null) {
			pd_Dialog.dismiss();
		}
		switch (errCode) {
		case -107:
			errMsg = "请检查参数";
			break;
		case -106:
			errMsg = "请检查填写的serviceType";
			break;
		case -105:
			errMsg = "数据过期";
			break;
		case -104:
			errMsg = "无网络请检查网络连接";
			break;
		case -103:
			errMsg = "站点不可用";
			break;
		case -101:
			errMsg = "超时";
			break;
		case -100:
			errMsg = "domain 不正确";
			break;

		case -201:
			errMsg = "请先调用getVodObject";
			break;
		case 14:
			errMsg = "调用getVodObject失败";
			break;
		case 15:
			errMsg = "点播编号不存在或点播不存在";
			break;
		case 16:
			errMsg = "点播密码错误";
			break;
		case 17:
			errMsg = "登录帐号或登录密码错误";
			break;
		case 18:
			errMsg = "不支持移动设备";
			break;
		}
		return errMsg;
	}
	// 以下用于直播

	/**
	 * 直播初始化
	 */
	private void initInitParam() {
		// Domain, password and nickname must all be non-empty, or a toast is shown and no join
		// happens.
		if (!"".equals(domain) && !"".equals(password) && !"".equals(nickName)) {
			InitParam initParam = new InitParam();
			initParam.setDomain(domain);
			// Stricter than the recorded-video path: the room number must be 8 characters and
			// parse as a long. For example, "12345678" is used as the number, while "1234567a" is
			// used as the live id.
			if (room_number.length() == 8 && isNumber(room_number)) {
				initParam.setNumber(room_number);
			} else {
				String liveId = room_number;
				initParam.setLiveId(liveId);
			}
			initParam.setNickName(nickName);
			// The live room takes video_password_3 as its join password, while the recorded-video
			// path sends the same value as the playback password.
			initParam.setJoinPwd(password);
			initParam.setServiceType(ServiceType.WEBCAST);
			initPlayer(initParam);
		} else {
			toastMsg("域名/编号/昵称 都不能为空");
		}
	}

	/**
	 * 初始化播放器
	 * 
	 * @param initParam
	 *            初始化参数
	 */
	private void initPlayer(InitParam initParam) {
		Log.i("直播课程", "domain=" + domain
				+ "+++nickName=" + nickName + "+++roomnumber=" + room_number);
		Log.i("直播课程参数-----", "+++" + initParam);
		// Joins with the application context. The outcome arrives through onJoin or onErr on this
		// listener.
		mPlayer.join(this.getApplicationContext(), initParam, this);
	}

	/**
	 * 判断字符串是否为数字
	 * 
	 * @param number
	 *            待验证的字符串
	 * @return
	 */
	private boolean isNumber(String number) {
		// Accepts anything Long.parseLong accepts. For example, "00001234" and "-1234567" pass,
		// while "1234 567" fails and its exception is printed.
		boolean ret = true;
		try {
			Long.parseLong(number);
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	@Override
	public void onAudioLevel(int level) {

	}

	/*
	 * 加入直播间的结果
	 * 
	 * @see com.gensee.player.OnPlayListener#onJoin(int)
	 */
	@Override
	public void onJoin(int result) {
		// Closes the loading dialog and toasts a text for each result code. Only 6 (joined) goes
		// on to open the live screen through SUCCESSJOIN. For example, 12 toasts that the room is
		// full, and an unknown 99 toasts the raw code.
		Log.i("直播返回结果", "+++" + result);
		String msg = "";
		if (pd_Dialog != null) {
			pd_Dialog.dismiss();
		}
		switch (result) {
		case 6:
			msg = "加入成功";
			mHandler.sendEmptyMessage(HANDlER.SUCCESSJOIN);
			break;
		case 7:
			msg = "正在加入";
			break;
		case 8:
			msg = "连接失败";
			break;
		case 10:
			msg = "连接服务器失败";
			break;
		case 11:
			msg = "直播还未开始";
			break;
		case 12:
			msg = "人数已满";
			break;
		default:
			msg = "加入返回错误" + result;
		}
		toastMsg(msg);

	}

	/**
	 * Left empty: this page ignores publishing state. The live screen it opens handles the room
	 * itself.
	 */
	@Override
	public void onPublish(boolean isPublishing) {

	}

	/*
	 * 用户加入的回调
	 * 
	 * @see com.gensee.player.OnPlayListener#onUserJoin(com.gensee.routine.
	 * UserInfo)
	 */
	@Override
	public void onUserJoin(UserInfo userInfo) {
	}

	@Override
	public void onLeave(int reason) {

	}

	/*
	 * 用户离开的回调
	 * 
	 * @see com.gensee.player.OnPlayListener#onUserLeave(com.gensee.routine.
	 * UserInfo)
	 */
	@Override
	public void onUserLeave(UserInfo userInfo) {
	}

	/*
	 * 用户更新
	 * 
	 * @see com.gensee.player.OnPlayListener#onUserUpdate(com.gensee.routine.
	 * UserInfo)
	 */
	@Override
	public void onUserUpdate(UserInfo userInfo) {
	}

	/*
	 * 人数
	 * 
	 * @see com.gensee.player.OnPlayListener#onRosterTotal(int)
	 */
	@Override
	public void onRosterTotal(int total) {
	}

	@Override
	public void onCaching(boolean isCaching) {
	}
	/*
	 * 错误回调
	 * 
	 * @see com.gensee.player.OnPlayListener#onErr(int)
	 */
	@Override
	public void onErr(int errCode) {
		// Closes the loading dialog whatever the code is. Positive codes cover password and site
		// problems, negative codes cover connection and parameter problems, and any other code is
		// shown raw.
		if (pd_Dialog != null) {
			pd_Dialog.dismiss();
		}
		String msg;
		switch (errCode) {
		case 4:
			msg = "口令错误";
			break;
		case 5:
			msg = "站点登录帐号或登录密码错误";
			break;
		case 0:
			msg = "编号不存在";
			break;

		//以下 字段  为直播错误编号    
		case -107:
			msg = "initparam参数不全";
			break;
		case -108:
			msg = "第三方认证失败";
			break;
		case -101:
			msg = "请求超时，稍后重试";
			break;
		case -100:
			msg = "域名domain不正确";
			break;
		case -103:
			msg = "站点不可用，请联系客服或相关人员";
			break;
		case -104:
			msg = "网络不可用，请检查网络连接正常后再试";
			break;
		case -106:
			msg = "service  错误，请确认是webcast还是training";
			break;
		default:
			msg = "错误：errCode = " + errCode;
			break;
		}
		if (msg != null) {
			toastMsg(msg);
		}
	}

	@Override
	public void onReconnecting() {
	}

	@Override
	public void onVideoBegin() {
	}

	@Override
	public void onVideoEnd() {
	}

	@Override
	public void onVideoSize(int width, int height, boolean isAs) {
	}

	@Override
	public void onDocSwitch(int docType, String docName) {
	}

	@Override
	public void onSubject(String subject) {
	}

	@Override
	public void onPageSize(int pos, int width, int height) {
	}

	@Override
	public void onVideoDataNotify() {
	}

	@Override
	public void onPublicMsg(BroadCastMsg broadCastMsg) {
	}

	@Override
	public void onLiveText(String language, String text) {
	}

	@Override
	public void onRollcall(final int timeOut) {
		// The countdown runs on mHandler, one tick per second. The same Runnable instance reposts
		// itself, so removeCallbacks(this) can cancel it.
		mHandler.post(new Runnable() {

			private int itimeOut;
			private AlertDialog dialog = null;

			private void rollcallAck(final boolean isAccept) {
				// Cancels the pending tick, so a tap on sign-in stops the countdown before it can
				// send a second, negative reply.
				mHandler.removeCallbacks(this);
				mPlayer.rollCallAck(isAccept, new OnTaskRet() {
					@Override
					public void onTaskRet(boolean ret, int id, String info) {
						// The SDK result decides the toast. If the call failed the toast says it
						// failed; otherwise it says whether this was a sign-in or a decline.
						toastMsg(ret ? isAccept ? "本次签到成功" : "您本次未签到"
								: "操作失败");
					}
				});
			}

			@Override
			public void run() {
				// The dialog is built and shown only on the first tick. Later ticks just update
				// its message.
				if (dialog == null) {
					itimeOut = timeOut;
					dialog = new AlertDialog.Builder(
							Lecture_Info_Bak_Activity.this)
							.setMessage("")
							.setPositiveButton("签到",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											rollcallAck(true);
										}
									}).setCancelable(false).create();
					dialog.show();

				}
				dialog.setMessage("点名倒计时剩余秒数：" + itimeOut);
				// With a timeOut of 3, the dialog shows 3, 2, 1 and 0 across four ticks. After the
				// fourth tick the counter is -1, so the dialog closes and a decline is sent.
				itimeOut--;
				if (itimeOut < 0) {
					dialog.dismiss();
					rollcallAck(false);
				} else {
					mHandler.postDelayed(this, 1000);
				}
			}
		});
	}

	@Override
	public void onLottery(int cmd, String info) {

	}

	@Override
	public void onFileShare(int cmd, String fileName, String fileUrl) {

	}

	@Override
	public void onFileShareDl(int ret, String fileUrl, String fileName) {

	}

	@Override
	public void onInvite(final int type, final boolean isOpen) {
		Log.i("邀请语音111", "+++执行没" + isOpen);
		// The invitation is handled on the UI thread, because postInvite builds and shows a
		// dialog.
		runOnUiThread(new Runnable() {
	@Override
	public void run() {
		postInvite(type, isOpen);
	}
	});

	}

	private void postInvite(int type, boolean isOpen) {
		Log.i("邀请语音222", "+++执行没" + isOpen);
		// An opening invitation shows one reused dialog naming the media: 1 means audio, 2 means
		// video and any other type means both. A closing invitation hides the dialog if it is
		// showing and answers with a refusal.
		if (isOpen) {
			inviteMediaType = type;
			String mediaString;
			switch (inviteMediaType) {
			case 1:
			mediaString = "音频";
			break;
			case 2:
			mediaString = "视频";
			break;
			default:
			mediaString = "音视频";
			break;
			}
			if (null == dialog) {
			dialog = new AlertDialog.Builder(this)
			.setPositiveButton("接受",
			new DialogInterface.OnClickListener() {
			@Override
			public void onClick(
			DialogInterface dialog,
			int which) {
				accept(true);
			}
			})
			.setNegativeButton("拒绝",
			new DialogInterface.OnClickListener() {
			@Override
			public void onClick(
			DialogInterface dialog,
			int which) {
				accept(false);
			}
			}).create();
			}
			// The message is set on every invitation, so the reused dialog always names the latest
			// media type.
			dialog.setMessage("老师邀请你打开" + mediaString);
			dialog.show();
			} else {
			if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
			}
			accept(false);
			}
		}

	/**
	 * 同意或者拒绝主持人的邀请语音
	 * 
	 * @param accept
	 *            true 接受
	 */
	private void accept(boolean accept) {
		// Accepting opens the microphone and refusing closes it. No completion callback is passed.
		mPlayer.openMic(this, accept, null);

	}
	
	@Override
	public void onMicNotify(int notify) {

	}

	@Override
	public void onCameraNotify(int notify) {

	}

	@Override
	public void onScreenStatus(boolean isAs) {

	}

	@Override
	public void onModuleFocus(int focus) {

	}

	@Override
	public void onIdcList(List<PingEntity> idcList) {

	}

	@Override
	public void onThirdVote(String url) {

	}

	@Override
	public void onRewordEnable(boolean isEnable, boolean isEnable2) {

	}

	@Override
	public void onRedBagTip(RewardResult rewardResult) {

	}

	@Override
	public void onGotoPay(PayInfo payInfo) {

	}

	@Override
	public void onGetUserInfo(UserInfo[] userInfos) {

	}

	/**
	 * 直播房间信息回调
	 * 
	 * @param liveInfo
	 *            直播间信息
	 */
	@Override
	public void onLiveInfo(LiveInfo liveInfo) {
	}

	/**
	 * 在UI线程弹出toast提示
	 * 
	 * @param msg
	 */
	private void toastMsg(final String msg) {
		// Null messages are dropped. The toast is posted to the UI thread, so SDK callbacks on any
		// thread can call this. It uses the application context so it can outlive the page.
		if (null != msg) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
							.show();
				}
			});
		}
	}
}
