/*
 * Shows a swipeable pager of guessing questions, with the selected question's author, reason,
 * votes and comments underneath. The intent's type_where picks the data source. For -10 the list
 * is fetched from the server by pid. For 1, 2 or 3 the static public_TiList is pointed at a list
 * already held by Fragment_GuessQuestion. Everything reads the item at public_TiList[ti_Position],
 * so changeViewData must run only after the list is loaded and the index is in range. Swiping
 * updates ti_Position and redraws the page. Bottom-bar actions and child screens feed back through
 * network callbacks and onActivityResult result codes.
 */
package ssyx.longlive.lmknew.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.GuessComment_Adapter;
import ssyx.longlive.course.entity.SelectTopicModel;
import ssyx.longlive.course.fragment.Guess_Ti_Fragment;
import ssyx.longlive.course.models.GuessComment_Modle;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.Dialog_Guess_Title;
import ssyx.longlive.course.views.MyListView;
import ssyx.longlive.course.views.RoundImageView;
import ssyx.longlive.course.views.WrapContentHeightViewPager;
import ssyx.longlive.lmkmain.fragment.Fragment_GuessQuestion;

public class GuessTi_Activity extends Activity implements View.OnClickListener {

    public static String BUNDLE_KEY_SINGLE_MODE = "key_single_mode";
    /**
     * Filled only by operationJSON from the pid request. public_TiList is then set to this same
     * list object, so both statics refer to one list.
     */
    public static List<YaTi_List> listZhenTi = new ArrayList<YaTi_List>();// 所有真题列表
    /**
     * The list every view, URL and click handler indexes with ti_Position. Being static, it
     * outlives this activity and is shared by all instances. The 1/2/3 branches assign another
     * class's list reference to it, not a copy.
     */
    public static List<YaTi_List> public_TiList = new ArrayList<YaTi_List>();// 真题列表

    private LinearLayout llToast, ll_GuessTi_Bottom, ll_GuessTi_Reason, ll_Guess_Reward_Exam_Point, ll_Guess_Ti_And_Reason, ll_Bottom_Zan, ll_Bottom_Down, ll_Bottom_Comment, ll_Bottom_More, ll_Them_Guess_Reason;
    private RelativeLayout rl_Title_Back, rl_Title_Bg, rl_Guess_Reward, rl_Guess_Exam_Point, rl_Person_Info, rl_GuessReason_Last;
    WrapContentHeightViewPager mPager;
    CacheTopicAdapter mAdapter;
    SelectTopicModel st_info;
    private SharePreferenceUtil spUtil;
    private TextView tv_Reward_name, tv_Exam_Point, tvTitle, tv_Zan_Count, tv_Down_Count, tv_Comment_Count, tv_GuessTi_NickName, tv_Title_Name, tv_GuessTi_Time, tv_GuessReason_Last_NickName, tv_GuessReason_Last_Title_Name, tv_GuessTi_Comment, tv_GuessReason_Last_Info, tv_Guessti_MyComment;
    private ImageView img_Bottom_Zan, img_Bottom_Down;
    private RoundImageView img_Comment_Avatar, img_GuessTi_Avatar, img_GuessReason_Last_Avatar;
    private EditText et_Reason;
    private Button btnTitleBack;
    private MyListView lv_My_Comment;
    private Button btn_Guess;// 立即匹配
    private GuessComment_Adapter comment_Adapter;
    private View view1, view2, view3;// 底部线
    private ProgressDialog pd;
    /**
     * Snapshot of public_TiList.size() taken in doZhenTi. The pager's getCount returns this value,
     * so it does not follow later changes to the list until doZhenTi runs again.
     */
    private int NUM_ITEMS;
    /**
     * guess_Title is set only from the pid response in operationJSON. The guess button opens its
     * dialog only when this value is non-empty.
     */
    private String title_name, guess_Title, pid, pname, reward_id, reward_name, totalZhenTi, guess_avatar, guess_star_nickname, guess_star_title_name;
    /**
     * type_where is -1 when the intent has no extra. With -1, onCreate loads nothing and initView
     * falls into its final else branch. ti_Position is kept equal to the settled pager page by
     * onPageScrolled.
     */
    private int type_where, ti_Position = 0, tid, zan_Count, low_Count, zan_type;
    /**
     * Picks the title for type_where 1: true shows "最新", false shows "最热".
     */
    private boolean hot_or_new;
    private String guess_reason;// 用户猜题提交的理由
    private String[] qType = {""};

    /**
     * Replaced by a fresh Gson-parsed list on each successful comment response, and cleared before
     * each parse.
     */
    private List<GuessComment_Modle> list_Comment = new ArrayList<GuessComment_Modle>();

    private ImageLoader mImageLoader;
    /**
     * Registered in onCreate through acceptQuitBroadcast and unregistered in onDestroy.
     */
    private BroadcastReceiver mItemViewListClickReceiver;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Token, category ids and version for every request URL below are read from this
        // "user_info" preference store.
        spUtil = new SharePreferenceUtil(this, "user_info");

