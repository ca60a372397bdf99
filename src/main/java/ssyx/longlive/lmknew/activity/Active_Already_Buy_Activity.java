/*
 * Lists the user's orders for one VIP category, chosen by the mine_type extra. onCreate sets the
 * title from mine_type, binds the views and calls getData. getData requests order/orderList, and
 * operateAlreadyBuy replaces list_Done and its adapter, then switches between the list and the
 * empty hint. The back button is the only other action.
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

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.Active_Order_Done_Adapter;
import ssyx.longlive.course.models.Active_Order_Done_Modle;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 * Description :个人中心 VIP 栏目带 mine_type 进入：1 已购（已支付、仍在有效期），2 已过期；标题与栏目名一致
 */
public class Active_Already_Buy_Activity extends Activity implements View.OnClickListener {
    private TextView tv_Title, tv_Data_Default;
    private ListView lv_Already_Buy;
    private SharePreferenceUtil spUtil;
    private CustomProgressDialog dialog_loading;
    private String mine_type;
    private List<Active_Order_Done_Modle> list_Done = new ArrayList<Active_Order_Done_Modle>();
    private Active_Order_Done_Adapter done_Adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_already_buy);
        spUtil = new SharePreferenceUtil(this, "user_info");
        mine_type = getIntent().getStringExtra("mine_type");
        tv_Title = (TextView) findViewById(R.id.title_normal);
        // Only "2" gives the expired title; "1", null or any other value shows the purchased
        // title.
        tv_Title.setText("2".equals(mine_type) ? "已过期" : "已购");
        findViewById(R.id.title_rl_left_back).setOnClickListener(this);
        tv_Data_Default = (TextView) findViewById(R.id.tv_data_default);
        lv_Already_Buy = (ListView) findViewById(R.id.lv_active_already_buy);
        getData();
    }

    private void getData() {
        dialog_loading = new CustomProgressDialog(this, "正在加载中", R.drawable.loading);
        dialog_loading.setCancelable(false);
        PublicMethod.showProgress(dialog_loading);
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "order/orderList");
        url.append("?token=" + spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        // When mine_type is null or empty the parameter is left out of the URL completely, rather
        // than sent blank.
        if (StringUtils.isNotEmpty(mine_type)) {
            url.append("&mine_type=" + mine_type);
        }
        url.append("&device=" + PublicFinals.device);
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&release=" + PublicFinals.release);
        Utils.Log("已购列表url", url.toString().replaceAll("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                PublicMethod.hideProgress(dialog_loading);
                operateAlreadyBuy(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                PublicMethod.hideProgress(dialog_loading);
                Toast.makeText(Active_Already_Buy_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void operateAlreadyBuy(String result) {
        Utils.Log_i(PublicFinals.LOG, "已购列表", "+++" + result);
        try {
            JSONObject jobg = new JSONObject(result);
            if (jobg.getInt("status") == 200) {
                // Each successful response replaces the list and builds a new adapter instead of
                // updating the old one.
                list_Done = new Gson().fromJson(jobg.getJSONObject("data").getString("list"),
                        new TypeToken<List<Active_Order_Done_Modle>>() {
                        }.getType());
                done_Adapter = new Active_Order_Done_Adapter(this, list_Done);
                lv_Already_Buy.setAdapter(done_Adapter);
            } else if (jobg.getInt("status") == 500) {
                Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (jobg.getInt("status") == 8918) {
                PublicMethod.showOffLineDialog(this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Checked after every response; a null list from Gson and an empty list both show the "no
        // data" hint.
        if (list_Done == null || list_Done.isEmpty()) {
            tv_Data_Default.setVisibility(View.VISIBLE);
            lv_Already_Buy.setVisibility(View.GONE);
        } else {
            tv_Data_Default.setVisibility(View.GONE);
            lv_Already_Buy.setVisibility(View.VISIBLE);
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
