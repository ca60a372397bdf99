/*
 * Lists the user's per-module knowledge results in an ExpandableListView. onCreate sets up the
 * title and list, then getData sends one GET request, and list_status in the JSON reply decides
 * which of two adapters shows it. With "0" the reply is a flat module list shown through
 * ReportKnowledge_Adapter, with one group open at a time. With "1" it is a list of parents, each
 * carrying its own module list, shown through ReportKnowledge_Charpter_Adapter with every group
 * open. Status 500 shows the server message, and 8918 hands off to PublicMethod's offline dialog.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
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

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.ReportKnowledge_Adapter;
import ssyx.longlive.course.adapter.ReportKnowledge_Charpter_Adapter;
import ssyx.longlive.course.models.KnowledgeModule;
import ssyx.longlive.course.models.Report_Knowledge_Parent_Parent;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

public class ReportKnowledge_Activity extends Activity {

	private ExpandableListView eplv_mokuai;
	/**
	 * Flat module list, filled only when list_status is "0".
	 */
	private ArrayList<KnowledgeModule> list_knowledge = new ArrayList<KnowledgeModule>();
	
	//二级标题
	private ArrayList<Report_Knowledge_Parent_Parent> listParent_Parent_Knowledge=new ArrayList<Report_Knowledge_Parent_Parent>();
	private ArrayList<KnowledgeModule> list_knowledge_small=new ArrayList<KnowledgeModule>();
	/**
	 * Child lists per parent: entry i holds the modules parsed from parent i's own "list". Its
	 * order must therefore match listParent_Parent_Knowledge index for index.
	 */
	private ArrayList<ArrayList<KnowledgeModule>> list_knowledge_child = new ArrayList<ArrayList<KnowledgeModule>>();
	
	private ReportKnowledge_Adapter eplv_NoCharpter_Adapter;
	private ReportKnowledge_Charpter_Adapter eplv_Charpter_Adapter;
	private String title_Name;
	private TextView tv_Title;
	private RelativeLayout rl_Title_Back;
	private ProgressDialog pd;
	private String cat_id, cat_id2;
	private SharePreferenceUtil spUtil;
	private CustomProgressDialog dialog_loading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_knowledge);
		spUtil = new SharePreferenceUtil(this, "user_info");
		initView();
		// Called after initView so that eplv_mokuai exists when a reply sets its adapter.
		getData();
	}

	private void getData() {
		
		dialog_loading = new CustomProgressDialog(this, "正在加载中",
				R.drawable.loading);
		// Both onSuccess and onFailure dismiss this dialog.
		dialog_loading.show();
		
		// The query carries the token, both category ids, the device, the version and the release,
		// taken from the "user_info" preferences and PublicFinals.
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "charpter2/getDidModuleList");

		url.append("?token=" + spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);

		// 日志中隐藏 token
		Utils.Log("练习报告知识点列表的url", url.toString().replace(
				"token=" + spUtil.getData("user_token"), "token=***")
				+ "__", PublicFinals.LOG);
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
						dialog_loading.dismiss();
						String responseText = responseInfo.result;
						operationKnowledgeJSON(responseText);
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog_loading.dismiss();
						Toast.makeText(ReportKnowledge_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG)
								.show();
						
					}
				});
		
	}

	/**
	 * 处理 知识点列表 返回的 JSON数据
	 */
	protected void operationKnowledgeJSON(String result) {
	
		Utils.Log_i(PublicFinals.LOG, "知识点列表", "+++"+result);
		
		Gson gson = new Gson();
		JSONObject jobg;
		try {
			jobg = new JSONObject(result);
			// status is read with getInt, which in org.json also converts a numeric string such as
			// "500". A reply carrying status as either a string or a number therefore matches.
			if (jobg.getInt("status") == 500) {
				Toast.makeText(ReportKnowledge_Activity.this, jobg.getString("message"),
						Toast.LENGTH_SHORT).show();
			}else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(this);
			} else {
				JSONObject data = jobg.getJSONObject("data");
				// list_status sets the shape of "list". Any value other than "0" or "1" leaves the
				// list without an adapter.
				if (data.getString("list_status").equals("0")) {
					
					Utils.Log_i(PublicFinals.LOG, "知识点list", "+++"+data.getJSONArray("list").getString(0).toString());
					
					if (data != null) {
						// The whole array maps onto KnowledgeModule objects in reply order.
						list_knowledge = gson.fromJson(data.getString("list"),
								new TypeToken<List<KnowledgeModule>>() {
								}.getType());
						setAdapter();
					}
				} else if (data.getString("list_status").equals("1")) {
					
					// The parents are parsed from the full array. The loop below then re-reads
					// each element for its nested "list", so parent i and child list i come from
					// the same element.
					listParent_Parent_Knowledge = gson.fromJson(data.getJSONArray("list").toString(), new TypeToken<List<Report_Knowledge_Parent_Parent>>(){}.getType());
					
					JSONArray jsonArray = data.getJSONArray("list");
					for(int m=0;m<jsonArray.length();m++){	
						// Each element is turned to text and parsed again to get a JSONObject. A
						// missing nested "list" throws JSONException, which ends the loop in the
						// catch below.
						JSONObject json1= new JSONObject(jsonArray.get(m).toString());
						Utils.Log_i(PublicFinals.LOG, "二级", ""+json1.toString());
						
						list_knowledge_small=gson.fromJson(json1.getString("list").toString(), new TypeToken<List<KnowledgeModule>>(){}.getType());
						// Appending in loop order keeps list_knowledge_child aligned with the
						// parent list.
						list_knowledge_child.add(list_knowledge_small);
					}
					setExpendAdapter();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	private void setExpendAdapter() {

		Utils.Log_i(PublicFinals.LOG, "dfadfasdf", "+++"+list_knowledge_child.size());
		
		if(listParent_Parent_Knowledge!=null&&list_knowledge_child!=null){
			eplv_Charpter_Adapter = new ReportKnowledge_Charpter_Adapter(this, listParent_Parent_Knowledge, list_knowledge_child);
			eplv_Charpter_Adapter.notifyDataSetChanged();
			eplv_mokuai.setAdapter(eplv_Charpter_Adapter);
			eplv_mokuai.setGroupIndicator(null);
			// Every group is opened at once. Unlike setAdapter, this method's expand listener does
			// nothing, so several groups can stay open together.
			for (int i = 0; i < eplv_Charpter_Adapter.getGroupCount(); i++) {
				eplv_mokuai.expandGroup(i);
			}
			eplv_mokuai.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
				@Override
				public void onGroupExpand(int groupPosition) {

				}
			});
			eplv_mokuai.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener(){

				@Override
				public void onGroupCollapse(int groupPosition) {
					
				}
			 	
			 });
			// Returning false leaves the click to the list's default handling.
			eplv_mokuai.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){

				@Override
				public boolean onChildClick(ExpandableListView parent, View v,
						int groupPosition, int childPosition, long id) {
					
					String juan_aid = list_knowledge_child.get(groupPosition).get(childPosition).getJuan_id();
					return false;
				}
			});
		}
	}

	private void setAdapter() {
		// The same list is passed as both arguments.
		eplv_NoCharpter_Adapter = new ReportKnowledge_Adapter(this,
				list_knowledge, list_knowledge);
		eplv_NoCharpter_Adapter.notifyDataSetChanged();
		eplv_mokuai.setAdapter(eplv_NoCharpter_Adapter);
		// Only the first group is open when the list appears.
		eplv_mokuai.expandGroup(0);
		eplv_mokuai.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// 用来设置，打开一个group的时候，其他的不打开
				 for (int i = 0; i < eplv_NoCharpter_Adapter.getGroupCount(); i++) {
					 if (groupPosition != i) {
						 eplv_mokuai.collapseGroup(i);
					 }
				 }
			}
		});
		eplv_mokuai.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int groupPosition) {
			}
		});
		eplv_mokuai.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				return false;
			}
		});

	}


	private void initView() {
		tv_Title = (TextView) findViewById(R.id.title_normal);
		tv_Title.setText("知识点掌握情况");
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		eplv_mokuai = (ExpandableListView) findViewById(R.id.eplv_knowledge);
		// Passing null removes the default expand arrow from every group.
		eplv_mokuai.setGroupIndicator(null);
	}

}
