/*
 * Shows one shorthand point at a time from a list held in a static field by the screen that opened
 * it, lets the user step back and forward, and collects or uncollects the current point on the
 * server. onCreate picks the list by where_from, then showPoint renders the item at position and
 * calls getCollectStatus, whose reply sets collect_status and the button text. collectPoint sends
 * the current collect_status, and only a 200 reply flips it and sets result 100 for the caller.
 * Every Last or Next move runs showPoint again, so the collect state is fetched again for each
 * point.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 * 考点速记详情：逐条显示考点名称和速记内容。where_from 为 "collection" 时读收藏列表
 * Optimization_CollectionActivity.list_Collection，否则读 Rember_ShortHand_Point_Activity.list_Point。
 * 可以收藏 / 取消收藏；收藏状态有变化时以结果 100 返回，收藏页据此刷新。
 */
public class ShortHand_Info_Activity extends Activity implements View.OnClickListener {

	private TextView tv_Title;
	private RelativeLayout rl_Title_Back;
	private TextView tv_Index;
	private TextView tv_Pname;
	private TextView tv_Suji;
	private ImageView img_Suji;
	private Button btn_Last, btn_Next, btn_Collect;
	private SharePreferenceUtil spUtil;
	private ImageLoader mImageLoader;
	private List<YaTi_List> list_Point;
	/**
	 * tid and module_id start from the intent but are overwritten from each shown point; module_id
	 * keeps its earlier value when the point has an empty one.
	 */
	private String tid, module_id, charpter_name, where_from;
	/**
	 * position is a zero-based index into list_Point; size comes from the intent, limits the Next
	 * button and is the denominator of the index label.
	 */
	private int position, size;
	/** 收藏状态 1-收藏 0-未收藏 */
	private int collect_status = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_shorthand_info);
		spUtil = new SharePreferenceUtil(this, "user_info");
		mImageLoader = PublicFinals.initImageLoader(this, mImageLoader, "shorthand_info");
		Intent intent = getIntent();
		tid = intent.getStringExtra("tid");
		module_id = intent.getStringExtra("module_id");
		charpter_name = intent.getStringExtra("charpter_name");
		// Both default to 0 when the extra is absent; with size 0 Next never advances, because
		// position < -1 is false.
		position = intent.getIntExtra("position", 0);
		size = intent.getIntExtra("size", 0);
		where_from = intent.getStringExtra("where_from");
		// Comparing from the literal sends a null or missing where_from to the else branch instead
		// of throwing.
		if ("collection".equals(where_from)) {
			list_Point = Optimization_CollectionActivity.list_Collection;
		} else {
			list_Point = Rember_ShortHand_Point_Activity.list_Point;
		}
		initView();
		showPoint();
	}

	private void initView() {
		tv_Title = (TextView) findViewById(R.id.title_normal);
		tv_Title.setText(charpter_name);
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(this);
		tv_Index = (TextView) findViewById(R.id.tv_shorthand_info_index);
		tv_Pname = (TextView) findViewById(R.id.tv_shorthand_info_pname);
		tv_Suji = (TextView) findViewById(R.id.tv_shorthand_info_suji);
		img_Suji = (ImageView) findViewById(R.id.img_shorthand_info_suji);
		btn_Last = (Button) findViewById(R.id.btn_shorthand_info_last);
		btn_Next = (Button) findViewById(R.id.btn_shorthand_info_next);
		btn_Collect = (Button) findViewById(R.id.btn_shorthand_info_collect);
		btn_Last.setOnClickListener(this);
		btn_Next.setOnClickListener(this);
		btn_Collect.setOnClickListener(this);
	}

	/**
	 * 显示当前位置的考点
	 */
	private void showPoint() {
		// tid is refreshed from the shown point every time, so the status and collect requests
		// always name the point on screen.
		YaTi_List point = list_Point.get(position);
		tid = point.getTid();
		// An empty module_id on this point leaves the intent's or the previous point's value in
		// place.
		if (StringUtils.isNotEmpty(point.getModule_id())) {
			module_id = point.getModule_id();
		}
		// The label is one-based: position 2 with size 10 shows "3/10".
		tv_Index.setText((position + 1) + "/" + size);
		tv_Pname.setText(point.getPname());
		tv_Suji.setText(point.getSuji());
		// The image view is hidden unless the point has an image object whose URL is non-empty.
		if (point.getSuji_img() != null && StringUtils.isNotEmpty(point.getSuji_img().getUrl())) {
			img_Suji.setVisibility(View.VISIBLE);
			mImageLoader.displayImage(point.getSuji_img().getUrl(), img_Suji);
		} else {
			img_Suji.setVisibility(View.GONE);
		}
		// Each displayed point fetches its own state, so the button text follows navigation.
		getCollectStatus();
	}

	/**
	 * Asks the server whether tid is collected; a reply goes to operationCollectionStatus, while a
	 * failed request leaves collect_status and the button as they were.
	 */
	private void getCollectStatus() {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "collect/getCollectStatusById");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&tid=" + tid);
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		// Only the endpoint is logged, not the query carrying the token.
		Utils.Log("获取考点收藏状态的url", PublicFinals.WEB_IP + "collect/getCollectStatusById" + "__", PublicFinals.LOG);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Utils.Log("onLoading", total + "_", PublicFinals.LOG);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				operationCollectionStatus(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	/**
	 * Status 200 takes data.collect_status (1 collected, 0 not) and updates the button; 8918 opens
	 * the offline dialog; any other status or malformed JSON changes nothing.
	 */
	private void operationCollectionStatus(String result) {
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				collect_status = jobg.getJSONObject("data").getInt("collect_status");
				setCollectText();
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The button offers the opposite of the current state: a collected point shows the cancel
	 * text.
	 */
	private void setCollectText() {
		if (collect_status == 1) {
			btn_Collect.setText("取消收藏");
		} else {
			btn_Collect.setText("收藏");
		}
	}

	/**
	 * 收藏 / 取消收藏当前考点，collect_status 传当前状态
	 */
	private void collectPoint() {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "collect/collection");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		// juan_id is read from the list entry at position, while tid and module_id come from the
		// fields showPoint set.
		url.append("&juan_id=" + list_Point.get(position).getJuan_id());
		url.append("&tid=" + tid);
		url.append("&module_id=" + module_id);
		// The server gets the state before the toggle, so 1 asks to uncollect and 0 asks to
		// collect.
		url.append("&collect_status=" + collect_status);
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		Utils.Log("收藏考点的url", PublicFinals.WEB_IP + "collect/collection" + "__", PublicFinals.LOG);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Utils.Log("onLoading", total + "_", PublicFinals.LOG);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				operationCollect(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(ShortHand_Info_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
			}
		});
	}

	private void operationCollect(String result) {
		Utils.Log_i(PublicFinals.LOG, "收藏考点", "+++" + result);
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
				// The local state flips only after the server confirms: 0 becomes 1 and the button
				// switches to the cancel text.
				collect_status = collect_status == 1 ? 0 : 1;
				setCollectText();
				// 收藏页据此刷新列表
				setResult(100);
			} else if (jobg.getInt("status") == 500) {
				// A 500 shows the server's message and leaves collect_status unchanged.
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
		case R.id.btn_shorthand_info_last:
			// At index 0 a toast is shown instead of moving.
			if (position > 0) {
				position = position - 1;
				showPoint();
			} else {
				Toast.makeText(this, "已经是第一个考点了", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_shorthand_info_next:
			// The upper bound uses size from the intent: with size 5, Next stops at position 4.
			if (position < size - 1) {
				position = position + 1;
				showPoint();
			} else {
				Toast.makeText(this, "已经是最后一个考点了", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_shorthand_info_collect:
			collectPoint();
			break;
		default:
			break;
		}
	}
}
