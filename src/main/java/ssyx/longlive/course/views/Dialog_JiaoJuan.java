/*
 * Confirms handing in a test paper. The dialog shows a notice, and on confirm it either reopens
 * the answer sheet or submits the paper to the server and then routes to a report screen.
 * Behaviour depends on module_id ("17", "38", "39") and, for module 39, on task_id "-1" and
 * do_time "1". onClick either acts directly or calls postExam, which builds a GET URL from the
 * constructor arguments and stored user preferences and sends it asynchronously.
 * operationTaskReport then parses the reply, starts the next activity, sets result code 20 on the
 * host activity and usually finishes it.
 */
package ssyx.longlive.course.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.lmknew.activity.Datika_Test_Activity;
import ssyx.longlive.lmknew.activity.Secret_Report_Activity;
import ssyx.longlive.lmknew.activity.TaskReport_Activity;

public class Dialog_JiaoJuan extends Dialog implements View.OnClickListener {

    private LinearLayout ll_Dialog_Bg;
    private TextView tv_Coupons_Explain;
    private Button btn_Determine;
    private Button btn_Cancel;
    Activity mContext;
    private int not_do;
    /**
     * module_id and task_id must be non-null, since equals is called on them. do_time must also be
     * non-null when module_id is "39". All of these are copied into the request URL.
     */
    private String juan_id, task_id, task_name, do_time, notice, module_id;
    private SharePreferenceUtil spUtils;

    public Dialog_JiaoJuan(Activity context, int not_do, String juan_id, String task_id, String task_name, String do_time, String notice, String module_id) {
        super(context, R.style.MyDialog);
        this.mContext = context;
        this.not_do = not_do;
        this.juan_id = juan_id;
        this.task_id = task_id;
        this.task_name = task_name;
        this.do_time = do_time;
        this.notice = notice;
        this.module_id = module_id;
        // Opened in the constructor so that postExam can read the token, category ids and version.
        spUtils = new SharePreferenceUtil(context, "user_info");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_coupons);

        //初始化组件
        tv_Coupons_Explain = (TextView) findViewById(R.id.tv_coupons_explain);
        btn_Determine = (Button) findViewById(R.id.btn_invite_share);
        btn_Determine.setOnClickListener(this);
        btn_Cancel = (Button) findViewById(R.id.btn_invite_cancel);
        btn_Cancel.setOnClickListener(this);

        // The cancel button is visible by default. Only module 39 with task "-1" hides it.
        btn_Cancel.setVisibility(View.VISIBLE);

        ll_Dialog_Bg = (LinearLayout) findViewById(R.id.ll_dialog_bg);

        // For module 39 with task "-1" there is neither a cancel button nor a background listener,
        // so confirm is the only in-dialog action. With any other task the background tap also
        // dismisses. Other modules attach no background listener.
        if (module_id.equals("39")) {
            if (task_id.equals("-1")) {
                btn_Cancel.setVisibility(View.GONE);
            } else {
                btn_Cancel.setVisibility(View.VISIBLE);
                ll_Dialog_Bg.setOnClickListener(this);
            }
        }

