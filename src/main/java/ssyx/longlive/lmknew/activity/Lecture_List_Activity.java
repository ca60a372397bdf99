/*
 * Shows a lecture list fetched by HTTP GET and lets the user narrow it by teacher or by price
 * section before reloading. initData builds the request from stored user settings, intent extras
 * and the filter fields famous_id and price_section. oprateViewPagerData then parses the reply,
 * and setStrandListAdapter rebinds the list. The teacher tab first fetches a teacher list and
 * opens a grid popup, while the price tab opens its grid popup at once; each pick updates its
 * filter field and calls initData again. Tapping a lecture opens its detail screen with request
 * code 30, and returning from it reloads the list and scrolls back to the saved row.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.Lecture_Grid_Adapter;
import ssyx.longlive.course.adapter.Lecture_List_Adapter;
import ssyx.longlive.course.adapter.Lecture_Price_Adapter;
import ssyx.longlive.course.models.Famous_Teacher_Modle;
import ssyx.longlive.course.models.Lecture_List_Modle;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.NoScorllGridView;

/**
 * 文件描述：听课模块
 */
public class Lecture_List_Activity extends Activity implements View.OnClickListener {

    // 为true时加载数据会显示加载框
    private boolean occupation = true;
    private RelativeLayout rl_Title_Back;
    private RelativeLayout rl_None_Background;
    private Button btn_Title;
    private TextView tv_Title;
    private TextView tv_None_BG;
    private ImageLoader mImageLoader;
    private ProgressDialog pd_Banner;
    // 弹出框布局
    private View sortPopView;
    /**
     * Reads the user_info preferences that supply the token, category ids and version for every
     * request URL.
     */
    private SharePreferenceUtil spUtil;
    /**
     * Replaced by a new list object on each successful load. Row clicks index into it by list
     * position, so it has to match the data the current adapter holds.
     */
    private List<Lecture_List_Modle> list_Lecture = new ArrayList<>();
    /**
     * Filled either from famous_list in the lecture reply or from list in the teacher reply. The
     * teacher popup and its click handler both read it.
     */
    private List<Famous_Teacher_Modle> list_Famous = new ArrayList<>();

    private PopupWindow cate_Pop;
    private PopupWindow price_Pop;
    private BroadcastReceiver changeCategoryReceiver;
    private Lecture_Grid_Adapter cate_Adapter;
    // 构建课程列表适配器
    private Lecture_List_Adapter list_Lecture_Adapter;

    private Lecture_Price_Adapter price_Adapter;
    private NoScorllGridView sv_Category_Lecture;
    private NoScorllGridView sv_Price_Lecture;
    private ListView lv_Lecture;
    private LinearLayout ll_NetWork_Error;
    private LinearLayout ll_Lecture;
    private LinearLayout ll_Strand_Lecture;
    private LinearLayout ll_Fine_Lecture;
    private LinearLayout ll_Schedule_Lecture;
    private TextView tv_Data_Default;
    private TextView tv_Strand_Lecture;
    private TextView tv_Fine_Lecture;
    // 日程总控件
    private TextView tv_Schedule_Lecture;
    private ImageView img_Category_Lecture;
    private ImageView img_Price_Lecture;

    /**
     * Teacher filter sent by initData. It stays null until a teacher is picked, and string
     * concatenation then writes the text null into the URL.
     */
    private String famous_id;
    // 当前选中的选项卡，初始为第一个
    private int click_where = 1;
    private String video_type;
    private String title_name;
    // 价格区间
    private int price_section;
    // 普通的DialogProgress
    private ProgressDialog pd_List;
    private boolean price_Arrow;
    private boolean cate_Arrow;

