/*
 * Asks the user to confirm submitting a competition paper. The constructor stores the paper,
 * contest, category, group and region ids and the notice text. onCreate shows the notice and makes
 * the cancel button visible. Confirming cancels the dialog and calls postExam. postExam POSTs the
 * ids, along with device, version and release fields, to contest/submitJuan with the stored user
 * token. operationTaskReport then handles the reply: on status 500 it shows the server's message,
 * on 8918 it shows the offline dialog, and on 200 or any other status it does nothing.
 */
package ssyx.longlive.course.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

public class Dialog_Competition_JiaoJuan extends Dialog implements View.OnClickListener{
	
	Activity mContext;
	private Button btn_Determine;
	private Button btn_Cancel;
	private LinearLayout ll_Dialog_Bg;
	private TextView tv_Coupons_Explain;
	private int not_do;
	private String juan_id;
	private String contest_id;
	private String cat_id;
	private String cat_id_2;
	private String group_id;
	private String region_id;
	private String notice;
	/**
	 * Created in the constructor so that postExam can read "version" and "user_token" from the
	 * "user_info" store.
	 */
	private SharePreferenceUtil spUtils;
	public Dialog_Competition_JiaoJuan(Activity context, int not_do, String juan_id, String contest_id, String cat_id, 
			String cat_id_2, String group_id, String region_id, String notice) {
		super(context, R.style.MyDialog);
		this.mContext = context;
		this.not_do = not_do;
		this.juan_id = juan_id;
		this.contest_id = contest_id;
		this.cat_id = cat_id;
		this.cat_id_2 = cat_id_2;
		this.group_id = group_id;
		this.region_id = region_id;
		this.notice = notice;
		spUtils = new SharePreferenceUtil(context, "user_info");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_coupons);
		
		tv_Coupons_Explain = (TextView) findViewById(R.id.tv_coupons_explain);
		btn_Determine = (Button) findViewById(R.id.btn_invite_share);
		btn_Determine.setOnClickListener(this);
		btn_Cancel = (Button)findViewById(R.id.btn_invite_cancel);
		btn_Cancel.setOnClickListener(this);
		// Set visible here so that both confirm and cancel are offered, whatever the layout's
		// default visibility is.
		btn_Cancel.setVisibility(View.VISIBLE);
		ll_Dialog_Bg = (LinearLayout) findViewById(R.id.ll_dialog_bg);
		ll_Dialog_Bg.setOnClickListener(this);
		
		tv_Coupons_Explain.setText(notice);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_dialog_bg:
			cancel();
			break;
		case R.id.btn_invite_share:
			// The dialog is cancelled first and the request sent afterwards. The callbacks use
			// mContext and none of this dialog's views, so they still work after the dialog is
			// dismissed.
			cancel();
			postExam();
			break;
		case R.id.btn_invite_cancel:
			cancel();
			break;
		default:
			cancel();
			break;
		}
	}

    private void postExam() {
    	HttpUtils http = new HttpUtils();
    	
    	RequestParams params=new RequestParams();
        params.addBodyParameter("cat_id",cat_id);
        params.addBodyParameter("cat_id_2",cat_id_2);
        params.addBodyParameter("juan_id",juan_id);
        params.addBodyParameter("contest_id",contest_id);
        params.addBodyParameter("group_id",group_id);
        params.addBodyParameter("region_id",region_id);
        // The request carries the flag "encryption" set to "1" together with the ids.
        params.addBodyParameter("encryption", "1");
        // shadow_id goes in the query string while every other field goes in the body; each value
        // is concatenated with "" so that it is sent as text.
        params.addQueryStringParameter("shadow_id", PublicFinals.shadow_id+ "");
		params.addBodyParameter("device", PublicFinals.device+ "");
		params.addBodyParameter("ver", spUtils.getData("version") + "");
		params.addBodyParameter("release", PublicFinals.release+ "");

		Utils.Log("交卷", "+++" + params.toString(),PublicFinals.LOG);
		// The user token is appended to the URL rather than added as a body parameter.
		http.send(HttpRequest.HttpMethod.POST,
				PublicFinals.WEB_IP + "contest/submitJuan?token="+spUtils.getData("user_token"),
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "交卷数据","+++" + result);
						// A successful HTTP response only means the server replied; the status
						// inside the JSON decides what the user sees.
						operationTaskReport(result);
					}

					// A network failure is reported to the user with a toast.
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(mContext, "交卷失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
					}

				});
	}

	private void operationTaskReport(String result) {
		Utils.Log_i(PublicFinals.LOG, "交卷返回数据", "+++" + result);
		JSONObject jobg;
		try {
			jobg = new JSONObject(result);
			// If the body is not JSON or has no "status", a JSONException is thrown; it is only
			// printed, and the user sees nothing.
			if (jobg.getInt("status") == 500) {
				Toast.makeText(mContext, jobg.getString("message"), Toast.LENGTH_SHORT).show();
			} else if (jobg.getInt("status") == 8918) {
				// Status 8918 hands off to the shared offline dialog on the same Activity.
				PublicMethod.showOffLineDialog(mContext);
			}else if (jobg.getInt("status") == 200) {
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