        tv_Coupons_Explain.setText(notice);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_dialog_bg:
                // A background tap dismisses only for module 39 with a task id other than "-1".
                // Otherwise it is ignored.
                if (module_id.equals("39")) {
                    if (!task_id.equals("-1"))
                        cancel();
                }
                break;
            case R.id.btn_invite_share:
                if (module_id.equals("39")) {
                    // Task -1 (the countdown already handed the test in) reopens the answer sheet
                    // in hand-in mode and closes the current activity with result 20; any other
                    // task hands the test in through postExam first.
                    if (task_id.equals("-1")) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, Datika_Test_Activity.class);
                        intent.putExtra("juan_id", juan_id);
                        intent.putExtra("task_name", "小测验");
                        intent.putExtra("sign_status", "3");
                        intent.putExtra("module_id", module_id);
                        intent.putExtra("jiao_juan", true);
                        mContext.startActivity(intent);
                        mContext.setResult(20);
                        mContext.finish();
                    } else {
                        postExam();
                    }
                } else {
                    postExam();
                    cancel();
                }

                // The dialog is closed on every confirm path. postExam's callbacks run later and
                // act on the activity held in mContext, not on the dialog.
                cancel();
                break;
            case R.id.btn_invite_cancel:
                cancel();
                break;
            default:
                // Ids not listed are ignored here, so the dialog stays open.
                break;
        }
    }

    /**
     * 交卷请求方法
     */
    private void postExam() {

        StringBuffer url = new StringBuffer();
        // Module 39 submits to little/submitReport and every other module to task/createReport.
        // Both requests carry the same query parameters.
        if (module_id.equals("39")) {
            url.append(PublicFinals.WEB_IP + "little/submitReport");
        } else
            url.append(PublicFinals.WEB_IP + "task/createReport");

        url.append("?token=");
        url.append(spUtils.getData("user_token"));
        url.append("&cat_id=" + spUtils.getData("cat_id"));
        url.append("&cat_id_2=" + spUtils.getData("cat_id2"));
        url.append("&juan_id=" + juan_id);
        url.append("&module_id=" + module_id);
        url.append("&task_id=" + task_id);
        url.append("&do_time=" + do_time);
        url.append("&device=2");
        url.append("&ver=" + spUtils.getData("version"));
        url.append("&release=1");
        // The logged copy masks the token. replaceFirst replaces everything after "token=" up to
        // the next "&", so "?token=ab12&cat_id=3" is logged as "?token=***&cat_id=3".
        Utils.Log("会员中心的url", url.toString().replaceFirst("token=[^&]*", "token=***") + "__", PublicFinals.LOG);

        //发送请求
        HttpUtils http = new HttpUtils();
        // send returns at once, so the callbacks may run after the dialog is gone.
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
                String str = responseInfo.result;
                Utils.Log_i(PublicFinals.LOG, "交卷数据", "+++" + str);
                // The raw response body goes to operationTaskReport unchanged.
                operationTaskReport(str);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed request only shows a toast. The host activity stays open and nothing is
                // retried.
                Toast.makeText(mContext, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 解析交卷返回的数据
     */
    private void operationTaskReport(String result) {
        Utils.Log_i(PublicFinals.LOG, "交卷返回数据", "+++" + result);
        try {
            JSONObject jobg = new JSONObject(result);
            // Status 500 is still treated as a hand-in for module 39, and the server message is
            // shown as a toast. 8918 shows PublicMethod's offline dialog. 200 routes by module.
            // Any other status is ignored without feedback.
            if (jobg.getInt("status") == 500) {
                if (module_id.equals("39")) {
                    // With do_time "1" the answer sheet is reopened in report mode and the host is
                    // finished. In any other case the host must itself be a Datika_Test_Activity,
                    // which reloads its data in place; any other host makes the cast throw
                    // ClassCastException. The extras reuse fields under other keys: do_time is
                    // sent as lecture_id and task_name as pay_id.
                    if (do_time.equals("1")) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, Datika_Test_Activity.class);
                        intent.putExtra("juan_id", juan_id);
                        intent.putExtra("task_name", "小测验");
                        intent.putExtra("sign_status", "3");
                        intent.putExtra("module_id", module_id);
                        intent.putExtra("report", true);
                        intent.putExtra("lecture_id", do_time);
                        intent.putExtra("pay_id", task_name);
                        intent.putExtra("jiao_juan", true);
                        mContext.startActivity(intent);
                        mContext.setResult(20);
                        mContext.finish();
                    } else {
                        ((Datika_Test_Activity) mContext).getData();
                        mContext.setResult(20);
                    }
                }
                Toast.makeText(mContext, jobg.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (jobg.getInt("status") == 8918) {
                //弹出对话框
                PublicMethod.showOffLineDialog(mContext);
            } else if (jobg.getInt("status") == 200) {
                // Module 17 opens the task report with task_status 2 and passes along every task
                // field.
                if (module_id.equals("17")) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, TaskReport_Activity.class);
                    intent.putExtra("title", "任务报告");
                    intent.putExtra("juan_id", juan_id);
                    intent.putExtra("task_id", task_id);
                    intent.putExtra("do_time", do_time);
                    intent.putExtra("task_name", task_name);
                    intent.putExtra("task_status", 2);
                    intent.putExtra("module_id", module_id);
                    mContext.startActivity(intent);
                    mContext.setResult(20);
                    mContext.finish();
                } else if (module_id.equals("38")) {
                    // Module 38 opens the practice report, again sending do_time as lecture_id and
                    // task_name as pay_id.
                    Intent intent = new Intent();
                    intent.setClass(mContext, Secret_Report_Activity.class);
                    intent.putExtra("juan_id", juan_id);
                    intent.putExtra("task_name", "随堂练");
                    intent.putExtra("task_status", 2);
                    intent.putExtra("module_id", module_id);
                    intent.putExtra("report", true);
                    intent.putExtra("lecture_id", do_time);
                    intent.putExtra("pay_id", task_name);
                    mContext.startActivity(intent);
                    mContext.setResult(20);
                    mContext.finish();
                } else if (module_id.equals("39")) {
                    // Same routing as the module 39 branch for status 500, but without the message
                    // toast.
                    if (do_time.equals("1")) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, Datika_Test_Activity.class);
                        intent.putExtra("juan_id", juan_id);
                        intent.putExtra("task_name", "小测验");
                        intent.putExtra("sign_status", "3");
                        intent.putExtra("module_id", module_id);
                        intent.putExtra("report", true);
                        intent.putExtra("lecture_id", do_time);
                        intent.putExtra("pay_id", task_name);
                        intent.putExtra("jiao_juan", true);
                        mContext.startActivity(intent);
                        mContext.setResult(20);
                        mContext.finish();
                    } else {
                        ((Datika_Test_Activity) mContext).getData();
                        mContext.setResult(20);
                    }
                }
            }
        } catch (JSONException e) {
            // A body that is not JSON, or a status that is missing or not an integer, ends here.
            // It is only printed, and the user sees nothing.
            e.printStackTrace();
        }
    }
}
