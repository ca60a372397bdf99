/*
 * Shows a titled screen whose tab strip lists entries fetched from product/getNewPointList, with
 * each page backed by questions fetched for one entry from product/getPointTi. onCreate reads the
 * intent extras and user settings, binds the views, then calls getData. A status-200 entry list
 * triggers getTiData for the first entry's juan_id, and the first successful question response
 * builds the adapter through setAdapter. After that, selecting a page clears the shared static
 * question list and refetches it for that entry.
 */
package ssyx.longlive.lmknew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import ssyx.longlive.course.models.NewAdd_Point_Modle;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.lmkutil.MyPagerAdapter;
import ssyx.longlive.lmkutil.PagerSlidingTabStrip;

/**
 * 描述：新增考点 的看看目录以下的SubActivity
 */
public class NewAdd_Point_Activity extends FragmentActivity {
    private static final String TAG = NewAdd_Point_Activity.class.getSimpleName();
    private TextView tv_Title;
    private RelativeLayout rl_Title_Back;
    private String title_Name, type;
    private ViewPager pager;
    private CustomProgressDialog dialog_loading;
    private SharePreferenceUtil spUtil;
    /**
     * Holds the position last reported by onPageScrolled.
     */
    private int scroll_over;
    private String total;
    private MyPagerAdapter myPagerAdapter;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    /**
     * Tab entries, replaced by the parsed list in operationYatiBangListJSON and handed to
     * MyPagerAdapter, so the pager has one page per entry.
     */
    private List<NewAdd_Point_Modle> list_Year = new ArrayList<>();
    private String tip_b;
    private String tip_c;
    /**
     * False until the first question response has built the adapter, which keeps setAdapter from
     * running again on later responses; onPageSelected also sets it to true.
     */
    private boolean first_GetData;

