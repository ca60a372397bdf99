/*
 * Loads a two-level list of exam categories from the server, lets the user pick one, and then runs
 * a chain of requests that records the choice. onCreate registers a finish receiver and calls
 * getData, whose reply goes to operationKnowledgeJSON, which builds the expandable list and its
 * listeners. Picking a leaf child stores its ids in the "user_info" preferences and runs
 * getLittleRed, then operationTimeStampJSON, then either refreshUserData directly (occupation 5)
 * or doUpdateMenu followed by refreshUserData, and finally operateLoginData. Each step reads the
 * category ids back from preferences rather than from fields, so the preferences must be written
 * before the chain starts.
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
import android.widget.ExpandableListView;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.Big_Occupation_Adapter;
import ssyx.longlive.course.models.Big_Occupation;
import ssyx.longlive.course.models.Big_Occupation_Child;
import ssyx.longlive.course.models.LittleRedPoint;
import ssyx.longlive.course.models.Login_Data;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.Dialog_QQGroup;

/**
 * The activity finishes when the "done" broadcast arrives, when a sub-screen returns category 10,
 * or at the end of the occupation-5 path.
 */
public class Big_OcupationActivity extends Activity {

	private RelativeLayout rl_Title_Back;
	private TextView tv_Title;
	/**
	 * Group rows of the list; operationKnowledgeJSON replaces this list with the one Gson parses
	 * from data.list.
	 */
	private ArrayList<Big_Occupation> big_Occupation = new ArrayList<Big_Occupation>();
	/**
	 * Scratch holder for one group's children; it is reassigned for each group while parsing.
	 */
	private ArrayList<Big_Occupation_Child> big_Occupation_child = new ArrayList<Big_Occupation_Child>();
	/**
	 * Children of each group, where index i holds the children of group i. The adapter and the
	 * child-click handler both index it by groupPosition and then childPosition, and
	 * operationKnowledgeJSON only appends to it.
	 */
	private ArrayList<ArrayList<Big_Occupation_Child>> big_Occupation_All = new ArrayList<ArrayList<Big_Occupation_Child>>();

	private ExpandableListView eplv_mokuai;
	private Big_Occupation_Adapter adapter;
	private SharePreferenceUtil spUtil;

	/**
	 * The selected child's ids and name. They are set on a child click and overwritten from
	 * preferences in operationTimeStampJSON.
	 */
	private String cat_id = "";
	private String cat_id2 = "";
	private String cat_name = "";
	private String cat_name_2 = "";

