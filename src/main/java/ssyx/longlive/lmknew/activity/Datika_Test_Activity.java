/*
 * Shows a grid of question numbers for one quiz paper in one of two modes. isReport() is true when
 * either the report or the jiao_juan extra is set. onCreate reads the extras, falls back to
 * identification when module_id is empty, and then calls initView. initView sets the title, the
 * score row and the grid's click behaviour for the chosen mode, after which getData requests the
 * card. operationDaTiKaJSON fills the grid through Datika_Test_Adapter, passing the same 0/1 mode,
 * and in report mode it also writes the score line.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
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

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.Datika_Test_Adapter;
import ssyx.longlive.course.models.DaTiKa_Num;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 * 类描述：小测验（module 39）答题卡。
 * 作答中打开（ZuoTest_Activity，请求码 5）：点题号以结果码 10 带回从 1 开始的 position。
 * 交卷后打开（Dialog_JiaoJuan 带 report / jiao_juan）：显示成绩，点题号重新进入测验查看该题。
 */
public class Datika_Test_Activity extends Activity implements View.OnClickListener {

    private TextView tvTitle, tv_Test_Score;
    private GridView gv_Datika;
    private SharePreferenceUtil spUtil;
    private CustomProgressDialog dialog_loading;
    private List<DaTiKa_Num> list_cache_num;
    /**
     * All read from intent extras in onCreate; juan_id, module_id and sign_status are forwarded
     * when a report-mode tap reopens the quiz.
     */
    private String identification, juan_id, sign_status, module_id, task_name;
    /**
     * Both flags default to false when their extra is absent, which selects answer mode.
     */
    private boolean report = false;
    private boolean jiao_juan = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datika_test_card);
        spUtil = new SharePreferenceUtil(this, "user_info");
        Intent intent = getIntent();
        identification = intent.getStringExtra("identification");
        juan_id = intent.getStringExtra("juan_id");
        sign_status = intent.getStringExtra("sign_status");
        module_id = intent.getStringExtra("module_id");
        task_name = intent.getStringExtra("task_name");
        report = intent.getBooleanExtra("report", false);
        jiao_juan = intent.getBooleanExtra("jiao_juan", false);
        // StringUtils.isEmpty treats null and "" alike, so a missing module_id takes the
        // identification value, which may itself be null.
        if (StringUtils.isEmpty(module_id)) {
            module_id = identification;
        }
        initView();
        getData();
    }

    /**
     * 交卷后的报告方式
     */
    private boolean isReport() {
        // Either flag alone is enough: report=false with jiao_juan=true still selects report mode.
        return report || jiao_juan;
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.title_normal);
        if (isReport()) {
            // Falls back to a fixed report title when task_name is null or empty.
            tvTitle.setText(StringUtils.isNotEmpty(task_name) ? task_name + "报告" : "测验报告");
        } else {
            tvTitle.setText("答题卡");
        }
        findViewById(R.id.title_rl_left_back).setOnClickListener(this);
        tv_Test_Score = (TextView) findViewById(R.id.tv_datika_test_score);
        // The score line is hidden in answer mode, where nothing writes to it.
        tv_Test_Score.setVisibility(isReport() ? View.VISIBLE : View.GONE);
        gv_Datika = (GridView) findViewById(R.id.gv_datika_test);
        gv_Datika.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                if (isReport()) {
                    // 交卷后从该题开始查看测验
                    intent.setClass(Datika_Test_Activity.this, ZuoTest_Activity.class);
                    intent.putExtra("juan_id", juan_id);
                    intent.putExtra("module_id", module_id);
                    intent.putExtra("sign_status", sign_status);
                    // Here position is the zero-based grid index, unlike the one-based value
                    // returned in answer mode; tapping the third cell sends 2.
                    intent.putExtra("do_number", position);
                    // Started without a request code, so this card stays open underneath the quiz.
                    startActivity(intent);
                } else {
                    // 题号从 1 开始，调用方减 1 后翻到该页
                    intent.putExtra("position", position + 1);
                    // Result code 10 carries the one-based index; tapping the third cell returns
                    // position 3.
                    setResult(10, intent);
                    finish();
                }
            }
        });
    }

    /**
     * 取答题卡（Dialog_JiaoJuan 交卷后也会调用以刷新）
     */
    public void getData() {
        dialog_loading = new CustomProgressDialog(this, "正在加载中", R.drawable.loading);
        dialog_loading.setCancelable(false);
        PublicMethod.showProgress(dialog_loading);
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "little/getLittleCard");
        url.append("?token=" + spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&juan_id=" + juan_id);
        url.append("&module_id=" + module_id);
        // card_type follows the mode: 1 in report mode and 0 while answering.
        url.append("&card_type=" + (isReport() ? 1 : 0));// 0-普通答题卡 1-结果页答题卡
        url.append("&device=" + PublicFinals.device);
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&release=" + PublicFinals.release);
        Utils.Log("测验答题卡url", url.toString().replaceAll("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                PublicMethod.hideProgress(dialog_loading);
                operationDaTiKaJSON(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                PublicMethod.hideProgress(dialog_loading);
                Toast.makeText(Datika_Test_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
            }
        });
    }

    protected void operationDaTiKaJSON(String result) {
        Utils.Log_i(PublicFinals.LOG, "测验答题卡", result);
        try {
            JSONObject jobg = new JSONObject(result);
            // getString also converts a numeric status to text, so 500 and "500" both match; any
            // other status, including 200, falls through to the data branch.
            if (jobg.getString("status").equals("500")) {
                Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (jobg.getString("status").equals("8918")) {
                PublicMethod.showOffLineDialog(this);
            } else {
                JSONObject data = jobg.getJSONObject("data");
                String list = data.optString("list");
                // Skips both an absent list, which optString returns as "", and a JSON null, which
                // it returns as "null"; in either case the grid keeps any adapter it already had.
                if (StringUtils.isNotEmpty(list) && !list.equals("null")) {
                    list_cache_num = new Gson().fromJson(list, new TypeToken<List<DaTiKa_Num>>() {
                    }.getType());
                    gv_Datika.setAdapter(new Datika_Test_Adapter(this, list_cache_num, isReport() ? 1 : 0));
                }
                JSONObject res = data.optJSONObject("res");
                // res is optional; when it is missing, or when not in report mode, the score line
                // keeps its previous text.
                if (isReport() && res != null) {
                    // With score 80, num_right 8 and num_answer 10, the line reads 得分：80
                    // 答对：8/10.
                    tv_Test_Score.setText("得分：" + res.optString("score") + "    答对："
                            + res.optString("num_right") + "/" + res.optString("num_answer"));
                }
            }
        } catch (JSONException e) {
            // Parse failures are only printed, and the grid and score stay as they were.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_rl_left_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 与答题卡 Datika_Activity 相同：20 表示已交卷，一起关闭
        if (resultCode == 20) {
            // Passes the child's data intent through unchanged; any result code other than 20
            // leaves this screen open.
            setResult(20, data);
            finish();
        }
    }
}
