/*
 * Loads the user's knowledge-point mastery report from the server and shows it in one
 * ExpandableListView, either as a flat list of modules or as chapters that hold modules. getData
 * builds a GET URL from values kept in the "user_info" preferences, shows a loading dialog and
 * hands the response body to operationKnowledgeJSON. That method branches first on the numeric
 * status (500 shows the server message, 8918 shows the offline dialog) and then on
 * data.list_status. A "0" goes to setAdapter, which uses one-group-open behaviour. A "1" goes to
 * setExpendAdapter, which builds the chapter tree that initEList binds fully expanded.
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
import com.galrira.tree.adapter.ParentAdapter;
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
import ssyx.longlive.course.adapter.ReportKnowledge_Rebuild_Parent_Adapter;
import ssyx.longlive.course.models.KnowledgeModule;
import ssyx.longlive.course.models.Report_Knowledge_Parent_Parent;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

public class ReportKnowledge_Rebuild_Activity extends Activity implements
		ExpandableListView.OnGroupExpandListener,ParentAdapter.OnChildTreeViewClickListener{
	/**
	 * The one list view used by both layouts; whichever branch runs replaces its adapter and
	 * listeners.
	 */
	private ExpandableListView eplv_mokuai;//parent 适配器
	private ReportKnowledge_Charpter_Adapter eplv_Charpter_Adapter;//已经分章的数据
	private ReportKnowledge_Adapter eplv_NoCharpter_Adapter;//没有分章的数据
	
	private RelativeLayout rl_Title_Back;
	private TextView tv_Title;
	private ProgressDialog pd;
	private SharePreferenceUtil spUtil;
	
	/**
	 * Replaced by the Gson parse in the list_status "0" branch, then passed as both list arguments
	 * of ReportKnowledge_Adapter.
	 */
	private ArrayList<KnowledgeModule> list_knowledge = new ArrayList<KnowledgeModule>();
	/**
	 * Chapter groups from the list_status "1" branch; setExpendAdapter reads names from it by the
	 * same indexes it uses on the raw JSON array, so both must hold the same items in the same
	 * order.
	 */
	private ArrayList<Report_Knowledge_Parent_Parent> listParent_Parent_Knowledge = new ArrayList<Report_Knowledge_Parent_Parent>();
	private ArrayList<KnowledgeModule> list_knowledge_small = new ArrayList<KnowledgeModule>();
	
	private ArrayList<ArrayList<KnowledgeModule>> list_knowledge_child = new ArrayList<ArrayList<KnowledgeModule>>();
	
	/**
	 * Rebuilt from scratch on each setExpendAdapter call, then handed to the tree adapter.
	 */
	private ArrayList<Report_Knowledge_Parent_Parent> parents;  
	private String cat_id,cat_id2;
	private String title_Name;
	private CustomProgressDialog dialog_loading;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// spUtil must exist before getData, which reads every query value from it, and initView
		// must run first because the response callbacks bind adapters to eplv_mokuai.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_knowledge);
		spUtil = new SharePreferenceUtil(this, "user_info");
		initView();
		getData();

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
		eplv_mokuai.setGroupIndicator(null);
	}

	// 去后台拿数据
	private void getData() {
		// Dismissed in both onSuccess and onFailure, so the spinner ends whichever way the request
		// finishes.
		dialog_loading = new CustomProgressDialog(
				ReportKnowledge_Rebuild_Activity.this, "正在加载中", R.drawable.loading);
		dialog_loading.show();

		// Each query value comes from preferences; the stored "cat_id2" value is sent under the
		// parameter name cat_id_2.
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "charpter2/getDidModuleList");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		// 不把 token 写进日志
		Utils.Log("练习报告知识点列表的url", url.substring(0, url.indexOf("?token=")) + "__",
				PublicFinals.LOG);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_",
								PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The dialog is closed before parsing, so a JSONException caught in
						// operationKnowledgeJSON still leaves the screen usable.
						dialog_loading.dismiss();
						String str = responseInfo.result;
						operationKnowledgeJSON(str);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog_loading.dismiss();
						Toast.makeText(
								ReportKnowledge_Rebuild_Activity.this,
								"网络异常：请检查您的网络设置",
								Toast.LENGTH_LONG).show();
					}

				});
	}

	/**
	 * A missing "status", "data" or "list_status" key throws a JSONException that is only printed,
	 * so nothing is shown. A list_status other than "0" or "1" also leaves the list empty.
	 */
	protected void operationKnowledgeJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "知识点列表", "+++" + result);
		Gson gson = new Gson();
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status")==500) {
				Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
			}else if(jobg.getInt("status")==8918){
				PublicMethod.showOffLineDialog(this);
			}else {
				JSONObject data = jobg.getJSONObject("data");
				if (data.getString("list_status").equals("0")) {
					// With an empty "list", getString(0) throws, and the catch below skips
					// setAdapter.
					Utils.Log_i(PublicFinals.LOG, "知识点list",
							"+++" + data.getJSONArray("list").getString(0)
									.toString());
					if (data != null) {
						// 没有章节的展现
						list_knowledge = gson.fromJson(
								data.getString("list"),
								new TypeToken<List<KnowledgeModule>>() {
								}.getType());
						setAdapter();

					}
					
				} else if(data.getString("list_status").equals("1")){
					// The same array is read twice: here into models for names and child counts,
					// and again as raw JSON inside setExpendAdapter for each child's full entry.
					listParent_Parent_Knowledge = gson.fromJson(data.getJSONArray("list").toString(), new TypeToken<List<Report_Knowledge_Parent_Parent>>() {
					}.getType());
					// 有章节的展现
					setExpendAdapter(data);
					
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 有章节adpter展现的logic
	private void setExpendAdapter(JSONObject data) {
		// Example: a list of two chapters holding 3 and 1 modules gives two parents with 3 and 1
		// childs. Each child carries its name plus a one-element childAllNames holding that
		// module's full entry.
		Utils.Log_i(PublicFinals.LOG, "dfadfasdf", "+++" + list_knowledge_child.size());
		
		try {
			JSONArray jsonArray = data.getJSONArray("list");
			parents = new ArrayList<Report_Knowledge_Parent_Parent>();
			Gson gson = new Gson();
			for (int m = 0; m < jsonArray.length(); m++) {
				Report_Knowledge_Parent_Parent parent=new Report_Knowledge_Parent_Parent();
				parent.setGroupName(listParent_Parent_Knowledge.get(m).getName());
				parent.setGroupColor(getResources().getColor(android.R.color.holo_red_light));
				ArrayList<KnowledgeModule> childs = new ArrayList<KnowledgeModule>();
				// The loop bound comes from the Gson model while the entry is read from raw JSON
				// at the same m and n, so both must agree on the child count.
				for (int n = 0; n < listParent_Parent_Knowledge.get(m).getList().size(); n++) {
					// 获得每一个小list的对应的数据
					KnowledgeModule child_Entry=gson.fromJson(jsonArray.getJSONObject(m).getJSONArray("list").getJSONObject(n).toString(), KnowledgeModule.class);
					KnowledgeModule child=new KnowledgeModule();
					child.setName(((KnowledgeModule) listParent_Parent_Knowledge.get(m).getList().get(n)).getName());
					ArrayList<KnowledgeModule> childAll = new ArrayList<KnowledgeModule>();
					// Runs exactly once, so childAll holds a single entry.
					for (int i=0;i<1;i++) {
						childAll.add(child_Entry);
					}
					child.setChildAllNames(childAll);
					childs.add(child);
				}
				
				parent.setChilds(childs);
				parents.add(parent);
				// Called once per chapter, so the adapter is rebuilt each pass; the last call
				// binds the full parents list.
				initEList();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Expands every group, then swaps in an empty expand listener. The group click handler returns
	 * true, which consumes the tap, so chapters stay open and cannot be collapsed by tapping.
	 */
	private void initEList() {
		eplv_mokuai.setOnGroupExpandListener(this);
		ReportKnowledge_Rebuild_Parent_Adapter adapter = new ReportKnowledge_Rebuild_Parent_Adapter(this, parents);
        eplv_mokuai.setAdapter(adapter);
        Utils.Log_i(PublicFinals.LOG, "有多少项", "+++" + adapter.getGroupCount());
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            eplv_mokuai.expandGroup(i);
        }
        eplv_mokuai.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

            }
        });
        eplv_mokuai.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }
	/**
	 * Group 0 is expanded before the accordion listener is attached. From then on, opening any
	 * group collapses all the others, so at most one module stays open.
	 */
	private void setAdapter() {
		eplv_NoCharpter_Adapter = new ReportKnowledge_Adapter(
				ReportKnowledge_Rebuild_Activity.this, list_knowledge,
				list_knowledge);
		eplv_NoCharpter_Adapter.notifyDataSetChanged();
		eplv_mokuai.setAdapter(eplv_NoCharpter_Adapter);
		eplv_mokuai.expandGroup(0);
		eplv_mokuai.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				int i;
				for (i = 0; i < eplv_NoCharpter_Adapter.getGroupCount(); i++) {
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
				// Returning false leaves child clicks unconsumed, so the adapter's own views
				// handle them.
				return false;
			}
		});

	}
	
	
	//以下是公开的方法
	@Override
	public void onGroupExpand(int groupPosition) {

	}

	/**
	 * Required by ParentAdapter.OnChildTreeViewClickListener; the body does nothing.
	 */
	@Override
	public void onClickPosition(int parentPosition, int groupPosition,
			int childPosition) {

	}
}
