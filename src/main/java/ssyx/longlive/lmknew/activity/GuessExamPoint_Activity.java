/*
 * Shows the list of exam points for guessing, fetched from guess/getGuessPointList for the user's
 * stored categories, and routes a chosen point by where the screen was opened from. The from_where
 * extra decides the mode. With 0, the reward chooser and self-guess entry are shown, and tapping a
 * point opens GuessTi_Activity. With 1, both are hidden, and tapping a point returns it to the
 * caller with result code 3. The reward id and name travel in from the intent, can be replaced
 * through Guess_RewardActivity (request 15), and are passed on to every next screen. The JSON
 * reply feeds the list through Gson and Guess_Exam_PointAdapter, and the item listener is attached
 * only after the first successful load.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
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

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.Guess_Exam_PointAdapter;
import ssyx.longlive.course.models.Guess_Exam_Point;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.MyListView;

public class GuessExamPoint_Activity extends Activity implements
		View.OnClickListener {
	/**
	 * 选择优惠券
	 */
	private RelativeLayout rl_Choose_Reward;

	private RelativeLayout rl_Title_Back;

	private TextView tv_Title;
	/**
	 * 考点
	 */
	private MyListView lv_Exam_Point;
	/**
	 * 优惠券显示
	 */
	private TextView tv_Reward_Name;

	private SharePreferenceUtil spUtil;

	private ProgressDialog pd;
	/**
	 * 科目分类
	 */
	private TextView tv_CatName;
	/**
	 * 猜题考点的集合
	 */
	private List<Guess_Exam_Point> list_Guess_Exam_Point = new ArrayList<Guess_Exam_Point>();

	/**
	 * 考点的适配器
	 */
	private Guess_Exam_PointAdapter adapter_Exam_Point;
	/**
	 * 优惠券名字
	 */
	private String reward_name;
	/**
	 * 优惠券id
	 */
	private String reward_id;
	/**
	 * 自己猜题
	 */
	private TextView tv_Self_Guess;

	/**
	 * 从哪儿进来的来源（0表示从猜题首页，1表示从抢题）
	 */
	private int from_Where;
	/**
	 * 考点id(从抢题进入时，选中考点需要返回上个页面)
	 */
	private String pid;
	/**
	 * 考点的名称（从抢题页面进入时，会用到）
	 */
	private String pname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guess_exampoint);
		spUtil = new SharePreferenceUtil(this, "user_info");
		Intent intent = getIntent();
		reward_name = intent.getStringExtra("reward_name");
		reward_id = intent.getStringExtra("reward_id");
		// A missing extra defaults to 0, so the screen opens in home-page mode unless the caller
		// sets 1.
		from_Where = intent.getIntExtra("from_where", 0);// 0表示从猜题首页进入
		// 1表示从抢题页面进入
		Utils.Log_i(PublicFinals.LOG, "来源", "+++" + from_Where);
		initView();
		getData();
	}

	private void initView() {
		tv_Title = (TextView) findViewById(R.id.title_normal);
		tv_Title.setText("我要猜题");
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Choose_Reward = (RelativeLayout) findViewById(R.id.rl_exam_point_choose_reward);
		tv_Reward_Name = (TextView) findViewById(R.id.tv_exam_point_reward_name);
		tv_Reward_Name.setText("" + reward_name);
		tv_CatName = (TextView) findViewById(R.id.tv_exam_point_exam_point_catname);
		// The stored text "null" is treated like a missing second category. For example, cat_name
		// "A" with cat_name2 "null" shows just "A", while cat_name2 "B" shows "AB".
		if (StringUtils.isNotEmpty(spUtil
				.getData("cat_name2"))
				&& !spUtil
						.getData("cat_name2").equals("null")) {
			// 科目二不为空
			tv_CatName
					.setText(spUtil
							.getData("cat_name")
							+ spUtil
									.getData("cat_name2"));
		} else {
			tv_CatName
					.setText(spUtil
							.getData("cat_name"));
		}
		tv_Self_Guess = (TextView) findViewById(R.id.tv_exam_point_self_guess);
		tv_Self_Guess.setOnClickListener(this);
		lv_Exam_Point = (MyListView) findViewById(R.id.lv_exam_point_exam_point);// 考点
		rl_Choose_Reward.setOnClickListener(this);
		rl_Title_Back.setOnClickListener(this);
		// Any from_Where other than 0 or 1 leaves both views at the visibility the layout defines.
		if (from_Where == 0) {
			rl_Choose_Reward.setVisibility(View.VISIBLE);
			tv_Self_Guess.setVisibility(View.VISIBLE);
		} else if (from_Where == 1) {
			rl_Choose_Reward.setVisibility(View.GONE);
			tv_Self_Guess.setVisibility(View.GONE);
		}
	}

	private void getData() {

		// The final true makes the dialog cancelable with the back key, while the next line blocks
		// dismissing it by tapping outside.
		pd = ProgressDialog.show(GuessExamPoint_Activity.this, null, "", true,
				true);
		pd.setCanceledOnTouchOutside(false);
		pd.setContentView(R.layout.pb_dialog);
		pd.show();
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "guess/getGuessPointList");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id="
				+ spUtil.getData("cat_id"));
		url.append("&cat_id_2="
				+ spUtil.getData("cat_id2"));
		Utils.Log("猜题考点列表url", url.toString() + "__", PublicFinals.LOG);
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
						// Dismissed before parsing, so a parse failure does not leave the dialog
						// on screen.
						pd.dismiss();
						String str = responseInfo.result;
						// Literal backslash-n pairs become real line breaks before the JSON is
						// read.
						if (str.contains("\\n")) {
							str = str.replace("\\n", "\n");
						}
						operation_ExamPoint_Json(str);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						pd.dismiss();
						Toast.makeText(GuessExamPoint_Activity.this,
								"网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}
				});
	}

	private void operation_ExamPoint_Json(String result) {

		Utils.Log_i(PublicFinals.LOG, "猜题考点数据", "+++" + result);
		Gson gson = new Gson();
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				JSONObject data = jobg.getJSONObject("data");
				// The self-guess label text comes from the server's guess_self field, not from the
				// layout.
				tv_Self_Guess.setText(data.getString("guess_self"));
				// The list field is a JSON string parsed by Gson into Guess_Exam_Point objects; it
				// replaces the previous list reference rather than adding to it.
				list_Guess_Exam_Point = gson.fromJson(data.getString("list"),
						new TypeToken<List<Guess_Exam_Point>>() {
						}.getType());
				// Only a status-200 reply builds the adapter; on any other status, or a
				// JSONException, the list stays empty and no item listener is set.
				setAdapter();
			} else {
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

	private void setAdapter() {
		// A new adapter is built for each successful load, wrapping the list just parsed.
		adapter_Exam_Point = new Guess_Exam_PointAdapter(this,
				list_Guess_Exam_Point);
		adapter_Exam_Point.notifyDataSetChanged();
		lv_Exam_Point.setAdapter(adapter_Exam_Point);
		setListener();

	}

	private void setListener() {
		// The listener reads list_Guess_Exam_Point at click time, so the position indexes the list
		// that the current adapter shows.
		lv_Exam_Point.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// In grab mode the pid and pname are stored in fields and returned with the
				// current reward, then the screen closes. In home mode the screen stays open under
				// the question screen.
				if (from_Where == 1) {
					// 从抢题跳转
					pid = list_Guess_Exam_Point.get(position).getPid();
					pname = list_Guess_Exam_Point.get(position).getPname();
					intent.putExtra("pid", pid);
					intent.putExtra("pname", pname);
					intent.putExtra("reward_id", reward_id);
					intent.putExtra("reward_name", reward_name);
					setResult(3, intent);
					finish();
				} else if (from_Where == 0) {
					// 从猜题跳转
					intent.setClass(GuessExamPoint_Activity.this,
							GuessTi_Activity.class);
					intent.putExtra("pid", list_Guess_Exam_Point.get(position)
							.getPid());
					intent.putExtra("pname", list_Guess_Exam_Point
							.get(position).getPname());
					intent.putExtra("reward_name", reward_name);
					intent.putExtra("reward_id", reward_id);
					// -10 is the type_where value this screen passes to GuessTi_Activity.
					intent.putExtra("type_where", -10);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_rl_left_back:
			// Result code 3 is sent without an intent here, while a point chosen in grab mode
			// sends code 3 with an intent. The caller gets data only when a point was picked.
			setResult(3);
			finish();
			break;
		case R.id.rl_exam_point_choose_reward:
			intent.setClass(this, Guess_RewardActivity.class);
			// Request code 15 routes the chosen reward back through onActivityResult.
			startActivityForResult(intent, 15);
			break;
		case R.id.tv_exam_point_self_guess:
			Utils.Log_i(PublicFinals.LOG, "奖励数据", "+++" + reward_id + "***"
					+ reward_name);
			intent.setClass(this, Guess_SelfPostActivity.class);
			intent.putExtra("reward_id", reward_id);
			intent.putExtra("reward_name", reward_name);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 15:
			// The result code is not checked. Any non-null reply from request 15 overwrites the
			// reward id, name and label, and a null reply keeps the earlier reward.
			if (data != null) {
				reward_id = data.getStringExtra("reward_id");
				reward_name = data.getStringExtra("reward_name");
				tv_Reward_Name.setText(reward_name);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Sets the same code 3 as the title-bar back button; the default handling that follows
			// then finishes the activity.
			setResult(3);
		}
		return super.onKeyDown(keyCode, event);
	}
}
