/*
 * Shows a paged leaderboard of users fetched from the server and opens a detail screen for a
 * tapped row. Loading starts in onCreate through getData, which calls clearPageRoll when the
 * device is online and a category is stored. clearPageRoll empties the lists, resets the page and
 * calls refreshList, which advances the page and sends the GET request. The response is parsed in
 * operationYatiBangListJSON, which stores one page in cachList and then calls setAdapter to append
 * it to the static list_cache shown by the adapter. Pulling from the top restarts at page 1;
 * pulling from the bottom loads the next page.
 */
package ssyx.longlive.lmknew.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.stay.pull.lib.PullToRefreshBase;
import com.stay.pull.lib.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.GodAdapter;
import ssyx.longlive.course.models.GodModle;
import ssyx.longlive.course.models.YaTi_List_Datas;
import ssyx.longlive.course.models.YaTi_List_Jsons;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.Dialog_Correction;

/**
 * 刷题大神榜页面
 */
public class GodActivity extends Activity implements View.OnClickListener {

    /**
     * 展示榜单的list
     */
    private ListView listTopTeacher;
    /**
     * 进度条
     */
    private CustomProgressDialog dialog_loading;
    /**
     * 帮助类
     */
    private com.lidroid.xutils.HttpUtils httpDown;
    /**
     * 获取服务器返回的重要实体类
     */
    private YaTi_List_Jsons gxb_list_json;
    /**
     * Title Bar的左按钮
     */
    private RelativeLayout rl_Title_Back;
    /**
     * 进度条
     */
    private ProgressDialog pd;
    /**
     * Title Bar的Title
     */
    private TextView tvTitle;
    private TextView tv_god_Time;
    private LinearLayout ll_TiShi;
    /**
     * 自定义Adapter
     */
    private GodAdapter listAdapter;
    /**
     * 无数据返回、网络异常
     */
    private LinearLayout ll_Data_Default_BG,
    ll_NetWork_Error;
    private TextView tv_Data_Default;
    /**
     * 当前页码、总页数
     */
    int page = 1, pageTotal = -1;
    /**
     * 判断是否刷新
     */
    private boolean isRefresh = false;

    private RelativeLayout llSearch;
    private ImageView imgLeftDraw;
    private PullToRefreshListView pullList;
    private float y;
    /**
     * 存放数据的List
     */
    private List<GodModle> cachList;
    /**
     * 缓存list
     */
    public static List<GodModle> list_cache = new ArrayList<GodModle>();

