/*
 * Shows a paged list of exam-point items fetched from the server and opens a question screen when
 * an item is tapped. onCreate reads the category ids and intent extras, then initView wires the
 * pull-to-refresh list and makes the first request through getDatas. operationYatiBangListJSON
 * parses each response into cachList, and setAdapter moves that page into the static
 * list_Frequency_Exam behind the adapter. A pull from the top resets the page and the list through
 * clearPageRoll; a pull from the bottom goes through refreshList, which raises page and sets
 * isRefresh so the next page is appended. Tapping an item opens ZuoFrequencyExamActivity when
 * hasPurchase is 1; otherwise checkCoupons asks for coupon status and shows a coupon dialog or the
 * offline-login dialog.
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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.models.YaTi_List_Jsons;
import ssyx.longlive.course.util.Modify_Coupon_Dialog;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.wheel.lmkwidget.adapters.FrequencyExamAdapter;

/**
 * 密押串点界面
 */
public class Secret_ExamPoint_Activity extends Activity {
    /**
     * Static, so it outlives this activity instance and is shared by every instance; setAdapter
     * fills it, the adapter is built over it, and the item click reads rows from it by position.
     */
    public static List<YaTi_List> list_Frequency_Exam = new ArrayList<YaTi_List>();
    private TextView tvTitle;
    private PullToRefreshListView pullList;
    private ListView listFrequency;
    private SharePreferenceUtil spUtil;
    private ProgressDialog pd;
    private YaTi_List_Jsons gxb_list_json;
    private String total;
    /**
     * Both default to empty; if both are still empty after onCreate, initView shows a toast and
     * makes no request.
     */
    private String cat_id = "", cat_id2 = "";// 班级id带到服务器
    private FrequencyExamAdapter listAdapter;

