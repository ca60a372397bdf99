/*
 * Shows the signed-in user's wrong-answer questions as a paged pull-to-refresh list fetched from
 * the server. Loading a page runs refreshList, then getData (an HTTP GET), then operation (JSON
 * parsing), then setAdapter. setAdapter appends each parsed page from cachList onto the public
 * static list_My_Wrong_Zuo and rebuilds the adapter over it. clearPageRoll empties that list and
 * sets page to 0, so the next load asks for page 1. A "my_wrong_list" broadcast also triggers a
 * next-page load; after such a load a "send_mywrong_size" broadcast is sent. The receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package ssyx.longlive.lmk.bak;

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
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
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

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.models.YaTi_List_Jsons;
import ssyx.longlive.course.service.UserRoleService;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.Tip_Shade_Dialog;
import ssyx.longlive.lmknew.activity.MyWrongAdapter;
import ssyx.longlive.lmknew.activity.ZuoMyWrongActivity;

public class MyWrong_Bak_Activity extends Activity implements View.OnClickListener {

    private TextView tvTitle;
    private Button btnTitleBack;
    private RelativeLayout rl_left_title;
    /**
     * Holds every row loaded so far across pages; being public static, it outlives this activity
     * and is reachable from other classes.
     */
    public static List<YaTi_List> list_My_Wrong_Zuo = new ArrayList<YaTi_List>();
    /**
     * Passed to the detail screen on item click; stays "1" until a status-200 response carries a
     * non-empty list.
     */
    private String total = "1";
    private YaTi_List_Jsons gxb_list_json;
    private ProgressDialog pd;
    /**
     * Holds one parsed page between operation and setAdapter, and is emptied once merged.
     */
    private List<YaTi_List> cachList = new ArrayList<YaTi_List>();
    /**
     * Page number sent to the server; clearPageRoll sets 0 so the increment in refreshList makes
     * the first request page=1.
     */
    int page = 1;
    private LinearLayout ll_Data_Default_BG;  //整个容器
    private TextView tv_Data_Default;//显示的字

    int maxpage;
    private MyWrongAdapter listAdapter;
    private Dialog dialog;
    private PullToRefreshListView pullList;
    private ListView lvMyWrong;
    /**
     * Set true when a request starts and false only after operation returns in onSuccess, so
     * setAdapter sees true during a normal load and appends instead of replacing.
     */
    private boolean isRefresh = false;
    private LinearLayout ll_NetWork_Error;
    private LinearLayout ll_TiShi;

    private String cat_id;
    private String cat_id2;
    private SharePreferenceUtil spUtil;
    private String nick_name_5;

    private int next_question = 0;//为 5 时表示由下一题广播触发的刷新，加载后发送错题数量广播

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywrong_bak);

        spUtil = new SharePreferenceUtil(this, "user_info");
        cat_id = spUtil.getData("cat_id");
        cat_id2 = spUtil.getData("cat_id2");
        initView();


        // The key "user_token"+"my_wrong" marks that the tip overlay was already shown, so it
        // appears only while that preference is empty.
        if (StringUtils.isEmpty(spUtil.getData("user_token" + "my_wrong"))) {
            Tip_Shade_Dialog tip_Dialog;
            tip_Dialog = new Tip_Shade_Dialog(this, 2);
            tip_Dialog.setCancelable(true);
            tip_Dialog.show();
            spUtil.addStringData("user_token" + "my_wrong", "1");
        }
        // Registered here and unregistered in onDestroy; the two must stay paired, since
        // unregistering a receiver that was never registered throws.
        getNextQuestionBroad();
    }

    /*
      * 调用下一题的广播
      * **/
    private BroadcastReceiver mItemViewListClickReceiver;

    /**
     * Each "my_wrong_list" broadcast sets next_question to 5 and loads the next page; the runnable
     * is invoked directly, not posted, so it runs inside onReceive.
     */
    public void getNextQuestionBroad() {
        IntentFilter mFilter02 = new IntentFilter();
        mFilter02.addAction("my_wrong_list");
        mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context p1, Intent p2) {
                System.out.println("OK");
                Utils.Log_i(PublicFinals.LOG,"修改个人简介","执行了吗");
                Runnable mPagerScrollRunnable = new Runnable() {
                    public void run() {
                        next_question = 5;
                        refreshList();
                    }
                };
                mPagerScrollRunnable.run();
            }
        };
        registerReceiver(mItemViewListClickReceiver, mFilter02);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mItemViewListClickReceiver);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.title_normal);
        // Names longer than 5 characters are cut to their first 4, e.g. "abcdefg" becomes "abcd";
        // a 5-character name is kept whole.
        nick_name_5 = spUtil.getData("user_nickname").length() > 5 ? spUtil.getData("user_nickname").substring(0, 4) :
                spUtil.getData("user_nickname");
        tvTitle.setText(nick_name_5 + "的错题库");

        rl_left_title = (RelativeLayout) findViewById(R.id.title_rl_left_back);
        rl_left_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_Data_Default_BG = (LinearLayout) findViewById(R.id.ll_data_default_bg);
        ll_NetWork_Error = (LinearLayout) findViewById(R.id.ll_data_network_error);
        tv_Data_Default = (TextView) findViewById(R.id.tv_data_default);
        tv_Data_Default.setText("暂无错题");
        ll_TiShi = (LinearLayout) findViewById(R.id.linear_tishi);
        pullList = (PullToRefreshListView) findViewById(R.id.listview_my_wrong);
        pullList.setOnRefreshListener(new com.stay.pull.lib.PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull from the bottom appends the next page, while a pull from the top discards
                // all rows and restarts at page 1.
                if (!pullList.hasPullFromTop()) {// 上推加载
                    refreshList();
                    pullList.onRefreshComplete();
                } else {// 下拉刷新
                    pullList.onRefreshComplete();
                    clearPageRoll();
                }
            }
        });

        lvMyWrong = pullList.getRefreshableView();
        lvMyWrong.setDividerHeight(2);

        // Nothing is loaded only when both category ids are empty; if either is set the first page
        // is requested.
        if (cat_id.equals("") && cat_id2.equals("")) {
            Toast.makeText(this, "您没有选择职业，暂时无法做题。", Toast.LENGTH_LONG).show();
        } else {
            clearPageRoll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 清空列表并从第一页重新加载
     */
    protected void clearPageRoll() {
        if (!isCacheListEmpty()) {
            cachList.clear();
        }
        // The adapter is notified right after clearing so the list view does not keep drawing rows
        // from the emptied shared list before the response arrives.
        list_My_Wrong_Zuo.clear();
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        page = 0;
        refreshList();
    }

    /**
     * 加载下一页
     */
    private void refreshList() {
        // Any exception from starting the request is swallowed, leaving page already incremented.
        try {
            isRefresh = true;
            page++;
            pullList.onRefreshComplete();
            getData();
        } catch (Exception e) {
        }
    }

    private boolean isCacheListEmpty() {
        return cachList == null || cachList.isEmpty();
    }

    private CustomProgressDialog dialog_loading;

    /**
     * 获取错题列表
     */
    private void getData() {

        // A new loading dialog is created per request and dismissed in both onSuccess and
        // onFailure.
        dialog_loading = new CustomProgressDialog(MyWrong_Bak_Activity.this, "正在加载中", R.drawable.loading);
        dialog_loading.show();
        // 获取地址
        StringBuffer url = new StringBuffer();

        // With page 2 the query ends "&page=2&pagenum=10"; token, category ids and version come
        // from the same preferences file.
        url.append(PublicFinals.WEB_IP + "read/getWrongList");
        url.append("?token=");
        url.append(spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&page=" + page);
        url.append("&pagenum=10");
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&device=" + PublicFinals.device);
        url.append("&release=" + PublicFinals.release);

        Utils.Log("押题榜列表的url", url.toString() + "__", PublicFinals.LOG);

        HttpUtils http = new HttpUtils();

        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Utils.Log("onLoading", total + "_", PublicFinals.LOG);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog_loading.dismiss();

                String str = responseInfo.result;
                // Turns literal backslash-n pairs in the response text into real newline
                // characters before parsing, e.g. "a\\nb" becomes "a", a line break, then "b".
                if (str.contains("\\n")) {
                    str = str.replace("\\n", "\n");
                }
                ll_NetWork_Error.setVisibility(View.GONE);
                operation(str);
                isRefresh = false;
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed request shows the network-error view and hides the empty-state view,
                // leaving the loaded rows untouched.
                ll_NetWork_Error.setVisibility(View.VISIBLE);
                ll_Data_Default_BG.setVisibility(View.GONE);
                dialog_loading.dismiss();
            }
        });
    }

    /**
     * 解析数据
     *
     * @param result 服务器返回的 JSON
     */
    protected void operation(String result) {
        Utils.Log_i(PublicFinals.LOG, "错题榜", result);
        Gson gsong = new Gson();

        try {
            // "data" is read before status is checked, so a response without it throws
            // JSONException, which is caught; setDataDefault still runs afterwards.
            JSONObject jobg = new JSONObject(result);
            JSONObject data = jobg.getJSONObject("data");

            if (jobg.getString("status").equals("500")) {
                // For status 500 the server message is shown only when rows are already listed;
                // with no rows the empty-state view alone signals it.
                if (list_My_Wrong_Zuo.toString().equals("[]")) {
                } else {
                    Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } else if (jobg.getString("status").equals("8918")) {
                // Status 8918 means the account is signed in elsewhere and leads to the forced
                // re-login dialog.
                showOffLineDialog();
            } else if (jobg.getString("status").equals("200")) {

                // A list that is the string "null" or empty leaves cachList as it was (empty after
                // the last merge), so setAdapter adds nothing.
                if (!"null".equals(data.getString("list")) && !data.getString("list").equals("")) {
                    total = data.getString("total");
                    maxpage = data.getInt("maxpage");
                    cachList = gsong.fromJson(data.getString("list"), new TypeToken<List<YaTi_List>>() {
                    }.getType());
                }
                Utils.Log_i(PublicFinals.LOG, "**cachiList**", cachList.toString());

                setAdapter();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after every outcome, including a parse error, so the empty-state and tip views
        // always match the current list.
        setDataDefault();
    }

    private void setDataDefault() {
        // The toString comparison with "[]" is true exactly when the list has no elements.
        if (list_My_Wrong_Zuo == null || list_My_Wrong_Zuo.toString().equals("[]")) {
            ll_TiShi.setVisibility(View.GONE);
            ll_Data_Default_BG.setVisibility(View.VISIBLE);
        } else {
            ll_TiShi.setVisibility(View.VISIBLE);
            ll_Data_Default_BG.setVisibility(View.GONE);
        }
    }

    /**
     * 离线提示框
     */
    private void showOffLineDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        // Not cancelable, so the only way out is the button, which opens LoginActivity, broadcasts
        // the quit action and closes this screen.
        builder.setCancelable(false);
        builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
        builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(MyWrong_Bak_Activity.this, LoginActivity.class);
                startActivity(intent);
                sendBroadQuit();
                finish();
            }
        });
        builder.show();
    }

    /**
     * 发送退出的广播
     */
    private void sendBroadQuit() {
        Intent notify_change = new Intent();
        // Carries no extras; receivers elsewhere act on the action alone.
        notify_change.setAction("finish_main_activity");
        sendBroadcast(notify_change);
    }

    /**
     * 显示列表
     */
    private void setAdapter() {

        // Replaces instead of appending only when no load is in progress; during a normal success
        // callback isRefresh is still true here.
        if (!isRefresh && list_My_Wrong_Zuo != null && !list_My_Wrong_Zuo.isEmpty()) {
            list_My_Wrong_Zuo.clear();
        }

        if (!isCacheListEmpty()) {
            list_My_Wrong_Zuo.addAll(cachList);
            // The broadcast carries no count itself; once next_question is 5 it is never reset in
            // this class, so every later non-empty page also sends it.
            if(next_question==5){
                Intent intent=new Intent();
                intent.setAction("send_mywrong_size");
                sendBroadcast(intent);
            }
            Utils.Log_i(PublicFinals.LOG, "size", "" + list_My_Wrong_Zuo.size());
            cachList.clear();

            // A fresh adapter is built over the whole shared list on each page, so the view always
            // shows all accumulated rows.
            listAdapter = new MyWrongAdapter(this, list_My_Wrong_Zuo,1);
            listAdapter.notifyDataSetChanged();
            lvMyWrong.setAdapter(listAdapter);
            showLastItemInList();
        }
        setListener();
    }

    /**
     * Re-attached on each parsed response; the click passes the tapped position, the total, the
     * title text and the current row count to the detail screen inside a bundle named "bundle".
     */
    private void setListener() {
        lvMyWrong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent();
                intent.setClass(MyWrong_Bak_Activity.this, ZuoMyWrongActivity.class);
                Bundle bundle = new Bundle();

                bundle.putInt("position", position);// 点击的位置
                bundle.putString("total", total);
                bundle.putString("witchTitle", tvTitle.getText().toString());
                bundle.putInt("size", list_My_Wrong_Zuo.size());
                intent.putExtra("bundle", bundle);
                intent.putExtra(UserRoleService.EXTRA_FUNCTION_NAME, UserRoleService.FUNCTION_YATIBANG);
                startActivity(intent);
            }
        });
    }

    private void showLastItemInList() {
        // Selection takes the list view's bottom coordinate as the position; any exception is
        // printed and ignored.
        try {
            lvMyWrong.setSelection(lvMyWrong.getBottom());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void Toast(String str) {
        Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onClick(View view) {
        // A tap on either the empty-state or the network-error container restarts loading from
        // page 1.
        switch (view.getId()) {
            case R.id.ll_data_default_bg:
                clearPageRoll();
                break;
            case R.id.ll_data_network_error:
                clearPageRoll();
                break;
            default:
                break;
        }
    }
}
