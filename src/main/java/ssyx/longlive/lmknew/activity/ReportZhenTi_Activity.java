/*
 * Shows the user's history of past-exam practice in a TitledListView whose floating header shows
 * the year-month of the top row. getData requests report/historyListReport with a blocking
 * progress dialog. operationSelectModuleJSON reads the status through Gson: 500 shows the server
 * message, 8918 opens a dialog that sends the user to login and broadcasts "finish_main_activity".
 * Otherwise haveBook_Id flattens the nested data.list → juanlist → reportlist JSON into two
 * parallel lists. setExpendAdapter binds those lists and installs the scroll listener that keeps
 * the header in step with the scroll position.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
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
import ssyx.longlive.course.adapter.ReportZhenTi_Title_Adapter;
import ssyx.longlive.course.models.ReportZhenTi;
import ssyx.longlive.course.models.ReportZhenTi_Juan;
import ssyx.longlive.course.models.ReportZhenTi_Juan_List;
import ssyx.longlive.course.models.SelectModule;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.TitledListView;

/**
 * 真题练习历史列表
 */
public class ReportZhenTi_Activity extends Activity implements View.OnClickListener {
	private TitledListView eplv_mokuai;//parent_parent 适配器
	private RelativeLayout rl_Title_Back;
	private TextView tvTitle;

	/**
	 * One Gson instance is shared by the status parse and every list parse in haveBook_Id.
	 */
	private Gson gson=new Gson();
	private ArrayList<ReportZhenTi> zhenti_List =new ArrayList<ReportZhenTi>();
	private ArrayList<ReportZhenTi_Juan> zhenti_List_Title =new ArrayList<ReportZhenTi_Juan>();
	/**
	 * Accumulates papers from every group in data.list and is never cleared, so parsing again
	 * would append rather than replace. Index i here pairs with index i in zhenti_List_Childall.
	 */
	private ArrayList<ReportZhenTi_Juan> zhenti_List_Titleall =new ArrayList<ReportZhenTi_Juan>();
	private ArrayList<ReportZhenTi_Juan_List> zhenti_List_Child =new ArrayList<ReportZhenTi_Juan_List>();
	private ArrayList<ArrayList<ReportZhenTi_Juan_List>> zhenti_List_Childall =new ArrayList<ArrayList<ReportZhenTi_Juan_List>>();
	
