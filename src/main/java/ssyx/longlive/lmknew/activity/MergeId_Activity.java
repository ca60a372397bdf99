/*
 * Shows two accounts returned by an earlier server call and lets the user pick which one keeps its
 * data before merging them. onCreate reads the intent extras, initView binds the views, and
 * operateData parses the JSON passed as "result" to fill both panels and preselect one. The merge
 * button stores uid and union_uid, then postMergeData calls bind/chooseUid, and operateMergeData
 * handles the reply. When the first panel was chosen, addSP saves the returned login profile,
 * starts a badge-count request and finishes with result 33. The title back area and the back key
 * clear the stored login keys, open LoginActivity and broadcast finish_main_activity.
 */
package ssyx.longlive.lmknew.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Little_Red_Modify_Modle;
import ssyx.longlive.course.models.LoginOpt_Modle;
import ssyx.longlive.course.models.MergeData;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.RoundImageView;

@SuppressWarnings("deprecation")
public class MergeId_Activity extends Activity implements View.OnClickListener {
	private RelativeLayout rl_Title_Back;
	private TextView tv_Title;
	private LinearLayout ll_Tel;
	private LinearLayout ll_Third;
	private RadioButton rb_Tel;
	private RadioButton rb_Third;
	private RoundImageView img_Tel_Avatar;
	private RoundImageView img_Third_Avatar;
	private TextView tv_Tel_NickName;
	private TextView tv_Tel_Number;
	private TextView tv_Third_NickName;
	private TextView tv_Third_Number;
	private TextView tv_Tip;
	private Button btn_Merge_Data;
	/**
	 * Raw JSON text from the "result" intent extra, parsed once by operateData.
	 */
	private String result;
	/**
	 * First account from data.user1, shown in the tel panel; null hides that panel and blocks
	 * merging while the tel radio is checked.
	 */
	private MergeData User1;
	/**
	 * Second account from data.user2; its uid is always sent as uid, so the merge button does
	 * nothing while this is null.
	 */
	private MergeData User2;
	private ImageLoader mImageLoader;
	/**
	 * Count of the first account; stays 0 when User1 is null, which decides the default radio
	 * choice.
	 */
	private int count1;
	private int count2;
	private SharePreferenceUtil spUtil;
	/**
	 * Set only in onClick just before postMergeData, which puts both values into the request URL.
	 */
	private String uid;
	private String union_uid;
	private String tel;
	private String save_from;
	private CustomProgressDialog dialog_loading;
	private String returnStr;
	/**
	 * The "version" preference read in onCreate and sent as ver in the merge request.
	 */
	private String mvc;
	/**
	 * From the "first" intent extra; when true, addSP opens RegistComplete_Activity before this
	 * screen finishes.
	 */
	private boolean first=false;
	@SuppressLint("HandlerLeak")
	Handler Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merge_id);
		spUtil = new SharePreferenceUtil(this, "user_info");
		mImageLoader = PublicFinals.initImageLoader(this, mImageLoader,"merger_avatar");
		// Sets play_switch to 1 when it reads 0; any other value is left as it is.
		if (spUtil.getDataInt(spUtil.play_switch)==0) {
			spUtil.addIntData(spUtil.play_switch, 1);
		}
		Intent intent = getIntent();
		first = intent.getBooleanExtra("first", false);
		result = intent.getStringExtra("result");
		tel = intent.getStringExtra("tel");
		mvc = spUtil.getData("version");
		Utils.Log_i(PublicFinals.LOG, "mvc", "+++"+mvc);
		// initView must run before operateData, because operateData writes into the views that
		// initView looks up.
		initView();
		operateData();
	}
	/**
	 * Stores the login profile returned by a successful merge, then starts the badge request,
	 * notifies category listeners, and finishes with result 33. Some keys are removed before they
	 * are rewritten, and others are simply overwritten.
	 */
	protected void addSP(LoginOpt_Modle rm) {
		spUtil = new SharePreferenceUtil(
				getApplicationContext(), "user_info");
		Utils.Log("u.nick", rm.getNickname(), PublicFinals.LOG);
		Utils.Log("u.reg_type", "+" + rm.getReg_type(), PublicFinals.LOG);
		Utils.Log("u.tel", "+++" + rm.getTel(), PublicFinals.LOG);
		// The token is logged only as "***" or null, so its value never reaches the log.
		Utils.Log("u.token", "+++" + (rm.getToken() == null ? null : "***"), PublicFinals.LOG);
		Utils.Log("u.uid", "+++" + rm.getUid(), PublicFinals.LOG);
		Utils.Log("u.avatar", "+++" + rm.getAvatar(), PublicFinals.LOG);
		Utils.Log("u.avatar.name", "+++" + rm.getAvatar_name(), PublicFinals.LOG);
		// 删除原先的值
		spUtil.removeData("user_avatar");
		spUtil.removeData("user_avatar_name");
		spUtil.removeData("user_nickname");
		spUtil.removeData("user_tel");
		// 添加最新值
		spUtil.addStringData("user_level", rm.getLevel());
		spUtil.addStringData("user_avatar_name", rm.getAvatar_name());
		spUtil.addStringData("user_avatar", rm.getAvatar());
		spUtil.addStringData("user_nickname", rm.getNickname());
		spUtil.addStringData("user_reg_type", rm.getReg_type());
		spUtil.addStringData("user_tel", rm.getTel());
		spUtil.addStringData("user_token", rm.getToken());
		spUtil.addStringData("user_note", rm.getNote());
		spUtil.addStringData("user_pid", rm.getProvince_id());
		spUtil.addStringData("user_cid", rm.getCity_id());
		spUtil.addStringData("cat_id", rm.getCat_id());
		spUtil.addStringData("cat_name", rm.getCat_name());
		spUtil.addStringData("cat_id2", rm.getCat_id_2());
		spUtil.addStringData("cat_name2", rm.getCat_name_2());
		spUtil.addStringData("user_provience", rm.getProvince());
		spUtil.addStringData("user_city", rm.getCity());
		spUtil.addStringData("incode", rm.getIncode());
		spUtil.addStringData("user_incode_tip", rm.getIncode_tip());
		spUtil.addStringData("share_title", rm.getShare_title());
		spUtil.addStringData("share_text", rm.getShare_text());
		spUtil.addStringData("y_code", rm.getY_code());
		spUtil.addStringData("share_qrcode", rm.getShare_qrcode());
		spUtil.addStringData("share_url", rm.getShare_url());
		// 监听状态
		spUtil.addStringData(spUtil.listen_status, rm.getListen_status());
		// 欢迎语状态
		spUtil.addStringData(spUtil.welcome, rm.getWelcome());

		// Removed and then rewritten, so the stored uid is the merged account's uid from the
		// response.
		spUtil.removeData("user_uid");
		spUtil.addStringData("user_uid", rm.getUid());

		spUtil.removeData("qq_num");
		spUtil.removeData("weixin_num");
		spUtil.removeData("qq_info");
		spUtil.removeData("qq_occu_info");
		spUtil.addStringData("qq_num",
				rm.getQq());
		spUtil.addStringData("weixin_num",
				rm.getWeixin());
		spUtil.addStringData("qq_info",
				rm.getTitle());
		spUtil.addStringData("qq_occu_info",
				rm.getTitle_bottom());
		
		// Runs after the writes above because the request reads user_token, cat_id and cat_id2
		// from preferences. It only starts the request; the counts are stored later in its
		// callback.
		getLittleRedModify();
		
		Intent notify_change_yatifragment = new Intent();
		notify_change_yatifragment
				.setAction("action_category_change");
		// setPackage limits delivery of this broadcast to receivers in this app.
		notify_change_yatifragment.setPackage(getPackageName());
		sendBroadcast(notify_change_yatifragment);
		// RegistComplete_Activity is started before finish, so it opens in place of this screen.
		if(first){
			Intent intent = new Intent();
			intent.setClass(MergeId_Activity.this, RegistComplete_Activity.class);
			startActivity(intent);
		}
		setResult(33);	
		finish();
		
	}
	/**
	 * Builds a GET URL for active/getLittleRed from stored preferences and passes the response
	 * body to operationLittleRed. The query values are appended as they are, and a failed request
	 * is ignored.
	 */
	private void getLittleRedModify() {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "active/getLittleRed");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		// The token is masked in the log by replacing everything after "token=" up to the next
		// "&".
		Utils.Log("新版小红点url", url.toString().replaceFirst("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG,"有没有小红点数据+++",""+str);
						
						operationLittleRed(str);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
	/**
	 * 操作小红点数值
	 * @param result	服务器返回数据
	 */
	private void operationLittleRed(String result){
		
		Gson gson = new Gson();
		JSONObject jobg;
		try {
			jobg = new JSONObject(result);

			if (jobg.getInt("status") == 200) {
				JSONObject data = jobg.getJSONObject("data");
				Little_Red_Modify_Modle little_Red_Count = gson.fromJson(data.toString(),Little_Red_Modify_Modle.class);
				
				// Each count is stored under its own preference key so the screens that show
				// badges can read it later.
				spUtil.addIntData(spUtil.little_red_video, little_Red_Count.getVideo_count());
				spUtil.addIntData(spUtil.little_red_vip, little_Red_Count.getVip_count());
				spUtil.addIntData(spUtil.little_red_order, little_Red_Count.getOrder_count());
				spUtil.addIntData(spUtil.little_red_card, little_Red_Count.getCard_count());
				spUtil.addIntData(spUtil.little_red_last, little_Red_Count.getLast_count());
				spUtil.addIntData(spUtil.little_red_test, little_Red_Count.getTest_count());
				spUtil.addIntData(spUtil.little_red_message, little_Red_Count.getMessage_count());
				spUtil.addIntData(spUtil.little_red_half, little_Red_Count.getHalf_count());
				spUtil.addIntData(spUtil.little_red_mine, little_Red_Count.getMine_count());
				// The app icon badge shows half plus mine; for example, half 2 and mine 3 give a
				// badge of 5.
				PublicMethod.setLogoBadge(this, little_Red_Count.getHalf_count()+little_Red_Count.getMine_count());
			
				Intent notify_change = new Intent();
				notify_change.setAction("modify_tabs_little_red");
				sendBroadcast(notify_change);
				
			} else if (jobg.getInt("status") == 500) {
				
			} else if (jobg.getInt("status") == 8918) {
				
			}
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}
	/**
	 * Parses result. data stays null unless status is 200, and then both panels keep their layout
	 * defaults. A missing key throws JSONException, which is caught and printed. Any step after
	 * the failing one is skipped, so the tip may be set while the panels are not.
	 */
	private void operateData() {
		Utils.Log_i(PublicFinals.LOG,"MergeResult","+++"+result);
		Gson gson = new Gson();
		JSONObject jobg;
		try {
			JSONObject data = null;
			jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				data = jobg.getJSONObject("data");
				save_from = data.getString("save_from");
			}
			if(data!=null){
				tv_Tip.setText(data.getString("tip"));
				Utils.Log_i(PublicFinals.LOG,"data","+++"+data);
				User1 = gson.fromJson(data.getString("user1"), MergeData.class);
				Utils.Log_i(PublicFinals.LOG,"user1","+++"+ User1);
				User2 = gson.fromJson(data.getString("user2"), MergeData.class);
				Utils.Log_i(PublicFinals.LOG,"user2","+++"+User2);
				
				if (User1==null) {
					ll_Tel.setVisibility(View.GONE);
				}else {
					ll_Tel.setVisibility(View.VISIBLE);
					tv_Tel_NickName.setText("昵称："+ User1.getNickname());
					tv_Tel_Number.setText("做题量："+ User1.getCount());
					
					// 设置用户头像								
					mImageLoader.displayImage(User1.getAvatar(),
							img_Tel_Avatar);
					count1 = User1.getCount();
				}
				if (User2==null) {
					ll_Third.setVisibility(View.GONE);
				}else {
					ll_Third.setVisibility(View.VISIBLE);
					tv_Third_NickName.setText("昵称："+ User2.getNickname());
					tv_Third_Number.setText("做题量："+ User2.getCount());
					
					// 设置用户头像								
					mImageLoader.displayImage(User2.getAvatar(),
							img_Third_Avatar);
					count2 =User2.getCount();
				}
				// Preselects the account with more answered questions, and a tie goes to the tel
				// account. For example, counts 12 and 30 check rb_Third, and 30 and 30 check
				// rb_Tel. If User1 is null and User2 has count 0, rb_Tel is still checked.
				if (count1>=count2) {
					rb_Tel.setChecked(true);
					rb_Third.setChecked(false);
				}else {
					rb_Tel.setChecked(false);
					rb_Third.setChecked(true);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Looks up every view and registers this activity as the click listener for the back area,
	 * both panels, both radios and the merge button.
	 */
	private void initView() {
		tv_Title = (TextView) findViewById(R.id.title_normal);
		tv_Title.setText("账号合并");

		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(this);
		
		ll_Tel = (LinearLayout) findViewById(R.id.ll_merge_tel);
		ll_Third = (LinearLayout) findViewById(R.id.ll_merge_third);
		
		rb_Tel = (RadioButton) findViewById(R.id.rb_merge_tel);
		rb_Third = (RadioButton) findViewById(R.id.rb_merge_third);
		
		img_Tel_Avatar = (RoundImageView) findViewById(R.id.img_merge_tel);
		img_Third_Avatar = (RoundImageView) findViewById(R.id.img_merge_third);
		tv_Tel_NickName = (TextView) findViewById(R.id.tv_merge_nickname_tel);
		tv_Tel_Number = (TextView) findViewById(R.id.tv_merge_number_tel);
		tv_Third_NickName = (TextView) findViewById(R.id.tv_merge_nickname_third);
		tv_Third_Number = (TextView) findViewById(R.id.tv_merge_number_third);

		tv_Tip = (TextView) findViewById(R.id.tv_merge_tip);
		
		btn_Merge_Data = (Button) findViewById(R.id.btn_merge);

		ll_Tel.setOnClickListener(this);
		ll_Third.setOnClickListener(this);
		rb_Tel.setOnClickListener(this);
		rb_Third.setOnClickListener(this);

		btn_Merge_Data.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		// The radio buttons are checked by hand in each branch, so exactly one of them is checked
		// after any panel or radio tap.
		switch (v.getId()) {
		case R.id.title_rl_left_back:
			// Removes the stored login and third-party keys before returning to LoginActivity, so
			// the user has to sign in again.
			Intent quit = new Intent();
			spUtil.removeData("user_nickname");
			spUtil.removeData("user_role");
			spUtil.removeData("user_uid");
			spUtil.removeData("user_token");
			spUtil.removeData("user_tel");
			spUtil.removeData("user_pass");
			spUtil.removeData("third_Id");
			spUtil.removeData("third_nickName");
			spUtil.removeData("third_Platform");

			quit.setClass(MergeId_Activity.this,
					LoginActivity.class);
			startActivity(quit);
			sendBroadQuit();
			finish();
			break;
		case R.id.ll_merge_tel:
			rb_Tel.setChecked(true);
			rb_Third.setChecked(false);
			break;
		case R.id.rb_merge_tel:
			rb_Tel.setChecked(true);
			rb_Third.setChecked(false);
			break;
		case R.id.ll_merge_third:
			rb_Tel.setChecked(false);
			rb_Third.setChecked(true);
			break;
		case R.id.rb_merge_third:
			rb_Tel.setChecked(false);
			rb_Third.setChecked(true);
			break;
		case R.id.btn_merge:
			// uid always comes from User2, and choosing the tel side also needs User1, so the
			// merge stops here when either required account is null.
			if (User2 == null || (rb_Tel.isChecked() && User1 == null)) {
				break;
			}
			uid = User2.getUid();
			if (rb_Tel.isChecked()) {
				union_uid = User1.getUid();
			}else if (rb_Third.isChecked()) {
				union_uid = User2.getUid();
			}
			postMergeData();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shows a progress dialog that cannot be cancelled, then sends the merge choice as a GET to
	 * bind/chooseUid. The dialog is hidden by operateMergeData on success or by onFailure.
	 */
	private void postMergeData(){
		dialog_loading = new CustomProgressDialog(this,
				"正在加载中", R.drawable.loading);
		dialog_loading.setCancelable(false);
		PublicMethod.showProgress(dialog_loading);
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP+"bind/chooseUid");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&tel=" + tel);
		url.append("&uid=" + uid);
		url.append("&union_uid=" + union_uid);
		url.append("&device=" + PublicFinals.device);
		// ver comes from mvc, read in onCreate, while getLittleRedModify reads the version
		// preference again at call time.
		url.append("&ver=" + mvc);
		url.append("&release=" + PublicFinals.release);
		Utils.Log("绑定合并数据URL", url.toString().replaceFirst("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG,"绑定合并数据返回","+++"+str);
						operateMergeData(str);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						PublicMethod.hideProgress(dialog_loading);
						Toast.makeText(MergeId_Activity.this,
								"网络异常：请检查您的网络设置", Toast.LENGTH_LONG)
								.show();
					}
				});
	}
	
	/**
	 * The dialog is hidden before parsing, so it closes for every response that arrives. With
	 * status 200 and the third radio checked, the screen finishes with result 33 and shows the
	 * server message. Otherwise the data is parsed as a login profile and stored through addSP.
	 * Status 500 only shows the message, other statuses do nothing, and JSON errors show a generic
	 * failure toast.
	 */
	protected void operateMergeData(String str) {
		returnStr = str;
		PublicMethod.hideProgress(dialog_loading);
		Gson gson = new Gson();
		Utils.Log_i(PublicFinals.LOG,"绑定返回",""+returnStr);
		JSONObject jobg;
		try {
			jobg = new JSONObject(returnStr);
			if (jobg.getInt("status") == 200) {
				Utils.Log_i(PublicFinals.LOG,"合并选择200","+++"+rb_Third.isChecked()+"***"+rb_Third.isSelected());
				if (rb_Third.isChecked()) {
					setResult(33);
					Toast.makeText(MergeId_Activity.this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
					finish();
				}else {
					// data is taken as a JSON string and handed to Gson, which maps it onto
					// LoginOpt_Modle fields.
					String data = jobg.getString("data");
					LoginOpt_Modle json = gson.fromJson(data,
							LoginOpt_Modle.class);

					// Sets role_normal before addSP, which does not write user_role itself.
					spUtil.addStringData("user_role", "role_normal");//登录进去
					addSP(json);
				}
			
			} else if (jobg.getInt("status") == 500) {
				Toast.makeText(MergeId_Activity.this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
			}

		} catch (JSONException e) {
			Toast.makeText(MergeId_Activity.this, "账号合并失败", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent quit = new Intent();
			spUtil.removeData("user_nickname");
			spUtil.removeData("user_role");
			spUtil.removeData("user_uid");
			spUtil.removeData("user_token");
			spUtil.removeData("user_tel");
			spUtil.removeData("user_pass");
			spUtil.removeData("third_Id");
			spUtil.removeData("third_nickName");
			spUtil.removeData("third_Platform");

			quit.setClass(MergeId_Activity.this,
					LoginActivity.class);
			startActivity(quit);
			sendBroadQuit();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 发送结束主界面的广播
	 */
	private void sendBroadQuit() {
		Intent notify_change = new Intent();
		notify_change.setAction("finish_main_activity");
		sendBroadcast(notify_change);
	}

	/**
	 * Wraps what and obj in a new Message and posts it to Handler on the thread that created the
	 * activity.
	 */
	private void sendMessage(int what, String obj) {
		Message mes = new Message();
		mes.what = what;
		mes.obj = obj;
		Handler.sendMessage(mes);
	}
}
