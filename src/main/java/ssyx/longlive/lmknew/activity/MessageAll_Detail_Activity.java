/*
 * Shows one kind of message list, chosen by the "notice_type" intent extra, and loads it from the
 * server one page at a time. initView sets up the title, the back button and the pull-to-refresh
 * listener, then triggers the first getData. Each getData sends a GET request; its success
 * callback parses the JSON in operationOrderInfoJSON, which fills cachList and calls setAdapter to
 * merge that page into list_MessageAll and rebind the list. The fields page, maxpage, isRefresh
 * and show_view are shared between the refresh listener and these callbacks, and decide whether
 * results replace or extend the list and where it scrolls. Type "notice" pages forward by pulling
 * from the bottom and appends each page; the other types page by pulling from the top and prepend
 * each page.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.MessageDetail_ErrorAdapter;
import ssyx.longlive.course.adapter.MessageDetail_SuggestAdapter;
import ssyx.longlive.course.adapter.MessageDetail_SystemAdapter;
import ssyx.longlive.course.models.FeedBack_Replay;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

public class MessageAll_Detail_Activity extends Activity {
    private LinearLayout ll_Data_Default_BG;
    private LinearLayout ll_NetWork_Error;
    private TextView tv_Data_Default;
    private TextView tv_Title;
    private RelativeLayout rl_Title_Back;
    /**
     * Read from the intent once and compared with equals throughout against "notice", "suggest"
     * and "check_error", so a missing extra makes initView throw.
     */
    private String notice_type;
    private PullToRefreshListView pullList;
    public ListView lv_MessageAll;
    private ProgressDialog pd;
    private MessageDetail_SystemAdapter list_SystemAdapter;
    private MessageDetail_SuggestAdapter list_SuggestAdapter;
    private MessageDetail_ErrorAdapter list_ErrorAdapter;
    /**
     * Page count from the last response. It stays 0 until the first response, so any pull before
     * then loads nothing, and for non-notice types a top pull then switches refreshing off.
     */
    private int maxpage;
    private int total;
    /**
     * 1-based page sent by getData; it is incremented before each further load and is also passed
     * to the adapters.
     */
    private int page = 1;
    private int page_num = 10;
    /**
     * True while a further page is loading, so setAdapter keeps the current rows instead of
     * clearing them; onSuccess resets it after parsing.
     */
    private boolean isRefresh = false;
    /**
     * Set when a further page was requested; it picks between jumping to the new rows and jumping
     * to the list edge in setAdapter. Unlike isRefresh, no response resets it.
     */
    private boolean show_view = false;
    /**
     * Rows currently shown; every adapter is built over this same list.
     */
    public List<FeedBack_Replay> list_MessageAll = new ArrayList<FeedBack_Replay>();
    /**
     * Holds only the page just parsed; setAdapter merges it into list_MessageAll and then clears
     * it.
     */
    private List<FeedBack_Replay> cachList = new ArrayList<FeedBack_Replay>();
    private SharePreferenceUtil spUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messageall_detail);
        // Token, category ids and version for the request URL all come from the "user_info"
        // preferences.
        spUtil = new SharePreferenceUtil(getApplicationContext(),
                "user_info");
        notice_type = getIntent().getStringExtra("notice_type");
        initView();
    }

    private void initView() {
        tv_Title = (TextView) findViewById(R.id.title_normal);
        ll_Data_Default_BG = (LinearLayout) findViewById(R.id.ll_data_default_bg);
        ll_NetWork_Error = (LinearLayout) findViewById(R.id.ll_data_network_error);
        tv_Data_Default = (TextView) findViewById(R.id.tv_data_default);
        tv_Data_Default.setText("暂无通知");


        // A type other than the three known ones leaves the title text unchanged.
        if (notice_type.equals("notice")) {
            tv_Title.setText("消息通知");
        } else if (notice_type.equals("suggest")) {
            tv_Title.setText("建议反馈通知");
        } else if (notice_type.equals("check_error")) {
            tv_Title.setText("纠错反馈通知");
        }

        rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
        rl_Title_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        pullList = (PullToRefreshListView) findViewById(R.id.listview_message_detail);

        pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (NetworkState.isNetworkConnected(MessageAll_Detail_Activity.this)) {
                    Utils.Log_i(PublicFinals.LOG, "消息加载数据", "+++" + notice_type + "***" + pullList.hasPullFromTop());
                    // A false hasPullFromTop means the pull came from the bottom edge; only
                    // "notice" loads its next page there, and the other types do nothing on this
                    // edge.
                    if (!pullList.hasPullFromTop()) {
                        if (notice_type.equals("notice")) {
                            if (page < maxpage) {
                                show_view = true;
                                isRefresh = true;
                                page++;
                                getData();
                            } else {
                                isRefresh = false;
                                show_view = false;
                            }
                        }
                        // Completes the pull at once, before the request answers, so the indicator
                        // does not wait for the data.
                        pullList.onRefreshComplete();
                    } else {
                        // From the top edge only the non-notice types page. Once page reaches
                        // maxpage, pull-to-refresh is switched off, so neither edge can trigger it
                        // again.
                        if (!notice_type.equals("notice")) {
                            if (page < maxpage) {
                                show_view = true;
                                isRefresh = true;
                                page++;
                                getData();
                            } else {
                                pullList.setPullToRefreshEnabled(false);
                                isRefresh = false;
                                show_view = false;
                            }
                        }
                        pullList.onRefreshComplete();
                    }
                } else {
                    // Without a connection no request is made; the pull indicator is still reset.
                    Utils.Toast("获取列表失败：没有连接互联网，请连接WIFI或打开数据连接", MessageAll_Detail_Activity.this);
                    pullList.onRefreshComplete();
                }
            }
        });
        lv_MessageAll = pullList.getRefreshableView();
        lv_MessageAll.setDividerHeight(2);
        lv_MessageAll.setSelector(cn.udesk.R.color.transparent);
        // First load: page is 1 and isRefresh is false, so setAdapter will replace the list.
        getData();
    }

    private void getData() {
        // 进度框
        pd = ProgressDialog.show(this, null, "", true, true);
        pd.setCanceledOnTouchOutside(false);
        pd.setContentView(R.layout.pb_dialog);
        pd.show();

        // Query values are appended as stored; for example the second page adds
        // "&page=2&pagenum=10".
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP).append(
                "user/getReplayList");
        url.append("?token=")
                .append(spUtil.getData("user_token"));
        url.append("&cat_id=")
                .append(spUtil.getData("cat_id"));
        url.append("&cat_id_2=").append(
                spUtil.getData("cat_id2"));
        url.append("&notice_type=").append(notice_type);
        url.append("&page=").append(page);
        url.append("&pagenum=").append(page_num);
        url.append("&device=").append(PublicFinals.device);
        url.append("&ver=").append(
                spUtil.getData("version"));
        url.append("&release=").append(PublicFinals.release);
        // The logged copy hides the token by replacing everything after "token=" up to the next
        // "&" with "***".
        Utils.Log("消息列表的url", url.toString().replaceFirst("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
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
                        String str = responseInfo.result;
                        // Turns two-character backslash-n sequences in the raw body into real line
                        // breaks before the text is parsed.
                        if (str.contains("\\n")) {
                            str = str.replace("\\n", "\n");
                        }
                        ll_NetWork_Error.setVisibility(View.GONE);
                        operationOrderInfoJSON(str);
                        isRefresh = false;
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On failure the network-error view replaces the empty-state view, and the
                        // list keeps its current rows.
                        ll_NetWork_Error.setVisibility(View.VISIBLE);
                        ll_Data_Default_BG.setVisibility(View.GONE);
                        pd.dismiss();
                        Toast.makeText(MessageAll_Detail_Activity.this,
                                "网络异常：请检查您的网络设置", Toast.LENGTH_LONG)
                                .show();
                    }
                });
    }

    protected void operationOrderInfoJSON(String result) {
        Utils.Log_i(PublicFinals.LOG, "通知列表信息", "+++" + result);
        GsonBuilder builder = new GsonBuilder();
        builder.excludeFieldsWithoutExposeAnnotation();
        builder.create();
        Gson gsong = new Gson();
        try {
            // Dismissed first, so the dialog closes whatever the status or parse outcome.
            pd.dismiss();
            JSONObject jobg;
            jobg = new JSONObject(result);
            // Status 500 changes nothing here but still reaches setDataDefault; 8918 shows the
            // shared offline dialog.
            if (jobg.getInt("status") == 500) {
            } else if (jobg.getInt("status") == 8918) {
                PublicMethod.showOffLineDialog(this);
            } else if (jobg.getJSONObject("data") != null) {
                JSONObject data = jobg.getJSONObject("data");
                maxpage = data.getInt("maxpage");
                total = data.getInt("total");
                try {
                    // Gson maps the "list" array to FeedBack_Replay objects; an empty array gives
                    // an empty cachList, which setAdapter treats as nothing to add.
                    cachList = gsong.fromJson(data.getString("list"), new TypeToken<List<FeedBack_Replay>>() {
                    }.getType());
                    setAdapter();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Runs after every parse path, including errors, so the empty-state view follows the
        // current content of list_MessageAll.
        setDataDefault();
    }

    private void setDataDefault() {
        Log.i("list_MessageAll", "+++" + list_MessageAll);
        // The list counts as empty when it is null or its toString is "[]", meaning it has no
        // rows.
        if (null != list_MessageAll && !list_MessageAll.toString().equals("[]")) {
            ll_Data_Default_BG.setVisibility(View.GONE);
        } else {
            ll_Data_Default_BG.setVisibility(View.VISIBLE);
        }
    }

    private void setAdapter() {

        // A first load (isRefresh false) replaces the rows; a page load keeps them.
        if (!isRefresh) {
            if (null != list_MessageAll && !list_MessageAll.isEmpty()) {
                list_MessageAll.clear();
            }
        }

        // If the page is empty nothing is rebound, but the selection step below still runs.
        if (!isCacheListEmpty()) {
            // "notice" adds the new page after the current rows; the other types insert it at
            // index 0.
            if (notice_type.equals("notice")) {
                list_MessageAll.addAll(cachList);
            } else {
                list_MessageAll.addAll(0, cachList);
            }
            Utils.Log_i(PublicFinals.LOG, "size~~~押题榜", "" + list_MessageAll.size());
            cachList.clear();
            if (notice_type.equals("suggest")) {
                // A fresh adapter over the shared list is created and set on each load, with the
                // current page number.
                list_SuggestAdapter = new MessageDetail_SuggestAdapter(MessageAll_Detail_Activity.this, list_MessageAll, page);
                list_SuggestAdapter.notifyDataSetChanged();
                lv_MessageAll.setAdapter(list_SuggestAdapter);
            } else if (notice_type.equals("notice")) {
                list_SystemAdapter = new MessageDetail_SystemAdapter(MessageAll_Detail_Activity.this, list_MessageAll, page);
                list_SystemAdapter.notifyDataSetChanged();
                lv_MessageAll.setAdapter(list_SystemAdapter);
            } else if (notice_type.equals("check_error")) {
                list_ErrorAdapter = new MessageDetail_ErrorAdapter(MessageAll_Detail_Activity.this, list_MessageAll, page);
                list_ErrorAdapter.notifyDataSetChanged();
                lv_MessageAll.setAdapter(list_ErrorAdapter);
            }
        }

        if (show_view) {
            Utils.Log_i(PublicFinals.LOG, "+++", list_MessageAll.size() + "*****"
                    + page_num + "---" + page);
            if (notice_type.equals("notice")) {
                // After a page load, "notice" jumps to the last row.
                lv_MessageAll.setSelection(list_MessageAll.size() - 1);
            } else {
                // For prepended types this selects the last row of the new page: with page 2,
                // page_num 10 and 20 rows, 20 - 1 - 10 * 1 = 9, the row just above the rows loaded
                // earlier.
                lv_MessageAll.setSelection(list_MessageAll.size() - 1 - page_num
                        * (page - 1));
            }
        } else {
            // Without a page load, the list's own top or bottom pixel coordinate is passed as the
            // row position.
            if (notice_type.equals("notice")) {
                lv_MessageAll.setSelection(lv_MessageAll.getTop());
            } else {
                lv_MessageAll.setSelection(lv_MessageAll.getBottom());
            }
        }
        // Attaches a fresh item click listener on every bind; its handler does nothing.
        setListener();
    }

    private void setListener() {
        lv_MessageAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    private boolean isCacheListEmpty() {
        // A null cachList counts as empty, as does one with no rows.
        return null == cachList || cachList.isEmpty();
    }

    /**
     * 账号异地登录提示框
     */
    private void showOffLineDialog() {
        // Not cancelable, so the user must press the button. The button opens LoginActivity,
        // broadcasts the quit action and only then finishes this screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setCancelable(false);
        builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
        builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int whichButton) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(MessageAll_Detail_Activity.this, LoginActivity.class);
                startActivity(intent);
                sendBroadQuit();
                finish();
            }
        });
        builder.show();
    }

    private void sendBroadQuit() {
        // Broadcasts the action "finish_main_activity" with no extras; any receiver registered for
        // that action gets it.
        Intent notify_change = new Intent();
        notify_change.setAction("finish_main_activity");
        sendBroadcast(notify_change);
    }

}
