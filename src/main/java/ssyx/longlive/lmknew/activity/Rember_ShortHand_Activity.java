/*
 * Shows a study module's chapter list, optionally grouped by textbook, and opens a chapter detail
 * screen or, when the module is not purchased, a purchase dialog. onCreate reads the category ids
 * from the "user_info" preferences and the title, tip texts and module id from the starting
 * intent. It then registers a purchase receiver, requests the purchase status and builds the
 * views, which starts the textbook request. The textbook response sets book_id and book_list_type
 * from book_position and then starts the chapter request, whose data.list_type picks either the
 * expandable book/chapter list or the pull-to-refresh flat list. pay_status is filled in
 * asynchronously and refreshed on each "buy_juan" broadcast, and click handlers read it at click
 * time; the arrows and pull-to-refresh re-run the chapter request.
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
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.stay.pull.lib.PullToRefreshBase;
import com.stay.pull.lib.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.Rember_ShortHand_Adapter;
import ssyx.longlive.course.adapter.Rember_ShortHand_Book_Adapter;
import ssyx.longlive.course.models.Rember_ShortHand_Book_Modle;
import ssyx.longlive.course.models.Rember_ShortHand_List;
import ssyx.longlive.course.models.SelectModule;
import ssyx.longlive.course.models.ShortHand_Book_Modle;
import ssyx.longlive.course.util.Modify_Coupon_Dialog;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

public class Rember_ShortHand_Activity extends Activity implements View.OnClickListener {

    /**
     * Backing list of the flat chapter list. It is static, so it is shared by every instance of
     * this activity and outlives each one; setAdapter and clearPageRoll empty and refill it, and
     * item clicks index into it by position.
     */
    public static List<Rember_ShortHand_List> list_Ya_Ti_Moudle = new ArrayList<Rember_ShortHand_List>();
    /**
     * Counts refreshes: clearPageRoll sets it to 0 and refreshList adds 1, so it is 1 after each
     * pull-to-refresh.
     */
    private int page = 1;
    private PullToRefreshListView pullList;
    private ListView listYaTi;
    private String title_Name;
    private String type;
    private String tip_b;
    private String video_id;
    private String tip_c;
    private RelativeLayout rl_Title_Back;
    private TextView tvTitle;
    private SharePreferenceUtil spUtil;
    private String cat_id;
    private String cat_id2;
    private ArrayList<Rember_ShortHand_Book_Modle> juanList = new ArrayList<Rember_ShortHand_Book_Modle>();
    ;
    private ArrayList<Rember_ShortHand_List> juanList_child = new ArrayList<Rember_ShortHand_List>();
    ;
    /**
     * Child lists of the expandable view, one per group, filled in haveBook_Id and read by the
     * child click handler as juanListTime.get(group).get(child).
     */
    private ArrayList<ArrayList<Rember_ShortHand_List>> juanListTime = new ArrayList<ArrayList<Rember_ShortHand_List>>();
    private ExpandableListView eplv_mokuai;
    private Rember_ShortHand_Book_Adapter adapter;
    private ProgressDialog pd;
    private BroadcastReceiver mReceiver_BuyJuan;
    private String charpter_id;
    private String totalModule;
    /**
     * Purchase flag from the pay-status response; until that response arrives it stays 0, so an
     * early click is handled as not purchased and shows the purchase dialog.
     */
    private int pay_status;
    private ImageLoader mImageLoader;
    private String imageFile;
    private HttpUtils httpDown;
    private Rember_ShortHand_Adapter listAdapter;
    private SelectModule cachList;
    /**
     * Holds the entries just parsed from a list_type 0 response until setAdapter moves them into
     * list_Ya_Ti_Moudle and empties it again.
     */
    private List<Rember_ShortHand_List> cach_list_module = new ArrayList<Rember_ShortHand_List>();
    private Gson gson = new Gson();
    private ImageView img_Arrow_Left;
    private ImageView img_Arrow_Right;
    private ImageView img_Book;
    /**
     * True while a pull-to-refresh request is in flight; it tells setAdapter not to clear the
     * shown list, and both request success callbacks set it back to false.
     */
    private boolean isRefresh = false;
    private TextView tv_BookName;
    private RatingBar rec_Stars;
    private RelativeLayout rl_Book_Module;
    private int flag;
    private String img_url;
    private Button btn_Title_Back;
    private String is_force = "";
    private List<ShortHand_Book_Modle> list_Book = new ArrayList<ShortHand_Book_Modle>();
    /**
     * Index into list_Book of the textbook shown in the header; the arrow clicks keep it between 0
     * and list_Book.size() - 1.
     */
    private int book_position = 0;
    /**
     * Sent as book_id with the chapter request; it stays empty until a textbook response with at
     * least one book arrives.
     */
    private String book_id = "";
    /**
     * Sent with the chapter request next to book_id and taken from the same list_Book entry, so
     * the two always describe the same book.
     */
    private String book_list_type;
    private String lecture_buy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rember_shorthand);

        //获取cat_id,cat_id2
        spUtil = new SharePreferenceUtil(this, "user_info");
        cat_id = spUtil.getData("cat_id");
        cat_id2 = spUtil.getData("cat_id2");

        // The loader is set up twice through the same field with two different names; the later
        // call's result is the one kept and used for the textbook cover.
        mImageLoader = PublicFinals.initImageLoader(this, mImageLoader, "bangdan");
        mImageLoader = PublicFinals.initImageLoader(this, mImageLoader, "suji_book");

        Intent intent = getIntent();
        title_Name = intent.getStringExtra("title_name");
        tip_b = intent.getStringExtra("tip_b");
        tip_c = intent.getStringExtra("tip_c");

        //获得module_id
        type = intent.getStringExtra("type");

        // The receiver is registered before the first pay-status request, so a purchase broadcast
        // that arrives while that request is pending still triggers a fresh request.
        acceptFrequencyBuyCast();
        //获取充值状态
        getPayStatus();
        initView();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.title_normal);
        tvTitle.setText(title_Name);

        rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
        rl_Title_Back.setOnClickListener(this);

        tv_BookName = (TextView) findViewById(R.id.tv_suji_course_name);
        img_Arrow_Left = (ImageView) findViewById(R.id.img_suji_arrow_left);
        img_Arrow_Right = (ImageView) findViewById(R.id.img_suji_arrow_right);
        img_Book = (ImageView) findViewById(R.id.img_suji_course);
        rl_Book_Module = (RelativeLayout) findViewById(R.id.rl_book_module);

        rec_Stars = (RatingBar) findViewById(R.id.rating_bar);
        eplv_mokuai = (ExpandableListView) findViewById(R.id.eplv_mokuai);
        eplv_mokuai.setDividerHeight(1);
        // A null group indicator removes the platform's default expand arrow from the group rows.
        eplv_mokuai.setGroupIndicator(null);

        pullList = (PullToRefreshListView) findViewById(R.id.listview_ya_ti_module);
        pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkState.isNetworkConnected(Rember_ShortHand_Activity.this)) {
                    // 只有从顶部下拉时才刷新列表
                    if (!pullList.hasPullFromTop()) {
                        pullList.onRefreshComplete();
                    } else {
                        pullList.onRefreshComplete();
                        clearPageRoll();
                    }
                } else {
                    // Without a network connection the list is left as it is; only a toast is
                    // shown.
                    Utils.Toast("获取列表失败：没有连接互联网，请连接WIFI或打开数据连接",
                            Rember_ShortHand_Activity.this);
                }
            }
        });
        listYaTi = pullList.getRefreshableView();
        listYaTi.setDividerHeight(2);

        // Starts the request chain: textbook list first, then the chapter list for the chosen
        // book.
        initProvinceDatas();
    }

    private void initProvinceDatas() {
        // The query carries the stored token, both category ids and the module id from the intent;
        // the module id is sent as module_id in all three requests of this activity.
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "product/getBookList");
        url.append("?token=");
        url.append(spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&module_id=" + type);
        url.append("&device=" + PublicFinals.device);
        url.append("&version=" + spUtil.getData("version"));
        url.append("&release=" + PublicFinals.release);
        // Only the logged copy has the token value replaced with ***; the request itself is sent
        // with the full URL.
        Utils.Log("考点速记教材接口", url.toString().replaceAll("token=[^&]*", "token=***") + "__", PublicFinals.LOG);

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(),
                new RequestCallBack<String>() {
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
                        Utils.Log_i(PublicFinals.LOG, "押题榜", "+++" + str);
                        oprateBookList(str);
                        isRefresh = false;
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });

    }

    private void oprateBookList(String result) {
        Utils.Log("教材列表数据", result, PublicFinals.LOG);

        JSONObject jobg;
        try {
            jobg = new JSONObject(result);
            // A 500 skips the book header but still falls through to the chapter request below; an
            // 8918 shows the shared offline dialog and then also falls through.
            if (jobg.getInt("status") == 500) {

            } else if (jobg.getInt("status") == 8918) {
                PublicMethod.showOffLineDialog(this);

            } else if (jobg.getInt("status") == 200) {
                JSONObject jobg2 = jobg.getJSONObject("data");
                list_Book = gson.fromJson(jobg2.getString("list"),
                        new TypeToken<List<ShortHand_Book_Modle>>() {}.getType());
                // Gson returns null for a JSON null "list". A null or empty list has no book: as
                // after a 500, the book header stays hidden and the chapters are asked for
                // without a book id.
                if (list_Book != null && !list_Book.isEmpty()) {
                    // 教材时 UI
                    rl_Book_Module.setVisibility(View.VISIBLE);
                    // book_position is 0 on the first load, so the first textbook in the response
                    // is selected.
                    book_id = list_Book.get(book_position).getBook_id();
                    book_list_type = list_Book.get(book_position).getBook_list_type();

                    initViewData();

                    // The arrows get their listener only here, so they respond only when list_Book
                    // has at least one book and the bounds checks in onClick always compare
                    // against a non-empty list.
                    img_Arrow_Left.setOnClickListener(this);
                    img_Arrow_Right.setOnClickListener(this);
                }

                // 其他状态码，暂不处理
            }
            //请求得到教材ID后，再去更新UI
            getPointCharpterList();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the header (cover, name, star rating) from list_Book at book_position; callers must
     * set book_position inside the list first.
     */
    private void initViewData() {
        mImageLoader.displayImage(list_Book.get(book_position).getBook_img(),
                img_Book);
        tv_BookName.setText(list_Book.get(book_position).getBook_name());
        rec_Stars.setRating(list_Book.get(book_position).getStar());
    }

    /**
     * 获取考点速记章节列表
     */
    private void getPointCharpterList() {
        // 展示进度条
        pd = ProgressDialog.show(this, "加载中。。。", "", true, false);
        pd.setCancelable(true);
        pd.setContentView(R.layout.pb_dialog);
        PublicMethod.showNormalProgress(pd);

        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "product/getNewPointCList");
        url.append("?token=");
        url.append(spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&module_id=" + type);
        // book_id and book_list_type come from the currently selected textbook, so this request
        // must run after oprateBookList or an arrow click has set them.
        url.append("&book_id=" + book_id);
        url.append("&book_list_type=" + book_list_type);
        url.append("&device=" + PublicFinals.device);
        url.append("&version=" + spUtil.getData("version"));
        url.append("&release=" + PublicFinals.release);
        Utils.Log("考点速记章节列表接口", url.toString().replaceAll("token=[^&]*", "token=***") + "__", PublicFinals.LOG);

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(),
                new RequestCallBack<String>() {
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
                        Utils.Log_i(PublicFinals.LOG, "押题榜考点速记", "+++" + str);
                        operationSelectModuleJSON(str);

                        // Reset after the response is handled, so setAdapter still sees the
                        // refresh state while it merges the new entries.
                        isRefresh = false;
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        PublicMethod.hideNormalProgress(pd);
                    }
                });

    }

    /**
     * The response is parsed twice: once with Gson into SelectModule to read status and message,
     * then again with org.json to read data.list_type and data.list for the chosen view.
     */
    protected void operationSelectModuleJSON(String result) {
        Utils.Log_i(PublicFinals.LOG, "总数据", "+++" + result);
        if (StringUtils.isNotEmpty(result)) {
            cachList = gson.fromJson(result, new TypeToken<SelectModule>() {
            }.getType());
            Utils.Log_i(PublicFinals.LOG, "押题榜+++++", "+++" + result);
            // Status is compared as text here, while the other two responses read it with getInt.
            if (cachList.getStatus().equals("500")) {
                Toast.makeText(this, cachList.getMessage(), Toast.LENGTH_SHORT).show();
                PublicMethod.hideNormalProgress(pd);
            } else if (cachList.getStatus().equals("8918")) {
                PublicMethod.hideNormalProgress(pd);
                // This activity's own offline dialog is used here, whereas the textbook and
                // pay-status responses use PublicMethod.showOffLineDialog.
                showOffLineDialog();
            } else {
                PublicMethod.hideNormalProgress(pd);
                if (cachList.getData() != null) {
                    try {
                        JSONObject json = new JSONObject(result);
                        JSONObject data = json.getJSONObject("data");
                        Utils.Log_i(PublicFinals.LOG, "dfadfadfa", "" + data.getString("list"));

                        // list_type 1 shows the grouped textbook/chapter view and hides the flat
                        // list; 0 does the reverse; any other value leaves both views as they
                        // were.
                        if (data.getInt("list_type") == 1) {
                            Utils.Log_i(PublicFinals.LOG, "有book_id...", "you Book_id");
                            eplv_mokuai.setVisibility(View.VISIBLE);
                            pullList.setVisibility(View.GONE);
                            listYaTi.setVisibility(View.GONE);

                            haveBook_Id(data);
                        } else if (data.getInt("list_type") == 0) {
                            Utils.Log_i(PublicFinals.LOG, "没有book_id...", "you Book_id");
                            eplv_mokuai.setVisibility(View.GONE);
                            pullList.setVisibility(View.VISIBLE);
                            listYaTi.setVisibility(View.VISIBLE);

                            have_No_Book_Id(data);
                        }

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }

        } else {
            // An empty body still closes the loading dialog, so it does not stay on screen.
            pd.dismiss();
        }
    }

    /**
     * 没有book_id的情况下
     */
    private void have_No_Book_Id(JSONObject data) {
        try {
            Utils.Log_i(PublicFinals.LOG, ":data*****", data.toString() + ":");
            // A JSON null list gives a null cache; isCacheListEmpty treats that as empty, so
            // setAdapter then adds nothing.
            cach_list_module = gson.fromJson(data.getString("list"),
                    new TypeToken<List<Rember_ShortHand_List>>() {
                    }.getType());
            Utils.Log_i(PublicFinals.LOG, "**cach_list_module**",
                    "" + cach_list_module.toString());
            setAdapter();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置Adapter
     */
    private void setAdapter() {

        // Example: on a first load with 5 parsed entries the shared list is cleared and ends with
        // 5. On a pull-to-refresh clearPageRoll has already emptied it and isRefresh is true, so
        // this clear is skipped and the new entries are appended to the empty list.
        if (!isRefresh) {
            if (list_Ya_Ti_Moudle != null && !list_Ya_Ti_Moudle.isEmpty()) {
                list_Ya_Ti_Moudle.clear();
            }
        }
        if (!isCacheListEmpty()) {
            list_Ya_Ti_Moudle.addAll(cach_list_module);
            Utils.Log_i(PublicFinals.LOG, "size~~~押题榜", "" + list_Ya_Ti_Moudle.size());
            // The cache is emptied once its entries have been copied, so a later call does not add
            // them a second time.
            cach_list_module.clear();
            // A new adapter is built over the shared list each time instead of reusing
            // listAdapter; the trailing 0 is passed through as given.
            listAdapter = new Rember_ShortHand_Adapter(this, list_Ya_Ti_Moudle, 0);
            listAdapter.notifyDataSetChanged();
            listYaTi.setAdapter(listAdapter);
        }
        // The item listener is set even when no entries were added; it reads the shared list at
        // click time.
        setListener();
    }

    /**
     * 下拉刷新列表
     */
    protected void clearPageRoll() {
        if (!isCacheListEmpty()) {
            cach_list_module.clear();
        }
        if (list_Ya_Ti_Moudle != null) {
            list_Ya_Ti_Moudle.clear();
        }
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        page = 0;
        refreshList();
    }

    private boolean isCacheListEmpty() {
        boolean isEmpty = false;
        // A null cache counts as empty, which keeps the clear and addAll calls from running on a
        // null list.
        if (cach_list_module == null || cach_list_module.isEmpty()) {
            isEmpty = true;
        }
        return isEmpty;

    }

    /**
     * 下拉刷新列表
     */
    protected void refreshList() {
        try {
            isRefresh = true;
            // After clearPageRoll set page to 0, this makes it 1.
            page = page + 1;
            // Any exception thrown while starting the request is swallowed, so a failed refresh
            // leaves the list empty with no message.
            pullList.onRefreshComplete();
            // 获取列表
            getPointCharpterList();
        } catch (Exception e) {
        }
    }

    private void showLastItemInList() {
        try {
            listYaTi.setSelection(listYaTi.getBottom());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 设置Listener */
    private void setListener() {
        listYaTi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 记录点击的检点消息
                charpter_id = list_Ya_Ti_Moudle.get(position).getCharpter_id();
                Log.i("section_id", "+++" + list_Ya_Ti_Moudle.get(position).getSection_id());

                // Only a value of exactly 1 opens the chapter; 0 or any other value from the
                // server shows the purchase dialog.
                if (pay_status == 1) {
                    // 付费
                    Intent intent = new Intent();
                    intent.setClass(Rember_ShortHand_Activity.this,
                            Rember_ShortHand_Point_Activity.class);
                    intent.putExtra("charpter_id", charpter_id);
                    intent.putExtra("module_id", type);
                    intent.putExtra("charpter_name", list_Ya_Ti_Moudle.get(position).getCharpter_name());
                    intent.putExtra("target", 1);
                    // Passes the current size of the shared list together with the clicked
                    // position to the detail screen.
                    intent.putExtra("module_size", list_Ya_Ti_Moudle.size());
                    intent.putExtra("charpter_name", list_Ya_Ti_Moudle.get(position).getCharpter_name());
                    intent.putExtra("book_id", list_Ya_Ti_Moudle.get(position).getBook_id());
                    intent.putExtra("section_id", list_Ya_Ti_Moudle.get(position).getSection_id());
                    intent.putExtra("tip_b", tip_b);
                    intent.putExtra("tip_c", tip_c);
                    intent.putExtra("position", position);// 传递i
                    startActivity(intent);
                } else {

                    // Built with tip_b, which the pay-status response may have replaced, tip_c
                    // from the intent, the screen title and the module id.
                    Dialog dialog = new Modify_Coupon_Dialog(Rember_ShortHand_Activity.this,
                            tip_b, "0", tip_c, title_Name, type, R.style.MyDialog);
                    dialog.show();
                }
            }
        });
    }

    private void haveBook_Id(JSONObject data) {

        try {
            // The group models are parsed from the whole list array, and the loop below then
            // parses each group's own nested "list" into its child list.
            juanList = gson.fromJson(data.getJSONArray("list").toString(),
                    new TypeToken<List<Rember_ShortHand_Book_Modle>>() {
                    }.getType());

            JSONArray jsonArray = data.getJSONArray("list");
            // One child list per group in array order, so juanListTime.get(g) lines up with
            // juanList.get(g).
            juanListTime.clear();
            for (int m = 0; m < jsonArray.length(); m++) {
                JSONObject json1 = new JSONObject(jsonArray.get(m).toString());
                Utils.Log_i(PublicFinals.LOG, "二级", "" + json1.toString());
                juanList_child = gson.fromJson(json1.getString("list").toString(),
                        new TypeToken<List<Rember_ShortHand_List>>() {
                        }.getType());
                juanListTime.add(juanList_child);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Gson gives null for a JSON null list, in which case no adapter or listeners are set and
        // the grouped view stays as it was.
        if (juanList != null && juanListTime != null) {
            adapter = new Rember_ShortHand_Book_Adapter(this, juanList, juanListTime);
            adapter.notifyDataSetChanged();
            eplv_mokuai.setAdapter(adapter);

            eplv_mokuai.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    boolean result = false;
                    // Returning false lets the view expand the group when purchased; returning
                    // true after showing the dialog consumes the click, so an unpaid group never
                    // opens.
                    if (pay_status == 1) {
                        result = false;
                    } else {
                        Dialog dialog = new Modify_Coupon_Dialog(Rember_ShortHand_Activity.this,
                                tip_b, "0", tip_c, title_Name, type, R.style.MyDialog);
                        dialog.show();
                        result = true;
                    }
                    return result;
                }
            });

            eplv_mokuai.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    // Collapses every other group, so at most one textbook group is open at a
                    // time.
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        if (groupPosition != i) {
                            eplv_mokuai.collapseGroup(i);
                        }
                    }
                }
            });
            // 闭合list
            eplv_mokuai.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                @Override
                public void onGroupCollapse(int groupPosition) {

                }
            });

            eplv_mokuai.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                        long id) {

                    // Unlike the flat list, a child click does not check pay_status; access is
                    // gated only by the group click blocking expansion.
                    charpter_id = juanListTime.get(groupPosition).get(childPosition)
                            .getCharpter_id();
                    Intent intent = new Intent();
                    intent.putExtra("charpter_id", charpter_id);
                    intent.putExtra("charpter_name",
                            juanListTime.get(groupPosition).get(childPosition).getCharpter_name());
                    intent.putExtra("book_id", juanListTime.get(groupPosition).get(childPosition).getBook_id());
                    intent.putExtra("section_id", juanListTime.get(groupPosition)
                            .get(childPosition).getSection_id());
                    intent.putExtra("module_id", type);
                    intent.putExtra("tip_b", tip_b);
                    intent.putExtra("tip_c", tip_c);
                    intent.setClass(Rember_ShortHand_Activity.this,
                            Rember_ShortHand_Point_Activity.class);
                    startActivity(intent);
                    // Returning false leaves the click unconsumed, so the view's default
                    // child-click handling still runs after the detail screen is started.
                    return false;
                }
            });
        }
    }

    /**
     * 显示账户提醒dialog
     */
    private void showOffLineDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        // Not cancelable, so the user can only leave through the button, which goes to login.
        builder.setCancelable(false);
        builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
        builder.setNeutralButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setClass(Rember_ShortHand_Activity.this,
                                LoginActivity.class);
                        startActivity(intent);
                        // The finish broadcast is sent after LoginActivity is started, so
                        // receivers listening for it can close while the login screen opens.
                        sendBroadQuit();
                        finish();
                    }
                });
        builder.show();
    }

    /**
     * 发送广播关闭Activity
     */
    private void sendBroadQuit() {
        Intent notify_change = new Intent();
        // Any receiver registered for this action gets it; this activity itself listens only for
        // "buy_juan".
        notify_change.setAction("finish_main_activity");
        Rember_ShortHand_Activity.this.sendBroadcast(notify_change);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered on destroy; the null check covers the case where
        // acceptFrequencyBuyCast never assigned it.
        if (mReceiver_BuyJuan != null) {
            unregisterReceiver(mReceiver_BuyJuan);
        }
    }

    /**
     * 获取充值状态（已购或者未购）
     */
    private void getPayStatus() {
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "domodule/getPayStatus");
        url.append("?token=");
        url.append(spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&module_id=" + type);
        url.append("&device=" + PublicFinals.device);
        // This request sends the app version as ver, while the two list requests send it as
        // version.
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&release=" + PublicFinals.release);
        Utils.Log("检测案例购买状态", url.toString().replaceAll("token=[^&]*", "token=***") + "_", PublicFinals.LOG);

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(),
                new RequestCallBack<String>() {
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
                        JSONObject jobg;
                        try {
                            jobg = new JSONObject(str);
                            if (jobg.getInt("status") == 200) {// 200请求成功
                                // All four values come from data.pay; if any key is missing, the
                                // JSONException stops the remaining assignments and the earlier
                                // ones stay set.
                                pay_status = jobg.getJSONObject("data").getJSONObject("pay")
                                        .getInt("hasPurchased");
                                // Replaces the tip_b from the intent, so later purchase dialogs
                                // and detail screens get the server's text.
                                tip_b = jobg.getJSONObject("data").getJSONObject("pay")
                                        .getString("tip_b");
                                lecture_buy = jobg.getJSONObject("data").getJSONObject("pay")
                                        .getString("tip_rec");
                                video_id = jobg.getJSONObject("data").getJSONObject("pay")
                                        .getString("video_pay_id");

                            } else if (jobg.getInt("status") == 500) {
                                // A 500 leaves pay_status unchanged, so it stays 0 on a first
                                // load.
                                Toast.makeText(Rember_ShortHand_Activity.this,
                                        jobg.getString("message"), Toast.LENGTH_SHORT).show();
                            } else if (jobg.getInt("status") == 8918) {
                                PublicMethod.showOffLineDialog(Rember_ShortHand_Activity.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(Rember_ShortHand_Activity.this,
                                "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
                    }
                });
    }


    // 接受购买完成广播
    private void acceptFrequencyBuyCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("buy_juan");
        // Each "buy_juan" broadcast triggers a new pay-status request, so a purchase made
        // elsewhere unlocks the lists without reopening this screen.
        mReceiver_BuyJuan = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Runnable updateUiRunable = new Runnable() {
                    @Override
                    public void run() {
                        // The preferences helper is recreated before the request so the URL is
                        // built from freshly read user data.
                        spUtil = new SharePreferenceUtil(Rember_ShortHand_Activity.this, "user_info");
                        getPayStatus();
                    }

                };
                // 重新获取购买状态
                updateUiRunable.run();
            }
        };
        registerReceiver(mReceiver_BuyJuan, intentFilter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_rl_left_back:
                this.finish();
                break;

            case R.id.img_suji_arrow_left:
                // The bounds checks keep book_position inside list_Book; for example, with 3
                // books, position 2 makes a right tap show the last-book toast instead of moving
                // to 3.
                if (book_position == 0) {
                    Toast.makeText(this, "已经是第一本教材了", Toast.LENGTH_SHORT).show();
                } else {
                    book_position--;
                    // Each move updates book_id and book_list_type before the header and the
                    // chapter request, so the chapter list matches the book now shown.
                    book_id = list_Book.get(book_position).getBook_id();
                    book_list_type = list_Book.get(book_position).getBook_list_type();
                    initViewData();
                    // 下方章节列表
                    getPointCharpterList();
                }
                break;
            case R.id.img_suji_arrow_right:
                if (book_position == list_Book.size() - 1) {
                    Toast.makeText(this, "已经是最后一本教材了", Toast.LENGTH_SHORT).show();
                } else {
                    book_position++;
                    book_id = list_Book.get(book_position).getBook_id();
                    book_list_type = list_Book.get(book_position).getBook_list_type();
                    initViewData();
                    // 下方章节列表
                    getPointCharpterList();
                }
                break;

            default:
                break;
        }
    }

}
