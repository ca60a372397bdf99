/*
 * Lets the user pick a one- or two-level exam category, stores the choice, and pushes it to the
 * server before closing. onCreate fetches the category list; operation parses it and setList fills
 * the left list with top-level entries. A left click fills the right list with that entry's
 * children. A right click, or a left entry with no children, runs saveCat. saveCat writes the ids
 * and names to the "user_info" preferences and starts an asynchronous chain: getLittleRed,
 * operationTimeStampJSON, doUpdateMenu, refreshUserData, operateLoginData, addSP, onZhiyeChange.
 * The cat_* fields and spUtil are shared across these steps, and each step runs only from the
 * previous step's success callback.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.MenuTitle2_Adapter;
import ssyx.longlive.course.adapter.MenuTitleAdapter;
import ssyx.longlive.course.models.ISVIP_JSON;
import ssyx.longlive.course.models.LittleRedPoint;
import ssyx.longlive.course.models.Login_Data;
import ssyx.longlive.course.models.Occupation_Menu;
import ssyx.longlive.course.util.Http;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 * choose Occupation
 */
public class OccupationMenuActivity extends Activity implements View.OnClickListener {

	private RelativeLayout rl_title_back;
	private Button btnTitleBack;
	private TextView tvTitle, tvDefault;
	private ListView listView1; // 左边listView
	private List<Occupation_Menu> listMenu; // 所用分类列表
	/**
	 * Selection state shared by both click listeners and saveCat. An empty string means not chosen
	 * yet. cat_id2 becomes "0" when the chosen top-level entry has no children, so that saveCat's
	 * emptiness check still passes.
	 */
	private String cat_name = "", cat_name2 = "", cat_id = "", cat_id2 = "";
	/**
	 * Labels for the left list, in the same order as list1, so one adapter position indexes both
	 * arrays.
	 */
	private String[] title = null;
	private MenuTitleAdapter mtitle; // 岗位适配器
	private MenuTitle2_Adapter mtitle2;
	private ListView listView2; // 右边listView
	/**
	 * Labels for the right list, in the same order as list2. When there are no children it is a
	 * one-slot array whose single entry is null.
	 */
	private String[] towMenu = null;
	private Occupation_Menu info, info_2;
	/**
	 * Page number sent with the category request; only this starting value is passed.
	 */
	private int cat_page = 1; // 分类页数
	private int t_page = 1; // 题的页数
	/**
	 * Read from the launching intent. An occupation of 10 makes back navigation return to
	 * LoginActivity, and 5 makes a completed save open RegistComplete_Activity instead of updating
	 * the server.
	 */
	private int occupation = 0, city = 0;

	/**
	 * Stored credentials read in onCreate and sent as form fields by loginPost and thirdloginPost.
	 */
	private String phoneNum, phonePass, thirdPlatform, thirdId, thirdNickName;
	/**
	 * Written both by the login background threads and by the refreshUserData callback on the main
	 * thread.
	 */
	private String returnStr; // 返回的数据
	/**
	 * Top-level entries, meaning those whose fid is "0"; filled by setList.
	 */
	private List<Occupation_Menu> list1 = new ArrayList<Occupation_Menu>();
	/**
	 * Children of the current cat_id. The left-click listener clears and refills it on every
	 * click.
	 */
	private List<Occupation_Menu> list2 = new ArrayList<Occupation_Menu>();
	private List<Occupation_Menu> list3 = new ArrayList<Occupation_Menu>();
	private SharePreferenceUtil spUtil;

	/**
	 * Filled from preferences in operationTimeStampJSON and compared pairwise, new against old, to
	 * decide the red-dot flags.
	 */
	private String newActiveTimeStamp, newZhenTimeStamp, newModuleTimeStamp,
			newWrongTimeStamp, newExamTimeStamp, newPayTimeStamp;
	private String oldActiveTimeStamp, oldZhenTimeStamp, oldModuleTimeStamp,
			oldWrongTimeStamp, oldExamTimeStamp, oldPayTimeStamp;
	private ProgressDialog pd;
	/**
	 * Assigned in operateLoginData before addSP runs. addSP reads the share fields from this field
	 * rather than from its parameter, so the order matters.
	 */
	private Login_Data loginData;

