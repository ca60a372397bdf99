/*
 * Shows a two-level, always-expanded list of occupation categories that is loaded from the server,
 * and closes itself when a category change is broadcast. onCreate registers two broadcast
 * receivers, reads the stored category names for the title and builds the view. Building the view
 * starts a GET request whose success callback parses the JSON into parent and child lists and
 * hands them to NewOccupation_Adapter. The stored-preference helper spUtil must exist before the
 * request is built, because the URL takes the token and version from it.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.NewOccupation_Adapter;
import ssyx.longlive.course.models.Mine_Modle;
import ssyx.longlive.course.models.NewOccupation_Child;
import ssyx.longlive.course.models.NewOccupation_Parent;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

public class NewOccupation_Activity extends Activity implements
		View.OnClickListener {
	private TextView tv_Title;
	private RelativeLayout rl_Title_Back;
	private SharePreferenceUtil spUtil;
	private Mine_Modle mine_Module;
	private ProgressDialog pd;
	/**
	 * Replaced wholesale by each successful parse, and passed to the adapter as the group list.
	 */
	private ArrayList<NewOccupation_Parent> occupation_Parent = new ArrayList<NewOccupation_Parent>();
	private ArrayList<NewOccupation_Child> occupation_Child = new ArrayList<NewOccupation_Child>();
	/**
	 * Holds one child list per parent entry, in the same order as the server's list, so that child
	 * list m belongs to parent m.
	 */
	private ArrayList<ArrayList<NewOccupation_Child>> occupation_Child_all = new ArrayList<ArrayList<NewOccupation_Child>>();
	private ExpandableListView eplv_MyCenter;
	private Button btn_Title_Back;
	private NewOccupation_Adapter adapter;
	private String cat_name1, cat_name2;
	/**
	 * Taken from the starting intent's "occupation" extra, defaulting to 0, and passed to the
	 * adapter unchanged.
	 */
	private int where_occupation;
	private BroadcastReceiver mReceiver_ChangeCategory;
	private BroadcastReceiver mReceiver_ChangeDone;

	/**
	 * Registers for "action_category_change". On receipt it re-reads both stored names and then
	 * finishes this activity. The Runnable is invoked directly rather than posted, so it runs on
	 * whatever thread delivers onReceive, which is the main thread for a receiver registered
	 * without a handler.
	 */
	private void noticeOccupation(final Activity activity) {

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_category_change");

		mReceiver_ChangeCategory = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "我的页面刷新", "执行了吗");

				Runnable updateUiRunable = new Runnable() {
					@Override
					public void run() {
						Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "111");
						spUtil = new SharePreferenceUtil(activity,
								"user_info");
						Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执222");
						cat_name1 = spUtil
								.getData("cat_name");
						cat_name2 = spUtil
								.getData("cat_name2");
						NewOccupation_Activity.this.finish();
					}

				};
				updateUiRunable.run();
				Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执行了吗");
			}

		};
		activity.registerReceiver(mReceiver_ChangeCategory, intentFilter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_occupation);

		// Both receivers are registered before the request starts, so a category change broadcast
		// while data is loading still closes the screen.
		noticeOccupation(this);

		spUtil = new SharePreferenceUtil(NewOccupation_Activity.this,
				"user_info");
		// The names must be read before initView, which builds the title from them.
		cat_name1 = spUtil.getData("cat_name");
		cat_name2 = spUtil.getData("cat_name2");

		where_occupation = getIntent().getIntExtra("occupation", 0);

		acceptBroadcast();

		initView();
	}

	private void initView() {
		tv_Title = (TextView) findViewById(R.id.title_normal);
		// The title joins both names when the second is present: "A" and "B" give "AB". An empty
		// second name, or the literal text "null", gives just "A". A first name of "null" then
		// overrides either case with the default prompt.
		if (StringUtils.isNotEmpty(cat_name2) && !cat_name2.equals("null")) {
			tv_Title.setText(cat_name1 + cat_name2);
		} else {
			tv_Title.setText(cat_name1);
		}

		if (cat_name1.equals("null")) {
			tv_Title.setText("选择职业");
		}

		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(this);
		eplv_MyCenter = (ExpandableListView) findViewById(R.id.eplv_mycenter_category);

		btn_Title_Back = (Button) findViewById(R.id.title_left_btn_normal);
		btn_Title_Back.setVisibility(View.VISIBLE);

		// The request is only started once the views it will fill, tv_Title and eplv_MyCenter,
		// have been looked up.
		getCategoryData();
	}

	private void showOffLineDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(NewOccupation_Activity.this);
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(NewOccupation_Activity.this,
						LoginActivity.class);
				startActivity(intent);
				sendBroadQuit();
				NewOccupation_Activity.this.finish();
			}
		});
		builder.show();
	}

	private void sendBroadQuit() {
		Intent notify_change = new Intent();
		notify_change.setAction("finish_main_activity");
		sendBroadcast(notify_change);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		new Intent();
		switch (v.getId()) {
		case R.id.title_rl_left_back:
			finish();
			break;
		case R.id.title_normal:
			tv_Title.setText("选择职业");
			getCategoryData();
			break;

		default:
			break;
		}
	}

	/**
	 * Shows a progress dialog and fetches page 1 of the category list, sending the stored token,
	 * app version, device and release. The dialog is dismissed on failure, or at the start of
	 * operationOccupationJSON on success.
	 */
	private void getCategoryData() {
		pd = new ProgressDialog(NewOccupation_Activity.this);
		pd = ProgressDialog.show(NewOccupation_Activity.this, "加载中。。。", "",
				true, false);
		// ProgressDialog.show creates the dialog as not cancelable. Enabling cancel afterwards
		// lets the back key close it, and pb_dialog then replaces the dialog's default layout.
		pd.setCancelable(true);
		pd.setContentView(R.layout.pb_dialog);
		pd.show();

		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "category/getCategoryList");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&page=1");
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&device=" + PublicFinals.device);
		url.append("&release=" + PublicFinals.release);

		// The request URL carries the user token, so only the endpoint is logged
		Utils.Log("新版职业选择页面", PublicFinals.WEB_IP + "category/getCategoryList" + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total
								+ "_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "新职业数据", "+++" + str);
						operationOccupationJSON(str);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						pd.dismiss();
					}
				});
	}

	/**
	 * The response decides the outcome by its "status" field. Only 200 builds the lists and the
	 * adapter. 500 does nothing. 8918 shows the shared signed-out dialog. A JSONException is only
	 * printed, so the list is left as it was, with the progress dialog already gone.
	 */
	protected void operationOccupationJSON(String result) {
		pd.dismiss();
		Utils.Log_i(PublicFinals.LOG, "新版职业布局", "+++" + result);
		Gson gson = new Gson();
		try {
			JSONObject jobg = new JSONObject(result);
			int status = jobg.getInt("status");
			if (status == 200) {
				if (StringUtils.isNotEmpty(cat_name2)
						&& !cat_name2.equals("null")) {
					tv_Title.setText(cat_name1 + cat_name2);
				} else {
					tv_Title.setText(cat_name1);
				}
				if (cat_name1.equals("null")) {
					tv_Title.setText("选择职业");
				}
				JSONObject data = jobg.getJSONObject("data");

				// Gson maps data.list directly to the parent objects. The same array is then
				// walked again with org.json to pull out each entry's nested "list".
				occupation_Parent = (ArrayList<NewOccupation_Parent>) gson
						.fromJson(data.getJSONArray("list").toString(),
								new TypeToken<List<NewOccupation_Parent>>() {
								}.getType());
				JSONArray jsonArray = data.getJSONArray("list");
				for (int m = 0; m < jsonArray.length(); m++) {
					JSONObject json1 = new JSONObject(jsonArray.get(m)
							.toString());
					Utils.Log_i(PublicFinals.LOG, "二级", json1.toString() + "+++"
							+ jsonArray.get(m));
					// Each parent's "list" is parsed separately into its own child list and
					// appended, which keeps the per-group order aligned with occupation_Parent.
					occupation_Child = (ArrayList<NewOccupation_Child>) gson
							.fromJson(json1.getString("list").toString(),
									new TypeToken<List<NewOccupation_Child>>() {
									}.getType());
					Utils.Log_i(PublicFinals.LOG, "新职业", ""
							+ occupation_Child.toString());
					occupation_Child_all.add(occupation_Child);
				}

				setExpendAdapter();
			} else if (status == 500) {
			} else if (status == 8918) {
				PublicMethod.showOffLineDialog(NewOccupation_Activity.this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setExpendAdapter() {
		Utils.Log_i(PublicFinals.LOG, "dfadfasdf", "+++"
				+ occupation_Child_all.size());
		// Builds a fresh adapter over both lists each time data arrives, instead of updating an
		// existing one.
		if (occupation_Parent != null && occupation_Child_all != null) {
			adapter = new NewOccupation_Adapter(NewOccupation_Activity.this,
					occupation_Parent, occupation_Child_all, where_occupation);
			adapter.notifyDataSetChanged();
			eplv_MyCenter.setAdapter(adapter);

			eplv_MyCenter.setGroupIndicator(null);

			// Expands every group, one per parent entry.
			for (int i = 0; i < occupation_Parent.size(); i++) {
				eplv_MyCenter.expandGroup(i);
			}

			eplv_MyCenter
					.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

						@Override
						public boolean onGroupClick(ExpandableListView parent,
								View v, int groupPosition, long id) {
							// Returning true consumes group clicks, so a user tap can never
							// collapse an expanded group.
							return true;
						}
					});

			eplv_MyCenter
					.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

						@Override
						public void onGroupExpand(int groupPosition) {
						}
					});

			eplv_MyCenter
					.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

						@Override
						public void onGroupCollapse(int groupPosition) {
						}
					});

			eplv_MyCenter
					.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

						@Override
						public boolean onChildClick(ExpandableListView parent,
								View v, int groupPosition, int childPosition,
								long id) {
							// Returning false leaves the child click unconsumed by this listener.
							return false;
						}
					});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each receiver registered in onCreate is released here, so none outlives the activity.
		if (mReceiver_ChangeCategory != null) {
			unregisterReceiver(mReceiver_ChangeCategory);
		}
		if (mReceiver_ChangeDone != null) {
			unregisterReceiver(mReceiver_ChangeDone);
		}
	}

	/**
	 * Closes this screen when PublicFinals.ACTION_CATETORY_CHANGE_DONE is broadcast. As in
	 * noticeOccupation, the Runnable runs inline on the receiving thread.
	 */
	private void acceptBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(PublicFinals.ACTION_CATETORY_CHANGE_DONE);

		mReceiver_ChangeDone = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "且换完职业结束", "执行了吗");
				Runnable updateUiRunable = new Runnable() {
					@Override
					public void run() {
						NewOccupation_Activity.this.finish();
					}
				};
				updateUiRunable.run();
			}
		};
		registerReceiver(mReceiver_ChangeDone, intentFilter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode, not requestCode. Result 6 with data reads "category", defaulting
		// to 2. The value 10 finishes this screen and still reaches the superclass. Any other
		// value returns before the superclass call. Result 6 without data, and every other result
		// code, fall through to the superclass call.
		switch (resultCode) {
		case 6:
			if (data != null) {
				int back_category = data.getIntExtra("category", 2);
				Utils.Log_i(PublicFinals.LOG, "切换科目", resultCode + "+++" + data
						+ "++" + back_category);
				if (back_category == 10) {
					finish();
					break;
				}
				// Any other category skips the superclass handling
				return;
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

}
