/*
 * Shows the signed-in user's unused coupons in a pull-to-refresh list, fetched page by page from
 * the server. onCreate reads the category ids and registers a refresh broadcast receiver, then
 * initView starts the first load through getDatas. Each request's reply goes through
 * operationYatiBangListJSON into cachList, and setAdapter moves it into the shared list_Coupons,
 * either replacing or appending depending on isRefresh. A pull from the top or a refresh broadcast
 * restarts at page 1 through clearPageRoll, and a pull from the bottom fetches the next page
 * through refreshList.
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
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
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
import com.stay.pull.lib.PullToRefreshBase;
import com.stay.pull.lib.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.CouponsAdapter;
import ssyx.longlive.course.models.Coupons_Module;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.Dialog_Coupons;

/**
 * Function : 显示用户未使用的优惠券列表
 */
public class CouponsActivity extends Activity {
    private PullToRefreshListView pullList;
    private ListView listFrequency;
    private CouponsAdapter listAdapter;
    private TextView tvTitle;
    private RelativeLayout rl_left_title;
    // 缓存结果集，网络请求
    private List<Coupons_Module> cachList = new ArrayList<>();
    // 显示的结果集
    public static List<Coupons_Module> list_Coupons = new ArrayList<>();
    private String url_zuoti;// 作题地址
    private String cat_id, cat_id2;
    private ProgressDialog pd;
    /**
     * The page the request asks for, from 1. clearPageRoll sets it to 0 and refreshList increments
     * it, so a reload asks for page 1 and each pull from the bottom for the next page.
     */
    int page = 1;

