/*
 * Shows one competition group's header and member list. onCreate reads group_id from the launching
 * intent, binds the views and calls getData. getData sends a GET request built from the stored
 * user and category values and passes the response body to operateGroupInfo. On status 200,
 * operateGroupInfo parses the info and list objects with Gson, fills the header text views and
 * hands the members and group info to Competition_Member_Adapter. getData is public, so the whole
 * screen can be reloaded from outside; status 500 toasts the server message, 8918 shows the
 * offline dialog, and the back button finishes the screen.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import ssyx.longlive.course.adapter.Competition_Member_Adapter;
import ssyx.longlive.course.models.Competition_Group_Info_Modle;
import ssyx.longlive.course.models.Competition_Group_Member_Status;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 * Description :竞赛战队详情：战队信息和队员列表。队长踢人、队员退队由 Competition_Member_Adapter 完成，
 * 成功后回调 getData() 刷新（最后一名队员退出时关闭本界面）
 */
public class Competition_Group_Info_Activity extends Activity implements View.OnClickListener {
    private TextView tv_Title, tv_Group_Name, tv_Group_Number, tv_Group_Slogan, tv_Group_Time, tv_Tip_Msg;
    private ListView lv_Member;
    private SharePreferenceUtil spUtil;
    private CustomProgressDialog dialog_loading;
    /**
     * Read from the "group_id" extra and appended to the request as is, so a missing extra is sent
     * as the text "null".
     */
    private String group_id;
    /**
     * Stays null until the first status-200 response; after that it is handed to the adapter
     * together with list_Member.
     */
    private Competition_Group_Info_Modle info_Group;
    /**
     * Replaced, not appended to, by each parsed response, so a reload never mixes old and new
     * members.
     */
    private List<Competition_Group_Member_Status> list_Member = new ArrayList<Competition_Group_Member_Status>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition_group_detail);
        spUtil = new SharePreferenceUtil(this, "user_info");
        group_id = getIntent().getStringExtra("group_id");
        tv_Title = (TextView) findViewById(R.id.title_normal);
        tv_Title.setText("战队详情");
        findViewById(R.id.title_rl_left_back).setOnClickListener(this);
        tv_Group_Name = (TextView) findViewById(R.id.tv_compe_group_name);
        tv_Group_Number = (TextView) findViewById(R.id.tv_compe_group_number);
        tv_Group_Slogan = (TextView) findViewById(R.id.tv_compe_group_slogan);
        tv_Group_Time = (TextView) findViewById(R.id.tv_compe_group_time);
        tv_Tip_Msg = (TextView) findViewById(R.id.tv_compe_group_tip);
        lv_Member = (ListView) findViewById(R.id.lv_compe_group_member);
        // Runs last because the response handler writes into every view bound above.
        getData();
    }

    public void getData() {
        // Each call creates a new non-cancelable dialog, so every reload shows its own spinner
        // until one of the callbacks hides it.
        dialog_loading = new CustomProgressDialog(this, "正在加载中", R.drawable.loading);
        dialog_loading.setCancelable(false);
        PublicMethod.showProgress(dialog_loading);
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "contest/getGroupInfo");
        url.append("?token=" + spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&group_id=" + group_id);
        url.append("&device=" + PublicFinals.device);
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&release=" + PublicFinals.release);
        // Only the logged copy masks the token: "token=abc&cat_id=3" is logged as
        // "token=***&cat_id=3", while the real URL is sent unchanged.
        Utils.Log("竞赛战队详情url", url.toString().replaceAll("token=[^&]*", "token=***") + "_", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        // Both callbacks hide the dialog first, so the spinner closes whether the request succeeds
        // or fails.
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                PublicMethod.hideProgress(dialog_loading);
                operateGroupInfo(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                PublicMethod.hideProgress(dialog_loading);
                Toast.makeText(Competition_Group_Info_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void operateGroupInfo(String result) {
        Utils.Log_i(PublicFinals.LOG, "竞赛战队详情", "+++" + result);
        Gson gson = new Gson();
        try {
            JSONObject jobg = new JSONObject(result);
            // Status is read separately in each branch; a status other than 200, 500 or 8918
            // leaves the screen unchanged.
            if (jobg.getInt("status") == 200) {
                JSONObject data = jobg.getJSONObject("data");
                info_Group = gson.fromJson(data.getString("info"), Competition_Group_Info_Modle.class);
                // The TypeToken keeps the generic element type, so Gson builds
                // Competition_Group_Member_Status objects instead of plain maps.
                list_Member = gson.fromJson(data.getString("list"), new TypeToken<List<Competition_Group_Member_Status>>() {
                }.getType());
                tv_Group_Name.setText(info_Group.getGroup_name());
                tv_Group_Number.setText("战队编号：" + info_Group.getGroup_number());
                tv_Group_Slogan.setText(info_Group.getGroup_slogan());
                // Joins the two times with " - ", giving text of the form "start - end".
                tv_Group_Time.setText(info_Group.getStart_time() + " - " + info_Group.getEnd_time());
                tv_Tip_Msg.setText(info_Group.getTip_msg());
                // A new adapter is set on every load, so the list always reflects only the latest
                // response.
                lv_Member.setAdapter(new Competition_Member_Adapter(this, list_Member, info_Group));
            } else if (jobg.getInt("status") == 500) {
                Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (jobg.getInt("status") == 8918) {
                PublicMethod.showOffLineDialog(this);
            }
        } catch (JSONException e) {
            // A malformed body or missing key only prints the stack trace, and the views keep
            // whatever they showed before.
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
}