    /**
     * Holds only the page parsed from the latest response; setAdapter copies it into
     * list_Frequency_Exam and then clears it.
     */
    private List<YaTi_List> cachList = new ArrayList<YaTi_List>();// 缓冲集合
    /**
     * refreshList adds one before every load after the first; clearPageRoll sets 0 so that
     * increment requests page 1 again.
     */
    int page = 1;// 页数
    /**
     * True while a pull-to-refresh load is in flight; it tells setAdapter to append instead of
     * replacing, and onSuccess resets it after parsing.
     */
    private boolean isRefresh = false;
    /**
     * setAdapter sends the send_frequency_size broadcast only when this equals 5.
     */
    private int next_question = 0;
    private RelativeLayout rl_left_title;
    private String title_name;
    private String type;
    private int hasPurchase;
    private String url_zuoti;
    private String tip_b;
    private String tip_c;
    /**
     * Read from data.maxpage in each response and passed to the question screen on item click.
     */
    private int maxpage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frequency_exam);
        // 取出id
        spUtil = new SharePreferenceUtil(this, "user_info");
        cat_id = spUtil.getData("cat_id");
        cat_id2 = spUtil.getData("cat_id2");
        // Defaults to 10 when the extra is missing; only the value 1 counts as purchased when an
        // item is tapped.
        hasPurchase = getIntent().getIntExtra("haspurchase", 10);
        url_zuoti = getIntent().getStringExtra("url_zuoti");
        tip_b = getIntent().getStringExtra("tip_b");
        tip_c = getIntent().getStringExtra("tip_c");
        type = getIntent().getStringExtra("type");
        title_name = getIntent().getStringExtra("title_name");
        // Must run after the extras are read, because initView uses title_name and the cat ids.
        initView();
    }

    /**
     * Registers a receiver for the gaopin_finish action that finishes this activity when that
     * broadcast arrives.
     */
    private void acceptFrequencyCFinish() {
        // 接收结束本界面的广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("gaopin_finish");
        BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                Utils.Log_i(PublicFinals.LOG, "修改个人简介", "执行了吗");
                final Runnable nextPage = new Runnable() {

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

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.title_normal);
        tvTitle.setText(title_name);
        rl_left_title = (RelativeLayout) findViewById(R.id.title_rl_left_back);
        rl_left_title.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();

            }
        });
        pullList = (PullToRefreshListView) findViewById(R.id.listview_frequency_exam);
        pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            public void onRefresh() {
                if (NetworkState.isNetworkConnected(Secret_ExamPoint_Activity.this)) {
                    // 判断是否滚到最顶部
                    if (pullList.hasPullFromTop()) {
                        pullList.onRefreshComplete();
                        // 清空当前数据，从第一页重新加载
                        clearPageRoll();
                    } else {
                        refreshList();
                    }
                } else {
                    Utils.Toast("获取列表失败：没有连接互联网，请连接WIFI或打开数据连接", Secret_ExamPoint_Activity.this);

                }
            }

        });
        listFrequency = pullList.getRefreshableView();
        listFrequency.setSelection(1);
        listFrequency.setDividerHeight(2);
        if (NetworkState.isNetworkConnected(this)) {
            // The request needs at least one category id; with both empty, only the hint toast is
            // shown.
            if (cat_id.equals("") && cat_id2.equals("")) {
                Toast.makeText(this, "您没有选择职业，暂时无法做题。", Toast.LENGTH_LONG).show();
            } else {
                getDatas();
            }
        } else {
            Utils.Toast("获取列表失败：没有连接互联网，请连接WIFI或打开数据连接", this);
        }
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    // 从第一页刷新数据
    protected void clearPageRoll() {
        // cachList is normally already cleared by setAdapter, so this clear only matters if a
        // parsed page was left over.
        if (!isCacheListEmpty()) {
            cachList.clear();
        }
        list_Frequency_Exam.clear();
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        // Set to 0, not 1, because refreshList increments before requesting: 0 becomes 1, so the
        // first page is fetched and appended to the emptied list.
        page = 0;
        refreshList();
    }

    // 判断缓存是否为空
    private boolean isCacheListEmpty() {
        return cachList == null || cachList.isEmpty();
    }

    private void getDatas() {
        // The dialog is not cancelable, so it stays up until a response or failure handler
        // dismisses it. If the JSON check throws, the catch dismisses it.
        pd = ProgressDialog.show(this, "加载中。。。", "", true, false);
        pd.setCanceledOnTouchOutside(false);//设置点击进度对话框外的区域对话框不消失
        pd.setContentView(R.layout.pb_dialog);
        pd.show();

        // Every request asks for page from the field, so callers must set page before calling; 100
        // rows are asked for per page.
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "newread/getPointList");
        url.append("?token=");
        url.append(spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&page=" + page);
        url.append("&pagenum=" + 100);

        url.append("&ver=" + spUtil.getData("version"));
        url.append("&device=" + PublicFinals.device);
        url.append("&release=" + PublicFinals.release);
        Log.i("miyatest", "2");
        // The token value is masked before the URL is logged.
        Utils.Log("密押考点的url", url.toString().replaceFirst("token=[^&]*", "token=***") + "__", PublicFinals.LOG);

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Utils.Log("onLoading", total + "_", PublicFinals.LOG);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str = responseInfo.result;
                // Converts escaped two-character \n sequences in the body into real line breaks
                // before parsing.
                if (str.contains("\\n")) {
                    str = str.replace("\\n", "\n");
                }
                operationYatiBangListJSON(str);
                // Reset after parsing so a later load that is not a refresh replaces the list
                // instead of appending.
                isRefresh = false;
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (pd != null) {
                    pd.dismiss();
                }
                Toast.makeText(Secret_ExamPoint_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
            }
        });
    }

    protected void operationYatiBangListJSON(String result) {
        Utils.Log_i(PublicFinals.LOG, "密押考点数据", "+++" + result);
        GsonBuilder builder = new GsonBuilder();
        // This Gson fills only @Expose fields of YaTi_List_Jsons; the item list is parsed
        // separately below with the plain gsong, which fills all fields.
        builder.excludeFieldsWithoutExposeAnnotation();
        Gson gson = builder.create();
        Gson gsong = new Gson();
        try {
            // 校验返回内容是否为JSON
            new JSONObject(result);

            gxb_list_json = gson.fromJson(result, new TypeToken<YaTi_List_Jsons>() {
            }.getType());
            Utils.Log_i(PublicFinals.LOG, "执行到那儿", "1111" + gxb_list_json.toString());
            Utils.Log_i(PublicFinals.LOG, "gxb_list_json", "111111111" + gxb_list_json.getStatus());
            // status的值是500错误
            if (gxb_list_json.getStatus() == 500) {
                // The server message is shown as a centered toast and the list is left as it was.
                Toast(gxb_list_json.getMessage());
                pd.dismiss();
                //8918错误
            } else if (gxb_list_json.getStatus() == 8918) {
                pd.dismiss();
                // Status 8918 goes to the shared offline dialog in PublicMethod, not to this
                // class's showOffLineDialog.
                PublicMethod.showOffLineDialog(this);
            } else {
                pd.dismiss();
                // With no data object, the dialog has already been dismissed and nothing else
                // changes.
                if (gxb_list_json.getData() != null) {
                    total = gxb_list_json.getData().getTotal();
                    try {
                        JSONObject jobg1 = new JSONObject(result);
                        JSONObject object = jobg1.getJSONObject("data");
                        // 最大页数
                        maxpage = object.getInt("maxpage");
                        String strList = object.getString("list");
                        // Replaces cachList with a new list built from the raw list JSON.
                        cachList = gsong.fromJson(strList, new TypeToken<List<YaTi_List>>() {
                        }.getType());

                        Utils.Log_i(PublicFinals.LOG, "**cachiList**", cachList.toString());
                        setAdapter();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        } catch (JSONException e1) {
            if (pd != null) {
                pd.dismiss();
            }
            e1.printStackTrace();
        }
    }

    /**
     * Non-cancelable prompt, so the only way out is the button, which opens the login screen,
     * broadcasts finish_main_activity and finishes this screen.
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
                intent.setClass(Secret_ExamPoint_Activity.this, LoginActivity.class);
                startActivity(intent);
                sendBroadQuit();
                finish();
            }
        });
        builder.show();
    }

    // 发送广播，销毁主界面
    private void sendBroadQuit() {
        Intent notify_change = new Intent();
        notify_change.setAction("finish_main_activity");
        sendBroadcast(notify_change);
    }


    private void setAdapter() {
        // Example: the first load has isRefresh false, so any old rows are cleared and page 1 is
        // added; a pull-up sets isRefresh true, so page 2 is appended after page 1.
        if (!isRefresh && list_Frequency_Exam != null && !list_Frequency_Exam.isEmpty()) {
            list_Frequency_Exam.clear();
        }
        if (!isCacheListEmpty()) {
            list_Frequency_Exam.addAll(cachList);
            if (next_question == 5) {
                Intent intent = new Intent();
                intent.setAction("send_frequency_size");
                sendBroadcast(intent);
            }
            Utils.Log_i(PublicFinals.LOG, "size", list_Frequency_Exam.size() + "");
            cachList.clear();
            // A new adapter is built over the shared list on every load, so the view always shows
            // the full accumulated list.
            listAdapter = new FrequencyExamAdapter(this, list_Frequency_Exam, type);
            listAdapter.notifyDataSetChanged();
            listFrequency.setAdapter(listAdapter);
            // showLastItemInList then selects position 0, so the net effect is that the list ends
            // scrolled to its first row.
            listFrequency.setSelection(5);
            showLastItemInList();
        }
        // Runs even when the page was empty, so tapping still works on rows already in the list.
        setListener();
    }


    private void setListener() {
        listFrequency.setOnItemClickListener(new ListView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String role = spUtil.getData("user_role");
                // Guest accounts only get a hint and never reach the purchase check.
                if ("role_guest".equalsIgnoreCase(role)) {
                    Toast.makeText(Secret_ExamPoint_Activity.this, "请切换到账号登录查看", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // Any exception here, such as an out-of-range position or a null tid, is
                        // caught below and only printed.
                        String id_tik = list_Frequency_Exam.get(position).getTid();
                        if (hasPurchase == 1) {
                            if (!id_tik.equals("")) {
                                // This static flag is cleared before the question screen is
                                // launched.
                                ZuoFrequencyExamActivity.nextquestion = false;
                                Intent intent = new Intent(Secret_ExamPoint_Activity.this, ZuoFrequencyExamActivity.class);
                                intent.putExtra("top_group_from_list", list_Frequency_Exam.get(position).getTop_group());
                                intent.putExtra("top_count", list_Frequency_Exam.get(position).getTop_count());
                                intent.putExtra("position", position);
                                intent.putExtra("maxpage", maxpage);
                                intent.putExtra("type", type);
                                intent.putExtra("title_name", title_name);
                                intent.putExtra("size", list_Frequency_Exam.size());
                                startActivity(intent);
                            } else {
                                Utils.Toast("服务器数据异常：没有该题.", Secret_ExamPoint_Activity.this);
                            }
                        } else {
                            checkCoupons();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Runs only for unpurchased items; the result decides which coupon dialog appears, through
     * operationCouponsJSON.
     */
    protected void checkCoupons() {
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "user/getCouponStatus");
        url.append("?token=");
        url.append(spUtil.getData("user_token"));
        url.append("&toperror=4");
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&device=" + PublicFinals.device);
        url.append("&release=" + PublicFinals.release);
        // The token is masked in the logged URL.
        Utils.Log("小记录的url", url.toString().replaceFirst("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Utils.Log("onLoading", total + "_", PublicFinals.LOG);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str = responseInfo.result;
                operationCouponsJSON(str);
            }

            @Override
            public void onFailure(HttpException error, String msg) {

                Toast.makeText(getApplicationContext(), "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Example: {"status":200,"data":{"id":0}} shows the coupon dialog with "0"; an id above 0
     * passes "1"; status 500 passes "0"; any other status opens the offline dialog.
     */
    protected void operationCouponsJSON(String str) {
        Utils.Log_i(PublicFinals.LOG, "高频错点击", str + "");
        try {
            JSONObject jobg = new JSONObject(str);
            if (jobg.getInt("status") == 500) {
                // 没有优惠券
                Modify_Coupon_Dialog dialog = new Modify_Coupon_Dialog(this, tip_b, "0", tip_c, title_name,
                        type, R.style.MyDialog);
                dialog.show();
            } else if (jobg.getInt("status") == 200) {
                JSONObject jdata = jobg.getJSONObject("data");
                int id = jdata.getInt("id");
                if (id > 0) {
                    // 有优惠券
                    Modify_Coupon_Dialog dialog = new Modify_Coupon_Dialog(this, tip_b, "1", tip_c, title_name,
                            type, R.style.MyDialog);
                    dialog.show();
                } else {
                    // 没有优惠券
                    Modify_Coupon_Dialog dialog = new Modify_Coupon_Dialog(this, tip_b, "0", tip_c, title_name,
                            type, R.style.MyDialog);
                    dialog.show();
                }
            } else {
                showOffLineDialog();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite its name, this selects the first row; the try keeps a selection error from breaking
     * setAdapter.
     */
    private void showLastItemInList() {
        try {
            listFrequency.setSelection(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 每次刷新数据都加到当前列表项后
     */
    protected void refreshList() {
        // page is raised before getDatas reads it, so the request asks for the next page; the pull
        // indicator is closed at once and the progress dialog covers the load.
        try {
            isRefresh = true;
            page = page + 1;
            pullList.onRefreshComplete();
            getDatas();// 上拉加载
        } catch (Exception e) {
        }
    }

    // 弹出Toast
    private void Toast(String s) {
        // Used for the server message on status 500; it is shown centered and short.
        Toast toast = Toast.makeText(this, s, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
