/*
 * Shows a titled screen that checks the secret-volume status for one module as soon as it opens.
 * onCreate reads title_name and module_id from the intent, binds the header views, attaches the
 * back handler, runs the shared network check and then sends the status request. oprate_SecretTip
 * parses the reply; only status 8918 leads to an action, the shared offline dialog, while 200 and
 * 500 change nothing on screen.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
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

/**
 * 密押演练界面
 */
public class Secret_Exam_Activity extends Activity {

    private TextView tv_Title;// 顶部标题
    private RelativeLayout rl_Title_Back;// 返回
    /**
     * Taken from the intent and sent as the module_id query parameter.
     */
    private String module_id;
    private SharePreferenceUtil spUtil;
    private String title_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_exam);
        spUtil = new SharePreferenceUtil(this, "user_info");
        Intent intent = getIntent();
        title_name = intent.getStringExtra("title_name");
        module_id = intent.getStringExtra("module_id");
        initView();
        // Must follow initView, because the listener is attached to rl_Title_Back, which initView
        // binds.
        setListener();
        PublicMethod.checkNetWork(this);
        // The request is sent right after the network check, whatever that check finds.
        getData();
    }

    private void initView() {
        tv_Title = (TextView) findViewById(R.id.title_normal);
        // The header is set to empty text.
        tv_Title.setText("");
        rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
    }

    /**
     * 联网获取数据
     */
    private void getData() {
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "tip/getSecretVolumeStatus");
        url.append("?token=");
        url.append(spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&module_id=" + module_id);
        url.append("&device=" + PublicFinals.device);
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&release=" + PublicFinals.release);
        // The token value is masked before the URL is logged.
        Utils.Log("购买状态", url.toString().replaceFirst("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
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
                String str = responseInfo.result;
                PublicMethod.transformation(str);// 字符串转换工具
                oprate_SecretTip(str);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(Secret_Exam_Activity.this, "获取数据失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void oprate_SecretTip(String result) {
        Utils.Log_i(PublicFinals.LOG, "鸭题密卷提示数据 ", "result="+result);
        try {
            JSONObject jobg = new JSONObject(result);
            // Unparseable replies, or replies with no status, are only printed by the catch below.
            if (jobg.getInt("status") == 200) {

            } else if (jobg.getInt("status") == 500) {

            } else if (jobg.getInt("status") == 8918) {// 账号在其他设备登录
                PublicMethod.showOffLineDialog(Secret_Exam_Activity.this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setListener() {
        rl_Title_Back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
