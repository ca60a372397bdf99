/*
 * Shows the child subjects of a category passed in by Intent, and once the user taps one, saves
 * the chosen pair and runs a chain of server calls before the screen closes. The flow is getData,
 * then operationCategoryJSON and setAdapter, then an item click, then getLittleRed and
 * operationTimeStampJSON. After that it goes to doUpdateMenu, or skips it when occupation is 5,
 * then refreshUserData and operateLoginData, and ends in addSP or an immediate finish. Each step
 * reads its ids back from the "user_info" preferences through spUtil, so the writes made on click
 * must come before the requests. Two receivers registered in onCreate and removed in onDestroy
 * close the screen on a quit action or a category-change-done action.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.stay.pull.lib.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.Occu_Category_Adapter;
import ssyx.longlive.course.models.LittleRedPoint;
import ssyx.longlive.course.models.Login_Data;
import ssyx.longlive.course.models.Occu_Category;
import ssyx.longlive.course.models.YaTi_List_Jsons;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.Dialog_QQGroup;

/**
 * 选择职业
 */
public class Occupation_Category_Activity extends Activity {
	private TextView tvTitle;
	private Button btnTitleRight;
	private Button btnBack;
	private Context mContext;
	private HttpUtils httpDown;
	private PullToRefreshListView pullList;
	private SharePreferenceUtil spUtil;
	private RelativeLayout rl_Title_Back;
	/**
	 * Parent category id taken from the Intent; operationTimeStampJSON later overwrites it with
	 * the value stored in preferences under "cat_id".
	 */
	private String cat_id;
	private String cat_name = "";
	private String child;
	private String center_id;
	/**
	 * Id of the tapped child subject; stays empty until an item is clicked.
	 */
	private String cat_id2 = "";
	private String cat_name_2 = "";
	private YaTi_List_Jsons gxb_list_json;
	/**
	 * Replaced as a whole by the parsed server list, and item clicks index straight into it, so it
	 * must match the adapter's contents.
	 */
	private List<Occu_Category> cachList = new ArrayList<Occu_Category>();
	private Occu_Category_Adapter adapter;
	private ListView listYaTi;
	/**
	 * Each new/old pair holds a server timestamp and the last one already acted on, both read from
	 * preference keys built as cat_id + cat_id2 + user_uid + suffix.
	 */
	private String newActiveTimeStamp;
	private String oldActiveTimeStamp;
	private String newZhenTimeStamp;
	private String oldZhenTimeStamp;
	private String newWrongTimeStamp;
	private String oldWrongTimeStamp;
	private String newExamTimeStamp;
	private String oldExamTimeStamp;
	private String newPayTimeStamp;
	private String oldPayTimeStamp;
	private String newModuleTimeStamp;
	private String oldModuleTimeStamp;
	int page = 1;// 页码
	private ProgressDialog pd;
	private BroadcastReceiver mRecevier_Finish;
	private String returnStr;
	private Login_Data loginData;
	/**
	 * Value 5 sends the flow to refreshUserData without doUpdateMenu, and the screen then finishes
	 * with result category 10; any other value, including the default 0, goes through doUpdateMenu
	 * first.
	 */
	private int occupation = 0;
	/**
	 * Raised after the QQ group service is started; the runnable shows the dialog only while it is
	 * true and lowers it again.
	 */
	private boolean QQ_Weixin = false;
	/**
	 * Set just before refreshUserData on the occupation == 5 path, so that operateLoginData knows
	 * to finish instead of calling addSP.
	 */
	private boolean where_Occupation = false;
	/**
	 * Filled from the refreshed user data; the runnable compares them with "" only after QQ_Weixin
	 * has been raised, which happens after they are assigned.
	 */
	private String qq_num;
	private String weixin_num;
	private Dialog dialog_dialog;
	final Handler handler = new Handler();

