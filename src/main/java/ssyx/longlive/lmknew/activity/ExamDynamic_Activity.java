/*
 * Shows a paged list of discovery messages of one type, fetched from the server and opened in a
 * web view when tapped. onCreate reads the category ids from the "user_info" preferences and the
 * type and title from the launching intent, then getData starts the first load through
 * clearPageRoll. clearPageRoll and refreshList manage the page counter, getYaTiBangList sends the
 * GET request, and the reply passes through operationYatiBangListJSON and controlListViewData into
 * cachList, which setAdapter appends to list_Ya_Ti. Pulling from the top restarts at page 1; any
 * other pull asks for the next page of ten.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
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

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.Dynamic_Adapter;
import ssyx.longlive.course.models.Dynamic_Modle;
import ssyx.longlive.course.models.YaTi_List_Jsons;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 * 发现模块
 * module-ya_ti 压题模块
 */
public class ExamDynamic_Activity extends Activity {

    private ListView lvYaTi;
    private LinearLayout ll_Data_Default;
    private LinearLayout ll_yati_module_top;
    private BitmapUtils bitmapUtils;
    private Button btnBack;
    // 数据列表的集合
    public List<Dynamic_Modle> list_Ya_Ti = new ArrayList<>();
    /**
     * Holds only the rows of the most recent response; setAdapter copies them into list_Ya_Ti and
     * then empties this list.
     */
    private List<Dynamic_Modle> cachList = new ArrayList<Dynamic_Modle>();
    private ImageView btnXuanJuan;
    private ImageView btnBaogao;
    private ImageView btnDatika;
    private Button btnTitleRight;       //顶部右侧按钮
    //弹出视图
    private View sortPopView;
    private PopupWindow mPopWin;
    //发现 数据适配器
    private Dynamic_Adapter listAdapter;
    private TextView tvTitle;
    private Dialog dialog;
    private PullToRefreshListView pullList;
    private TextView tv_Data_Default;
    private ProgressDialog pd;
    private String total;
    /**
     * Message type from the launching intent, sent unchanged as the type query parameter.
     */
    private String type;
    /**
     * Title from the intent, used for the header, the empty-state text and the extras passed to
     * the web view.
     */
    private String name;
    private YaTi_List_Jsons gxb_list_json;
    private HttpUtils httpDown;
    /**
     * Read once in onCreate and only checked by getData; the request itself re-reads both category
     * ids from preferences.
     */
    private String cat_id;
    private String cat_id2;
    private String charpter_id;
    private CustomProgressDialog dialog_loading;
    private RelativeLayout btn_Title_Back;
    private Context mContext;
    private RelativeLayout rl_Title_Back;
	private SharePreferenceUtil spUtil;
    private int module_position;
    private int module_size;
    private int target;
    private BroadcastReceiver categoryChangeListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_ya_ti);
        spUtil = new SharePreferenceUtil(this, "user_info");
		// Category ids chosen elsewhere and stored under "user_info"; getData refuses to load when
		// both are empty.
		cat_id = this.spUtil.getData("cat_id");
		cat_id2 = this.spUtil.getData("cat_id2");

        // 获取主页传的参数
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        name = intent.getStringExtra("name");
        tvTitle = (TextView) findViewById(R.id.title_normal);
        tvTitle.setText(name);
        ll_Data_Default = (LinearLayout) findViewById(R.id.ll_data_default_bg);
        tv_Data_Default = (TextView) findViewById(R.id.tv_data_default);
        tv_Data_Default.setText("暂无" + name);
        //隐藏右侧按钮
        btnTitleRight = (Button) findViewById(R.id.btn_title_normal_right_add);
        btnTitleRight.setVisibility(View.GONE);

        rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
        rl_Title_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExamDynamic_Activity.this.finish();
            }
        });
        ll_yati_module_top = (LinearLayout) findViewById(R.id.ll_yati_module);

        pullList = (PullToRefreshListView) findViewById(R.id.listview_ya_ti);
        pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a connection neither branch runs, so the page counter stays unchanged
                // and only a toast is shown.
                if (NetworkState.isNetworkConnected(ExamDynamic_Activity.this)) {
                    if (pullList.hasPullFromTop()) {
                        // The pull header is closed before the list is reset, because
                        // clearPageRoll starts a new request with its own loading dialog.
                        pullList.onRefreshComplete();
                        clearPageRoll();
                    } else {
                        // Any pull that is not from the top loads the next page, which setAdapter
                        // appends to the rows already shown.
                        refreshList();
                    }
                } else {
                    Utils.Toast("获取列表失败：没有连接互联网，请连接WIFI或打开数据连接", ExamDynamic_Activity.this);
                }
            }
        });

        lvYaTi = pullList.getRefreshableView();
        lvYaTi.setDividerHeight(2);
        // The first load depends on getData, so no list appears if the device is offline when the
        // screen opens.
        getData();
    }


    /**
     * Registers a receiver that closes this screen when a "finish_main_activity" broadcast
     * arrives.
     */
    private void acceptQuitBroadcast() {
        //IntentFilter是意图过滤器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finish_main_activity");
        BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaaa压题榜", "执行了吗");
                // The runnable is run directly, so finish happens on the thread that delivers
                // onReceive.
                Runnable nextPage = new Runnable() {
                    public void run() {
                        ExamDynamic_Activity.this.finish();
                    }
                };
                nextPage.run();


            }
        };
        //注册
        registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page time covers only the periods when
        // this screen is in the foreground.
        MobclickAgent.onPageStart("压题Fragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("压题Fragment");
    }

    private void getData() {
        if (NetworkState.isNetworkConnected(this)) {
            // Only when both ids are empty is the user told to pick a profession; if either is
            // set, the list is reset and page 1 is requested.
            if (cat_id.equals("") && cat_id2.equals("")) {
				Toast.makeText(this, "您没有选择职业，暂时无法做题。",
                        Toast.LENGTH_SHORT).show();
            } else {
                clearPageRoll();
            }
        }
    }

    /**
     * Page number of the last requested page; clearPageRoll sets it to 0 and refreshList raises it
     * to 1 before the first request.
     */
    int page = 1;
    /**
     * Set to true by refreshList before every request and back to false after a successful reply
     * has been handled.
     */
    private boolean isRefresh = false;

    /**
     * Builds the list URL from the stored token, category ids, type and current page, then fetches
     * it asynchronously while a loading dialog is shown.
     */
    private void getYaTiBangList() {
        dialog_loading = new CustomProgressDialog(ExamDynamic_Activity.this, "正在加载中", R.drawable.loading);
        dialog_loading.show();
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "find/getMsgListByType");
        url.append("?token=");
        url.append(spUtil.getData("user_token"));
        // The preference values are appended as they are, without URL encoding.
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&type=" + type);
        url.append("&page=" + page);
        // Ten items are requested per page, so page 3 covers items 21 to 30.
        url.append("&pagenum=10");
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&release=" + PublicFinals.release);
        url.append("&device=" + PublicFinals.device);
        Utils.Log("发现活动的url", url.toString() + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(),
                new RequestCallBack<String>() {
                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        Utils.Log("onLoading", total + "_", PublicFinals.LOG);
                    }

                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dialog_loading.dismiss();
                        String str = responseInfo.result;
                        // Parsing runs before isRefresh is reset, so setAdapter still sees the
                        // flag as true for this reply.
                        operationYatiBangListJSON(str);
                        isRefresh = false;
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog_loading.dismiss();
                        // The page number is undone so the next pull asks for the same page again;
                        // for example, a failed page 2 leaves page at 1, and the next pull
                        // requests page 2 again.
                        page--;
                        Toast.makeText(ExamDynamic_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
                    }

                });

    }

    /**
     * 解析服务器返回的数据
     *
     * @param result
     */
    protected void operationYatiBangListJSON(String result) {
        /*
         * 用 Gson 解析 json 数据
		 */
        Utils.Log_i(PublicFinals.LOG, "发现活动数据", "+++" + result);
        GsonBuilder builder = new GsonBuilder();

        // With this setting only fields marked @Expose in YaTi_List_Jsons are filled; the list
        // items are parsed later with the plain Gson.
        builder.excludeFieldsWithoutExposeAnnotation();

        Gson gson = builder.create();
        Gson gsong = new Gson();
        try {
            // Building a JSONObject first means text that is not valid JSON raises JSONException
            // here, so Gson parsing and the status checks are skipped.
            JSONObject jsonobj = new JSONObject(result);
            gxb_list_json = gson.fromJson(
                    result, new TypeToken<YaTi_List_Jsons>() {
                    }.getType());

            // 当没有数据的时候,展示默认背景
            if (gxb_list_json.getStatus() == 500) {
                // Status 500 means no data; this visibility can be changed again by setDefaultBG
                // below.
                ll_Data_Default.setVisibility(View.VISIBLE);
            }
            //如果异地登陆了，服务器会返回特定的表示
            else if (gxb_list_json.getStatus() == 8918) {
                // Status 8918 signals that the account logged in elsewhere, and a shared offline
                // dialog is shown instead of any list update.
                PublicMethod.showOffLineDialog(ExamDynamic_Activity.this);
            } else if (gxb_list_json.getData() != null) {
                total = gxb_list_json.getData().getTotal();
                //对数据的控制
                controlListViewData(gson, gsong, result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after every parsed or failed reply and sets the empty background from list_Ya_Ti
        // alone, so a status 500 with rows already shown ends with the background hidden.
        setDefaultBG();
    }

    /**
     * 设置数据为空是的默认背景
     */
    private void setDefaultBG() {
        Log.i("默认背景", "+++" + list_Ya_Ti);
        // For an ArrayList the text "[]" means no elements, so this check acts as an emptiness
        // test.
        if (list_Ya_Ti == null || list_Ya_Ti.toString().equals("[]")) {
            ll_Data_Default.setVisibility(View.VISIBLE);
        } else {
            ll_Data_Default.setVisibility(View.GONE);
        }
    }

    /**
     * 对数据的控制逻辑，展示 压题榜功能所需要的数据列表
     *
     * @param gson   Gson 解析gson json 数据
     * @param gsong  解析列表数据用的 Gson
     * @param result 服务器返回的数据
     */
    private void controlListViewData(Gson gson, Gson gsong, String result) {
        try {
            JSONObject jsonObj = new JSONObject(result);
            // getJSONObject throws if "data" is missing or not an object, and that case is caught
            // below without touching the list.
            JSONObject json_data = jsonObj.getJSONObject("data");
            Utils.Log_i(PublicFinals.LOG, "listyyyyyyy", json_data.getString("list"));
            // The list is parsed from the raw "list" text into a new list that replaces cachList.
            cachList = gsong.fromJson(
                    json_data.getString("list"), new TypeToken<List<Dynamic_Modle>>() {
                    }.getType());
            // 分页处理逻辑
            setAdapter();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void setAdapter() {
        // 非加载更多时先清空已有数据
        if (!isRefresh && list_Ya_Ti != null && !list_Ya_Ti.isEmpty()) {
            // Since isRefresh is true whenever a request is in progress, emptying before a fresh
            // load happens in clearPageRoll instead.
            list_Ya_Ti.clear();

        }
        // An empty page leaves the current adapter and rows untouched.
        if (!isCacheListEmpty()) {
            list_Ya_Ti.addAll(cachList);
            Utils.Log_i(PublicFinals.LOG, "size~~~压题榜", "" + list_Ya_Ti.size());
            // addAll has already copied the elements, so clearing the cache does not remove rows
            // from list_Ya_Ti.
            cachList.clear();
            // A new adapter is built on the shared list after each non-empty page rather than
            // updating the existing one.
            listAdapter = new Dynamic_Adapter(ExamDynamic_Activity.this, list_Ya_Ti);
            listAdapter.notifyDataSetChanged();
            lvYaTi.setAdapter(listAdapter);
        }
        // The click listener is set again after every reply; each call replaces the earlier one.
        setListener();
    }

    /**
     * 原始值判断是否为空
     *
     * @return
     */
    private boolean isCacheListEmpty() {
        if (cachList == null || cachList.isEmpty()) {
            return true;
        }
        return false;
    }


    private void setListener() {
        // 点击列表项跳转到显示网页的Activity
        lvYaTi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Opens the tapped item's url in WebViewActiveActivity, passing the row id and
                    // the screen name with it.
                    Intent intent = new Intent();
                    intent.setClass(ExamDynamic_Activity.this, WebViewActiveActivity.class);
                    // The position is used directly as an index into list_Ya_Ti.
                    intent.putExtra("url", list_Ya_Ti.get(position).getUrl());
                    intent.putExtra("id", id);
                    intent.putExtra("name", name);
                    intent.putExtra("title", list_Ya_Ti.get(position).getTitle());
                    ExamDynamic_Activity.this.startActivity(intent);
            }
        });
    }


    private void showLastItemInList() {
        try {
            // Any exception from setSelection is printed and ignored.
            lvYaTi.setSelection(lvYaTi.getBottom());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 清空翻页状态
    protected void clearPageRoll() {
        if (!isCacheListEmpty()) {
            // The cached page and the visible rows are both emptied so the reload starts from
            // nothing.
            cachList.clear();
        }
        if (list_Ya_Ti != null) {
            list_Ya_Ti.clear();
            // Notifying the adapter makes the cleared rows disappear at once instead of staying
            // until the reply arrives.
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }
        // Set to 0 because refreshList increments before sending, so the request goes out for page
        // 1.
        page = 0;
        refreshList();
    }

    protected void refreshList() {
        try {
            // The flag is set before the request so setAdapter keeps the existing rows when this
            // page arrives.
            isRefresh = true;
            page++;
            // The pull header is closed at once; progress is shown by the loading dialog instead.
            pullList.onRefreshComplete();
            // Any exception from starting the request is caught and discarded, leaving page
            // already incremented.
            getYaTiBangList();
        } catch (Exception e) {
        }

    }

    private int next_question = 0;

}
