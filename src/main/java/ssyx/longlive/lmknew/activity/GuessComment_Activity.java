/*
 * Lets the user write a comment on the question whose id arrives as the "tid" intent extra, and
 * submits it as a GET request to the server's guess/addComment endpoint. The submit button in the
 * title bar trims the text and rejects empty input with a toast. Otherwise it calls postData,
 * which shows a progress dialog and sends the request. A successful response goes to
 * operationJSON, which dismisses the dialog and acts on the JSON status code. On status 200 the
 * activity hands result code 10 back to its caller and closes.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

public class GuessComment_Activity extends Activity {

	private RelativeLayout rl_Title_back;

	private TextView tv_Title;
	/**
	 * 评论
	 */
	private EditText et_Comment;
	/**
	 * 提交评论
	 */
	private TextView tv_Post_Comment;

	private SharePreferenceUtil spUtil;
	/**
	 * 评论内容
	 */
	private String content;

	/**
	 * Shown by postData and dismissed either by operationJSON or by the failure callback, so each
	 * request opens exactly one dialog.
	 */
	private ProgressDialog pd;
	/**
	 * 评论的题目的id
	 */
	private String tid;

	/**
	 * Taken from the system in onCreate; the touch handler and both title-bar clicks use it to
	 * close the soft keyboard.
	 */
	private InputMethodManager manager;
	/**
	 * 返回的评论id
	 */
	private int comment_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guesscomment);
		spUtil = new SharePreferenceUtil(this, "user_info");
		// Question id sent as the tid parameter; it is read once here, so the id cannot change
		// while the screen is open.
		tid = getIntent().getStringExtra("tid");
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initView();
		setListener();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that no child view consumes reach this method, so tapping blank space hides
		// the keyboard while taps on the text box do not.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null)
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}

	private void setListener() {
		rl_Title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getCurrentFocus() != null
						&& getCurrentFocus().getWindowToken() != null) {
					manager.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				finish();
			}
		});
		tv_Post_Comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getCurrentFocus() != null
						&& getCurrentFocus().getWindowToken() != null) {
					manager.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				// Trimming first means input made only of spaces counts as empty and is rejected
				// by the check below.
				content = et_Comment.getText().toString().trim();
				if (StringUtils.isNotEmpty(content)) {
					postData(content);
				} else {
					Toast.makeText(GuessComment_Activity.this, "评论不能为空", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void initView() {
		tv_Title = (TextView) findViewById(R.id.title_normal);
		tv_Title.setText("评论");
		rl_Title_back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		et_Comment = (EditText) findViewById(R.id.et_guessti_comment);
		tv_Post_Comment = (TextView) findViewById(R.id.title_zhenti_time);
		tv_Post_Comment.setVisibility(View.VISIBLE);
		tv_Post_Comment.setText("提交");
	}

	/**
	 * The parameter shadows the content field and carries the already trimmed text. Token and
	 * category ids come from the "user_info" preferences, so the user's stored session must exist
	 * before posting.
	 */
	public void postData(String content) {
		pd = ProgressDialog.show(GuessComment_Activity.this, "", "努力加载中...",
				true, true);
		pd.setCancelable(true);
		pd.setContentView(R.layout.pb_dialog);
		pd.show();
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "guess/addComment");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id="
				+ spUtil.getData("cat_id"));
		url.append("&cat_id_2="
				+ spUtil.getData("cat_id2"));
		url.append("&tid=" + tid);
		// 评论内容需编码，避免 & 等字符截断参数
		try {
			url.append("&content=" + URLEncoder.encode(content, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// Fallback keeps the request going with the raw text if UTF-8 is reported unsupported.
			url.append("&content=" + content);
		}
		url.append("&ver=" + spUtil.getData("version"));
		// device and release are sent as fixed values on every submission.
		url.append("&device=2");
		url.append("&release=1");
		Utils.Log("提交猜题url", url.toString() + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						// Turns literal backslash-n pairs in the body into real line breaks before
						// parsing, so text such as the tip shows on separate lines.
						if (str.contains("\\n")) {
							str = str.replace("\\n", "\n");
						}
						operationJSON(str);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						pd.dismiss();
						Toast.makeText(GuessComment_Activity.this,
								"网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}
				});
	}

	private void operationJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "提交评论返回数据", "+++" + result);
		// Dismissed before parsing, so the dialog closes even when the JSON is malformed and the
		// catch below runs.
		pd.dismiss();
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				JSONObject data = jobg.getJSONObject("data");
				if (data != null) {
					comment_id = data.getInt("comment_id");
					Toast.makeText(this, data.getString("tip"), Toast.LENGTH_SHORT).show();
					// Result code 10 tells the launching screen that a comment was added.
					setResult(10);
					finish();
				}
			} else {
				// Status 500 shows the server's message and 8918 opens the offline dialog; any
				// other status leaves the screen open with no feedback.
				if (jobg.getInt("status") == 500) {
					Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
				} else if (jobg.getInt("status") == 8918) {
					PublicMethod.showOffLineDialog(this);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
