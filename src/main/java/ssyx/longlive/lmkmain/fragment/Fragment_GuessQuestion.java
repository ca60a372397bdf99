package ssyx.longlive.lmkmain.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.GuessStar_Adapter;
import ssyx.longlive.course.adapter.Guess_MyGuess_Adapter;
import ssyx.longlive.course.adapter.Guess_RankingList_Adapter;
import ssyx.longlive.course.adapter.MyViewPagerAdapter;
import ssyx.longlive.course.models.GuessReward_Modle;
import ssyx.longlive.course.models.GuessStar_Modle;
import ssyx.longlive.course.models.ListenClass_Modle;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.MyListView;
import ssyx.longlive.course.views.RoundImageView;
import ssyx.longlive.lmknew.activity.GuessExamPoint_Activity;
import ssyx.longlive.lmknew.activity.GuessReceiveReward_Activity;
import ssyx.longlive.lmknew.activity.GuessRule_WebView_Activity;
import ssyx.longlive.lmknew.activity.GuessTi_Activity;

/**
 * 猜题模块的fragment_guessquestion
 *
 */
public class Fragment_GuessQuestion extends Fragment implements OnClickListener {

    private View view_Guess_Star;
    private View view_Guess_Ranking_List;
    private View view_Guess_Go;
    private ImageView img_Guess_Star;
    private ImageView img_Guess_Ranking_List;
    private ImageView img_Guess_Go;
    private TextView tv_Star;
    private TextView tv_Ranking_List;
    private TextView tv_Go_Guess;
    private Button btn_Title_Left_Back;
    private TextView tv_Title_Guess_Reward;
    private TextView tv_Title;
    private LinearLayout ll_Guess_Star;
    private LinearLayout ll_Guess_Ranking_List;
    private LinearLayout ll_Guess_Go;
    private List<View> views;
    private ViewPager viewPager;
    private RelativeLayout rl_Title_Back;
    /**
     * Both receivers are registered on the host activity in onAttach and unregistered in
     * onDestroy; each stays null until onAttach runs, which is what the null checks in onDestroy
     * rely on.
     */
    private BroadcastReceiver changeCategoryReceiver, buyJuanReceiver;
    /**
     * Only created when occupation is true, so every dismiss call is guarded by the same flag.
     */
    private ProgressDialog pd;
    private List<ListenClass_Modle> cache_List = new ArrayList<ListenClass_Modle>();
    private List<ListenClass_Modle> list_ListenClass = new ArrayList<ListenClass_Modle>();
    /**
     * Starts true and is set to false by either broadcast receiver; nothing in this class sets it
     * back, so after the first broadcast later loads show no progress dialog and the star and
     * my-guess parsers stop reporting error statuses.
     */
    private boolean occupation = true;// 展示加载界面
    private Activity activity_Guess;
    private SharePreferenceUtil spUtil;
    private String mvc = "0";
    /**
     * Group data for the star page; index i here pairs with index i of juanListTime, which holds
     * that group's children.
     */
    private ArrayList<GuessStar_Modle> juanList = new ArrayList<GuessStar_Modle>();
    private ArrayList<YaTi_List> juanList_child = new ArrayList<YaTi_List>();
    /**
     * One child list per entry of juanList, built in the same order as the server's "list" array.
     */
    private ArrayList<ArrayList<YaTi_List>> juanListTime = new ArrayList<ArrayList<YaTi_List>>();
    private List<GuessReward_Modle> list_GuessReward_ModuleList = new ArrayList<GuessReward_Modle>();
    private List<GuessReward_Modle> list_GuessReward_CashList = new ArrayList<GuessReward_Modle>();
    private ExpandableListView eplv_Guess_Star;
    /**
     * Public static and overwritten with the tapped group's child list just before
     * GuessTi_Activity starts, so that screen can read the current group without it being put in
     * the intent.
     */
    public static ArrayList<YaTi_List> hot_TiList = new ArrayList<YaTi_List>();// 最热榜答题List集合
    private GuessStar_Adapter adapter;
    private TextView tv_Title_Guess_Rule;// 猜题规则
    private ListView lv_Ranking_List;// 排行榜
    /**
     * Public static and replaced wholesale on each ranking load; ranking taps index into it by
     * list position.
     */
    public static List<YaTi_List> list_Ranking_List = new ArrayList<YaTi_List>();
    /**
     * Public static and replaced on each my-guess load when list_status is 1; my-guess taps index
     * into it by position.
     */
    public static List<YaTi_List> list_MyGuess = new ArrayList<YaTi_List>();
    private Guess_RankingList_Adapter rankingList_Adapter;
    private Guess_MyGuess_Adapter guessgo_MyGuessAdapter;
    private GuessReward_Adapter guessgo_RewardAdapter;
    private ImageLoader mImageLoader;
    private RoundImageView img_Guess_Go_Avatar;
    private TextView tv_Guess_Go_NickName;
    private TextView tv_Guess_Go_OwenName;
    private TextView tv_Guess_Go_Zan_Count;
    private int maxpage;
    private int total;
    private int page;
    private TextView tv_RankngList_Info;// RankngListInfo
    private MyListView lv_Guess_Go_Product;// 我要猜题-奖品
    private MyListView lv_Guess_Go_Cash;// 我要猜题-现金
    private MyListView lv_Guess_Go_MyGuess;// 我要猜题-我的猜题
    /**
     * Compared as a string in the continue button handler: "1" opens the exam-point screen, "0"
     * shows guess_desc as a toast, and any other value, including null before the first page-2
     * load, does nothing.
     */
    private String guess_status;
    private String guess_desc;
    private TextView tv_Guess_Go_Pro;// 我要猜题说明
    private ScrollView sv_Guess_Go_Reward;// ScrollView<全部>
    private LinearLayout ll_Guess_Go_MyGuess;// 我的答题部分<局部>
    private LinearLayout ll_Guess_Go_Reward;// 可选的奖品和现金部分
    private TextView tv_Guess_Go_Continue;// 继续猜题
    /**
     * Set only from the "myreward" object when list_status is 1, then forwarded by the my-guess
     * item taps and the continue button.
     */
    private String reward_id;// 我的猜题所对应的答案和奖品名称
    private String reward_name;
    Gson gson = new Gson();
    /**
     * Selects the URL for page 0 and the highlighted tab; it is also passed to GuessTi_Activity as
     * "hot_or_new". The hot and new tab clicks set it before reloading.
     */
    private boolean Hot_Or_New = false;// true:最新榜
    /**
     * One-shot flag: set when a child returns result code 1, consumed and cleared by
     * setStarAdapter after it restores star_selection.
     */
    private boolean star_back = false;// true:从猜题答题界面返回
    /**
     * One-shot flag: set when a child returns result code 2, consumed and cleared by
     * setRankingListAdapter after it restores ranking_selection.
     */
    private boolean ranking_back = false;// true:从猜题排行榜界面返回
    /**
     * Records the group position of the last tapped star child, reused as the list selection when
     * returning.
     */
    private int star_selection;// 明星榜界面点击位置
    /**
     * Records the last tapped ranking row, so after result code 2 the reloaded list scrolls back
     * to it.
     */
    private int ranking_selection;// 排行榜界面点击位置