    /**
     * Public and static, so the current tab's question list is reachable outside this instance;
     * operationTiJson replaces it on each parsed response and onPageSelected clears it before
     * refetching.
     */
    public static  List<YaTi_List> list_NewAdd = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_add_point);
        Intent intent = getIntent();
        title_Name = intent.getStringExtra("title_name");
        tip_b = intent.getStringExtra("tip_b");
        tip_c = intent.getStringExtra("tip_c");
        type = intent.getStringExtra("type");

        // Created before getData because both request builders read the token, category ids and
        // version from it.
        spUtil = new SharePreferenceUtil(this, "user_info");//上下文，文件名
        // Views are bound before any request starts, since setAdapter later uses pager and the tab
        // strip.
        initView();
        getData();
    }

    private void initView() {
        pager = (ViewPager) findViewById(R.id.pager);
        tv_Title = (TextView) findViewById(R.id.title_normal);
        // Concatenating with an empty string shows the text null, rather than throwing, when the
        // title extra is absent.
        tv_Title.setText("" + title_Name);
        rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
        rl_Title_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
    }

    /**
     *描述：拉取新增考点上面的TAB列表
     */
    private void getData() {
        dialog_loading = new CustomProgressDialog(this, "正在加载中", R.drawable.loading);
        dialog_loading.show();
        // Query values are appended from preferences and PublicFinals without URL encoding.
        String IP = PublicFinals.WEB_IP + "product/getNewPointList";
        StringBuffer url = new StringBuffer();
        url.append(IP);
        url.append("?token=");
        url.append(spUtil.getData("user_token"));
        url.append("&cat_id="+spUtil.getData("cat_id"));
        url.append("&cat_id_2="+spUtil.getData("cat_id2"));
        url.append("&ver="+spUtil.getData("version"));
        url.append("&device="+PublicFinals.device);
        url.append("&release="+PublicFinals.release);
        // 只记录接口地址，不把token写进日志
        Utils.Log("刷题大神榜列表的url", IP + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        // The dialog is dismissed on both success and failure; a failure does nothing else, so the
        // pager stays empty.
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
                dialog_loading.dismiss();
                String str = responseInfo.result;
                operationYatiBangListJSON(str);
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                dialog_loading.dismiss();
            }
        });
    }

    //拉取新增考点上面的TAB列表 -> 解析列表
    private void operationYatiBangListJSON(String result) {
        Utils.Log_i(PublicFinals.LOG, "新增考点题数据", result);

        dialog_loading.dismiss();
        Gson gson = new Gson();
        JSONObject jobg = null;
        try {
            jobg = new JSONObject(result);
            // Only status 200 is acted on; 500, 8918 and any other status fall through and leave
            // list_Year unchanged.
            if (jobg.getInt("status") == 500) {
            } else if (jobg.getInt("status") == 8918) {
            } else if (jobg.getInt("status") == 200){
                JSONObject j1 = jobg.getJSONObject("data");
                String list_yatibang = j1.getString("list");
                list_Year= gson.fromJson(list_yatibang,
                        new TypeToken<List<NewAdd_Point_Modle>>() {
                        }.getType());
                // An empty or missing list never reaches getTiData, so in that case no adapter is
                // ever set.
                if (list_Year != null && !list_Year.isEmpty()) {
                    // Loads questions for the first tab so that data exists before the adapter is
                    // built.
                    getTiData(list_Year.get(0).getJuan_id() , 0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     *描述：设置Adapter
     */
    private void setAdapter() {
        //设置FragmentPageAdapter
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), list_Year, tip_b, tip_c);
        // The adapter is built from list_Year together with the tip_b and tip_c extras.
        pager.setAdapter(myPagerAdapter);
        myPagerAdapter.notifyDataSetChanged();
        mPagerSlidingTabStrip.setViewPager(pager);

        pager.setCurrentItem(0);
        // With four or fewer tabs, e.g. 3, the strip is told to expand them across its width; with
        // 5 or more they keep their own widths.
        if (list_Year.size() <= 4){
            mPagerSlidingTabStrip.setShouldExpand(true);
        }else {
            mPagerSlidingTabStrip.setShouldExpand(false);
        }
        //设置滑动监听事件
        mPagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                scroll_over = position;
            }
            @Override
            public void onPageSelected(int position) {
                Log.d(TAG,"onPageSelected:"+position);
                // Setting the flag here stops operationTiJson from rebuilding the adapter when
                // this page's data arrives.
                first_GetData = true;
                if (list_Year != null){
                    if (list_NewAdd != null){
                        // Emptying the shared list before the new request removes the previous
                        // tab's questions while the new ones load.
                        list_NewAdd.clear();
                    }
                    // The position indexes list_Year directly because the adapter holds one page
                    // per entry of that same list.
                    getTiData(list_Year.get(position).getJuan_id(),0);
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        //设置单击，双击事件
        mPagerSlidingTabStrip.setOnPagerTitleItemClickListener(new PagerSlidingTabStrip.OnPagerTitleItemClickListener() {
            @Override
            public void onSingleClickItem(int pos) {}
            @Override
            public void onDoubleClickItem(int pos) {

            }
        });
    }

    /**
     * 网络请求：拉取新增考点的题目列表
     */
    private void getTiData(String juan_id , int pageNum) {
        // Replaces the field with a fresh dialog, so later dismiss calls act on this one.
        dialog_loading = new CustomProgressDialog(this, "正在加载中", R.drawable.loading);
        PublicMethod.showProgress(dialog_loading);

        // The page size sent is the fixed string 1000.
        String page_num = 1000 + "";
        String IP = PublicFinals.WEB_IP + "product/getPointTi";
        StringBuffer url = new StringBuffer();
        url.append(IP);
        url.append("?token=");
        url.append(spUtil.getData("user_token"));
        url.append("&cat_id="+spUtil.getData("cat_id"));
        url.append("&cat_id_2="+spUtil.getData("cat_id2"));
        url.append("&juan_id="+juan_id);
        url.append("&pagenum=" + page_num);
        url.append("&ver="+spUtil.getData("version"));
        url.append("&device="+PublicFinals.device);
        url.append("&release="+PublicFinals.release);

        // 只记录接口地址，不把token写进日志
        Utils.Log("刷题大神榜列表的url", IP + "__", PublicFinals.LOG);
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
                PublicMethod.hideProgress(dialog_loading);
                String str = responseInfo.result;
                operationTiJson(str);
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                PublicMethod.hideProgress(dialog_loading);
            }
        });
    }
    //拉取新增考点对应下面的题数据 -> 解析
    private void operationTiJson(String result) {
        Utils.Log_i(PublicFinals.LOG, "新增考点题数据", result);

        // Dismisses whichever dialog the field holds at this moment, in addition to the hide
        // already done in onSuccess.
        dialog_loading.dismiss();
        Gson gson = new Gson();
        JSONObject jobg = null;
        try {
            jobg = new JSONObject(result);
            if (jobg.getInt("status") == 500) {
            } else if (jobg.getInt("status") == 8918) {
            } else if (jobg.getInt("status") == 200){
                JSONObject j1 = jobg.getJSONObject("data");
                String list_newadd = j1.getString("list");
                // Assigns a new list object instead of filling the existing one, so any reference
                // taken earlier keeps the old contents.
                list_NewAdd = gson.fromJson(list_newadd, new TypeToken<List<YaTi_List>>() {}.getType());
                // Stored as the raw string from the response, not parsed as a number.
                total = j1.getString("total");
                // Only the first successful response builds the adapter; later ones just update
                // list_NewAdd and total.
                if (!first_GetData){
                    first_GetData = true;
                    setAdapter();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
