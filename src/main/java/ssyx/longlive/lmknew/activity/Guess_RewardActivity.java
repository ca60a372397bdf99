/*
 * Shows a screen where the user picks a reward for a guess. On creation it reads the token and two
 * category ids from the "user_info" preferences and requests the reward list over HTTP GET. It
 * parses the JSON reply into a module list and a cash list, each bound to its own list view.
 * Tapping an item in either list returns that item's name and id to the calling activity under
 * result code 15 and closes the screen. The progress dialog shown before the request closes on
 * failure or as soon as parsing starts.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.GuessReward_Modle;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.MyListView;
import ssyx.longlive.lmkmain.fragment.GuessReward_Adapter;

/**
 * 我要猜题，选择奖励的activity
 */
public class Guess_RewardActivity extends Activity {

    private TextView tv_Title;
    private RelativeLayout rl_Title_Back;

    private MyListView lv_Guess_Go_Cash;
    private MyListView lv_Guess_Go_Product;

    /**
     * One adapter field serves both lists, so after parsing it refers to whichever setter ran
     * last, which is the cash adapter when both lists arrive.
     */
    private GuessReward_Adapter guess_RewardAdapter;
    /**
     * Backs the product list view; it starts empty and is replaced only by a status 200 reply
     * whose module_list is non-empty.
     */
    private List<GuessReward_Modle> list_GuessReward_ModuleList = new ArrayList<GuessReward_Modle>();
    /**
     * Backs the cash list view; the click listener indexes it by position, so it must stay the
     * same list that was handed to the adapter.
     */
    private List<GuessReward_Modle> list_GuessReward_CashList = new ArrayList<GuessReward_Modle>();

