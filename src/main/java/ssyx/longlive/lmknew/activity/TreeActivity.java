/*
 * Fetches the user's past-paper practice history for the categories saved in the "user_info"
 * preferences and shows it as a two-level tree that stays expanded. onCreate reads the preferences
 * and calls initData, which sends a GET request. On success, operationSelectModuleJSON checks the
 * status and passes the "data" object to haveBook_Id. haveBook_Id builds the parents list: one
 * ParentEntity per "list" entry, holding one ChildEntity per "juanlist" entry, each carrying that
 * entry's "reportlist" items. initEList then binds parents to a ParentAdapter. Status "500" shows
 * the server message, and "8918" shows a dialog that sends the user to LoginActivity.
 */
package ssyx.longlive.lmknew.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.galrira.tree.adapter.ParentAdapter;
import com.galrira.tree.entity.ChildEntity;
import com.galrira.tree.entity.ParentEntity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.models.ReportZhenTi_Juan;
import ssyx.longlive.course.models.ReportZhenTi_Juan_List;
import ssyx.longlive.course.models.SelectModule;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

public class TreeActivity extends Activity implements
        ExpandableListView.OnGroupExpandListener, ParentAdapter.OnChildTreeViewClickListener {
    private ExpandableListView eList;
    /**
     * Group data handed to ParentAdapter; a fresh list is assigned on each haveBook_Id call, so
     * initEList must run after the build to see it.
     */
    private ArrayList<ParentEntity> parents;
    private ParentAdapter adapter;
    private Context mContext;
    private Gson gson = new Gson();
    private SharePreferenceUtil spUtil;
    private TextView tv_Title;
    private RelativeLayout rl_Title_Back;
    private SelectModule cachList;
    /**
     * Top-level "list" entries parsed with Gson; index m here lines up with index m of the
     * JSONArray walked in haveBook_Id, since both come from the same array.
     */
    private ArrayList<ReportZhenTi_Juan> zhenti_List = new ArrayList<ReportZhenTi_Juan>();
    private ArrayList<ReportZhenTi_Juan> zhenti_List_Title = new ArrayList<ReportZhenTi_Juan>();
    /**
     * Collects the "juanlist" entries of every group, appended once per group on each build.
     */
    private ArrayList<ReportZhenTi_Juan> zhenti_List_Titleall = new ArrayList<ReportZhenTi_Juan>();
    private ArrayList<ChildEntity> zhenti_List_Child = new ArrayList<ChildEntity>();
    private ArrayList<ReportZhenTi_Juan_List> zhenti_List_Childall = new ArrayList<ReportZhenTi_Juan_List>();

    /**
     * Read once in onCreate; initData reads the same preference keys again when it builds the
     * request.
     */
    private String cat_id, cat_id2;
    private ProgressDialog pd;
    private CustomProgressDialog dialog_loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        spUtil = new SharePreferenceUtil(this, "user_info");
        cat_id = spUtil.getData("cat_id");
        cat_id2 = spUtil.getData("cat_id2");
        setContentView(R.layout.child_activity_main_zhenti_test);
        tv_Title = (TextView) findViewById(R.id.title_normal);
        tv_Title.setText("历年考卷练习历史");
        rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
        rl_Title_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initData();
    }

    /**
     * Builds the request URL, e.g. WEB_IP +
     * "report/historyListReport?token=T&cat_id=C&cat_id_2=D", where each value comes straight from
     * preferences. It also shows a loading dialog that both onSuccess and onFailure dismiss.
     */
    private void initData() {
        dialog_loading = new CustomProgressDialog(TreeActivity.this, "正在加载中",
                R.drawable.loading);
        dialog_loading.show();
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "report/historyListReport");
        url.append("?token=");
        String token = spUtil.getData("user_token");
        url.append(token);
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        // 日志中不输出用户 token
        Utils.Log("getJuan列表的url", url.toString().replace("token=" + token, "token=***") + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        // The request runs asynchronously; the callbacks below run later, and the body text
        // arrives as responseInfo.result.
        http.send(HttpRequest.HttpMethod.GET, url.toString(),
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Utils.Log_i(PublicFinals.LOG, "锁屏崩溃", "锁屏崩溃");
                        // Dismissed before parsing so the dialog also closes when the status
                        // branches build no tree.
                        dialog_loading.dismiss();
                        String str = responseInfo.result;
                        operationSelectModuleJSON(str);
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        Utils.Log("onLoading", total + "_", PublicFinals.LOG);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog_loading.dismiss();
                        Toast.makeText(TreeActivity.this, "网络异常：请检查您的网络设置",
                                Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Parses the same text twice: once with Gson into SelectModule to read status and message, and
     * once with org.json to reach the nested "data" object. If the Gson parse throws
     * JsonSyntaxException, the method returns without showing anything.
     */
    protected void operationSelectModuleJSON(String result) {
        Utils.Log_i(PublicFinals.LOG, "getJuan总数据", result);// 返回值
        try {
            cachList = gson.fromJson(result, SelectModule.class);// json转化为类
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return;
        }
        if (cachList != null) {
            Utils.Log_i(PublicFinals.LOG, "getJuan总数据 ++ cachList",
                    "+++++" + cachList.toString());
            if (cachList.getStatus().equals("500")) {
                Toast.makeText(TreeActivity.this, cachList.getMessage(),
                        Toast.LENGTH_SHORT).show();
            } else if (cachList.getStatus().equals("8918")) {
                showOffLineDialog();
            } else {
                try {
                    JSONObject jobg = new JSONObject(result);
                    // Comparing the string form first skips the build when "data" is an empty
                    // string. A non-object value makes getJSONObject throw, which is caught below,
                    // so no tree is built either way.
                    if (!jobg.getString("data").equals("")) {
                        if (jobg.getJSONObject("data") != null) {
                            JSONObject data = jobg.getJSONObject("data");
                            haveBook_Id(data);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Expects data.list[m] to hold "yearmonth" and "juanlist", and each juanlist[j] to hold
     * "juanname" and "reportlist". Example: a list of 2 entries whose first has 3 juanlist items
     * yields 2 groups, the first with 3 child nodes. Any Gson or JSON error abandons the whole
     * build before initEList, so the list view is left unbound.
     */
    private void haveBook_Id(JSONObject data) {
        parents = new ArrayList<ParentEntity>();
        try {
            JSONArray jsonArray = data.getJSONArray("list");
            zhenti_List = gson.fromJson(data.getString("list"),
                    new TypeToken<ArrayList<ReportZhenTi_Juan>>() {
                    }.getType());
            Utils.Log_i(PublicFinals.LOG, "zhenti_list", "+++" + zhenti_List.toString());
            Utils.Log_i(PublicFinals.LOG, "***zhenti_list", "+++" + jsonArray);
            if (jsonArray != null) {

                for (int m = 0; m < jsonArray.length(); m++) {
                    JSONArray jsonArray2 = data.getJSONArray("list")
                            .getJSONObject(m).getJSONArray("juanlist");
                    /**
                     * m是代表第几项
                     */
                    zhenti_List_Title = gson.fromJson(data.getJSONArray("list")
                                    .getJSONObject(m).getString("juanlist").toString(),
                            new TypeToken<ArrayList<ReportZhenTi_Juan>>() {
                            }.getType());
                    zhenti_List_Titleall.addAll(zhenti_List_Title);
                    {
                        ParentEntity parent = new ParentEntity();
                        parent.setGroupName(zhenti_List.get(m).getYearmonth());
                        parent.setGroupColor(getResources().getColor(
                                android.R.color.holo_red_light));
                        ArrayList<ChildEntity> childs = new ArrayList<ChildEntity>();
                        for (int j = 0; j < jsonArray2.length(); j++) {
                            data.getJSONArray("list")
                                    .getJSONObject(m).getJSONArray("juanlist")
                                    .getJSONObject(j).getJSONArray("reportlist");
                            // Replaced for each j, so each child node receives only its own
                            // reportlist items.
                            zhenti_List_Child = gson.fromJson(data.getJSONArray("list")
                                            .getJSONObject(m).getJSONArray("juanlist")
                                            .getJSONObject(j).getString("reportlist"),
                                    new TypeToken<ArrayList<ChildEntity>>() {
                                    }.getType());
                            ChildEntity child = new ChildEntity();
                            child.setGroupName(zhenti_List_Title.get(j).getJuanname());
                            ArrayList<ChildEntity> childAll = new ArrayList<ChildEntity>();
                            for (int k = 0; k < 1; k++) {
                                childAll.addAll(zhenti_List_Child);
                            }
                            child.setChildAllNames(childAll);
                            childs.add(child);
                        }
                        parent.setChilds(childs);
                        parents.add(parent);
                    }
                }

            }
            // Reached only after every group is built; an exception in any group skips binding
            // entirely.
            initEList();
        } catch (JsonSyntaxException e1) {
            e1.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 装载示例数据：父级分组及其子级
     * {group1=child1-1,child1-2/},{group2=child2-1,child2-2,child2-3/}
     */
    @SuppressLint("NewApi")
    private void loadData() {
        parents = new ArrayList<ParentEntity>();
        // Fixed sizes: 3 groups × 2 child nodes × 4 names each gives 24 leaf labels of generated
        // text.
        for (int i = 0; i < 3; i++) {
            ParentEntity parent = new ParentEntity();
            parent.setGroupName("父类父分组第" + i + "项");
            parent.setGroupColor(getResources().getColor(
                    android.R.color.holo_red_light));
            ArrayList<ChildEntity> childs = new ArrayList<ChildEntity>();
            for (int j = 0; j < 2; j++) {
                ChildEntity child = new ChildEntity();
                child.setGroupName("子类父分组第" + j + "项");
                child.setGroupColor(Color.parseColor("#ff00ff"));
                ArrayList<String> childNames = new ArrayList<String>();
                ArrayList<Integer> childColors = new ArrayList<Integer>();
                for (int k = 0; k < 4; k++) {
                    childNames.add("子类第" + k + "项");
                    childColors.add(Color.parseColor("#ff00ff"));
                }
                child.setChildNames(childNames);
                childs.add(child);
            }
            parent.setChilds(childs);
            parents.add(parent);
        }
    }

    /**
     * 显示离线信息提示框
     */
    private void showOffLineDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(TreeActivity.this);
        builder.setTitle("提示");
        builder.setCancelable(false);
        builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
        builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(TreeActivity.this, LoginActivity.class);
                startActivity(intent);
                sendBroadQuit();
                finish();
            }
        });
        builder.show();
    }

    /**
     * 对应的Receiver要以这个action来注册才可以接收广播
     */
    private void sendBroadQuit() {
        // Carries only the action and no extras; any receiver registered for it gets this
        // broadcast.
        Intent notify_change = new Intent();
        notify_change.setAction("finish_main_activity");
        sendBroadcast(notify_change);
    }

    /**
     * 初始化ExpandableListView
     */
    private void initEList() {
        // Looked up here rather than in onCreate, so the view is only bound once data has arrived.
        eList = (ExpandableListView) findViewById(R.id.eList);
        eList.setOnGroupExpandListener(this);
        adapter = new ParentAdapter(mContext, parents);
        eList.setAdapter(adapter);

        Utils.Log_i(PublicFinals.LOG, "有多少项", "+++" + adapter.getGroupCount() + "");
        // Expands every group. This runs while the activity is still the expand listener, so
        // onGroupExpand is called for each group.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            eList.expandGroup(i);
        }

        adapter.setOnChildTreeViewClickListener(this);
        // Replaces the listener set above, since an ExpandableListView holds a single expand
        // listener; later expansions no longer reach the activity's onGroupExpand.
        eList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });

        // 消费分组点击，分组始终保持展开
        eList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        for (int i = 0; i < parents.size(); i++) {
        }
    }

    /**
     * Child clicks reported by ParentAdapter arrive here and cause no action.
     */
    @Override
    public void onClickPosition(int parentPosition, int groupPosition,
                                int childPosition) {
    }
}