    // 列表点击的item的位置
    private int click_position;
    // 加载框提示
    private CustomProgressDialog data_loading;
    // 加载框提示
    private CustomProgressDialog dialog_loading;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_lecture);
        // Must be created before initView, because initView ends with initData, which reads the
        // token and ids from this store.
        spUtil = new SharePreferenceUtil(this, "user_info");
        //初始化图片加载
        mImageLoader = PublicFinals.initImageLoader(this, mImageLoader, "listen_lecture");
        // video_type is copied into every lecture request, while title_name only sets the header.
        video_type = getIntent().getStringExtra("video_type");
        title_name = getIntent().getStringExtra("title_name");
        initView();
    }

    private void initView() {
        tv_Title = (TextView) findViewById(R.id.title_normal);
        // A missing or empty title_name falls back to the default header text.
        if (StringUtils.isNotEmpty(title_name)) {
            tv_Title.setText(title_name);
        } else {
            tv_Title.setText("听课");
        }
        rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
        rl_Title_Back.setOnClickListener(this);
        btn_Title = (Button) findViewById(R.id.title_left_btn_normal);
        ll_NetWork_Error = (LinearLayout) findViewById(R.id.ll_data_network_error);
        tv_Data_Default = (TextView) findViewById(R.id.tv_data_default);
        tv_Data_Default.setText("暂无课程");
        ll_Lecture = (LinearLayout) findViewById(R.id.ll_lecture);
        // Hidden here, yet both popups still use this view as their drop-down anchor.
        ll_Lecture.setVisibility(View.GONE);
        img_Category_Lecture = (ImageView) findViewById(R.id.img_category_lecture);
        img_Price_Lecture = (ImageView) findViewById(R.id.img_price_lecture);
        img_Category_Lecture.setBackground(ContextCompat.getDrawable(this, R.drawable.lecture_arrow_down));
        img_Price_Lecture.setBackground(ContextCompat.getDrawable(this, R.drawable.lecture_arrow_down));
        ll_NetWork_Error.setOnClickListener(this);
        ll_Strand_Lecture = (LinearLayout) findViewById(R.id.ll_strand_lecture);
        ll_Fine_Lecture = (LinearLayout) findViewById(R.id.ll_fine_lecture);
        ll_Schedule_Lecture = (LinearLayout) findViewById(R.id.ll_schedule_lecture);
        tv_Strand_Lecture = (TextView) findViewById(R.id.tv_strand_lecture);
        tv_Fine_Lecture = (TextView) findViewById(R.id.tv_fine_lecture);
        tv_Schedule_Lecture = (TextView) findViewById(R.id.tv_schedule_lecture);
        lv_Lecture = (ListView) findViewById(R.id.lv_lecture);
        rl_None_Background = (RelativeLayout) findViewById(R.id.rl_lecture_background_none);
        tv_None_BG = (TextView) findViewById(R.id.tv_background_none);
        rl_Title_Back.setOnClickListener(this);
        ll_Strand_Lecture.setOnClickListener(this);
        ll_Fine_Lecture.setOnClickListener(this);
        ll_Schedule_Lecture.setOnClickListener(this);

        // click_where is still 1 here, so the first load asks for the first tab with price_section
        // 0 and no teacher chosen.
        initData(click_where, this);
    }

    private void initData(int where, Activity activity) {
        // Nothing in this class sets occupation to false, so every load creates and shows a new
        // dialog and stores it in data_loading for the callbacks to dismiss.
        if (occupation) {
            data_loading = new CustomProgressDialog(this,
                    "正在加载中", R.drawable.loading);
            data_loading.show();
        }

        // 获取相关字段
        final StringBuffer url = new StringBuffer();
        // The query is joined by plain concatenation with no URL encoding, so each stored value is
        // sent exactly as its string form.
        url.append(PublicFinals.WEB_IP + "famous/getVideoList2");
        url.append("?token=" + spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&video_type=" + video_type);
        url.append("&famous_id=" + famous_id);
        url.append("&price_section=" + price_section);
        url.append("&pagenum=10000");
        url.append("&device=" + PublicFinals.device);
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&release=" + PublicFinals.release);
        // 日志中隐去token
        Utils.Log("听课列表模块的url", url.toString().replaceFirst("token=[^&]*", "token=***") + "_", PublicFinals.LOG);

        HttpUtils http = new HttpUtils();
        // The request is asynchronous: initData returns at once, and the list is only rebuilt
        // later in onSuccess.
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // 用于获取下载数据的总量与当前读取的进度
                Utils.Log("onLoading", total + "_", PublicFinals.LOG);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                final String str = responseInfo.result;
                Utils.Log_i(PublicFinals.LOG, "听课列表", "+++" + str);
                // The dialog is dismissed before parsing, so it closes even when the reply cannot
                // be parsed and parsing only logs the exception.
                if (occupation) {
                    data_loading.dismiss();
                }
                // where is passed on unchanged from the call that started this request.
                oprateViewPagerData(str, where);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Shows the network error panel, whose click listener retries with the current
                // tab, and hides both the list and the empty-state view.
                ll_NetWork_Error.setVisibility(View.VISIBLE);
                lv_Lecture.setVisibility(View.GONE);
                rl_None_Background.setVisibility(View.GONE);
                if (occupation) {
                    data_loading.dismiss();
                }
            }
        });
    }

    /**
     * 解析听课模块的数据
     */
    private void oprateViewPagerData(String result, int where) {
        Gson gson = new Gson();
        JSONObject jobg;
        try {
            // A reply that is not a JSON object makes this throw. The catch only prints the trace,
            // so the views keep their previous state.
            jobg = new JSONObject(result);
            // Only status 200 replaces the lists and shows the list view. Status 500 shows the
            // server message in the empty background. Status 8918 shows the offline dialog. Any
            // other status, or a missing field that makes getInt
            // throw, leaves the views as they were.
            if (jobg.getInt("status") == 200) {
                ll_NetWork_Error.setVisibility(View.GONE);
                lv_Lecture.setVisibility(View.VISIBLE);
                rl_None_Background.setVisibility(View.GONE);
                // getString returns the list array as JSON text, and Gson parses it into a new
                // list. The old list object is dropped, which is why setStrandListAdapter builds a
                // fresh adapter.
                list_Lecture = gson.fromJson(jobg.getJSONObject("data").getString("list"), new TypeToken<List<Lecture_List_Modle>>() {
                }.getType());
                // The teacher list from this reply replaces any list fetched earlier by the
                // teacher tab.
                list_Famous = gson.fromJson(jobg.getJSONObject("data").getString("famous_list"), new TypeToken<List<Famous_Teacher_Modle>>() {
                }.getType());
                setStrandListAdapter(where);
            } else if (jobg.getInt("status") == 500) {
                ll_NetWork_Error.setVisibility(View.GONE);
                lv_Lecture.setVisibility(View.GONE);
                rl_None_Background.setVisibility(View.VISIBLE);
                tv_None_BG.setText(jobg.getString("message"));
            } else if (jobg.getInt("status") == 8918) {
                // 异地登录
                PublicMethod.showOffLineDialog(this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置最新列表的适配器
     */
    private void setStrandListAdapter(final int where) {
        // A new adapter is built on every load because list_Lecture is now a different object from
        // the one any earlier adapter held.
        list_Lecture_Adapter = new Lecture_List_Adapter(this,
                list_Lecture, 100);
        list_Lecture_Adapter.notifyDataSetChanged();
        lv_Lecture.setAdapter(list_Lecture_Adapter);
        // Restores the scroll position saved in the row click handler. On the first load it is 0,
        // the top of the list.
        lv_Lecture.setSelection(click_position);
        // Reattaches the row listener each time; setting it again replaces the previous listener.
        setListener();
    }

    /**
     * 设置精品套餐的适配器
     */
    private void setFineListAdapter(final int where) {

    }

    /**
     * 设置课程日程模块的适配器
     */
    private void setScheduleListAdapter(final int where) {

    }

    private void setListener() {
        lv_Lecture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saves the first visible row, not the tapped one, so the reload after returning
                // scrolls back to the same screenful. For example, with rows 12 to 18 on screen
                // and row 15 tapped, 12 is saved.
                click_position = lv_Lecture.getFirstVisiblePosition();
                Intent intent = new Intent();
                intent.setClass(Lecture_List_Activity.this, Lecture_Info_Activity.class);
                intent.putExtra("id", list_Lecture.get(position).getId());
                intent.putExtra("title_name", list_Lecture.get(position).getVideo_name());
                intent.putExtra("pay_status", list_Lecture.get(position).getPay_status());
                // Request code 30 is the value onActivityResult matches to reload the list.
                startActivityForResult(intent, 30);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Switches on the clicked view id. The tab cases set click_where before starting their
        // work.
        switch (v.getId()) {
            case R.id.title_rl_left_back:
                finish();
                break;
            case R.id.ll_data_default_bg:
                initData(click_where, this);
                break;
            case R.id.ll_data_network_error:
                initData(click_where, this);
                break;
            // The teacher tab does not reload yet; the reload happens only after a teacher is
            // picked in the popup.
            case R.id.ll_strand_lecture:
                click_where = 1;
                initFamousTeacher();
                break;
            // The price tab also waits for a pick in its popup before reloading.
            case R.id.ll_fine_lecture:
                click_where = 2;
                initPricePopLecture();
                break;
            // The third tab reloads at once with the current filters.
            case R.id.ll_schedule_lecture:
                click_where = 3;
                initData(click_where, this);
                break;
        }
    }

    /**
     * 获取名师列表数据
     */
    private void initFamousTeacher() {
        // 获取相关字段
        final StringBuffer url = new StringBuffer();
        // Uses the same account and device parameters as the lecture request but no filters, and
        // shows no loading dialog.
        url.append(PublicFinals.WEB_IP + "famous/getFamousList");
        url.append("?token=" + spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&device=" + PublicFinals.device);
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&release=" + PublicFinals.release);
        // 日志中隐去token
        Utils.Log("名师列表的url", url.toString().replaceFirst("token=[^&]*", "token=***") + "_", PublicFinals.LOG);

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // 用于获取下载数据的总量与当前读取的进度
                Utils.Log("onLoading", total + "_", PublicFinals.LOG);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                final String str = responseInfo.result;
                Utils.Log_i(PublicFinals.LOG, "听课列表", "+++" + str);
                oprateFamousTeacher(str);
            }

            // Failures are ignored, so after a network error the teacher popup simply does not
            // appear.
            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    /**
     * 解析名师的数据
     */
    private void oprateFamousTeacher(String str) {
        Gson gson = new Gson();
        JSONObject jobg;
        try {
            jobg = new JSONObject(str);
            // Only status 200 replaces list_Famous and opens the popup. Status 500 shows the
            // server message as a toast, and other statuses, including 8918, do nothing here.
            if (jobg.getInt("status") == 200) {
                list_Famous = gson.fromJson(jobg.getJSONObject("data")
                        .getString("list"), new TypeToken<List<Famous_Teacher_Modle>>() {
                }.getType());
                initCategoryPopLecture();
            } else if (jobg.getInt("status") == 500) {
                Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (jobg.getInt("status") == 8918) {
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initPricePopLecture() {
        // A new popup view and adapter are built on every open, replacing sortPopView and the
        // earlier adapter.
        sortPopView = this.getLayoutInflater().inflate(R.layout.pop_lecture, null);
        sv_Price_Lecture = (NoScorllGridView) sortPopView.findViewById(R.id.gv_pop_lecture);
        price_Adapter = new Lecture_Price_Adapter(this, list_Lecture);
        price_Adapter.notifyDataSetChanged();
        sv_Price_Lecture.setAdapter(price_Adapter);

        // 创建一个PopuWidow对象
        price_Pop = new PopupWindow(sortPopView,
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 当点击空白位置时候，可以关闭popwindow
        price_Pop.setFocusable(true);
        // PopupWindow needs a background drawable on older Android versions to react to touches
        // outside its bounds.
        price_Pop.setBackgroundDrawable(new BitmapDrawable());

        price_Pop.showAsDropDown(findViewById(R.id.ll_lecture));
        // setOutsideTouchable runs after the popup is shown, so update is needed to apply it to
        // the window already on screen.
        price_Pop.setOutsideTouchable(true);
        price_Pop.update();

        // 价格区间的监听事件
        sv_Price_Lecture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks and redraws the chosen cell before closing the popup.
                price_Adapter.setSelection(position);
                price_Adapter.notifyDataSetChanged();
                price_Pop.dismiss();
                // The grid position serves both as price_section and as where for initData. For
                // example, picking the third cell sends price_section=2 and labels the tab 0-100元.
                price_section = position;
                priceSectionName(price_section);
                initData(position, Lecture_List_Activity.this);
            }
        });
    }

    private void priceSectionName(int price_section) {
        // Positions 0 to 4 match the cells of the price grid. Any other value leaves the label
        // unchanged.
        switch (price_section) {
            case 0:
                tv_Fine_Lecture.setText("备考学习课");
                break;
            case 1:
                tv_Fine_Lecture.setText("适合我的班");
                break;
            case 2:
                tv_Fine_Lecture.setText("0-100元");
                break;
            case 3:
                tv_Fine_Lecture.setText("100-200元");
                break;
            case 4:
                tv_Fine_Lecture.setText("200元以上");
                break;
        }
    }

    /**
     * 显示名师分类的弹出框
     */
    private void initCategoryPopLecture() {
        // Follows the same build, show and update order as the price popup, but is filled from
        // list_Famous.
        sortPopView = this.getLayoutInflater().inflate(R.layout.pop_lecture, null);
        sv_Category_Lecture = (NoScorllGridView) sortPopView.findViewById(R.id.gv_pop_lecture);
        cate_Adapter = new Lecture_Grid_Adapter(this, list_Famous);
        cate_Adapter.notifyDataSetChanged();
        sv_Category_Lecture.setAdapter(cate_Adapter);

        // 创建一个PopuWidow对象
        cate_Pop = new PopupWindow(sortPopView,
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 当点击空白位置时候，可以关闭popwindow
        cate_Pop.setFocusable(true);
        cate_Pop.setBackgroundDrawable(new BitmapDrawable());

        cate_Pop.showAsDropDown(findViewById(R.id.ll_lecture));
        cate_Pop.setOutsideTouchable(true);
        cate_Pop.update();

        // 分类的监听事件
        sv_Category_Lecture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cate_Adapter.setSelection(position);
                cate_Adapter.notifyDataSetChanged();
                cate_Pop.dismiss();
                // The picked teacher's id becomes the filter. click_where is still 1 from the tab
                // click, so the reload keeps the first tab.
                famous_id = list_Famous.get(position).getFamous_id();
                initData(click_where, Lecture_List_Activity.this);
            }
        });
    }

    private void cateName(int position) {
        // Only the listed positions change the label; values such as 3, 5 to 8 or above 10 leave
        // it as it was.
        switch (position) {
            case 0:
                tv_Strand_Lecture.setText("课程类别");
                break;
            case 1:
                tv_Strand_Lecture.setText("免费课");
                break;
            case 2:
                tv_Strand_Lecture.setText("精品课");
                break;
            case 4:
                tv_Strand_Lecture.setText("我的课");
                break;
            case 9:
                tv_Strand_Lecture.setText("套餐课");
                break;
            case 10:
                tv_Strand_Lecture.setText("适合我的班");
                break;
        }
    }

    private void setTextColor(int where) {
        // Colours the tab numbered where green and the other two black. Values other than 1 to 3
        // change nothing.
        if (where == 1) {
            tv_Strand_Lecture.setTextColor(ContextCompat.getColor(this, R.color.textgreen));
            tv_Fine_Lecture.setTextColor(ContextCompat.getColor(this, R.color.textblack));
            tv_Schedule_Lecture.setTextColor(ContextCompat.getColor(this, R.color.textblack));
        } else if (where == 2) {
            tv_Strand_Lecture.setTextColor(ContextCompat.getColor(this, R.color.textblack));
            tv_Fine_Lecture.setTextColor(ContextCompat.getColor(this, R.color.textgreen));
            tv_Schedule_Lecture.setTextColor(ContextCompat.getColor(this, R.color.textblack));
        } else if (where == 3) {
            tv_Strand_Lecture.setTextColor(ContextCompat.getColor(this, R.color.textblack));
            tv_Fine_Lecture.setTextColor(ContextCompat.getColor(this, R.color.textblack));
            tv_Schedule_Lecture.setTextColor(ContextCompat.getColor(this, R.color.textgreen));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code, including a cancel, triggers a reload when the detail screen started
        // with code 30 returns.
        switch (requestCode) {
            case 30:
                initData(click_where, this);
                break;
        }
    }
}
