/*
 * Shows cached questions in a swipeable pager, one fragment per question, and loads more from the
 * server as the user nears the end. onCreate reads the launch bundle (title, start index, item
 * count, total) and builds a CacheTopicAdapter whose page count is the outer NUM_ITEMS field.
 * Page-change callbacks call askforBack, which marks a fetch as running, raises the page number
 * and requests the next server page. The reply is parsed and appended to the static
 * YaTiFragment.list_Ya_Ti, and NUM_ITEMS grows so the pager shows the new items. The subtitle
 * callbacks read question type and source from that same static list by index.
 */
package ssyx.longlive.lmknew.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.SubTitleBuilder;
import ssyx.longlive.course.entity.SelectTopicModel;
import ssyx.longlive.course.fragment.ZuoTi_Cache_Fragment;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.models.YaTi_List_Jsons;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.lmkmain.fragment.YaTiFragment;

/**
 * 做题界面
 */

@SuppressLint("NewApi")
public class ZuoYTBTi_Cache_Activity extends Activity implements
        View.OnClickListener, SubTitleBuilder {
    public static String BUNDLE_KEY_ZUOTI_TITLE = "zuoti_title";
    public static String BUNDLE_KEY_LOAD_TOPIC_FROM_CACHE = "key_load_topic_in_cache";
    public static String BUNDLE_KEY_SUB_TITLE1 = "key_subtitle1";
    public static String BUNDLE_KEY_SUB_TITLE3 = "key_subtitle3";
    public static String BUNDLE_KEY_FROM_EXE_REPORT = "bundle_key_from_exe_report";
    public static String BUNDLE_KEY_SINGLE_MODE = "key_single_mode";
    public static String BUNDLE_KEY_TID = "tid";
    CacheTopicAdapter mAdapter;
    ViewPager mPager;
    /**
     * Starts as the bundle's "size" and grows by each fetched batch; getCount returns it, so it
     * must not exceed the entries in YaTiFragment.list_Ya_Ti.
     */
    int NUM_ITEMS;// 试题总数
    /**
     * Server page number sent with each fetch. It starts as the opening item index, is overwritten
     * by the next button with the current item, and goes up by one per fetch.
     */
    int page = 0;
    int position = 0;
    /**
     * Last index passed to getItem; used as the start item when next_question is 5.
     */
    int current = 1;
    int next_question = 1;

    private SharePreferenceUtil spUtil;
    private String cat_id, cat_id2,juan_name;
    private Handler hd;

    private LinearLayout ll_share;
    private RelativeLayout rl_left_title;
    private ImageView btnBaogao, btnDatika, btnXuanJuan;
    private TextView tvTitle;
    private Button btnTitleRight;
    private ProgressDialog pd;
    private PopupWindow mPopWin;
    private String witchTitle;
    SelectTopicModel st_info;
    View sortPopView;
    int num = 0;
    int iii = 0;

    private YaTi_List_Jsons gxb_list_json;
    /**
     * Total question count as a string, from the bundle and then from each reply; the page
     * listeners call Integer.parseInt on its trimmed value, so it must hold an integer.
     */
    private String total = "1";
    /**
     * True from the start of a fetch until its reply is handled; it stops onPageSelected from
     * starting a second fetch and makes setAdapter append instead of clear.
     */
    private boolean isRefresh = false;
    private List<YaTi_List> list_cache = new ArrayList<YaTi_List>();
    /**
     * Holds one parsed page of questions until setAdapter moves it into the shared list and clears
     * it.
     */
    private List<YaTi_List> cachList = new ArrayList<YaTi_List>();

    @Override
    public boolean enableChangeSubTitle() {
        return true;
    }

    @Override
    public String subTitle3ByIndex(int idx) {

        // Returns the question type plus three spaces, e.g. "单选" gives "单选   ". If the list or
        // index is invalid, the exception is caught and null is returned.
        String subTitle3 = null;
        try {
            String question_type = YaTiFragment.list_Ya_Ti.get(idx).getQtype();
            subTitle3 = question_type + "   ";
            Utils.Log_i(PublicFinals.LOG,"****题型",subTitle3);
            Utils.Log_i(PublicFinals.LOG,"****题型", position + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subTitle3;

    }

    @Override
    public String subTitle2ByIndex(int idx) {
        Utils.Log_i(PublicFinals.LOG, "*-*-*-*-Title2", "");
        return null;

    }

    @Override
    public String subTitle1ByIndex(int idx) {
        // Builds "来源：" + date + name with no separator, e.g. date "A" and name "B" give "来源：AB".
        // Unlike subTitle3ByIndex, a bad index throws here.
        String juan_name = "来源：" + YaTiFragment.list_Ya_Ti.get(idx).getJuan_date() + YaTiFragment.list_Ya_Ti.get(idx).getJuan_name();
        Utils.Log_i(PublicFinals.LOG, "/////Title1", juan_name);
        return juan_name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spUtil = new SharePreferenceUtil(ZuoYTBTi_Cache_Activity.this, "user_info");
        cat_id = spUtil.getData("cat_id");
        cat_id2 = spUtil.getData("cat_id2");
        // Everything after the preference reads is in one try, so a missing "bundle" extra or view
        // stops setup at that point, leaving only a stack trace.
        try {
            setContentView(R.layout.fragment_pager);

            Bundle bn = getIntent().getBundleExtra("bundle");
            witchTitle = bn.getString("witchTitle");
            position = bn.getInt("position");
            NUM_ITEMS = bn.getInt("size");
            next_question = bn.getInt("next_question");
            total = bn.getString("total");
            Utils.Log_i(PublicFinals.LOG, "上面打印total", total + "total");
            page = position;
            tvTitle = (TextView) findViewById(R.id.title_normal);
            tvTitle.setText(witchTitle);

            rl_left_title = (RelativeLayout) findViewById(R.id.title_rl_left_back);
            rl_left_title.setOnClickListener(this);
            // The title picks which static list list_cache points to; only "历年真题" shows the right
            // title button that opens the popup in onClick.
            if ("押题榜".equals(witchTitle)) {
                list_cache = YaTiFragment.list_Ya_Ti;
            } else if ("TA押的题".equals(witchTitle)) {
                list_cache = TopTeacherDetailActivity.list_teacher_cache;
            } else if ("历年真题".equals(witchTitle)) {
                btnTitleRight = (Button) findViewById(R.id.btn_title_normal_right_add);
                btnTitleRight.setVisibility(View.VISIBLE);
                btnTitleRight.setOnClickListener(this);
            }


            mAdapter = new CacheTopicAdapter(getFragmentManager(), st_info);
            mPager = (ViewPager) findViewById(R.id.pager);
            // NUM_ITEMS is already set from the bundle here, so the adapter reports the launch
            // count from its first use.
            mAdapter.notifyDataSetChanged();
            mPager.setAdapter(mAdapter);
            // A value of 5 means a follow-up load; the pager then opens at current, which is 1
            // unless getItem has already run, instead of the bundle's position.
            if (next_question == 5) {
                mPager.setCurrentItem(current);
            } else {
                mPager.setCurrentItem(page);
            }

            mPager.addOnPageChangeListener(selectPageListener);
            //适配旧的返回键
            findViewById(R.id.title_back_btn).setOnClickListener(this);
            findViewById(R.id.goto_first).setOnClickListener(this);
            findViewById(R.id.goto_last).setOnClickListener(this);
            Utils.Log_i(PublicFinals.LOG, "**zuozuozuo**", witchTitle + "-----");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called with each newly selected index before the prefetch check; the body is empty here.
     */
    protected void onPageOnFont(int pageindex) {
    }


    // 页面切换时,起到刷新次数的作用
    ViewPager.OnPageChangeListener selectPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int pageindex) {
            onPageOnFont(pageindex);
            // Prefetches when the selection is within the last three loaded items and at least
            // three before the server total. With NUM_ITEMS 20 and total "50", selecting item 17
            // fetches (17 ≥ 17, 17 ≤ 47); with total "18" it does not (17 > 15).
            if (pageindex >= NUM_ITEMS - 3 && !isRefresh && pageindex <= Integer.parseInt(total.trim()) - 3) {
                askforBack();
            }

        }

        @Override
        public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
            Utils.Log_i(PublicFinals.LOG, "打印total", total);
            // num equals NUM_ITEMS only while the last loaded item is under the finger, so the
            // inner test reduces to "on the last page".
            if (pagePosition == NUM_ITEMS - 1) {
                num = NUM_ITEMS;
            } else {
                num = 0;
            }
            if (num == NUM_ITEMS && pagePosition == NUM_ITEMS - 1) {

                // Single & evaluates both sides; iii stays 0 in the shown code, so this fires
                // whenever the last page settles with zero pixel offset. This path does not check
                // isRefresh before calling askforBack.
                if (iii == 0 & positionOffsetPixels == 0) {
                    Utils.Log_i(PublicFinals.LOG, "当前111", current + "******" + next_question);
                    if (pagePosition <= Integer.parseInt(total.trim()) - 3) {
                        askforBack();
                    }
                    Utils.Log("当前", current + "", PublicFinals.LOG);
                    // 焦点在最后一页，并且全屏滑动出去。
                    Utils.Log("mylog", "已经是最后一道题", PublicFinals.LOG);
                }
            } else {
                Utils.Log_i(PublicFinals.LOG, "num不等于NUM_ITEMS", "");
            }
            Utils.Log_i(PublicFinals.LOG, "滑动超过本页数据", pagePosition + "");
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * 当服务端题库数据量不足时,添加缓存的题库
     */
    protected void askforBack() {
        mAdapter.notifyDataSetChanged();
        // Setting 5 here records that a follow-up load has started.
        next_question = 5;
        refreshList();
    }


    // 请求下一页题库
    private void refreshList() {
        try {
            // 刷新题库

            isRefresh = true;
            // isRefresh is raised before the request so that setAdapter, running inside the reply
            // callback, appends the new batch instead of clearing the list.
            page = page + 1;
            getYaTiBangList();
        } catch (Exception ex) {

        }
    }

    // 从网络获取数据
    private void getYaTiBangList() {
        // Cancelable with the back key but not by touching outside; the custom layout replaces the
        // dialog content after it is shown.
        pd = ProgressDialog.show(ZuoYTBTi_Cache_Activity.this, null, "", true, true);
        pd.setCanceledOnTouchOutside(false);
        pd.setContentView(R.layout.pb_dialog);
        pd.show();
        // Produces WEB_IP + "bang/yatibang?token=…&cat_id=…&cat_id_2=…&page=N", with the category
        // ids read again from preferences.
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "bang/yatibang");
        url.append("?token=");
        String token = spUtil.getData("user_token");
        url.append(token);
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&page=" + page);
        // 日志中不输出 token
        Utils.Log("押题榜列表的url", url.toString().replace("?token=" + token, "?token=***") + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Utils.Log("onLoading", total + "_", PublicFinals.LOG);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                pd.dismiss();
                // isRefresh is reset only after parsing returns; if parsing throws, it stays true
                // and onPageSelected will not fetch again.
                String result = responseInfo.result;
                operationYatiBangListJSON(result);
                isRefresh = false;
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                pd.dismiss();
                isRefresh = false;
                Toast.makeText(ZuoYTBTi_Cache_Activity.this, "网络异常：请检查您的网络设置",
                        Toast.LENGTH_LONG).show();
            }
        });

    }

    // 处理列表Json
    protected void operationYatiBangListJSON(String str) {
        Utils.Log_i(PublicFinals.LOG, "押题榜", str);
        // The expose-only Gson reads the status wrapper; the plain Gson below maps every field of
        // each YaTi_List item.
        GsonBuilder gb = new GsonBuilder();
        gb.excludeFieldsWithoutExposeAnnotation();
        Gson g = gb.create();
        Gson gsong = new Gson();
        gxb_list_json = g.fromJson(str, new TypeToken<YaTi_List_Jsons>() {
        }.getType());
        Utils.Log_i(PublicFinals.LOG, "执行到那儿", gxb_list_json.toString());
        Utils.Log_i(PublicFinals.LOG, "执行到那儿", "111111111");
        Utils.Log_i(PublicFinals.LOG, "题量总数", total + "");
        // A non-200 status only shows the server message; total and the list are left as they
        // were.
        if (gxb_list_json.getStatus() != 200) {
            Toast.makeText(this, gxb_list_json.getMessage(), Toast.LENGTH_SHORT).show();
        } else if (gxb_list_json.getData() != null) {
            total = gxb_list_json.getData().getTotal();
            try {
                // The "data.list" array is pulled again from the raw text with org.json and handed
                // to Gson as its own string; only JSONException is caught here.
                JSONObject jsonObj = new JSONObject(str);
                JSONObject json_data = jsonObj.getJSONObject("data");
                Utils.Log_i(PublicFinals.LOG, "listyyyyyyy",
                        json_data.getString("list"));
                cachList = gsong.fromJson(json_data.getString("list"),
                        new TypeToken<List<YaTi_List>>() {
                        }.getType());
                setAdapter();
                Utils.Log_i(PublicFinals.LOG, "**cachiList**", cachList.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * 设置题目结果集 判断是追加，还是清空重填
     */
    private void setAdapter() {
        // During a fetch isRefresh is true, so this clear is skipped and the batch is appended;
        // the clear runs only if this is reached with no fetch running.
        if (!isRefresh && YaTiFragment.list_Ya_Ti != null && !YaTiFragment.list_Ya_Ti.isEmpty()) {
            YaTiFragment.list_Ya_Ti.clear();
        }
        if (!isCacheListEmpty()) {
            YaTiFragment.list_Ya_Ti.addAll(cachList);
            Utils.Log_i(PublicFinals.LOG, "size", YaTiFragment.list_Ya_Ti.size() + "");
            // The count grows by the batch size before notifyDataSetChanged, so the pager reads
            // the new getCount, e.g. 20 loaded plus 10 fetched gives 30 pages.
            NUM_ITEMS = NUM_ITEMS + cachList.size();
            mAdapter.notifyDataSetChanged();
            cachList.clear();

        }

    }

    /**
     * 缓存列表是否为空
     *
     * @return
     */
    private boolean isCacheListEmpty() {
        return (cachList == null || cachList.isEmpty());
    }

    /**
     * Sends the "action_next_page_question" broadcast, then tells the pager its data changed.
     */
    protected void nextQuestion() {
        Intent intent = new Intent();
        intent.setAction("action_next_page_question");
        sendBroadcast(intent);
        mAdapter.notifyDataSetChanged();

    }

    public class CacheTopicAdapter extends FragmentStatePagerAdapter {
        SelectTopicModel st_info;
        int index = 1;

        public CacheTopicAdapter(FragmentManager fm, SelectTopicModel st_info) {
            super(fm);
            this.st_info = st_info;
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        /**
         * Each page is built from its index into the cached list, with the current title and total
         * passed through; if building throws, null is returned.
         */
        @Override
        public Fragment getItem(int position) {
            current = position;
            // index counts how many times page 1 has been built; it is only logged.
            if (position == 1) {
                index++;
            }
            Utils.Log("下表", position + "," + index, PublicFinals.LOG);
            if (position == 0 && index > 1) {
            }
            Fragment fgt = null;
            try {
                fgt = ZuoTi_Cache_Fragment.newInstanceFromCache(position, "000", position, witchTitle, total);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return fgt;

        }

        @Override
        public void destroyItem(View container, int position, Object object) {
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public Object instantiateItem(View container, int position) {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        /**
         * Keeps the base class's bundle but puts null under the "states" key, so the per-page
         * saved fragment states are not kept.
         */
        @Override
        public Parcelable saveState() {
            Bundle state = (Bundle) super.saveState();
            state.putParcelableArray("states", null);
            return state;
        }
    }

    class UnknowExceptionViewer implements Thread.UncaughtExceptionHandler {

        /**
         * Prints and logs the error; any exception thrown while logging is swallowed and nothing
         * is rethrown.
         */
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            try {
                ex.printStackTrace();
                Utils.Log_i(PublicFinals.LOG, "error", "发现页面未知错误");
            } catch (Exception e) {
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.title_back_btn:
                // 旧版返回键
                finish();
                break;
            case R.id.title_rl_left_back:
                finish();
                break;

            // Builds a new full-width popup under the right title button on each click, with this
            // activity as click listener for its three images.
            case R.id.btn_title_normal_right_add:

                sortPopView = getLayoutInflater().inflate(R.layout.pop_zhenti, null);
                mPopWin = new PopupWindow(sortPopView,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                btnXuanJuan = (ImageView) sortPopView.findViewById(R.id.img_zhenti_xuanjuan);
                btnXuanJuan.setOnClickListener(this);
                btnDatika = (ImageView) sortPopView.findViewById(R.id.img_zhenti_datika);
                btnDatika.setOnClickListener(this);
                btnBaogao = (ImageView) sortPopView.findViewById(R.id.img_zhenti_baogao);
                btnBaogao.setOnClickListener(this);
                //设置弹出窗口可点击
                mPopWin.setFocusable(true);
                mPopWin.setOutsideTouchable(true);
                mPopWin.showAsDropDown(btnTitleRight);
                //强制刷新弹出窗口
                mPopWin.update();
                break;
            case R.id.to_next:
            case R.id.goto_last:
                // Also overwrites page, which the next fetch raises by one. Moves forward one item
                // if one exists: with 20 items, at 19 nothing happens.
                page = mPager.getCurrentItem();
                if (page + 1 < mPager.getAdapter().getCount()) {
                    mPager.setCurrentItem(page + 1);

                }
                break;
            case R.id.goto_first:
                // Moves back one item, stopping at 0: from item 4 it goes to 3, from 0 it stays at
                // 0.
                int cur = mPager.getCurrentItem();
                if (cur == 0) {
                    cur = 0;
                } else {
                    cur--;
                }
                mPager.setCurrentItem(cur);
                break;
        }

    }
}
