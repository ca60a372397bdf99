/*
 * Shows three tabs for the user's coupons, companion cards and friend-code activation. All of them
 * are filled by a single user/getUserCouponList request that returns coupon_list, card_list and
 * intro_list. showTab switches which view is visible and records the tab in click_which, which
 * setDefaultBG then uses to decide on the empty hint. In order mode (pay_or_product 1),
 * choose_Position holds the selected coupon, and the confirm button returns it with result 30.
 * Activating a friend code calls coupon/activation and shows a Dialog_Correction, which calls
 * changeActivation so the list is reloaded.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.Active_Coupon_Card_Adapter;
import ssyx.longlive.course.adapter.Active_Coupon_Data_Adapter;
import ssyx.longlive.course.adapter.Active_Coupon_Intro_Adapter;
import ssyx.longlive.course.models.Active_Coupon_Card_Model;
import ssyx.longlive.course.models.Active_Coupon_Modle;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.Dialog_Correction;

/**
 * Description :优惠券、陪学卡和好友优惠码三个页签。
 * pay_or_product 为 1 时从订单进入，选中一张可用优惠券后以结果码 30 带回 coupon_id、coupon_cash；
 * 其他情况（2）只是查看，点击可用优惠券去挑选产品。click_which 为 1 打开陪学卡，3 打开好友优惠码。
 */
public class Active_Coupon_Activity extends Activity implements View.OnClickListener {
    private TextView tv_Title, tv_Data_Default;
    private TextView tv_Tab_Coupon, tv_Tab_Card, tv_Tab_Activation;
    private ListView lv_Coupon, lv_Card, lv_Intro;
    private LinearLayout ll_Activation;
    private EditText et_Code;
    private Button btn_Activate, btn_Sure;
    private SharePreferenceUtil spUtil;
    private CustomProgressDialog dialog_loading;

    /**
     * 1 means picking a coupon for an order; the default 2 means browsing only. It changes the
     * title, whether the confirm button shows, what a tap does, and it is sent to the server.
     */
    private int pay_or_product;
    /**
     * The visible tab: 1 is cards, 3 is activation, and any other value is coupons. It starts from
     * the extra (default 0, which means coupons) and is updated by showTab.
     */
    private int click_which;
    /**
     * Order amount sent to the server; "0" when the caller passes none.
     */
    private String total_fee;