    private ProgressDialog pd;
    private SharePreferenceUtil spUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guess_reward);
        // The preferences must be opened before getData, because the request URL is built from the
        // stored token and category ids.
        spUtil = new SharePreferenceUtil(this, "user_info");
        initView();
        getData();
        // The listeners read the list fields only when an item is clicked, so they see the lists
        // that replaced the empty ones once the reply arrives.
        setListener();
    }
    private void initView() {
        tv_Title = (TextView) findViewById(R.id.title_normal);
        tv_Title.setText("选择奖励");

        rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
        rl_Title_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Guess_RewardActivity.this.finish();
            }
        });

        lv_Guess_Go_Cash = (MyListView) findViewById(R.id.lv_guess_reward_cash);
        lv_Guess_Go_Product = (MyListView) findViewById(R.id.lv_guess_reward_product);
    }

    /**
     * 获取奖励列表
     */
    private void getData() {
        pd = new ProgressDialog(Guess_RewardActivity.this);
        // show() replaces the dialog created on the line above; it is indeterminate and cannot be
        // cancelled, so the user waits until the reply or a failure dismisses it.
        pd = ProgressDialog.show(Guess_RewardActivity.this, "加载中。。。", "", true,
                false);
        pd.setCancelable(false);//设置进度条是否可以按退回键取消
        pd.setContentView(R.layout.pb_dialog);
        pd.show();
        // Gives base + "guess/getRewardList?token=T&cat_id=A&cat_id_2=B", where B comes from the
        // preference key "cat_id2"; the values are appended as stored, without URL encoding.
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "guess/getRewardList");
        url.append("?token=");
        url.append(spUtil.getData("user_token"));
        url.append("&cat_id="+spUtil.getData("cat_id"));
        url.append("&cat_id_2="+spUtil.getData("cat_id2"));
        // Only the base path is logged, so the token in the query string stays out of the log.
        Utils.Log("获取奖励reward的url", PublicFinals.WEB_IP + "guess/getRewardList" + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET,
                url.toString(),
                new RequestCallBack<String>() {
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
                        Utils.Log_i(PublicFinals.LOG, "猜题奖励", "+++" + str);
                        operateGuessGo_Json(str);
                    }
                    @Override
                    public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
                        // On failure only the dialog is closed; both lists stay empty and the user
                        // is shown no message.
                        pd.dismiss();
                    }
                });
    }

    /**
     * 解析json数据
     */
    private void operateGuessGo_Json(String result) {
        Utils.Log_i(PublicFinals.LOG, "猜题奖励数据", "+++" + result);
        // The dialog is dismissed before parsing, so it closes whatever status or parse error
        // follows.
        pd.dismiss();

        Gson gson = new Gson();
        JSONObject jb;
        try {
            jb = new JSONObject(result);
            // Status 200 fills the lists, 500 toasts the server's message and 8918 shows the
            // offline dialog; any other status leaves the screen empty.
            if (jb.getInt("status") == 200) {
                JSONObject jb_data = jb.getJSONObject("data");
                JSONObject jobj = jb_data.getJSONObject("list");
                Utils.Log_i(PublicFinals.LOG, "我要猜题", "+++" + jb_data);
                if (jobj != null) {
                    // getString throws JSONException when the key is absent, which ends parsing
                    // here, so cash_list would then be skipped as well.
                    if (StringUtils.isNotEmpty(jobj.getString("module_list"))) {
                        list_GuessReward_ModuleList = gson.fromJson(
                                jobj.getString("module_list"),
                                new TypeToken<List<GuessReward_Modle>>() {
                                }.getType());
                        setModule_Adapter();
                    }
                    if (StringUtils.isNotEmpty(jobj.getString("cash_list"))) {
                        list_GuessReward_CashList = gson.fromJson(
                                jobj.getString("cash_list"),
                                new TypeToken<List<GuessReward_Modle>>() {
                                }.getType());
                        setCash_Adapter();
                    }
                }
            } else if (jb.getInt("status") == 500) {
                Toast.makeText(Guess_RewardActivity.this,
                        jb.getString("message"), Toast.LENGTH_SHORT).show();
            }else if(jb.getInt("status") == 8918){
                PublicMethod.showOffLineDialog(Guess_RewardActivity.this);
            }
        } catch (JSONException e) {
            // A malformed reply or a missing status, data or list key lands here; nothing is shown
            // to the user.
            e.printStackTrace();
        }
    }

    /**
     * 设置现金适配器
     */
    private void setCash_Adapter() {
        // A fresh adapter is built for each reply rather than updating the existing one, so the
        // view always shows the list the field currently holds.
        guess_RewardAdapter = new GuessReward_Adapter(Guess_RewardActivity.this, list_GuessReward_CashList);
        guess_RewardAdapter.notifyDataSetChanged();
        lv_Guess_Go_Cash.setAdapter(guess_RewardAdapter);
    }

    /**
     * 设置产品，模块适配器
     */
    private void setModule_Adapter() {
        guess_RewardAdapter = new GuessReward_Adapter(Guess_RewardActivity.this, list_GuessReward_ModuleList);
        guess_RewardAdapter.notifyDataSetChanged();
        lv_Guess_Go_Product.setAdapter(guess_RewardAdapter);
    }

    /**
     * 设置监听事件
     */
    private void setListener() {
        lv_Guess_Go_Cash.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                intent.putExtra("reward_name", list_GuessReward_CashList.get(position).getReward_name());
                intent.putExtra("reward_id", list_GuessReward_CashList.get(position).getId());
                // Result code 15 with extras reward_name and reward_id is what the caller
                // receives; the product listener below sends the same code and keys.
                setResult(15, intent);
                Guess_RewardActivity.this.finish();
            }
        });
        lv_Guess_Go_Product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                intent.putExtra("reward_name", list_GuessReward_ModuleList.get(position).getReward_name());
                intent.putExtra("reward_id", list_GuessReward_ModuleList.get(position).getId());
                setResult(15, intent);
                Guess_RewardActivity.this.finish();
            }
        });
    }
}
