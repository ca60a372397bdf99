/*
 * Lists course centers for the stored category. getData sends a GET request, and operateCenterList
 * parses the list twice: once with Gson into Lecture_Center_Modle for the adapter, and once as a
 * JSONArray to collect each element's id into list_Center_Id. Tapping a row opens the detail
 * screen with that id, using request code 20. When the detail screen returns 20, the list reloads
 * and 20 becomes this screen's own result. The empty-state text replaces the list whenever no
 * items are held.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.Lecture_Center_Adapter;
import ssyx.longlive.course.models.Lecture_Center_Modle;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 * Description :课程中心列表，点击进入课程中心详情（可加入）
 */
public class Lecture_Center_Activity extends Activity implements View.OnClickListener {
    private TextView tv_Title, tv_Data_Default;
    private ListView lv_Lecture_Center;
    private SharePreferenceUtil spUtil;
    private CustomProgressDialog dialog_loading;
    /**
     * Replaced by each status-200 response; whether it is empty after parsing decides whether the
     * list or the empty text is shown.
     */
    private List<Lecture_Center_Modle> list_Center = new ArrayList<Lecture_Center_Modle>();
    /**
     * 与 list_Center 一一对应的课程中心 id
     */
    private List<String> list_Center_Id = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecture_center_list);
        spUtil = new SharePreferenceUtil(this, "user_info");
        tv_Title = (TextView) findViewById(R.id.title_normal);
        tv_Title.setText("课程中心");
        findViewById(R.id.title_rl_left_back).setOnClickListener(this);
        tv_Data_Default = (TextView) findViewById(R.id.tv_data_default);
        lv_Lecture_Center = (ListView) findViewById(R.id.lv_lecture_center);
        lv_Lecture_Center.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The row position indexes the id list directly, so it must stay aligned with
                // list_Center.
                intent.putExtra("id", list_Center_Id.get(position));
                intent.setClass(Lecture_Center_Activity.this, Lecture_Center_Detail_Activity.class);
                // Request code 20 is the value onActivityResult checks for.
                startActivityForResult(intent, 20);
            }
        });
        getData();
    }

    private void getData() {
        dialog_loading = new CustomProgressDialog(this, "正在加载中", R.drawable.loading);
        dialog_loading.setCancelable(false);
        PublicMethod.showProgress(dialog_loading);
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "center/getCenterList");
        url.append("?token=" + spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&device=" + PublicFinals.device);
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&release=" + PublicFinals.release);
        Utils.Log("课程中心url", url.toString().replaceAll("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                PublicMethod.hideProgress(dialog_loading);
                operateCenterList(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                PublicMethod.hideProgress(dialog_loading);
                Toast.makeText(Lecture_Center_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void operateCenterList(String result) {
        Utils.Log_i(PublicFinals.LOG, "课程中心", "+++" + result);
        try {
            JSONObject jobg = new JSONObject(result);
            if (jobg.getInt("status") == 200) {
                // getString throws JSONException when data or list is missing, which skips
                // straight to the catch.
                String list = jobg.getJSONObject("data").getString("list");
                list_Center = new Gson().fromJson(list, new TypeToken<List<Lecture_Center_Modle>>() {
                }.getType());
                list_Center_Id.clear();
                // Parsing the same string again reads each element's raw id:
                // [{"id":"7"},{"id":"9"}] gives "7" and "9", and optString gives "" for an element
                // without an id.
                JSONArray array = new JSONArray(list);
                for (int i = 0; i < array.length(); i++) {
                    list_Center_Id.add(array.getJSONObject(i).optString("id"));
                }
                lv_Lecture_Center.setAdapter(new Lecture_Center_Adapter(this, list_Center));
            } else if (jobg.getInt("status") == 500) {
                Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (jobg.getInt("status") == 8918) {
                PublicMethod.showOffLineDialog(this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the try, so an error status or parse failure still sets visibility from
        // whatever list_Center holds; Gson returns null for a JSON null list, which counts as
        // empty.
        if (list_Center == null || list_Center.isEmpty()) {
            tv_Data_Default.setVisibility(View.VISIBLE);
            lv_Lecture_Center.setVisibility(View.GONE);
        } else {
            tv_Data_Default.setVisibility(View.GONE);
            lv_Lecture_Center.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 加入课程中心后刷新报名人数
        if (requestCode == 20 && resultCode == 20) {
            // Sets this screen's own result to 20 for its caller and then reloads the list.
            setResult(20);
            getData();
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
