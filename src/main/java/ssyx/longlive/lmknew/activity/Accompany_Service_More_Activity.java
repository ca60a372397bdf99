/*
 * Lists more exam-companion services and routes each tap by its paid state. getData requests
 * famous/getServiceList. operateServiceList turns the response into list_Product for the adapter
 * and also builds list_Service_Id, which runs in step with it by position. Paid items open the
 * WeChat account screen. Unpaid items open the detail screen with request code 10, and
 * onActivityResult reloads the list when that request returns.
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
import ssyx.longlive.course.adapter.Accompany_Product_Adapter;
import ssyx.longlive.course.models.Accompany_Product_Modle;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 * Description :陪伴考试更多服务列表。已报名（pay_status 为 "1"）的服务进入加微信界面，未报名的进入服务详情
 */
public class Accompany_Service_More_Activity extends Activity implements View.OnClickListener {
    private TextView tv_Title, tv_Data_Default;
    private ListView lv_Service_More;
    private SharePreferenceUtil spUtil;
    private CustomProgressDialog dialog_loading;
    /**
     * The service this list was opened from; it is sent to the server as the service_id parameter,
     * and 0 is sent when no extra was given.
     */
    private int service_id;
    private List<Accompany_Product_Modle> list_Product = new ArrayList<Accompany_Product_Modle>();
    /**
     * 与 list_Product 一一对应的服务id
     */
    private List<Integer> list_Service_Id = new ArrayList<Integer>();
    private Accompany_Product_Adapter product_Adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accompany_service_more);
        spUtil = new SharePreferenceUtil(this, "user_info");
        service_id = getIntent().getIntExtra("service_id", 0);
        initView();
        getData();
    }

    private void initView() {
        tv_Title = (TextView) findViewById(R.id.title_normal);
        tv_Title.setText("更多服务");
        findViewById(R.id.title_rl_left_back).setOnClickListener(this);
        tv_Data_Default = (TextView) findViewById(R.id.tv_data_default);
        lv_Service_More = (ListView) findViewById(R.id.lv_accompany_service_more);
        lv_Service_More.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Reads the id from the parallel list by the same position, so list_Service_Id
                // must always be rebuilt together with list_Product.
                intent.putExtra("service_id", list_Service_Id.get(position));
                // 与陪伴考试页相同：已报名的去加微信，未报名的去详情并在返回时刷新
                if ("1".equals(list_Product.get(position).getPay_status())) {
                    // The WeChat screen gets no request code, so returning from it does not reload
                    // the list.
                    intent.setClass(Accompany_Service_More_Activity.this, Accompany_Post_WeChat_Activity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(Accompany_Service_More_Activity.this, Accompany_Service_Detail_Activity.class);
                    startActivityForResult(intent, 10);
                }
            }
        });
    }

    private void getData() {
        dialog_loading = new CustomProgressDialog(this, "正在加载中", R.drawable.loading);
        dialog_loading.setCancelable(false);
        PublicMethod.showProgress(dialog_loading);
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "famous/getServiceList");
        url.append("?token=" + spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&service_id=" + service_id);
        url.append("&device=" + PublicFinals.device);
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&release=" + PublicFinals.release);
        Utils.Log("陪伴考试更多服务url", url.toString().replaceAll("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                PublicMethod.hideProgress(dialog_loading);
                operateServiceList(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                PublicMethod.hideProgress(dialog_loading);
                Toast.makeText(Accompany_Service_More_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void operateServiceList(String result) {
        Utils.Log_i(PublicFinals.LOG, "陪伴考试更多服务", "+++" + result);
        try {
            JSONObject jobg = new JSONObject(result);
            if (jobg.getInt("status") == 200) {
                // The same JSON array text is parsed twice: once by Gson into models, and once by
                // JSONArray to pull each service_id, so both lists have the same length and order.
                String list = jobg.getJSONObject("data").getString("list");
                list_Product = new Gson().fromJson(list, new TypeToken<List<Accompany_Product_Modle>>() {
                }.getType());
                list_Service_Id.clear();
                JSONArray array = new JSONArray(list);
                for (int i = 0; i < array.length(); i++) {
                    // optInt gives 0 for an entry with no usable service_id, so the index still
                    // matches even when a value is missing.
                    list_Service_Id.add(array.getJSONObject(i).optInt("service_id"));
                }
                product_Adapter = new Accompany_Product_Adapter(this, list_Product);
                lv_Service_More.setAdapter(product_Adapter);
            } else if (jobg.getInt("status") == 500) {
                Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (jobg.getInt("status") == 8918) {
                PublicMethod.showOffLineDialog(this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs after every response, including error statuses. The empty hint replaces the
        // list when there are no items; a non-200 response leaves the previous list_Product, so
        // earlier rows stay visible.
        if (list_Product == null || list_Product.isEmpty()) {
            tv_Data_Default.setVisibility(View.VISIBLE);
            lv_Service_More.setVisibility(View.GONE);
        } else {
            tv_Data_Default.setVisibility(View.GONE);
            lv_Service_More.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从服务详情返回后刷新报名状态
        if (requestCode == 10) {
            // Runs for any result code, including when the user simply backs out without paying.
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
