/*
 * Shows a paged list of questions fetched from the server and gates opening each one on a purchase
 * status fetched separately. onCreate reads user ids from shared preferences and the title and
 * type from the intent, registers two broadcast receivers, starts the pay-status request, then
 * builds the views and asks for page 1. getDatas sends the page request, operationYatiBangListJSON
 * parses the reply and switches between the empty, error and list views, and setAdapter moves each
 * parsed page into the static list_Frequency. Pulling from the bottom or the next-question
 * broadcast loads the following page, while pulling from the top or tapping a placeholder view
 * reloads from page 1. Tapping an item opens ZuoFrequencyActivity when paid, or else checks
 * coupons and shows a pay dialog.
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
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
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
import ssyx.longlive.course.adapter.FrequencyAdapter;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.models.YaTi_List_Jsons;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.lmkutil.Dialog_New_Pay;

public class FrequencyWrongActivity extends Activity implements View.OnClickListener {
    private ListView listFrequency;
    private PullToRefreshListView pullList;
    /**
     * Static, so its contents outlive this activity and are shared by every instance; it holds all
     * pages loaded so far, so a list position indexes straight into it.
     */
    public static List<YaTi_List> list_Frequency = new ArrayList<YaTi_List>();
    private FrequencyAdapter listAdapter;
    private RelativeLayout rl_left_title;//返回
    private TextView tvTitle;//标题
    private LinearLayout ll_Data_Default_BG;//没有数据的默认背景
    private LinearLayout ll_TiShi;
    /**
     * Envelope of the latest page reply, or null when that reply did not parse.
     */
    private YaTi_List_Jsons gxb_list_json;
    private CustomProgressDialog dialog_loading;
    private LinearLayout ll_NetWork_Error;
    private TextView tv_Data_Default;
    private String cat_id;
    private String cat_id2;
    private ProgressDialog pd;
    private String total;

    private BroadcastReceiver mReceiver_NextQuestion;
    private BroadcastReceiver mReceiver_BuyJuan;
    private SharePreferenceUtil spUtil;
    /**
     * Stays 0 until getPayStatus gets a 200 reply; setListener opens a question only when it is 1,
     * so a tap before that reply goes down the coupon path.
     */
    private int pay_status;
    /**
     * Stays 0 until a page with data is parsed, so a next-page request made before that ends at
     * the "all loaded" toast.
     */
    int maxpage;
    private String title_name;
    /**
     * Intent extra that picks the list endpoint in getDatas ("2" or "26") and is also sent as
     * module_id, toperror and passed on to the question screen.
     */
    private String type;
    private String tip_b;//弹出文字
    private String lecture_buy;
    private String video_id;
    /**
     * Starts at 1 so the first getDatas call asks for page 1; refreshList increments before
     * fetching, and clearPageRoll sets it back to 1 and fetches directly.
     */
    int page = 1;
    /**
     * Holds only the most recently parsed page; setAdapter appends it to list_Frequency and then
     * empties it.
     */
    private List<YaTi_List> cachList = new ArrayList<YaTi_List>();
    /**
     * True from refreshList until the next successful reply; setAdapter appends when it is true
     * and replaces the list when it is false.
     */
    private boolean isRefresh = false;
    /**
     * Set to 5 only by the next-question broadcast and not reset in this class, so after one such
     * broadcast every later non-empty page also sends send_frequency_size.
     */
    private int next_question = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frequency);
        spUtil = new SharePreferenceUtil(FrequencyWrongActivity.this, "user_info");
        cat_id = spUtil.getData("cat_id");
        cat_id2 = spUtil.getData("cat_id2");
        Intent intent = this.getIntent();
        tip_b = intent.getStringExtra("tip_b");
        type = intent.getStringExtra("type");
        title_name = intent.getStringExtra("title_name");
        // Both receivers are registered before any fetch and are unregistered in onDestroy.
        acceptFrequencyCast(); //收到新一轮的广播
        acceptFrequencyBuyCast(); //收到购买的广播。
        // The request is asynchronous, so the log on the next line prints the field before the
        // server reply can change it.
        getPayStatus();
        Utils.Log_i(PublicFinals.LOG, "支付状态", "+++" + pay_status);
        initView();
    }

    //收到购买的广播
    private void acceptFrequencyBuyCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("buy_juan");
        // After a purchase broadcast, the preferences are reopened and the pay status is asked for
        // again, so list taps can unlock without reopening the screen.
        mReceiver_BuyJuan = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Runnable updateUiRunable = new Runnable() {
                    @Override
                    public void run() {
                        spUtil = new SharePreferenceUtil(FrequencyWrongActivity.this, "user_info");
                        getPayStatus(); //再次检测购买状态
                    }
                };
                // run() is called directly, so the body runs at once inside onReceive rather than
                // being posted.
                updateUiRunable.run();
            }
        };
        registerReceiver(mReceiver_BuyJuan, intentFilter);
    }

    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver_BuyJuan != null) {
            unregisterReceiver(mReceiver_BuyJuan);
        }
        if (mReceiver_NextQuestion != null) {
            unregisterReceiver(mReceiver_NextQuestion);
        }
    }


    /**
     * Sends token, both category ids and type as module_id, and on status 200 copies hasPurchased,
     * tip_b, tip_rec and video_pay_id from data.pay into fields read by setListener and the pay
     * dialogs, replacing the tip_b given in the intent. Other statuses, request failures and JSON
     * errors leave those fields as they were.
     */
    private void getPayStatus() {
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "domodule/getPayStatus");
        url.append("?token=").append(spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&module_id=" + type);
        url.append("&device=" + PublicFinals.device);
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&release=" + PublicFinals.release);


        Utils.Log("检测案例购买状态", url.toString() + "_", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
            public void onStart() {
            }

            public void onLoading(long total, long current, boolean isUploading) {
                Utils.Log("onLoading", total + "_", PublicFinals.LOG);
            }

            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str = responseInfo.result;

                try {
                    JSONObject jobg = new JSONObject(str);
                    if (jobg.getInt("status") == 200) {
                        // The fields are assigned one by one, so a missing key throws at that
                        // point and keeps only the values assigned before it.
                        pay_status = jobg.getJSONObject("data").getJSONObject("pay").getInt("hasPurchased");
                        tip_b = jobg.getJSONObject("data").getJSONObject("pay").getString("tip_b");
                        lecture_buy = jobg.getJSONObject("data").getJSONObject("pay").getString("tip_rec");
                        video_id = jobg.getJSONObject("data").getJSONObject("pay").getString("video_pay_id");
                    } else if (jobg.getInt("status") == 500) {

                    } else if (jobg.getInt("status") == 8918) {
                        PublicMethod.showOffLineDialog(FrequencyWrongActivity.this);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            public void onFailure(HttpException error, String msg) {
            }
        });

    }

    /**
     * Finishes this activity when a gaopin_finish broadcast arrives.
     */
    private void acceptFrequencyCFinish() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("gaopin_finish");
        BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                Utils.Log_i(PublicFinals.LOG, "修改个人简介", "执行了吗");
                Runnable nextPage = new Runnable() {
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

    //收到新一轮的广播
    private void acceptFrequencyCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("frequency_next_question");
        // A next-question broadcast marks next_question and loads the following page through
        // refreshList, the same path as a pull from the bottom.
        mReceiver_NextQuestion = new BroadcastReceiver() {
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
        registerReceiver(mReceiver_NextQuestion, intentFilter);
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
        ll_Data_Default_BG = (LinearLayout) findViewById(R.id.ll_data_default_bg);
        ll_NetWork_Error = (LinearLayout) findViewById(R.id.ll_data_network_error);
        ll_TiShi = (LinearLayout) findViewById(R.id.linear_tishi);
        tv_Data_Default = (TextView) findViewById(R.id.tv_data_default);
        tv_Data_Default.setText("暂无" + title_name);
        ll_NetWork_Error.setOnClickListener(this);
        ll_Data_Default_BG.setOnClickListener(this);
        pullList = (PullToRefreshListView) findViewById(R.id.listview_frequency);
        pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull that is not from the top comes from the bottom and loads the next page; a
                // pull from the top resets to page 1.
                if (!pullList.hasPullFromTop()) {
                    refreshList();
                } else {
                    // The pull header is closed at once; the reload is shown by the loading dialog
                    // that getDatas opens instead.
                    pullList.onRefreshComplete();
                    clearPageRoll();
                }
            }
        });

        listFrequency = pullList.getRefreshableView();
        listFrequency.setDividerHeight(2);
        // First load: page is 1 and isRefresh is false, so setAdapter replaces whatever
        // list_Frequency held.
        getDatas();
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Resets paging: empties both lists, then sets page back to 1 and fetches it directly,
     * regardless of maxpage.
     */
    protected void clearPageRoll() {
        if (!isCacheListEmpty()) {
            cachList.clear();
        }
        list_Frequency.clear();
        // back to the first page, fetched directly so a maxpage of 0 does not block it
        page = 1;
        getDatas();
    }

    private boolean isCacheListEmpty() {
        return cachList == null || cachList.isEmpty();
    }

    private void getDatas() {
        // A new dialog is made for every request and stored in the field; the callbacks dismiss
        // whichever dialog the field holds.
        dialog_loading = new CustomProgressDialog(this, "正在加载中", R.drawable.loading);

        dialog_loading.show();

        StringBuffer url = new StringBuffer();
        // The endpoint depends on type: "2" and "26" each have their own path.
        if(type.equals("2")){
            url.append(PublicFinals.WEB_IP + "find/wronglist");
        }else if(type.equals("26")){
            url.append(PublicFinals.WEB_IP + "newread/getPointTiList");
        }
        url.append("?token=").append(spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        // Pages are 1-based; the current value of page is sent unchanged.
        url.append("&page=" + page);
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&device=" + PublicFinals.device);
        url.append("&release=" + PublicFinals.release);

        Utils.Log("高频错题列表的url", url.toString() + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
            public void onStart() {
            }

            public void onLoading(long total, long current, boolean isUploading) {
                Utils.Log("onLoading", total + "_", PublicFinals.LOG);
            }

            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str = responseInfo.result;
                // Turns each two-character backslash-n sequence in the raw reply into a real
                // newline before parsing, so a body holding a\nb becomes a, newline, b.
                if (str.contains("\\n")) {
                    str = str.replace("\\n", "\n");
                }
                operationYatiBangListJSON(str);
                // Reset after parsing, so setAdapter, called during the parse, still sees the
                // value refreshList set.
                isRefresh = false;
            }

            // On a failed request, shows only the network error view; tapping it reloads page 1
            // through onClick.
            public void onFailure(HttpException error, String msg) {
                dialog_loading.dismiss();
                ll_TiShi.setVisibility(View.GONE);
                ll_Data_Default_BG.setVisibility(View.GONE);
                ll_NetWork_Error.setVisibility(View.VISIBLE);
                listFrequency.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Status 500 means no data, and 8918 means the session is offline. Any other status shows the
     * list and appends data.list. An empty body or one that does not parse shows the network error
     * view, as a failed request does.
     */
    protected void operationYatiBangListJSON(String result) {
        Utils.Log_i(PublicFinals.LOG, "高频错题", result);
        // 采用GsonBuilder来解析Json,可以在Gson的基础上加入适配器来对JSON各种解析
        GsonBuilder builder = new GsonBuilder();
        // excludeFieldsWithoutExposeAnnotation ()不对没有用@Expose注解的属性进行操作
        builder.excludeFieldsWithoutExposeAnnotation();
        // This Gson reads only @Expose fields and is used for the status and paging envelope.
        Gson gson = builder.create();
        // A plain Gson with no @Expose filter, used for the item list so YaTi_List fields are read
        // without the annotation.
        Gson gsong = new Gson();

        /**将result解析为一个自定义的Bean类*/
        try {
            gxb_list_json = gson.fromJson(result, new TypeToken<YaTi_List_Jsons>() {
            }.getType());
        } catch (JsonParseException e) {
            gxb_list_json = null;
        }
        if (gxb_list_json == null) {
            dialog_loading.dismiss();
            ll_TiShi.setVisibility(View.GONE);
            ll_Data_Default_BG.setVisibility(View.GONE);
            ll_NetWork_Error.setVisibility(View.VISIBLE);
            listFrequency.setVisibility(View.GONE);
            return;
        }
        Utils.Log_i(PublicFinals.LOG, "执行到那儿", gxb_list_json.toString());
        Utils.Log_i(PublicFinals.LOG, "执行到那儿", "111111111");
        Utils.Log_i(PublicFinals.LOG, "gxb_list_json", "111111111" + gxb_list_json.getStatus());
        if (gxb_list_json.getStatus() == 500) {//没有数据
            ll_TiShi.setVisibility(View.GONE);
            ll_Data_Default_BG.setVisibility(View.VISIBLE);
            ll_NetWork_Error.setVisibility(View.GONE);
            listFrequency.setVisibility(View.GONE);
            dialog_loading.dismiss();

        } else if (gxb_list_json.getStatus() == 8918) {
            dialog_loading.dismiss();
            PublicMethod.showOffLineDialog(this);
        } else {//有数据
            // The list view is shown for any status other than 500 or 8918, before data is
            // checked.
            ll_TiShi.setVisibility(View.VISIBLE);
            ll_Data_Default_BG.setVisibility(View.GONE);
            ll_NetWork_Error.setVisibility(View.GONE);
            listFrequency.setVisibility(View.VISIBLE);

            if (gxb_list_json.getData() != null) {
                // Read again on every page, so the latest reply sets the limit used by
                // refreshList.
                maxpage = gxb_list_json.getData().getMaxpage();//最大页数
                total = gxb_list_json.getData().getTotal();//总共多少题
                try {
                    // The list is taken again from the raw text through org.json as the data.list
                    // string, then mapped to YaTi_List items; a JSONException here is only
                    // printed.
                    cachList = gsong.fromJson(new JSONObject(result).getJSONObject("data").getString("list"),
                            new TypeToken<List<YaTi_List>>() {
                            }.getType());
                    Utils.Log_i(PublicFinals.LOG, "**cachiList**", cachList.toString());
                    setAdapter();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }
        }

    }

    /**
     * A dialog that can't be cancelled: confirming opens LoginActivity, broadcasts
     * finish_main_activity and finishes this screen. Only operationCouponsJSON uses it; the list
     * and pay replies use PublicMethod.showOffLineDialog instead.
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
                intent.setClass(FrequencyWrongActivity.this, LoginActivity.class);
                startActivity(intent);
                sendBroadQuit();
                FrequencyWrongActivity.this.finish();
            }
        });
        builder.show();
    }

    private void sendBroadQuit() {
        Intent notify_change = new Intent();
        notify_change.setAction("finish_main_activity");
        sendBroadcast(notify_change);
    }

    private void setAdapter() {

        // A first load or reset replaces the list, and a next-page load appends to it: page 1 with
        // 20 items gives 20, page 2 with 20 more gives 40, and clearPageRoll brings it back to 20.
        if (!isRefresh && list_Frequency != null && !list_Frequency.isEmpty()) {
            list_Frequency.clear();
        }

        // A page with no items leaves list_Frequency and the adapter unchanged; only the click
        // listener is set again.
        if (!isCacheListEmpty()) {
            list_Frequency.addAll(cachList);
            // the next page was requested by the question screen; tell it the list grew
            if (next_question == 5) {
                Intent intent = new Intent();
                intent.setAction("send_frequency_size");
                sendBroadcast(intent);
            }
            Utils.Log_i(PublicFinals.LOG, "size", list_Frequency.size() + "");
            cachList.clear();
            // A new adapter is built for each page with the current page number and set on the
            // list, replacing the one before it.
            listAdapter = new FrequencyAdapter(this, list_Frequency, page);
            listAdapter.notifyDataSetChanged();
            listFrequency.setAdapter(listAdapter);
            showLastItemInList();
            dialog_loading.dismiss();
        }
        /**设置监听器*/
        setListener();
    }

    private void setListener() {
        listFrequency.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PublicFinals.checkIdenty(FrequencyWrongActivity.this);
                try {
                    // An index outside list_Frequency or a null tid throws, and the catch below
                    // only prints it.
                    String tid = list_Frequency.get(position).getTid();

                    // When paid, opens the question screen with the tapped position, the count
                    // loaded so far, the server total, type and title in a bundle under "bundle".
                    if (pay_status == 1) {
                        if (!tid.equals("")) {
                            Intent intent = new Intent(FrequencyWrongActivity.this, ZuoFrequencyActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("position", position);
                            bundle.putInt("size", list_Frequency.size());
                            bundle.putString("total", total);
                            bundle.putString("type", type);
                            bundle.putString("witchTitle", title_name);
                            intent.putExtra("bundle", bundle);
                            startActivity(intent);
                        } else {
                            Utils.Toast("服务器数据异常：该题为空.", FrequencyWrongActivity.this);
                        }
                    } else {
                        // When not paid, asks the server for coupon status; the reply decides
                        // which pay dialog opens.
                        checkCoupons();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });
    }

    /**
     * Sends the token and type as toperror; the reply goes to operationCouponsJSON and a failed
     * request does nothing.
     */
    protected void checkCoupons() {
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "user/getCouponStatus");
        url.append("?token=").append(spUtil.getData("user_token"));
        url.append("&toperror=" + type);
        Utils.Log("检测优惠券url", url.toString() + "_", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
            public void onStart() {
            }

            public void onLoading(long total, long current, boolean isUploading) {
                Utils.Log("onLoading", total + "_", PublicFinals.LOG);
            }

            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str = responseInfo.result;
                operationCouponsJSON(str);
            }

            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    /**
     * Status 500 opens the pay dialog with "0", status 200 opens it with "1" when data.id is
     * positive and "0" otherwise, and any other status shows the local offline dialog. For example
     * {"status":200,"data":{"id":12}} gives "1" and an id of 0 gives "0".
     */
    protected void operationCouponsJSON(String str) {
        Utils.Log_i(PublicFinals.LOG, "高频错点击", str + "");
        try {
            JSONObject jobg = new JSONObject(str);
            if (jobg.getInt("status") == 500) {
                Dialog dialog = new Dialog_New_Pay(this, tip_b, "0", "", title_name, type, lecture_buy, video_id, "", R.style.MyDialog);
                dialog.show();
            } else if (jobg.getInt("status") == 200) {
                int id = jobg.getJSONObject("data").getInt("id");
                if (id > 0) {
                    Dialog dialog = new Dialog_New_Pay(this, tip_b, "1", "", title_name, type, lecture_buy, video_id, "", R.style.MyDialog);
                    dialog.show();
                } else {
                    Dialog dialog = new Dialog_New_Pay(this, tip_b, "0", "", title_name, type, lecture_buy, video_id, "", R.style.MyDialog);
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
     * 显示上次加载到的位置
     */
    private void showLastItemInList() {
        try {
            listFrequency.setSelection(listFrequency.getBottom());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The page is incremented before it is checked against maxpage, so with maxpage 3 a pull from
     * page 3 moves to 4 and shows the toast, and another pull moves to 5 and shows it again; only
     * clearPageRoll sets it back. isRefresh stays true after the toast until a reply succeeds, and
     * any exception is swallowed.
     */
    protected void refreshList() {
        try {
            isRefresh = true;
            page++;
            pullList.onRefreshComplete();
            if (page > maxpage) {
                Toast toast = Toast.makeText(FrequencyWrongActivity.this, "所有内容已加载完喽", Toast.LENGTH_SHORT);
                toast.show();
            } else {
                getDatas();
            }

        } catch (Exception e) {
        } // do nothing
    }

    /**
     * Shows a short toast centred on the screen rather than at the default position.
     */
    private void Toast(String str) {
        Toast toast = Toast.makeText(FrequencyWrongActivity.this, str, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onClick(View v) {
        // Both placeholder views retry the same way: fetch pay status again and reload from page
        // 1.
        switch (v.getId()) {
            case R.id.ll_data_default_bg://没有数据的默认背景
                getPayStatus();
                clearPageRoll();
                break;
            case R.id.ll_data_network_error://无网状态
                getPayStatus();
                clearPageRoll();
                break;
            default:
                break;
        }
    }


}