    private List<Active_Coupon_Modle> list_Coupon = new ArrayList<Active_Coupon_Modle>();
    private List<Active_Coupon_Card_Model> list_Card = new ArrayList<Active_Coupon_Card_Model>();
    private List<Active_Coupon_Modle> list_Intro = new ArrayList<Active_Coupon_Modle>();
    private Active_Coupon_Data_Adapter coupon_Adapter;
    /**
     * Index into list_Coupon, or -1 when nothing is selected; setAdapter resets it on every
     * reload.
     */
    private int choose_Position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_coupon_list);
        spUtil = new SharePreferenceUtil(this, "user_info");
        Intent intent = getIntent();
        pay_or_product = intent.getIntExtra("pay_or_product", 2);
        click_which = intent.getIntExtra("click_which", 0);
        total_fee = intent.getStringExtra("total_fee");
        if (total_fee == null) {
            total_fee = "0";
        }
        initView();
        showTab(click_which);
        getData();
    }

    private void initView() {
        tv_Title = (TextView) findViewById(R.id.title_normal);
        tv_Title.setText(pay_or_product == 1 ? "选择优惠券" : "我的优惠券");
        findViewById(R.id.title_rl_left_back).setOnClickListener(this);
        tv_Data_Default = (TextView) findViewById(R.id.tv_data_default);
        tv_Tab_Coupon = (TextView) findViewById(R.id.tv_active_coupon_tab_coupon);
        tv_Tab_Card = (TextView) findViewById(R.id.tv_active_coupon_tab_card);
        tv_Tab_Activation = (TextView) findViewById(R.id.tv_active_coupon_tab_activation);
        tv_Tab_Coupon.setOnClickListener(this);
        tv_Tab_Card.setOnClickListener(this);
        tv_Tab_Activation.setOnClickListener(this);
        lv_Coupon = (ListView) findViewById(R.id.lv_active_coupon);
        lv_Card = (ListView) findViewById(R.id.lv_active_coupon_card);
        lv_Intro = (ListView) findViewById(R.id.lv_active_coupon_intro);
        ll_Activation = (LinearLayout) findViewById(R.id.ll_active_coupon_activation);
        et_Code = (EditText) findViewById(R.id.et_active_coupon_code);
        btn_Activate = (Button) findViewById(R.id.btn_active_coupon_activate);
        btn_Activate.setOnClickListener(this);
        btn_Sure = (Button) findViewById(R.id.btn_active_coupon_sure);
        btn_Sure.setOnClickListener(this);
        // 只有从订单选择优惠券时才有“确定”
        btn_Sure.setVisibility(pay_or_product == 1 ? View.VISIBLE : View.GONE);

        lv_Coupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 只有未使用（use_status 为 "0"）的优惠券可以选择或使用
                if (!"0".equals(list_Coupon.get(position).getUse_status())) {
                    return;
                }
                // In order mode a tap only moves the highlight, and nothing is returned until
                // confirm is pressed. In browse mode it opens the product list with where=1.
                if (pay_or_product == 1) {
                    choose_Position = position;
                    coupon_Adapter.setSelected(position);
                    coupon_Adapter.notifyDataSetChanged();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(Active_Coupon_Activity.this, Active_More_Product_Activiey.class);
                    intent.putExtra("where", 1);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 1 陪学卡，3 好友优惠码，其余为优惠券
     */
    private void showTab(int which) {
        // The coupon list and coupon tab are active for every value other than 1 and 3, so both 0
        // and 2 show coupons. lv_Intro is not changed here.
        lv_Coupon.setVisibility(which != 1 && which != 3 ? View.VISIBLE : View.GONE);
        lv_Card.setVisibility(which == 1 ? View.VISIBLE : View.GONE);
        ll_Activation.setVisibility(which == 3 ? View.VISIBLE : View.GONE);
        tv_Tab_Coupon.setSelected(which != 1 && which != 3);
        tv_Tab_Card.setSelected(which == 1);
        tv_Tab_Activation.setSelected(which == 3);
        click_which = which;
        setDefaultBG();
    }

    /**
     * 好友优惠码激活成功后（Dialog_Correction 状态 "10" 的确定按钮）回到优惠券列表并刷新
     */
    public void changeActivation() {
        // The code field is cleared and the coupon tab shown before the reload, so the newly
        // activated coupon appears in the list the user is looking at.
        et_Code.setText("");
        showTab(2);
        getData();
    }

    public void getData() {
        dialog_loading = new CustomProgressDialog(this, "正在加载中", R.drawable.loading);
        dialog_loading.setCancelable(false);
        PublicMethod.showProgress(dialog_loading);
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "user/getUserCouponList");
        url.append("?token=" + spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        // The server receives the mode and the order total, so it can decide which coupons come
        // back and which are pre-chosen.
        url.append("&pay_or_product=" + pay_or_product);
        url.append("&total_fee=" + total_fee);
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&device=" + PublicFinals.device);
        url.append("&release=" + PublicFinals.release);
        Utils.Log("优惠券列表的url", url.toString().replaceAll("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                PublicMethod.hideProgress(dialog_loading);
                operateCouponList(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                PublicMethod.hideProgress(dialog_loading);
                Toast.makeText(Active_Coupon_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void operateCouponList(String result) {
        Utils.Log_i(PublicFinals.LOG, "优惠券", result + "");
        Gson gson = new Gson();
        try {
            JSONObject jobg = new JSONObject(result);
            if (jobg.getInt("status") == 200) {
                JSONObject list = jobg.getJSONObject("data").getJSONObject("list");
                // optString falls back to "[]" when a key is missing, so each of the three lists
                // becomes empty rather than null.
                list_Coupon = gson.fromJson(list.optString("coupon_list", "[]"), new TypeToken<List<Active_Coupon_Modle>>() {
                }.getType());
                list_Card = gson.fromJson(list.optString("card_list", "[]"), new TypeToken<List<Active_Coupon_Card_Model>>() {
                }.getType());
                list_Intro = gson.fromJson(list.optString("intro_list", "[]"), new TypeToken<List<Active_Coupon_Modle>>() {
                }.getType());
                setAdapter();
            } else if (jobg.getInt("status") == 500) {
                Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (jobg.getInt("status") == 8918) {
                PublicMethod.showOffLineDialog(this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after error statuses too, so the empty hint always matches whatever lists are now
        // held.
        setDefaultBG();
    }

    private void setAdapter() {
        // 服务器标记 choose 为 1 的优惠券是默认选中的那张
        choose_Position = -1;
        // Picks the first coupon the server marked with choose 1 that is still unused. For
        // example, if index 0 is chosen but used and index 2 is chosen and unused, choose_Position
        // becomes 2. With no match it stays -1.
        for (int i = 0; i < list_Coupon.size(); i++) {
            if (list_Coupon.get(i).getChoose() == 1 && "0".equals(list_Coupon.get(i).getUse_status())) {
                choose_Position = i;
                break;
            }
        }
        // The last flag is true only in order mode and only when a default coupon was found.
        coupon_Adapter = new Active_Coupon_Data_Adapter(this, list_Coupon, choose_Position,
                pay_or_product == 1 && choose_Position >= 0);
        lv_Coupon.setAdapter(coupon_Adapter);
        lv_Card.setAdapter(new Active_Coupon_Card_Adapter(this, list_Card));
        lv_Intro.setAdapter(new Active_Coupon_Intro_Adapter(this, list_Intro));
    }

    private void setDefaultBG() {
        boolean empty;
        // The activation tab never shows the empty hint because it has no list; the other tabs
        // check the list that belongs to them.
        if (click_which == 1) {
            empty = list_Card == null || list_Card.isEmpty();
        } else if (click_which == 3) {
            empty = false;
        } else {
            empty = list_Coupon == null || list_Coupon.isEmpty();
        }
        tv_Data_Default.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * 激活好友优惠码
     */
    private void postActivation(String code) {
        dialog_loading = new CustomProgressDialog(this, "正在加载中", R.drawable.loading);
        dialog_loading.setCancelable(false);
        PublicMethod.showProgress(dialog_loading);
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "coupon/activation");
        url.append("?token=" + spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        try {
            // The code is URL-encoded so that spaces or symbols in user input cannot break the
            // query string; the catch exists only because the checked exception must be handled.
            url.append("&code=" + URLEncoder.encode(code, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            url.append("&code=" + code);
        }
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&device=" + PublicFinals.device);
        url.append("&release=" + PublicFinals.release);
        Utils.Log("好友优惠码url", url.toString().replaceAll("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                PublicMethod.hideProgress(dialog_loading);
                operateActivation(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                PublicMethod.hideProgress(dialog_loading);
                Toast.makeText(Active_Coupon_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void operateActivation(String result) {
        Utils.Log_i(PublicFinals.LOG, "好友优惠码", result + "");
        try {
            JSONObject jobg = new JSONObject(result);
            if (jobg.getInt("status") == 200) {
                // 结果框的确定按钮回调 changeActivation()
                Dialog_Correction dialog = new Dialog_Correction(this, jobg.getString("message"), "10");
                // A success result opens a dialog instead of a toast.
                dialog.show();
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
            case R.id.tv_active_coupon_tab_coupon:
                showTab(2);
                break;
            case R.id.tv_active_coupon_tab_card:
                showTab(1);
                break;
            case R.id.tv_active_coupon_tab_activation:
                showTab(3);
                break;
            case R.id.btn_active_coupon_activate:
                // The code is trimmed first, so input made only of spaces counts as empty and is
                // never sent.
                String code = et_Code.getText().toString().trim();
                if (StringUtils.isEmpty(code)) {
                    Toast.makeText(this, "请输入好友优惠码", Toast.LENGTH_SHORT).show();
                } else {
                    postActivation(code);
                }
                break;
            case R.id.btn_active_coupon_sure:
                // 选中的优惠券带回订单；没有选中时带回空值表示不用优惠券
                Intent intent = new Intent();
                // The bounds check also covers a reload that shortened the list. With no valid
                // selection, "0"/"0" is returned, meaning no coupon. Result code 30 is what the
                // order screen receives in both cases.
                if (choose_Position >= 0 && choose_Position < list_Coupon.size()) {
                    intent.putExtra("coupon_id", list_Coupon.get(choose_Position).getId());
                    intent.putExtra("coupon_cash", list_Coupon.get(choose_Position).getCoupon_cash());
                } else {
                    intent.putExtra("coupon_id", "0");
                    intent.putExtra("coupon_cash", "0");
                }
                setResult(30, intent);
                finish();
                break;
            default:
                break;
        }
    }
}
