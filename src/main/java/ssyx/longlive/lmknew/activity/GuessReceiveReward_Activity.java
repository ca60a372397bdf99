/*
 * Shows the winners list for guesses and lets the user claim a reward. onCreate reads the
 * preferences and the "tid" extra, sets up the title bar, the list and a claim button that starts
 * hidden, then requests the win list. A 200 reply fills the ListView through GuessReceive_Adapter
 * and reveals the button. Tapping the button sends a second GET to the reward endpoint whose reply
 * only shows the server's message or the offline dialog, without reloading the list. Both requests
 * share the same preference parameters, token masking in logs and line-break cleanup.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import ssyx.longlive.course.adapter.GuessReceive_Adapter;
import ssyx.longlive.course.models.GuessReceive_Modle;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 * 
 * @Description: 查看押对题目的获奖名单
 *
 */
public class GuessReceiveReward_Activity extends Activity implements View.OnClickListener{
	
	private TextView tv_Title;
	private RelativeLayout rl_Title_Back;
	private SharePreferenceUtil spUtil;
	private ListView lv_Receive_Reward;
	/**
	 * Starts empty so it is never null; on a 200 reply it is replaced by the list Gson builds.
	 */
	private List<GuessReceive_Modle> list_ReceiveReward = new ArrayList<GuessReceive_Modle>();
	private GuessReceive_Adapter adapter;
	private String tid;
	/**
	 * Its visibility is the only gate on claiming: it stays GONE until a win list has been parsed.
	 */
	private Button btn_Receive_Reward;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guess_receivereward);
		
		spUtil = new SharePreferenceUtil(GuessReceiveReward_Activity.this, "user_info");
		tid = getIntent().getStringExtra("tid");
		initView();
		getData();
		setListener();
	}

	private void setListener() {
	}

	private void initView() {
		tv_Title = (TextView) findViewById(R.id.title_normal);
		tv_Title.setText("获奖名单");
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		// A View holds a single click listener, so this call replaces the anonymous one above and
		// back taps go through onClick(View) below, which also finishes.
		rl_Title_Back.setOnClickListener(this);
		
		lv_Receive_Reward = (ListView) findViewById(R.id.lv_receive_reward);
		btn_Receive_Reward = (Button) findViewById(R.id.btn_receive_reward);
		btn_Receive_Reward.setOnClickListener(this);
		// Hidden at start, so no claim request can be sent before a win list has loaded
		// successfully.
		btn_Receive_Reward.setVisibility(View.GONE);
	}
	
	/**
	 * Requests the win list for the stored categories; unlike the reason list it sends no tid.
	 */
	private void getData() {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "guess/getWinList");
		url.append("?token=" + spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&pagenum=" + 100);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&device=2");
		url.append("&release=1");
		
		// Logs the URL with only the first token value masked, e.g. "?token=abc&cat_id=5" becomes
		// "?token=***&cat_id=5".
		Utils.Log("获取领奖列表url", url.toString().replaceFirst("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
			

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Utils.Log("onLoading", total + "_", PublicFinals.LOG);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String str = responseInfo.result;
				// Literal backslash-n pairs in the body become real line breaks before the JSON is
				// parsed.
				if(str.contains("\\n")){
					str = str.replace("\\n","\n");
				}
				operation_ReceiveRewardJSON(str);
			}

			@Override
			public void onStart() {
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Network failure only shows a toast; the button stays hidden and the list empty.
				Toast.makeText(GuessReceiveReward_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/******************************************************
	 * Operation JSON Data
	 * @param result
	 ******************************************************/
	private void operation_ReceiveRewardJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "领奖数据", " +++ "+result);
		Gson gson = new Gson();
		try {
			JSONObject jobg = new JSONObject(result);
			// Statuses are checked as 200, 500, then 8918; any other status leaves the screen
			// unchanged.
			if (jobg.getInt("status") == 200) {
				JSONObject data = jobg.getJSONObject("data");
				// A missing "data" or "list" key throws JSONException, caught and printed, so the
				// button stays hidden.
				if (data != null) {
					String list = data.getString("list");
					list_ReceiveReward = gson.fromJson(list, new TypeToken<List<GuessReceive_Modle>>() {}.getType());
					// Revealed on any 200 reply that carries a list, even an empty one such as
					// "[]".
					btn_Receive_Reward.setVisibility(View.VISIBLE);
					setCommentAdapter();
				}
			} else if (jobg.getInt("status") == 500) {
				Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(GuessReceiveReward_Activity.this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 领奖列表Adapter
	 */
	private void setCommentAdapter(){
		// A new adapter is built over the freshly parsed list on each successful reply.
		adapter = new GuessReceive_Adapter(this, list_ReceiveReward);
		adapter.notifyDataSetChanged();
		lv_Receive_Reward.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches by view id; only the title back area and the claim button are registered with
		// this listener.
		switch (v.getId()) {
		
		case R.id.title_rl_left_back:
			finish();
			break;
			
		case R.id.btn_receive_reward:
			recevieReward();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Sends the claim request with the same preference parameters as getData but pagenum 10000 and
	 * no tid.
	 */
	private void recevieReward() {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "guess/getMyReward");
		url.append("?token=" + spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&pagenum=" + 10000);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&device=2");
		url.append("&release=1");
		
		Utils.Log("领奖url", url.toString().replaceFirst("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
			

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Utils.Log("onLoading", total + "_", PublicFinals.LOG);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String str = responseInfo.result;
				if(str.contains("\\n")){
					str = str.replace("\\n","\n");
				}
				// The reply goes to operation_BtnReceive, not the list parser, so the list and
				// button visibility stay as they were.
				operation_BtnReceive(str);
			}

			@Override
			public void onStart() {
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(GuessReceiveReward_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Statuses 200 and 500 both show the server's "message" text; 8918 opens the offline dialog;
	 * other statuses and parse errors only log or print.
	 */
	private void operation_BtnReceive(String str) {
		Utils.Log_i(PublicFinals.LOG, "领奖数据", "+++"+str);
		try {
			JSONObject jobg = new JSONObject(str);
			if (jobg.getInt("status") == 200) {
				Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
			} else if (jobg.getInt("status") == 500) {
				Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(GuessReceiveReward_Activity.this);
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
	}

}
