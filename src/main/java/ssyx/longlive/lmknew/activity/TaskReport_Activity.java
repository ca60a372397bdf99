/*
 * Shows the report for a submitted task and links it to sharing, purchase and answer review.
 * onCreate copies the intent extras into fields, binds the views, then asks the server to create
 * the report with a GET that carries the stored token, categories and those extras.
 * operationTaskReport fills the labels from the "report" object; when "rec_status" is "1" it also
 * shows the recommended module and keeps its id and name, which the recommendation click later
 * hands to the purchase dialog. The analysis button forwards the same extras to one of two
 * practice screens. Sharing from the title button first passes a storage-permission check whose
 * answer returns in onRequestPermissionsResult under request code 0.
 */
package ssyx.longlive.lmknew.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.Dialog_Buy_Active;

/**
 * 任务报告界面
 */
public class TaskReport_Activity extends Activity implements View.OnClickListener {

    private RelativeLayout rl_Title_Back;
    private TextView tv_Title;
    private Button btn_Analysis, btn_title_normal_right_add;
    /**
     * Copied from the launching intent in onCreate, then sent to the server in initData and passed
     * on again when the analysis screen is opened.
     */
    private String juan_id, task_id, do_time,task_name,module_id,pay_id,lecture_id;
    private ProgressDialog pd;
    private LinearLayout ll_Recommend, ll_Recommend_Bg;
    private TextView tv_Recommend_Name, tv_Task_Origin, tv_Report_Time, tv_Right_Num, tv_Do_Time, tv_Recommend, tv_Tip;
    private SharePreferenceUtil spUtil;
    private ImageLoader mImageLoader;
    private ImageView img_Recommend_Module;
    /**
     * Set only when the response has rec_status "1"; before that they stay null and the
     * recommendation click passes them as they are.
     */
    private String module_id_recommend,module_name;//推荐的模块ID和推荐的模块的名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_report);
        spUtil = new SharePreferenceUtil(this, "user_info");
        mImageLoader = PublicFinals.initImageLoader(this, mImageLoader, "task_recommend");//初始化ImageLorder
        Intent intent = getIntent();
        juan_id = intent.getStringExtra("juan_id");
        task_id = intent.getStringExtra("task_id");
        do_time = intent.getStringExtra("do_time");
        task_name =intent.getStringExtra("task_name");
        module_id =intent.getStringExtra("module_id");//用于区分查看解析时跳转的界面
        pay_id =intent.getStringExtra("pay_id");
        lecture_id =intent.getStringExtra("lecture_id");
        // initView must run before initData, because the request callback writes into the views
        // that initView looks up.
        initView();
        initData();
    }


    /**
     * 初始化界面
     */
    private void initView() {
        tv_Title = (TextView) findViewById(R.id.title_normal);
        tv_Title.setText("任务报告");
        rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
        rl_Title_Back.setOnClickListener(this);

        ll_Recommend = (LinearLayout) findViewById(R.id.ll_task_report_recommend);//课程推荐撑开的layout
        ll_Recommend.setOnClickListener(this);// 弹出推荐模块的购买对话框
        ll_Recommend_Bg = (LinearLayout) findViewById(R.id.ll_task_report_recommend_bg);
        img_Recommend_Module = (ImageView) findViewById(R.id.img_task_report_recommend_module);
        tv_Recommend_Name = (TextView) findViewById(R.id.tv_task_report_recommend_name);//推荐模块的名称

        btn_title_normal_right_add = (Button) findViewById(R.id.btn_title_normal_right_add);
        btn_title_normal_right_add.setBackgroundResource(R.drawable.grzx_share);
        btn_title_normal_right_add.setVisibility(View.GONE);
        btn_title_normal_right_add.setOnClickListener(this);

        tv_Task_Origin = (TextView) findViewById(R.id.tv_task_report_origin);// 任务来源tv
        tv_Report_Time = (TextView) findViewById(R.id.tv_task_report_submit_time);//交卷时间
        tv_Right_Num = (TextView) findViewById(R.id.tv_task_report_right_num);//正确率
        tv_Do_Time = (TextView) findViewById(R.id.tv_task_report_dotime);//做题用时
        tv_Recommend = (TextView) findViewById(R.id.tv_task_report_recommend);//推荐语
        tv_Tip = (TextView) findViewById(R.id.tv_task_report_tip);//提示语
        btn_Analysis = (Button) findViewById(R.id.btn_task_report_analysis);//查看解析
        btn_Analysis.setOnClickListener(this);
    }

    /**
     * 数据加载
     */
    private void initData() {
        // The last argument makes the dialog cancelable with the back key, while the next line
        // stops taps outside it from closing it; both request callbacks dismiss it.
        pd = ProgressDialog.show(this, null, "", true, true);
        pd.setCanceledOnTouchOutside(false);
        // Replaces the dialog's default content with the app's own progress layout.
        pd.setContentView(R.layout.pb_dialog);
        pd.show();
        //创建任务报告请求地址//需要传入题卷ID  任务ID 预计时间
        StringBuffer url = new StringBuffer();
        // Values are appended without URL encoding, and a null extra or stored value is written as
        // the text "null".
        url.append(PublicFinals.WEB_IP + "task/createReport");
        url.append("?token=");
        url.append(spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&juan_id=" + juan_id);
        url.append("&module_id=" + module_id);
        url.append("&task_id=" + task_id);
        url.append("&do_time=" + do_time);
        url.append("&device=" + PublicFinals.device);
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&release=" + PublicFinals.release);
        Utils.Log("创建任务报告的url", url.toString() + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        // The response is parsed only after the dialog is dismissed; on failure a toast is shown
        // and the report labels keep their layout text.
        http.send(HttpRequest.HttpMethod.GET,
                url.toString(),
                new RequestCallBack<String>() {
                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        Utils.Log("onLoading", total + "_", PublicFinals.LOG);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String str = responseInfo.result;
                        Utils.Log_i(PublicFinals.LOG, "交卷数据", "+++" + str);
                        pd.dismiss();
                        operationTaskReport(str);
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        pd.dismiss();
                        Toast.makeText(TaskReport_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 交卷返回的数据
     *
     * @param result
     */
    private void operationTaskReport(String result) {
        Utils.Log_i(PublicFinals.LOG, "任务报告数据", "+++" + result);
        JSONObject jobg;
        try {
            jobg = new JSONObject(result);
            // Status 500 shows the server's message, 8918 opens the offline dialog and 200 fills
            // the screen; any other status does nothing.
            if (jobg.getInt("status") == 500) {
                Toast.makeText(TaskReport_Activity.this, jobg.getString("message"),
                        Toast.LENGTH_SHORT).show();
            } else if (jobg.getInt("status") == 8918) {
                PublicMethod.showOffLineDialog(TaskReport_Activity.this);
            } else if (jobg.getInt("status") == 200) {
                // Both "report" and "recommend" are fetched before any label is set, so if either
                // is missing the JSONException leaves the whole screen unfilled.
                JSONObject data = jobg.getJSONObject("data");
                if (data != null) {
                    //解析交卷
                    JSONObject report = data.getJSONObject("report");
                    //解析推荐
                    JSONObject recommend = data.getJSONObject("recommend");
                    // Source and submit time get a label prefix, while num_right_txt and do_time
                    // are shown exactly as the server formats them.
                    tv_Task_Origin.setText("任务来源：" + report.getString("source"));
                    tv_Report_Time.setText("交卷时间：" + report.getString("summittime"));
                    tv_Right_Num.setText(report.getString("num_right_txt"));
                    tv_Do_Time.setText(report.getString("do_time"));
                    // A rec_status other than "0" or "1" leaves the recommendation area at its
                    // layout visibility.
                    if (recommend.getString("rec_status").equals("0")) {//关闭推荐
                        ll_Recommend_Bg.setVisibility(View.GONE);
                    } else if (recommend.getString("rec_status").equals("1")) {//显示推荐
                        ll_Recommend_Bg.setVisibility(View.VISIBLE);
                        mImageLoader.displayImage(recommend.getString("icon"), img_Recommend_Module); //加载图片
                        tv_Recommend_Name.setText(recommend.getJSONObject("goods").getString("module_name"));
                        // An empty intro hides the recommendation text instead of leaving a blank
                        // line.
                        if (StringUtils.isNotEmpty(recommend.getJSONObject("goods").getString("intro"))) {
                            tv_Recommend.setText(recommend.getJSONObject("goods").getString("intro"));
                        } else {
                            tv_Recommend.setVisibility(View.GONE);
                        }

                        // These two values are what the recommendation click passes to
                        // Dialog_Buy_Active.
                        module_id_recommend = recommend.getJSONObject("goods").getString("module_id");
                        module_name = recommend.getJSONObject("goods").getString("module_name");

                    }
                    tv_Tip.setText(data.getString("tip"));
                }
            }

        } catch (JSONException e) {
            // Parse errors are only printed; the user gets no message.
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean mayRequestStorage() {
        boolean isStoragePermission = true;
        Utils.Log_i(PublicFinals.LOG, "版本检测", Build.VERSION.SDK_INT + "***"
                + Build.VERSION_CODES.M);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                isStoragePermission = true;
            } else {
                isStoragePermission = false;
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                } else {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                }
            }
        }

        return isStoragePermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        Utils.Log_i(PublicFinals.LOG, "TAG", "onRequestPermissionsResult");
        // Code 0 matches the request sent by mayRequestStorage; exactly one granted result goes on
        // to share, while a denial or an empty result array (request interrupted) shows the help
        // dialog.
        if (requestCode == 0) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                PublicFinals.setShare(TaskReport_Activity.this);

            } else {
                showHelperDialog();
            }
        }
    }

    /**
     * Offers to open this app's system settings page so storage can be granted; choosing cancel
     * closes the whole report screen.
     */
    private void showHelperDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(TaskReport_Activity.this);
        builder.setTitle("帮助");
        builder.setMessage("当前应用缺少必要权限(存储权限)。请点击“设置”—“权限”，打开所需权限");

        builder.setPositiveButton("设置", new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.
                                ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The "package:" URI picks this app's own details page.
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                });
        builder.setNegativeButton("取消", new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        builder.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_normal_right://分享
                PublicFinals.setShare(TaskReport_Activity.this);
                break;

            case R.id.btn_title_normal_right_add://分享
                // Shares at once only if permission is already held; otherwise the share is
                // resumed from onRequestPermissionsResult.
                if (mayRequestStorage()) {
                    PublicFinals.setShare(TaskReport_Activity.this);
                }
                break;

            case R.id.title_rl_left_back:
                finish();
                break;

            case R.id.btn_task_report_analysis:// 查看解析

                // Module "17" opens ZuoTask_Activity; any other module opens
                // Follow_Practice_Activity, which also gets lecture_id and pay_id. Both receive
                // report=true, task_status "2" and request code 20.
                if (module_id.equals("17")){
                    // 跳转到做题界面
                    Intent intent = new Intent();
                    intent.setClass(TaskReport_Activity.this,
                            ZuoTask_Activity.class);
                    intent.putExtra("title", "任务简介");
                    intent.putExtra("time", "2016-06-16 00:00:00");
                    intent.putExtra("juan_id", juan_id);
                    intent.putExtra("task_id", task_id);
                    intent.putExtra("task_name", task_name);
                    intent.putExtra("task_status", "2");
                    // Prefixing an empty string turns a null do_time into the text "null" instead
                    // of a null extra.
                    intent.putExtra("time_do_continue", "" + do_time);
                    intent.putExtra("module_id", module_id);
                    intent.putExtra("report",true);
                    startActivityForResult(intent,20);
                }else {
                    Intent intent = new Intent();
                    intent.setClass(TaskReport_Activity.this,
                            Follow_Practice_Activity.class);
                    intent.putExtra("time", "2016-06-16 00:00:00");
                    intent.putExtra("juan_id", juan_id);
                    intent.putExtra("task_id", task_id);
                    intent.putExtra("task_name", task_name);
                    intent.putExtra("task_status", "2");
                    intent.putExtra("time_do_continue", "" + do_time);
                    intent.putExtra("module_id", module_id);
                    intent.putExtra("report",true);
                    intent.putExtra("lecture_id",lecture_id);
                    intent.putExtra("pay_id",pay_id);
                    startActivityForResult(intent,20);
                }
                break;

            case R.id.ll_task_report_recommend://点击课程推荐，
                String role = spUtil.getData("user_role");
                // Guest accounts, matched case-insensitively, get a toast and no purchase dialog.
                if ("role_guest".equalsIgnoreCase(role)) {//过客
                    Toast.makeText(this,"请切换到账号登录查看",Toast.LENGTH_SHORT).show();
                    break;
                }
                PublicFinals.wx_pay = 3;
                // Uses the module name and id saved by operationTaskReport, plus two zero
                // arguments.
                Dialog dialog = new Dialog_Buy_Active(TaskReport_Activity.this, module_name, module_id_recommend, 0, 0);
                dialog.show();
                break;
        }

    }
}
