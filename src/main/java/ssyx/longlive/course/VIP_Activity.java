/*
 * Shows the membership center. On creation it reads the stored user role and chosen category, and
 * marks guests. If the device is online it fetches membership info, and operationJSON turns that
 * JSON into a status line, a numbered list of perks and one radio button per price plan. Each
 * radio button's id equals its index in setting, and the pay button relies on this to find the
 * chosen plan. Payment results arrive as messages on mHandler, which calls checkVip to re-query
 * membership and store the resulting role under user_role. spUtil is created in onCreate, before
 * any of these paths can run.
 */
package ssyx.longlive.course;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.course.alipaytools.PayBody;
import ssyx.longlive.course.alipaytools.Result;
import ssyx.longlive.course.core.BaseActivity;
import ssyx.longlive.course.models.ISVIP_JSON;
import ssyx.longlive.course.models.VIP_JSON;
import ssyx.longlive.course.models.VIP_Setting;
import ssyx.longlive.course.service.UserRoleService;
import ssyx.longlive.course.util.Http;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

public class VIP_Activity extends BaseActivity {
	@ViewInject(R.id.radioGroup1)
	RadioGroup radioGroup1;
	@ViewInject(R.id.textView2)
	TextView textView2;
	@ViewInject(R.id.alipay_btn) // 支付宝
	Button alipay_btn;
	@ViewInject(R.id.tv_vistor1)
	TextView tv_vistor1;// 游客登录--1
	@ViewInject(R.id.tv_vistor2)
	TextView tv_vistor2;// 游客登录--2

	@ViewInject(R.id.title_name_textview)
	TextView title_name_textview;
	/**
	 * Price plans from the last successful response, filled by operationJSON and indexed by radio
	 * button id; it stays null until a response with status 200 arrives.
	 */
	List<VIP_Setting> setting;
	private Dialog dialog;
	/**
	 * Message codes handled by mHandler; msg.obj is cast to String and parsed by Result for every
	 * code before the switch.
	 */
	private static final int RQF_PAY = 1;
	private static final int RQF_LOGIN = 2;
	SharePreferenceUtil spUtil;
	@ViewInject(R.id.tv_zhiye)
	TextView tv_zhiye;
	/**
	 * Sent to the server as the isvisitor query parameter in doWeb; onCreate sets it before doWeb
	 * is called.
	 */
	private String isvisitor = "0";// 游客状态 0 非游客 1游客
	@ViewInject(R.id.linear2)
	LinearLayout linear2;
	@ViewInject(R.id.linear1)
	LinearLayout linear1;

	/** 支付宝 */

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			Result result = new Result((String) msg.obj);
			switch (msg.what) {
			// RQF_PAY has no break, so a payment result continues into the RQF_LOGIN branch:
			// checkVip runs twice and the result text is toasted and logged.
			case RQF_PAY:
				checkVip();
			case RQF_LOGIN: {
				checkVip();
				Toast.makeText(VIP_Activity.this, result.getResult(), Toast.LENGTH_SHORT).show();

				Utils.Log("支付宝返回值", result.getResult() + "___over", PublicFinals.LOG);
			}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_info);
		ViewUtils.inject(this);
		UserRoleService.create(this);
		// Every stored value this screen reads (role, token, category ids and names) comes from
		// the user_info preferences.
		spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");
		/**********************判断是否游客状态*********************/
		boolean checked;
		// Must run before doWeb so that the isvisitor flag sent to the server matches the guest
		// state.
		checked = isGuest();