    private View pointView;
    /**
     * SharePreference,存获得的cat_id\cat_id2
     */
    private SharePreferenceUtil spUtil;
    private String cat_id, cat_id2;
    private String title = "";
    /**
     * 是否提醒过
     */
    private boolean remind = false;
    private String order_info;
    /**
     * 刷新后列表定位的位置
     */
    private int complete = 0;
    private Context context;
    private SimpleDateFormat sDateFormat_Next;
    private String next_Time;
    YaTi_List_Datas initlistdata=new YaTi_List_Datas();
    private String total;
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_god);

        // The stored category ids decide in getData whether anything is loaded.
        spUtil = new SharePreferenceUtil(GodActivity.this, "user_info");
        cat_id = spUtil.getData("cat_id");
        cat_id2 = spUtil.getData("cat_id2");
        tvTitle = (TextView) findViewById(R.id.title_normal);
        tvTitle.setText("刷题大神榜");

        tv_god_Time = (TextView) findViewById(R.id.tv_god_time);
        // nowTime also sets next_Time, which is later passed to the detail screen.
        tv_god_Time.setText("最新榜单时间" + nowTime());

        /**控制title左边的返回*/
        rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
        rl_Title_Back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                GodActivity.this.finish();
            }
        });

        /**数据缺省背景*/
        ll_Data_Default_BG = (LinearLayout) findViewById(R.id.ll_data_default_bg);
        /**网络异常背景*/
        ll_NetWork_Error = (LinearLayout) findViewById(R.id.ll_data_network_error);
        /**提示信息布局*/
        ll_TiShi = (LinearLayout) findViewById(R.id.linear_tishi);
        /**无数据文字提示信息*/
        tv_Data_Default = (TextView) findViewById(R.id.tv_data_default);
        tv_Data_Default.setText("暂无数据");
        ll_Data_Default_BG.setOnClickListener(this);
        ll_NetWork_Error.setOnClickListener(this);

        /** 榜单list界面布局 */
        pullList = (PullToRefreshListView) findViewById(R.id.lv_god);
        pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            public void onRefresh() {
                // A pull that does not start from the top loads the next page; a pull from the top
                // drops everything and reloads from page 1 with a fresh timestamp.
                if (!pullList.hasPullFromTop()) {
                    refreshList();
                } else {
                    pullList.onRefreshComplete();
                    clearPageRoll();
                    isRefresh = false;
                    tv_god_Time.setText("最新榜单时间" + nowTime());
                }
            }
        });
        listTopTeacher = pullList.getRefreshableView();
        listTopTeacher.setDivider(new ColorDrawable(getResources().getColor(cn.udesk.R.color.line)));
        listTopTeacher.setDividerHeight(1);
        getData();
    }

    /**
     * 有网络且已选择职业时加载榜单数据
     */
    private void getData() {
        if (NetworkState.isNetworkConnected(GodActivity.this)) {
            // When both category ids are empty only a toast is shown and no request is sent; with
            // no network nothing is requested at all.
            if (cat_id.equals("") && cat_id2.equals("")) {
                Toast.makeText(GodActivity.this, "您没有选择职业，暂时无法做题。", Toast.LENGTH_LONG).show();
            } else {
                clearPageRoll();
            }
        }
    }

    /**
     * 清空页码传递网络请求
     */
    protected void clearPageRoll() {
        if (!isCacheListEmpty()) {
            cachList.clear();
        }
        if (list_cache != null) {
            list_cache.clear();
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }
        // Setting page to 0 lets the increment in refreshList produce page 1.
        page = 0;
        refreshList();
    }

    /**
     * 网络请求获得更多的数据
     */
    private void getWEB_GongXianBangList() {
        // A new loading dialog is created for each request, and both the success and failure
        // callbacks dismiss it.
        dialog_loading = new CustomProgressDialog(GodActivity.this, "正在加载中",
                R.drawable.loading);
        dialog_loading.show();
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "read/getGodList");
        String token = spUtil.getData("user_token");
        // The query asks for 10 rows per page and also carries the two category ids, the stored
        // version and the device fields.
        url.append("?token=" + token);
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&page=" + page);
        url.append("&pagenum=" + 10);
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&device=" + PublicFinals.device);
        url.append("&release=" + PublicFinals.release);
        // 日志中隐藏token
        Utils.Log("刷题大神榜列表的url", url.toString().replace("?token=" + token, "?token=***") + "__", PublicFinals.LOG);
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
                        dialog_loading.dismiss();
                        String result = responseInfo.result;
                        operationYatiBangListJSON(result);
                        // Cleared only after parsing, so setAdapter during this response still
                        // sees the value set by refreshList and appends instead of clearing.
                        isRefresh = false;
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog_loading.dismiss();
                        // On any request failure only the network error view stays visible;
                        // tapping it goes back through onClick to clearPageRoll.
                        ll_TiShi.setVisibility(View.GONE);
                        ll_Data_Default_BG.setVisibility(View.GONE);
                        ll_NetWork_Error.setVisibility(View.VISIBLE);
                        listTopTeacher.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 解析大神榜接口返回的JSON数据
     *
     * @param result
     */
    private void operationYatiBangListJSON(String result) {
        Utils.Log_i(PublicFinals.LOG, "押题名师", result);
        GsonBuilder builder = new GsonBuilder();
        // The envelope is read with a Gson that skips fields lacking @Expose, while the list rows
        // below use a plain Gson that maps every field.
        builder.excludeFieldsWithoutExposeAnnotation();
        Gson gson = builder.create();
        Gson gsong = new Gson();
        gxb_list_json = gson.fromJson(result,
                new TypeToken<YaTi_List_Jsons>() {
                }.getType());
        Utils.Log_i(PublicFinals.LOG, "执行到那儿", "+++" + gxb_list_json.toString());
        Utils.Log_i(PublicFinals.LOG, "执行到获取真题数据", "111111111");
        // Status 500 means no data and shows the empty view; 8918 means the account was signed in
        // on another device; any other status shows the list only if data is not null.
        if (gxb_list_json.getStatus() == 500) {// 没有数据
            ll_TiShi.setVisibility(View.GONE);
            ll_Data_Default_BG.setVisibility(View.VISIBLE);
            ll_NetWork_Error.setVisibility(View.GONE);
            listTopTeacher.setVisibility(View.GONE);
        }else if (gxb_list_json.getStatus() == 8918) {// 账号被其他设备登录
            PublicMethod.showOffLineDialog(GodActivity.this);
        } else if (gxb_list_json.getData() != null) {// 有数据
            ll_TiShi.setVisibility(View.VISIBLE);
            ll_Data_Default_BG.setVisibility(View.GONE);
            ll_NetWork_Error.setVisibility(View.GONE);
            listTopTeacher.setVisibility(View.VISIBLE);
            JSONObject data;
            try {
                // The same response is parsed again with org.json to read maxpage, order_info and
                // the raw list string, which the Gson envelope does not expose here.
                data = new JSONObject(result).getJSONObject("data");
                pageTotal = data.getInt("maxpage");
                order_info = data.getString("order_info");
                // remind makes the order_info dialog appear at most once per activity instance,
                // even though every page response carries the field.
                if (!remind && StringUtils.isNotEmpty(order_info)) {
                    remind = true;
                    showPointsDialog(order_info);
                }
                Utils.Log_i(PublicFinals.LOG, "大神list", "00" + data.getString("list"));
                // A missing list can arrive as the literal text "null", so both an empty string
                // and that text count as no more rows.
                if (StringUtils.isNotEmpty(data.getString("list")) && !data.getString("list").equals("null")) {
                    Utils.Log_i(PublicFinals.LOG, "大神list", "11" + data.getString("list"));
                    cachList = gsong.fromJson(data.getString("list")
                                    .toString(),
                            new TypeToken<List<GodModle>>() {
                            }.getType());

                } else {
                    // setAdapter still runs below, but cachList is empty after the previous page
                    // was moved out, so nothing is appended and the current rows stay.
                    Toast.makeText(GodActivity.this, "没更多数据", Toast.LENGTH_SHORT).show();
                }
                setAdapter();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 展示提醒
     *
     * @param order_info
     */
    private void showPointsDialog(String order_info) {
        // The dialog is built from the server text with the fixed argument "100" and shown through
        // the shared helper.
        Dialog dialog = new Dialog_Correction(this, order_info, "100");
        PublicMethod.showNormalProgress(dialog);
    }

    /**
     * Non-cancelable dialog whose only button opens LoginActivity, broadcasts the quit action and
     * then closes this screen.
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
                intent.setClass(GodActivity.this, LoginActivity.class);
                startActivity(intent);
                sendBroadQuit();
                finish();
            }
        });
        builder.show();
    }

    private void sendBroadQuit() {
        Intent notify_change = new Intent();
        // Any receiver registered for this action can close itself when the user is sent back to
        // login.
        notify_change.setAction("finish_main_activity");
        sendBroadcast(notify_change);
    }

    private void setAdapter() {
        // Because refreshList always sets isRefresh before a request, this clear runs only if a
        // response is parsed after isRefresh was reset.
        if (!isRefresh) {
            if (list_cache != null && !list_cache.isEmpty()) {
                list_cache.clear();
            }
        }
        if (!isCacheListEmpty()) {
            // A new adapter is created over the whole list_cache for each page, then the list
            // jumps to complete. For example, page 2 with 10 cached rows sets complete to 10, so
            // after 10 more rows the view shows row index 10, the first new one.
            list_cache.addAll(cachList);
            Utils.Log_i(PublicFinals.LOG, "size", list_cache.size() + "");
            cachList.clear();
            listAdapter = new GodAdapter(GodActivity.this, list_cache);
            listAdapter.notifyDataSetChanged();
            listTopTeacher.setAdapter(listAdapter);
            showLastItemInList();
        }
        setListener();

        // Set after setListener, so this listener replaces that one and sends avatar, nickname and
        // next_Time along with the user id.
        listTopTeacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent();
                intent.setClass(GodActivity.this, God_DetailActivity.class);

                // position indexes list_cache directly, which matches the adapter because the
                // adapter was built on the same list.
                intent.putExtra("user_id", list_cache.get(position).getUid());
                intent.putExtra("avatar", list_cache.get(position).getAvatar());
                intent.putExtra("next_Time", next_Time);
                intent.putExtra("nick_name", list_cache.get(position).getNickname());
                startActivity(intent);

            }
        });
    }

    private void showLastItemInList() {
        try {
            // Wrapped in try so a failure while jumping to the stored position is only printed.
            listTopTeacher.setSelection(complete);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isCacheListEmpty() {
        // Treats null the same as empty, because cachList stays null until the first list is
        // parsed.
        if (cachList == null || cachList.isEmpty()) {
            return true;
        }
        return false;
    }

    private void setListener() {
        Utils.Log_i(PublicFinals.LOG, "大神榜跳转", "0000000000000" + "\t");
        // Sends only the user id to the detail screen.
        listTopTeacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Utils.Log_i(PublicFinals.LOG, "大神榜跳转", "0000000000000" + "\t");
                Intent intent = new Intent();
                intent.setClass(GodActivity.this, God_DetailActivity.class);
                intent.putExtra("user_id", list_cache.get(position).getUid());
                startActivity(intent);
            }
        });
    }

    @SuppressLint("SimpleDateFormat")
    private String nowTime() {
        // Returns month-day and time for the heading and keeps the full year-month-day form in
        // next_Time for the detail screen.
        SimpleDateFormat sDateFormat = new SimpleDateFormat(
                "MM-dd  HH:mm:ss");
        sDateFormat_Next = new SimpleDateFormat(
                "yyyy年MM月dd日");
        String date = sDateFormat.format(new java.util.Date());
        next_Time = sDateFormat_Next.format(new java.util.Date());
        return date;
    }

    protected void refreshList() {
        try {
            isRefresh = true;
            page++;
            // Captures the row count before the request, so complete points to where the next
            // page's first row will land; on page 1 it is 0.
            if(page>1){
                complete = list_cache.size();
            }else{
                complete = 0;
            }
            // The pull indicator is closed right away, before the request finishes; the loading
            // dialog covers the wait instead.
            pullList.onRefreshComplete();
            getWEB_GongXianBangList();
        } catch (Exception e) {
        }

    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Both the empty view and the network error view retry by reloading from page 1.
            case R.id.ll_data_default_bg:
                clearPageRoll();
                break;
            case R.id.ll_data_network_error:
                clearPageRoll();
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TranslateAnimation ta = new TranslateAnimation(0, 0, -y, 0);
        ta.setDuration(500);
        ta.setFillAfter(true);
        llSearch.startAnimation(ta);
        super.onActivityResult(requestCode, resultCode, data);
    }

}