	/**
	 * On each run, the dialog opens only if the flag is up, both numbers are non-empty and no
	 * earlier dialog is still showing. The flag is then cleared, so later runs do nothing until it
	 * is raised again. The runnable re-posts itself with a 10 000 ms delay.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// 条件满足且对话框未显示时弹出QQ群/微信对话框
			if (QQ_Weixin && !qq_num.equals("") && !weixin_num.equals("")) {
				if (dialog_dialog == null || !dialog_dialog.isShowing()) {
					dialog_dialog = new Dialog_QQGroup(
							Occupation_Category_Activity.this, qq_num,
							weixin_num);
					// TYPE_SYSTEM_ALERT puts the dialog in a system overlay window above other
					// apps' windows, which the platform allows only with the overlay permission.
					dialog_dialog.getWindow().setType(
							WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
					// Not cancelable, so the dialog has to close itself from its own controls.
					dialog_dialog.setCancelable(false);
					dialog_dialog.show();
					QQ_Weixin = false;
				}

			}
			// 在handler中加入延时触发任务，每十秒执行一次自己
			handler.postDelayed(runnable, 10000);
		}
	};
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_occu_category);
		spUtil = new SharePreferenceUtil(Occupation_Category_Activity.this,
				"user_info");
		// Every extra is passed as a string except "occupation", which defaults to 0 when it is
		// absent.
		Intent intent = getIntent();
		cat_id = intent.getStringExtra("cat_id");
		cat_name = intent.getStringExtra("cat_name");
		child = intent.getStringExtra("child");
		center_id = intent.getStringExtra("center_id");
		occupation = intent.getIntExtra("occupation", 0);
		Utils.Log_i(PublicFinals.LOG, "000000000000", occupation + "");
		// Both receivers are registered before the first request, so a finish broadcast that
		// arrives while loading still closes the screen.
		acceptQuitBroadcast();
		acceptBroadcast();

		tvTitle = (TextView) findViewById(R.id.title_normal);
		tvTitle.setText("选择科目");

		btnTitleRight = (Button) findViewById(R.id.btn_title_normal_right_add);
		btnTitleRight.setVisibility(View.GONE);

		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		// The title back area always returns result code 6 with category 2 and closes, whether or
		// not a subject has been chosen; this differs from the hardware back key in onKeyDown.
		rl_Title_Back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.putExtra("category", 2);
				setResult(6, intent);
				finish();

			}
		});

		listYaTi = (ListView) findViewById(R.id.listview_occu_category);
		// The list is filled only by this single request; there is no paging or refresh.
		getData();

	}

	/**
	 * Finishes this activity when "finish_main_activity" is broadcast. sendBroadQuit sends that
	 * same action, so this screen also receives its own quit signal.
	 */
	private void acceptQuitBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("finish_main_activity");
		mRecevier_Finish = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// 在此执行UpdateUI等方法
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaaa押题榜", "执行了吗");