	private ReportZhenTi_Title_Adapter adapter;
	private int page=1;
	private ProgressDialog pd;
	private String cat_id, cat_id2;
	private SelectModule cachList;
	private SharePreferenceUtil spUtil;
	private String totalModule;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer);
		spUtil= new SharePreferenceUtil(
				ReportZhenTi_Activity.this, "user_info");
		cat_id = spUtil.getData("cat_id");
		cat_id2 = spUtil.getData("cat_id2");
		initView();
		getData();

	}
	private void initView() {
		tvTitle = (TextView) findViewById(R.id.title_normal);
		tvTitle.setText("历年考卷练习历史");

		eplv_mokuai = (TitledListView) findViewById(R.id.eplv_zhenti_report);
		eplv_mokuai.setVisibility(View.VISIBLE);
		
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(this);
	}

	// 去后台拿数据
	private void getData() {
		// The empty message is replaced by the pb_dialog layout. Because the dialog is made
		// non-cancelable, it stays until onSuccess or onFailure dismisses it.
		pd = ProgressDialog.show(ReportZhenTi_Activity.this, null,
				"", true, true);
		pd.setCanceledOnTouchOutside(false);
		pd.setCancelable(false);
		pd.setContentView(R.layout.pb_dialog);
		pd.show();
		StringBuffer url=new StringBuffer();
		url.append(PublicFinals.WEB_IP + "report/historyListReport");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		// 不把 token 写进日志
		Utils.Log("getJuan列表的url", url.substring(0, url.indexOf("?token=")) + "__", PublicFinals.LOG);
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
						Utils.Log_i(PublicFinals.LOG, "锁屏崩溃", "锁屏崩溃");
						pd.dismiss();
						String	str = responseInfo.result;
						operationSelectModuleJSON(str);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						pd.dismiss();
						Toast.makeText(ReportZhenTi_Activity.this,
								"网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}

				});
	}

	/**
	 * A JsonSyntaxException stops here. Status is compared as a string. For the normal case, the
	 * raw text is parsed again with org.json to reach "data", and an empty-string data is skipped.
	 */
	protected void operationSelectModuleJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "getJuan总数据", result);
		try {
			cachList = gson.fromJson(result,
					new TypeToken<SelectModule>() {
					}.getType());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return;
		}
		Utils.Log_i(PublicFinals.LOG, "getJuan总数据 ++ cachList",
				"+++++" + cachList);
		if (cachList != null) {
			if (cachList.getStatus().equals("500")) {
				Toast.makeText(ReportZhenTi_Activity.this,
						cachList.getMessage(), Toast.LENGTH_SHORT).show();
			}else if(cachList.getStatus().equals("8918")){
				showOffLineDialog();
			} else {
				try {
					JSONObject jobg = new JSONObject(result);
					if(!jobg.getString("data").equals("")){
						JSONObject data = jobg.getJSONObject("data");
						haveBook_Id(data);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	//被顶掉了
	private void showOffLineDialog() {
		// Non-cancelable with a single button, so the user can only go on to LoginActivity; this
		// screen then broadcasts the quit action and finishes.
		AlertDialog.Builder builder = new AlertDialog.Builder(this); 
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int whichButton) {
						dialog.dismiss();
						Intent intent = new Intent();
						intent.setClass(ReportZhenTi_Activity.this,
								LoginActivity.class);
						startActivity(intent);
						sendBroadQuit();
						finish();
						
					}
				});

		builder.show();
	}
	private void sendBroadQuit() {
		Intent notify_change = new Intent();
		// Goes to any receiver registered for "finish_main_activity".
		notify_change.setAction("finish_main_activity");
		sendBroadcast(notify_change);
	}
	
	/**
	 * Example: data.list with two groups whose juanlist hold 2 and 1 papers leaves 3 titles and 3
	 * report lists. A parse exception in any group skips setExpendAdapter, so nothing is bound.
	 */
	private void haveBook_Id(JSONObject data) {
		try {
			JSONArray jsonArray=data.getJSONArray("list");
			for (int m = 0; m < jsonArray.length(); m++) {
				// Each group is re-read from its string form as a separate JSONObject.
				JSONObject json1 = new JSONObject(jsonArray.get(m).toString());
				Utils.Log_i(PublicFinals.LOG, "一级", "" + json1.toString());
				Utils.Log_i(PublicFinals.LOG, "二级", "" + json1.getString("juanlist").toString());
				zhenti_List_Title=gson.fromJson(json1.getString("juanlist").toString(), new TypeToken<ArrayList<ReportZhenTi_Juan>>() {
				}.getType());
				zhenti_List_Titleall.addAll(zhenti_List_Title);
				Utils.Log_i(PublicFinals.LOG, "真题选卷", zhenti_List_Title.toString() + "++");
				// One report list per paper, so zhenti_List_Childall lines up with the flattened titles.
				for (int j = 0; j < json1.getJSONArray("juanlist").length(); j++) {
				JSONObject json2 = json1.getJSONArray("juanlist").getJSONObject(j);
				Utils.Log_i(PublicFinals.LOG, "真题报告+++", "+++" + json2.getString("reportlist").toString());
				zhenti_List_Child=gson.fromJson(json2.getString("reportlist").toString(), new TypeToken<List<ReportZhenTi_Juan_List>>() {
				}.getType());
				Utils.Log_i(PublicFinals.LOG, "zhenti_List_Child+++", "+++" + zhenti_List_Child);
				zhenti_List_Childall.add(zhenti_List_Child);
				}
				Utils.Log_i(PublicFinals.LOG, "zhenti_List_Childall+++", "+++" + zhenti_List_Childall);
			}
			setExpendAdapter(data);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setExpendAdapter(JSONObject data) {
		// Takes the flattened titles, their matching report lists and the raw data object.
		adapter = new ReportZhenTi_Title_Adapter(ReportZhenTi_Activity.this, zhenti_List_Titleall,zhenti_List_Childall, data);
		adapter.notifyDataSetChanged();
		eplv_mokuai.setAdapter(adapter);
		eplv_mokuai.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
			}
		});
		// The header-tracking listener is attached only when there are at least two titles; with
		// fewer, the header is left as the adapter sets it.
		if(zhenti_List_Titleall==null||zhenti_List_Titleall.isEmpty()||zhenti_List_Titleall.size() <= 1){
			
		}else{
			eplv_mokuai.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// firstVisibleItem + 1 must be a valid index, so the last item being first on
					// screen is handled on its own.
					if (firstVisibleItem + 1 >= zhenti_List_Titleall.size()) {
						((TitledListView) view).updateTitle(zhenti_List_Titleall.get(firstVisibleItem).getYearmonth());
						return;
					}
					Utils.Log_i(PublicFinals.LOG, "33333", zhenti_List_Titleall.get(firstVisibleItem).getYearmonth()+"**"+zhenti_List_Titleall.get(firstVisibleItem+1).getYearmonth());
					// With titles whose yearmonth runs A, A, B: a top row of 0 updates the header
					// to A, while a top row of 1 sees the next row change and calls moveTitle.
					// This relies on list positions matching title indexes.
					if (!zhenti_List_Titleall.get(firstVisibleItem).getYearmonth().equals(zhenti_List_Titleall.get(firstVisibleItem+1).getYearmonth())) {
						((TitledListView) view).moveTitle();
					}else{
						((TitledListView) view).updateTitle(zhenti_List_Titleall.get(firstVisibleItem).getYearmonth());
					}
				}
			});
		}
		Utils.Log_i(PublicFinals.LOG, "重新刷新卷列表", "成功了吗");
	}
	
	@Override
	public void onClick(View v) {
		// Only the back area is registered with this listener; other ids fall through.
		switch (v.getId()) {
		case R.id.title_rl_left_back:
			finish();
			break;

		default:
			break;
		}
	}
}
