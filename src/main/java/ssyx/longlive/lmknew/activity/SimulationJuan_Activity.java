/*
 * Shows the mock exam papers for the user's cached categories as an expandable list of groups,
 * each with its papers, and starts a paper when one is tapped. onCreate reads the cached ids,
 * builds the views and, if a network is connected, calls initProvinceDatas, which sends a GET
 * request. The response goes through operationSelectModuleJSON and haveBook_Id into juanList and
 * juanList_child_all, and setExpendAdapter binds those lists to the list view. Tapping a paper
 * calls resetCard, directly or after a confirm dialog; it fetches the remaining attempt count and
 * starts ZuoSimulation_Activity for a result. A result code of 8 reloads the list.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import ssyx.longlive.course.adapter.SimulationAdapter;
import ssyx.longlive.course.models.SelectJuan_Data_List;
import ssyx.longlive.course.models.SelectJuan_Data_List_Time;
import ssyx.longlive.course.models.SelectModule;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 * @Description: 模拟卷选择页面
 */
public class SimulationJuan_Activity extends Activity implements View.OnClickListener {

    private HttpUtils httpDown;
    private SharePreferenceUtil spUtil;
    private PopupWindow mPopWin;
    /**
     * Sent as the page query parameter; nothing shown changes it from 1.
     */
    private int page = 1;
    private CustomProgressDialog dialog_loading;

    private ArrayList<SelectJuan_Data_List> juanList = new ArrayList<SelectJuan_Data_List>();
    private ArrayList<SelectJuan_Data_List_Time> juanList_child = new ArrayList<SelectJuan_Data_List_Time>();// 每个卷的对象
    /**
     * Index i holds the papers of group i in juanList. The adapter and the child click handler
     * both rely on the two lists staying in step.
     */
    private ArrayList<ArrayList<SelectJuan_Data_List_Time>> juanList_child_all = new ArrayList<ArrayList<SelectJuan_Data_List_Time>>();//卷的总集合

