/*
 * Shows the WeChat account screen for a service the user has already paid for. onCreate reads
 * service_id and builds the views, then getData requests famous/getServiceWeixin with the stored
 * token and category ids. operateWechat fills the title, account, tips, button text and image from
 * the response and keeps the parsed model in wechat_Data. The copy button reads that same field,
 * so copying does nothing until a successful response has arrived.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Accompany_Wechat_Modle;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 * Description :已支付的陪伴考试服务：提示到微信公众号开启陪伴考试，按钮复制微信号
 */
public class Accompany_Post_WeChat_Activity extends Activity implements View.OnClickListener {
    private TextView tv_Title, tv_WeChat_Title, tv_WeChat_Num, tv_Tip, tv_Tip_List, tv_Copy;
    private ImageView img_Goods;
    private SharePreferenceUtil spUtil;
    private CustomProgressDialog dialog_loading;
    /**
     * Sent as-is in the request; when the caller passes no extra it is 0.
     */
    private int service_id;
    /**
     * Stays null until a status-200 response is parsed, and onClick checks for that.
     */
    private Accompany_Wechat_Modle wechat_Data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accompany_post_wechat);
        spUtil = new SharePreferenceUtil(this, "user_info");
        service_id = getIntent().getIntExtra("service_id", 0);
        initView();
        getData();
    }

    private void initView() {
        tv_Title = (TextView) findViewById(R.id.title_normal);
        tv_Title.setText("陪伴考试");
        findViewById(R.id.title_rl_left_back).setOnClickListener(this);
        img_Goods = (ImageView) findViewById(R.id.img_accompany_wechat_bg);
        tv_WeChat_Title = (TextView) findViewById(R.id.tv_accompany_wechat_title);
        tv_WeChat_Num = (TextView) findViewById(R.id.tv_accompany_wechat_num);
        tv_Tip = (TextView) findViewById(R.id.tv_accompany_wechat_tip);
        tv_Tip_List = (TextView) findViewById(R.id.tv_accompany_wechat_tip_list);
        tv_Copy = (TextView) findViewById(R.id.tv_accompany_wechat_copy);
        tv_Copy.setOnClickListener(this);
    }

    private void getData() {
        dialog_loading = new CustomProgressDialog(this, "正在加载中", R.drawable.loading);
        // The dialog can't be dismissed by the user; both the success and failure callbacks hide
        // it, so it closes in either case.
        dialog_loading.setCancelable(false);
        PublicMethod.showProgress(dialog_loading);
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "famous/getServiceWeixin");
        url.append("?token=" + spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&service_id=" + service_id);
        url.append("&device=" + PublicFinals.device);
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&release=" + PublicFinals.release);
        // The regex masks everything from "token=" up to the next '&', so the logged URL never
        // shows the user token.
        Utils.Log("陪伴考试微信url", url.toString().replaceAll("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                PublicMethod.hideProgress(dialog_loading);
                operateWechat(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                PublicMethod.hideProgress(dialog_loading);
                Toast.makeText(Accompany_Post_WeChat_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void operateWechat(String result) {
        Utils.Log_i(PublicFinals.LOG, "陪伴考试微信", "+++" + result);
        try {
            JSONObject jobg = new JSONObject(result);
            // Only statuses 200, 500 and 8918 are handled; any other status, or a body that is not
            // valid JSON, leaves the screen blank without any message.
            if (jobg.getInt("status") == 200) {
                wechat_Data = new Gson().fromJson(jobg.getString("data"), Accompany_Wechat_Modle.class);
                tv_WeChat_Title.setText(wechat_Data.getTitle());
                tv_WeChat_Num.setText(wechat_Data.getWeixin());
                tv_Tip.setText(wechat_Data.getTip());
                // Tips are joined with a newline placed only between entries. For example,
                // ["a","b","c"] gives "a\nb\nc" with no trailing break, and a null list gives an
                // empty label.
                StringBuilder tips = new StringBuilder();
                if (wechat_Data.getTip_list() != null) {
                    for (int i = 0; i < wechat_Data.getTip_list().size(); i++) {
                        if (i > 0) {
                            tips.append("\n");
                        }
                        tips.append(wechat_Data.getTip_list().get(i));
                    }
                }
                tv_Tip_List.setText(tips.toString());
                // When the server sends no button text, the label from the layout stays.
                if (StringUtils.isNotEmpty(wechat_Data.getBtn_txt())) {
                    tv_Copy.setText(wechat_Data.getBtn_txt());
                }
                x.image().bind(img_Goods, wechat_Data.getGoods_img(), PublicMethod.initOthersUtilsImage());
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
            case R.id.tv_accompany_wechat_copy:
                // 点击复制微信号
                if (wechat_Data != null && StringUtils.isNotEmpty(wechat_Data.getWeixin())) {
                    // The clip is labelled "weixin" and holds only the account string; the toast
                    // repeats the value so the user can see what was copied.
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newPlainText("weixin", wechat_Data.getWeixin()));
                    Toast.makeText(this, "微信号已复制：" + wechat_Data.getWeixin(), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