				Runnable updateUiRunable = new Runnable() {
					@Override
					public void run() {
						// 调用结束

						finish();
					}
				};
				// run() is called directly, so finish() runs right away on the receiver's thread;
				// no new thread or handler post is involved.
				updateUiRunable.run();

			}
		};
		registerReceiver(mRecevier_Finish, intentFilter);
	}

	public void onResume() {
		super.onResume();

		// Must stay paired with the onPageEnd call in onPause under the same page name, or the
		// page timing is not recorded.
		MobclickAgent.onPageStart("押题Fragment"); // 统计页面
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("押题Fragment");
	}

	private void getData() {
		// show() already displays the dialog and makes it cancelable by back. setContentView then
		// swaps in the custom layout. The later pd.show() only re-shows the same instance.
		pd = ProgressDialog.show(this, null, "", true, true);
		pd.setCanceledOnTouchOutside(false);
		pd.setContentView(R.layout.pb_dialog);
		pd.show();
		// Values are appended without URL encoding, and a missing extra is appended as the text
		// "null". For example, with no "child" extra the URL contains "&child=null".
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "category/getChildByCatId");
		String token = spUtil.getData("user_token");
		url.append("?token=" + token);
		url.append("&cat_id=" + cat_id);
		url.append("&child=" + child);
		url.append("&center_id=" + center_id);
		// 日志中不输出token
		Utils.Log("选择科目的url",
				url.toString().replace("token=" + token, "token=***") + "__",
				PublicFinals.LOG);
		HttpUtils http = new HttpUtils();

		// 发送请求，传入请求地址
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					// 请求成功以后的数据处理
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The progress dialog is dismissed on both success and failure, so neither
						// path leaves the screen blocked.
						pd.dismiss();
						String str = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "选择科目", "+++" + str);
						operationCategoryJSON(str);

					}

					public void onStart() {

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						pd.dismiss();
						Toast.makeText(Occupation_Category_Activity.this,
								"网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}

				});

	}

	/**
	 * Status is compared as text. "500" shows the server message, "8918" shows the forced-logout
	 * dialog, and "200" replaces cachList. Any other status leaves the list unchanged. setAdapter
	 * runs after every response that parses, including errors, so the list is redrawn with
	 * whatever cachList holds at that point; on the first load that is the empty initial list. A
	 * JSONException skips setAdapter entirely.
	 */
	protected void operationCategoryJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "选择科目数据", "+++" + result);
		Gson gson = new Gson();
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getString("status").equals("500")) {
				Toast.makeText(this, jobg.getString("message"),
						Toast.LENGTH_SHORT).show();
			} else if (jobg.getString("status").equals("8918")) {
				showOffLineDialog();
			} else if (jobg.getString("status").equals("200")) {

				JSONObject data = jobg.getJSONObject("data");

				if (data != null) {
					// Gson builds the list from the "list" string inside "data"; a missing "list"
					// key throws JSONException and the adapter is not set.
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

	private void setAdapter() {

		// A new adapter is built on each call instead of updating the old one, and setListener
		// re-attaches the click handler to match.
		adapter = new Occu_Category_Adapter(Occupation_Category_Activity.this,
				cachList, 1);
		adapter.notifyDataSetChanged();
		listYaTi.setAdapter(adapter);
		setListener();
	}

	private void setListener() {
		listYaTi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The position is used as an index into cachList with no offset, which relies on
				// this plain ListView having no header rows.
				cat_id2 = cachList.get(position).getCat_id();
				cat_name_2 = cachList.get(position).getCat_name();

				// These four values must be in preferences before getLittleRed, because that
				// request and the later ones read the ids from spUtil, not from the fields.
				spUtil.addStringData("cat_id", cat_id);
				spUtil.addStringData("cat_name", cat_name);
				spUtil.addStringData("cat_id2", cat_id2);
				spUtil.addStringData("cat_name2", cat_name_2);
				getLittleRed();

			}
		});
	}

	/**
	 * Runs without a progress dialog, so the screen stays usable while the timestamps load; on
	 * failure the chain stops after the toast.
	 */
	private void getLittleRed() {
		// 获取有没有模块的数据
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "read/getPrompt");
		url.append("?token=");
		String token = spUtil.getData("user_token");
		url.append(token);
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));

		// 日志中不输出token
		Utils.Log("有没有模块的url",
				url.toString().replace("token=" + token, "token=***") + "__",
				PublicFinals.LOG);
		HttpUtils http = new HttpUtils();

		// 发送请求，传入请求地址
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					// 请求成功以后的数据处理
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "有没有模块数据+++", str + "");
						operationTimeStampJSON(str);
					}

					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(Occupation_Category_Activity.this,
								"网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * Writes six server timestamps under keys made of cat_id + cat_id2 + user_uid + a suffix; for
	 * example, "3", "17" and uid "42" give "31742pay_updatetime". Each is then compared with its
	 * stored "old" key to set a static red-dot flag on LoginActivity. Whatever the status, the
	 * category upload or refresh step runs afterwards, unless a JSONException is thrown.
	 */
	protected void operationTimeStampJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "时间戳", result + "---");
		Gson gson = new Gson();

		try {
			// The ids are reloaded from preferences, which the click handler wrote just before
			// getLittleRed.
			cat_id = spUtil.getData("cat_id");
			cat_id2 = spUtil.getData("cat_id2");

			JSONObject jobg = new JSONObject(result);
			// Status is read as an int here, unlike operationCategoryJSON; the 500 and 8918
			// branches do nothing, and the chain still continues below.
			if (jobg.getInt("status") == 200) {

				JSONObject data = jobg.getJSONObject("data");

				LittleRedPoint timeStamp = gson.fromJson(data.getString("list"),
						LittleRedPoint.class);

				Utils.Log_i(PublicFinals.LOG, "+++++pppppppppppp", cat_id
						+ cat_id2 + spUtil.getData("user_uid")
						+ "pay_updatetime");
				spUtil.addStringData(
						cat_id
								+ cat_id2
								+ spUtil.getData("user_uid")
								+ "pay_updatetime",
						timeStamp.getPay_updatetime());

				spUtil.addStringData(
						cat_id
								+ cat_id2
								+ spUtil.getData("user_uid")
								+ "ti_updatetime",
						timeStamp.getTi_updatetime());

				spUtil.addStringData(cat_id + cat_id2
						+ spUtil.getData("user_uid")
						+ "active_updatetime", timeStamp.getActive_updatetime());
				spUtil.addStringData(
						cat_id
								+ cat_id2
								+ spUtil.getData("user_uid")
								+ "topexam_updatetime",
						timeStamp.getTopexam_updatetime());
				spUtil.addStringData(cat_id + cat_id2
						+ spUtil.getData("user_uid")
						+ "wrong_updatetime", timeStamp.getWrong_updatetime());
				spUtil.addStringData(cat_id + cat_id2
						+ spUtil.getData("user_uid")
						+ "charpter_updatetime",
						timeStamp.getCharpter_updatetime());

				// With an empty parent id no flag is compared, but the new timestamps have already
				// been stored above.
				if (!cat_id.equals("")) {
					try {
					newActiveTimeStamp = spUtil.getData(cat_id + cat_id2
							+ spUtil.getData("user_uid")
							+ "active_updatetime");
					oldActiveTimeStamp = spUtil.getData(cat_id + cat_id2
							+ spUtil.getData("user_uid")
							+ "oldActiveTimeStampactive_updatetime");

					newZhenTimeStamp = spUtil.getData(cat_id + cat_id2
							+ spUtil.getData("user_uid")
							+ "ti_updatetime");
					oldZhenTimeStamp = spUtil.getData(cat_id + cat_id2
							+ spUtil.getData("user_uid")
							+ "oldZhenTimeStampti_updatetime");

					newModuleTimeStamp = spUtil.getData(cat_id + cat_id2
							+ spUtil.getData("user_uid")
							+ "charpter_updatetime");
					oldModuleTimeStamp = spUtil.getData(cat_id + cat_id2
							+ spUtil.getData("user_uid")
							+ "oldModuleTimeStampcharpter_updatetime");

					newWrongTimeStamp = spUtil.getData(cat_id + cat_id2
							+ spUtil.getData("user_uid")
							+ "wrong_updatetime");
					oldWrongTimeStamp = spUtil.getData(cat_id + cat_id2
							+ spUtil.getData("user_uid")
							+ "oldWrongTimeStampwrong_updatetime");

					newExamTimeStamp = spUtil.getData(cat_id + cat_id2
							+ spUtil.getData("user_uid")
							+ "topexam_updatetime");
					oldExamTimeStamp = spUtil.getData(cat_id + cat_id2
							+ spUtil.getData("user_uid")
							+ "oldExamTimeStampexam_updatetime");

					newPayTimeStamp = spUtil.getData(cat_id + cat_id2
							+ spUtil.getData("user_uid")
							+ "pay_updatetime");
					oldPayTimeStamp = spUtil.getData(cat_id + cat_id2
							+ spUtil.getData("user_uid")
							+ "oldPayTimeStamppay_updatetime");

					// Each of the six blocks follows one rule. If an old value exists and new >
					// old, the flag is set to true and old becomes new; otherwise the flag is set
					// to false. For example, old 1000 and new 1200 set the flag and store 1200,
					// and a repeat call with 1200 clears it. So each server update lights the dot
					// only once.
					if ((oldActiveTimeStamp) != null
							&& !(oldActiveTimeStamp).equals("")) {
						Utils.Log_i(PublicFinals.LOG, "oldActiveTimeStamp+++",
								oldActiveTimeStamp + "--------"
										+ newActiveTimeStamp);
						// Both values go through Long.parseLong. A value that is not a number
						// throws NumberFormatException, caught after the six flags, which leaves
						// this flag and the later ones as they were.
						if (Long.parseLong(newActiveTimeStamp) > Long
								.parseLong(oldActiveTimeStamp)) {
							LoginActivity.redActive = true;
							spUtil.addStringData(cat_id + cat_id2
									+ spUtil.getData("user_uid")
									+ "oldActiveTimeStampactive_updatetime",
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
									+ "oldActiveTimeStampactive_updatetime",
									newActiveTimeStamp);

						}
					}

					if ((oldZhenTimeStamp) != null
							&& !(oldZhenTimeStamp).equals("")) {
						Utils.Log_i(PublicFinals.LOG, "oldZhenTimeStamp+++",
								oldZhenTimeStamp + "--------"
										+ newZhenTimeStamp);
						if (Long.parseLong(newZhenTimeStamp) > Long
								.parseLong(oldZhenTimeStamp)) {
							LoginActivity.redTi = true;
							spUtil.addStringData(cat_id + cat_id2
									+ spUtil.getData("user_uid")
									+ "oldZhenTimeStampti_updatetime",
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
									+ "oldZhenTimeStampti_updatetime",
									newZhenTimeStamp);

						}
					}

					if ((oldModuleTimeStamp) != null
							&& !(oldModuleTimeStamp).equals("")) {
						Utils.Log_i(PublicFinals.LOG, "oldModuleTimeStamp+++",
								oldModuleTimeStamp + "--------"
										+ newModuleTimeStamp);
						if (Long.parseLong(newModuleTimeStamp) > Long
								.parseLong(oldModuleTimeStamp)) {
							LoginActivity.redModule = true;
							spUtil.addStringData(cat_id + cat_id2
									+ spUtil.getData("user_uid")
									+ "oldModuleTimeStampcharpter_updatetime",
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
									+ "oldModuleTimeStampcharpter_updatetime",
									newModuleTimeStamp);

						}
					}

					if ((oldWrongTimeStamp) != null
							&& !(oldWrongTimeStamp).equals("")) {
						Utils.Log_i(PublicFinals.LOG, "oldWrongTimeStamp+++",
								oldWrongTimeStamp + "--------"
										+ newWrongTimeStamp);
						if (Long.parseLong(newWrongTimeStamp) > Long
								.parseLong(oldWrongTimeStamp)) {
							LoginActivity.redWrong = true;
							spUtil.addStringData(cat_id + cat_id2
									+ spUtil.getData("user_uid")
									+ "oldWrongTimeStampwrong_updatetime",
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
									+ "oldWrongTimeStampwrong_updatetime",
									newWrongTimeStamp);

						}
					}

					if ((oldExamTimeStamp) != null
							&& !(oldExamTimeStamp).equals("")) {
						Utils.Log_i(PublicFinals.LOG, "oldExamTimeStamp+++",
								oldExamTimeStamp + "--------"
										+ newExamTimeStamp);
						if (Long.parseLong(newExamTimeStamp) > Long
								.parseLong(oldExamTimeStamp)) {
							LoginActivity.redExam = true;
							spUtil.addStringData(cat_id + cat_id2
									+ spUtil.getData("user_uid")
									+ "oldExamTimeStampexam_updatetime",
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
									+ "oldExamTimeStampexam_updatetime",
									newExamTimeStamp);

						}
					}

					if ((oldPayTimeStamp) != null
							&& !(oldPayTimeStamp).equals("")) {
						Utils.Log_i(PublicFinals.LOG, "oldPayTimeStamp+++",
								oldPayTimeStamp + "--------" + newPayTimeStamp);
						if (Long.parseLong(newPayTimeStamp) > Long
								.parseLong(oldPayTimeStamp)) {
							LoginActivity.redPay = true;
							spUtil.addStringData(cat_id + cat_id2
									+ spUtil.getData("user_uid")
									+ "oldPayTimeStamppay_updatetime",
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
									+ "oldPayTimeStamppay_updatetime",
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
			// 将选择的职业上传至服务器
			if (occupation == 5) {
				where_Occupation = true;
				refreshUserData();
			} else {
				doUpdateMenu(); // 通知服务器更改职业
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * On success it moves on to refreshUserData without reading the response body; on failure it
	 * stops silently, with no toast and no further step.
	 */
	private void doUpdateMenu() {
		final HttpUtils http = new HttpUtils();

		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.URL_UPDATE_CAT);
		url.append("?token=");
		String token = spUtil.getData("user_token");
		url.append(token);
		url.append("&cat_id=");
		url.append(spUtil.getData("cat_id"));
		url.append("&cat_id_2=");
		url.append(spUtil.getData("cat_id2"));
		// 日志中不输出token
		Utils.Log("更改服务器职业",
				url.toString().replace("token=" + token, "token=***") + "_",
				PublicFinals.LOG);
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Utils.Log("通知服务器更改职业", responseInfo.result + "_",
								PublicFinals.LOG);
						refreshUserData();

					}

					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	/**
	 * 当选择职业后 刷新一下用户数据
	 */
	protected void refreshUserData() {
		// The only parameter is the token; the server is expected to return the profile for the
		// category that was just set.
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "member/refresh");
		url.append("?token=");
		String token = spUtil.getData("user_token");
		url.append(token);
		// 日志中不输出token
		Utils.Log("刷新数据的url",
				url.toString().replace("token=" + token, "token=***") + "__",
				PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		// 发送请求，传入请求地址
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					// 请求成功以后的数据处理
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The raw response is kept in a field before parsing.
						returnStr = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "打印数据", "+++"
								+ returnStr);
						operateLoginData(returnStr);

					}

					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(Occupation_Category_Activity.this,
								"网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * 500 shows the server message, and 8918 uses the shared PublicMethod dialog rather than this
	 * class's showOffLineDialog. Every other status is treated as success and must contain "data",
	 * or a JSONException ends the method before anything is stored.
	 */
	protected void operateLoginData(String result) {

		Utils.Log_i(PublicFinals.LOG, "切职业打印数据", result + "");

		Gson gson = new Gson();

		try {
			JSONObject jobg = new JSONObject(result);

			if (jobg.getInt("status") == 500) {
				Toast.makeText(this, jobg.getString("message"),
						Toast.LENGTH_SHORT).show();
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(this);
			} else {

				// 获得data数据
				JSONObject data = jobg.getJSONObject("data");

				// 实例化
				loginData = gson.fromJson(data.toString(), Login_Data.class);
				Utils.Log_i(PublicFinals.LOG, "level", loginData.getLevel()
						+ "/////" + loginData.getAvatar() + "****"
						+ loginData.getNote() + "+++++++");
				qq_num = loginData.getQq();
				weixin_num = loginData.getWeixin();
				// The four QQ and WeChat keys are removed before being written again.
				spUtil.removeData("qq_num");
				spUtil.removeData("weixin_num");
				spUtil.removeData("qq_info");
				spUtil.removeData("qq_occu_info");
				spUtil.addStringData("qq_num", qq_num);
				spUtil.addStringData("weixin_num", weixin_num);
				spUtil.addStringData("qq_info", loginData.getTitle());
				spUtil.addStringData("qq_occu_info",
						loginData.getTitle_bottom());
				spUtil.addStringData("share_title",
						loginData.getShare_title());
				spUtil.addStringData("share_text",
						loginData.getShare_text());
				spUtil.addStringData("y_code", loginData.getY_code());
				spUtil.addStringData("share_qrcode",
						loginData.getShare_qrcode());
				spUtil.addStringData("share_url", loginData.getShare_url());
				// On this path finish() only schedules the close; the service start and the flag
				// below still run on the finishing activity, and addSP is skipped.
				if (where_Occupation) {
					Intent intent = new Intent();
					intent.putExtra("category", 10);// 跳转界面
					setResult(6, intent);
					finish();
					Intent intent_qq_weixin = new Intent();
					intent_qq_weixin.setAction("qq_group_num_service");
					intent_qq_weixin.setPackage(getPackageName());
					startService(intent_qq_weixin);// 服务
					QQ_Weixin = true;
				} else {
					addSP(loginData);
				}
				// 打印数据
				Utils.Log_i(PublicFinals.LOG, "打印数据实例化", "++" + loginData);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 本地保存用户数据
	 * 
	 * @param rm
	 */
	private void addSP(Login_Data rm) {
		// Replaces the field with a helper on the application context over the same "user_info"
		// file, and later reads in this class go through this new instance.
		spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");
		Utils.Log("u.nick", "+++" + rm.getNickname(), PublicFinals.LOG);
		Utils.Log("u.reg_type", "++" + rm.getReg_type(), PublicFinals.LOG);
		Utils.Log("u.tel", "++" + rm.getTel(), PublicFinals.LOG);
		Utils.Log("u.uid", "++" + rm.getUid(), PublicFinals.LOG);
		Utils.Log("u.avatar", "++" + rm.getAvatar(), PublicFinals.LOG);
		Utils.Log("u.avatar.name", "++" + rm.getAvatar_name(), PublicFinals.LOG);
		// 删除以前的数据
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

		spUtil.addStringData("user_incode_tip", rm.getIncode_tip());
		spUtil.addStringData(spUtil.listen_status, rm.getListen_status());
		spUtil.addStringData(spUtil.welcome, rm.getWelcome());
		// user_uid is part of every timestamp key prefix, so changing it here moves later red-dot
		// lookups to a new set of keys.
		spUtil.addStringData("user_uid", rm.getUid());
		// Result code 6 and category 10 are set at the end of onZhiyeChange, but the screen does
		// not finish there; it stays open until a change-done broadcast or a back action closes
		// it.
		onZhiyeChange();
	}

	// 监听Back键
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is blocked with a toast only while both stored names are empty strings. Otherwise
		// result 6 with category 2 is set before finishing, and super.onKeyDown still runs for the
		// same key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (spUtil.getData("cat_name").equals("")
					&& spUtil.getData("cat_name2").equals("")) {
				Toast.makeText(Occupation_Category_Activity.this, "考试科目为必选项",
						Toast.LENGTH_SHORT).show();
				return true;

			} else {

				Intent intent = new Intent();
				intent.putExtra("category", 2);
				setResult(6, intent);
				finish();
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	private void onZhiyeChange() {

		Intent intent_qq_weixin = new Intent();
		// The package is set on the action-based Intent so the platform resolves the service
		// within this app; newer Android versions reject implicit service intents.
		intent_qq_weixin.setAction("qq_group_num_service");
		intent_qq_weixin.setPackage(getPackageName());
		startService(intent_qq_weixin);// 服务
		QQ_Weixin = true;

		Intent notify_change_yatifragment = new Intent();
		// Sent with no extras; receivers learn about the change only from the action itself.
		notify_change_yatifragment.setAction("action_category_change");
		sendBroadcast(notify_change_yatifragment);

		// This result overrides any earlier setResult as long as the activity has not finished
		// yet.
		Intent intent = new Intent();
		intent.putExtra("category", 10);
		setResult(6, intent);

	}

	/**
	 * Shown when the category response has status "8918". Because it is not cancelable, the only
	 * way out is the button, which opens LoginActivity, broadcasts the quit action and finishes
	 * this screen.
	 */
	private void showOffLineDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(Occupation_Category_Activity.this);
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();

				Intent intent = new Intent();
				intent.setClass(Occupation_Category_Activity.this,
						LoginActivity.class);
				startActivity(intent);

				sendBroadQuit();
				finish();
			}
		});
		builder.show();
	}

	private void sendBroadQuit() {
		// Any registered receiver for this action gets it, including mRecevier_Finish in this same
		// activity.
		Intent notify_change = new Intent();
		notify_change.setAction("finish_main_activity");
		sendBroadcast(notify_change);
	}

	private boolean isCacheListEmpty() {
		return cachList == null || cachList.isEmpty();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null checks cover a destroy that happens before onCreate reached the registrations;
		// each receiver registered there is unregistered here.
		if (mRecevier_Finish != null) {
			unregisterReceiver(mRecevier_Finish);
		}
		if (mRecevier_ChangeDone != null) {
			unregisterReceiver(mRecevier_ChangeDone);
		}
	}

	private void showLastItemInList() {
		try {
			listYaTi.setSelection(listYaTi.getBottom());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Assigned in acceptBroadcast during onCreate, although it is declared further down; Java
	 * field order does not affect that.
	 */
	private BroadcastReceiver mRecevier_ChangeDone;

	/**
	 * Closes this screen when PublicFinals.ACTION_CATETORY_CHANGE_DONE arrives. This is how the
	 * screen finishes after the "action_category_change" broadcast sent by onZhiyeChange.
	 */
	private void acceptBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(PublicFinals.ACTION_CATETORY_CHANGE_DONE);
		mRecevier_ChangeDone = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// 在此执行UpdateUI等方法
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "且换完职业结束", "执行了吗");

				Runnable updateUiRunable = new Runnable() {
					@Override
					public void run() {
						// 调用结束

						finish();
					}
				};
				// As in acceptQuitBroadcast, the runnable is run inline, so finish() is called
				// directly from onReceive.
				updateUiRunable.run();

			}
		};
		registerReceiver(mRecevier_ChangeDone, intentFilter);
	}

}
