/*
 * Shows purchasable membership modules for the current subject, totals the price of the ticked
 * modules at their chosen duration, and starts payment through Public_ALiPay or Public_WXPay.
 * getData fetches URL_VIPInfo, operationVipJSON refills the static cachList, and setAdapter binds
 * BuyVipAdapter to that list and computes the first total. Each row keeps its tick (cb_status) and
 * its duration index (select_type) on its BuyVip object in cachList, so both the total and the
 * order are computed from that list rather than from the views. Pressing buy runs
 * buildProductList, which also fixes the price and product name, before the pay dialog appears. A
 * successful payment sends the buy_juan broadcast and reloads.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.BuyVipAdapter;
import ssyx.longlive.course.alipaytools.Result;
import ssyx.longlive.course.models.BuyVip;
import ssyx.longlive.course.models.Type_List;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.Public_ALiPay;
import ssyx.longlive.course.util.Public_WXPay;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.wxapi.Constants;

/**
 * 会员中心：按模块列出可购买的会员（read/payConfig 的 data.list），勾选模块、加减月份后合计价格，
 * 点击购买进入支付宝 / 微信支付。BuyVipAdapter 直接读取静态的 cachList，并回调 getPayValue 和
 * setOperateMonth。
 */
public class Optimization_VipActivity extends Activity implements View.OnClickListener {

	/**
	 * BuyVipAdapter builds every row from this list, so it is the same list object that is handed
	 * to the adapter as its topicList.
	 */
	public static List<BuyVip> cachList = new ArrayList<BuyVip>();

