/*
 * Shows the list of guess reasons for one question. onCreate reads the question id from the "tid"
 * intent extra, sets up the title bar and list, then sends one GET request built from values in
 * the "user_info" preferences plus that id. The asynchronous reply has its escaped line breaks
 * restored and is parsed as JSON. On status 200 its list becomes GuessComment_Modle objects shown
 * through a new GuessComment_Adapter; other handled statuses show a toast or the offline dialog,
 * and a network failure shows a toast.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import ssyx.longlive.course.adapter.GuessComment_Adapter;
import ssyx.longlive.course.models.GuessComment_Modle;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 * 
 * @Description: 查看猜题理由列表的Activity
 *
 */
public class GuessReason_Other_Activity extends Activity {

	private ListView lv_GuessReason;
	/**
	 * Starts empty so it is never null before a reply; on success it is replaced by the list Gson
	 * builds, not filled in place.
	 */
	private List<GuessComment_Modle> list_guessReason = new ArrayList<GuessComment_Modle>();
	private GuessComment_Adapter adapter;
	/**
	 * Sent as the tid query parameter; if the extra is missing this is null and string
	 * concatenation puts "tid=null" into the URL.
	 */
	private String tid;
	private TextView tv_Title;
	private RelativeLayout rl_Title_Back;
	private SharePreferenceUtil spUtil;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guesss_reason_other);
		spUtil = new SharePreferenceUtil(this, "user_info");
		tid = getIntent().getStringExtra("tid");

		// initView runs first so the ListView field is assigned before any reply can reach
		// setCommentAdapter.
		initView();
		getData();
	}

	private void initView() {
		tv_Title = (TextView) findViewById(R.id.title_normal);
		tv_Title.setText("猜题理由");
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		lv_GuessReason = (ListView) findViewById(R.id.lv_guess_reason_other);
		

	}
	
	private void getData() {
		// Preference values are concatenated without URL encoding, so they must already be safe to
		// place in a query string.
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "guess/getGuessReasonList");
		url.append("?token=" + spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&tid=" + tid);
		url.append("&pagenum=" + 10000);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&device=2");
		url.append("&release=1");
		
		// Only the first token value, up to the next &, is masked before logging, e.g.
		// "?token=abc123&cat_id=5" is logged as "?token=***&cat_id=5".
		Utils.Log("获取评论列表", url.toString().replaceFirst("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		// The request is asynchronous; xUtils delivers these callbacks on the main thread, which
		// the Toast and adapter calls rely on.
		http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
			

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Utils.Log("onLoading", total + "_", PublicFinals.LOG);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String str = responseInfo.result;
				// Turns each literal backslash-n pair in the raw body into a real line break
				// before parsing, e.g. the text a\nb becomes a, a line break, then b.
				if(str.contains("\\n")){
					str = str.replace("\\n","\n");
				}
				operationCommentJSON(str);
			}

			@Override
			public void onStart() {
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(GuessReason_Other_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/******************************************************
	 * Operation JSON Data
	 * @param result
	 ******************************************************/
	private void operationCommentJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "评论列表数据", " +++ "+result);
		Gson gson = new Gson();
		try {
			JSONObject jobg = new JSONObject(result);
			// Status is checked as 200, then 500, then 8918; any other status is ignored and the
			// screen stays unchanged.
			if (jobg.getInt("status") == 200) {
				JSONObject data = jobg.getJSONObject("data");
				if (data != null) {
					// A missing "data" or "list" key throws JSONException, which the catch below
					// only prints, so the list stays empty and no message appears.
					String list = data.getString("list");
					// Gson maps the JSON array text into a new List of GuessComment_Modle,
					// replacing the previous list.
					list_guessReason = gson.fromJson(list, new TypeToken<List<GuessComment_Modle>>() {}.getType());
					setCommentAdapter();
				}
			} else if (jobg.getInt("status") == 500) {
				// For status 500 the server's "message" text is shown as is.
				Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(GuessReason_Other_Activity.this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 评论列表Adapter
	 */
	private void setCommentAdapter(){
		// A new adapter is built over the current list on every successful reply; the third
		// argument 0 is passed to GuessComment_Adapter as is.
		adapter = new GuessComment_Adapter(this, list_guessReason, 0);
		adapter.notifyDataSetChanged();
		lv_GuessReason.setAdapter(adapter);
	}

}