	/**
	 * Shown by getData and dismissed in both its success and failure callbacks.
	 */
	private ProgressDialog pd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.big_occupation_activity);
		// Preference file shared by every method here. It holds the token, version, chosen
		// category ids and names, user_uid, and the per-category update times.
		spUtil = new SharePreferenceUtil(this, "user_info");
		 // Defaults to 0 when the extra is absent. The value 5 makes operationTimeStampJSON skip
		 // doUpdateMenu and makes operateLoginData finish the screen.
		 occupation = getIntent().getIntExtra("occupation", 0);
		// Registered before any request is sent so the finish broadcast can be caught; onDestroy
		// unregisters it.
		acceptBroadcast();
		init();
		getData();
	}
	 private int occupation = 0;
	/**
	 * Builds the category-list GET URL from the token, device, stored version and release, and
	 * hands the raw reply to operationKnowledgeJSON.
	 */
	private void getData() {

		// Shown indeterminate and cancelable, so the back key can dismiss it, but a touch outside
		// cannot. Its content is then swapped for the pb_dialog layout.
		pd = ProgressDialog.show(this, null, "", true,true);
		pd.setCanceledOnTouchOutside(false);
		pd.setContentView(R.layout.pb_dialog);
		pd.show();
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "category/getCategoryList");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&device="+PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release="+PublicFinals.release);
		// the token is left out of the log
		Utils.Log("大职业列表的url", PublicFinals.WEB_IP + "category/getCategoryList" + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_" ,PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Dismissed before parsing so the dialog is gone even if parsing fails.
						pd.dismiss();
						String str = responseInfo.result;
						operationKnowledgeJSON(str);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						pd.dismiss();
						Toast.makeText(Big_OcupationActivity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG)
								.show();
					}
				});

	}

	/**
	 * Status 500 shows the server message, and status 8918 opens the shared offline dialog. Any
	 * other status is parsed as data.list, where each element carries its own nested "list" of
	 * children. For example, [{..,list:[a,b]},{..,list:[c]}] gives two groups and
	 * big_Occupation_All [[a,b],[c]].
	 */
	protected void operationKnowledgeJSON(String result) {

		Utils.Log_i(PublicFinals.LOG, "职业列表", "+++" + result);
		Gson gson = new Gson();
		JSONObject jobg;
		try {
			jobg = new JSONObject(result);

			if (jobg.getInt("status") == 500) {

				Toast.makeText(this, jobg.getString("message"),
						Toast.LENGTH_SHORT).show();
			}

			else if (jobg.getInt("status") == 8918 || jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(this);}
			else {
				// A missing "data" key makes getJSONObject throw, which the outer catch handles,
				// so no adapter is set.
				JSONObject data = jobg.getJSONObject("data");
				if (data != null) {
					try {
						// Groups are read by Gson from the whole array; children are read
						// separately in the loop below from the same array.
						big_Occupation = gson.fromJson(
								data.getJSONArray("list").toString(),
								new TypeToken<List<Big_Occupation>>() {
								}.getType());
						JSONArray jsonArray = data.getJSONArray("list");
						for (int m = 0; m < jsonArray.length(); m++) {
							// Each element is re-parsed on its own so that its nested "list" can
							// be taken as text and given to Gson as a child list.
							JSONObject json1 = new JSONObject(jsonArray.get(m)
									.toString());
							Utils.Log_i(PublicFinals.LOG, "二级", "" + json1.toString());
							big_Occupation_child = gson.fromJson(
									json1.getString("list").toString(),
									new TypeToken<List<Big_Occupation_Child>>() {
									}.getType());

							big_Occupation_All.add(big_Occupation_child);
						}
					} catch (com.google.gson.JsonSyntaxException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (big_Occupation != null && big_Occupation_All != null) {
						adapter = new Big_Occupation_Adapter(this,
								big_Occupation, big_Occupation_All);
						adapter.notifyDataSetChanged();
						eplv_mokuai.setAdapter(adapter);
						// Makes the list an accordion: expanding one group collapses every other
						// group.
						eplv_mokuai
								.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

									@Override
									public void onGroupExpand(int groupPosition) {
										for (int i = 0; i < adapter
												.getGroupCount(); i++) {
											if (groupPosition != i) {
												eplv_mokuai
														.collapseGroup(i);
											}
										}
									}
								});

						eplv_mokuai
								.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
									@Override
									public void onGroupCollapse(int groupPosition) {
									}
								});

						// The child's "child" flag chooses the path. "0" means a leaf: store the
						// selection and start the update chain. "1" opens the subcategory screen.
						// Any other value does nothing. Returning false leaves the list's default
						// click handling in place.
						eplv_mokuai.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

							@Override
							public boolean onChildClick(
									ExpandableListView parent, View v,
									int groupPosition, int childPosition,
									long id) {

								cat_id = big_Occupation_All.get(groupPosition)
										.get(childPosition).getCat_id();

								cat_id2 = big_Occupation_All.get(groupPosition)
										.get(childPosition).getCat_id_2();

								cat_name = big_Occupation_All
										.get(groupPosition)
										.get(childPosition).getCat_name();

								String child = big_Occupation_All
										.get(groupPosition)
										.get(childPosition).getChild();

								String center_id = big_Occupation_All
										.get(groupPosition).get(childPosition)
										.getCenter_id();

								if (child.equals("0") || child == "0") {
									// These preferences must be written before getLittleRed,
									// because it and doUpdateMenu read the ids from preferences.
									spUtil.addStringData("cat_id", cat_id);
									spUtil.addStringData("cat_id2", cat_id2);
									spUtil.addStringData("cat_name", cat_name);
									spUtil.addStringData("cat_name2",
											cat_name_2);
									getLittleRed();

								} else if(child.equals("1") ||  child=="1"){

									Intent intent = new Intent();

									intent.putExtra("cat_id", cat_id);

									intent.putExtra("cat_name", cat_name);

									intent.putExtra("child", child);

									intent.putExtra("center_id", center_id);

									intent.putExtra("occupation",occupation);

									intent.setClass(
													Big_OcupationActivity.this,
													Occupation_Category_Activity.class);
									// Request code 6. onActivityResult switches on the result
									// code, where a result of 6 carrying category 10 finishes this
									// screen too.
									startActivityForResult(intent, 6);
								}
								return false;
							}
						});
					}
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Asks read/getPrompt for the selected category's update times, using the ids stored in
	 * preferences, and passes the reply to operationTimeStampJSON. No progress dialog is shown,
	 * and a failure only shows a toast.
	 */
	protected void getLittleRed() {

		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "read/getPrompt");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2" + "=" + spUtil.getData("cat_id2"));
		// the token is left out of the log
		Utils.Log("小红点提示", PublicFinals.WEB_IP + "read/getPrompt" + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_" ,PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						String str = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "有没有模块数据+++", "" + str);
						operationTimeStampJSON(str);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(Big_OcupationActivity.this,
								"网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}
				});
	}
	/**
	 * Paired update times for six badges. The "new" time is what the server just sent. The "old"
	 * time is the last value that raised the badge, stored under the same key prefix with an
	 * "old..." suffix.
	 */
	private String oldActiveTimeStamp;
	private String newActiveTimeStamp;
	private String oldZhenTimeStamp;
	private String newZhenTimeStamp;
	private String oldModuleTimeStamp;
	private String newModuleTimeStamp;
	private String oldWrongTimeStamp;
	private String newWrongTimeStamp;
	private String oldExamTimeStamp;
	private String newExamTimeStamp;
	private  String oldPayTimeStamp;
	private String newPayTimeStamp;
	/**
	 * Every key is cat_id + cat_id2 + user_uid + suffix, joined with no separator, so times are
	 * kept per user and per category. For example, ids "3" and "7" with uid "42" give the key
	 * "3742pay_updatetime".
	 */
	protected void operationTimeStampJSON(String result) {

		Utils.Log_i(PublicFinals.LOG, "时间戳", result + "---");
		Gson gson = new Gson();
		JSONObject jobg;
		try {
			// Reloaded from preferences because this runs in a callback after the click handler
			// has stored them.
			cat_id = spUtil.getData("cat_id");
			cat_id2 = spUtil.getData("cat_id2");
			jobg = new JSONObject(result);
			// Only status 200 stores times and updates badges. Any other status skips straight to
			// the refresh step at the end.
			if (jobg.getInt("status") == 200) {
				JSONObject data = jobg.getJSONObject("data");
				LittleRedPoint timeStamp = gson.fromJson(data.getString("list"),
						LittleRedPoint.class);

				Utils.Log_i(PublicFinals.LOG, "+++++pppppppppppp", cat_id + cat_id2+spUtil.getData("user_uid") + "pay_updatetime");
				// Each new time is saved first, so the getData reads below return exactly the
				// values from this reply.
				spUtil.addStringData
						(cat_id+cat_id2+spUtil.getData("user_uid") + "pay_updatetime",
								timeStamp.getPay_updatetime());
				spUtil.addStringData
						(cat_id+cat_id2+spUtil.getData("user_uid") + "ti_updatetime",
								timeStamp.getTi_updatetime());
				spUtil.addStringData
						(cat_id+cat_id2+spUtil.getData("user_uid") + "active_updatetime",
								timeStamp.getActive_updatetime());
				spUtil.addStringData
						(cat_id+cat_id2+spUtil.getData("user_uid") + "topexam_updatetime",
								timeStamp.getTopexam_updatetime());
				spUtil.addStringData
						(cat_id+cat_id2+spUtil.getData("user_uid") + "wrong_updatetime",
								timeStamp.getWrong_updatetime());
				spUtil.addStringData
						(cat_id+cat_id2+spUtil.getData("user_uid") + "charpter_updatetime",
								timeStamp.getCharpter_updatetime());

				// With no stored cat_id the badge flags are left untouched.
				if(!cat_id.equals("")){
					try {

					newActiveTimeStamp = spUtil.getData(cat_id+cat_id2+
							spUtil.getData("user_uid") + "active_updatetime");

					oldActiveTimeStamp = spUtil.getData(cat_id+cat_id2+
							spUtil.getData("user_uid") + "oldActiveTimeStampactive_updatetime");


					newZhenTimeStamp = spUtil.getData(cat_id+cat_id2+
							spUtil.getData("user_uid") + "ti_updatetime");

					oldZhenTimeStamp = spUtil.getData(cat_id+cat_id2+
							spUtil.getData("user_uid") +  "oldZhenTimeStampti_updatetime");


					newModuleTimeStamp = spUtil.getData(cat_id+cat_id2+
							spUtil.getData("user_uid")  + "charpter_updatetime");

					oldModuleTimeStamp = spUtil.getData(cat_id+cat_id2+
							spUtil.getData("user_uid") +  "oldModuleTimeStampcharpter_updatetime");

					newWrongTimeStamp = spUtil.getData(cat_id+cat_id2+
							spUtil.getData("user_uid")  + "wrong_updatetime");
					oldWrongTimeStamp = spUtil.getData(cat_id+cat_id2+
							spUtil.getData("user_uid") +  "oldWrongTimeStampwrong_updatetime");

					newExamTimeStamp = spUtil.getData(cat_id+cat_id2+
							spUtil.getData("user_uid")  + "topexam_updatetime");
					oldExamTimeStamp = spUtil.getData(cat_id+cat_id2+
							spUtil.getData("user_uid") + "oldExamTimeStampexam_updatetime");

					newPayTimeStamp = spUtil.getData(cat_id+cat_id2+
							spUtil.getData("user_uid")  + "pay_updatetime");
					oldPayTimeStamp = spUtil.getData(cat_id+cat_id2+
							spUtil.getData("user_uid") + "oldPayTimeStamppay_updatetime");

					// First visit (nothing stored): the badge is raised and the time is remembered
					// only when the new time is above 0. Otherwise the flag is left as it was.
					// Later visits: the flag is raised and the time stored only when strictly
					// newer; equal or older clears it. The same rule repeats for each of the six
					// flags. On a time that is not a decimal string, including null or "",
					// Long.parseLong throws NumberFormatException; it is caught below, and that
					// flag and the ones after it are left as they were.
					if (oldActiveTimeStamp == null || oldActiveTimeStamp.equals("")) {

						Utils.Log_i(PublicFinals.LOG, "oldActiveTimeStamp", oldActiveTimeStamp + "--------" + newActiveTimeStamp);
						if (Long.parseLong(newActiveTimeStamp) > 0) {
							// Static flags on LoginActivity that other screens read to draw
							// badges; this method only sets them.
							LoginActivity.redActive = true;
							spUtil.addStringData(cat_id+cat_id2+
											spUtil.getData("user_uid") + "oldActiveTimeStampactive_updatetime",
											 newActiveTimeStamp);
						}
					} else {
						Utils.Log_i(PublicFinals.LOG, "oldActiveTimeStamp+++", oldActiveTimeStamp + "--------" + newActiveTimeStamp);

						// Example: old "100" and new "150" raise the flag and store 150 as old. A
						// later reply still at 150 finds 150 > 150 false and clears it.
						if (Long.parseLong(newActiveTimeStamp) > Long.parseLong(oldActiveTimeStamp)) {
							LoginActivity.redActive = true;
							spUtil.addStringData(cat_id+cat_id2+
											spUtil.getData("user_uid") + "oldActiveTimeStampactive_updatetime",
											newActiveTimeStamp);
						}else {
							LoginActivity.redActive = false;
						}
					}

					if(oldZhenTimeStamp==null ||oldZhenTimeStamp.equals("")){

						Utils.Log_i(PublicFinals.LOG, "oldZhenTimeStamp", oldZhenTimeStamp + "--------" + newZhenTimeStamp);
						if (Long.parseLong(newZhenTimeStamp) > 0) {
							LoginActivity.redTi = true;
							spUtil.addStringData(
									cat_id+cat_id2+spUtil.getData("user_uid") + "oldZhenTimeStampti_updatetime",newZhenTimeStamp);
						}
					}else{

						Utils.Log_i(PublicFinals.LOG, "oldZhenTimeStamp+++", oldZhenTimeStamp + "--------" + newZhenTimeStamp);
						if (Long.parseLong(newZhenTimeStamp) > Long.parseLong(oldZhenTimeStamp)) {
							LoginActivity.redTi = true;
							spUtil.addStringData(
									cat_id+cat_id2+
											spUtil.getData("user_uid") +  "oldZhenTimeStampti_updatetime",newZhenTimeStamp);
						}else {
							LoginActivity.redTi = false;
						}
					}

					if(oldModuleTimeStamp==null ||oldModuleTimeStamp.equals("")){

						Utils.Log_i(PublicFinals.LOG, "oldModuleTimeStamp", oldModuleTimeStamp + "--------" + newModuleTimeStamp);
						if (Long.parseLong(newModuleTimeStamp) > 0) {
							LoginActivity.redModule = true;
							spUtil.addStringData(
									cat_id+cat_id2+spUtil.getData("user_uid")
											+ "oldModuleTimeStampcharpter_updatetime",newModuleTimeStamp);
						}
					}else {
						Utils.Log_i(PublicFinals.LOG, "oldModuleTimeStamp+++", oldModuleTimeStamp + "--------" + newModuleTimeStamp);
						if (Long.parseLong(newModuleTimeStamp) > Long.parseLong(oldModuleTimeStamp)) {
							LoginActivity.redModule = true;
							spUtil.addStringData(
									cat_id+cat_id2+
											spUtil.getData("user_uid") +  "oldModuleTimeStampcharpter_updatetime",newModuleTimeStamp);
						}else {
							LoginActivity.redModule = false;
						}
					}

					if(oldWrongTimeStamp==null ||oldWrongTimeStamp.equals("")){

						Utils.Log_i(PublicFinals.LOG, "oldWrongTimeStamp", oldWrongTimeStamp + "--------" + newWrongTimeStamp);
						if (Long.parseLong(newWrongTimeStamp) > 0) {
							LoginActivity.redWrong = true;
							spUtil.addStringData(
									cat_id+cat_id2+spUtil.getData("user_uid")
											+ "oldWrongTimeStampwrong_updatetime",newWrongTimeStamp);
						}
					}else{
						Utils.Log_i(PublicFinals.LOG, "oldWrongTimeStamp+++", oldWrongTimeStamp + "--------" + newWrongTimeStamp);
						if (Long.parseLong(newWrongTimeStamp) > Long.parseLong(oldWrongTimeStamp)) {
							LoginActivity.redWrong = true;
							spUtil.addStringData(
									cat_id+cat_id2+ spUtil.getData("user_uid") +  "oldWrongTimeStampwrong_updatetime",newWrongTimeStamp);
						}else {
							LoginActivity.redWrong = false;
						}
					}

					if(oldExamTimeStamp==null ||oldExamTimeStamp.equals("")){

						Utils.Log_i(PublicFinals.LOG, "oldExamTimeStamp", oldExamTimeStamp + "--------" + newExamTimeStamp);
						if (Long.parseLong(newExamTimeStamp) > 0) {
							LoginActivity.redExam = true;
							spUtil.addStringData(
									cat_id+cat_id2+spUtil.getData("user_uid")
											+ "oldExamTimeStampexam_updatetime",newExamTimeStamp);
						}
					}else{
						Utils.Log_i(PublicFinals.LOG, "oldExamTimeStamp+++", oldExamTimeStamp + "--------" + newExamTimeStamp);
						if (Long.parseLong(newExamTimeStamp) > Long.parseLong(oldExamTimeStamp)) {
							LoginActivity.redExam = true;
							spUtil.addStringData(
									cat_id+cat_id2+spUtil.getData("user_uid") +  "oldExamTimeStampexam_updatetime",newExamTimeStamp);
						}else {
							LoginActivity.redExam = false;
						}
					}



					if(oldPayTimeStamp==null ||oldPayTimeStamp.equals("")){
						Utils.Log_i(PublicFinals.LOG, "oldPayTimeStamp", oldPayTimeStamp + "--------" + newPayTimeStamp);
						if (Long.parseLong(newPayTimeStamp) > 0) {
							LoginActivity.redPay = true;
							spUtil.addStringData(
									cat_id+cat_id2+spUtil.getData("user_uid")
											+ "oldPayTimeStamppay_updatetime",newPayTimeStamp);
						}
					}else {
						Utils.Log_i(PublicFinals.LOG, "oldPayTimeStamp+++", oldPayTimeStamp + "--------" + newPayTimeStamp);
						if (Long.parseLong(newPayTimeStamp) > Long.parseLong(oldPayTimeStamp)) {
							LoginActivity.redPay = true;
							spUtil.addStringData(
									cat_id+cat_id2+ spUtil.getData("user_uid") +  "oldPayTimeStamppay_updatetime",newPayTimeStamp);
						}else {
							LoginActivity.redPay = false;
						}
					}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}

			}

			// This runs whether or not the status was 200. Occupation 5 refreshes the user at once
			// and marks where_Occupation. Otherwise doUpdateMenu first tells the server about the
			// new category, and the refresh happens only if that call succeeds.
			if(occupation ==5){

				where_Occupation = true;
				refreshUserData();
			}else{
				doUpdateMenu();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sends the chosen cat_id and cat_id_2 from preferences to URL_UPDATE_CAT. Success triggers
	 * refreshUserData, while failure ends the chain silently with no toast and no refresh.
	 */
	private void doUpdateMenu() {
		HttpUtils http = new HttpUtils();
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.URL_UPDATE_CAT);
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=");
		url.append(spUtil.getData("cat_id"));
		url.append("&cat_id_2=");
		url.append(spUtil.getData("cat_id2"));
		// the token is left out of the log
		Utils.Log("更改服务器职业",PublicFinals.URL_UPDATE_CAT+"_", PublicFinals.LOG);
		http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Utils.Log("通知服务器更改职业",responseInfo.result+"_", PublicFinals.LOG);
				refreshUserData();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	/**
	 * Fetches member/refresh with the same device parameters as getData, keeps the body in
	 * returnStr, and hands it to operateLoginData.
	 */
	protected void refreshUserData() {

		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "member/refresh");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&device="+PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release="+PublicFinals.release);
		// the token is left out of the log
		Utils.Log("刷新数据的url", PublicFinals.WEB_IP + "member/refresh" + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_" ,PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						returnStr = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "打印数据", "+++" + returnStr);
						operateLoginData(returnStr);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(Big_OcupationActivity.this, "网络异常：请检查您的网络设置",
								Toast.LENGTH_LONG).show();
					}
				});

	}

	private String qq_num;
	private String weixin_num;
	private String returnStr;
	private Login_Data loginData;
	/**
	 * Set only on the occupation-5 path; operateLoginData uses it to choose between finishing here
	 * and running addSP.
	 */
	private boolean where_Occupation = false;
	/**
	 * Status is compared as text here, but org.json's getString returns a number's text, so a
	 * numeric 500 still matches "500".
	 */
	protected void operateLoginData(String result) {

		Utils.Log_i(PublicFinals.LOG, "切职业打印数据", "" + result);
		Gson gson = new Gson();
		JSONObject jobg;
		try {
			jobg = new JSONObject(result);
			if (jobg.getString("status").equals("500")) {

				Toast.makeText(this, jobg.getString("message"),
						Toast.LENGTH_SHORT).show();
			}
			else if (jobg.getString("status").equals("8918")) {
				PublicMethod.showOffLineDialog(this);}
			else {
				JSONObject data = jobg.getJSONObject("data");
				loginData = gson.fromJson(data.toString(), Login_Data.class);
				Utils.Log_i(PublicFinals.LOG, "level",loginData.getLevel() + "/////" + loginData.getAvatar()
						+ "****" + loginData.getNote() + "+++++++");

				qq_num = loginData.getQq();
				weixin_num = loginData.getWeixin();
				// The old contact and title entries are removed before the new values are written
				// under the same keys.
				spUtil.removeData("qq_num");
				spUtil.removeData("weixin_num");
				spUtil.removeData("qq_info");
				spUtil.removeData("qq_occu_info");
				spUtil.addStringData("qq_num", qq_num);
				spUtil.addStringData("weixin_num", weixin_num);
				spUtil.addStringData("qq_info", loginData.getTitle());
				spUtil.addStringData("qq_occu_info", loginData.getTitle_bottom());
				spUtil.addStringData("share_title", loginData.getShare_title());
				spUtil.addStringData("share_text", loginData.getShare_text());
				spUtil.addStringData("y_code",loginData.getY_code() );
				spUtil.addStringData("share_qrcode", loginData.getShare_qrcode());
				spUtil.addStringData("share_url", loginData.getShare_url());
				// Occupation 5 finishes at once, starts the package's qq_group_num_service, and
				// sets QQ_Weixin for the runnable. Other callers store the profile through addSP.
				if(where_Occupation){

					finish();
					Intent intent_qq_weixin = new Intent();
					intent_qq_weixin.setAction("qq_group_num_service");
					intent_qq_weixin.setPackage(getPackageName());
					startService(intent_qq_weixin);
					QQ_Weixin = true;
				}else{
				addSP(loginData);
		        }
				Utils.Log_i(PublicFinals.LOG, "打印数据实例化", "++" + loginData);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private boolean QQ_Weixin = false;
	private Dialog dialog_dialog;
	/**
	 * Rebuilds spUtil on the application context with the same "user_info" file. It then writes
	 * the profile fields, including user_uid, which forms part of the badge time keys on the next
	 * selection. It ends with onZhiyeChange.
	 */
	private void addSP(Login_Data rm) {

		spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");
		Utils.Log("u.nick", "+++" + rm.getNickname(),PublicFinals.LOG);

		Utils.Log("u.reg_type", "++" + rm.getReg_type(), PublicFinals.LOG);

		Utils.Log("u.tel", "++" + rm.getTel(),PublicFinals.LOG);

		Utils.Log("u.uid", "++" + rm.getUid(),PublicFinals.LOG);

		Utils.Log("u.avatar", "++" + rm.getAvatar(), PublicFinals.LOG);

		Utils.Log("u.avatar.name", "++" + rm.getAvatar_name(),PublicFinals.LOG);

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
		spUtil.addStringData("user_uid", rm.getUid());
		onZhiyeChange();

	}

	/**
	 * Back is swallowed with a toast while both stored category names are empty, so the screen
	 * cannot be left before a category is saved.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (spUtil.getData("cat_name").equals("")
					&& spUtil.getData("cat_name2").equals("")) {
				Toast.makeText(Big_OcupationActivity.this, "考试科目为必选项",
						Toast.LENGTH_SHORT).show();
				return true;

			}
		}
		return super.onKeyDown(keyCode, event);
	}

	final Handler handler = new Handler();

	/**
	 * Reschedules itself every 10 seconds. When QQ_Weixin is set and both numbers are non-empty,
	 * it opens one QQ group dialog with a system-alert window type and clears the flag. It does
	 * not open a second dialog while one is showing.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (QQ_Weixin) {
				if (qq_num.equals("") ||
						weixin_num.equals("") ) {
				} else {
					if (dialog_dialog == null || !dialog_dialog.isShowing()) {
						dialog_dialog = new Dialog_QQGroup(Big_OcupationActivity.this,
								qq_num, weixin_num);
						dialog_dialog.getWindow().setType(
								WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
						dialog_dialog.setCancelable(false);
						dialog_dialog.show();
						QQ_Weixin = false;
					}
				}
			}
			handler.postDelayed(this, 10000);
		}
	};

	/**
	 * 切换职业操作
	 * */
	private void onZhiyeChange() {

		 // The service is started by action, and setPackage limits the match to this app.
		 Intent intent_qq_weixin = new Intent();
		 intent_qq_weixin.setAction("qq_group_num_service");
		 intent_qq_weixin.setPackage(getPackageName());
		 startService(intent_qq_weixin);

		// Tells listeners in other screens that the category changed.
		Intent notify_change_yatifragment = new Intent();
		notify_change_yatifragment.setAction("action_category_change");
		sendBroadcast(notify_change_yatifragment);

	}

	/**
	 * A non-cancelable notice whose only button opens LoginActivity, broadcasts
	 * finish_main_activity through sendBroadQuit, and closes this screen.
	 */
	private void showOffLineDialog() {

		 AlertDialog.Builder builder = new AlertDialog.Builder(this);

	        builder.setTitle("提示");
	        builder.setCancelable(false);

	        builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
	        // 给对话框添加一个确定按钮
	        builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
	            
	            public void onClick(DialogInterface dialog, int whichButton) {
	            	dialog.dismiss();
	            	//先释放，然后启动
	        		Intent intent = new Intent();
	        		intent.setClass(Big_OcupationActivity.this, LoginActivity.class);
	        		startActivity(intent);
	        		sendBroadQuit();
	        		finish();
	            }
	        });
	        // 显示对话框
	        builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 6:
			if (data != null) {
				// Defaults to 2 when the extra is missing. Only 10 finishes this screen; any other
				// value returns early without calling super.
				int back_category = data.getIntExtra("category", 2);
				Utils.Log_i(PublicFinals.LOG, "切换科目", resultCode + "+++" + data + "++" + back_category);
				// 返回到主页面
				if (back_category == 10) {
					finish();
				} else {
					return;
				}

			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Broadcasts finish_main_activity so that a receiver elsewhere can close the main screen.
	 */
	private void sendBroadQuit() {
		Intent notify_change = new Intent();
		notify_change.setAction("finish_main_activity");
		sendBroadcast(notify_change);
	}
	
	/**
	 * Binds the title and back button, and hides the list's group indicator so that the adapter's
	 * own views are used.
	 */
	private void init() {
		tv_Title = (TextView) findViewById(R.id.title_normal);
		tv_Title.setText("选择考试");
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		eplv_mokuai = (ExpandableListView) findViewById(R.id.eplv_knowledge);
		eplv_mokuai.setGroupIndicator(null);

	}

	private BroadcastReceiver mReceiver_ChangeCategoryDone;
	/**
	 * Listens for ACTION_CATETORY_CHANGE_DONE and finishes this activity. The Runnable is run
	 * directly inside onReceive, not posted anywhere.
	 */
	private void acceptBroadcast(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(PublicFinals.ACTION_CATETORY_CHANGE_DONE);
		mReceiver_ChangeCategoryDone = new BroadcastReceiver(){
			@Override
            public void onReceive(Context context , Intent intent){
                System.out.println("OK");

				Utils.Log_i(PublicFinals.LOG, "且换完职业结束", "执行了吗");
				Runnable updateUiRunable;
				updateUiRunable = new Runnable(){
					@Override
					public void run() {
						finish();
					}};
					updateUiRunable.run();

			}   
		};  
		this.registerReceiver(mReceiver_ChangeCategoryDone , intentFilter); 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers the case where the receiver was never created.
		if (mReceiver_ChangeCategoryDone != null) {
			this.unregisterReceiver(mReceiver_ChangeCategoryDone);
		}
	}
}