    private String total;
    private BroadcastReceiver mReceiver_Refresh;
    private SharePreferenceUtil spUtil;
    /**
     * When true, setAdapter appends new items instead of replacing the list. refreshList sets it
     * and onSuccess resets it to false once the reply is shown.
     */
    private boolean isRefresh = false;// 是否此次操作是加载更多
    private int next_question = 0;
    // 从Intent传入的购买状态，默认为10
    private int hasPurchase = 10;
    /**
     * Read only for status 500 replies, so that a reload after a coupon is used does not toast the
     * server's message.
     */
    private boolean useCoupons = false;// 收到刷新广播之后为true，此后不再弹出状态500的提示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons);
        spUtil = new SharePreferenceUtil(this, "user_info");
        cat_id = spUtil.getData("cat_id");
        cat_id2 = spUtil.getData("cat_id2");
        // 刷新该界面
        acceptRefreshList();
        Intent intent = this.getIntent();
        // Defaults to 10 when the launching Intent has no such extra.
        hasPurchase = intent.getIntExtra("haspurchase", 10);
        this.url_zuoti = intent.getStringExtra("url_zuoti");
        initView();
    }

    /**
     * 刷新当前列表
     */
    private void acceptRefreshList() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_refresh_coupons");
        mReceiver_Refresh = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                Utils.Log_i(PublicFinals.LOG, "修改个人简介", "执行了吗");
                Runnable nextPage = new Runnable() {
                    @Override
                    public void run() {
                        if (list_Coupons != null)
                            list_Coupons.clear();
                        useCoupons = true;
                        clearPageRoll();
                    }
                };
                nextPage.run();
            }
        };
        registerReceiver(mReceiver_Refresh, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver_Refresh != null)
            unregisterReceiver(mReceiver_Refresh);
    }

    /**
     * 完成，并且退出，要监听
     */
    private void acceptFrequencyCFinish() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("gaopin_finish");
        BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                Utils.Log_i(PublicFinals.LOG, "修改个人简介", "执行了吗");
                Runnable nextPage = new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                };
                nextPage.run();
            }
        };
        registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    /**
     * 收到下一题广播后刷新列表
     */
    private void acceptFrequencyCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("frequency_next_question");
        BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                Utils.Log_i(PublicFinals.LOG, "修改个人简介", "执行了吗");
                Runnable nextPage = new Runnable() {
                    @Override
                    public void run() {
                        next_question = 5;
                        refreshList();
                    }
                };
                nextPage.run();
            }
        };
        registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.title_normal);
        tvTitle.setText("我的优惠券");

        rl_left_title = (RelativeLayout) findViewById(R.id.title_rl_left_back);
        rl_left_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pullList = (PullToRefreshListView) findViewById(R.id.listview_frequency);
        pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkState.isNetworkConnected(CouponsActivity.this)) {
                    // A pull from the bottom loads the next page and appends it; a pull from the
                    // top closes the header and reloads everything from page 1.
                    if (!pullList.hasPullFromTop()) {
                        refreshList();
                    } else {
                        pullList.onRefreshComplete();
                        clearPageRoll();
                    }
                } else {
                    Utils.Toast("获取列表失败：没有连接互联网，请连接WIFI或打开数据连接", CouponsActivity.this);
                }
            }
        });
        listFrequency = pullList.getRefreshableView();
        listFrequency.setDivider(new ColorDrawable(getResources().getColor(R.color.darkgray)));
        listFrequency.setDividerHeight(1);
        if (NetworkState.isNetworkConnected(this)) {
            // The first load runs only when at least one of the two stored category ids is
            // non-empty.
            if (cat_id.equals("") && cat_id2.equals("")) {
                Toast.makeText(this, "您没有选择职业，暂时无法做题。", Toast.LENGTH_LONG).show();
            } else {
                getDatas();
            }
        } else {
            Utils.Toast("获取列表失败：没有连接互联网，请连接WIFI或打开数据连接", this);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page to the analytics agent; paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 下拉刷新清空list, 请求网络数据
     */
    protected void clearPageRoll() {
        // 数据
        if (!isCacheListEmpty()) {
            cachList.clear();
        }
        if (list_Coupons != null)
            list_Coupons.clear();
        if (listAdapter != null)
            listAdapter.notifyDataSetChanged();
        page = 0;
        refreshList();
    }

    /**
     * 缓存列表是否为空
     */
    private boolean isCacheListEmpty() {
        return cachList == null || cachList.isEmpty();
    }

    /**
     * 网络读取优惠券列表
     */
    private void getDatas() {
        // The dialog cannot be cancelled, so it stays until operationYatiBangListJSON or onFailure
        // dismisses it.
        pd = ProgressDialog.show(this, "加载中。。。", "", true, false);
        pd.setCanceledOnTouchOutside(false);
        pd.setContentView(R.layout.pb_dialog);
        pd.show();
        StringBuffer url = new StringBuffer();
        // url方式
        url.append(PublicFinals.WEB_IP + "user/getUserCouponList");
        url.append("?token=");
        String token = spUtil.getData("user_token");
        url.append(token);
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        // Sends the current page; for example, after one pull from the bottom, page is 2.
        url.append("&page=" + page);
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&device=" + PublicFinals.device);
        url.append("&release=" + PublicFinals.release);
        // 日志中不输出token
        String logUrl = url.toString();
        // The token is masked with "***" only in the logged copy; the request itself still carries
        // it.
        if (token != null && !token.isEmpty()) {
            logUrl = logUrl.replace(token, "***");
        }
        Utils.Log("优惠券列表的url", logUrl + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        // The GET runs asynchronously, so getDatas returns at once and the reply is handled in
        // these callbacks.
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
                String str = responseInfo.result;
                operationYatiBangListJSON(str);
                // Reset once the reply is shown, so only a load through refreshList appends.
                isRefresh = false;
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (pd != null) {
                    pd.dismiss();
                }
                // A failed request changes neither list, so whatever is shown stays.
                Toast.makeText(CouponsActivity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 操作请求回来的JSON字符串
     */
    protected void operationYatiBangListJSON(String result) {
        Utils.Log_i(PublicFinals.LOG, "优惠券", result + "");
        // Dismisses the dialog before parsing, so it closes even when the reply is not valid JSON.
        pd.dismiss();
        Gson gson = new Gson();
        JSONObject jobg;
        try {
            jobg = new JSONObject(result);
            // Status 200 replaces cachList with the "unuserd" array under data.list. Status 8918
            // shows the off-line dialog, and status 500 toasts the server message unless
            // useCoupons is set. Any other status leaves cachList as it was.
            if (jobg.getInt("status") == 200) {
                JSONObject data = jobg.getJSONObject("data");
                if (data != null && data.getJSONObject("list").getJSONArray("unuserd") != null) {
                    java.lang.reflect.Type type = new TypeToken<List<Coupons_Module>>() {
                    }.getType();
                    cachList = gson.fromJson(data.getJSONObject("list").getString("unuserd"), type);
                }
            } else if (jobg.getInt("status") == 8918) {
                // 账号已在其他设备登录
                PublicMethod.showOffLineDialog(this);
            } else if (jobg.getInt("status") == 500) {
                // 当使用了之后不弹出该Toast
                if (!useCoupons)
                    Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
            }
            // Runs for every status that parsed; a JSONException skips it, so the list is left
            // untouched.
            setAdapter();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 账号已在其他设备登录,请重新登录
     */
    private void showOffLineDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setCancelable(false);
        builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
        builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                // 点击login按钮，跳入到登录界面。
                Intent intent = new Intent();
                intent.setClass(CouponsActivity.this, LoginActivity.class);
                startActivity(intent);
                sendBroadQuit();
                finish();
            }
        });
        builder.show();
    }

    private void sendBroadQuit() {
        Intent notify_change = new Intent();
        notify_change.setAction("finish_main_activity");
        sendBroadcast(notify_change);
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {

        // When the load is not an append, the shown items are replaced. For example, with 10 shown
        // and a 10-item page 2 fetched through refreshList, 20 are shown; the same reply from
        // getDatas alone leaves 10.
        if (!isRefresh && list_Coupons != null && !list_Coupons.isEmpty()) {
            list_Coupons.clear();
        }
        if (!isCacheListEmpty()) {
            list_Coupons.addAll(cachList);
            Utils.Log_i(PublicFinals.LOG, "size", list_Coupons.size() + "");
            // 缓存数据已经添加到显示列表
            cachList.clear();
            // Builds a new adapter over the shared list each time, passing the page number that
            // was just loaded.
            listAdapter = new CouponsAdapter(this, list_Coupons, page);
            listAdapter.notifyDataSetChanged();
            listFrequency.setAdapter(listAdapter);
            showLastItemInList();
        } else if (list_Coupons.isEmpty()) {
            // An empty reply with nothing shown detaches the adapter; an empty next page keeps the
            // list.
            listFrequency.setAdapter(null);
        }
        // Re-binds the item click listener after every reply; the listener looks up the tapped row
        // in list_Coupons by position.
        setListener();
    }

    private void setListener() {
        listFrequency.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the coupon dialog with the tapped item's tip and id; the position indexes
                // list_Coupons directly.
                Dialog dialog_dialog = new Dialog_Coupons(CouponsActivity.this, list_Coupons.get(position).getTip(), list_Coupons.get(position).getId());
                dialog_dialog.setCanceledOnTouchOutside(false);
                dialog_dialog.show();
            }
        });
    }

    private void showLastItemInList() {
        try {
            // Passes the list view's bottom edge value to setSelection after a new page is shown;
            // any exception is printed and display continues.
            listFrequency.setSelection(listFrequency.getBottom());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新列表
     */
    protected void refreshList() {
        try {
            // Sets the append flag before the request, so that setAdapter keeps the current items
            // when the reply arrives.
            isRefresh = true;
            page++;
            pullList.onRefreshComplete();
            // Any exception thrown while starting the load is swallowed, so the list stays as it
            // was.
            getDatas();
        } catch (Exception e) {
        }
    }

    /**
     * 显示居中的Toast
     */
    private void Toast(String str) {
        Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
