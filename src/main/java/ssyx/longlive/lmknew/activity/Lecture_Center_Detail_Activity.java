/*
 * Shows one course centre's detail and lets the user join it. onCreate binds the views and calls
 * getData, which sends a GET to center/getCenterDetail; operateCenterDetail then fills the title,
 * sign-up count, discount, content, image and join button from the response. The join button only
 * opens a confirmation dialog, and the dialog calls the public joinLecture. operateJoin records
 * result code 20 on success and calls getData again, so the button shows the joined state. The
 * token, category ids and version for every URL come from the "user_info" preferences, and the
 * centre id comes from the "id" extra.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.Dialog_Lecture_Center_Transparent;

/**
 * Description :课程中心详情。“加入”先弹出 Dialog_Lecture_Center_Transparent（where 1），确定后回调 joinLecture()；
 * 加入成功以结果码 20 返回，课程中心列表和课程详情据此刷新
 */
public class Lecture_Center_Detail_Activity extends Activity implements View.OnClickListener {
    private TextView tv_Title, tv_Center_Title, tv_User_Count, tv_Discount, tv_Content, tv_Join;
    private ImageView img_Center;
    private SharePreferenceUtil spUtil;
    private CustomProgressDialog dialog_loading;
    /**
     * Read once in onCreate and appended to both the detail and the join URL; if the extra is
     * missing, string concatenation writes the text "null".
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecture_center_info);
        spUtil = new SharePreferenceUtil(this, "user_info");
        id = getIntent().getStringExtra("id");
        tv_Title = (TextView) findViewById(R.id.title_normal);
        tv_Title.setText("课程中心");
        findViewById(R.id.title_rl_left_back).setOnClickListener(this);
        img_Center = (ImageView) findViewById(R.id.img_lecture_center_detail);
        tv_Center_Title = (TextView) findViewById(R.id.tv_lecture_center_detail_title);
        tv_User_Count = (TextView) findViewById(R.id.tv_lecture_center_detail_sign_up);
        tv_Discount = (TextView) findViewById(R.id.tv_lecture_center_detail_discount);
        tv_Content = (TextView) findViewById(R.id.tv_lecture_center_detail_content);
        tv_Join = (TextView) findViewById(R.id.tv_lecture_center_detail_join);
        tv_Join.setOnClickListener(this);
        // Called last, after every view is bound, because operateCenterDetail writes straight into
        // those fields.
        getData();
    }

    private void getData() {
        // Each request creates a new dialog and stores it in the shared field, and both callbacks
        // hide whatever the field holds when they run.
        dialog_loading = new CustomProgressDialog(this, "正在加载中", R.drawable.loading);
        dialog_loading.setCancelable(false);
        PublicMethod.showProgress(dialog_loading);
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "center/getCenterDetail");
        url.append("?token=" + spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&id=" + id);
        url.append("&device=" + PublicFinals.device);
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&release=" + PublicFinals.release);
        // Only the logged copy is masked: the regex replaces everything from "token=" up to the
        // next "&", so "token=abc&cat_id=3" logs as "token=***&cat_id=3", while the request still
        // uses the unmasked URL.
        Utils.Log("课程中心详情url", url.toString().replaceAll("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                PublicMethod.hideProgress(dialog_loading);
                operateCenterDetail(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                PublicMethod.hideProgress(dialog_loading);
                Toast.makeText(Lecture_Center_Detail_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void operateCenterDetail(String result) {
        Utils.Log_i(PublicFinals.LOG, "课程中心详情", "+++" + result);
        try {
            JSONObject jobg = new JSONObject(result);
            // Status 200 fills the page, 500 shows the server's message and 8918 opens the offline
            // dialog; any other status changes nothing on screen.
            if (jobg.getInt("status") == 200) {
                JSONObject data = jobg.getJSONObject("data");
                tv_Center_Title.setText(data.optString("title"));
                tv_User_Count.setText("报名：" + data.optString("user_count"));
                tv_Discount.setText(data.optString("discount"));
                tv_Content.setText(data.optString("content"));
                // optString returns an empty string for a missing key, so a missing field blanks
                // its view rather than throwing.
                x.image().bind(img_Center, data.optString("com_thumb"), PublicMethod.initUtilsImage());
                // join_status 为 "1" 表示已加入
                if ("1".equals(data.optString("join_status"))) {
                    tv_Join.setText("已加入");
                    // Both branches set the text and the enabled flag, so every reload makes the
                    // button match the server's join_status, including after a join.
                    tv_Join.setEnabled(false);
                } else {
                    tv_Join.setText("加入课程中心");
                    tv_Join.setEnabled(true);
                }
            } else if (jobg.getInt("status") == 500) {
                Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (jobg.getInt("status") == 8918) {
                PublicMethod.showOffLineDialog(this);
            }
        } catch (JSONException e) {
            // Malformed JSON, a missing status or a missing data object is only printed, and the
            // views keep whatever they showed before.
            e.printStackTrace();
        }
    }

    /**
     * 加入课程中心（Dialog_Lecture_Center_Transparent 的确定按钮调用）
     */
    public void joinLecture() {
        // Uses the same query parameters as getData but calls center/joinCenter, and it reuses the
        // shared loading-dialog field.
        dialog_loading = new CustomProgressDialog(this, "正在加载中", R.drawable.loading);
        dialog_loading.setCancelable(false);
        PublicMethod.showProgress(dialog_loading);
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "center/joinCenter");
        url.append("?token=" + spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&id=" + id);
        url.append("&device=" + PublicFinals.device);
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&release=" + PublicFinals.release);
        Utils.Log("加入课程中心url", url.toString().replaceAll("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Hidden before operateJoin runs, because operateJoin may call getData, which puts
                // a new dialog in the field; hiding afterwards would close the new dialog and
                // leave this one on screen.
                PublicMethod.hideProgress(dialog_loading);
                operateJoin(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                PublicMethod.hideProgress(dialog_loading);
                Toast.makeText(Lecture_Center_Detail_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void operateJoin(String result) {
        Utils.Log_i(PublicFinals.LOG, "加入课程中心", "+++" + result);
        try {
            JSONObject jobg = new JSONObject(result);
            if (jobg.getInt("status") == 200) {
                Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
                // setResult only records code 20 for the caller, which receives it when the user
                // leaves; the screen stays open.
                setResult(20);
                // Reloading the detail is what switches the button to "已加入" and disables it.
                getData();
            } else if (jobg.getInt("status") == 500) {
                Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (jobg.getInt("status") == 8918) {
                PublicMethod.showOffLineDialog(this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_rl_left_back:
                finish();
                break;
            case R.id.tv_lecture_center_detail_join:
                // Nothing is sent here; the request starts only when the dialog calls joinLecture.
                Dialog_Lecture_Center_Transparent dialog = new Dialog_Lecture_Center_Transparent(this,
                        "确定加入该课程中心吗？加入后购买课程享受中心折扣", 1);
                dialog.show();
                break;
            default:
                break;
        }
    }
}