        // The same loader draws every avatar here and is also handed to the guess-title dialog.
        mImageLoader = PublicFinals.initImageLoader(this, mImageLoader, "guessti");

        Intent intent = getIntent();
        pid = intent.getStringExtra("pid");
        reward_id = intent.getStringExtra("reward_id");
        reward_name = intent.getStringExtra("reward_name");
        guess_reason = intent.getStringExtra("guess_reason");
        title_name = intent.getStringExtra("title_name");
        pname = intent.getStringExtra("pname");
        guess_avatar = intent.getStringExtra("guess_avatar");// 当前参与猜题列表最后一人头像
        // Default of -1 means no load branch in onCreate matches.
        type_where = intent.getIntExtra("type_where", -1);
        // Starting page. It must be below the list size, or the first public_TiList.get in
        // changeViewData throws. In the 1/2/3 branches that throw is caught by the catch in
        // onCreate.
        ti_Position = intent.getIntExtra("position", 0);// 猜题列表第几题
        hot_or_new = intent.getBooleanExtra("hot_or_new", false);
        guess_star_nickname = intent.getStringExtra("guess_star_nickname");
        guess_star_title_name = intent.getStringExtra("guess_star_title_name");

        Utils.Log_i(PublicFinals.LOG, "单独Activity ", "测试");
        // Registered before the layout is built, so a quit broadcast finishes the screen even
        // while it is still loading.
        acceptQuitBroadcast();