	private TextView tv_Title;
	private RelativeLayout rl_Title_Back;
	private TextView tv_Occupation;
	private ListView lv_Vip;
	private TextView tv_Total;
	private Button btn_Buy;
	private TextView tv_Data_Default;
	private BuyVipAdapter vipAdapter;
	private SharePreferenceUtil spUtil;
	private ImageLoader mImageLoader;
	private CustomProgressDialog dialog_loading;
	/**
	 * Formats to two decimals with a leading zero: 12.5 becomes 12.50 and 0 becomes 0.00. The same
	 * format is used for the shown total and for the price sent to payment.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");
	/**
	 * getPayValue recomputes this from zero each time; buildProductList reads it as it stands.
	 */
	private float total_price = 0;
	/**
	 * Set by buildProductList and handed to the payment classes. It holds a key-and-array
	 * fragment, not a complete JSON object.
	 */
	private String productList;
	private String price;
	/**
	 * Name sent to payment: the name of the single ticked module, or 会员 when more than one is
	 * ticked.
	 */
	private String product_module_name = "会员";
	/**
	 * Created in showPayDialog and dismissed by the three option handlers in onClick, which can
	 * only be reached from this dialog's view.
	 */
	private Dialog dialog_Pay;
	private IWXAPI msgAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_optimization_vip);
		spUtil = new SharePreferenceUtil(this, "user_info");
		mImageLoader = PublicFinals.initImageLoader(this, mImageLoader, "optimization_vip");
		// Used here only to check whether the WeChat client is installed before starting the
		// WeChat payment.
		msgAPI = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		initView();
		getData();
	}

	private void initView() {
		tv_Title = (TextView) findViewById(R.id.title_normal);
		tv_Title.setText("会员中心");
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(this);
		tv_Occupation = (TextView) findViewById(R.id.tv_vip_occupation);
		// 当前科目
		if (StringUtils.isEmpty(spUtil.getData("cat_name2"))) {
			tv_Occupation.setText("科目：" + spUtil.getData("cat_name"));
		} else {
			tv_Occupation.setText("科目：" + spUtil.getData("cat_name") + spUtil.getData("cat_name2"));
		}
		lv_Vip = (ListView) findViewById(R.id.lv_vip_module);
		tv_Total = (TextView) findViewById(R.id.tv_vip_total);
		// Placeholder until setAdapter calls getPayValue.
		tv_Total.setText("合计：¥0.00");
		btn_Buy = (Button) findViewById(R.id.btn_vip_buy);
		btn_Buy.setOnClickListener(this);
		tv_Data_Default = (TextView) findViewById(R.id.tv_data_default);
	}

	/**
	 * 获取会员模块列表
	 */
	private void getData() {
		dialog_loading = new CustomProgressDialog(this, "正在加载中", R.drawable.loading);
		PublicMethod.showProgress(dialog_loading);
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.URL_VIPInfo);
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		// 不记录带 token 的完整地址
		Utils.Log("会员中心的url", PublicFinals.URL_VIPInfo + "__", PublicFinals.LOG);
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
				PublicMethod.hideProgress(dialog_loading);
				String str = responseInfo.result;
				// Each two-character backslash-n sequence in the raw body is replaced with a real
				// line break before parsing; the contains check skips the replace when there is
				// none.
				if (str.contains("\\n")) {
					str = str.replace("\\n", "\n");
				}
				operationVipJSON(str);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				PublicMethod.hideProgress(dialog_loading);
				Toast.makeText(Optimization_VipActivity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
			}
		});
	}

	private void operationVipJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "会员中心", "+++" + result);
		Gson gson = new Gson();
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				List<BuyVip> list = gson.fromJson(jobg.getJSONObject("data").getString("list"),
						new TypeToken<List<BuyVip>>() {
						}.getType());
				// cachList is cleared and refilled in place, not reassigned, so the same list
				// object stays shared with the adapter. A null list from Gson leaves cachList
				// empty.
				cachList.clear();
				if (list != null) {
					cachList.addAll(list);
				}
				setAdapter();
			} else if (jobg.getInt("status") == 500) {
				// Status 500 shows the message both inline and as a toast, but leaves cachList and
				// the adapter unchanged.
				tv_Data_Default.setVisibility(View.VISIBLE);
				tv_Data_Default.setText(jobg.getString("message"));
				Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
			} else if (jobg.getInt("status") == 8918) {
				// Status 8918 opens the offline dialog. Other statuses change nothing, and a
				// JSONException is only printed.
				PublicMethod.showOffLineDialog(this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setAdapter() {
		if (cachList.isEmpty()) {
			tv_Data_Default.setVisibility(View.VISIBLE);
			tv_Data_Default.setText("暂无会员");
		} else {
			tv_Data_Default.setVisibility(View.GONE);
		}
		// checkbox_Choice 0 keeps each row's own cb_status.
		vipAdapter = new BuyVipAdapter(this, cachList, 0, mImageLoader);
		vipAdapter.notifyDataSetChanged();
		lv_Vip.setAdapter(vipAdapter);
		// The total is recomputed here because a reload replaces the entries, and the previous
		// total would otherwise stay on screen.
		getPayValue();
	}

	/**
	 * 合计已勾选模块当前月份的价格
	 */
	public void getPayValue() {
		total_price = 0;
		for (int i = 0; i < cachList.size(); i++) {
			if (cachList.get(i).isCb_status()) {
				// select_type indexes type_list and must stay within 0 to size minus 1, which
				// setOperateMonth enforces. Example: two ticked modules whose selected entries
				// cost "30" and "12.5" add up to 42.5, shown as 合计：¥42.50. A price that is not a
				// number makes Float.valueOf throw.
				Type_List type = cachList.get(i).getType_list().get(cachList.get(i).getSelect_type());
				total_price = total_price + Float.valueOf(type.getPrice());
			}
		}
		tv_Total.setText("合计：¥" + decimalFormat.format(total_price));
	}

	/**
	 * 行内的加减按钮切换该模块的购买月份（type_list 的下标）
	 */
	public void setOperateMonth(BuyVipAdapter.ViewHolder holder, final int position) {
		// Listeners are reattached every time a row is bound, replacing those set for a previous
		// position when the row view is recycled. The final position ties each listener to its own
		// entry.
		holder.img_Vip_Month_Reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int select_type = cachList.get(position).getSelect_type();
				// Index 0 is the first option; pressing reduce there shows a toast and changes
				// nothing.
				if (select_type > 0) {
					cachList.get(position).setSelect_type(select_type - 1);
					// notifyDataSetChanged redraws the rows from the new select_type; this
					// listener does not call getPayValue itself.
					vipAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(Optimization_VipActivity.this, "嘎嘎，已经是第一种支付方式了哦", Toast.LENGTH_SHORT).show();
				}
			}
		});
		holder.img_Vip_Month_Add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int select_type = cachList.get(position).getSelect_type();
				// The upper limit is the last index of type_list. Example: with three options and
				// select_type 2, the add button only shows the last-option toast.
				if (select_type < cachList.get(position).getType_list().size() - 1) {
					cachList.get(position).setSelect_type(select_type + 1);
					vipAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(Optimization_VipActivity.this, "嘎嘎，已经是最后一种支付方式了哦", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 拼接已勾选模块的商品列表
	 */
	private boolean buildProductList() {
		StringBuffer products = new StringBuffer();
		int count = 0;
		for (int i = 0; i < cachList.size(); i++) {
			if (cachList.get(i).isCb_status()) {
				Type_List type = cachList.get(i).getType_list().get(cachList.get(i).getSelect_type());
				// A comma goes before every object except the first, so the array stays valid
				// however many modules are ticked.
				if (count > 0) {
					products.append(",");
				}
				// One object per ticked module, built from its selected type_list entry. Example:
				// type "1", use_day "30" and module_id "5" give
				// {"type":"1","use_day":"30","module_id":"5"}.
				products.append("{\"type\":\"" + type.getType() + "\",\"use_day\":\"" + type.getUse_day()
						+ "\",\"module_id\":\"" + cachList.get(i).getModule_id() + "\"}");
				// The first ticked module's name is kept here and is replaced by 会员 below if more
				// modules follow.
				if (count == 0) {
					product_module_name = cachList.get(i).getModule_name();
				}
				count++;
			}
		}
		if (count > 1) {
			product_module_name = "会员";
		}
		// The result is a bare "productList":[...] fragment without enclosing braces; with nothing
		// ticked the array is empty, but the false return then stops the purchase.
		productList = "\"productList\":[" + products.toString() + "]";
		// price is total_price formatted to two decimals, so 42.5 is sent as "42.50".
		price = decimalFormat.format(total_price);
		return count > 0;
	}

	private void showPayDialog() {
		View payView = LayoutInflater.from(this).inflate(R.layout.dialog_pay, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(payView);
		// All three options route back to this activity's onClick, which is why onClick handles
		// their ids along with the screen's own buttons.
		payView.findViewById(R.id.tv_pay_alipay).setOnClickListener(this);
		payView.findViewById(R.id.tv_pay_weixin).setOnClickListener(this);
		payView.findViewById(R.id.tv_pay_dismiss).setOnClickListener(this);
		// builder.show returns the dialog, which is kept so each option can dismiss it.
		dialog_Pay = builder.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left_back:
			finish();
			break;
		case R.id.btn_vip_buy:
			// A guest role is stopped before any order is built; the comparison ignores case.
			if ("role_guest".equalsIgnoreCase(spUtil.getData("user_role"))) {
				Toast.makeText(this, "请切换到账号登录查看", Toast.LENGTH_SHORT).show();
			} else if (buildProductList()) {
				showPayDialog();
			} else {
				Toast.makeText(this, "请选择要购买的模块", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_pay_alipay:
			dialog_Pay.dismiss();
			PublicFinals.wx_pay = 1;
			Public_ALiPay pay_byALi = new Public_ALiPay(this, product_module_name, productList, price, "0", "0");
			pay_byALi.mHandler = new Handler() {
				public void handleMessage(Message msg) {
					Result result = new Result((String) msg.obj);
					// The message's obj is the raw result string parsed by Result; what values 1
					// and 2 get identical handling.
					switch (msg.what) {
					case 1:
					case 2:
						String resultStatus = result.getResultStatus();
						// Status "9000" is treated as success, which broadcasts and reloads
						// cachList from the server; "8000" is treated as still being confirmed;
						// any other value as failure.
						if (TextUtils.equals(resultStatus, "9000")) {
							Toast.makeText(Optimization_VipActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
							sendBroadBuy();
							getData();
						} else if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(Optimization_VipActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(Optimization_VipActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
						}
						break;
					default:
						break;
					}
				}
			};
			break;
		case R.id.tv_pay_weixin:
			dialog_Pay.dismiss();
			// If the client is missing, the dialog has already been dismissed and only a toast is
			// shown, with no order sent.
			if (msgAPI.isWXAppInstalled()) {
				PublicFinals.wx_pay = 1;
				new Public_WXPay(this, product_module_name, productList, price, "0");
			} else {
				Toast.makeText(this, "未检测到微信客户端，无法调起微信支付", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_pay_dismiss:
			dialog_Pay.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 购买完成后通知做题界面重新查询购买状态
	 */
	private void sendBroadBuy() {
		Intent notify_change = new Intent();
		// Every receiver registered for the buy_juan action receives this intent, which carries no
		// extras.
		notify_change.setAction("buy_juan");
		sendBroadcast(notify_change);
	}
}
