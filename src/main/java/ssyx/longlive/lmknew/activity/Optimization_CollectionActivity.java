/*
 * Shows the user's collected items in two tabs, test questions (tab 1) and short-hand key points
 * (tab 2). A swipe on a row sends a collect request for that row to the server and drops it from
 * the list. onCreate reads the title from the Intent, registers a "buy_juan" receiver, binds views
 * and calls getData. getData picks an endpoint by tab and hands the JSON reply to
 * operationReplyJson, which parses rows into cachList; setAdapter then moves them into the static
 * list_Collection that the adapter shows. Tapping a row opens a detail screen with a request code,
 * and onActivityResult reloads the same tab.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.Optimization_CollectionAdapter;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.swipemenulistview.SwipeMenu;
import ssyx.longlive.swipemenulistview.SwipeMenuCreator;
import ssyx.longlive.swipemenulistview.SwipeMenuItem;
import ssyx.longlive.swipemenulistview.SwipeMenuListView;

/**
 * Acts as the click listener for the two tab headers; onClick tells them apart by view id.
 */
public class Optimization_CollectionActivity extends Activity implements View.OnClickListener {
    /**
     * Public and static, so it outlives any one instance. Each load clears it and refills it from
     * cachList. Every adapter built here wraps this same list, so changes to it show once
     * notifyDataSetChanged runs.
     */
    public static List<YaTi_List> list_Collection = new ArrayList();
    /**
     * 判断是刷新调用还是加载更多调用
     */
    private boolean isRefresh = false;
    /**
     * Holds the rows parsed from the latest reply until setAdapter copies them into
     * list_Collection and empties it again.
     */
    private List<YaTi_List> cachList;
    private CustomProgressDialog dialog_loading;
    private LinearLayout ll_Data_Default_BG;
    private LinearLayout ll_NetWork_Error;
    private LinearLayout ll_TiShi;
    private LinearLayout ll_Top;
    private Optimization_CollectionAdapter list_CollectionAdapter;
    private ProgressDialog pd;
    private RelativeLayout rl_Title_Back;
    private SwipeMenuListView smlv_Collection;
    private SharePreferenceUtil spUtil;
    private String tip_b;
    private String tip_c;
    private TextView tv_Collection_ShortHand;
    private TextView tv_Collection_Ti;
    private TextView tv_Data_Default;
    private TextView tv_Title;
    private String type;
    private View view_ShortHand;
    private View view_Ti;
    /**
     * 记录是哪个收藏列表
     */
    private int whitch_collection;
    /**
     * 最后一次点击的位置
     */
    private int selection_position;
    private LinearLayout ll_Collection_Top;
    private LinearLayout ll_Collection_Ti;
    private LinearLayout ll_Collection_ShortHand;

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver mReceiver_BuyJuan;
    private String title_name;
    /**
     * total and page come from the reply's data object as strings and are passed on to the
     * question detail screen.
     */
    private String total;
    private String page;

    /**
     * The screen starts on tab 1 and scrolls to the first row.
     */
    public Optimization_CollectionActivity() {
        this.cachList = new ArrayList();
        this.whitch_collection = 1;
        this.selection_position = 0;
    }

