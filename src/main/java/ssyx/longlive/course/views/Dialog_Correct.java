/*
 * Lets the user report an error in a question by typing a description and confirming. The
 * constructor stores the question id, the error number and the module id. Confirming cancels the
 * dialog and calls useCoupons, which builds a GET URL to create/submitError from the user token,
 * the stored category ids, those ids and the URL-encoded description. operateData parses the reply
 * and shows a Dialog_Polling: with the info tip on status 200, or with the server message on 500.
 * A network failure shows a long toast.
 */
package ssyx.longlive.course.views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

public class Dialog_Correct extends Dialog implements View.OnClickListener {
	
	Activity context;
    private String tid;
    private String error_number;
    private String module_id;
	private TextView tv_corrent_front;
	private EditText et_Correct;
	private Button btn_Determine;
	private Button btn_Cancel;
	private LinearLayout ll_Dialog_Bg;
	private SharePreferenceUtil spUtils;
	public Dialog_Correct(Activity context, String tid, String error_number, String module_id) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.tid = tid;
		this.error_number = error_number;
		this.module_id = module_id;
		spUtils = new SharePreferenceUtil(context, "user_info");
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_correct);
		spUtils = new SharePreferenceUtil(context, "user_info");
		// The same cartoon-font Typeface is applied to the prompt text and to the input field.
		Typeface tf=Typeface.createFromAsset(context.getAssets(),"cartoon.TTF");
		tv_corrent_front = (TextView) findViewById(R.id.tv_corrent_front);
		et_Correct = (EditText) findViewById(R.id.et_correct);
		ll_Dialog_Bg = (LinearLayout) findViewById(R.id.ll_dialog_bg);
		ll_Dialog_Bg.setOnClickListener(this);
		btn_Determine = (Button) findViewById(R.id.btn_invite_share);
		btn_Determine.setOnClickListener(this);
		btn_Cancel = (Button)findViewById(R.id.btn_invite_cancel);
		btn_Cancel.setOnClickListener(this);
		tv_corrent_front.setTypeface(tf);
		et_Correct.setTypeface(tf);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_dialog_bg:
			cancel();
			break;
		case R.id.btn_invite_share:
			cancel();
			// useCoupons reads the typed text through the et_Correct reference, which is kept
			// after cancel(), so the text is still available.
			useCoupons();
			break;
		case R.id.btn_invite_cancel:
			cancel();
			break;
		default:
			cancel();
			break;
		}
	}
	
	private void useCoupons() {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP+"create/submitError");
		url.append("?token=" + spUtils.getData("user_token"));
		// The category ids are read from the preference keys "cat_id" and "cat_id2"; the second is
		// sent as the parameter cat_id_2.
		url.append("&cat_id=" + spUtils.getData("cat_id"));
		url.append("&cat_id_2=" + spUtils.getData("cat_id2"));
		url.append("&tid=" + tid);
		url.append("&number=" + error_number);
		url.append("&module_id=" + module_id);
		// Only the free-text description is URL-encoded: for example, a space becomes '+' and each
		// non-ASCII character becomes percent-escaped UTF-8 bytes. If encoding throws, the raw
		// text is appended instead.
		String errorInfo = et_Correct.getText().toString();
		try {
			errorInfo = URLEncoder.encode(errorInfo, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		url.append("&error_info="+errorInfo);
		Utils.Log("优惠券使用的url", url.toString()+"__",PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// Progress callbacks only log the total length; nothing is shown to the user.
				Utils.Log("onLoading", total + "_", PublicFinals.LOG);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				String result = responseInfo.result;
				operateData(result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(context,  "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
			}
		});
	}
	
	protected void operateData(String result) {
		JSONObject jobg;
		try {
			jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				// If "data" or "info" is missing, a JSONException is thrown and only printed, so
				// no dialog appears.
				if (jobg.getJSONObject("data").getJSONObject("info") != null) {
					JSONObject info = jobg.getJSONObject("data").getJSONObject("info");
					Dialog dialog = new Dialog_Polling(context, info.getString("tip_a"),"");
					dialog.show();
				}
			} else if (jobg.getInt("status") == 500) {
				// On status 500 the server's message is shown in the same kind of dialog; any
				// status other than 200 or 500 shows nothing.
				Dialog dialog = new Dialog_Polling(context, jobg.getString("message"),"");
				dialog.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