    @Override
    public void onAttach(final Activity activity) {

        // Receives "action_category_change"; on receipt it switches off the progress dialog and
        // reloads page 0 using whatever hot/new mode is current.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_category_change");
        changeCategoryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                Utils.Log_i(PublicFinals.LOG, "猜题", "猜题");
                // Receivers registered without a Handler get onReceive on the main thread, so
                // running the Runnable inline keeps the view updates in initUnListenData on that
                // thread.
                Runnable updateUiRunable = new Runnable() {

                    @Override
                    public void run() {
                        Utils.Log_i(PublicFinals.LOG, "猜题run", "猜题run");
                        // A new SharePreferenceUtil over "user_info" is built before the reload so
                        // the token and category ids it reads come from the activity passed to
                        // onAttach.
                        spUtil = new SharePreferenceUtil(activity, "user_info");
                        occupation = false;
                        initUnListenData(0, activity);// 最热榜
                        Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执行了吗");
                    }
                };
                updateUiRunable.run(); // 在当前线程中执行

            }
        };
        // Registration happens before super.onAttach and before any view exists, so a broadcast
        // arriving before onCreateView would reach initUnListenData while its views are still
        // unassigned.
        activity.registerReceiver(changeCategoryReceiver, filter);
        acceptBuyVip(activity);
        super.onAttach(activity);
    }

    /**
     * Registers a second receiver for the "buy_juan" action that performs the same page-0 reload
     * as the category receiver.
     */
    private void acceptBuyVip(final Activity activity) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("buy_juan");
        buyJuanReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                System.out.println("OK");
                Utils.Log_i(PublicFinals.LOG, "猜题", "猜题购买完成后广播执行了吗");
                Runnable updateUiRunable = new Runnable() {

                    @Override
                    public void run() {
                        spUtil = new SharePreferenceUtil(activity, "user_info");
                        Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执222");
                        // Turning occupation off here means this reload, and every later one, runs
                        // without the progress dialog.
                        occupation = false;
                        initUnListenData(0, activity);// 最热榜
                        Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执行了吗");
                    }
                };
                updateUiRunable.run(); // 在当前线程中执行

            }
        };
        activity.registerReceiver(buyJuanReceiver, filter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // spUtil must be ready before initViewPager, because initViewPager triggers the first
        // page-0 load, which reads the token and category ids from it.
        activity_Guess = getActivity();
        View guess_question = inflater.inflate(R.layout.fragment_guessquestion, null);
        spUtil = new SharePreferenceUtil(activity_Guess, "user_info");
        mvc = spUtil.getData("version");
        mImageLoader = PublicFinals.initImageLoader(activity_Guess, mImageLoader, "guess_question");
        // initView runs first because initUnListenData, called from initViewPager, colours
        // tv_Star, which initView assigns; setListener runs last since it needs views from both.
        initView(guess_question);
        initViewPager(guess_question);
        setListener();
        return guess_question;
    }

    private void initView(View guess) {
        tv_Title = (TextView) guess.findViewById(R.id.title_normal);
        tv_Title.setText("猜题");
        btn_Title_Left_Back = (Button) guess.findViewById(R.id.title_left_btn_normal);
        btn_Title_Left_Back.setVisibility(View.GONE);
        ll_Guess_Star = (LinearLayout) guess.findViewById(R.id.ll_guess_star);
        ll_Guess_Ranking_List = (LinearLayout) guess.findViewById(R.id.ll_guess_ranking_list);
        ll_Guess_Go = (LinearLayout) guess.findViewById(R.id.ll_guess_go);
        // The indices 0, 1 and 2 match the order in which initViewPager adds the pages, so tapping
        // a header jumps to its page.
        ll_Guess_Star.setOnClickListener(new MyOnClickListener(0));
        ll_Guess_Ranking_List.setOnClickListener(new MyOnClickListener(1));
        ll_Guess_Go.setOnClickListener(new MyOnClickListener(2));
        img_Guess_Star = (ImageView) guess.findViewById(R.id.img_guess_star);
        img_Guess_Ranking_List = (ImageView) guess.findViewById(R.id.img_guess_ranking_list);
        img_Guess_Go = (ImageView) guess.findViewById(R.id.img_guess_go);
        tv_Star = (TextView) guess.findViewById(R.id.tv_guess_star);
        tv_Ranking_List = (TextView) guess.findViewById(R.id.tv_guess_ranking_list);
        tv_Go_Guess = (TextView) guess.findViewById(R.id.tv_guess_go);
        tv_Title_Guess_Rule = (TextView) guess.findViewById(R.id.title_tv_left_guess);
        tv_Title_Guess_Rule.setVisibility(View.VISIBLE);
        tv_Title_Guess_Reward = (TextView) guess.findViewById(R.id.tv_title_normal_right_add_quickly);
        tv_Title_Guess_Reward.setText("获奖名单");
        tv_Title_Guess_Reward.setVisibility(View.VISIBLE);
        // This fragment's empty onClick is attached here, but setListener later replaces it with a
        // handler that opens the award list screen.
        tv_Title_Guess_Reward.setOnClickListener(this);
    }

    private void initViewPager(View guess_question) {
        viewPager = (ViewPager) guess_question.findViewById(R.id.viewpager_guess_question);
        // The order of this list fixes the page indices 0, 1 and 2, and those same numbers are the
        // where codes that initUnListenData and onPageSelected switch on.
        views = new ArrayList<View>();
        LayoutInflater inflater = activity_Guess.getLayoutInflater();
        view_Guess_Star = inflater.inflate(R.layout.view_guess_star, null);
        view_Guess_Ranking_List = inflater.inflate(R.layout.view_guess_ranking_list, null);
        view_Guess_Go = inflater.inflate(R.layout.view_guess_go, null);
        views.add(view_Guess_Star);
        views.add(view_Guess_Ranking_List);
        views.add(view_Guess_Go);
        eplv_Guess_Star = (ExpandableListView) view_Guess_Star.findViewById(R.id.eplv_guess_star);
        // The hot and new tab views are bound here, before the initUnListenData(0) call below,
        // which colours them.
        tv_Star_Hot = (TextView) view_Guess_Star.findViewById(R.id.tv_guess_star_hot);
        tv_Star_New = (TextView) view_Guess_Star.findViewById(R.id.tv_guess_star_new);
        lv_Ranking_List = (ListView) view_Guess_Ranking_List.findViewById(R.id.lv_view_ranking_list);
        tv_RankngList_Info = (TextView) view_Guess_Ranking_List.findViewById(R.id.tv_guess_ranking_list_pro);
        lv_Guess_Go_Product = (MyListView) view_Guess_Go.findViewById(R.id.lv_view_guess_go_product);
        lv_Guess_Go_Cash = (MyListView) view_Guess_Go.findViewById(R.id.lv_view_guess_go_cash);
        lv_Guess_Go_MyGuess = (MyListView) view_Guess_Go.findViewById(R.id.lv_view_guess_go_myguess);
        tv_Guess_Go_Pro = (TextView) view_Guess_Go.findViewById(R.id.tv_guess_go_pro);
        sv_Guess_Go_Reward = (ScrollView) view_Guess_Go.findViewById(R.id.sv_guess_reward);
        ll_Guess_Go_MyGuess = (LinearLayout) view_Guess_Go.findViewById(R.id.ll_guess_go_myguess);
        tv_Guess_Go_NickName = (TextView) view_Guess_Go.findViewById(R.id.tv_guess_go_nickname);
        tv_Guess_Go_OwenName = (TextView) view_Guess_Go.findViewById(R.id.tv_guess_go_owen_nickname);
        tv_Guess_Go_Zan_Count = (TextView) view_Guess_Go.findViewById(R.id.tv_guess_go_zan_count);
        ll_Guess_Go_Reward = (LinearLayout) view_Guess_Go.findViewById(R.id.ll_guess_go_reward);
        tv_Guess_Go_Continue = (TextView) view_Guess_Go.findViewById(R.id.tv_guess_go_continue);
        tv_Guess_Go_Continue.setOnClickListener(this);
        img_Guess_Go_Avatar = (RoundImageView) view_Guess_Go.findViewById(R.id.img_guess_go_avatar);
        // Page 0 is loaded explicitly because the page-change listener is attached afterwards and
        // so does not fire for the initial page.
        initUnListenData(0, activity_Guess);
        viewPager.setAdapter(new MyViewPagerAdapter(views));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }


    /**
     * Loads one page's data: where 0 is the star page (hot or new by Hot_Or_New), 1 the ranking
     * list and 2 the my-guess page. It also stores the given activity in activity_Guess, which the
     * parsers and click handlers use afterwards.
     */
    private void initUnListenData(final int where, final Activity activity) {
        activity_Guess = activity;
        // Only page 0 recolours its header and hot/new tabs here; headers for pages 1 and 2 are
        // recoloured by onPageSelected instead.
        if (where == 0) {
            tv_Star.setTextColor(ContextCompat.getColor(activity_Guess, R.color.guess_star));
            if (!Hot_Or_New) {// 最热榜
                tv_Star_Hot.setTextColor(ContextCompat.getColor(activity_Guess, R.color.guess_star_hot));
                tv_Star_New.setTextColor(ContextCompat.getColor(activity_Guess,R.color.textblack));
            } else if (Hot_Or_New) {// 最新榜
                tv_Star_New.setTextColor(ContextCompat.getColor(activity_Guess, R.color.guess_star_hot));
                tv_Star_Hot.setTextColor(ContextCompat.getColor(activity_Guess, R.color.textblack));
            }
        }
        if (occupation) {
            // ProgressDialog.show builds and shows a non-cancelable indeterminate dialog; its
            // content view is then replaced by the pb_dialog layout.
            pd = new ProgressDialog(activity_Guess);
            pd = ProgressDialog.show(activity_Guess, "加载中。。。", "", true, false);
            pd.setCancelable(false);
            pd.setContentView(R.layout.pb_dialog);
            pd.show();
        }
        // Example for where 1: WEB_IP + "guess/getGuessBangList?token=" + token + "&cat_id=" +
        // cat_id + "&cat_id_2=" + cat_id2 + "&pagenum=10000". For where 2 the same query is built
        // with the getGuessListByUid path and without pagenum.
        StringBuffer url = new StringBuffer();
        if (where == 0) {
            if (!Hot_Or_New) {
                url.append(PublicFinals.WEB_IP).append("guess/getGuessHotBangList");// 最热榜总资源
            } else if (Hot_Or_New) {
                url.append(PublicFinals.WEB_IP).append("guess/getGuessNewBangList");// 最新榜总资源
            }
        } else if (where == 1) {
            url.append(PublicFinals.WEB_IP).append("guess/getGuessBangList");// 猜题排行榜
        } else if (where == 2) {
            url.append(PublicFinals.WEB_IP).append("guess/getGuessListByUid");// 我要猜题
        }
        url.append("?token=");
        url = url.append(spUtil.getData("user_token"));
        url = url.append("&cat_id=" + spUtil.getData("cat_id"));
        url = url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        // Pages 0 and 1 ask for a page size of 10000 so that one request is expected to return the
        // whole list; page 2 sends no page size.
        if (where != 2) {
            url = url.append("&pagenum=" + 10000);
        }
        Utils.Log("猜题模块的url", url.toString() + "_", PublicFinals.LOG);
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
                String str = responseInfo.result;
                Utils.Log_i(PublicFinals.LOG, "猜题数据", "+++" + str);
                // The captured where value picks the parser, so each response fills only the page
                // that requested it.
                if (where == 0) {
                    operationGuessStarJSON(str);
                } else if (where == 1) {
                    operateGuess_Ranking_ListJson(str);
                } else if (where == 2) {
                    operateGuessGo_Json(str, activity);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On network failure the dialog is dismissed and nothing else changes, so the page
                // keeps whatever list it showed before.
                if (occupation)
                    pd.dismiss();
            }
        });

    }

    /**
     * Parses the ranking response by numeric status: 500 shows the server message, 8918 shows the
     * shared offline dialog, and 200 replaces list_Ranking_List and rebuilds the adapter. Any
     * other status only dismisses the progress dialog.
     */
    private void operateGuess_Ranking_ListJson(String result) {
        Utils.Log_i(PublicFinals.LOG, "猜题榜数据", "+++" + result);
        if (occupation)
            pd.dismiss();
        Gson gson = new Gson();
        JSONObject jobg;
        try {
            jobg = new JSONObject(result);
            if (jobg.getInt("status") == 500) {
                Toast.makeText(activity_Guess, jobg.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (jobg.getInt("status") == 8918) {
                PublicMethod.showOffLineDialog(activity_Guess);
            } else if (jobg.getInt("status") == 200) {
                JSONObject data = jobg.getJSONObject("data");
                // getJSONObject throws JSONException when "data" is missing or not an object, so
                // in that case control goes to the catch block and the list keeps its old
                // contents.
                if (data != null) {
                    maxpage = data.getInt("maxpage");
                    total = data.getInt("total");
                    page = data.getInt("page");
                    long time = System.currentTimeMillis();
                    // The info label shows the device's current date in the pattern yyyy.MM.dd:
                    // four-digit year, two-digit month and two-digit day, separated by dots.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                    tv_RankngList_Info.setText(sdf.format(time));
                    list_Ranking_List = gson.fromJson(data.getString("list"), new TypeToken<List<YaTi_List>>() {
                    }.getType());
                    setRankingListAdapter();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh adapter over the current list_Ranking_List on every load instead of updating
     * the old one.
     */
    private void setRankingListAdapter() {
        rankingList_Adapter = new Guess_RankingList_Adapter(activity_Guess, list_Ranking_List);
        rankingList_Adapter.notifyDataSetChanged();
        lv_Ranking_List.setAdapter(rankingList_Adapter);
        // After a return with result code 2 the list is moved back to the row tapped before
        // leaving, and the flag is cleared so later reloads start at the top.
        if (ranking_back) {
            ranking_back = false;
            lv_Ranking_List.setSelection(ranking_selection);
        }
        // Calling setListener again reattaches every listener; each setter replaces the previous
        // listener, so repeated calls do not stack handlers.
        setListener();
    }

    /**
     * Handles the page-2 response. On status 200, list_status 0 shows the reward and cash lists,
     * list_status 1 shows the user's own guesses with avatar, nickname, title and like count, and
     * any other list_status leaves the layout as it was.
     */
    private void operateGuessGo_Json(String result, Activity activity) {
        Utils.Log_i(PublicFinals.LOG, "我要猜题数据", "+++" + result);
        if (occupation)
            pd.dismiss();
        JSONObject json;
        try {
            json = new JSONObject(result);
            if (json.getInt("status") == 200) {
                JSONObject data = json.getJSONObject("data");
                Utils.Log_i(PublicFinals.LOG, "我要猜题", "+++" + data);
                if (data != null) {
                    guess_status = data.getString("guess_status");
                    guess_desc = data.getString("desc");
                    tv_Guess_Go_Pro.setText(guess_desc);
                    // Both modes keep the scroll view visible and toggle only the two inner
                    // sections, so exactly one section shows after a successful load.
                    if (data.getInt("list_status") == 0) {// 此时要显示奖品和现金，隐藏我的猜题所在布局
                        sv_Guess_Go_Reward.setVisibility(View.VISIBLE);
                        ll_Guess_Go_MyGuess.setVisibility(View.GONE);
                        ll_Guess_Go_Reward.setVisibility(View.VISIBLE);
                        // module_list fills the product list and cash_list fills the cash list;
                        // both come from the same "reward_list" object.
                        list_GuessReward_ModuleList = gson.fromJson(data.getJSONObject("reward_list").getString("module_list"),
                                new TypeToken<List<GuessReward_Modle>>() {
                                }.getType());
                        list_GuessReward_CashList = gson.fromJson(data.getJSONObject("reward_list").getString("cash_list"),
                                new TypeToken<List<GuessReward_Modle>>() {
                                }.getType());
                        setRewardAdapter(activity);
                    } else if (data.getInt("list_status") == 1) {// 只显示我的猜题，隐藏奖品和现金
                        sv_Guess_Go_Reward.setVisibility(View.VISIBLE);
                        ll_Guess_Go_MyGuess.setVisibility(View.VISIBLE);
                        ll_Guess_Go_Reward.setVisibility(View.GONE);
                        JSONObject my_Reward = data.getJSONObject("myreward");
                        reward_id = my_Reward.getString("id");
                        reward_name = my_Reward.getString("reward_name");
                        list_MyGuess = gson.fromJson(data.getString("list"), new TypeToken<List<YaTi_List>>() {
                        }.getType());
                        // The avatar URL goes through the shared ImageLoader set up in
                        // onCreateView with the "guess_question" key.
                        mImageLoader.displayImage(data.getString("avatar"), img_Guess_Go_Avatar);
                        tv_Guess_Go_NickName.setText(data.getString("nickname"));
                        tv_Guess_Go_OwenName.setText(data.getString("title_name"));
                        // The "cnt" string gets the like suffix appended, so a count of 12
                        // displays as "12赞".
                        tv_Guess_Go_Zan_Count.setText(data.getString("cnt") + "赞");
                        setMyGuessAdapter(activity);
                    }
                }
            } else if (json.getInt("status") == 500) {
                if (occupation)
                    Toast.makeText(activity, json.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (json.getInt("status") == 8918) {
                if (occupation)
                    PublicMethod.showOffLineDialog(activity_Guess);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new adapter over list_MyGuess each time; my-guess taps read list_MyGuess by the
     * tapped position.
     */
    private void setMyGuessAdapter(Activity activity) {
        guessgo_MyGuessAdapter = new Guess_MyGuess_Adapter(activity, list_MyGuess);
        guessgo_MyGuessAdapter.notifyDataSetChanged();
        lv_Guess_Go_MyGuess.setAdapter(guessgo_MyGuessAdapter);
    }

    /**
     * The single adapter field is reused for two lists: the product adapter is created first, then
     * the field is overwritten with the cash adapter, so afterwards it refers only to the cash
     * one.
     */
    private void setRewardAdapter(Activity activity) {
        guessgo_RewardAdapter = new GuessReward_Adapter(activity, list_GuessReward_ModuleList);
        guessgo_RewardAdapter.notifyDataSetChanged();
        lv_Guess_Go_Product.setAdapter(guessgo_RewardAdapter);
        guessgo_RewardAdapter = new GuessReward_Adapter(activity, list_GuessReward_CashList);
        guessgo_RewardAdapter.notifyDataSetChanged();
        lv_Guess_Go_Cash.setAdapter(guessgo_RewardAdapter);
        // Listeners are attached after both adapters exist because the handlers read the reward
        // lists by tapped position.
        setRewardListener(activity);
    }

    /**
     * Guests get a login toast. Other users open GuessExamPoint_Activity with the tapped reward's
     * id and name under request code 3, and a return with result code 3 reloads page 2.
     */
    private void setRewardListener(final Activity activity) {
        lv_Guess_Go_Product.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String role = spUtil.getData("user_role");
                Utils.Log_i(PublicFinals.LOG, "身份信息", "身份信息" + spUtil.getData("user_role"));
                if ("role_guest".equalsIgnoreCase(role)) {
                    Toast.makeText(getActivity(), "登录账号之后才可以猜题，请登录", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(activity, GuessExamPoint_Activity.class);
                    // position indexes list_GuessReward_ModuleList, the list the product adapter
                    // was built on, so the extras match the tapped row.
                    intent.putExtra("reward_id", list_GuessReward_ModuleList.get(position).getId());
                    intent.putExtra("reward_name", list_GuessReward_ModuleList.get(position).getReward_name());
                    startActivityForResult(intent, 3);
                }
            }
        });
        lv_Guess_Go_Cash.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String role = spUtil.getData("user_role");
                Utils.Log_i(PublicFinals.LOG, "身份信息", "身份信息" + spUtil.getData("user_role"));
                if ("role_guest".equalsIgnoreCase(role)) {
                    Toast.makeText(getActivity(), "登录账号之后才可以猜题，请登录", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(activity, GuessExamPoint_Activity.class);
                    // Cash taps read list_GuessReward_CashList, the list given to the cash
                    // adapter.
                    intent.putExtra("reward_id", list_GuessReward_CashList.get(position).getId());
                    intent.putExtra("reward_name", list_GuessReward_CashList.get(position).getReward_name());
                    startActivityForResult(intent, 3);
                }
            }
        });
    }

    /**
     * Parses the star page response. The lists are reset and an empty adapter is installed first,
     * so the page is empty while parsing and stays empty if the response is blank, carries status
     * 500 or 8918, or fails to parse.
     */
    protected void operationGuessStarJSON(String result) {
        Utils.Log_i(PublicFinals.LOG, "最热榜总数据", "+++" + result);
        juanList = new ArrayList<GuessStar_Modle>();
        juanList_child = new ArrayList<YaTi_List>();
        juanListTime = new ArrayList<ArrayList<YaTi_List>>();
        eplv_Guess_Star.setAdapter(new GuessStar_Adapter(activity_Guess, juanList, juanListTime));
        if (occupation)
            pd.dismiss();
        JSONArray jsonArray;
        JSONObject json1;
        try {
            if (StringUtils.isNotEmpty(result)) {
                JSONObject jobg = new JSONObject(result);
                // Status is compared as a string here; getString returns a numeric status in its
                // text form, so 500 matches "500". A 500 response gets no toast on this page.
                if (!jobg.getString("status").equals("500")) {
                    if (jobg.getString("status").equals("8918")) {
                        if (occupation)
                            showOffLineDialog();
                    } else {
                        JSONObject data = jobg.getJSONObject("data");
                        if (jobg.getJSONObject("data") != null) {
                            jsonArray = data.getJSONArray("list");
                            Utils.Log_i(PublicFinals.LOG, "crash日志", "+++" + jsonArray.toString());
                            // Gson maps the whole "list" array onto star groups, and the loop
                            // below reparses each element's own "list" into that group's children,
                            // keeping both lists in server order. For example, two stars with
                            // three items each give juanList of size 2 and juanListTime holding
                            // two lists of three.
                            juanList = gson.fromJson(data.getJSONArray("list").toString(), new TypeToken<List<GuessStar_Modle>>() {
                            }.getType());
                            for (int m = 0; m < jsonArray.length(); m++) {
                                json1 = new JSONObject(jsonArray.get(m).toString());
                                Utils.Log_i(PublicFinals.LOG, "二级", "" + json1.toString());
                                juanList_child = gson.fromJson(json1.getString("list").toString(), new TypeToken<List<YaTi_List>>() {
                                }.getType());
                                juanListTime.add(juanList_child);
                            }
                            setStarAdapter();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the star adapter from juanList and juanListTime, hides the group indicator, expands
     * every group and installs the click handlers.
     */
    private void setStarAdapter() {
        if (juanList != null && juanListTime != null) {
            adapter = new GuessStar_Adapter(activity_Guess, juanList, juanListTime);
            adapter.notifyDataSetChanged();
            eplv_Guess_Star.setAdapter(adapter);
            eplv_Guess_Star.setGroupIndicator(null);
            // After a return with result code 1 the list is moved to the saved star_selection, and
            // the flag is cleared so later reloads do not jump.
            if (star_back) {
                star_back = false;
                eplv_Guess_Star.setSelection(star_selection);
            }
            // 默认展开
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                eplv_Guess_Star.expandGroup(i);
            }
            eplv_Guess_Star.setOnGroupClickListener(new OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    // Returning true consumes group clicks, so tapping a header never collapses a
                    // group and the list stays fully expanded.
                    return true;
                }
            });
            eplv_Guess_Star.setOnGroupCollapseListener(new OnGroupCollapseListener() {
                @Override
                public void onGroupCollapse(int groupPosition) {
                }
            });
            eplv_Guess_Star.setOnChildClickListener(new OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // Returning true marks the click as handled for guests; the normal path
                    // returns false after starting the child activity.
                    boolean bn = false;
                    String role = spUtil.getData("user_role");
                    Utils.Log_i(PublicFinals.LOG, "身份信息", "身份信息" + spUtil.getData("user_role"));
                    if ("role_guest".equalsIgnoreCase(role)) {
                        Toast.makeText(getActivity(), "登录账号之后才可以查看，请登录", Toast.LENGTH_SHORT).show();
                        bn = true;
                    } else {
                        star_selection = groupPosition;
                        // The tapped group's child list is published through the static field
                        // before the intent starts, while the intent carries only the child
                        // position and the star's avatar, nickname and title.
                        hot_TiList = juanListTime.get(groupPosition);
                        Intent intent = new Intent();
                        intent.setClass(activity_Guess, GuessTi_Activity.class);
                        intent.putExtra("position", childPosition);
                        intent.putExtra("guess_avatar", juanList.get(groupPosition).getAvatar());
                        intent.putExtra("guess_star_nickname", juanList.get(groupPosition).getNickname());
                        intent.putExtra("guess_star_title_name", juanList.get(groupPosition).getTitle_name());
                        intent.putExtra("hot_or_new", Hot_Or_New);
                        intent.putExtra("type_where", 1);
                        intent.putExtra("from_where", 1);
                        // Request code 1 opens the answer screen; when that screen returns result
                        // code 1, onActivityResult reloads page 0 and restores the saved position.
                        startActivityForResult(intent, 1);
                    }
                    return bn;
                }
            });
        }
    }

    /**
     * These tab views are assigned in initViewPager before the first page-0 load, which sets their
     * colours.
     */
    private TextView tv_Star_New;
    private TextView tv_Star_Hot;

    /**
     * Attaches the title, tab, my-guess, continue and ranking handlers; it runs from onCreateView
     * and again after every ranking load.
     */
    private void setListener() {
        tv_Title_Guess_Rule.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity_Guess, GuessRule_WebView_Activity.class);
                startActivity(intent);
            }
        });
        tv_Title_Guess_Reward.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity_Guess, GuessReceiveReward_Activity.class);
                startActivity(intent);
            }
        });
        // Each tab sets the hot/new mode first, so the reload below picks the matching URL and
        // highlights the matching tab.
        tv_Star_Hot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Hot_Or_New = false;
                initUnListenData(0, getActivity());
            }
        });
        tv_Star_New.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Hot_Or_New = true;
                initUnListenData(0, getActivity());
            }
        });
        // Opens the answer screen for one of the user's own guesses, passing the saved reward id
        // and name from the last page-2 load, with type and origin code 3.
        lv_Guess_Go_MyGuess.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String role = spUtil.getData("user_role");
                Utils.Log_i(PublicFinals.LOG, "身份信息", "身份信息" + spUtil.getData("user_role"));
                if ("role_guest".equalsIgnoreCase(role)) {
                    Toast.makeText(getActivity(), "登录账号之后才可以查看，请登录", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(activity_Guess, GuessTi_Activity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("guess_avatar", list_MyGuess.get(position).getAvatar());
                    intent.putExtra("pname", list_MyGuess.get(position).getPname());
                    intent.putExtra("pid", list_MyGuess.get(position).getPid());
                    intent.putExtra("reward_name", reward_name);
                    intent.putExtra("reward_id", reward_id);
                    intent.putExtra("type_where", 3);
                    intent.putExtra("from_where", 3);
                    startActivityForResult(intent, 3);
                }
            }
        });
        tv_Guess_Go_Continue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String role = spUtil.getData("user_role");
                Utils.Log_i(PublicFinals.LOG, "身份信息", "身份信息" + spUtil.getData("user_role"));
                if ("role_guest".equalsIgnoreCase(role)) {
                    Toast.makeText(getActivity(), "登录账号之后才可以猜题，请登录", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    // guess_status comes from the last page-2 load; continuing is allowed only
                    // when it is "1".
                    if ("1".equals(guess_status)) {
                        intent.putExtra("reward_id", reward_id);
                        intent.putExtra("reward_name", reward_name);
                        intent.setClass(activity_Guess, GuessExamPoint_Activity.class);
                        startActivityForResult(intent, 3);
                    } else if ("0".equals(guess_status)) {
                        Toast.makeText(activity_Guess, guess_desc, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Saves the tapped row before opening the answer screen with request code 2, so a return
        // with result code 2 can scroll back to it.
        lv_Ranking_List.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String role = spUtil.getData("user_role");
                Utils.Log_i(PublicFinals.LOG, "身份信息", "身份信息" + spUtil.getData("user_role"));
                if ("role_guest".equalsIgnoreCase(role)) {
                    Toast.makeText(getActivity(), "登录账号之后才可以查看，请登录", Toast.LENGTH_SHORT).show();
                } else {
                    ranking_selection = position;
                    Intent intent = new Intent();
                    intent.setClass(activity_Guess, GuessTi_Activity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("guess_avatar", list_Ranking_List.get(position).getAvatar());
                    intent.putExtra("type_where", 2);
                    intent.putExtra("from_where", 2);
                    startActivityForResult(intent, 2);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end events are recorded under the same name in onResume and onPause so
        // the analytics library can pair them.
        MobclickAgent.onPageStart("猜题Fragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("猜题Fragment");
    }

    /**
     * Shows a non-cancelable notice whose only button opens the login screen, broadcasts
     * "finish_main_activity" and finishes the host activity.
     */
    private void showOffLineDialog() {// 异地登录
        AlertDialog.Builder builder = new AlertDialog.Builder(activity_Guess);
        builder.setTitle("提示");
        builder.setCancelable(false);
        builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
        builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(activity_Guess, LoginActivity.class);
                startActivity(intent);
                // The broadcast is sent before finish so receivers of "finish_main_activity" can
                // close as well.
                sendBroadQuit();
                activity_Guess.finish();
            }
        });
        builder.show();
    }

    private void sendBroadQuit() {
        Intent notify_change = new Intent();
        notify_change.setAction("finish_main_activity");
        activity_Guess.sendBroadcast(notify_change);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registrations in onAttach and stops the receivers from
        // calling into this fragment after it is destroyed.
        if (changeCategoryReceiver != null)
            getActivity().unregisterReceiver(changeCategoryReceiver);
        if (buyJuanReceiver != null)
            getActivity().unregisterReceiver(buyJuanReceiver);
    }

    /**
     * The fragment is attached as click listener in initView and initViewPager, but setListener
     * later gives both of those views their own handlers.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * 设置点击事件
     *
     */
    private class MyOnClickListener implements OnClickListener {
        /**
         * Fixed at construction to the page index this header represents.
         */
        private int index = 0;

        public MyOnClickListener(int position) {
            index = position;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(index);
        }
    }

    public class MyOnPageChangeListener implements OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Highlights the selected header, greys the others, then reloads that page's data, so
         * every page change starts a new request.
         */
        @Override
        public void onPageSelected(int position) {
            if (position == 0) {// 最热榜
                tv_Star.setTextColor(getResources().getColor(R.color.guess_star));
                tv_Ranking_List.setTextColor(ContextCompat.getColor(activity_Guess, R.color.textblack));
                tv_Go_Guess.setTextColor(ContextCompat.getColor(activity_Guess, R.color.textblack));
            } else if (position == 1) {// 猜题排行榜
                tv_Star.setTextColor(ContextCompat.getColor(activity_Guess, R.color.textblack));
                tv_Ranking_List.setTextColor(ContextCompat.getColor(activity_Guess, R.color.guess_ranking_list));
                tv_Go_Guess.setTextColor(ContextCompat.getColor(activity_Guess, R.color.textblack));
            } else if (position == 2) {// 我要猜题
                tv_Star.setTextColor(ContextCompat.getColor(activity_Guess, R.color.textblack));
                tv_Ranking_List.setTextColor(ContextCompat.getColor(activity_Guess, R.color.textblack));
                tv_Go_Guess.setTextColor(ContextCompat.getColor(activity_Guess, R.color.guess_go_guess));
            }
            // The page index doubles as the where code, since initViewPager adds the pages in the
            // same 0, 1, 2 order.
            initUnListenData(position, activity_Guess);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Utils.Log_i(PublicFinals.LOG, "Fragment_onActivityR", "+++" + resultCode);
        // Without a network connection no reload is attempted and the restore flags are left
        // unset, so a warning toast is the only effect.
        if (NetworkState.isNetworkConnected(getActivity())) {
            switch (resultCode) {
                case 1:// 最热榜/最新榜
                    star_back = true;
                    initUnListenData(0, getActivity());
                    break;
                case 2:// 猜题排行榜
                    ranking_back = true;
                    initUnListenData(1, getActivity());
                    break;
                case 3:// 我要猜题
                    initUnListenData(2, getActivity());
                    break;
                default:
                    break;
            }
        } else {
            Toast.makeText(getActivity(), "请检查网络设置", Toast.LENGTH_SHORT).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