    private ExpandableListView eplv_mokuai;
    private SelectModule cachList;
    private Gson gson = new Gson();
    private SimulationAdapter adapter;
    private boolean isRefresh = false;
    private TextView tvTitle;
    private RelativeLayout rl_Title_Back;
    private TextView tv_Data_Default;//无数据提示
    private LinearLayout ll_Data_Default, ll_NetWork_Error;
    private String cat_id, cat_id2;
    private Button btnTitleRight;
    private View sortPopView;
    private View pointView;
    private String type;
    /**
     * Set by the child click handler and read later by the confirm button in addDialog, so it
     * carries the chosen paper across the dialog.
     */
    private String juan_id;//卷id
    private String book_id;
    /**
     * Static, so the value outlives this activity. resetCard overwrites it only when the response
     * parses; otherwise the previous value is sent on.
     */
    public static String frequency = "1";//选中的卷，所剩的次数
    private String totalModule;
    private ProgressDialog pd;
    private String title_name;
    /**
     * Never assigned in this class, so the answering screen always receives 0 as "updateTime".
     */
    private int update = 0;
    private ImageView btnXuanJuan, btnDatika, btnBaogao, imgLeftDraw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhenti_juan_select);

        // spUtil must exist before initProvinceDatas, because the request URL is built from its
        // stored values.
        spUtil = new SharePreferenceUtil(this, "user_info");
        // 获取缓存cat_id
        cat_id = spUtil.getData("cat_id");
        cat_id2 = spUtil.getData("cat_id2");

        type = this.getIntent().getStringExtra("type");
        title_name = this.getIntent().getStringExtra("title_name");

        // The views are looked up before any request is sent, because the request callbacks change
        // their visibility.
        initView();
        // Without a connection no request is made, and the list keeps its layout state apart from
        // the toast.
        if (NetworkState.isNetworkConnected(this)) {
            initProvinceDatas();
        } else {
            Toast.makeText(this, "网络连接异常，请检查网络连接", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     *
     * 初始化控件
     *
     */
    private void initView() {
        tvTitle = (TextView) findViewById(R.id.title_normal);
        tvTitle.setText(title_name);
        eplv_mokuai = (ExpandableListView) findViewById(R.id.eplv_zhenti);
        ll_Data_Default = (LinearLayout) findViewById(R.id.ll_data_default_bg);
        ll_NetWork_Error = (LinearLayout) findViewById(R.id.ll_data_network_error);
        tv_Data_Default = (TextView) findViewById(R.id.tv_data_default);
        tv_Data_Default.setText("暂无模拟卷");
        ll_Data_Default.setOnClickListener(this);
        ll_NetWork_Error.setOnClickListener(this);
        rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
        rl_Title_Back.setOnClickListener(this);

    }

    /**
     * Registers a receiver for the "zhenti_get_juan" action. On each broadcast it re-reads the
     * cached category ids and reloads the paper list.
     */
    private void getJuanBroadCast() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("zhenti_get_juan");
        BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaayyyyy", "执行了吗");
                Runnable updateUiRunable = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // 重新读取缓存的分类并刷新卷列表
                        Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "111");
                        spUtil = new SharePreferenceUtil(SimulationJuan_Activity.this, "user_info");
                        Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执222");
                        cat_id = spUtil.getData("cat_id");
                        cat_id2 = spUtil.getData("cat_id2");
                        Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "333");
                        juanList_child_all.clear();
                        initProvinceDatas();

                    }
                };
                // run() is called directly rather than posted, so the reload runs on the thread
                // that delivers the broadcast.
                updateUiRunable.run();
                Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执行了吗");
            }
        };

        registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    /**
     * 请求模拟卷列表
     */
    private void initProvinceDatas() {

        // A new loading dialog replaces the field on every call, and the callbacks dismiss
        // whichever dialog the field holds at that moment.
        dialog_loading = new CustomProgressDialog(this, "正在加载中",R.drawable.loading);
        dialog_loading.show();

        // HTTP请求
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "read/getSimJuan");
        url.append("?token=");
        url.append(spUtil.getData("user_token"));
        // The category ids are read from preferences here, not from the cat_id fields, so the
        // request always uses the latest stored values.
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&page=" + page);//第几页
        url.append("&ver=" + spUtil.getData("version"));//应用版本号
        url.append("&release=1");
        url.append("&device=2");
        Utils.Log("getJuan列表的url", url.toString() + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Utils.Log("onLoading", total + "_", PublicFinals.LOG);
            }

            public void onSuccess(ResponseInfo<String> responseInfo) {
                Utils.Log_i(PublicFinals.LOG, "锁屏崩溃", "锁屏崩溃");
                // The dialog is dismissed before parsing, so a parse exception cannot leave it on
                // screen.
                dialog_loading.dismiss();
                String str = responseInfo.result;
                operationSelectModuleJSON(str);
                isRefresh = false;
            }

            public void onStart() {
            }

            public void onFailure(HttpException error, String msg) {
                dialog_loading.dismiss();
                // The string test is an emptiness check, because an empty ArrayList prints as
                // "[]". All three lists are cleared together so the groups and their papers stay
                // in step.
                if (juanList != null && !juanList.toString().equals("[]")) {//有数据时清空
                    juanList.clear();
                    juanList_child.clear();
                    juanList_child_all.clear();
                }
                // Shows only the network-error view and hides the list and the empty-data view.
                ll_Data_Default.setVisibility(View.GONE);
                ll_NetWork_Error.setVisibility(View.VISIBLE);
                eplv_mokuai.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 解析 三种状态，以及下次跳转页面的数据
     *
     * @param
     */
    protected void operationSelectModuleJSON(String result) {
        Utils.Log_i(PublicFinals.LOG, "getJuan总数据", result);
        // Gson is used here only to read the status and to check that data is present. The nested
        // list is parsed again from the raw string further down.
        cachList = gson.fromJson(result, SelectModule.class);
        Utils.Log_i(PublicFinals.LOG, "getJuan总数据 ++ cachList", "+++++" + cachList.toString());
        // Status "500" clears any old lists and shows the empty-data view, whose text initView
        // sets to "暂无模拟卷".
        if (cachList.getStatus().equals("500")) {
            if (juanList != null && !juanList.toString().equals("[]")) {//有数据时清空
                juanList.clear();
                juanList_child.clear();
                juanList_child_all.clear();
            }
            ll_Data_Default.setVisibility(View.VISIBLE);
            ll_NetWork_Error.setVisibility(View.GONE);
            eplv_mokuai.setVisibility(View.GONE);
        } else if (cachList.getStatus().equals("8918")) {
            showOffLineDialog();//提示框
        } else if (cachList.getData() != null) {
            try {
                ll_NetWork_Error.setVisibility(View.GONE);
                ll_Data_Default.setVisibility(View.GONE);
                eplv_mokuai.setVisibility(View.VISIBLE);
                // The old lists are cleared before parsing so that a reload does not append new
                // groups to the previous ones.
                if (juanList != null && !juanList.toString().equals("[]")) {//有数据，刷新清空
                    juanList.clear();
                    juanList_child.clear();
                    juanList_child_all.clear();
                }
                // The raw response is parsed again with org.json to reach the "data" object that
                // holds the "list" array.
                JSONObject obj = new JSONObject(result).getJSONObject("data");
                Utils.Log_i(PublicFinals.LOG, "dfadfadfa", obj.getString("list") + "---");
                haveBook_Id(obj);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 有数据  解析卷分组及各组的卷
     *
     * @param
     */
    private void haveBook_Id(JSONObject obj) {
        try {
            // Assigns a new list object, so juanList no longer refers to the list that was cleared
            // earlier.
            juanList = gson.fromJson(obj.getJSONArray("list").toString(), new TypeToken<List<SelectJuan_Data_List>>() {
            }.getType());
            JSONArray arr = obj.getJSONArray("list");
            //取数据： ----分组及其下的卷
            for (int m = 0; m < arr.length(); m++) {
                JSONObject obj_level_2 = new JSONObject(arr.get(m).toString());
                Utils.Log_i(PublicFinals.LOG, "二级", obj_level_2.toString() + "");
                juanList_child = gson.fromJson(obj_level_2.getString("namelist").toString(), new TypeToken<List<SelectJuan_Data_List_Time>>() {
                }.getType());
                Utils.Log_i(PublicFinals.LOG, "真题选卷", juanList_child.toString() + "");
                juanList_child_all.add(juanList_child);

            }

            // The adapter is rebuilt only when both parses succeed; on an exception the list view
            // keeps its current adapter.
            setExpendAdapter();//适配器

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void setExpendAdapter() {
        Utils.Log_i(PublicFinals.LOG, "dfadfasdf", "+++" + juanList_child_all.size());
        if (juanList == null || juanList_child_all == null) {
            return;
        }
        // A fresh adapter is created on every load rather than updating the old one.
        adapter = new SimulationAdapter(this, juanList, juanList_child_all, type, title_name);
        adapter.notifyDataSetChanged();
        eplv_mokuai.setAdapter(adapter);
        //隐藏默认的箭头
        eplv_mokuai.setGroupIndicator(null);
        //设置listView为展开状态
        for (int i = 0; i < juanList.size(); i++) {
            eplv_mokuai.expandGroup(i);
        }

        //组 点击不收起
        eplv_mokuai.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the group click, so a group can never be collapsed by
                // tapping its header.
                return true;  //默认为false，为展开组
            }
        });
        eplv_mokuai.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });
        //监听某个分组是否被合拢,合拢的是那个组监听
        eplv_mokuai.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });

        eplv_mokuai.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {//     childPosition(在组中的索引)
                // The paper is found through the parallel list, using the group and child
                // positions.
                juan_id = juanList_child_all.get(groupPosition).get(childPosition).getJuan_id();
                // A flag of "1" asks for confirmation first; any other flag starts the paper right
                // away.
                if (juanList_child_all.get(groupPosition).get(childPosition).getFlag().equals("1")) {
                    addDialog();//弹框
                } else {
                    resetCard(juan_id);//模考练习
                }
                return false;
            }
        });
    }


    /**
     * 进入答题前的确认对话框
     */
    protected void addDialog() {
        // The dialog body is the inflated view_zhenti layout, and it has no title or message of
        // its own.
        pointView = getLayoutInflater().inflate(R.layout.view_zhenti, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(pointView);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Uses the juan_id field that was set when the paper was tapped.
                resetCard(juan_id);
            }
        });
        builder.show();

    }

    /**
     * 
     * 重置答题卡，然后进入模拟答题页面
     */
    public void resetCard(final String juan_id) {
        // Shown with cancelable set to false, so the user cannot dismiss it with back while the
        // request runs.
        pd = ProgressDialog.show(this, "加载中。。。", "", true, false);
        pd.setCanceledOnTouchOutside(false);
        // Replaces the dialog's content with the pb_dialog layout.
        pd.setContentView(R.layout.pb_dialog);
        pd.show();
        // HTTP请求
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "read/resetCard");
        url.append("?token=");
        url.append(spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        // Uses the parameter, which here is always the value of the juan_id field.
        url.append("&juan_id=" + juan_id);
        Utils.Log("resetCard的url", url.toString() + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Utils.Log("onLoading", total + "_", PublicFinals.LOG);
            }

            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str = responseInfo.result;
                Utils.Log_i(PublicFinals.LOG, "resetCard", "+++++" + str);
                try {
                    JSONObject obj = new JSONObject(str);
                    JSONObject obj_Data = obj.getJSONObject("data");
                    // Only "frequency" is read from "data". If "data" or that key is missing, the
                    // JSONException is caught and the previous static value is sent instead.
                    if (obj_Data != null) {
                        frequency = obj_Data.getString("frequency");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The answering screen is launched whether or not parsing succeeded.
                Intent intent = new Intent();
                intent.putExtra("juan_id", juan_id);
                intent.putExtra("frequency", frequency);
                intent.putExtra("type", type);
                intent.putExtra("title_name", title_name);
                intent.putExtra("updateTime", update);
                intent.setClass(SimulationJuan_Activity.this, ZuoSimulation_Activity.class);
                // Uses request code 8, but onActivityResult tests the result code, so the reload
                // depends on the answering screen finishing with result code 8.
                startActivityForResult(intent, 8);
                pd.dismiss();
            }

            public void onStart() {
            }

            public void onFailure(HttpException error, String msg) {
                // On failure the dialog closes and the user stays on the list without being
                // navigated anywhere.
                pd.dismiss();
                Toast.makeText(SimulationJuan_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * 设置点击事件
     */
    @Override
    public void onClick(View v) {
        // Only the back area is handled here. Taps on the empty-data and network-error views,
        // which also use this listener, fall to default and do nothing.
        switch (v.getId()) {
            case R.id.title_rl_left_back:// 返回键
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * 通知主界面关闭
     */
    private void sendBroadQuit() {
        // Broadcasts the "finish_main_activity" action so that receivers registered elsewhere can
        // close their screen.
        Intent notify_change = new Intent();
        notify_change.setAction("finish_main_activity");
        sendBroadcast(notify_change);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        Utils.Log_i(PublicFinals.LOG, "锁屏", "suoping ");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is on resultCode, not requestCode. For example, a return with result code 8
        // reloads the list when a network is connected.
        switch (resultCode) {

            case 8:// 答题返回后刷新卷列表
                if (NetworkState.isNetworkConnected(this)) {
                    Utils.Log_i(PublicFinals.LOG, "真题卷", "网络连接可用吗" + NetworkState.isNetworkConnected(this));
                    initProvinceDatas();
                } else {
                    Toast.makeText(this, "网络连接异常，请检查网络", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 被挤下线Dialog
     */
    private void showOffLineDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        // Not cancelable, so the only way out of the dialog is the confirm button.
        builder.setCancelable(false);
        builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
        builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                // Opens login, asks the main screen to close through the broadcast, and then
                // finishes this activity.
                Intent intent = new Intent();
                intent.setClass(SimulationJuan_Activity.this, LoginActivity.class);
                startActivity(intent);
                sendBroadQuit();
                SimulationJuan_Activity.this.finish();
            }
        });
        builder.show();
    }


}
