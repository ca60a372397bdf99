/*
 * Lets the user pick a second-level category under a parent category passed in the launch intent,
 * then saves the pair locally and on the server and reloads the user profile. onCreate shows the
 * parent and calls getData; operationCategoryJSON parses the reply into cachList and setAdapter
 * binds it to the grid. A grid tap stores both levels in the "user_info" preferences, then either
 * calls refreshUserData directly (when the occupation extra is 5) or first sends the choice via
 * doUpdateMenu. operateLoginData stores the returned profile, requests badge counts, may speak a
 * welcome text, and ends the activity with result code 6. Two receivers registered in onCreate and
 * removed in onDestroy close the screen on broadcast.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.stay.pull.lib.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.NewCategory_Adapter;
import ssyx.longlive.course.models.LittleRedPoint;
import ssyx.longlive.course.models.Little_Red_Modify_Modle;
import ssyx.longlive.course.models.Login_Data;
import ssyx.longlive.course.models.Occu_Category;
import ssyx.longlive.course.models.YaTi_List_Jsons;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.Dialog_QQGroup;

public class NewOccupation_CategoryActivity extends Activity {
	private SharePreferenceUtil spUtil;
	private NewCategory_Adapter adapter;
	/**
	 * Raw body of the last profile refresh, kept before it is parsed by operateLoginData.
	 */
	private String returnStr;
	private ProgressDialog pd;
	private YaTi_List_Jsons gxb_list_json;
	private boolean switch_title;
	private ImageLoader mImageLoader;
	private TextView tvTitle;
	private Button btnTitleRight,btn_Title_Back;
	private Button btnBack;
	private TextView tv_Category_Parent;
	private ImageView img_Category_Parent;
	private GridView gv_Category_Parent;
	/**
	 * cat_id and cat_name start as the parent passed in the intent; cat_id2 and cat_name_2 come
	 * from the tapped grid item. operationTimeStampJSON later overwrites cat_id and cat_id2 with
	 * the stored preference values.
	 */
	private String cat_id, cat_name = "", child, icon, cat_id2 = "",cat_name_2="";;
	private String oldActiveTimeStamp, newActiveTimeStamp,
			oldZhenTimeStamp, newZhenTimeStamp, oldModuleTimeStamp,
			newModuleTimeStamp, oldWrongTimeStamp, newWrongTimeStamp,
			oldExamTimeStamp, newExamTimeStamp, oldPayTimeStamp,
			newPayTimeStamp;
	/**
	 * Children of the parent category as parsed from the server. Each successful parse replaces
	 * the list rather than appending, and grid positions index straight into it.
	 */
	private List<Occu_Category> cachList = new ArrayList<Occu_Category>();
	int page = 1;
	private PullToRefreshListView pullList;
	private Dialog dialog;
	/**
	 * Intent extra, 0 when absent; only the value 5 changes what a grid tap does (see
	 * setListener).
	 */
	private int occupation = 0;
	private BroadcastReceiver mReceiver_Finish,mReceiver_ChangeCategory_Done;
	/**
	 * Raised after a profile refresh so the runnable below shows the group dialog once; the
	 * runnable lowers it again after showing.
	 */
	private boolean QQ_Weixin = false;
	private String qq_num, weixin_num;
	private HttpUtils httpDown;
	/**
	 * Set only on the occupation == 5 path; operateLoginData uses it to pick between its two ways
	 * of finishing.
	 */
	private boolean where_Occupation= false;
	private Dialog dialog_dialog;
	/**
	 * Profile parsed in operateLoginData; its qq and weixin values feed qq_num and weixin_num.
	 */
	private Login_Data loginData;//登录时保存数据
	//百度语音合成
	protected SpeechSynthesizer mSpeechSynthesizer;
	protected Handler mainHandler;
	/**
	 * Mode handed to PublicMethod.initTTs whenever the synthesizer is created.
	 */
	private TtsMode ttsMode = TtsMode.ONLINE;
	final Handler handler = new Handler();
	/**
	 * 每 10 秒检查一次，需要时弹出QQ群/微信提示框
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Shows the dialog only when the flag is set, both numbers are non-empty and no
			// earlier dialog is still on screen, so repeated ticks never stack dialogs.
			if (QQ_Weixin && !qq_num.equals("") && !weixin_num.equals("")
					&& (dialog_dialog == null || !dialog_dialog.isShowing())) {
				dialog_dialog = new Dialog_QQGroup(NewOccupation_CategoryActivity.this, qq_num, weixin_num);
				dialog_dialog.getWindow().setType(2003);
				dialog_dialog.setCancelable(false);
				dialog_dialog.show();
				// Clearing the flag limits the dialog to one showing per profile refresh that
				// raised it.
				QQ_Weixin = false;
			}
			// The runnable re-posts itself, so once started it keeps checking every 10 000 ms for
			// as long as the handler holds it.
			handler.postDelayed(this, 10000L);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_category);
		spUtil = new SharePreferenceUtil(NewOccupation_CategoryActivity.this,
				"user_info");
		mImageLoader = PublicFinals.initImageLoader(this, mImageLoader, "occupation_category");
				
		/**
		 * 首次进来播放开关设置为开
		 */
		if (spUtil.getDataInt(spUtil.play_switch) == 0) {
		spUtil.addIntData(spUtil.play_switch, 1);
			
		}
		Intent intent = getIntent();
		cat_id = intent.getStringExtra("cat_id");
		cat_name = intent.getStringExtra("cat_name");
		child = intent.getStringExtra("child");
		icon = intent.getStringExtra("icon");
		occupation = intent.getIntExtra("occupation", 0);
		switch_title = intent.getBooleanExtra("switch_title", false);
		Utils.Log_i(PublicFinals.LOG, "000000000000", occupation + "");

		// Both receivers are registered here and removed in onDestroy; a quit or change-done
		// broadcast closes the screen even during loading.
		acceptQuitBroadcast();
		acceptBroadcast();
		tvTitle = (TextView) findViewById(R.id.title_normal);
		// The title comes from the stored names, not the intent, and the text "null" counts as
		// absent like an empty value. Example: cat_name "A" and cat_name2 "B" give "AB"; cat_name2
		// "null" gives just "A".
		if (StringUtils.isNotEmpty(spUtil.getData("cat_name2")) && !spUtil.getData("cat_name2").equals("null")) {

			tvTitle.setText(spUtil.getData("cat_name") + spUtil.getData("cat_name2"));
		}else {
			tvTitle.setText(spUtil.getData("cat_name"));
		}
		btnTitleRight = (Button) findViewById(R.id.btn_title_normal_right_add);
		btnTitleRight.setVisibility(View.GONE);
		btn_Title_Back = (Button) findViewById(R.id.title_left_btn_normal);
		btn_Title_Back.setVisibility(View.VISIBLE);
		btn_Title_Back.setBackgroundResource(R.drawable.left_jiantou);
		
		tv_Category_Parent = (TextView) findViewById(R.id.tv_new_category_parent);
		// The subheading shows the parent name from the intent, which may differ from the stored
		// name used in the title.
		tv_Category_Parent.setText(cat_name);
		img_Category_Parent = (ImageView) findViewById(R.id.img_new_category_parent);
		gv_Category_Parent = (GridView) findViewById(R.id.gv_category);
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		// The title back button returns result 6 with category 2, the same as the hardware back
		// key, but skips the empty-choice check done in onKeyDown.
		rl_Title_Back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.putExtra("category", 2);//考试科目选择变
				setResult(6, intent);
				finish ();
			}
		});
		// The parent icon is loaded only for a non-empty URL; otherwise the image view keeps its
		// layout default.
		if(StringUtils.isNotEmpty(icon)){
		mImageLoader.displayImage(icon, img_Category_Parent);
		}

		// Starts the request chain: getData, then operationCategoryJSON, then setAdapter.
		getData();
		
		
	
	}

	private RelativeLayout rl_Title_Back;

	/**
	 * Listens for "finish_main_activity", the same action sendBroadQuit sends, so this screen also
	 * closes when it broadcasts the quit itself. The runnable is run at once on the receiving
	 * thread, which amounts to a direct finish().
	 */
	private void acceptQuitBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		// 定义intentfilter的acton
		intentFilter.addAction("finish_main_activity");
		mReceiver_Finish = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaaa押题榜", "执行了吗");
				Runnable nextPage = new Runnable() {
					@Override
					public void run() {
						finish();
					}
				};
				nextPage.run();
			}
		};
		registerReceiver(mReceiver_Finish, intentFilter);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("押题Fragment"); // 统计页面开始
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("押题Fragment");
	}

	/**
	 * 网络请求获取分类数据
	 */
	private void getData() {
		// The dialog can be dismissed with the back key but not by touching outside it; both the
		// success and failure callbacks dismiss it.
		pd = ProgressDialog.show(this, null, "", true, true);
		// 点击dialog不消失 只有在加载完数据的时候，调用dismiss（）方法 消失
		pd.setCanceledOnTouchOutside(false);
		pd.setContentView(R.layout.pb_dialog);
		pd.show();
		// Query values are appended without URL encoding, and a null value such as a missing
		// cat_id extra becomes the text "null".
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "category/getCategoryList2");
		url.append("?token=" + spUtil.getData("user_token"));
		url.append("&cat_id=" + cat_id);
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		Utils.Log("选择科目的url", url.toString() + "__", PublicFinals.LOG);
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
						pd.dismiss();
						String str = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "选择科目", "+++" + str);
						operationCategoryJSON(str);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure the grid stays empty and nothing retries; the user must leave
						// and reopen the screen.
						pd.dismiss();
						Toast.makeText(NewOccupation_CategoryActivity.this, "网络异常：请检查您的网络设置",
								Toast.LENGTH_LONG).show();
				
							
						
					}
				});
	}

	/**
	 * The status is compared as a string: 500 shows the server message, 8918 opens the re-login
	 * dialog, 200 replaces cachList from data.list. Any other status keeps cachList as it was.
	 * setAdapter runs afterwards for each status once the JSON parses, so the grid is rebuilt even
	 * on errors, then from the empty initial list.
	 */
	protected void operationCategoryJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "选择科目数据", "+++" + result);
		Gson gson = new Gson();
		try {
			JSONObject jobg = new JSONObject(result);
			if(jobg.getString("status").equals("500")){//如果遇到500接口不存在时处理
				Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
			}else if(jobg.getString("status").equals("8918")){//如果遇到8918用户在其他设备登陆
				showOffLineDialog();
			}else if(jobg.getString("status").equals("200")){
				JSONObject data = jobg.getJSONObject("data");
				if (data != null) {
					cachList = gson.fromJson(data.getString("list"),
							new TypeToken<List<Occu_Category>>() {
							}.getType());

				}
			}
			setAdapter();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置adapter
	 */
	private void setAdapter() {

		adapter = new NewCategory_Adapter(this, cachList);
		adapter.notifyDataSetChanged();
		gv_Category_Parent.setAdapter(adapter);
		setListener();
	}

	/**
	 *设置监听
	 */
	private void setListener() {
		// Reads the tapped item straight from cachList, so the list must not be replaced between
		// binding and tapping without rebinding.
		gv_Category_Parent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				cat_id2 = cachList.get(position).getCat_id();
				cat_name_2 = cachList.get(position).getCat_name();
				// All four keys are written before any request because doUpdateMenu and
				// getLittleRedModify read the pair from preferences, not from fields. The parent
				// stored is the intent's cat_id and cat_name.
				spUtil.addStringData("cat_id", cat_id);
				spUtil.addStringData("cat_name", cat_name);
				spUtil.addStringData("cat_id2", cat_id2);
				spUtil.addStringData("cat_name2", cat_name_2);
				/**
				 * 在点击选中职业之后刷新暂停播放，重新播放
				 */
				if (occupation == 5) {
					where_Occupation = true;
					refreshUserData();
				} else {
					doUpdateMenu();//更改服务器职业
				}
			}
		});
	}
	/**
	 * 获取红点信息
	 */

	private void getLittleRed() {

		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "read/getPrompt");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));// token
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		Utils.Log("有没有模块的url", url.toString() + "__", PublicFinals.LOG);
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
						Utils.Log_i(PublicFinals.LOG, "有没有模块数据+++", "" + str);
						operationTimeStampJSON(str);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						pd.dismiss();
						Toast.makeText(NewOccupation_CategoryActivity.this, "网络异常：请检查您的网络设置",
								Toast.LENGTH_LONG).show();
					
					}
				});
	}

	/**
	 * For status 200, stores six server timestamps under keys prefixed by cat_id + cat_id2 +
	 * user_uid, then compares each with the last value seen to set the static badge flags on
	 * LoginActivity. Statuses 500 and 8918 are ignored here.
	 */
	protected void operationTimeStampJSON(String result) {

		Utils.Log_i(PublicFinals.LOG, "时间戳", result + "---");
		Gson gson = new Gson();
		try {
			// Keys use the stored pair, not the intent values. Example: cat_id "3", cat_id2 "7",
			// uid "42" make the key "3742active_updatetime".
			cat_id = spUtil.getData("cat_id");
			cat_id2 = spUtil.getData("cat_id2");
			JSONObject jobg = new JSONObject(result);

			if (jobg.getInt("status") == 200) {
				JSONObject data = jobg.getJSONObject("data");
				LittleRedPoint lp = gson.fromJson(data.getString("list"),
						LittleRedPoint.class);
				
				/*
				 * 订单的时间戳
				 */
				Utils.Log_i(PublicFinals.LOG, "+++++pppppppppppp", cat_id
						+ cat_id2 + spUtil.getData("user_uid") + "pay_updatetime");
				// These six writes happen even when cat_id is empty; only the comparisons below
				// are skipped.
				spUtil.addStringData(cat_id + cat_id2
						+ spUtil.getData("user_uid") + "pay_updatetime",
						lp.getPay_updatetime());
				spUtil.addStringData(cat_id + cat_id2
						+ spUtil.getData("user_uid") + "ti_updatetime",
						lp.getTi_updatetime());
				spUtil.addStringData(cat_id + cat_id2
						+ spUtil.getData("user_uid") + "active_updatetime",
						lp.getActive_updatetime());
				spUtil.addStringData(cat_id + cat_id2
						+ spUtil.getData("user_uid") + "topexam_updatetime",
						lp.getTopexam_updatetime());
				spUtil.addStringData(cat_id + cat_id2
						+ spUtil.getData("user_uid") + "wrong_updatetime",
						lp.getWrong_updatetime());
				spUtil.addStringData(cat_id + cat_id2
						+ spUtil.getData("user_uid") + "charpter_updatetime",
						lp.getCharpter_updatetime());
				/*
				 * 取出时间戳，cat_id 为空时不处理
				 */
				if (!cat_id.equals("")) {
					try {
					newActiveTimeStamp = spUtil.getData(cat_id + cat_id2
							+ spUtil.getData("user_uid") + "active_updatetime");// 新的记录的实战演练的时间戳
					oldActiveTimeStamp = spUtil.getData(cat_id + cat_id2
							+ spUtil.getData("user_uid")
							+ "oldActiveTimeStampactive_updatetime");// 上次进入实战演练的时间戳
					newZhenTimeStamp = spUtil.getData(cat_id + cat_id2
							+ spUtil.getData("user_uid") + "ti_updatetime");
					oldZhenTimeStamp = spUtil.getData(cat_id + cat_id2
							+ spUtil.getData("user_uid")
							+ "oldZhenTimeStampti_updatetime");
					newModuleTimeStamp = spUtil.getData(cat_id + cat_id2
							+ spUtil.getData("user_uid")
							+ "charpter_updatetime");
					oldModuleTimeStamp = spUtil
							.getData(cat_id + cat_id2
									+ spUtil.getData("user_uid")
									+ "oldModuleTimeStampcharpter_updatetime");
					newWrongTimeStamp = spUtil.getData(cat_id + cat_id2
							+ spUtil.getData("user_uid") + "wrong_updatetime");
					oldWrongTimeStamp = spUtil.getData(cat_id + cat_id2
							+ spUtil.getData("user_uid")
							+ "oldWrongTimeStampwrong_updatetime");
					newExamTimeStamp = spUtil.getData(cat_id + cat_id2
							+ spUtil.getData("user_uid") + "topexam_updatetime");
					oldExamTimeStamp = spUtil
							.getData(cat_id + cat_id2
									+ spUtil.getData("user_uid")
									+ "oldExamTimeStampexam_updatetime");

					newPayTimeStamp = spUtil.getData(cat_id + cat_id2
							+ spUtil.getData("user_uid") + "pay_updatetime");
					oldPayTimeStamp = spUtil
							.getData(cat_id + cat_id2
									+ spUtil.getData("user_uid")
									+ "oldPayTimeStamppay_updatetime");

					// Each section follows the same rule. With no stored old value, a new value
					// above 0 sets the flag and is saved as old. With an old value, new > old sets
					// the flag and saves it; otherwise the flag is cleared. Example: old "100",
					// new "150" turns the badge on and stores 150; a second run with 150 finds 150
					// > 150 false and turns it off.
					if (oldActiveTimeStamp == null
							|| oldActiveTimeStamp.equals("")) {
						Utils.Log_i(PublicFinals.LOG, "oldActiveTimeStamp",
								oldActiveTimeStamp + "--------"
										+ newActiveTimeStamp);
						// When there is no last-seen value and the new value is 0, the flag is
						// left as it was. Long.parseLong throws NumberFormatException on empty or
						// non-numeric text; it is caught after the six flags, leaving this flag
						// and the later ones as they were.
						if (Long.parseLong(newActiveTimeStamp) > 0) {
							// 有红点
							LoginActivity.redActive = true;
							spUtil.addStringData(cat_id + cat_id2
									+ spUtil.getData("user_uid")
									+ "oldActiveTimeStampactive_updatetime",
									newActiveTimeStamp);
						}
					} else {
						Utils.Log_i(PublicFinals.LOG, "oldActiveTimeStamp+++",
								oldActiveTimeStamp + "--------"
										+ newActiveTimeStamp);
						if (Long.parseLong(newActiveTimeStamp) > Long
								.parseLong(oldActiveTimeStamp)) {
							// 有红点
							LoginActivity.redActive = true;
							spUtil.addStringData(cat_id + cat_id2
									+ spUtil.getData("user_uid")
									+ "oldActiveTimeStampactive_updatetime",
									newActiveTimeStamp);
						} else {
							LoginActivity.redActive = false;
						}
					}

					// Same rule for ti_updatetime, driving redTi.
					if (oldZhenTimeStamp == null || oldZhenTimeStamp.equals("")) {
						Utils.Log_i(PublicFinals.LOG, "oldZhenTimeStamp",
								oldZhenTimeStamp + "--------" + newZhenTimeStamp);
						if (Long.parseLong(newZhenTimeStamp) > 0) {
							// 有红点
							LoginActivity.redTi = true;
							spUtil.addStringData(cat_id + cat_id2
									+ spUtil.getData("user_uid")
									+ "oldZhenTimeStampti_updatetime",
									newZhenTimeStamp);
						}
					} else {
						Utils.Log_i(PublicFinals.LOG, "oldZhenTimeStamp+++",
								oldZhenTimeStamp + "--------" + newZhenTimeStamp);
						if (Long.parseLong(newZhenTimeStamp) > Long
								.parseLong(oldZhenTimeStamp)) {
							// 有红点
							LoginActivity.redTi = true;
							spUtil.addStringData(cat_id + cat_id2
									+ spUtil.getData("user_uid")
									+ "oldZhenTimeStampti_updatetime",
									newZhenTimeStamp);
						} else {
							LoginActivity.redTi = false;
						}
					}

					// Same rule for charpter_updatetime, driving redModule.
					if (oldModuleTimeStamp == null
							|| oldModuleTimeStamp.equals("")) {
						Utils.Log_i(PublicFinals.LOG, "oldModuleTimeStamp",
								oldModuleTimeStamp + "--------"
										+ newModuleTimeStamp);
						if (Long.parseLong(newModuleTimeStamp) > 0) {
							// 有红点
							LoginActivity.redModule = true;
							spUtil.addStringData(cat_id + cat_id2
									+ spUtil.getData("user_uid")
									+ "oldModuleTimeStampcharpter_updatetime",
									newModuleTimeStamp);
						}
					} else {
						Utils.Log_i(PublicFinals.LOG, "oldModuleTimeStamp+++",
								oldModuleTimeStamp + "--------"
										+ newModuleTimeStamp);
						if (Long.parseLong(newModuleTimeStamp) > Long
								.parseLong(oldModuleTimeStamp)) {
							// 有红点
							LoginActivity.redModule = true;
							spUtil.addStringData(cat_id + cat_id2
									+ spUtil.getData("user_uid")
									+ "oldModuleTimeStampcharpter_updatetime",
									newModuleTimeStamp);
						} else {
							LoginActivity.redModule = false;

						}
					}

					// Same rule for wrong_updatetime, driving redWrong.
					if (oldWrongTimeStamp == null
							|| oldWrongTimeStamp.equals("")) {
						Utils.Log_i(PublicFinals.LOG, "oldWrongTimeStamp",
								oldWrongTimeStamp + "--------"
										+ newWrongTimeStamp);
						if (Long.parseLong(newWrongTimeStamp) > 0) {
							// 有红点
							LoginActivity.redWrong = true;
							spUtil.addStringData(cat_id + cat_id2
									+ spUtil.getData("user_uid")
									+ "oldWrongTimeStampwrong_updatetime",
									newWrongTimeStamp);
						}
					} else {
						Utils.Log_i(PublicFinals.LOG, "oldWrongTimeStamp+++",
								oldWrongTimeStamp + "--------"
										+ newWrongTimeStamp);
						if (Long.parseLong(newWrongTimeStamp) > Long
								.parseLong(oldWrongTimeStamp)) {
							// 有红点
							LoginActivity.redWrong = true;
							spUtil.addStringData(cat_id + cat_id2
									+ spUtil.getData("user_uid")
									+ "oldWrongTimeStampwrong_updatetime",
									newWrongTimeStamp);
						} else {
							LoginActivity.redWrong = false;

						}
					}

					// Same rule for the exam section, driving redExam; the old value is read and
					// saved under its own key, "oldExamTimeStampexam_updatetime".
					if (oldExamTimeStamp == null
							|| oldExamTimeStamp.equals("")) {
						Utils.Log_i(PublicFinals.LOG, "oldExamTimeStamp",
								oldExamTimeStamp + "--------"
										+ newExamTimeStamp);
						if (Long.parseLong(newExamTimeStamp) > 0) {
							// 有红点
							LoginActivity.redExam = true;
							spUtil.addStringData(cat_id + cat_id2
									+ spUtil.getData("user_uid")
									+ "oldExamTimeStampexam_updatetime",
									newExamTimeStamp);
						}
					} else {
						Utils.Log_i(PublicFinals.LOG, "oldExamTimeStamp+++",
								oldExamTimeStamp + "--------"
										+ newExamTimeStamp);
						if (Long.parseLong(newExamTimeStamp) > Long
								.parseLong(oldExamTimeStamp)) {
							// 有红点
							LoginActivity.redExam = true;
							spUtil.addStringData(cat_id + cat_id2
									+ spUtil.getData("user_uid")
									+ "oldExamTimeStampexam_updatetime",
									newExamTimeStamp);
						} else {
							LoginActivity.redExam = false;

						}
					}

					// Same rule for pay_updatetime, driving redPay; it is the last section, so any
					// earlier parse failure leaves it untouched.
					if (oldPayTimeStamp == null || oldPayTimeStamp.equals("")) {
						Utils.Log_i(PublicFinals.LOG, "oldPayTimeStamp",
								oldPayTimeStamp + "--------" + newPayTimeStamp);
						if (Long.parseLong(newPayTimeStamp) > 0) {
							// 有红点
							LoginActivity.redPay = true;
							spUtil.addStringData(cat_id + cat_id2
									+ spUtil.getData("user_uid")
									+ "oldPayTimeStamppay_updatetime",
									newPayTimeStamp);
						}
					} else {
						Utils.Log_i(PublicFinals.LOG, "oldPayTimeStamp+++",
								oldPayTimeStamp + "--------" + newPayTimeStamp);
						if (Long.parseLong(newPayTimeStamp) > Long
								.parseLong(oldPayTimeStamp)) {
							// 有红点
							LoginActivity.redPay = true;
							spUtil.addStringData(cat_id + cat_id2
									+ spUtil.getData("user_uid")
									+ "oldPayTimeStamppay_updatetime",
									newPayTimeStamp);
						} else {
							LoginActivity.redPay = false;

						}
					}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			} else if (jobg.getInt("status") == 500) {
			} else if (jobg.getInt("status") == 8918) {
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}

	/**
	 * Sends the stored category pair to the server. device and release are written as literals
	 * here, whereas the other requests take them from PublicFinals.
	 */
	private void doUpdateMenu() {
		// 把职业更新到服务器
		HttpUtils http1 = new HttpUtils();
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.URL_UPDATE_CAT);
		url.append("?token=");
		url.append(spUtil.getData("user_token"));// token
		url.append("&cat_id=");
		url.append(spUtil.getData("cat_id"));
		url.append("&cat_id_2=");
		url.append(spUtil.getData("cat_id2"));
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&device=2");
		url.append("&release=1");
		Utils.Log("更改服务器职业", url.toString() + "_", PublicFinals.LOG);
		http1.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					// The reply body is only logged; its status is not checked, so the title
					// update and profile refresh follow any HTTP success.
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Utils.Log("通知服务器更改职业", responseInfo.result + "_",
								PublicFinals.LOG);
						// Same title rule as onCreate, now reading the pair just stored by the
						// grid tap.
						if (StringUtils.isNotEmpty(spUtil.getData("cat_name2"))&&!spUtil.getData("cat_name2").equals("null")) {

							tvTitle.setText(spUtil.getData("cat_name")
									+ spUtil.getData("cat_name2"));
						}else {
							tvTitle.setText(spUtil.getData("cat_name"));
						}
						refreshUserData();
					}

					// On failure nothing happens: the new choice stays saved locally and the
					// screen stays open.
					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});

	}

	/**
	 * 刷新用户数据
	 */

	protected void refreshUserData() {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "member/refresh");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));// token
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&device=" + PublicFinals.device);
		url.append("&release=" + PublicFinals.release);
		Utils.Log("刷新数据的url", url.toString() + "__", PublicFinals.LOG);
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
						returnStr = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "打印数据", "+++" + returnStr);
						operateLoginData(returnStr);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(NewOccupation_CategoryActivity.this, "网络异常：请检查您的网络设置",
								Toast.LENGTH_LONG).show();
					}
				});
	}
	/**
	 * Apart from 500 and 8918, any status is treated as success and its data parsed into
	 * loginData; a missing data object throws JSONException and stops the method.
	 */
	protected void operateLoginData(String result) {
		Utils.Log_i(PublicFinals.LOG, "切职业打印数据", result + "");
		Gson gs = new Gson();
		try {
			JSONObject jobg = new JSONObject(result);
			if(jobg.getString("status").equals("500")){//如果遇到500接口不存在时处理
				Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
			}else if(jobg.getString("status").equals("8918")){//如果遇到8918用户在其他设备登陆
				showOffLineDialog();
			}else{
				JSONObject data = jobg.getJSONObject("data");
				loginData = gs.fromJson(data.toString(), Login_Data.class);
				Utils.Log_i(PublicFinals.LOG, "level", loginData.getLevel()
						+ "/////" + loginData.getAvatar() + "****"
						+ loginData.getNote()+"+++++++");
				
				// These fields are what the runnable checks before showing the group dialog.
				qq_num = loginData.getQq();
				weixin_num = loginData.getWeixin();
				
				// Each QQ and group key is removed before being written again, so the new value
				// always replaces the old one.
				this.spUtil.removeData("qq_num");
				this.spUtil.removeData("weixin_num");
				this.spUtil.removeData("qq_info");
				this.spUtil.removeData("qq_occu_info");
				this.spUtil.addStringData("qq_num", qq_num);
				this.spUtil.addStringData("weixin_num", weixin_num);
				this.spUtil.addStringData("qq_info", loginData.getTitle());
				this.spUtil.addStringData("qq_occu_info", loginData.getTitle_bottom());
		       //分享
				this.spUtil.addStringData("share_title", loginData.getShare_title());
				this.spUtil.addStringData("share_text", loginData.getShare_text());
				this.spUtil.addStringData("y_code", loginData.getY_code());//邀请码
				this.spUtil.addStringData("share_qrcode", loginData.getShare_qrcode());
				this.spUtil.addStringData("share_url", loginData.getShare_url());
				//邀请码语音提示
				this.spUtil.addStringData("user_incode_tip", loginData.getIncode_tip());
				//听题说题开关
				this.spUtil.addStringData(spUtil.listen_status, loginData.getListen_status());
				//欢迎语
				this.spUtil.addStringData(spUtil.welcome, loginData.getWelcome());	
				//新版小红点
				getLittleRedModify();
				
					// This branch finishes with category 10 itself and does not call addSP, so the
					// user_* fields are not rewritten and no "action_home_category_change"
					// broadcast is sent. finish() does not stop the method, so the service start
					// and speech setup below still run.
					if(where_Occupation){
						/**
						 * 在职业变后把selectCourse回传值变为10 在刷新与完善个人信息的那个地方使用
						 */
						Intent intent=new Intent();
						intent.putExtra("category", 10);
						setResult(6, intent);
						finish ();
						Intent intent_qq_weixin = new Intent();
    					intent_qq_weixin.setAction("qq_group_num_service");
    					intent_qq_weixin.setPackage(getPackageName());
    					startService(intent_qq_weixin);
    					QQ_Weixin = true;
    					// Stops any speech in progress before a new synthesizer may be created.
    					if (mSpeechSynthesizer != null) {
    						mSpeechSynthesizer.stop();
    					}

    					// Forwards messages from the synthesizer to handle, where code 5 stops
    					// playback.
    					mainHandler = new Handler() {

    						@Override
    						public void handleMessage(Message msg) {
    							super.handleMessage(msg);
    							handle(msg);

    						}

    					};		
    					Log.i("读题了吗activity111", "+++"
    							+ spUtil.getData(spUtil.listen_status) + "+++"
    							+ spUtil.getDataInt(spUtil.play_switch));
    					// Speech needs both the server switch listen_status "1" and the local
    					// play_switch 1; the welcome text is spoken only when non-empty.
    					if (spUtil.getData(spUtil.listen_status).equals("1") && spUtil.getDataInt(spUtil.play_switch) == 1) {
    						mSpeechSynthesizer = PublicMethod.initTTs(this, spUtil, ttsMode, mSpeechSynthesizer, mainHandler);
    						if (StringUtils.isNotEmpty(spUtil.getData(spUtil.welcome))) {
    							mSpeechSynthesizer.speak("" + spUtil.getData(spUtil.welcome));
    						}
    						
    					}
					}else{
				// Other path: store the profile fields, then onZhiyeChange broadcasts the change
				// and finishes.
				addSP(loginData);// 数据
					}
				Utils.Log_i(PublicFinals.LOG, "打印数据实例化", "++" + loginData);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 新版小红点
	 */
	private void getLittleRedModify() {

		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "active/getLittleRed");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));// token
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		Utils.Log("新版小红点url", url.toString() + "__", PublicFinals.LOG);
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
						Utils.Log_i(PublicFinals.LOG, "有没有小红点数据+++", "" + str);
						operationLittleRed(str);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						
					}
				});
	
	}

	/**
	 * Status 200 stores nine counts; other statuses change nothing.
	 */
	private void operationLittleRed(String result) {
		Gson gson = new Gson();
		try {
			JSONObject jobg = new JSONObject(result);
			
			if (jobg.getInt("status") == 200) {
				JSONObject data = jobg.getJSONObject("data");
				Little_Red_Modify_Modle lpm = gson.fromJson(data.toString(), Little_Red_Modify_Modle.class);
	/**
	 * 保存各红点数量
	 */
				spUtil.addIntData(spUtil.little_red_video, lpm.getVideo_count());
				spUtil.addIntData(spUtil.little_red_vip, lpm.getVip_count());
				spUtil.addIntData(spUtil.little_red_order, lpm.getOrder_count());
				spUtil.addIntData(spUtil.little_red_card, lpm.getCard_count());
				spUtil.addIntData(spUtil.little_red_last, lpm.getLast_count());
				spUtil.addIntData(spUtil.little_red_test, lpm.getTest_count());
				spUtil.addIntData(spUtil.little_red_message, lpm.getMessage_count());
				spUtil.addIntData(spUtil.little_red_half, lpm.getHalf_count());
				spUtil.addIntData(spUtil.little_red_mine, lpm.getMine_count());
				// The launcher badge is the sum of two counts, e.g. half 2 and mine 3 show 5.
				PublicMethod.setLogoBadge(this, lpm.getHalf_count()+lpm.getMine_count());//设置桌面图标角标数
		           Intent notify_change = new Intent();
		           // Tells listening screens to re-read the counts just stored.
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
	 * Stores the refreshed profile and replaces spUtil with an instance on the application context
	 * for the same "user_info" file; later calls in this activity use that instance.
	 */
	private void addSP(Login_Data rm) {
		spUtil = new SharePreferenceUtil(getApplicationContext(),
				"user_info");
		Utils.Log("u.nick", "+++" + rm.getNickname(), PublicFinals.LOG);
		Utils.Log("u.reg_type", "++" + rm.getReg_type(), PublicFinals.LOG);
		Utils.Log("u.tel", "++" + rm.getTel(), PublicFinals.LOG);
		Utils.Log("u.uid", "++" + rm.getUid(), PublicFinals.LOG);
		Utils.Log("u.avatar", "++" + rm.getAvatar(), PublicFinals.LOG);
		Utils.Log("u.avatar.name", "++" + rm.getAvatar_name(), PublicFinals.LOG);

		// Four keys are cleared first, so a null from the profile cannot leave an old avatar,
		// nickname or phone behind.
		spUtil.removeData("user_avatar");
		spUtil.removeData("user_avatar_name");
		spUtil.removeData("user_nickname");
		spUtil.removeData("user_tel");

		spUtil.addStringData("user_level", rm.getLevel());
		spUtil.addStringData("user_avatar_name", rm.getAvatar_name());
		spUtil.addStringData("user_avatar", rm.getAvatar());
		spUtil.addStringData("user_nickname", rm.getNickname());
		spUtil.addStringData("user_reg_type", rm.getReg_type());
		spUtil.addStringData("user_tel", rm.getTel());
		//邀请码语音提示
		spUtil.addStringData("user_incode_tip", rm.getIncode_tip());
		//听题说题开关
		spUtil.addStringData(spUtil.listen_status, rm.getListen_status());
		//欢迎语
		spUtil.addStringData(spUtil.welcome, rm.getWelcome());	

		// user_uid is part of every timestamp key built in operationTimeStampJSON, so a changed
		// uid gives a fresh set of old values.
		spUtil.addStringData("user_uid", rm.getUid());
		Log.i("读题了吗activity222", "+++"
				+ spUtil.getData(spUtil.listen_status) + "+++"
				+ spUtil.getDataInt(spUtil.play_switch));
		if (mSpeechSynthesizer != null) {
			mSpeechSynthesizer.stop();
		}
		mainHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				handle(msg);

			}

		};
		
		// Same speech rule as the other branch in operateLoginData.
		if (spUtil.getData(spUtil.listen_status).equals("1") && spUtil.getDataInt(spUtil.play_switch) == 1) {
			mSpeechSynthesizer = PublicMethod.initTTs(this, spUtil, ttsMode, mSpeechSynthesizer, mainHandler);
			if (StringUtils.isNotEmpty(spUtil.getData(spUtil.welcome))) {
				mSpeechSynthesizer.speak("" + spUtil.getData(spUtil.welcome));
			}
			
		}
		// Must come last: onZhiyeChange finishes the activity.
		onZhiyeChange();
	}
	
	
	/**
	 * Only message code 5 is acted on, and it stops the synthesizer; other codes are ignored.
	 */
	protected void handle(Message msg) {
		int what = msg.what;
		switch (what) {
		case 5:
			if (mSpeechSynthesizer != null) {
				mSpeechSynthesizer.stop();
			}
			Log.i("+++++++", "++++++++++++++++++");
			break;		
			
		}
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		//点击返回键时
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Back is consumed with a toast while both stored names are empty, so the user cannot
			// leave without a category. Otherwise result 6 with category 2 is set before
			// finishing.
			if(spUtil.getData("cat_name").equals("") && spUtil.getData("cat_name2").equals("")){
				Toast.makeText(NewOccupation_CategoryActivity.this, "考试科目为必选项", Toast.LENGTH_SHORT).show();
				return true;
			}else{
				Intent intent=new Intent();
				intent.putExtra("category", 2);
				setResult(6, intent);
				finish ();
			}
		}
		
		return super.onKeyDown(keyCode, event);
		
	}
	
	/**
	 *        职业有切换等
	 */
	 private void onZhiyeChange(){
	         //notify_change 改职业成功
	    	Intent intent_qq_weixin = new Intent();
			// setPackage limits the service intent to this app's own package.
			intent_qq_weixin.setAction("qq_group_num_service");
			intent_qq_weixin.setPackage(getPackageName());
			startService(intent_qq_weixin);
			QQ_Weixin = true;
		
	    	// Tells the home screen the category changed before this screen closes.
	    	Intent notify_change_yatifragment = new Intent();
	        notify_change_yatifragment.setAction("action_home_category_change");
	        sendBroadcast(notify_change_yatifragment);
	        //当 职业变后直接进入首页  category 这个10要和首页一致
	        Intent intent=new Intent();
			// setResult must precede finish for the caller to receive category 10.
			intent.putExtra("category", 10);
			setResult(6, intent);
			finish ();
	    	
	    }

			/**
			 * 账号在其他设备登录：提示重新登录
			 */
			private void showOffLineDialog() {
				AlertDialog.Builder builder = new AlertDialog.Builder(NewOccupation_CategoryActivity.this);
				builder.setTitle("提示");
				builder.setCancelable(false);//点击空白不关闭alert
				builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
				builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						Intent intent = new Intent();
						intent.setClass(NewOccupation_CategoryActivity.this,
								LoginActivity.class);
						startActivity(intent);
						sendBroadQuit();// 给其他activity发送广播
						finish();
					}
				});
				builder.show();
			}
			/**
			 * 结束整个APP
			 */
			private void sendBroadQuit() {
				// Every receiver of "finish_main_activity" closes its screen, this activity's own
				// receiver included.
				Intent notify_change = new Intent();
				notify_change.setAction("finish_main_activity");
				sendBroadcast(notify_change);
			}
	private boolean isCacheListEmpty() {
		// A null list counts as empty, the same as a list with no items.
		return cachList == null || cachList.isEmpty();
	}

	/**
	 * 通告在ChangeCategory里面完成职业那一块 在选中职业之后告诉ChangeCategory职业已经选择完毕
	 */
	private void acceptBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		// 定义intentfilter的acton
		intentFilter.addAction(PublicFinals.ACTION_CATETORY_CHANGE_DONE);
		// Closing here sets no result, so the caller receives whatever result was set last, or a
		// cancelled result if none was.
		mReceiver_ChangeCategory_Done = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "且换完职业结束", "执行了吗");
				Runnable updateUiRunable = new Runnable() {
					@Override
					public void run() {
						finish();
					}
				};
				updateUiRunable.run();
			}
		};
		registerReceiver(mReceiver_ChangeCategory_Done, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers from onCreate are removed here; leaving one registered would leak this
		// activity and keep it receiving broadcasts after it is destroyed.
		if (null != mReceiver_ChangeCategory_Done) {
			unregisterReceiver(mReceiver_ChangeCategory_Done);
		}
		if (null != mReceiver_Finish) {
			unregisterReceiver(mReceiver_Finish);
		}
	}
}