	/**
	 * Created during construction on the main thread, so its messages run on the main looper. The
	 * login background threads reach the UI only through sendMessage. Code 444 shows the
	 * network-failure toast; 200 and any other code match no case and do nothing.
	 */
	Handler Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 444:
				Toast.makeText(OccupationMenuActivity.this, "网络连接失败，请检查网络设置",
						Toast.LENGTH_SHORT).show();
				break;
			case 999:
				Toast.makeText(OccupationMenuActivity.this, "msg.obj.toString()",
						Toast.LENGTH_SHORT).show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Only a connected device requests categories. Offline, tvDefault stays visible as a
	 * placeholder and no request is made until the activity is recreated.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_occupation_menu);

		spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");
		Intent intent = getIntent();
		occupation = intent.getIntExtra("occupation", 0);
		city = intent.getIntExtra("city", 0);

		phoneNum = spUtil.getData("user_tel");
		phonePass = spUtil.getData("user_pass");
		thirdPlatform = spUtil.getData("third_Platform");
		thirdId = spUtil.getData("third_Id");
		thirdNickName = spUtil.getData("third_nickName");

		// Must run before tvDefault is touched below and before operation calls setList, which
		// uses listView1.
		initView();

		if (NetworkState.isNetworkConnected(this.getApplicationContext())) {
			tvDefault.setVisibility(View.GONE);
			doPost_Category(cat_page);
		} else {
			Utils.Toast("为保证分类数据准确，请连接互联网", this);
			tvDefault.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 将后台传过来的数据存入shareference
	 * 
	 * @param rm
	 */
	private void addSP(Login_Data rm) {
		// Removes four keys and then rewrites them along with the others, so each value comes from
		// the latest refresh response. This method ends with onZhiyeChange, which finishes the
		// activity, so it must be the last step of the save chain.
		spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");
		Utils.Log("u.nick", "+++" + rm.getNickname(), PublicFinals.LOG);
		Utils.Log("u.reg_type", "++" + rm.getReg_type(), PublicFinals.LOG);
		Utils.Log("u.tel", "++" + rm.getTel(), PublicFinals.LOG);
		Utils.Log("u.uid", "++" + rm.getUid(), PublicFinals.LOG);
		Utils.Log("u.avatar", "++" + rm.getAvatar(), PublicFinals.LOG);
		Utils.Log("u.avatar.name", "++" + rm.getAvatar_name(), PublicFinals.LOG);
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

		spUtil.addStringData("user_uid", rm.getUid());

		spUtil.addStringData("share_title", loginData.getShare_title());
		spUtil.addStringData("share_text", loginData.getShare_text());
		spUtil.addStringData("y_code", loginData.getY_code());
		spUtil.addStringData("share_qrcode", loginData.getShare_qrcode());
		spUtil.addStringData("share_url", loginData.getShare_url());

		// These keys come from fields on spUtil rather than from literals.
		spUtil.addStringData(spUtil.listen_status, rm.getListen_status());
		spUtil.addStringData(spUtil.welcome, rm.getWelcome());

		// Closing the activity here ends the whole category-change flow.
		onZhiyeChange();
	}

	// 一级分类点击
	class list1_onItemClick implements AdapterView.OnItemClickListener {

		/**
		 * arg2 indexes title and list1 together, since both were built in the same order. list2 is
		 * rebuilt from listMenu entries whose fid equals the chosen cat_id. For example, choosing
		 * an entry with cat_id "3" collects every entry with fid "3". With no such entries, the
		 * right list is hidden and the choice is saved at once.
		 */
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Utils.Log("职业", title[arg2] + "_", PublicFinals.LOG);
			mtitle.setSelectItem(arg2);
			// Redraws the list so the adapter's new selected-item highlight appears.
			mtitle.notifyDataSetInvalidated();
			if (list1 != null) {

				info = list1.get(arg2);
				cat_name = info.getCat_name();
				cat_id = info.getCat_id();
				// Clears any child chosen under the previous parent, so a stale second-level id is
				// never saved with the new top-level id.
				cat_name2 = "";
				cat_id2 = "";
				// 二级分类列表
				if (list2 != null) {
					list2.clear(); // 先清空二级分类，再追加进来
				}

				for (int i = 0; i < listMenu.size(); i++) {
					if (listMenu.get(i).getFid().equals(cat_id)) {
						list2.add(listMenu.get(i));
					}
				}

				Utils.Log_i(PublicFinals.LOG, "list2", list2.toString());
				// An ArrayList prints as "[]" only when empty, so this test is an emptiness check.
				if (!list2.toString().equals("[]")) { // 判断有无二级分类
					listView2.setVisibility(View.VISIBLE);
					int index = list2.size();
					towMenu = new String[index];
					for (int i = 0; i < index; i++) {
						info_2 = list2.get(i);
						towMenu[i] = info_2.getCat_name();
					}
				} else {
					listView2.setVisibility(View.GONE);
					// The one-slot array keeps the adapter below non-null. The "0" child id lets
					// saveCat pass its empty-field check for a category with no second level.
					towMenu = new String[1];
					cat_id2 = "0";
					saveCat();
				}
			} else {
				Toast.makeText(getApplicationContext(), "获取职业失败，请选择存在的职业。",
						Toast.LENGTH_LONG).show();
			}
			// The right adapter is rebuilt on every left click. list2_onItemClick needs mtitle2,
			// which exists only after at least one left click.
			mtitle2 = new MenuTitle2_Adapter(getApplicationContext(), towMenu);
			listView2.setAdapter(mtitle2);
		}
	}

	public void onResume() {
		super.onResume();
		// Paired with onPause for the analytics session timing.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	class list2_onItemClick implements AdapterView.OnItemClickListener {

		/**
		 * arg2 indexes list2, which shares its order with towMenu. Every right click saves
		 * immediately and starts the full save chain.
		 */
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			mtitle2.setSelectItem(arg2);
			mtitle2.notifyDataSetInvalidated();
			if (list2 == null) {
				cat_name2 = "";
				cat_id2 = "0";
				saveCat();
			} else {
				cat_name2 = list2.get(arg2).getCat_name();
				cat_id2 = list2.get(arg2).getCat_id();
				saveCat();
			}

		}
	}

	/**
	 * Top-level entries are those whose fid is "0". title is filled in the same order, so the left
	 * click listener can use one position for both.
	 */
	protected void setList() {
		for (int i = 0; i < listMenu.size(); i++) {
			if (listMenu.get(i).getFid().equals("0")) {
				list1.add(listMenu.get(i));
				Utils.Log_i(PublicFinals.LOG, "list1", list1.toString());
			}
		}
		if (list1 != null) {
			int index = list1.size();
			title = new String[index];
			for (int i = 0; i < index; i++) {
				info = list1.get(i);
				title[i] = info.getCat_name();
			}
		} else {
			title = new String[1];
			title[0] = "没有数据";
		}
		mtitle = new MenuTitleAdapter(getApplicationContext(), title);

		listView1.setAdapter(mtitle);
	}

	// 获取科目分类
	private void doPost_Category(int page) {
		// The dialog is modal and cannot be cancelled; it stays open until operation() or the
		// failure callback dismisses it.
		pd = new ProgressDialog(this);
		// ProgressDialog.show returns a new, already-shown dialog that replaces the instance
		// created on the line above. setContentView then swaps in the custom layout.
		pd = ProgressDialog.show(this, "加载中。。。", "", true, false);
		pd.setCancelable(false);
		pd.setContentView(R.layout.pb_dialog);
		pd.show();
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.URL_DownCategory);
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		// Example: a token "abc" and page 1 produce "...?token=abc&page=1" after the base URL.
		url.append("&page=" + page);

		Utils.Log("押题榜列表的url", url.toString() + "__", PublicFinals.LOG);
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
						// xUtils runs this callback on the main thread, so operation may update
						// views and dismiss the dialog directly.
						String str = responseInfo.result;
						operation(str);

					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// operation never runs on failure, so the dialog must be dismissed here.
						pd.dismiss();
						Toast.makeText(OccupationMenuActivity.this,
								"网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}

				});
	}

	// 处理Json数据
	protected void operation(String result) {
		Utils.Log_i(PublicFinals.LOG, "职业列表", result);
		Gson gson = new Gson();
		JSONObject jobg;

		try {
			jobg = new JSONObject(result);
			if (jobg.getString("status").equals("500")) {
				pd.dismiss();
				Toast.makeText(OccupationMenuActivity.this,
						jobg.getString("message"), Toast.LENGTH_SHORT).show();
			} else if (jobg.getString("status").equals("8918")) {
				pd.dismiss();
				showOffLineDialog();
			} else {
				pd.dismiss();
				// 返回json数据
				String str = jobg.getJSONObject("data").getString("list");
				listMenu = gson.fromJson(str,
						new TypeToken<List<Occupation_Menu>>() {
						}.getType());
				Utils.Log_i(PublicFinals.LOG, "**cachiList**", listMenu.toString());

				setList();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cannot be cancelled, so the user must confirm. Confirming opens LoginActivity, broadcasts
	 * the quit action, and closes this screen.
	 */
	private void showOffLineDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(OccupationMenuActivity.this,
						LoginActivity.class);
				startActivity(intent);
				sendBroadQuit();
				OccupationMenuActivity.this.finish();
			}
		});
		builder.show();
	}

	private void sendBroadQuit() {
		// Receivers of "finish_main_activity" are registered elsewhere; this method only sends it.
		Intent notify_change = new Intent();
		notify_change.setAction("finish_main_activity");
		sendBroadcast(notify_change);
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.title_normal);
		tvTitle.setText("选择考试");
		rl_title_back = (RelativeLayout) this
				.findViewById(R.id.title_rl_left_back);
		rl_title_back.setOnClickListener(this);
		tvDefault = (TextView) findViewById(R.id.textView1);
		listView1 = (ListView) findViewById(R.id.listView1);
		listView2 = (ListView) findViewById(R.id.listView2);
		// Both listeners read fields set elsewhere: the left one needs listMenu from operation,
		// and the right one needs mtitle2 from a left click.
		listView1.setOnItemClickListener(new list1_onItemClick());
		listView2.setOnItemClickListener(new list2_onItemClick());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left_back:

			if (occupation == 10) {
				Intent notify_change_yatifragment = new Intent();
				notify_change_yatifragment
						.setAction("finish_main_activity");
				sendBroadcast(notify_change_yatifragment);
				Intent intent1 = new Intent();
				intent1.setClass(this, LoginActivity.class);
				startActivity(intent1);
				finish();
			} else {
				finish();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * 检查用户是否为VIP
	 */
	public void checkVip() {
		final Http http = new Http();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String role = spUtil.getData("user_role");
					if (!"role_guest"
							.equalsIgnoreCase(role)) {
						StringBuffer url = new StringBuffer();
						url.append(PublicFinals.URL_ISVIP);
						url.append("?token=");
						url.append(spUtil.getData("user_token"));

						url.append("&cat_id=");
						// Sends the category ids stored by saveCat, not the in-memory fields.
						url.append(spUtil.getData("cat_id"));
						url.append("&cat_id_2=");
						url.append(spUtil.getData("cat_id2"));

						String respstr = http.doGet(url.toString());

						Utils.Log_i(PublicFinals.LOG, "-/-/*-/-/-/-/-",
								url.toString());
						GsonBuilder builder = new GsonBuilder();
						// 只处理带 @Expose 注解的字段
						builder.excludeFieldsWithoutExposeAnnotation();
						Gson gson = builder.create();
						ISVIP_JSON vipJSON = gson.fromJson(respstr,
								new TypeToken<ISVIP_JSON>() {
								}.getType());
						Utils.Log_i(PublicFinals.LOG, "**数据**",
								vipJSON.toString());
						if (vipJSON.getStatus() == 200) {
							if ("0".equalsIgnoreCase(vipJSON
									.getData().getExpire_time())) {
								spUtil.addStringData("user_role",
										"role_normal");
							} else {
								spUtil.addStringData("user_role",
										"role_vip");
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	/**
	 * 保存类别
	 */
	public boolean saveCat() {
		// Returns true only when the choice was stored. cat_id, cat_id2 and cat_name must be
		// non-empty, while cat_name2 may be empty for a category with no second level. If a
		// required field is empty, the user is asked whether to leave without saving.
		boolean ok = false;
		Utils.Log("保存 类别 ", "cat_id:" + cat_id + " --,cat_id2:" + cat_id2
				+ " --,cat_name:" + cat_name + " --,cat_name2:" + cat_name2
				+ " --。", PublicFinals.LOG);
		if (cat_id.equals("") || cat_id2.equals("") || cat_name.equals("")) {
			askforBack();
		} else {
			spUtil.addStringData("cat_id", cat_id);
			spUtil.addStringData("cat_id2", cat_id2);
			spUtil.addStringData("cat_name", cat_name);
			spUtil.addStringData("cat_name2", cat_name2);
			Utils.Toast("分类保存成功。", this);

			// Resets the static position and selection fields of the three practice activities, so
			// they start from their first entry under the new category.
			ZuoModuleTi_Activity.mCurrentBookId = "0";
			ZuoModuleTi_Activity.mCurrentCharpterId = "0";
			ZuoModuleTi_Activity.pCurrent = 0;
			ZuoModuleTi_Activity.cCurrent = 0;
			ZuoModuleTi_Activity.isSelect = false;// 判断是否有适用模块

			ZuoZhenTi_Activity.mCurrentJuanId = "0";
			ZuoZhenTi_Activity.pCurrent = 0;
			ZuoZhenTi_Activity.cCurrent = 0;
			ZuoZhenTi_Activity.isSelect = false;

			ZuoFrequencyExamActivity.top_group = "0";
			ZuoFrequencyExamActivity.pCurrent = 0;

			ZuoFrequencyExamActivity.isSelect = false;
			ZuoFrequencyExamActivity.nextquestion = false;
			// Starts the asynchronous chain. The return value reports only that the preferences
			// were written, not that the server calls succeeded.
			getLittleRed();
			ok = true;
		}
		return ok;
	}

	/**
	 * 显示我的分类下的小红点
	 */
	private void getLittleRed() {
		// Uses the ids just written by saveCat, read back from preferences.
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "read/getPrompt");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		Utils.Log("有没有模块的url", url.toString() + "__", PublicFinals.LOG);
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
						Utils.Log_i(PublicFinals.LOG, "有没有模块数据+++", str + "");
						operationTimeStampJSON(str);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// The chain stops here: no server update is made and the activity stays
						// open.
						Toast.makeText(OccupationMenuActivity.this,
								"网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}

				});
	}

	// 处理Json数据
	protected void operationTimeStampJSON(String result) {
		// Reloads cat_id and cat_id2 from preferences and stores six update timestamps. Each key
		// is cat_id + cat_id2 + user_uid + a suffix; for example, "3", "0" and uid "42" give
		// "3042pay_updatetime". The previously seen value lives under the same prefix with a
		// marker inserted, such as "3042oldPayTimeStamppay_updatetime".
		Utils.Log_i(PublicFinals.LOG, "时间戳", result + "---");
		Gson gson = new Gson();
		JSONObject jobg;

		try {
			cat_id = spUtil.getData("cat_id");
			cat_id2 = spUtil.getData("cat_id2");
			jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				// 返回json数据
				String str = jobg.getJSONObject("data").getString("list");
				LittleRedPoint timeStamp = gson.fromJson(str,
						LittleRedPoint.class);

				Utils.Log_i(PublicFinals.LOG, "+++++pppppppppppp", cat_id
						+ cat_id2 + spUtil.getData("user_uid")
						+ "pay_updatetime");
				spUtil.addStringData(cat_id + cat_id2
						+ spUtil.getData("user_uid") + "pay_updatetime",
						timeStamp.getPay_updatetime());
				spUtil.addStringData(
						cat_id + cat_id2 + spUtil.getData("user_uid")
								+ "ti_updatetime",
						timeStamp.getTi_updatetime());
				spUtil.addStringData(cat_id + cat_id2
						+ spUtil.getData("user_uid") + "active_updatetime",
						timeStamp.getActive_updatetime());
				spUtil.addStringData(cat_id + cat_id2
						+ spUtil.getData("user_uid") + "topexam_updatetime",
						timeStamp.getTopexam_updatetime());
				spUtil.addStringData(cat_id + cat_id2
						+ spUtil.getData("user_uid") + "wrong_updatetime",
						timeStamp.getWrong_updatetime());
				spUtil.addStringData(cat_id + cat_id2
						+ spUtil.getData("user_uid")
						+ "charpter_updatetime",
						timeStamp.getCharpter_updatetime());

				// 红点显示
				if (!cat_id.equals("")) {
					try {
					newActiveTimeStamp = spUtil.getData(cat_id + cat_id2
							+ spUtil.getData("user_uid")
							+ "active_updatetime");
					oldActiveTimeStamp = spUtil.getData(cat_id + cat_id2
							+ spUtil.getData("user_uid")
							+ "oldActiveTimeStamp" + "active_updatetime");

					newZhenTimeStamp = spUtil.getData(cat_id + cat_id2
							+ spUtil.getData("user_uid") + "ti_updatetime");
					oldZhenTimeStamp = spUtil.getData(cat_id + cat_id2
							+ spUtil.getData("user_uid")
							+ "oldZhenTimeStamp" + "ti_updatetime");

					newModuleTimeStamp = spUtil
							.getData(cat_id + cat_id2
									+ spUtil.getData("user_uid")
									+ "charpter_updatetime");
					oldModuleTimeStamp = spUtil
							.getData(cat_id + cat_id2
									+ spUtil.getData("user_uid")
									+ "oldModuleTimeStamp"
									+ "charpter_updatetime");

					newWrongTimeStamp = spUtil
							.getData(cat_id + cat_id2
									+ spUtil.getData("user_uid")
									+ "wrong_updatetime");
					oldWrongTimeStamp = spUtil.getData(cat_id + cat_id2
							+ spUtil.getData("user_uid")
							+ "oldWrongTimeStamp" + "wrong_updatetime");

					newExamTimeStamp = spUtil
							.getData(cat_id + cat_id2
									+ spUtil.getData("user_uid")
									+ "topexam_updatetime");
					oldExamTimeStamp = spUtil.getData(cat_id + cat_id2
							+ spUtil.getData("user_uid")
							+ "oldExamTimeStamp" + "exam_updatetime");

					newPayTimeStamp = spUtil.getData(cat_id + cat_id2
							+ spUtil.getData("user_uid")
							+ "pay_updatetime");
					oldPayTimeStamp = spUtil.getData(cat_id + cat_id2
							+ spUtil.getData("user_uid")
							+ "oldPayTimeStamp" + "pay_updatetime");

					// Red point rule: when an old value exists, the flag is set only if the new
					// timestamp is strictly greater, and the old key then moves up to the new
					// value. An equal or lower value clears the flag and leaves the old key alone.
					// Both strings must parse as long values; a parse failure throws
					// NumberFormatException, caught after the six flags, which leaves this flag and
					// the later ones as they were.
					if (oldActiveTimeStamp != null
							&& !oldActiveTimeStamp.equals("")) {
						Utils.Log_i(PublicFinals.LOG, "oldActiveTimeStamp+++",
								oldActiveTimeStamp + "--------"
										+ newActiveTimeStamp);
						// Example: old "100" and new "150" set the flag and store "150" as the old
						// value. The next run with new "150" then clears the flag.
						if (Long.parseLong(newActiveTimeStamp) > Long
								.parseLong(oldActiveTimeStamp)) {
							LoginActivity.redActive = true;
							spUtil.addStringData(cat_id + cat_id2
									+ spUtil.getData("user_uid")
									+ "oldActiveTimeStamp" + "active_updatetime",
									newActiveTimeStamp);
						} else {
							LoginActivity.redActive = false;
						}
					} else {
						Utils.Log_i(PublicFinals.LOG, "oldActiveTimeStamp",
								oldActiveTimeStamp + "--------"
										+ newActiveTimeStamp);
						if (Long.parseLong(newActiveTimeStamp) > 0) {
							LoginActivity.redActive = true;
							spUtil.addStringData(cat_id + cat_id2
									+ spUtil.getData("user_uid")
									+ "oldActiveTimeStamp" + "active_updatetime",
									newActiveTimeStamp);
						}
					}
					if (oldZhenTimeStamp != null
							&& !oldZhenTimeStamp.equals("")) {
						Utils.Log_i(PublicFinals.LOG, "oldZhenTimeStamp+++",
								oldZhenTimeStamp + "--------"
										+ newZhenTimeStamp);
						if (Long.parseLong(newZhenTimeStamp) > Long
								.parseLong(oldZhenTimeStamp)) {
							LoginActivity.redTi = true;
							spUtil.addStringData(cat_id + cat_id2
									+ spUtil.getData("user_uid")
									+ "oldZhenTimeStamp" + "ti_updatetime",
									newZhenTimeStamp);
						} else {
							LoginActivity.redTi = false;
						}
					} else {
						Utils.Log_i(PublicFinals.LOG, "oldZhenTimeStamp",
								oldZhenTimeStamp + "--------"
										+ newZhenTimeStamp);
						if (Long.parseLong(newZhenTimeStamp) > 0) {
							LoginActivity.redTi = true;
							spUtil.addStringData(cat_id + cat_id2
									+ spUtil.getData("user_uid")
									+ "oldZhenTimeStamp" + "ti_updatetime",
									newZhenTimeStamp);
						}
					}
					if (oldModuleTimeStamp != null
							&& !oldModuleTimeStamp.equals("")) {
						Utils.Log_i(PublicFinals.LOG, "oldModuleTimeStamp+++",
								oldModuleTimeStamp + "--------"
										+ newModuleTimeStamp);
						if (Long.parseLong(newModuleTimeStamp) > Long
								.parseLong(oldModuleTimeStamp)) {
							LoginActivity.redModule = true;
							spUtil.addStringData(cat_id + cat_id2
									+ spUtil.getData("user_uid")
									+ "oldModuleTimeStamp" + "charpter_updatetime",
									newModuleTimeStamp);
						} else {
							LoginActivity.redModule = false;
						}
					} else {
						Utils.Log_i(PublicFinals.LOG, "oldModuleTimeStamp",
								oldModuleTimeStamp + "--------"
										+ newModuleTimeStamp);
						if (Long.parseLong(newModuleTimeStamp) > 0) {
							LoginActivity.redModule = true;
							spUtil.addStringData(cat_id + cat_id2
									+ spUtil.getData("user_uid")
									+ "oldModuleTimeStamp"
									+ "charpter_updatetime", newModuleTimeStamp);
						}
					}
					if (oldWrongTimeStamp != null
							&& !oldWrongTimeStamp.equals("")) {
						Utils.Log_i(PublicFinals.LOG, "oldWrongTimeStamp+++",
								oldWrongTimeStamp + "--------"
										+ newWrongTimeStamp);
						if (Long.parseLong(newWrongTimeStamp) > Long
								.parseLong(oldWrongTimeStamp)) {
							LoginActivity.redWrong = true;
							spUtil.addStringData(cat_id + cat_id2
									+ spUtil.getData("user_uid")
									+ "oldWrongTimeStamp" + "wrong_updatetime",
									newWrongTimeStamp);
						} else {
							LoginActivity.redWrong = false;
						}
					} else {
						Utils.Log_i(PublicFinals.LOG, "oldWrongTimeStamp",
								oldWrongTimeStamp + "--------"
										+ newWrongTimeStamp);
						if (Long.parseLong(newWrongTimeStamp) > 0) {
							LoginActivity.redWrong = true;
							spUtil.addStringData(cat_id + cat_id2
									+ spUtil.getData("user_uid")
									+ "oldWrongTimeStamp" + "wrong_updatetime",
									newWrongTimeStamp);
						}
					}
					if (oldExamTimeStamp != null
							&& !oldExamTimeStamp.equals("")) {
						Utils.Log_i(PublicFinals.LOG, "oldExamTimeStamp+++",
								oldExamTimeStamp + "--------"
										+ newExamTimeStamp);
						if (Long.parseLong(newExamTimeStamp) > Long
								.parseLong(oldExamTimeStamp)) {
							LoginActivity.redExam = true;
							spUtil.addStringData(cat_id + cat_id2
									+ spUtil.getData("user_uid")
									+ "oldExamTimeStamp" + "exam_updatetime",
									newExamTimeStamp);
						} else {
							LoginActivity.redExam = false;
						}
					} else {
						Utils.Log_i(PublicFinals.LOG, "oldExamTimeStamp",
								oldExamTimeStamp + "--------"
										+ newExamTimeStamp);
						if (Long.parseLong(newExamTimeStamp) > 0) {
							LoginActivity.redExam = true;
							spUtil.addStringData(cat_id + cat_id2
									+ spUtil.getData("user_uid")
									+ "oldExamTimeStamp" + "exam_updatetime",
									newExamTimeStamp);
						}
					}
					if (oldPayTimeStamp != null
							&& !oldPayTimeStamp.equals("")) {
						Utils.Log_i(PublicFinals.LOG, "oldPayTimeStamp+++",
								oldPayTimeStamp + "--------" + newPayTimeStamp);
						if (Long.parseLong(newPayTimeStamp) > Long
								.parseLong(oldPayTimeStamp)) {
							LoginActivity.redPay = true;
							spUtil.addStringData(cat_id + cat_id2
									+ spUtil.getData("user_uid")
									+ "oldPayTimeStamp" + "pay_updatetime",
									newPayTimeStamp);
						} else {
							LoginActivity.redPay = false;
						}
					} else {
						Utils.Log_i(PublicFinals.LOG, "oldPayTimeStamp",
								oldPayTimeStamp + "--------" + newPayTimeStamp);
						if (Long.parseLong(newPayTimeStamp) > 0) {
							LoginActivity.redPay = true;
							spUtil.addStringData(cat_id + cat_id2
									+ spUtil.getData("user_uid")
									+ "oldPayTimeStamp" + "pay_updatetime",
									newPayTimeStamp);
						}
					}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			} else if (jobg.getInt("status") == 500) {

			} else if (jobg.getInt("status") == 8918) {

			}

			// Runs for every status, including 500, 8918 and any other, because those branches are
			// empty. Only a JSONException skips this step, and then the activity stays open.
			if (occupation == 5) {
				Intent intent = new Intent();
				intent.setClass(OccupationMenuActivity.this,
						RegistComplete_Activity.class);
				startActivity(intent);
				finish();
			} else {
				doUpdateMenu();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 登录并对进行数据处理
	private void loginPost() {
		final Http http = new Http();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("tel", phoneNum));
					params.add(new BasicNameValuePair("password", phonePass));
					params.add(new BasicNameValuePair("shadow_id",
							PublicFinals.shadow_id + ""));
					returnStr = http.doPost(PublicFinals.URL_Login, params);
					Utils.Log("登陆数据：", LoginActivity.phoneNum + "_"
							+ returnStr,
							PublicFinals.LOG);
					if (returnStr.indexOf("error") > -1) {
						sendMessage(444, returnStr);
					} else {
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
	 * A fresh Message each time, delivered through the main-thread handler so toasts are shown
	 * from the UI thread.
	 */
	private void sendMessage(int what, String obj) {
		Message mes = new Message();
		mes.what = what;
		mes.obj = obj;
		Handler.sendMessage(mes);
	}

	/**
	 * Reached from saveCat when a required field is empty. The button labelled cancel only closes
	 * the dialog, while the neutral confirm button finishes the activity without saving.
	 */
	public void askforBack() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setIcon(R.drawable.logo_course_final);
		builder.setMessage("你尚未选择任何职业,确定要返回吗?");
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();

				finish();
			}
		});
		builder.show();
	}

	private void doUpdateMenu() {
		// Tells the server the category stored in preferences. Success moves on to
		// refreshUserData. Failure is silent and leaves the activity open.
		HttpUtils http = new HttpUtils();
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.URL_UPDATE_CAT);
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=");
		url.append(spUtil.getData("cat_id"));
		url.append("&cat_id_2=");
		url.append(spUtil.getData("cat_id2"));

		Utils.Log("更改服务器职业", url.toString() + "_", PublicFinals.LOG);
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Utils.Log("通知服务器更改职业", responseInfo.result + "_",
								PublicFinals.LOG);
						refreshUserData();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}

				});
	}

	/**
	 * 刷新用户信息
	 */

	protected void refreshUserData() {
		// Fetches the current profile with the stored token and hands the body to operateLoginData
		// on the main thread.
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "member/refresh");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));

		Utils.Log("刷新数据的url", url.toString() + "__", PublicFinals.LOG);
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
						returnStr = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "打印数据", "+++"
								+ returnStr);
						operateLoginData(returnStr);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(OccupationMenuActivity.this,
								"网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}

				});
	}

	/**
	 * Unlike operation, this method reads status with getInt. 500 shows the server message, 8918
	 * opens the shared offline dialog, and any other status maps data to Login_Data. loginData
	 * must be assigned before addSP, which reads its share fields.
	 */
	protected void operateLoginData(String result) {
		Utils.Log_i(PublicFinals.LOG, "切职业打印数据", result + "");
		Gson gson = new Gson();
		JSONObject jobg;
		try {
			jobg = new JSONObject(result);
			if (jobg.getInt("status") == 500) {
				Toast.makeText(OccupationMenuActivity.this,
						jobg.getString("message"), Toast.LENGTH_SHORT).show();
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(this);
			} else {
				// 返回json数据
				JSONObject data = jobg.getJSONObject("data");
				loginData = gson.fromJson(data.toString(), Login_Data.class);
				Utils.Log_i(PublicFinals.LOG, "level", loginData.getLevel()
						+ "/////" + loginData.getAvatar() + "****"
						+ loginData.getNote() + "+++++++");
				addSP(loginData);
				Utils.Log_i(PublicFinals.LOG, "打印数据实例化", "++" + loginData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as loginPost, but sends the stored third-party platform, id and nickname to the
	 * third-party login URL.
	 */
	private void thirdloginPost() {
		Utils.Log_i(PublicFinals.LOG, "third", "third");
		final Http http = new Http();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("from", thirdPlatform));
					params.add(new BasicNameValuePair("thirdid", thirdId));
					params.add(new BasicNameValuePair("nickname", thirdNickName));
					params.add(new BasicNameValuePair("shadow_id",
							PublicFinals.shadow_id + ""));

					returnStr = http.doPost(PublicFinals.ThirdURL_Login, params);
					Utils.Log("mylog", "returnStr=======" + returnStr,
							PublicFinals.LOG);
					if (returnStr.indexOf("error") > -1) {
						sendMessage(444, returnStr);
					} else {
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监听返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (occupation == 10) {
				Intent notify_change_yatifragment = new Intent();
				notify_change_yatifragment
						.setAction("finish_main_activity");
				sendBroadcast(notify_change_yatifragment);
				Intent intent1 = new Intent();
				intent1.setClass(this, LoginActivity.class);
				startActivity(intent1);
				finish();
			} else {
				finish();
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Tells listeners of "action_category_change" that the category changed, then closes this
	 * screen as the last step of the save chain.
	 */
	private void onZhiyeChange() {
		Intent notify_change_yatifragment = new Intent();
		notify_change_yatifragment
				.setAction("action_category_change");
		sendBroadcast(notify_change_yatifragment);
		finish();
	}

}