    /**
     * Order matters here: spUtil must exist before getData reads the token from it, and initView
     * must bind the views before the request callbacks show or hide them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optimization_collection);
        this.spUtil = new SharePreferenceUtil(this, "user_info");
        accept_BuyJuan_Broadcast();
        Intent intent = getIntent();
        this.title_name = intent.getStringExtra("title_name");
        this.type = intent.getStringExtra("type");
        this.tip_b = intent.getStringExtra("tip_b");
        this.tip_c = intent.getStringExtra("tip_c");
        initView();
        getData();
        setMenuCreator();
        setSwipeList();
    }

    private void accept_BuyJuan_Broadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("buy_juan");
        // When a "buy_juan" broadcast arrives, spUtil is rebuilt to read fresh "user_info" values,
        // then the current tab is reloaded.
        this.mReceiver_BuyJuan = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaayyyyy", "收藏题购买提示");
                Runnable updateUiRunable = new Runnable() {
                    public void run() {
                        Optimization_CollectionActivity.this.spUtil = new SharePreferenceUtil(Optimization_CollectionActivity.this, "user_info");
                        Optimization_CollectionActivity.this.getData();
                        Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执行了吗");
                    }
                };
                // run() is called directly rather than posted, so the reload happens synchronously
                // inside onReceive.
                updateUiRunable.run();
            }
        };
        registerReceiver(this.mReceiver_BuyJuan, intentFilter);
    }

    protected void onDestroy() {
        super.onDestroy();
        if (this.mReceiver_BuyJuan != null) {
            unregisterReceiver(this.mReceiver_BuyJuan);
        }
    }

    /**
     * Binds the views, makes the back area finish the activity, and registers this activity as the
     * click listener for both tab headers.
     */
    private void initView() {
        this.tv_Title = (TextView) findViewById(R.id.title_normal);
        this.tv_Title.setText(this.title_name);
        this.rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
        this.rl_Title_Back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Optimization_CollectionActivity.this.finish();
            }
        });
        this.ll_Collection_Ti = (LinearLayout) findViewById(R.id.ll_collection_test);
        this.ll_Collection_Ti.setOnClickListener(this);
        this.ll_Collection_ShortHand = (LinearLayout) findViewById(R.id.ll_collection_shorthand);
        this.ll_Collection_ShortHand.setOnClickListener(this);
        this.ll_Data_Default_BG = (LinearLayout) findViewById(R.id.ll_data_default_bg);
        this.ll_NetWork_Error = (LinearLayout) findViewById(R.id.ll_data_network_error);
        this.tv_Data_Default = (TextView) findViewById(R.id.tv_data_default);
        this.ll_Top = (LinearLayout) findViewById(R.id.ll_collection_top);
        this.ll_TiShi = (LinearLayout) findViewById(R.id.ll_yati_module);
        this.tv_Collection_Ti = (TextView) findViewById(R.id.tv_collection_ti);
        this.tv_Collection_ShortHand = (TextView) findViewById(R.id.tv_collection_shorthand);
        this.view_Ti = findViewById(R.id.view_collection_ti);
        this.view_ShortHand = findViewById(R.id.view_collection_shorthand);
        this.smlv_Collection = (SwipeMenuListView) findViewById(R.id.smlv_collection);
        initViewData();
    }

    /**
     * Marks the selected tab green in both its text and its underline, and sets the other tab to
     * black text with a gray underline. It also sets the empty-state text to match, "no collected
     * questions" or "no collected key points".
     */
    private void initViewData() {
        if (this.whitch_collection == 1) {
            this.tv_Collection_Ti.setTextColor(ContextCompat.getColor(this, R.color.textgreen));
            this.view_Ti.setBackgroundColor(ContextCompat.getColor(this, R.color.textgreen));
            this.tv_Collection_ShortHand.setTextColor(ContextCompat.getColor(this, R.color.textblack));
            this.view_ShortHand.setBackgroundColor(ContextCompat.getColor(this, R.color.f6f6f6));
            this.tv_Data_Default.setText("暂无收藏试题");
        } else if (this.whitch_collection == 2) {
            this.tv_Collection_ShortHand.setTextColor(ContextCompat.getColor(this, R.color.textgreen));
            this.view_ShortHand.setBackgroundColor(ContextCompat.getColor(this, R.color.textgreen));
            this.tv_Collection_Ti.setTextColor(ContextCompat.getColor(this, R.color.textblack));
            this.view_Ti.setBackgroundColor(ContextCompat.getColor(this, R.color.f6f6f6));
            this.tv_Data_Default.setText("暂无收藏考点");
        }
    }

    /**
     * Each call creates and shows a new loading dialog. The tab picks the endpoint, and the token,
     * both category ids and the version come from the "user_info" preferences. A page size of
     * 10000 is requested in a single call, and this screen does no paging of its own.
     */
    private void getData() {
        this.dialog_loading = new CustomProgressDialog(this, "正在加载中", R.drawable.loading);
        PublicMethod.showProgress(this.dialog_loading);
        StringBuffer url = new StringBuffer();
        if (this.whitch_collection == 1) {
            url.append(PublicFinals.WEB_IP+"collect/getCollectionTiList");
        } else if (this.whitch_collection == 2) {
            url.append(PublicFinals.WEB_IP+"collect/getSujiCollectionTiList");
        }
        url.append("?token=").append(this.spUtil.getData("user_token"));
        url.append("&cat_id=" + this.spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + this.spUtil.getData("cat_id2"));
        url.append("&pagenum=" + "10000");
        url.append("&ver=" + this.spUtil.getData("version"));
        url.append("&release=" + PublicFinals.release);
        url.append("&device=" + PublicFinals.device);
        Utils.Log("收藏模块的url", url.toString() + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
            public void onStart() {
            }

            public void onLoading(long total, long current, boolean isUploading) {
                Utils.Log("onLoading", total + "_", PublicFinals.LOG);
            }

            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str = responseInfo.result;
                // The reply may hold the two characters backslash and n; these become real
                // newlines before the JSON is parsed, so "a\nb" as typed text becomes two lines.
                if (str.contains("\\n")) {
                    str = str.replace("\\n", "\n");
                }
                Optimization_CollectionActivity.this.operationReplyJson(str);
                // isRefresh is only ever given false, so setAdapter always clears the old rows
                // before adding new ones.
                Optimization_CollectionActivity.this.isRefresh = false;
            }

            public void onFailure(HttpException error, String msg) {
                // For an ArrayList, toString() equal to "[]" means the list is empty. On failure
                // the rows are dropped and only the network-error panel stays visible.
                if (!Optimization_CollectionActivity.list_Collection.toString().equals("[]")) {
                    Optimization_CollectionActivity.list_Collection.clear();
                }
                Optimization_CollectionActivity.this.ll_NetWork_Error.setVisibility(View.VISIBLE);
                Optimization_CollectionActivity.this.ll_Data_Default_BG.setVisibility(View.GONE);
                Optimization_CollectionActivity.this.smlv_Collection.setVisibility(View.GONE);
                PublicMethod.hideProgress(Optimization_CollectionActivity.this.dialog_loading);
            }
        });
    }

    /**
     * Reads "status" first. A status of 500 shows the empty state with no list. A status of 8918
     * shows PublicMethod's offline dialog and leaves the rows and panels as they were. Any other
     * status reads data.total, data.page and data.list, then binds the rows. setDataDefault runs
     * afterwards in every case, even after a JSONException.
     */
    protected void operationReplyJson(String result) {
        Utils.Log_i(PublicFinals.LOG, "鸭题鸭课程中心收藏数据", "+++" + result);
        Gson gson = new Gson();
        try {
            JSONObject jobg = new JSONObject(result);
            // getInt throws if "status" is missing; the catch below then only hides the dialog.
            if (jobg.getInt("status") == 500) {
                PublicMethod.hideProgress(this.dialog_loading);
                if (!list_Collection.toString().equals("[]")) {
                    list_Collection.clear();
                }
                this.ll_NetWork_Error.setVisibility(View.GONE);
                this.ll_Data_Default_BG.setVisibility(View.VISIBLE);
                this.smlv_Collection.setVisibility(View.GONE);
            } else if (jobg.getInt("status") == 8918) {
                PublicMethod.hideProgress(this.dialog_loading);
                PublicMethod.showOffLineDialog(this);
            } else {
                PublicMethod.hideProgress(this.dialog_loading);
                JSONObject data = jobg.getJSONObject("data");
                this.ll_NetWork_Error.setVisibility(View.GONE);
                this.ll_Data_Default_BG.setVisibility(View.GONE);
                this.smlv_Collection.setVisibility(View.VISIBLE);
                this.total = data.getString("total");
                this.page = data.getString("page");
                // The anonymous TypeToken subclass keeps the generic type List<YaTi_List>, so Gson
                // builds YaTi_List elements rather than plain maps.
                this.cachList = (List) gson.fromJson(data.getString("list"), new TypeToken<List<YaTi_List>>() {
                }.getType());
                // setAdapter never reads its argument, so -1 has no effect.
                setAdapter(-1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            PublicMethod.hideProgress(this.dialog_loading);
        }
        // If data.list is an empty array, setAdapter clears the old rows and adds none, so the
        // list ends up empty and the empty-state panel shows.
        setDataDefault();
    }

    /**
     * Shows the empty-state panel when the shared list is null or empty, and hides it otherwise.
     */
    private void setDataDefault() {
        if (list_Collection == null) {
            this.ll_Data_Default_BG.setVisibility(View.VISIBLE);
        } else if (list_Collection.toString().equals("[]")) {
            this.ll_Data_Default_BG.setVisibility(View.VISIBLE);
        } else {
            this.ll_Data_Default_BG.setVisibility(View.GONE);
        }
    }

    /**
     * First empties the shared list and tells the current adapter, so it stops reporting the old
     * count. Only if new rows are cached does it copy them in, build a fresh adapter for the
     * current tab, and scroll back to the last tapped row.
     */
    private void setAdapter(int position) {
        if (!(this.isRefresh || list_Collection == null || list_Collection.isEmpty())) {
            list_Collection.clear();
            if (this.list_CollectionAdapter != null) {
                this.list_CollectionAdapter.notifyDataSetChanged();
            }
        }
        if (!isCacheListEmpty()) {
            list_Collection.addAll(this.cachList);
            Utils.Log_i(PublicFinals.LOG, "size~~~押题榜", "" + list_Collection.size());
            // addAll has already copied the element references, so clearing the cache leaves
            // list_Collection as it is.
            this.cachList.clear();
            this.list_CollectionAdapter = new Optimization_CollectionAdapter(this, list_Collection, this.whitch_collection);
            this.list_CollectionAdapter.notifyDataSetChanged();
            this.smlv_Collection.setAdapter(this.list_CollectionAdapter);
            // selection_position is set on each row tap, so a reload after returning from a detail
            // screen keeps the user near that row.
            this.smlv_Collection.setSelection(this.selection_position);
        }
    }

    private boolean isCacheListEmpty() {
        return this.cachList == null || this.cachList.isEmpty();
    }

    /**
     * Every row gets a single swipe action, 90 dp wide, with a red background and a delete icon;
     * it arrives as index 0 in onMenuItemClick.
     */
    private void setMenuCreator() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(Optimization_CollectionActivity.this);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                deleteItem.setWidth(Optimization_CollectionActivity.this.dp2px(90));
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        this.smlv_Collection.setMenuCreator(creator);
    }

    private void setSwipeList() {
        this.smlv_Collection.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            // Index 0 is the delete action. collectQuestion builds its URL from
            // list_Collection.get(position) synchronously, so it must run before remove(position).
            // Otherwise the ids of the next row would be sent.
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        if (NetworkState.isNetworkConnected(Optimization_CollectionActivity.this)) {
                            Optimization_CollectionActivity.this.collectQuestion(position);
                        } else {
                            Toast.makeText(Optimization_CollectionActivity.this, "", Toast.LENGTH_SHORT).show();
                        }
                        // The row is removed locally whether or not a request was sent and
                        // whatever the server replies.
                        Optimization_CollectionActivity.list_Collection.remove(position);
                        Optimization_CollectionActivity.this.list_CollectionAdapter.notifyDataSetChanged();
                        Optimization_CollectionActivity.this.smlv_Collection.setAdapter(Optimization_CollectionActivity.this.list_CollectionAdapter);
                        break;
                }
                return false;
            }
        });
        this.smlv_Collection.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            public void onSwipeStart(int position) {
            }

            public void onSwipeEnd(int position) {
            }
        });
        // Shows the position as a toast and returns false, so the long press is not reported as
        // consumed.
        this.smlv_Collection.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(Optimization_CollectionActivity.this.getApplicationContext(), position + " long click", Toast.LENGTH_SHORT).show();
                return false;
            }
        });
        this.smlv_Collection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saved so that setAdapter can scroll back here after the reload that follows the
                // detail screen.
                Optimization_CollectionActivity.this.selection_position = position;
                // Tab 1 opens ZuoCollection_Activity with request code 22, and tab 2 opens
                // ShortHand_Info_Activity with code 100. onActivityResult uses these codes to pick
                // the tab to reload.
                if (Optimization_CollectionActivity.this.whitch_collection == 1) {
                    Intent intent = new Intent();
                    intent.setClass(Optimization_CollectionActivity.this, ZuoCollection_Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    bundle.putInt("size", Optimization_CollectionActivity.list_Collection.size());
                    bundle.putString("witchTitle", Optimization_CollectionActivity.this.title_name);
                    // page + "" turns null into the text "null", but rows only exist after a
                    // successful load has set page.
                    bundle.putString("page", page+"");
                    bundle.putString("total", Optimization_CollectionActivity.this.total);
                    intent.putExtra("bundle", bundle);
                    Optimization_CollectionActivity.this.startActivityForResult(intent, 22);
                } else if (Optimization_CollectionActivity.this.whitch_collection == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("tid", Optimization_CollectionActivity.list_Collection.get(position).getTid());
                    intent.putExtra("module_id", Optimization_CollectionActivity.list_Collection.get(position).getModule_id());
                    intent.putExtra("charpter_name", Optimization_CollectionActivity.this.title_name);
                    intent.putExtra("position", position);
                    intent.putExtra("size", Optimization_CollectionActivity.list_Collection.size());
                    intent.putExtra("where_from", "collection");
                    intent.setClass(Optimization_CollectionActivity.this, ShortHand_Info_Activity.class);
                    Optimization_CollectionActivity.this.startActivityForResult(intent, 100);
                }
            }
        });
    }

    /**
     * Sends the row's juan_id, tid and module_id with the shared token, category and version
     * parameters, plus collect_status fixed at 1. The reply goes to operationSelectModuleJSON.
     */
    private void collectQuestion(int position) {
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP+"collect/collection");
        url.append("?token=").append(this.spUtil.getData("user_token"));
        url.append("&cat_id=" + this.spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + this.spUtil.getData("cat_id2"));
        url.append("&juan_id=" + list_Collection.get(position).getJuan_id());
        url.append("&tid=" + list_Collection.get(position).getTid());
        url.append("&module_id=" + list_Collection.get(position).getModule_id());
        url.append("&collect_status=" + 1);
        url.append("&device=" + PublicFinals.device);
        url.append("&ver=" + this.spUtil.getData("version"));
        url.append("&release=" + PublicFinals.release);
        Utils.Log("听课模块的url", url.toString() + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
            public void onStart() {
            }

            public void onLoading(long total, long current, boolean isUploading) {
                Utils.Log("onLoading", total + "_", PublicFinals.LOG);
            }

            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str = responseInfo.result;
                Utils.Log_i(PublicFinals.LOG, "我的收藏数据", "+++" + str);
                Optimization_CollectionActivity.this.operationSelectModuleJSON(str);
            }

            public void onFailure(HttpException error, String msg) {
                if (Optimization_CollectionActivity.this.pd != null) {
                    Optimization_CollectionActivity.this.pd.dismiss();
                }
            }
        });
    }

    /**
     * A status of 200 shows the server's message as a toast. A status of 8918 shows the offline
     * dialog. A status of 500 or any other value changes nothing, and bad JSON is only logged.
     */
    private void operationSelectModuleJSON(String result) {
        Utils.Log_i(PublicFinals.LOG, "点击收藏按钮", "+++" + result);
        try {
            JSONObject jobg = new JSONObject(result);
            if (jobg.getInt("status") == 200) {
                Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (jobg.getInt("status") == 500) {
            } else {
                if (jobg.getInt("status") == 8918) {
                    PublicMethod.showOffLineDialog(this);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends id and notice_type with the token and version parameters to user/replayReplay; the
     * reply is only logged.
     */
    protected void replayReplay(String notice_id, String notice_type) {
        HttpUtils http = new HttpUtils();
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP+"user/replayReplay");
        url.append("?token=").append(this.spUtil.getData("user_token"));
        url.append("&id=").append(notice_id);
        url.append("&notice_type=").append(notice_type);
        url.append("&ver=" + this.spUtil.getData("version"));
        url.append("&release=" + PublicFinals.release);
        url.append("&device=" + PublicFinals.device);
        Utils.Log("押题卷遮罩", url.toString() + "_", PublicFinals.LOG);
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
            public void onLoading(long total, long current, boolean isUploading) {
            }

            public void onSuccess(ResponseInfo<String> responseInfo) {
                Utils.Log("建议反馈反馈信息", responseInfo.result + "_", PublicFinals.LOG);
                String result = responseInfo.result;
            }

            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    /**
     * Same parameters as replayReplay but sent to user/delmsg; the server's message is shown as a
     * toast when the status is 200 or 500.
     */
    protected void deleteReplay(String notice_id, String notice_type) {
        HttpUtils http = new HttpUtils();
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP+"user/delmsg");
        url.append("?token=").append(this.spUtil.getData("user_token"));
        url.append("&id=").append(notice_id);
        url.append("&notice_type=").append(notice_type);
        url.append("&ver=" + this.spUtil.getData("version"));
        url.append("&release=" + PublicFinals.release);
        url.append("&device=" + PublicFinals.device);
        Utils.Log("押题卷遮罩", url.toString() + "_", PublicFinals.LOG);
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
            public void onLoading(long total, long current, boolean isUploading) {
            }

            public void onSuccess(ResponseInfo<String> responseInfo) {
                Utils.Log("建议反馈反馈信息", responseInfo.result + "_", PublicFinals.LOG);
                String result = responseInfo.result;
                try {
                    JSONObject jobg = new JSONObject(result);
                    if (jobg.getInt("status") == 200) {
                        Toast.makeText(Optimization_CollectionActivity.this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
                    } else if (jobg.getInt("status") == 500) {
                        Toast.makeText(Optimization_CollectionActivity.this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    private int dp2px(int dp) {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the value is scaled by screen density. For
        // example, 90 dp at density 2.0 gives 180 px, and the cast drops any fraction.
        return (int) TypedValue.applyDimension(1, dp, getResources().getDisplayMetrics());
    }

    /**
     * Runs whatever resultCode is returned. Code 22 forces tab 1 and code 100 forces tab 2. When
     * offline, it rebinds an adapter over the existing rows, shows a toast and does not fetch.
     * When online, it clears the rows, binds an empty adapter and reloads. initViewData is not
     * needed, because each code comes only from a detail screen opened on that same tab.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 22:
                this.whitch_collection = 1;
                if (!NetworkState.isNetworkConnected(this)) {
                    if (list_Collection != null) {
                        this.list_CollectionAdapter = new Optimization_CollectionAdapter(this, list_Collection, this.whitch_collection);
                        this.list_CollectionAdapter.notifyDataSetChanged();
                        this.smlv_Collection.setAdapter(this.list_CollectionAdapter);
                    }
                    Toast.makeText(this, "无网络，请检查网络设置", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (list_Collection != null) {
                    list_Collection.clear();
                    this.list_CollectionAdapter = new Optimization_CollectionAdapter(this, list_Collection, this.whitch_collection);
                    this.list_CollectionAdapter.notifyDataSetChanged();
                    this.smlv_Collection.setAdapter(this.list_CollectionAdapter);
                }
                getData();
                return;
            case 100:
                this.whitch_collection = 2;
                if (!NetworkState.isNetworkConnected(this)) {
                    if (list_Collection != null) {
                        this.list_CollectionAdapter = new Optimization_CollectionAdapter(this, list_Collection, this.whitch_collection);
                        this.list_CollectionAdapter.notifyDataSetChanged();
                        this.smlv_Collection.setAdapter(this.list_CollectionAdapter);
                    }
                    Toast.makeText(this, "无网络，请检查网络设置", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (list_Collection != null) {
                    list_Collection.clear();
                    this.list_CollectionAdapter = new Optimization_CollectionAdapter(this, list_Collection, this.whitch_collection);
                    this.list_CollectionAdapter.notifyDataSetChanged();
                    this.smlv_Collection.setAdapter(this.list_CollectionAdapter);
                }
                getData();
                return;
            default:
                return;
        }
    }

    /**
     * Switches the tab and clears the old rows right away, so the previous tab's items never show
     * under the new header. Then it restyles the headers and fetches. Tapping the tab already
     * selected also reloads it.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_collection_test:
                this.whitch_collection = 1;
                if (list_Collection != null) {
                    list_Collection.clear();
                    this.list_CollectionAdapter = new Optimization_CollectionAdapter(this, list_Collection, this.whitch_collection);
                    this.list_CollectionAdapter.notifyDataSetChanged();
                    this.smlv_Collection.setAdapter(this.list_CollectionAdapter);
                }
                initViewData();
                getData();
                return;
            case R.id.ll_collection_shorthand:
                this.whitch_collection = 2;
                if (list_Collection != null) {
                    list_Collection.clear();
                    this.list_CollectionAdapter = new Optimization_CollectionAdapter(this, list_Collection, this.whitch_collection);
                    this.list_CollectionAdapter.notifyDataSetChanged();
                    this.smlv_Collection.setAdapter(this.list_CollectionAdapter);
                }
                initViewData();
                getData();
                return;
            default:
                return;
        }
    }
}