        try {
            // 显示view
            setContentView(R.layout.fragment_guess);
            // Must come before loading, because changeViewData and doZhenTi write to the views
            // found here. It also reads type_where, so the extras have to be read first.
            initView();

            // The -10 branch is asynchronous: doZhenTi runs later from operationJSON. The other
            // branches build the pager at once from a shared list.
            if (type_where == -10) {
                // 请求真题数据
                getZhenTiData();
            } else if (type_where == 1) {
                // 参与猜题列表跳转而来
                public_TiList = Fragment_GuessQuestion.hot_TiList;
                doZhenTi();
            } else if (type_where == 2) {
                public_TiList = Fragment_GuessQuestion.list_Ranking_List;
                doZhenTi();
            } else if (type_where == 3) {
                public_TiList = Fragment_GuessQuestion.list_MyGuess;
                doZhenTi();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 数据进行初始化
     */
    private void changeViewData() {
        // ----------------------------更新评论-----------------------------------------------
        getCommentData();
        if (type_where != -10) {// 判断 Activity 是否显示了 改变数据的 底部布局
            // ----------------------------点赞-----------------------------------------------
            if (public_TiList.get(ti_Position).getZan_type() == 0) {
                img_Bottom_Zan.setBackground(ContextCompat.getDrawable(this, R.drawable.guess_upvote));
                img_Bottom_Down.setBackground(ContextCompat.getDrawable(this, R.drawable.guess_downvote));
            } else if (public_TiList.get(ti_Position).getZan_type() == 1) {
                img_Bottom_Zan.setBackground(ContextCompat.getDrawable(this, R.drawable.guess_upvote_already));
                img_Bottom_Down.setBackground(ContextCompat.getDrawable(this, R.drawable.guess_downvote));
            } else if (public_TiList.get(ti_Position).getZan_type() == -1) {
                img_Bottom_Zan.setBackground(ContextCompat.getDrawable(this, R.drawable.guess_upvote));
                img_Bottom_Down.setBackground(ContextCompat.getDrawable(this, R.drawable.guess_downvote_already));
            }
            // 加载头像
            mImageLoader.displayImage(public_TiList.get(ti_Position).getLast_guess_avatar(), img_Comment_Avatar);
            // guess_avatar comes from the intent, so this avatar stays the same on every page,
            // while img_Comment_Avatar follows the current item.
            mImageLoader.displayImage(guess_avatar, img_GuessTi_Avatar);

        }
        Utils.Log_i(PublicFinals.LOG, "加载头像地址", ti_Position + "+++" + public_TiList.get(ti_Position).getLast_guess_avatar() + "***" + guess_avatar + "---" + public_TiList.get(ti_Position).getLast_guess_nickname());

        // -----------------------------------------------信息刷新
        // ---------------------------------------------
        // ------------------------------用户昵称-------------------
        if (StringUtils.isNotEmpty(guess_star_nickname)) {
            tv_GuessTi_NickName.setText("" + guess_star_nickname);
        } else {
            tv_GuessTi_NickName.setText("" + public_TiList.get(ti_Position).getNickname());
        }
        // ---------------------------真题所属title-------------------
        if (StringUtils.isNotEmpty(guess_star_title_name)) {
            tv_Title_Name.setText("" + guess_star_title_name);
        } else {
            tv_Title_Name.setText("" + public_TiList.get(ti_Position).getTitle_name());
        }
        // --------------------------添加时间-------------------------
        tv_GuessTi_Time.setText("" + public_TiList.get(ti_Position).getAdd_time());
        // -------------------------上次猜题信息---------------------
        // ------------------ 头像
        mImageLoader.displayImage(public_TiList.get(ti_Position).getLast_guess_avatar(), img_GuessReason_Last_Avatar);
        // ------------------ 姓名
        tv_GuessReason_Last_NickName.setText(public_TiList.get(ti_Position).getLast_guess_nickname());
        // ------------------ 名称
        tv_GuessReason_Last_Title_Name.setText(public_TiList.get(ti_Position).getTitle_name());
        // ------------------提交的理由-------------------
        if (type_where == 2) {
            // The ranking view (2) shows the item's last guess reason. All other types show the
            // item's own guess_reason.
            tv_Guessti_MyComment.setText(public_TiList.get(ti_Position).getLast_guess_reason());
        } else {
            tv_Guessti_MyComment.setText("" + public_TiList.get(ti_Position).getGuess_reason());
        }
        // -------------------------底部数据---------------------
        tv_Comment_Count.setText("" + public_TiList.get(ti_Position).getComment_cnt());
        tv_Zan_Count.setText("" + public_TiList.get(ti_Position).getZan_count());
        tv_Down_Count.setText("" + public_TiList.get(ti_Position).getLow_count());
    }

    private void getCommentData() {
        // Builds a GET URL for the comment list of the current item's tid. pagenum is fixed at
        // 10000.
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "guess/getGuessCommentList");
        url.append("?token=");
        url.append(spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        // The tid is read when the request starts. After quick swipes, the list shown is whichever
        // response arrives last.
        url.append("&tid=" + public_TiList.get(ti_Position).getTid());
        url.append("&pagenum=" + 10000);
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&device=2");// 安卓系统为 2
        url.append("&release=1");
        Utils.Log("获取评论列表", url.toString() + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(),
                new RequestCallBack<String>() {

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        Utils.Log("onLoading", total + "_", PublicFinals.LOG);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String str = responseInfo.result;
                        // Turns each two-character backslash-n sequence in the raw body into a
                        // real newline before the JSON is parsed.
                        if (str.contains("\\n")) {
                            str = str.replace("\\n", "\n");
                        }
                        operationCommentJSON(str);
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // pd is created only by getZhenTiData, so it can be null here for
                        // type_where 1, 2 and 3.
                        if (pd != null) {
                            pd.dismiss();
                        }
                        Toast.makeText(GuessTi_Activity.this,
                                "网络异常：请检查您的网络设置", Toast.LENGTH_LONG)
                                .show();
                    }
                });
    }

    /**
     * 评论列表
     *
     * @param result
     */
    private void operationCommentJSON(String result) {
        // Cleared first, so a 500 response below reports a count of zero.
        if (list_Comment != null) {
            list_Comment.clear();
        }
        Utils.Log_i(PublicFinals.LOG, "评论列表数据", " +++ " + result);
        Gson gson = new Gson();
        try {
            JSONObject jobg = new JSONObject(result);

            // Only 200, 500 and 8918 are acted on. Any other status leaves the views as they were.
            // A missing "status" key throws JSONException, which the catch below prints.
            if (jobg.getInt("status") == 200) {// 获取数据成功

                JSONObject data = jobg.getJSONObject("data");// data对象

                if (data != null) {
                    lv_My_Comment.setVisibility(View.VISIBLE);
                    // 直接解析出list列表
                    list_Comment = gson.fromJson(data.getString("list"), new TypeToken<List<GuessComment_Modle>>() {
                    }.getType());
                    if (list_Comment.size() > 0) {
                        tv_GuessTi_Comment.setVisibility(View.VISIBLE);
                        tv_GuessTi_Comment.setText("评论(" + list_Comment.size() + ")");
                        // 底部评论
                        tv_Comment_Count.setText("" + list_Comment.size());
                    }
                    // A new adapter is built for every response, not updated in place.
                    setCommentAdapter();
                }
            }
            // 异常情况直接返回0个评论
            else if (jobg.getInt("status") == 500) {
                // Hides the list and shows the plain "评论" header, with the count taken from the
                // list cleared above.
                lv_My_Comment.setVisibility(View.GONE);
                tv_GuessTi_Comment.setVisibility(View.VISIBLE);
                tv_GuessTi_Comment.setText("评论");
                // 底部评论
                tv_Comment_Count.setText("" + list_Comment.size());

            } else if (jobg.getInt("status") == 8918) {// 重复登录
                // Status 8918 is sent to the shared offline dialog in PublicMethod.
                PublicMethod.showOffLineDialog(this);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 评论Adapter适配
     */
    private void setCommentAdapter() {
        comment_Adapter = new GuessComment_Adapter(this, list_Comment, 1);
        comment_Adapter.notifyDataSetChanged();
        lv_My_Comment.setAdapter(comment_Adapter);
    }

    /**
     * Finds every view and wires click listeners, then shows or hides sections by type_where. Data
     * is not filled in here; changeViewData does that later.
     */
    private void initView() {
        tvTitle = (TextView) findViewById(R.id.title_normal);
        tvTitle.setText("猜题");
        rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
        rl_Title_Bg = (RelativeLayout) findViewById(R.id.in_title);
        btnTitleBack = (Button) findViewById(R.id.title_left_btn_normal);
        btnTitleBack.setVisibility(View.VISIBLE);
        // 指定已经初始化的内容
        rl_Guess_Reward = (RelativeLayout) findViewById(R.id.rl_guess_ti_choose_reward);// 悬赏
        rl_Guess_Exam_Point = (RelativeLayout) findViewById(R.id.rl_guess_ti_choose_exam_point);// 考点
        tv_Reward_name = (TextView) findViewById(R.id.tv_guess_ti_reward_name);// 悬赏
        // The reward label depends on whether pname is non-empty, not on reward_name.
        if (StringUtils.isNotEmpty(pname)) {
            tv_Reward_name.setText("" + reward_name);
        } else {
            tv_Reward_name.setText("");
        }
        tv_Exam_Point = (TextView) findViewById(R.id.tv_guess_ti_exam_point_name);// 考点
        if (StringUtils.isNotEmpty(pname)) {
            tv_Exam_Point.setText("" + pname);
        } else {
            tv_Exam_Point.setText("");
        }
        llToast = (LinearLayout) findViewById(R.id.in_toast);
        ll_GuessTi_Bottom = (LinearLayout) findViewById(R.id.ll_guessti_zan_comment_bottom);// 类型判断
        ll_Guess_Reward_Exam_Point = (LinearLayout) findViewById(R.id.ll_guess_reward_exam_point);// 类型判断
        ll_Guess_Ti_And_Reason = (LinearLayout) findViewById(R.id.ll_guess_ti_and_reason);
        ll_GuessTi_Reason = (LinearLayout) findViewById(R.id.ll_guessti_reason);// 类型判断

        // Hidden by default. The -10 and 3 branches below show it again.
        ll_Guess_Reward_Exam_Point.setVisibility(View.GONE);
        img_Comment_Avatar = (RoundImageView) findViewById(R.id.img_guessti_comment_avatar);// 头像
        tv_Guessti_MyComment = (TextView) findViewById(R.id.tv_guessti_mycomment);// 我的猜题理由
        et_Reason = (EditText) findViewById(R.id.et_guess_ti_reason);// 编辑框
        btn_Guess = (Button) findViewById(R.id.btn_guess_ti);// 猜题

        rl_Title_Back.setOnClickListener(this);
        // In "my guesses" mode (3), the reward, exam-point and guess controls get no listener, so
        // tapping them does nothing.
        if (type_where != 3) {
            rl_Guess_Reward.setOnClickListener(this);
            rl_Guess_Exam_Point.setOnClickListener(this);
            btn_Guess.setOnClickListener(this);
        }
        // --------------------------------------------底部----------------------------------------------
        ll_Bottom_Zan = (LinearLayout) findViewById(R.id.ll_guessti_bottom_zan);// 点赞
        ll_Bottom_Down = (LinearLayout) findViewById(R.id.ll_guessti_bottom_down);// 点踩
        ll_Bottom_Comment = (LinearLayout) findViewById(R.id.ll_guessti_bottom_comment);// 评论
        ll_Bottom_More = (LinearLayout) findViewById(R.id.ll_guessti_bottom_more);// 分享
        // 底部数据
        tv_Zan_Count = (TextView) findViewById(R.id.tv_guessti_bottom_zan);// 点赞数
        tv_Down_Count = (TextView) findViewById(R.id.tv_guessti_bottom_down);// 点踩数
        tv_Comment_Count = (TextView) findViewById(R.id.tv_guessti_bottom_comment);// 评论数
        // 上面添加监听器
        ll_Bottom_Zan.setOnClickListener(this);
        ll_Bottom_Down.setOnClickListener(this);
        ll_Bottom_Comment.setOnClickListener(this);
        ll_Bottom_More.setOnClickListener(this);
        // 底部线
        view1 = findViewById(R.id.view_1);
        view2 = findViewById(R.id.view_2);
        view3 = findViewById(R.id.view_3);

        // 评论列表
        lv_My_Comment = (MyListView) findViewById(R.id.lv_guessti_comment);// 评论
        // Keeps the nested comment list from taking focus.
        lv_My_Comment.setFocusable(false);
        tv_GuessTi_Comment = (TextView) findViewById(R.id.tv_guessti_comment);// 评论

        ll_Them_Guess_Reason = (LinearLayout) findViewById(R.id.ll_guess_reason_of_them);// 他们猜题X的理由
        ll_Them_Guess_Reason.setOnClickListener(this);

        rl_Person_Info = (RelativeLayout) findViewById(R.id.rl_guessti_personinfo);// 他们猜题个人信息
        img_GuessTi_Avatar = (RoundImageView) findViewById(R.id.img_guessti_avatar);// 头像
        tv_GuessTi_NickName = (TextView) findViewById(R.id.tv_guessti_nickname);// 昵称
        tv_Title_Name = (TextView) findViewById(R.id.tv_guessti_title_name);// title_name
        tv_GuessTi_Time = (TextView) findViewById(R.id.tv_guessti_time);// 添加时间
        img_Bottom_Zan = (ImageView) findViewById(R.id.img_guessti_bottom_zan);// 点赞图片
        img_Bottom_Down = (ImageView) findViewById(R.id.img_guessti_bottom_down);// 点踩图片

        rl_GuessReason_Last = (RelativeLayout) findViewById(R.id.rl_guessreason_last_info);// 最新猜题个人信息
        // Hidden by default. Only the ranking mode (2) shows it.
        rl_GuessReason_Last.setVisibility(View.GONE);
        img_GuessReason_Last_Avatar = (RoundImageView) findViewById(R.id.img_guessreason_last_avatar);// 头像
        tv_GuessReason_Last_NickName = (TextView) findViewById(R.id.tv_guessreason_last_nickname);// 昵称
        tv_GuessReason_Last_Title_Name = (TextView) findViewById(R.id.tv_guessreason_last_title_name);// title_name
        tv_GuessReason_Last_Info = (TextView) findViewById(R.id.tv_guess_reason_who);// 类型信息
        tv_GuessReason_Last_Info.setText("最新猜题理由");


        // -----------------------------类型判断 : Activity 显示的
        // 控件-------------------------------------------------------------------------
        if (type_where == -10) {
            tvTitle.setText("我要猜题");
            ll_Guess_Reward_Exam_Point.setVisibility(View.VISIBLE);
            ll_Guess_Ti_And_Reason.setVisibility(View.VISIBLE);
            rl_Person_Info.setVisibility(View.GONE);// 他们猜题X的理由
            ll_GuessTi_Reason.setVisibility(View.GONE);// 我的猜题理由
            ll_GuessTi_Bottom.setVisibility(View.GONE);// 底部
        } else if (type_where == 3) {// 我的猜题列表点击
            tvTitle.setText("我的猜题");
            ll_Guess_Reward_Exam_Point.setVisibility(View.VISIBLE);
            ll_Guess_Ti_And_Reason.setVisibility(View.VISIBLE);
            et_Reason.setVisibility(View.GONE);
            rl_Person_Info.setVisibility(View.GONE);// 他们猜题X的理由
            ll_GuessTi_Reason.setVisibility(View.GONE);// 我的猜题理由
            ll_GuessTi_Bottom.setVisibility(View.GONE);// 底部
            // 改变立即匹配样式
            btn_Guess.setBackgroundColor(ContextCompat.getColor(this, R.color.f6f6f6));
            btn_Guess.setText("已猜");
            btn_Guess.setTextColor(ContextCompat.getColor(this, R.color.textblack));
            btn_Guess.setClickable(false);
            ll_Guess_Reward_Exam_Point.setClickable(false);
            ll_Guess_Ti_And_Reason.setClickable(false);
        } else {
            // This else branch covers 1, 2 and every other value, including the -1 default. All of
            // them show the reason and bottom bar and hide the selection area.
            if (type_where == 1) {
                if (hot_or_new) {
                    tvTitle.setText("最新");
                } else {
                    tvTitle.setText("最热");
                }
                rl_Person_Info.setVisibility(View.VISIBLE);
                ll_Them_Guess_Reason.setVisibility(View.VISIBLE);
            }
            if (type_where == 2) {
                tvTitle.setText("猜题榜");
                rl_GuessReason_Last.setVisibility(View.VISIBLE);
                ll_Them_Guess_Reason.setVisibility(View.GONE);// 他们猜题X的理由
                rl_Person_Info.setVisibility(View.GONE);
                ll_Bottom_Zan.setVisibility(View.GONE);// 点赞
                ll_Bottom_Down.setVisibility(View.GONE);// 点踩
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
            }
            ll_Guess_Reward_Exam_Point.setVisibility(View.GONE);
            ll_Guess_Ti_And_Reason.setVisibility(View.GONE);
            ll_GuessTi_Reason.setVisibility(View.VISIBLE);// 我的猜题理由
            ll_GuessTi_Bottom.setVisibility(View.VISIBLE);// 底部
        }
    }

    /**
     * Listens for the "finish_main_activity" action and finishes this activity when it arrives.
     * sendBroadQuit sends the same action, so this screen also closes on its own broadcast.
     */
    private void acceptQuitBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finish_main_activity");
        mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaaa押题榜",
                        "执行了吗");

                Runnable nextPage = new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                };

                // run() is called directly, so finish() happens synchronously inside onReceive,
                // with no separate thread.
                nextPage.run();
            }
        };
        registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate. The null check covers the case where
        // registration never happened.
        super.onDestroy();
        if (mItemViewListClickReceiver != null) {
            this.unregisterReceiver(mItemViewListClickReceiver);
        }
    }

    // 监听界面滑动
    ViewPager.OnPageChangeListener selectPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int pageindex) {
            onPageOnFont(pageindex);
            // For example, with 5 questions the toast appears on index 4.
            if (pageindex == public_TiList.size() - 1) {
                Toast.makeText(GuessTi_Activity.this,
                        "已经是最后一道题", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            Utils.Log_i(PublicFinals.LOG, "真题纠错滑动", arg0 + "++" + arg1 + "---" + arg2);
            // A pixel offset of 0 means the page has settled. Each such call sets ti_Position and
            // runs changeViewData, which also sends a new comment request.
            if (arg2 == 0) {
                ti_Position = arg0;
                changeViewData();
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * Empty hook called from onPageSelected. Being protected, it can be overridden.
     */
    protected void onPageOnFont(int pageindex) {
    }

    /**
     * Needs public_TiList non-empty with ti_Position in range, because changeViewData reads that
     * item first. It then snapshots the count, attaches a new adapter, jumps to ti_Position and
     * adds the page listener.
     */
    private void doZhenTi() {
        changeViewData();
        NUM_ITEMS = public_TiList.size();
        mAdapter = new CacheTopicAdapter(getFragmentManager(), st_info);
        // 创建 ViewPager
        mPager = (WrapContentHeightViewPager) findViewById(R.id.pager);
        // Attach the adapter to the pager
        mPager.setAdapter(mAdapter);
        // 设置当前第几页
        mPager.setCurrentItem(ti_Position);
        mPager.addOnPageChangeListener(selectPageListener);
    }

    /**
     * Requests the question list for pid and hands the body to operationJSON. It runs at start for
     * -10 and again when the exam-point screen returns result code 3.
     */
    private void getZhenTiData() {
        // 加载数据
        pd = ProgressDialog.show(this, "", "努力加载中...", true, true);
        pd.setCancelable(true);
        // ProgressDialog.show has already displayed the dialog. This line swaps in a custom
        // layout, and the following show() call re-shows it.
        pd.setContentView(R.layout.pb_dialog);
        pd.show();
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "guess/getTiListByPid");// 真题
        url.append("?token=");
        url.append(spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&pid=" + pid);
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&device=2");// 安卓系统为 2
        url.append("&release=1");
        Utils.Log("考点猜题url", url.toString() + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(),
                new RequestCallBack<String>() {

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        Utils.Log("onLoading", total + "_", PublicFinals.LOG);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String str = responseInfo.result;
                        if (str.contains("\\n")) {
                            str = str.replace("\\n", "\n");
                        }
                        operationJSON(str);
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // pd always exists here, because this method creates it before sending the
                        // request.
                        pd.dismiss();
                        Toast.makeText(GuessTi_Activity.this,
                                "网络异常：请检查您的网络设置", Toast.LENGTH_LONG)
                                .show();
                    }
                });
    }

    /**
     * 真题的解析
     *
     * @param result
     */
    protected void operationJSON(String result) {
        Utils.Log_i(PublicFinals.LOG, "GoYaTi_Fragment", result);
        pd.dismiss();
        Gson gson = new Gson();
        try {
            JSONObject jobg = new JSONObject(result);
            if (jobg.getInt("status") == 500) {
                Toast.makeText(this, jobg.getString("message"),
                        Toast.LENGTH_SHORT).show();
            } else if (jobg.getInt("status") == 8918) {
                PublicMethod.showOffLineDialog(this);
            } else {

                if (jobg.getJSONObject("data") != null) {
                    JSONObject data = jobg.getJSONObject("data");

                    // Stored for the guess dialog opened by btn_Guess.
                    guess_Title = data.getString("title_list");


                    listZhenTi = gson.fromJson(data.getString("list").toString(),
                            new TypeToken<List<YaTi_List>>() {
                            }.getType());

                    public_TiList = listZhenTi;
                    // Builds the pager only when the index fits. For example, ti_Position 0 with
                    // an empty list leaves no pager and shows no error.
                    if (public_TiList != null && ti_Position < public_TiList.size()) {
                        doZhenTi();
                    }
                    Utils.Log_i(PublicFinals.LOG, "真题数据", "++" + public_TiList.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates one Guess_Ti_Fragment per position and reports NUM_ITEMS pages. As an inner class,
     * it reads type_where, title_name and NUM_ITEMS from the activity.
     */
    public class CacheTopicAdapter extends FragmentStatePagerAdapter {
        SelectTopicModel st_info;
        int index = 1;

        public CacheTopicAdapter(FragmentManager fm, SelectTopicModel st_info) {
            super(fm);
            this.st_info = st_info;
        }

        // returns the Fragment to be set in the view
        @Override
        public Fragment getItem(int position) {
            if (position == 1) {
                index++;
            }

            if (position == 0 && index > 1) {

            }

            Fragment zuotiFragment = null;
            try {
                // type_where is passed as text, so -10 becomes "-10". The position is passed
                // twice. If creation throws, the exception is printed and null is returned.
                zuotiFragment = Guess_Ti_Fragment.newInstanceFromCache(position, type_where + "",
                        position, title_name, "0");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return zuotiFragment;
        }

        /**
         * These overloads take a View. Pager calls that go through the ViewGroup overloads use
         * FragmentStatePagerAdapter's own implementations instead.
         */
        @Override
        public Object instantiateItem(View arg0, int arg1) {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {

        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {

        }

        @Override
        public void finishUpdate(View arg0) {

        }

        @Override
        public int getCount() {
            // Returns the snapshot taken in doZhenTi.
            return NUM_ITEMS;
        }

    }

    /**
     * A modal dialog that the user cannot cancel. Its only button opens LoginActivity, broadcasts
     * the quit action and finishes. The login screen is started before the broadcast, so it is
     * already launching while receivers close their screens.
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
                Intent intent = new Intent();
                intent.setClass(GuessTi_Activity.this,
                        LoginActivity.class);
                startActivity(intent);
                sendBroadQuit();
                GuessTi_Activity.this.finish();
            }
        });
        builder.show();
    }

    /**
     * The action string must match the one registered in acceptQuitBroadcast, or receivers will
     * not close.
     */
    private void sendBroadQuit() {
        Intent notify_change = new Intent();
        notify_change
                .setAction("finish_main_activity");
        GuessTi_Activity.this.sendBroadcast(notify_change);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking. The resume call here is paired with the pause call in
        // onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onClick(View v) {
        // One Intent is shared by all branches. Each branch sets its own target class and extras.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.title_rl_left_back:
            case R.id.ll_zhenti_baogao:
                // Types 1 and 2 return their own value as the result code. Other types set no
                // result, so the caller gets the default.
                if (type_where == 1) {
                    setResult(1);
                } else if (type_where == 2) {
                    setResult(2);
                }
                finish();
                break;
            case R.id.rl_guess_ti_choose_reward:// 悬赏
                intent.setClass(this, Guess_RewardActivity.class);
                // onActivityResult switches on the result code, not this request code. The reward
                // reply is handled only if the reward screen returns result code 15.
                startActivityForResult(intent, 15);
                break;
            case R.id.rl_guess_ti_choose_exam_point:// 考点
                intent.setClass(this, GuessExamPoint_Activity.class);
                // The current reward is passed through so that result code 3 can return pid,
                // pname, reward_id and reward_name together.
                intent.putExtra("from_where", 1);
                intent.putExtra("reward_id", reward_id);
                intent.putExtra("reward_name", reward_name);
                startActivityForResult(intent, 20);
                break;
            case R.id.ll_guessti_bottom_zan:// 赞
                // 1 is an up vote and -1 is a down vote. The same values come back as zan_type in
                // operate_Zan_Count.
                getZanCount(1);
                break;
            case R.id.ll_guessti_bottom_down:// 踩
                getZanCount(-1);
                break;
            case R.id.ll_guessti_bottom_comment:// 评论
                intent.setClass(this, GuessComment_Activity.class);
                intent.putExtra("tid", public_TiList.get(ti_Position).getTid());
                // Result code 10 reloads the comment list in onActivityResult.
                startActivityForResult(intent, 10);
                break;
            case R.id.ll_guessti_bottom_more:// 分享
                PublicFinals.setShare(this);
                break;
            case R.id.btn_guess_ti:// 立即匹配
                // The reason is read fresh from the edit box on each tap. Until operationJSON has
                // set guess_Title, the tap does nothing.
                guess_reason = et_Reason.getText().toString().trim();
                if (StringUtils.isNotEmpty(guess_Title)) {
                    Dialog_Guess_Title dialog_guessTitle = new Dialog_Guess_Title(this, pid,
                            public_TiList.get(ti_Position).getTid(), reward_id, guess_reason, guess_Title, mImageLoader);
                    dialog_guessTitle.show();
                }
                break;
            case R.id.ll_guess_reason_of_them: // 他们猜原因
                intent.setClass(this, GuessReason_Other_Activity.class);
                intent.putExtra("tid", public_TiList.get(ti_Position).getTid());
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取点赞数量
     *
     * @param zan_type 1: 赞 -1:踩
     */
    private void getZanCount(final int zan_type) {
        // Sends a vote for the current tid and hands the reply to operate_Zan_Count.
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "guess/addZan");
        url.append("?token=");
        url.append(spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        // ------------------------判断是点别人的赞还是获取点别人赞的那个人----------------
        if (type_where == 1) {// 最新最热
            // user_id, the item's author, is added only in mode 1. Other modes send just the tid.
            url.append("&user_id=" + public_TiList.get(ti_Position).getUid());
        }
        url.append("&tid=" + public_TiList.get(ti_Position).getTid());
        url.append("&zan_type=" + zan_type);
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&device=2");// 安卓系统为 2
        url.append("&release=1");
        Utils.Log("题目赞", url.toString() + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(),
                new RequestCallBack<String>() {

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        Utils.Log("onLoading", total + "_", PublicFinals.LOG);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String str = responseInfo.result;
                        if (str.contains("\\n")) {
                            str = str.replace("\\n", "\n");
                        }
                        operate_Zan_Count(str);
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // pd is null unless getZhenTiData ran earlier.
                        if (pd != null) {
                            pd.dismiss();
                        }
                        Toast.makeText(GuessTi_Activity.this,
                                "网络异常：请检查您的网络设置", Toast.LENGTH_LONG)
                                .show();
                    }
                });
    }

    /**
     * 处理返回的点赞点踩请求数据
     *
     * @param result
     */
    private void operate_Zan_Count(String result) {
        // Only the views change. The item in public_TiList keeps its own zan fields, and
        // changeViewData redraws from them when the page is shown again.
        Utils.Log_i(PublicFinals.LOG, "处理赞踩数据", "+++" + result);

        try {
            JSONObject jobg = new JSONObject(result);
            if (jobg.getInt("status") == 500) {
                Toast.makeText(GuessTi_Activity.this, jobg.getString("message"),
                        Toast.LENGTH_SHORT).show();
            } else if (jobg.getInt("status") == 8918) {
                PublicMethod.showOffLineDialog(this);
            } else if (jobg.getInt("status") == 200) {
                // Reads zan_count, low_count and zan_type from data.list. For example, a zan_type
                // of -1 gives a plain up icon and a filled down icon, and both counts are shown as
                // returned.
                JSONObject data = jobg.getJSONObject("data").getJSONObject("list");
                zan_Count = data.getInt("zan_count");
                low_Count = data.getInt("low_count");
                zan_type = data.getInt("zan_type");
                if (zan_type == 0) {
                    img_Bottom_Zan.setBackground(ContextCompat.getDrawable(this, R.drawable.guess_upvote));
                    img_Bottom_Down.setBackground(ContextCompat.getDrawable(this, R.drawable.guess_downvote));
                } else if (zan_type == 1) {
                    img_Bottom_Zan.setBackground(ContextCompat.getDrawable(this, R.drawable.guess_upvote_already));
                    img_Bottom_Down.setBackground(ContextCompat.getDrawable(this, R.drawable.guess_downvote));
                } else if (zan_type == -1) {
                    img_Bottom_Zan.setBackground(ContextCompat.getDrawable(this, R.drawable.guess_upvote));
                    img_Bottom_Down.setBackground(ContextCompat.getDrawable(this, R.drawable.guess_downvote_already));
                }
                tv_Zan_Count.setText("" + zan_Count);
                tv_Down_Count.setText("" + low_Count);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on the result code, whichever request started the child screen. Every case
        // except the early return also reaches the parent and the share SDK below.
        switch (resultCode) {
            case 3:
                if (data != null) {
                    tv_Exam_Point.setText(data.getStringExtra("pname"));
                    // Replaces the whole selection (point and reward), then reloads the question
                    // list for the new pid.
                    pid = data.getStringExtra("pid");
                    pname = data.getStringExtra("pname");
                    reward_id = data.getStringExtra("reward_id");
                    reward_name = data.getStringExtra("reward_name");
                    getZhenTiData();
                }
                break;
            case 5:
                Utils.Log_i(PublicFinals.LOG, "选择答题卡页面", "+++" + data);
                if (data != null && !"".equals(data)) {
                    // A missing extra defaults to 1, so the pager is still rebuilt. A returned 0
                    // or negative skips it. ti_Position is not changed here.
                    int pos = data.getIntExtra("position", 1);
                    if (pos > 0) {
                        doZhenTi();
                    }
                    break;
                }
                // 没有返回数据时直接结束，不再转交给父类与分享组件
                return;
            case 10:// 评论列表点击
                // Reloads the comments after the comment screen returns, so new comments appear in
                // the list and the count.
                getCommentData();
                break;
            case 15:// 悬赏
                if (data != null) {
                    tv_Reward_name.setText(data.getStringExtra("reward_name"));
                    // Updates only the reward; the exam point and pid are left as they were.
                    reward_name = data.getStringExtra("reward_name");
                    reward_id = data.getStringExtra("reward_id");
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK, which needs them for shares started by
        // PublicFinals.setShare.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @SuppressWarnings("unused")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key sets the same result codes as the title back button. super then
        // performs the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (type_where == 1) {
                setResult(1);
            } else if (type_where == 2) {
                setResult(2);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Catches an uncaught throwable, prints its stack trace and logs a generic error line. Any
     * exception thrown while doing so is swallowed.
     */
    class UnknowExceptionViewer implements Thread.UncaughtExceptionHandler {
        public void uncaughtException(Thread thread, Throwable ex) {
            try {
                ex.printStackTrace();
                Utils.Log_i(PublicFinals.LOG, "error", "发现页面未知错误");
            } catch (Exception e) {

            }
        }
    }
}
