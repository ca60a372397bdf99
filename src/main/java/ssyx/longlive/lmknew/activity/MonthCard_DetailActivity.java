/*
 * Shows the month card returned by card/getMonthCardStatus and lets the user claim it by sharing.
 * initView binds the views with the claim button hidden, and getData sends the request.
 * operateMonthCard parses data into card_Data with Gson, and setViewData fills the texts, image
 * and intro list and then reveals the button. Pressing the button when the card is unclaimed opens
 * MonthCard_Share_Activity with request code 10. The status is fetched again whenever that screen
 * returns.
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

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.MonthCard_Detail_Adapter;
import ssyx.longlive.course.models.MonthCard_DetailModle;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.NoScorllListView;

/**
 * 月卡详情：card/getMonthCardStatus 的 data 即月卡信息（MonthCard_DetailModle）。未领取时点击按钮进入
 * MonthCard_Share_Activity 分享领取，返回后重新查询领取状态。
 */
public class MonthCard_DetailActivity extends Activity implements View.OnClickListener {

	private TextView tv_Title;
	private RelativeLayout rl_Title_Back;
	private ImageView img_Card;
	private TextView tv_Card_Title;
	private TextView tv_Card_Tip;
	private TextView tv_Module_Name;
	private NoScorllListView lv_Card_Intro;
	private Button btn_Get;
	private SharePreferenceUtil spUtil;
	private ImageLoader mImageLoader;
	private CustomProgressDialog dialog_loading;
	/**
	 * Null until the first status-200 response; onClick reads it, which is why the button stays
	 * hidden until setViewData runs.
	 */
	private MonthCard_DetailModle card_Data;
	private MonthCard_Detail_Adapter card_Adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_monthcard_detail);
		spUtil = new SharePreferenceUtil(this, "user_info");
		mImageLoader = PublicFinals.initImageLoader(this, mImageLoader, "monthcard_detail");
		initView();
		getData();
	}

	private void initView() {
		tv_Title = (TextView) findViewById(R.id.title_normal);
		tv_Title.setText("月卡");
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(this);
		img_Card = (ImageView) findViewById(R.id.img_monthcard_detail_card);
		tv_Card_Title = (TextView) findViewById(R.id.tv_monthcard_detail_title);
		tv_Card_Tip = (TextView) findViewById(R.id.tv_monthcard_detail_tip);
		tv_Module_Name = (TextView) findViewById(R.id.tv_monthcard_detail_modulename);
		lv_Card_Intro = (NoScorllListView) findViewById(R.id.lv_month_card_detail_intro);
		lv_Card_Intro.setFocusable(false);
		btn_Get = (Button) findViewById(R.id.btn_monthcard_detail_get);
		btn_Get.setOnClickListener(this);
		// Kept hidden so the claim button cannot be pressed before card_Data exists.
		btn_Get.setVisibility(View.GONE);
	}

	/**
	 * 获取月卡信息
	 */
	private void getData() {
		dialog_loading = new CustomProgressDialog(this, "正在加载中", R.drawable.loading);
		// Unlike the other loading dialogs in these screens, setCancelable is not called here, so
		// cancelling follows CustomProgressDialog's own default.
		PublicMethod.showProgress(dialog_loading);
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "card/getMonthCardStatus");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		// Only the endpoint is logged, without the query string, so neither the token nor the
		// category ids reach the log.
		Utils.Log("月卡详情", PublicFinals.WEB_IP + "card/getMonthCardStatus" + "__", PublicFinals.LOG);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// Logs the total length reported during the download; it does not affect the
				// screen.
				Utils.Log("onLoading", total + "_", PublicFinals.LOG);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				PublicMethod.hideProgress(dialog_loading);
				operateMonthCard(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				PublicMethod.hideProgress(dialog_loading);
				Toast.makeText(MonthCard_DetailActivity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
			}
		});
	}

	private void operateMonthCard(String str) {
		Utils.Log_i(PublicFinals.LOG, "月卡详情", "+++" + str);
		try {
			JSONObject jobg = new JSONObject(str);
			if (jobg.getInt("status") == 200) {
				// The whole data object is mapped onto MonthCard_DetailModle, so any field missing
				// from the response stays at its default in the model.
				card_Data = new Gson().fromJson(jobg.getString("data"), MonthCard_DetailModle.class);
				setViewData();
			} else if (jobg.getInt("status") == 500) {
				Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setViewData() {
		tv_Card_Title.setText(card_Data.getTitle());
		tv_Card_Tip.setText(card_Data.getCard_tip());
		tv_Module_Name.setText(card_Data.getModule_name());
		mImageLoader.displayImage(card_Data.getCard_img(), img_Card);
		// The intro list gets an adapter only when content_list is present; otherwise an adapter
		// from an earlier load stays in place.
		if (card_Data.getContent_list() != null) {
			card_Adapter = new MonthCard_Detail_Adapter(this, card_Data.getContent_list());
			card_Adapter.notifyDataSetChanged();
			lv_Card_Intro.setAdapter(card_Adapter);
		}
		// Made visible only here, after card_Data is set, so every click on it reads a loaded
		// card.
		btn_Get.setVisibility(View.VISIBLE);
		// get_status "1" means the card has already been received by sharing.
		if ("1".equals(card_Data.getGet_status())) {
			btn_Get.setText("已领取");
		} else {
			btn_Get.setText("分享领取");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left_back:
			finish();
			break;
		case R.id.btn_monthcard_detail_get:
			// Checked again on click, using the same "1" rule as setViewData, so a claimed card
			// only shows a toast and does not open the share screen.
			if ("1".equals(card_Data.getGet_status())) {
				Toast.makeText(this, "月卡已领取", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				intent.setClass(this, MonthCard_Share_Activity.class);
				// putExtra accepts the model only if it is Serializable or Parcelable, and the
				// share screen gets its own copy of the card data.
				intent.putExtra("card_Data", card_Data);
				startActivityForResult(intent, 10);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code is checked, so the status is fetched again even when the user
		// leaves the share screen without sharing.
		if (requestCode == 10) {
			// 分享后重新查询领取状态
			getData();
		}
	}
}
