/*
 * Sends a comment, or a reply to another comment, on a course. The user types in et_Comment; the
 * post button trims the text, rejects empty input and calls postData. postData builds a GET to
 * video/addComment with the URL-encoded content, and it adds comment_id only in reply mode. On
 * status 200 the screen sets result 25 and finishes. The soft keyboard is hidden on background
 * touches, on back and before posting.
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

/**
 * 评论一门课程（extra id 为课程 id）；where_comment 为 1 时是回复 comment_id 那条评论。
 * 与猜题评论 GuessComment_Activity 相同的方式提交，成功后关闭，调用方以请求码 25 刷新评论。
 */
public class Lecture_Comment_Activity extends Activity {

	private TextView tv_Title;
	private EditText et_Comment;
	private TextView tv_Post_Comment;
	private SharePreferenceUtil spUtil;
	private ProgressDialog pd;
	private InputMethodManager manager;
	/**
	 * 课程id
	 */
	private String id;
	/**
	 * 被回复的评论id
	 */
	private String comment_id;
	/**
	 * 1 means reply mode: the title becomes "回复" and comment_id is sent; any other value,
	 * including the default 0, posts a plain comment.
	 */
	private int where_comment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lecture_comment_write);
		spUtil = new SharePreferenceUtil(this, "user_info");
		id = getIntent().getStringExtra("id");
		comment_id = getIntent().getStringExtra("comment_id");
		where_comment = getIntent().getIntExtra("where_comment", 0);
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initView();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The activity's onTouchEvent only receives touches that no view consumed, so tapping
		// empty space hides the keyboard.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			hideSoftInput();
		}
		return super.onTouchEvent(event);
	}

	private void hideSoftInput() {
		// getCurrentFocus is null when no view has focus, and the check keeps
		// hideSoftInputFromWindow from being called with nothing to hide.
		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void initView() {
		tv_Title = (TextView) findViewById(R.id.title_normal);
		tv_Title.setText(where_comment == 1 ? "回复" : "评论");
		et_Comment = (EditText) findViewById(R.id.et_lecture_comment);
		tv_Post_Comment = (TextView) findViewById(R.id.tv_lecture_comment_post);
		findViewById(R.id.title_rl_left_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftInput();
				finish();
			}
		});
		tv_Post_Comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftInput();
				// Trimming makes whitespace-only input count as empty: "   " becomes "",
				// isNotEmpty is false, and the toast appears without a request.
				String content = et_Comment.getText().toString().trim();
				if (StringUtils.isNotEmpty(content)) {
					postData(content);
				} else {
					Toast.makeText(Lecture_Comment_Activity.this, "评论不能为空", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public void postData(String content) {
		// The dialog can be cancelled by the user, but the request keeps running, and both
		// callbacks still call dismiss on it.
		pd = ProgressDialog.show(Lecture_Comment_Activity.this, "", "努力加载中...", true, true);
		pd.setCancelable(true);
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "video/addComment");
		url.append("?token=" + spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&id=" + id);
		if (where_comment == 1) {
			// Reply mode adds comment_id; in plain mode the parameter is left out entirely.
			url.append("&comment_id=" + comment_id);
		}
		// 评论内容需编码，避免 & 等字符截断参数
		try {
			url.append("&content=" + URLEncoder.encode(content, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this fallback that appends
			// the raw text is not expected to run.
			url.append("&content=" + content);
		}
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&device=" + PublicFinals.device);
		url.append("&release=" + PublicFinals.release);
		Utils.Log("课程评论url", url.toString().replaceAll("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				pd.dismiss();
				String str = responseInfo.result;
				// Replaces each two-character sequence backslash-n in the raw response with a real
				// line break before the text is parsed.
				if (str.contains("\\n")) {
					str = str.replace("\\n", "\n");
				}
				operationJSON(str);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				pd.dismiss();
				Toast.makeText(Lecture_Comment_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
			}
		});
	}

	private void operationJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "提交课程评论返回数据", "+++" + result);
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
				// Result 25 is set before finish so the caller receives it, then the screen
				// closes; status 500 and 8918 keep the screen open with the text intact.
				setResult(25);
				finish();
			} else if (jobg.getInt("status") == 500) {
				Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
