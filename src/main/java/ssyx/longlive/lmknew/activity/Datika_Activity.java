/*
 * Shows an answer card, a grid of question numbers for one paper, and returns the chosen question
 * to the calling screen. onCreate reads paper ids and a string identification code from the
 * Intent. initView uses that code to pick the title bar and hand-in button, and getData uses it to
 * pick the endpoint. The reply goes to operationDaTiKaJSON, which fills the grid and only then
 * installs the item listener. A tap writes the real question number into a static field of a quiz
 * activity and finishes with a result code; the hand-in button counts unanswered items and opens a
 * confirmation dialog.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.XuanZe_GridViewAdapter;
import ssyx.longlive.course.models.DaTiKa_Num;
import ssyx.longlive.course.models.YaTi_List_Jsons;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.Dialog_JiaoJuan;
import ssyx.longlive.course.views.NoScorllGridView;

/**
 * 类描述：答题卡
 * FileName: Datika_Activity
 */
public class Datika_Activity extends Activity implements View.OnClickListener{

    private RelativeLayout rl_Title_Back,rl_Title_Back_Secret;
    private TextView tvTitle;
    private NoScorllGridView gv_Datika;
    /**
     * Card items parsed from the server reply. It stays null until a reply with a non-empty list
     * arrives; the grid click handler and the hand-in count both read it.
     */
    private List<DaTiKa_Num> list_cache_num;
    /**
     * All filled from Intent extras in onCreate and passed unchanged into request URLs, the
     * hand-in dialog or the report screens; missing extras stay null.
     */
    private String juan_id,juan_name,do_Time,task_id,module_id,task_name,sc_status,list_status;
    private LinearLayout ll_Top_Retry,ll_Top_Report,ll_Top_Datika,ll_JiaoJuan,ll_DaTiKa;
    private RelativeLayout rl_Secret_Title,rl_Title;
    private SharePreferenceUtil spUtil;
    private TextView tv_Secret_Get,tv_Secret_Total,tv_Secret_RightNum,tv_Secret_RightRate,tv_Tip;
    private ProgressDialog pd; // 等待进度圈
    /**
     * From the "where" extra, default 0. The value -1 replaces the endpoint chosen by
     * identification with the collect card endpoint, and makes the reply handler skip the "res"
     * block.
     */
    private int where;
    /**
     * True when the caller is showing a report; for codes 17 and 38 it hides the hand-in button.
     */
    private boolean report = false;
    private YaTi_List_Jsons datika_list_json;
    /**
     * Code from the caller that selects the layout, endpoint, reply shape and click result. The
     * empty initial value is overwritten in onCreate by the Intent extra.
     */
    private String identification = "";
    private String cat_id,cat_id2;
    /**
     * Both default to -1 when the extra is absent. Only result_type 2 changes the request, to
     * card_type=1; every other value, including -1, sends card_type=0.
     */
    private int charpter_type,result_type;
    private String subject_id,charpter_id,section_id;
    /**
     * Number of card items whose is_true is "0". It is recounted from zero on each hand-in click.
     */
    private int not_Do = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the layout inflates with it; a stored flag
        // of "1" selects the night style, any other value the default.
        spUtil = new SharePreferenceUtil(Datika_Activity.this, "user_info");
        if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("1")) { // 1.黑夜主题
            setTheme(R.style.AppThemeNight);
        }else{
            setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.activity_datika);
        Intent intent = getIntent();
        juan_id =intent.getStringExtra("juan_id");
        juan_name =intent.getStringExtra("juan_name");
        identification = intent.getStringExtra("identification");
        task_id = intent.getStringExtra("task_id");
        do_Time = intent.getStringExtra("do_time");
        task_name = intent.getStringExtra("task_name");
        report = intent.getBooleanExtra("report", false);
        where = intent.getIntExtra("where", 0);
        charpter_type = intent.getIntExtra("charpter_type", -1);
        result_type = intent.getIntExtra("result_type", -1);
        module_id = intent.getStringExtra("module_id");
        subject_id = intent.getStringExtra("subject_id");
        charpter_id = intent.getStringExtra("charpter_id");
        section_id = intent.getStringExtra("section_id");
        sc_status = intent.getStringExtra("sc_status");
        list_status = intent.getStringExtra("list_status");
        // Only code 34 carries its own category ids; getData appends them to the card request.
        if(identification.equals("34")){
            cat_id = intent.getStringExtra("cat_id");
            cat_id2 = intent.getStringExtra("cat_id_2");
        }
        Utils.Log_i(PublicFinals.LOG,"identification","+++"+identification);
        // initView must run before getData, because the request callback writes into gv_Datika,
        // tv_Tip and ll_DaTiKa.
        initView();
        getData();
    }
    /**
     *
     * 方法描述：初始化控件
     * @return void
     */
    private void initView() {
        tvTitle = (TextView)findViewById(R.id.title_normal);
        tvTitle.setText("答题卡");
        rl_Title_Back = (RelativeLayout)findViewById(R.id.title_rl_left_back);
        rl_Title_Back.setOnClickListener(this);
        rl_Title_Back_Secret = (RelativeLayout)findViewById(R.id.title_rl_back);
        rl_Title_Back_Secret.setOnClickListener(this);
        gv_Datika = (NoScorllGridView)findViewById(R.id.sv_zhenti_datika_again);
        gv_Datika.setVisibility(View.VISIBLE);
        gv_Datika.setFocusable(false);// 这里用来判断是否取消ScroollView 的自动获取焦点
        rl_Secret_Title = (RelativeLayout)findViewById(R.id.rl_secret_title);
        rl_Title = (RelativeLayout)findViewById(R.id.in_title_datika);
        ll_Top_Retry = (LinearLayout)findViewById(R.id.ll_question_detail_retry);
        ll_Top_Datika = (LinearLayout)findViewById(R.id.ll_question_detail_card);
        ll_Top_Report = (LinearLayout)findViewById(R.id.ll_question_detail_report);
        ll_Top_Retry.setOnClickListener(this);
        ll_Top_Datika.setOnClickListener(this);
        ll_Top_Report.setOnClickListener(this);
        //精华案例选题型显示规则
        tv_Tip = (TextView)findViewById(R.id.tv_secret_card_tip);
        // Codes 3 and 13 swap the normal title for the secret title bar and show the tip line that
        // the reply later fills.
        if (identification.equals("3")||identification.equals("13")) {
            rl_Title.setVisibility(View.GONE);
            rl_Secret_Title.setVisibility(View.VISIBLE);
            tv_Tip.setVisibility(View.VISIBLE);
        }else{
            rl_Title.setVisibility(View.VISIBLE);
            rl_Secret_Title.setVisibility(View.GONE);
            tv_Tip.setVisibility(View.GONE);
        }
        tv_Secret_Get = (TextView)findViewById(R.id.tv_secret_getscore);
        tv_Secret_Total = (TextView)findViewById(R.id.tv_secret_total);
        tv_Secret_RightNum = (TextView)findViewById(R.id.tv_secret_right_num);
        tv_Secret_RightRate = (TextView)findViewById(R.id.tv_secret_right_rate);
        ll_DaTiKa = (LinearLayout)findViewById(R.id.ll_datika);
        //交卷报告
        ll_JiaoJuan = (LinearLayout)findViewById(R.id.ll_datika_jiaojuan);
        // The hand-in button appears only for codes 17 and 38, and only when the screen is not
        // opened from a report.
        if(identification.equals("17")||identification.equals("38")){//任务
            if(report){
                ll_JiaoJuan.setVisibility(View.GONE);
            }else {
                ll_JiaoJuan.setVisibility(View.VISIBLE);
            }
        }else {//其他
            ll_JiaoJuan.setVisibility(View.GONE);
        }
        ll_JiaoJuan.setOnClickListener(this);
    }
    /**
     * 方法描述：获取网络数据  分情况进行获取
     */
    private void getData() {
        // The progress dialog is dismissed in both onSuccess and onFailure, so it closes whichever
        // way the request ends.
        pd = ProgressDialog.show(this, null, "", true, true);
        pd.setCanceledOnTouchOutside(false);
        pd.setContentView(R.layout.pb_dialog);
        pd.show();
        String url_id = "";
        // Each identification code maps to one card endpoint; codes 9, 10 and 11 share one
        // endpoint, and any unlisted code falls through to the general number list.
        if (identification.equals("3")||identification.equals("13")) {  // 精华案例 答题卡URL
            url_id = PublicFinals.WEB_IP + "yatijuan/getYatiCard";// 精华案例
        }else if(identification.equals("8")){
            url_id = PublicFinals.WEB_IP + "charpter2/getCharpterCardList";
        } else if(identification.equals("9")||identification.equals("11")) {//收藏答题卡URL
            url_id = PublicFinals.WEB_IP + "jhcase/getCardListByJuanId";//收藏精华案例
        }else if(identification.equals("10")){//庭采微拍
            url_id = PublicFinals.WEB_IP + "jhcase/getCardListByJuanId";
        }else if(identification.equals("17")){//任务
            url_id = PublicFinals.WEB_IP + "task/getTaskCardByJuanId";
        }else if(identification.equals("34")){//模拟考试
            url_id = PublicFinals.WEB_IP + "contest/getContestTiCard";
        }
        else if(identification.equals("38")){//任务答题卡
            url_id = PublicFinals.WEB_IP + "jhcase/getHallCard";
        }
        else { // 普通答题卡
            url_id = PublicFinals.WEB_IP + "read/getNumberList";
        }
        // Checked after the chain, so where == -1 overrides whichever endpoint the code selected.
        if(where == -1 ){
            url_id = PublicFinals.WEB_IP + "collect/getCollectCardList";
        }
        StringBuffer url = new StringBuffer();
        url.append(url_id);
        url.append("?token=" + spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        // For code 34 the request first carries the stored category ids and then the exam's own
        // ids from the Intent, so the query holds two values for each of these keys.
        if(identification.equals("34")){
            url.append("&cat_id=" + cat_id);
            url.append("&cat_id_2=" + cat_id2);
        }
        url.append("&juan_id=" + juan_id);
        if(identification.equals("38")){//任务答题卡
            // The module_id parameter receives the identification string itself, which in this
            // branch is always "38", not the module_id extra.
            url.append("&module_id="+identification);
        }
        // The chapter card sends all chapter filters from the Intent, including a second juan_id.
        // String concatenation writes null extras as the text "null".
        if(identification.equals("8")){
            url.append("&charpter_type="+charpter_type);
            url.append("&charpter_id="+charpter_id);
            url.append("&subject_id="+subject_id);
            url.append("&section_id="+section_id);
            url.append("&juan_id="+juan_id);
            url.append("&sc_status="+sc_status);
            url.append("&list_status="+list_status);
        }
        // Example: a caller passing result_type 2 gets "&card_type=1"; a caller that omits it gets
        // -1 and therefore "&card_type=0".
        if(result_type == 2){//结果页
            url.append("&card_type=1");//0-普通答题卡 1-结果页答题卡
        }else {
            url.append("&card_type=0");
        }
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&device=" + PublicFinals.device);
        url.append("&release=" + PublicFinals.release);
        // 日志中不输出token
        Utils.Log("答题卡列表的url",url_id + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Utils.Log("onLoading",total + "_", PublicFinals.LOG);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The body is parsed before the dialog is dismissed. A JSONException in parsing is
                // caught inside operationDaTiKaJSON, so the dismiss still runs.
                String str = responseInfo.result;
                operationDaTiKaJSON(str);
                pd.dismiss();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                pd.dismiss();
                Toast.makeText(Datika_Activity.this , "网络异常：请检查您的网络设置" ,Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * 方法描述：格式化json
     * @param result
     */
    protected void operationDaTiKaJSON(String result) {
        // The status field is compared as a string: "500" shows the server message, "8918" forces
        // re-login, and any other status is treated as a data reply.
        Utils.Log_i(PublicFinals.LOG,"答题卡",result);
        Gson gsong = new Gson();
        try {
            JSONObject jobg = new JSONObject(result);
            if(jobg.getString("status").equals("500")) {
                Toast.makeText(this , jobg.getString("message") ,Toast.LENGTH_SHORT).show();
            }else if(jobg.getString("status").equals("8918")){//离线登录
                showOffLineDialog();
            }else{//返回数据正常
                JSONObject data = jobg.getJSONObject("data");
                if(data != null){
                    // These codes, and where == -1, receive "list" as a JSON array string of card
                    // items. All other codes receive "list" as an object holding "num_list".
                    if(identification.equals("10")||identification.equals("3")||identification.equals("13")||identification.equals("9")
                            ||identification.equals("11")||identification.equals("17")||identification.equals("38")||where==-1||identification.equals("34")){
                        String list_secret = data.getString("list");
                        // If the list is empty, no adapter or listener is set, so the grid stays
                        // blank and taps do nothing.
                        if (StringUtils.isNotEmpty(list_secret)) {
                            list_cache_num = gsong.fromJson(list_secret.toString(), new TypeToken<List<DaTiKa_Num>>(){}.getType());
                            Utils.Log_i(PublicFinals.LOG,"**list_cache_num**",""+list_cache_num.toString());
                            XuanZe_GridViewAdapter grid_adapter = new XuanZe_GridViewAdapter(this, list_cache_num);
                            grid_adapter.notifyDataSetChanged();
                            gv_Datika.setAdapter(grid_adapter);
                            // The listener is attached only after list_cache_num is assigned, so
                            // the click handler always indexes a filled list.
                            setListener();
                        }
                        // The collect card reply is not checked for "tip" or "res".
                        if(where == -1){//收藏的答题卡列表

                        }else{
                            if (identification.equals("3")||identification.equals("13")) {//精华案例答题卡
                                // getString and getJSONObject throw JSONException when a key is
                                // missing. The catch at the end then stops handling, though the
                                // grid is already filled.
                                tv_Tip.setText(data.getString("tip"));
                            }
                            JSONObject res = data.getJSONObject("res");
                            if(res != null){
                                if (identification.equals("3")||identification.equals("13")) {//精华案例答题卡
                                }else {
                                    // For codes 10, 9 and 11 a present "res" object hides the
                                    // ll_DaTiKa section.
                                    if (identification.equals("10")||identification.equals("9")||identification.equals("11")) {//精华案例答题卡
                                        ll_DaTiKa.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }

                    }else {
                        // Other codes read the items from list.num_list. An empty string there
                        // leaves the grid unset, as in the branch above.
                        JSONObject list = data.getJSONObject("list");
                        if(!list.getString("num_list").equals("") && list.getString("num_list")!=null){
                            String getScore = list.getString("getScore");
                            if(list.getString("getScore")!=null&&list.getString("getScore").equals("")){
                            }
                            // num_list is a JSON array string, deserialised into the same
                            // DaTiKa_Num list that the grid adapter and the click handler use.
                            list_cache_num = gsong.fromJson(list.getString("num_list").toString(), new TypeToken<List<DaTiKa_Num>>(){}.getType());
                            Utils.Log_i(PublicFinals.LOG,"**list_cache_num**",""+list_cache_num.toString());
                            XuanZe_GridViewAdapter grid_adapter = new XuanZe_GridViewAdapter(this, list_cache_num);
                            grid_adapter.notifyDataSetChanged();
                            gv_Datika.setAdapter(grid_adapter);
                            setListener();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 方法描述：GridView监听事件
     */
    private void setListener() {
        gv_Datika.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions start at 0, so the first cell yields number 1.
                int number = position + 1;
                Intent intent = new Intent();
                if(number <= 0){
                    number = 1;
                }
                // For these codes the caller gets result 10 with the grid position, and the item's
                // own number is written to ZuoSecret_Activity's static tiposition for that screen
                // to read.
                if(identification.equals("10")||identification.equals("3")||identification.equals("13")||identification.equals("9")||identification.equals("11")||identification.equals("17")||identification.equals("38")){
                    intent.putExtra("position", number);
                    // parseInt throws NumberFormatException if an item's number is not numeric.
                    ZuoSecret_Activity.tiposition = Integer.parseInt(list_cache_num.get(position).getNumber());//真实的题号
                    Utils.Log_i(PublicFinals.LOG,"答题卡",ZuoZhenTi_Activity.tiposition+"*****");
                    setResult(10, intent);
                    finish();
                }else if(identification.equals("8")){
                    intent.putExtra("position", number);
                    // The chapter card uses the same result code 10 but writes the number into
                    // ZuoCharpter_Activity's static field.
                    ZuoCharpter_Activity.tiposition = Integer.parseInt(list_cache_num.get(position).getNumber());//真实的题号
                    Utils.Log_i(PublicFinals.LOG,"答题卡",ZuoZhenTi_Activity.tiposition+"*****");
                    setResult(10, intent);
                    finish();
                }
                else {
                    // The general card sends the item's key plus one instead of the grid position.
                    // For example, key 4 gives position 5 even if the cell is third in the grid.
                    intent.putExtra("position", list_cache_num.get(position).getKey()+1);
                    ZuoZhenTi_Activity.tiposition = Integer.parseInt(list_cache_num.get(position).getNumber());//真实的题号
                    Utils.Log_i(PublicFinals.LOG,"答题卡",ZuoZhenTi_Activity.tiposition+"*****");
                    // Items with ti_status "0" are locked: the item's tip is shown and the screen
                    // stays open. Other items return result 5.
                    if(list_cache_num.get(position).getTi_status().equals("0")){//不许点击
                        Toast.makeText(Datika_Activity.this, list_cache_num.get(position).getTi_tip(), Toast.LENGTH_SHORT).show();
                    }else {
                        setResult(5, intent);
                        finish();
                    }
                }
            }
        });
    }
    /**
     * 方法描述：离线登录提示dialog
     */
    private void showOffLineDialog(){
        // The dialog cannot be cancelled, so the only way out is the button that opens the login
        // screen and closes this one.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setCancelable(false);
        builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
        builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(Datika_Activity.this, LoginActivity.class);
                startActivity(intent);
                // Broadcasts the action "finish_main_activity" so any receiver registered for it
                // can close its screen before the user logs in again.
                sendBroadQuit();
                finish();
            }
        });
        builder.show();
    }
    /**
     * 方法描述：退出To首页
     */
    private void sendBroadQuit(){
        Intent notify_change = new Intent();
        notify_change.setAction("finish_main_activity");
        sendBroadcast(notify_change);
    }
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.title_rl_back:
                finish();
                break;
            case R.id.title_rl_left_back:
                finish();
                break;
            case R.id.ll_question_detail_retry:
                // Result 30 asks the caller to restart the paper. The other back and card buttons
                // finish with no result set.
                setResult(30);
                finish();
                break;
            case R.id.ll_question_detail_card:
                finish();
                break;
            case R.id.ll_question_detail_report:
                Intent intent_top = new Intent();
                intent_top.setClass(Datika_Activity.this, Secret_Report_Activity.class);
                intent_top.putExtra("juan_id", juan_id);
                intent_top.putExtra("juan_name",""+juan_name);
                intent_top.putExtra("datika", 1);
                // The report screen is started with request code 20; onActivityResult passes its
                // result 20 back to this screen's caller.
                startActivityForResult(intent_top, 20);
                break;
            case R.id.ll_datika_jiaojuan:
                // 每次点击重新统计未答题数
                not_Do = 0;
                if(list_cache_num != null){
                    for(int i=0;i<list_cache_num.size();i++){
                        // Items whose is_true is "0" count as unanswered. For example, 10 items
                        // with three "0" entries give not_Do 3 and the notice
                        // "您还有3道题未答，确定要交卷并查看报告么？".
                        if(list_cache_num.get(i).getIs_true().equals("0")){
                            not_Do ++;
                        }
                    }
                }
                String notice = "";
                // Both branches build the same Dialog_JiaoJuan with the same ids; only the notice
                // text differs.
                if(not_Do == 0){
                    notice = "确定要交卷并查看报告么？";
                    Dialog dialog=new Dialog_JiaoJuan(this,not_Do,juan_id,task_id,task_name,do_Time,notice,module_id);
                    dialog.show();
                }else {
                    notice = "您还有"+not_Do+"道题未答，确定要交卷并查看报告么？";
                    Dialog dialog=new Dialog_JiaoJuan(this,not_Do,juan_id,task_id,task_name,do_Time,notice,module_id);
                    dialog.show();
                }
                break;
            default:
                break;
        }
    }
    /**
     * 方法描述：提交
     */
    private void postExam() {
        // Submits the task with createReport, using the same token and category ids as the card
        // request but fixed device=2 and release=1 values instead of the PublicFinals ones.
        pd = ProgressDialog.show(this, null, "", true, true);
        pd.setCanceledOnTouchOutside(false);
        pd.setContentView(R.layout.pb_dialog);
        pd.show();
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "task/createReport");
        url.append("?token=" + spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&juan_id=" + juan_id);
        url.append("&task_id=" + task_id);
        url.append("&do_time=" + do_Time);
        url.append("&device=2");
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&release=1");

        // 日志中不输出token
        Utils.Log("会员中心的url",PublicFinals.WEB_IP + "task/createReport" + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Utils.Log("onLoading",total + "_", PublicFinals.LOG);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str = responseInfo.result;
                Utils.Log_i(PublicFinals.LOG, "交卷数据", "+++" + str);
                // Here the dialog is dismissed before parsing, because a successful reply starts
                // another activity and finishes this one.
                pd.dismiss();
                operationTaskReport(str);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                pd.dismiss();
                Toast.makeText(Datika_Activity.this , "网络异常：请检查您的网络设置" ,Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * 方法描述：提交任务结果
     *
     */
    private void operationTaskReport(String result) {
        Utils.Log_i(PublicFinals.LOG, "交卷返回数据", "+++" + result);
        try {
            JSONObject jobg = new JSONObject(result);
            // This reply's status is read as an int, unlike the card reply. Any status other than
            // 500, 8918 or 200 is ignored.
            if (jobg.getInt("status") == 500) {
                Toast.makeText(Datika_Activity.this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (jobg.getInt("status") == 8918) {
                // Uses the shared offline dialog from PublicMethod rather than this screen's
                // showOffLineDialog.
                PublicMethod.showOffLineDialog(Datika_Activity.this); //离线登录
            } else if (jobg.getInt("status") == 200) {
                Intent intent = new Intent();
                intent.setClass(Datika_Activity.this, TaskReport_Activity.class);
                intent.putExtra("title", "任务报告");
                intent.putExtra("juan_id", juan_id);
                intent.putExtra("task_id", task_id);
                intent.putExtra("do_time", do_Time);
                intent.putExtra("task_name", task_name);
                intent.putExtra("task_status", 2);
                startActivity(intent);
                // Result 20 tells the caller the paper was handed in; it is the same code that
                // onActivityResult forwards from the report screen.
                setResult(20);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode, so result 20 from any started activity is
        // forwarded to the caller together with its data.
        switch (resultCode) {
            case 20:
                setResult(20, data);
                finish();
                break;
            default:
                break;
        }
    }
}
