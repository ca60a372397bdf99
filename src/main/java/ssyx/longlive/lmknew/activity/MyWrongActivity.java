/*
 * Loads the user's wrong-question list from the server and shows it in one of three tabs chosen by
 * wrong_type. Tabs 1 and 2 fill a flat ListView through MyWrongAdapter, and tab 3 fills an
 * ExpandableListView of groups and child entries through MyWrong_Adapter. getData builds a GET URL
 * from stored preferences, the current page and wrong_type, and its callback passes the JSON to
 * operation, which updates the tab counts, stores the raw list and picks whether the list, the
 * expandable list, the empty view or the error view is visible. The paging fields page and
 * isRefresh are shared by refreshList, setAdapter and the failure callback. Opening an item starts
 * ZuoMyWrongActivity for a result, and coming back with request code 200 reloads, as does the
 * "my_wrong_list" broadcast.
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
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.MyWrong_Adapter;
import ssyx.longlive.course.models.MyWrong;
import ssyx.longlive.course.models.MyWrong_Child_Modle;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.models.YaTi_List_Jsons;
import ssyx.longlive.course.service.UserRoleService;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.Dialog_Mywrong_Setting;

public class MyWrongActivity extends Activity implements View.OnClickListener {

    /**
     * Rows shown in the flat list. The field is public and static, so it outlives this activity
     * instance and can be reached from other classes by name. MyWrongAdapter is built on this same
     * list object, so clearing it and calling notifyDataSetChanged empties the screen.
     */
    public static List<YaTi_List> list_My_Wrong_Zuo = new ArrayList<YaTi_List>();
    private SharePreferenceUtil spUtil;
    /**
     * Set from data.total on each successful load and passed as a string to ZuoMyWrongActivity
     * when a flat-list row is tapped; it stays "1" until the first success.
     */
    private String total = "1";
    private ProgressDialog pd;
    private String cat_id, cat_id2;
    private TextView tvTitle;
    private YaTi_List_Jsons gxb_list_json;
    private ListView lvMyWrong;
    /**
     * Holds the page that operation has just parsed. setAdapter moves its contents into
     * list_My_Wrong_Zuo and then clears it, so it is empty again between responses.
     */
    private List<YaTi_List> cachList = new ArrayList<YaTi_List>();
    private CustomProgressDialog dialog_loading;
    /**
     * Sent as the page parameter. clearPageRoll sets it to 0 and refreshList raises it to 1 before
     * the request, while tab clicks set it to 1 and call getData directly. maxpage is copied from
     * data.maxpage on each successful load.
     */
    int page = 1;
    int maxpage;
    private MyWrongAdapter listAdapter;
    private boolean isRefresh = false;
    private PullToRefreshListView pullList;
    /**
     * Set to 5 only by the "my_wrong_list" receiver. While it holds 5, each setAdapter call that
     * adds rows also broadcasts "send_mywrong_size".
     */
    private int next_question = 0;
    private ImageView img_Dot_Add;
    private RelativeLayout rl_left_title;
    private RelativeLayout rl_Share, rl_Clear, rl_Setting;
    private LinearLayout ll_Data_Default_BG, ll_NetWork_Error;
    private TextView tv_Data_Default;
    private String nick_name_5;
    /**
     * First visible row of tab 1 and tab 2, saved when a row is tapped. showLastItemInList
     * restores it after the list is rebuilt, so the user returns to the same scroll spot.
     */
    private int click_one, click_two;
    /**
     * Created anew on each tap of the add icon. The share, clear and setting buttons live inside
     * this pop-up, so it already exists by the time their clicks reach onClick.
     */
    private PopupWindow mPopWin;
    private View sortPopView;
    private SharePreferenceUtil spUtil_Data;
    private LinearLayout ll_TiShi;

    /**
     * Selects the tab: 1 for ll_New, 2 for ll_Fallibility, 3 for ll_Charpter. It is sent as the
     * wrong_type parameter, chooses the parsing branch in operation, and chooses the highlighted
     * tab in setTextColor. It starts at 1.
     */
    private int wrong_type = 1;

    private LinearLayout ll_New, ll_Fallibility, ll_Charpter;
    private TextView tv_New, tv_Falibility, tv_Charpter;
    private TextView tv_New_Num, tv_Falibility_Num, tv_Charpter_Num;
    /**
     * Read from data.tab on every successful load, whatever the tab, and shown in brackets after
     * each tab label.
     */
    private int last_count, wrong_count, charpter_count;
    private View view_New, view_Fallbility, view_Charpter;

    /**
     * Group list for tab 3. juanList_child_all holds one child list per group in the same order,
     * so one groupPosition indexes both lists in the child click handler.
     */
    private ArrayList<MyWrong> juanList = new ArrayList<MyWrong>();
    private ArrayList<MyWrong_Child_Modle> juanList_child = new ArrayList<MyWrong_Child_Modle>();
    private ArrayList<ArrayList<MyWrong_Child_Modle>> juanList_child_all = new ArrayList<ArrayList<MyWrong_Child_Modle>>();

    private ExpandableListView eplv_Charpter;
    private MyWrong_Adapter adapter;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywrong);

        // "user_info" supplies the token, category ids, nickname and version. "data_list_info"
        // receives the raw list JSON for each tab in operation.
        spUtil = new SharePreferenceUtil(this, "user_info");
        spUtil_Data = new SharePreferenceUtil(this,
                "data_list_info");
        cat_id = spUtil.getData("cat_id");
        cat_id2 = spUtil.getData("cat_id2");

        // initView may already start the first fetch. It must run before the receiver is
        // registered because the receiver's refreshList call uses pullList, which initView
        // assigns.
        initView();
        getNextQuestionBroad();
    }

    private BroadcastReceiver mItemViewListClickReceiver;

    public void getNextQuestionBroad() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("my_wrong_list");
        // On "my_wrong_list" it sets next_question to 5 and calls refreshList. That raises page
        // and fetches with isRefresh true, so the new rows are appended. The Runnable is run
        // directly with run(), not posted, so the reload happens inside onReceive on the same
        // thread.
        mItemViewListClickReceiver = new BroadcastReceiver() {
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
        // The receiver is registered in onCreate and unregistered in onDestroy. It is registered
        // at runtime, so it hears the broadcast only while this activity exists.
        registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The registration in onCreate always happens, so mItemViewListClickReceiver is set by the
        // time this runs.
        unregisterReceiver(mItemViewListClickReceiver);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.title_normal);

        // Nicknames longer than five characters are cut to their first four. For example,
        // "abcdefg" (7 characters) becomes "abcd", while a name of exactly five characters is kept
        // whole.
        if (spUtil.getData("user_nickname").length() > 5) {
            nick_name_5 = spUtil.getData("user_nickname").substring(
                    0, 4);
        } else {
            nick_name_5 = spUtil.getData("user_nickname");
        }
        tvTitle.setText(nick_name_5 + "的错题库");

        img_Dot_Add = (ImageView) findViewById(R.id.img_title_mywrong_right_add);
        img_Dot_Add.setVisibility(View.VISIBLE);
        img_Dot_Add.setOnClickListener(this);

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

        eplv_Charpter = (ExpandableListView) findViewById(R.id.eplv_mywrong_charpter);

        ll_New = (LinearLayout) findViewById(R.id.ll_mywrong_new);
        ll_Fallibility = (LinearLayout) findViewById(R.id.ll_mywrong_fallibility);
        ll_Charpter = (LinearLayout) findViewById(R.id.ll_mywrong_charpter);

        tv_New = (TextView) findViewById(R.id.tv_mywrong_new);
        tv_Falibility = (TextView) findViewById(R.id.tv_mywrong_fallibility);
        tv_Charpter = (TextView) findViewById(R.id.tv_mywrong_charpter);

        tv_New_Num = (TextView) findViewById(R.id.tv_mywrong_new_num);
        tv_Falibility_Num = (TextView) findViewById(R.id.tv_mywrong_fallibility_num);
        tv_Charpter_Num = (TextView) findViewById(R.id.tv_mywrong_charpter_num);

        view_New = (View) findViewById(R.id.view_mywrong_new);
        view_Fallbility = (View) findViewById(R.id.view_mywrong_fallibility);
        view_Charpter = (View) findViewById(R.id.view_mywrong_charpter);

        ll_New.setOnClickListener(this);
        ll_Fallibility.setOnClickListener(this);
        ll_Charpter.setOnClickListener(this);

        pullList = (PullToRefreshListView) findViewById(R.id.listview_my_wrong);
        // A pull that does not come from the top, as checked by hasPullFromTop, loads the next
        // page through refreshList. A pull from the top calls clearPageRoll and starts again from
        // page 1.
        pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!pullList.hasPullFromTop()) {
                    refreshList();
                    pullList.onRefreshComplete();
                } else {
                    pullList.onRefreshComplete();
                    clearPageRoll();
                }
            }
        });
        lvMyWrong = pullList.getRefreshableView();
        lvMyWrong.setDividerHeight(2);

        // When both category ids are empty the user only sees a toast and nothing is fetched. When
        // either id is set, clearPageRoll performs the first load.
        if (cat_id.equals("") && cat_id2.equals("")) {
            Toast.makeText(MyWrongActivity.this, "您没有选择职业，暂时无法做题。",
                    Toast.LENGTH_LONG).show();
        } else {
            clearPageRoll();
        }

        // Highlights the tab for the starting wrong_type of 1 before any response arrives.
        setTextColor();
        initPopUpView();
    }

    private void initPopUpView() {
        // Inflated once and reused by every PopupWindow that the add icon creates, so the three
        // button listeners only need to be attached here.
        sortPopView = getLayoutInflater().inflate(R.layout.include_mywrong_pop,
                null);
        rl_Share = (RelativeLayout) sortPopView
                .findViewById(R.id.rl_mywrong_share);
        rl_Clear = (RelativeLayout) sortPopView
                .findViewById(R.id.rl_mywrong_clear);
        rl_Setting = (RelativeLayout) sortPopView
                .findViewById(R.id.rl_mywrong_setting);

        rl_Share.setOnClickListener(this);
        rl_Clear.setOnClickListener(this);
        rl_Setting.setOnClickListener(this);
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
     * Resets to the first page. It empties both lists, notifies the adapter so old rows disappear
     * at once, and sets page to 0 so that refreshList's increment requests page 1.
     */
    protected void clearPageRoll() {
        if (!isCacheListEmpty()) {
            cachList.clear();
        }
        list_My_Wrong_Zuo.clear();
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        page = 0;
        refreshList();
    }

    private void refreshList() {
        try {
            // isRefresh stays true until onSuccess resets it, or onFailure, which also steps page
            // back so the failed page is asked for again. While it is true, setAdapter()
            // appends to list_My_Wrong_Zuo instead of replacing it, which is why clearPageRoll()
            // and the tab handlers clear that list before fetching.
            isRefresh = true;
            // The page number is raised before the request. onFailure lowers it again when
            // isRefresh is still true.
            page++;
            // Ends any pull indicator still showing before the new request starts.
            pullList.onRefreshComplete();
            getData();
        } catch (Exception e) {
        }
    }

    private boolean isCacheListEmpty() {
        return cachList == null || cachList.isEmpty();
    }

    private void getData() {
        // A new dialog is created for each call. It cannot be cancelled, so it closes only through
        // onSuccess, onCancelled or onFailure.
        dialog_loading = new CustomProgressDialog(this, "正在加载中",
                R.drawable.loading);
        dialog_loading.setCancelable(false);
        dialog_loading.show();

        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "find/getMyWrongList");
        url.append("?token=");
        url.append(spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&wrong_type=" + wrong_type);
        if (wrong_type == 1) {
        } else if (wrong_type == 2) {
        } else if (wrong_type == 3) {
        }

        // pagenum is fixed at 10000. Only page changes between requests for the same tab.
        url.append("&page=" + page);
        url.append("&pagenum=" + 10000);

        url.append("&ver=" + spUtil.getData("version"));
        url.append("&device=" + PublicFinals.device);
        url.append("&release=" + PublicFinals.release);
        // 日志中隐去token
        Utils.Log("错题库列表的url",
                url.toString().replace("?token=" + spUtil.getData("user_token"), "?token=***")
                        + "__", PublicFinals.LOG);

        // The request is sent with xUtils HttpUtils. The response arrives later in the
        // RequestCallBack, so getData returns before any list is updated.
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(),
                new RequestCallBack<String>() {

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        Utils.Log("onLoading", total
                                + "_", PublicFinals.LOG);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        // Highlights the tab for the current wrong_type, which a tab click may
                        // have changed before this request.
                        setTextColor();
                        // 关闭dialog
                        PublicMethod.hideProgress(dialog_loading);
                        String str = responseInfo.result;
                        // Every two-character sequence of a backslash followed by n in the raw
                        // body becomes a real line break before operation parses the text.
                        if (str.contains("\\n")) {
                            str = str.replace("\\n", "\n");
                        }
                        ll_NetWork_Error.setVisibility(View.GONE);
                        operation(str);
                        // Reset only after operation has returned, so setAdapter, called from
                        // inside operation, still sees true and appends the new page.
                        isRefresh = false;
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCancelled() {
                        super.onCancelled();
                        // 关闭dialog
                        PublicMethod.hideProgress(dialog_loading);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        setTextColor();
                        ll_NetWork_Error.setVisibility(View.VISIBLE);
                        ll_Data_Default_BG.setVisibility(View.GONE);
                        lvMyWrong.setVisibility(View.GONE);
                        eplv_Charpter.setVisibility(View.GONE);
                        if (dialog_loading != null && dialog_loading.isShowing()) {
                            dialog_loading.dismiss();
                        }
                        // page is stepped back only when the request came from refreshList.
                        // Example: a pull from the bottom on page 1 requests page 2; if it fails,
                        // page returns to 1 and the next pull asks for page 2 again. Fetches
                        // started by a tab click leave isRefresh false, so page is not changed.
                        if (isRefresh) {
                            page--;
                            isRefresh = false;
                        }
                    }
                });
    }

    /**
     * Dispatches on the string field status. "500" shows the server message, "8918" shows the
     * logged-out dialog, and "200" fills the screen. Any other status changes nothing, and a
     * JSONException is only printed, leaving the views as they were.
     */
    protected void operation(String result) {
        Utils.Log_i(PublicFinals.LOG, "错题榜", result);

        Gson gsong = new Gson();
        JSONObject jobg;
        try {
            jobg = new JSONObject(result);
            if (jobg.getString("status").equals("500")) {
                // An empty ArrayList prints as "[]", so the message toast appears only when rows
                // are already on screen.
                if (!list_My_Wrong_Zuo.toString().equals("[]")) {
                    Toast.makeText(this, jobg.getString("message"),
                            Toast.LENGTH_SHORT).show();
                }
            } else if (jobg.getString("status").equals("8918")) {
                showOffLineDialog();
            } else if (jobg.getString("status").equals("200")) {
                JSONObject data = jobg.getJSONObject("data");
                total = data.getString("total");
                maxpage = data.getInt("maxpage");

                last_count = data.getJSONObject("tab").getInt("last_count");
                wrong_count = data.getJSONObject("tab").getInt("wrong_count");
                charpter_count = data.getJSONObject("tab").getInt("charpter_count");
                tv_New_Num.setText("(" + last_count + "题)");
                tv_Falibility_Num.setText("(" + wrong_count + "题)");
                tv_Charpter_Num.setText("(" + charpter_count + "题)");

                if (wrong_type == 3) {
                    // The raw list is saved under "wrong_type" plus the tab number; for wrong_type
                    // 3 the key is "wrong_type3". The same happens in the other two branches.
                    spUtil_Data.addStringData("wrong_type"
                            + wrong_type, data.getString("list"));
                    Utils.Log(
                            "为空+++3",
                            data.getJSONArray("list").toString(),
                            PublicFinals.LOG);
                    // An empty JSON array prints as "[]", so this branch runs only when the server
                    // returned at least one group.
                    if (!data.getJSONArray("list").toString().equals("[]")) {
                        Utils.Log(
                                "为空+++333",
                                data.getJSONArray("list").toString(),
                                PublicFinals.LOG);
                        // juanList is replaced as a whole on each load. Tab 3 does not append
                        // pages the way the flat list does.
                        juanList = gsong.fromJson(data.getJSONArray("list")
                                .toString(), new TypeToken<List<MyWrong>>() {
                        }.getType());
                        lvMyWrong.setVisibility(View.GONE);
                        eplv_Charpter.setVisibility(View.VISIBLE);
                        ll_Data_Default_BG.setVisibility(View.GONE);
                        ll_NetWork_Error.setVisibility(View.GONE);

                        JSONArray jsonArray = data.getJSONArray("list");
                        // Cleared before the loop. Each group's own "list" then becomes one child
                        // list at the same index as that group in juanList.
                        juanList_child_all.clear();
                        for (int m = 0; m < jsonArray.length(); m++) {
                            JSONObject json1 = new JSONObject(jsonArray.get(m)
                                    .toString());

                            Utils.Log_i(PublicFinals.LOG, "二级", json1.toString()
                                    + "");
                            juanList_child = gsong.fromJson(
                                    json1.getString("list").toString(),
                                    new TypeToken<List<MyWrong_Child_Modle>>() {
                                    }.getType());
                            Utils.Log_i(PublicFinals.LOG, "真题选卷",
                                    juanList_child.toString() + "");
                            juanList_child_all.add(juanList_child);
                            // Runs after each group is added, so the adapter is rebuilt once per
                            // group and the last pass has every group. Because it follows at least
                            // one add, group 0 always exists when setExpendAdapter expands it.
                            setExpendAdapter();
                        }
                    } else {
                        lvMyWrong.setVisibility(View.GONE);
                        eplv_Charpter.setVisibility(View.GONE);
                        ll_Data_Default_BG.setVisibility(View.VISIBLE);
                        ll_NetWork_Error.setVisibility(View.GONE);
                    }
                } else if (wrong_type == 2) {
                    spUtil_Data.addStringData("wrong_type"
                            + wrong_type, data.getString("list"));
                    // The parsed page replaces cachList, and setAdapter then decides whether it
                    // replaces or extends the visible rows.
                    cachList = gsong.fromJson(data.getString("list"),
                            new TypeToken<List<YaTi_List>>() {
                            }.getType());
                    Utils.Log(
                            "为空+++",
                            cachList.size() + "+++"
                                    + list_My_Wrong_Zuo.toString(),
                            PublicFinals.LOG);
                    // A non-empty page shows the list. An empty page with nothing on screen shows
                    // the empty view. An empty page while rows are already shown leaves the views
                    // unchanged, which is how paging past the last page looks.
                    if (cachList.size() > 0) {
                        lvMyWrong.setVisibility(View.VISIBLE);
                        eplv_Charpter.setVisibility(View.GONE);
                        ll_Data_Default_BG.setVisibility(View.GONE);
                        ll_NetWork_Error.setVisibility(View.GONE);

                        setAdapter();
                    } else if (list_My_Wrong_Zuo.toString().equals("[]")) {
                        lvMyWrong.setVisibility(View.GONE);
                        eplv_Charpter.setVisibility(View.GONE);
                        ll_Data_Default_BG.setVisibility(View.VISIBLE);
                        ll_NetWork_Error.setVisibility(View.GONE);
                    }
                } else {
                    // This branch handles wrong_type 1 and any value other than 2 or 3. It works
                    // like the tab 2 branch and also logs the parsed page.
                    spUtil_Data.addStringData("wrong_type"
                            + wrong_type, data.getString("list"));
                    cachList = gsong.fromJson(data.getString("list"),
                            new TypeToken<List<YaTi_List>>() {
                            }.getType());
                    Utils.Log(
                            "为空+++",
                            cachList.size() + "+++"
                                    + list_My_Wrong_Zuo.toString(),
                            PublicFinals.LOG);
                    if (cachList.size() > 0) {
                        lvMyWrong.setVisibility(View.VISIBLE);
                        eplv_Charpter.setVisibility(View.GONE);
                        ll_Data_Default_BG.setVisibility(View.GONE);
                        ll_NetWork_Error.setVisibility(View.GONE);

                        setAdapter();
                    } else if (list_My_Wrong_Zuo.toString().equals("[]")) {
                        lvMyWrong.setVisibility(View.GONE);
                        eplv_Charpter.setVisibility(View.GONE);
                        ll_Data_Default_BG.setVisibility(View.VISIBLE);
                        ll_NetWork_Error.setVisibility(View.GONE);
                    }
                    Utils.Log_i(PublicFinals.LOG, "**cachiList**",
                            cachList.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a fresh MyWrong_Adapter over juanList and juanList_child_all, opens group 0, and then
     * keeps at most one group open at a time. A child tap opens ZuoMyWrongActivity for that
     * child's chapter and section.
     */
    private void setExpendAdapter() {
        Utils.Log_i(PublicFinals.LOG, "dfadfasdf", "+++"
                + juanList_child_all.size());
        // When either list is null, no adapter is set and only the empty view is made visible.
        if (juanList != null && juanList_child_all != null) {

            adapter = new MyWrong_Adapter(this, juanList, juanList_child_all);
            adapter.notifyDataSetChanged();
            eplv_Charpter.setAdapter(adapter);

            // 设置Group的图标隐藏掉
            eplv_Charpter.setGroupIndicator(null);

            eplv_Charpter.expandGroup(0);
            eplv_Charpter.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                public void onGroupExpand(int groupPosition) {
                    // Collapses every group except the one just opened, so opening a group closes
                    // the one that was open before.
                    for (int i = 0, count = adapter.getGroupCount(); i < count; i++) {
                        if (groupPosition != i) {
                            // Group收起
                            eplv_Charpter.collapseGroup(i);
                        }
                    }
                }
            });

            // Group合起时回调监听
            eplv_Charpter
                    .setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                        public void onGroupCollapse(int groupPosition) {
                        }
                    });

            eplv_Charpter.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView parent, View v,
                                            int groupPosition, int childPosition, long id) {
                    // total and size both carry the number of entries in the tapped group's own
                    // list, and position is always 0. charpter_id and section_id come from the
                    // tapped child. For example, tapping a child of group 1 whose list has 4
                    // entries sends total "4" and size 4.
                    Intent intent = new Intent();
                    intent.setClass(MyWrongActivity.this,
                            ZuoMyWrongActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", 0);
                    bundle.putString("total", juanList.get(groupPosition)
                            .getList().size() + "");
                    bundle.putString("witchTitle", tvTitle.getText().toString());
                    bundle.putString("charpter_id", juanList_child_all
                            .get(groupPosition).get(childPosition)
                            .getCharpter_id());
                    bundle.putString("section_id", juanList_child_all
                            .get(groupPosition).get(childPosition)
                            .getSection_id());
                    bundle.putInt("size", juanList.get(groupPosition).getList()
                            .size());
                    bundle.putInt("wrong_type", wrong_type);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra(UserRoleService.EXTRA_FUNCTION_NAME, UserRoleService.FUNCTION_YATIBANG);
                    startActivityForResult(intent, 200);
                    // Returning false reports the click as not consumed to ExpandableListView.
                    return false;
                }
            });

        } else {
            ll_Data_Default_BG.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the empty view when the static list is null or prints as "[]", and hides it otherwise.
     */
    private void setDataDefault() {
        Utils.Log("为空", list_My_Wrong_Zuo.toString(), PublicFinals.LOG);
        if (list_My_Wrong_Zuo == null
                || list_My_Wrong_Zuo.toString().equals("[]")) {
            ll_Data_Default_BG.setVisibility(View.VISIBLE);
        } else {
            ll_Data_Default_BG.setVisibility(View.GONE);
        }
    }

    /**
     * 登录地方已经登录，提示下线Dialog
     */
    private void showOffLineDialog() {
        // The dialog cannot be cancelled, so its single button is the only way out. That button
        // opens LoginActivity, broadcasts "finish_main_activity" and finishes this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setCancelable(false);
        builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
        builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(MyWrongActivity.this, LoginActivity.class);
                startActivity(intent);
                sendBroadQuit();
                finish();
            }
        });
        builder.show();
    }

    /**
     * Sends the "finish_main_activity" action to any receivers registered for it.
     */
    private void sendBroadQuit() {
        Intent notify_change = new Intent();
        notify_change.setAction("finish_main_activity");
        sendBroadcast(notify_change);
    }

    /**
     * Merges cachList into the flat list. Outside a refresh the visible rows are replaced; during
     * a refresh they are extended. Example: 10 rows on screen and a page of 3 rows fetched by
     * refreshList gives 13 rows. A new adapter is set each time, which resets the scroll position,
     * so showLastItemInList then restores the saved row.
     */
    private void setAdapter() {
        if (!isRefresh) {
            if (list_My_Wrong_Zuo != null && !list_My_Wrong_Zuo.isEmpty()) {
                list_My_Wrong_Zuo.clear();
            }
        }
        if (!isCacheListEmpty()) {
            list_My_Wrong_Zuo.addAll(cachList);
            if (next_question == 5) {
                Intent intent = new Intent();
                intent.setAction("send_mywrong_size");
                sendBroadcast(intent);
            }
            Utils.Log_i(PublicFinals.LOG, "size", list_My_Wrong_Zuo.size() + "");
            // Emptied after copying so that isCacheListEmpty reflects the next response only.
            cachList.clear();
            listAdapter = new MyWrongAdapter(this, list_My_Wrong_Zuo,
                    wrong_type);
            listAdapter.notifyDataSetChanged();
            lvMyWrong.setAdapter(listAdapter);

            showLastItemInList();
        }

        // Runs even when no rows were added, setting the same item listener again.
        setListener();
    }

    private void setListener() {

        lvMyWrong.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Saves the scroll position of the tab being left so that showLastItemInList can
                // return to it after the reload that onActivityResult triggers.
                if (wrong_type == 1) {
                    click_one = lvMyWrong.getFirstVisiblePosition();
                } else if (wrong_type == 2) {
                    click_two = lvMyWrong.getFirstVisiblePosition();
                }

                Intent intent = new Intent();
                intent.setClass(MyWrongActivity.this, ZuoMyWrongActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putString("total", total);
                bundle.putString("witchTitle", tvTitle.getText().toString());
                // size is the number of rows loaded so far, which can differ from total, the
                // server's figure.
                bundle.putInt("size", list_My_Wrong_Zuo.size());
                bundle.putInt("wrong_type", wrong_type);
                intent.putExtra("bundle", bundle);
                intent.putExtra(UserRoleService.EXTRA_FUNCTION_NAME, UserRoleService.FUNCTION_YATIBANG);

                startActivityForResult(intent, 200);
            }
        });
    }

    /**
     * Only tabs 1 and 2 have a saved position. Tab 3 uses the expandable list, so lvMyWrong is not
     * moved for it. Exceptions from setSelection are printed and ignored.
     */
    private void showLastItemInList() {
        try {
            if (wrong_type == 1) {
                lvMyWrong.setSelection(click_one);
            } else if (wrong_type == 2) {
                lvMyWrong.setSelection(click_two);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a short toast centred on the screen rather than at the default position.
     */
    private void Toast(String str) {
        Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onClick(View v) {
        // The two reload cases restart from page 1 through clearPageRoll. The three tab cases
        // switch wrong_type and fetch, the pop-up cases act on the pop-up's buttons, and the add
        // icon opens the pop-up.
        switch (v.getId()) {
            case R.id.ll_data_default_bg:
                clearPageRoll();
                break;
            case R.id.ll_data_network_error:
                clearPageRoll();
                break;
            // Like the other two tabs, this one resets page to 1 before fetching.
            case R.id.ll_mywrong_new:
                // The tab cases call getData directly rather than refreshList, so isRefresh is not
                // set and setAdapter replaces the rows. Clearing the static list first stops the
                // previous tab's rows from showing while the request runs.
                wrong_type = 1;
                page = 1;
                if (list_My_Wrong_Zuo != null) {
                    list_My_Wrong_Zuo.clear();
                }
                // Closes any loading dialog still open, because getData opens a new one and keeps
                // only the new reference.
                PublicMethod.hideProgress(dialog_loading);
                getData();
                break;
            case R.id.ll_mywrong_fallibility:
                wrong_type = 2;
                page = 1;
                if (list_My_Wrong_Zuo != null) {
                    list_My_Wrong_Zuo.clear();
                }

                PublicMethod.hideProgress(dialog_loading);
                getData();
                break;
            case R.id.ll_mywrong_charpter:
                wrong_type = 3;
                page = 1;
                // The group and child lists are emptied because operation rebuilds both from the
                // tab 3 response.
                if (juanList_child_all != null) {
                    juanList_child_all.clear();
                }
                if (juanList != null) {
                    juanList.clear();
                }
                if (dialog_loading != null && dialog_loading.isShowing()) {
                    dialog_loading.dismiss();
                }
                getData();
                break;
            case R.id.rl_mywrong_share:
                if (mPopWin.isShowing()) {
                    mPopWin.dismiss();
                }

                PublicFinals.setShare(MyWrongActivity.this);

                break;
            case R.id.rl_mywrong_clear:
                if (mPopWin.isShowing()) {
                    mPopWin.dismiss();
                }
                // Asks for confirmation first. Only the positive button calls clearAllWrong; the
                // negative button just closes the dialog.
                final View pointView = getLayoutInflater().inflate(R.layout.view_zhenti,
                        null);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(pointView);
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                clearAllWrong();
                            }
                        });
                builder.show();

                break;
            case R.id.rl_mywrong_setting:
                if (mPopWin.isShowing()) {
                    mPopWin.dismiss();
                }
                final Dialog_Mywrong_Setting settingDialog = new Dialog_Mywrong_Setting(
                        this);
                settingDialog.show();

                break;

            case R.id.img_title_mywrong_right_add:
                // A new window is built around the same sortPopView on each tap. Being focusable
                // with a background drawable lets it close on an outside touch or the back key.
                mPopWin = new PopupWindow(sortPopView,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                mPopWin.setFocusable(true);
                mPopWin.setBackgroundDrawable(new BitmapDrawable());

                // A View can have only one parent. If sortPopView is still inside a previous
                // pop-up's container, it is detached here so it can be shown again.
                ViewGroup p = (ViewGroup) sortPopView.getParent();
                if (p != null) {
                    p.removeAllViewsInLayout();
                }
                // Shown as a drop-down below the title bar, in_title.
                mPopWin.showAsDropDown(findViewById(R.id.in_title));

                mPopWin.setOutsideTouchable(true);
                mPopWin.update();

                break;
        }
    }

    /**
     * Calls the delete endpoint with the token, category ids and version details but no wrong_type
     * or page, so it is not tied to one tab. A success response is passed to oprateClearAll, and a
     * network failure shows a toast.
     */
    private void clearAllWrong() {
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "find/deleteAllWrongList");
        url.append("?token=");
        url.append(spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));

        url.append("&ver=" + spUtil.getData("version"));
        url.append("&device=" + PublicFinals.device);
        url.append("&release=" + PublicFinals.release);
        // 日志中隐去token
        Utils.Log("清空错题库",
                url.toString().replace("?token=" + spUtil.getData("user_token"), "?token=***")
                        + "__", PublicFinals.LOG);

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(),
                new RequestCallBack<String>() {

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        Utils.Log("onLoading", total
                                + "_", PublicFinals.LOG);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        String str = responseInfo.result;
                        if (str.contains("\\n")) {
                            str = str.replace("\\n", "\n");
                        }

                        oprateClearAll(str);
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(MyWrongActivity.this, "网络异常：请检查您的网络设置",
                                Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Reads status as an int, unlike operation, which compares strings. On 200 it empties the flat
     * list and reloads with the current wrong_type and page. On 500 it shows the server message,
     * and on 8918 it uses PublicMethod.showOffLineDialog instead of this class's own dialog.
     */
    private void oprateClearAll(String result) {
        JSONObject jobg;
        try {
            jobg = new JSONObject(result);
            if (jobg.getInt("status") == 200) {
                if (!list_My_Wrong_Zuo.toString().equals("[]")) {
                    list_My_Wrong_Zuo.clear();
                }
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
                getData();
            } else if (jobg.getInt("status") == 500) {
                Toast.makeText(this, jobg.getString("message"),
                        Toast.LENGTH_SHORT).show();
            } else if (jobg.getInt("status") == 8918) {
                PublicMethod.showOffLineDialog(MyWrongActivity.this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Colours the selected tab's label green and the other labels black, shows only the selected
     * tab's indicator view, and sets the empty-state text for that tab. A wrong_type outside 1 to
     * 3 leaves all of these unchanged.
     */
    private void setTextColor() {
        if (wrong_type == 1) {
            tv_Data_Default.setText("暂无最新错题");
            tv_New.setTextColor(ContextCompat.getColor(this, R.color.textgreen));
            tv_Falibility.setTextColor(ContextCompat.getColor(this,
                    R.color.textblack));
            tv_Charpter.setTextColor(ContextCompat.getColor(this,
                    R.color.textblack));
            view_New.setVisibility(View.VISIBLE);
            view_Fallbility.setVisibility(View.GONE);
            view_Charpter.setVisibility(View.GONE);
        } else if (wrong_type == 2) {
            tv_Data_Default.setText("暂无易错榜单");
            tv_New.setTextColor(ContextCompat.getColor(this,
                    R.color.textblack));
            tv_Falibility.setTextColor(ContextCompat.getColor(this,
                    R.color.textgreen));
            tv_Charpter.setTextColor(ContextCompat.getColor(this,
                    R.color.textblack));
            view_New.setVisibility(View.GONE);
            view_Fallbility.setVisibility(View.VISIBLE);
            view_Charpter.setVisibility(View.GONE);
        } else if (wrong_type == 3) {
            tv_Data_Default.setText("暂无章节错题");
            tv_New.setTextColor(ContextCompat.getColor(this,
                    R.color.textblack));
            tv_Falibility.setTextColor(ContextCompat.getColor(this,
                    R.color.textblack));
            tv_Charpter.setTextColor(ContextCompat.getColor(this,
                    R.color.textgreen));
            view_New.setVisibility(View.GONE);
            view_Fallbility.setVisibility(View.GONE);
            view_Charpter.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both click handlers start ZuoMyWrongActivity with request code 200, so the list reloads
        // after either returns, whatever the result code.
        if (requestCode == 200) {
            Utils.Log("移除返回", "+++" + requestCode, PublicFinals.LOG);
            // getData is called directly, so isRefresh stays false and setAdapter replaces the
            // rows, using the current page and wrong_type.
            getData();
        }
    }

}
