/*
 * Shows a list of products fetched from goods/getGoodsList and opens a purchase dialog for the
 * tapped row. onCreate reads the caller's "where" value, wires the row click and the back button,
 * then calls getData, whose asynchronous callback hands the response to operateMoreProduct. That
 * method fills two parallel lists from the same JSON array: list_More for display and
 * list_Module_Id for the dialog. It then switches between the list and the empty-data text.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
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
import ssyx.longlive.course.adapter.Active_More_Product_Adapter;
import ssyx.longlive.course.models.Active_More_Modle;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.Dialog_Buy_Active;

/**
 * Description :更多产品（VIP）列表，点击一个产品打开购买弹框 Dialog_Buy_Active
 */
public class Active_More_Product_Activiey extends Activity implements View.OnClickListener {
    private TextView tv_Title, tv_Data_Default;
    private ListView lv_More_Product;
    private SharePreferenceUtil spUtil;
    private CustomProgressDialog dialog_loading;
    /**
     * 调用方传入的来源（1），原样交给购买弹框
     */
    private int where;
    private List<Active_More_Modle> list_More = new ArrayList<Active_More_Modle>();
    /**
     * 与 list_More 一一对应的产品 module_id
     */
    private List<String> list_Module_Id = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_more_product_list);
        spUtil = new SharePreferenceUtil(this, "user_info");
        where = getIntent().getIntExtra("where", 0);
        tv_Title = (TextView) findViewById(R.id.title_normal);
        tv_Title.setText("更多产品");
        findViewById(R.id.title_rl_left_back).setOnClickListener(this);
        tv_Data_Default = (TextView) findViewById(R.id.tv_data_default);
        lv_More_Product = (ListView) findViewById(R.id.lv_active_more_product);
        lv_More_Product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both lists are filled from the same JSON array in the same order, so position
                // picks the matching product name and module_id. Rows only exist after
                // operateMoreProduct has set the adapter.
                Dialog_Buy_Active dialog = new Dialog_Buy_Active(Active_More_Product_Activiey.this,
                        list_More.get(position).getPayname(), list_Module_Id.get(position), 0, where);
                dialog.show();
            }
        });
        getData();
    }

    private void getData() {
        // A new non-cancelable dialog is built on each call and is hidden in both the success and
        // the failure callback.
        dialog_loading = new CustomProgressDialog(this, "正在加载中", R.drawable.loading);
        dialog_loading.setCancelable(false);
        PublicMethod.showProgress(dialog_loading);
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "goods/getGoodsList");
        // Query values come from the "user_info" preferences and are appended as they are, without
        // URL encoding.
        url.append("?token=" + spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&device=" + PublicFinals.device);
        url.append("&release=" + PublicFinals.release);
        // The regex replaces the token value up to the next '&' so the logged URL omits it, e.g.
        // "?token=abc&cat_id=3" is logged as "?token=***&cat_id=3".
        Utils.Log("更多产品url", url.toString().replaceAll("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                PublicMethod.hideProgress(dialog_loading);
                operateMoreProduct(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                PublicMethod.hideProgress(dialog_loading);
                Toast.makeText(Active_More_Product_Activiey.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void operateMoreProduct(String result) {
        Utils.Log_i(PublicFinals.LOG, "更多产品", "+++" + result);
        try {
            JSONObject jobg = new JSONObject(result);
            if (jobg.getInt("status") == 200) {
                String list = jobg.getJSONObject("data").getString("list");
                // Gson turns the "list" array into display models; the same string is parsed again
                // below with org.json only to read each element's module_id.
                list_More = new Gson().fromJson(list, new TypeToken<List<Active_More_Modle>>() {
                }.getType());
                // Cleared before refilling so a reload does not append ids behind the old ones and
                // break the index match with list_More.
                list_Module_Id.clear();
                JSONArray array = new JSONArray(list);
                for (int i = 0; i < array.length(); i++) {
                    // optString gives an empty string when an element has no module_id, which
                    // keeps exactly one id per element.
                    list_Module_Id.add(array.getJSONObject(i).optString("module_id"));
                }
                lv_More_Product.setAdapter(new Active_More_Product_Adapter(this, list_More));
            } else if (jobg.getInt("status") == 500) {
                Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (jobg.getInt("status") == 8918) {
                PublicMethod.showOffLineDialog(this);
            }
        } catch (JSONException e) {
            // A malformed response is only logged; the visibility check below still runs on
            // whatever list_More holds.
            e.printStackTrace();
        }
        // Gson returns null for a JSON null list, hence the null check; with no products the
        // default text takes the list's place.
        if (list_More == null || list_More.isEmpty()) {
            tv_Data_Default.setVisibility(View.VISIBLE);
            lv_More_Product.setVisibility(View.GONE);
        } else {
            tv_Data_Default.setVisibility(View.GONE);
            lv_More_Product.setVisibility(View.VISIBLE);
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