		if (checked) {
			isvisitor = "1";
			tv_vistor1.setVisibility(View.VISIBLE);
			tv_vistor2.setVisibility(View.VISIBLE);
			// Both guest prompts open the login screen and finish this one.
			tv_vistor1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(VIP_Activity.this, LoginActivity.class);
					startActivity(intent);
					finish();
				}

			});

			tv_vistor2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(VIP_Activity.this, LoginActivity.class);
					startActivity(intent);
					finish();
				}
			});
			// Guests see the login prompts instead of the membership status text.
			textView2.setVisibility(View.GONE);
		}
		title_name_textview.setText("会员中心");
		/** 取到本地选择的职业，显示 */
		String catid1 = spUtil.getData("cat_id");

		// Three outcomes: both names empty shows the prefixed "no occupation" text; a cat_id with
		// names shows the first name with the second in parentheses, e.g. cat_name "A" and
		// cat_name2 "B" give "A(B)"; names but no cat_id shows the text without the prefix.
		if (spUtil.getData("cat_name").equals("") && spUtil.getData("cat_name2").equals("")) {
			tv_zhiye.setText("当前职业: 未选择职业");

		} else {
			if (!StringUtils.isEmpty(catid1)) {
				String catdisplay = spUtil.getData("cat_name");
				String catid2name = spUtil.getData("cat_name2");
				if (StringUtils.isNotEmpty(catid2name)) {
					catdisplay = catdisplay + "(" + catid2name + ")";
				}
				tv_zhiye.setText("当前职业: " + catdisplay);
			} else {
				tv_zhiye.setText("未选择职业");
			}
		}

		findViewById(R.id.title_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// Offline, the pay button is hidden, so no plan can be picked without the list loaded.
		if (NetworkState.isNetworkConnected(getApplicationContext())) {
			doWeb();
		} else {
			textView2.setText("获取会员状态失败：请连接互联网。");
			alipay_btn.setVisibility(View.GONE);
		}

	}

	/**
	 * Compares the stored role with role_guest, ignoring case; any exception while reading leaves
	 * the result false, so an error counts as non-guest.
	 */
	public boolean isGuest() {

		boolean isguest = false;

		try {

			String userrole = getUserRole();
			if ("role_guest".equalsIgnoreCase(userrole)) {

				isguest = true;
			}
		} catch (Exception e) {

		}

		return isguest;
	}

	private String getUserRole() {

		String userrole = spUtil.getData("user_role");

		return userrole;

	}

	/********************** 支付宝 ************************/
	// 网络传送
	private void doWeb() {
		// Query carries the token, both category ids and the guest flag, appended as stored
		// without URL encoding.
		HttpUtils http = new HttpUtils();

		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.URL_VIPInfo);
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=");
		url.append(spUtil.getData("cat_id"));
		url.append("&cat_id_2=");
		url.append(spUtil.getData("cat_id2"));
		url.append("&isvisitor=");
		url.append(isvisitor);

		// 不记录带 token 的完整地址
		Utils.Log_i(PublicFinals.LOG, "支付宝接口", PublicFinals.URL_VIPInfo);

		// The loading dialog is created in onStart and dismissed in onSuccess after parsing, or in
		// onFailure if it exists.
		http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Utils.Log("onLoading", total + "_", PublicFinals.LOG);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				operationJSON(responseInfo.result);
				dialog.dismiss();
			}

			@Override
			public void onStart() {
				dialog = Utils.createLoadingDialog(VIP_Activity.this, "正在加载...");
				dialog.show();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (dialog != null) {
					dialog.dismiss();
				}
				Toast.makeText(VIP_Activity.this.getApplicationContext(), "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Same request and parsing as doWeb but without the isvisitor parameter; on failure it shows
	 * the library's message instead of the fixed network text.
	 */
	private void doSET_VIPinfo() {
		HttpUtils http = new HttpUtils();

		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.URL_VIPInfo);
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=");
		url.append(spUtil.getData("cat_id"));
		url.append("&cat_id_2=");
		url.append(spUtil.getData("cat_id2"));

		http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Utils.Log("onLoading", total + "_", PublicFinals.LOG);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				operationJSON(responseInfo.result);
				dialog.dismiss();
			}

			@Override
			public void onStart() {
				dialog = Utils.createLoadingDialog(VIP_Activity.this, "正在加载...");
				dialog.show();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (dialog != null) {
					dialog.dismiss();
				}
				Toast.makeText(VIP_Activity.this.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	// 解析JSON

	private void operationJSON(String json) {
		GsonBuilder builder = new GsonBuilder();
		// Only fields marked with Gson's @Expose are read; any unmarked field in VIP_JSON stays at
		// its default.
		builder.excludeFieldsWithoutExposeAnnotation();
		Gson gson = builder.create();
		VIP_JSON vipJSON = gson.fromJson(json, new TypeToken<VIP_JSON>() {
		}.getType());

		Utils.Log_i(PublicFinals.LOG, "会员信息", vipJSON.toString());

		// Views are only appended, never cleared, so a second successful response adds a second
		// copy of the perks and plans.
		if (vipJSON.getStatus() == 200) {
			textView2.setText("会员类型: " + vipJSON.getData().getVip_message());
			int txNum = vipJSON.getData().getVip_intro().size();
			for (int i = 0; i < txNum; i++) {
				TextView tv = new TextView(getApplicationContext());
				// Perks are numbered from 1, e.g. the first entry becomes "1、" followed by its
				// text.
				tv.setText((i + 1) + "、" + vipJSON.getData().getVip_intro().get(i));
				tv.setTextColor(Color.rgb(58, 58, 58));
				tv.setTextSize(15);
				RadioGroup.LayoutParams par = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
						RadioGroup.LayoutParams.WRAP_CONTENT);
				par.setMargins(30, 0, 30, 0);
				tv.setLayoutParams(par);
				linear1.addView(tv);
			}
			setting = vipJSON.getData().getSetting();

			int rbNum = setting.size();
			Utils.Log_i(PublicFinals.LOG, "*******", rbNum + "'");

			for (int i = 0; i < rbNum; i++) {
				RadioButton rb = (RadioButton) getLayoutInflater().inflate(R.layout.payradiobutton, null);
				rb.setText("         " + setting.get(i).getDescription());
				// The id is the plan's index in setting, starting at 0, which OnClickBtn passes
				// straight to setting.get.
				rb.setId(i);
				rb.setTextColor(Color.rgb(58, 58, 58));
				RadioGroup.LayoutParams par = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
						RadioGroup.LayoutParams.WRAP_CONTENT);

				par.bottomMargin = 30;
				rb.setLayoutParams(par);
				radioGroup1.addView(rb);
			}

		} else {
			// Any status other than 200 just toasts the server's message and builds no plans.
			Toast.makeText(getApplicationContext(), vipJSON.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	// 点击事件
	@OnClick(R.id.alipay_btn)
	private void OnClickBtn(Button btn) {
		switch (btn.getId()) {
		case R.id.alipay_btn: // 支付宝支付
			// -1 means no plan is checked; otherwise the value is the index assigned in
			// operationJSON.
			int ids = radioGroup1.getCheckedRadioButtonId();// 获得RadioButton ID
			if (ids != -1) {
				Utils.Toast(setting.get(ids).getPrice() + "元", getApplicationContext());
				toAlipay(ids);

			} else
				Utils.Toast("请选择充值种类。", getApplicationContext());

			break;
		}
	}

	/** 支付宝支付 */
	private void toAlipay(int ids) {
	}

	/** 拼接支付宝订单信息 */
	private String getNewOrderInfo(int ids) {
		// Builds Alipay's key="value" order string joined by &; the body carries a PayBody with
		// the user id and both category ids, where an empty second category becomes "0".
		double tota_fee = setting.get(ids).getPrice();
		PayBody pb = new PayBody();
		String uid = spUtil.getData("user_uid");
		String cat_id = spUtil.getData("cat_id");
		String cat_id2 = spUtil.getData("cat_id2");
		pb.setUid(uid);
		pb.setCat_id(cat_id);
		if (StringUtils.isEmpty(cat_id2)) {
			cat_id2 = "0";
		}
		pb.setCat_id_2(cat_id2);

		String paybody = "";
		paybody += pb.toJsonEnc();

		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"");
		sb.append("YOUR_ALIPAY_PARTNER_ID");
		sb.append("\"&out_trade_no=\"");
		sb.append(getOutTradeNo());
		sb.append("\"&subject=\"");
		sb.append(setting.get(ids).getDescription());
		sb.append("\"&body=\"");
		sb.append(paybody);
		sb.append("\"&total_fee=\"");
		// The fee is appended as a double, e.g. a price of 30 appears as 30.0.
		sb.append(tota_fee);
		sb.append("\"&notify_url=\"");
		// 网址需要做URL编码
		sb.append(URLEncoder.encode("https://app.example:8082/api/member/pay"));
		sb.append("\"&service=\"mobile.securitypay.pay");
		sb.append("\"&_input_charset=\"UTF-8");
		sb.append("\"&return_url=\"");
		sb.append(URLEncoder.encode("http://m.alipay.com"));
		sb.append("\"&payment_type=\"1");
		sb.append("\"&seller_id=\"");
		sb.append("seller@shop.example");
		sb.append("\"&it_b_pay=\"1m");
		sb.append("\"");
		return new String(sb);
	}

	/** 取得发起支付宝支付请求时用的参数 sign_type  */
	private String getSignType() {
		// Returned in the same key="value" form as the order string so the two can be joined.
		return "sign_type=\"RSA\"";
	}

	private String getOutTradeNo() {
		// Ten digits of month, day and time plus a random int, cut to 15 characters: e.g.
		// 0315142530 and -123456789 join to 0315142530-123456789, which becomes 0315142530-1234.
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		Log.d("TAG", "outTradeNo: " + key);
		return key;
	}

	/**
	 * Sends the request with Http.doGet and parses the reply on the calling thread, then updates
	 * user_role; guests are skipped, so their role stays role_guest. Any network or parse
	 * exception is printed and leaves the role unchanged.
	 */
	@SuppressWarnings("deprecation")
	private void checkVip() {
		Http http = new Http();

		try {
			String role = spUtil.getData("user_role");

			if ("role_guest".equalsIgnoreCase(role)) {
				/** 游客状态不请求网络 */
			} else {
				/** 获取VIP信息 */
				StringBuffer url = new StringBuffer();
				url.append(PublicFinals.URL_ISVIP);
				url.append("?token=");
				url.append(spUtil.getData("user_token"));
				url.append("&cat_id=");
				url.append(spUtil.getData("cat_id"));
				url.append("&cat_id_2=");
				url.append(spUtil.getData("cat_id2"));

				String respstr = http.doGet(url.toString());
				// 不记录带 token 的完整地址
				Utils.Log_i(PublicFinals.LOG, "-/-/*-/-/-/-/-", PublicFinals.URL_ISVIP);

				GsonBuilder builder = new GsonBuilder();
				builder.excludeFieldsWithoutExposeAnnotation();
				Gson gson = builder.create();
				ISVIP_JSON vipJSON = gson.fromJson(respstr, new TypeToken<ISVIP_JSON>() {
				}.getType());

				Utils.Log_i(PublicFinals.LOG, "**数据**", vipJSON.toString());

				if (vipJSON.getStatus() == 200) {
					// An expire_time of "0" is stored as role_normal and any other value as
					// role_vip; a non-200 response changes nothing.
					if ("0".equalsIgnoreCase(vipJSON.getData().getExpire_time())) {
						spUtil.addStringData("user_role", "role_normal");

					} else {
						spUtil.addStringData("user_role", "role_vip");
					}
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}
}
