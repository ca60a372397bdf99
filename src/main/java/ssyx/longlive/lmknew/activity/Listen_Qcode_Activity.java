/*
 * Shows the lecture QR codes for one purchase, identified by the "pay_id" extra. onCreate calls
 * getData, a GET to user/getCourseQrcode. operateQrcode parses data.list with Gson into
 * Listen_Qrcode items and sets a new Listen_QrcodeAdapter. It then shows either the list or the
 * empty-data text.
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
import ssyx.longlive.course.adapter.Listen_QrcodeAdapter;
import ssyx.longlive.course.models.Listen_Qrcode;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 * 听课券已购买后进入：按 pay_id 显示该听课课程的二维码、课程密码和提示
 */
public class Listen_Qcode_Activity extends Activity implements View.OnClickListener {

	private TextView tvTitle, tv_Data_Default;
	private ListView lv_Qrcode;
	private SharePreferenceUtil spUtil;
	private CustomProgressDialog dialog_loading;
	/**
	 * Sent as the pay_id parameter; a missing extra is appended as the text "null".
	 */
	private String pay_id;
	/**
	 * Starts empty so the visibility check after a failed first response shows the empty-data
	 * text.
	 */
	private List<Listen_Qrcode> list_Qrcode = new ArrayList<Listen_Qrcode>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listen_qrcode_list);
		spUtil = new SharePreferenceUtil(this, "user_info");
		pay_id = getIntent().getStringExtra("pay_id");
		tvTitle = (TextView) findViewById(R.id.title_normal);
		tvTitle.setText("听课二维码");
		findViewById(R.id.title_rl_left_back).setOnClickListener(this);
		tv_Data_Default = (TextView) findViewById(R.id.tv_data_default);
		lv_Qrcode = (ListView) findViewById(R.id.lv_listen_qrcode);
		getData();
	}

	private void getData() {
		dialog_loading = new CustomProgressDialog(this, "正在加载中", R.drawable.loading);
		// The loading dialog cannot be dismissed by the user, so it stays up until one of the
		// callbacks hides it.
		dialog_loading.setCancelable(false);
		PublicMethod.showProgress(dialog_loading);
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "user/getCourseQrcode");
		url.append("?token=" + spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&pay_id=" + pay_id);
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		Utils.Log("听课二维码url", url.toString().replaceAll("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				PublicMethod.hideProgress(dialog_loading);
				operateQrcode(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				PublicMethod.hideProgress(dialog_loading);
				Toast.makeText(Listen_Qcode_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
			}
		});
	}

	private void operateQrcode(String result) {
		Utils.Log_i(PublicFinals.LOG, "听课二维码", "+++" + result);
		try {
			JSONObject jobg = new JSONObject(result);
			// Only status 200 replaces the list; 500 shows the server's message and 8918 the
			// offline dialog, and both leave the list unchanged.
			if (jobg.getInt("status") == 200) {
				list_Qrcode = new Gson().fromJson(jobg.getJSONObject("data").getString("list"),
						new TypeToken<List<Listen_Qrcode>>() {
						}.getType());
				lv_Qrcode.setAdapter(new Listen_QrcodeAdapter(this, list_Qrcode));
			} else if (jobg.getInt("status") == 500) {
				Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(this);
			}
		} catch (JSONException e) {
			// A parse error leaves list_Qrcode as it was, and the check below still runs.
			e.printStackTrace();
		}
		// Runs after every response, so a null list from Gson or an empty "list" array both switch
		// to the empty-data text.
		if (list_Qrcode == null || list_Qrcode.isEmpty()) {
			tv_Data_Default.setVisibility(View.VISIBLE);
			lv_Qrcode.setVisibility(View.GONE);
		} else {
			tv_Data_Default.setVisibility(View.GONE);
			lv_Qrcode.setVisibility(View.VISIBLE);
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
