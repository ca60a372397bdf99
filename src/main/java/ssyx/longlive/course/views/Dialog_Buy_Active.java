/*
 * A purchase dialog that downloads a module's pricing tiers and promotional activities, shows
 * them, and then adds the chosen tier to the cart or opens the order screen for it. onCreate binds
 * the views, and getData then sends a GET request. Its response goes through operationBuyJSON,
 * which fills cachList and active_List and then calls setPrice, setViewData and setAdapter. After
 * that, present_Month (the selected tier) and present_Active (the selected activity tab) are the
 * shared state that the reduce/add buttons and tab clicks change before those same methods redraw.
 * A second chooser dialog for Alipay or WeChat reports its clicks back to this class's onClick, as
 * do broadcast helpers for login loss and purchase results.
 */
package ssyx.longlive.course.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.Active_Buy_Dialog_Adapter;
import ssyx.longlive.course.adapter.Buy_DialogAdapter;
import ssyx.longlive.course.alipaytools.Result;
import ssyx.longlive.course.models.Active_Dialog_List_Modle;
import ssyx.longlive.course.models.Type_List;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Public_ALiPay;
import ssyx.longlive.course.util.Public_WXPay;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.wxapi.Constants;
import ssyx.longlive.lmknew.activity.Active_More_Product_Activiey;
import ssyx.longlive.lmknew.activity.Active_Order_Activity;
import ssyx.longlive.lmknew.activity.SpeechQuestion_DetailActivity;

/**
 * Registered as the click listener for every view it binds, including the three options of the
 * separate payment chooser, so onClick dispatches on view ids drawn from two layouts.
 */
public class Dialog_Buy_Active extends Dialog implements View.OnClickListener{
	/**
	 * 运营的dialog
	 */
	Activity mContext;
	private ImageLoader mImageLoader;
	
	private RelativeLayout rl_BuyDialog;// 购买dialog
	private TextView tv_Buy_Title;// 标题
	private TextView tv_Buy_Module_Name;// 科目名称
	private TextView tv_Go_Vip,tv_Buy_Month;// 更多
	private ListView lv_Active;// active内容
	private RelativeLayout rl_Bg;
	private TextView tv_Order,tv_Pay;// 加入订单,立即支付
	private TextView tv_Time;// 时间
	private LinearLayout ll_CateGory;// 类型
	private ImageView img_Cancel;// 取消
	private RelativeLayout rl_0, rl_1, rl_2, rl_3;// 分类
	private ImageView img_0, img_1, img_2, img_3;// 缩略图
	private ImageView img_arrow_0, img_arrow_1, img_arrow_2, img_arrow_3;// 箭头
	private TextView tv_Price,tv_Original,tv_Lecture_Name;// 月费
	private RelativeLayout rl_Ti_Month,rl_Lecture_Month;
	private TextView tv_Price_Intro;
	private TextView tv_Lecture_Price,tv_Lecture_Month;
	
	private ImageView img_Reduce,img_Add;// 加减月
	
	/**
	 * module_id starts as the constructor argument and is overwritten by the server's module_id
	 * once the response is parsed; productList, price and active_id are passed unchanged to the
	 * payment helpers.
	 */
	private String module_id,productList,price,active_id;
	private int judge,where;
	
	private String product_module_name = "提分产品";// 模块名称
	
	/**
	 * Pricing tiers from data.list.type_list, replaced on each parsed response and indexed by
	 * present_Month.
	 */
	private List<Type_List> cachList = new ArrayList<Type_List>();
	/**
	 * Activity tabs from data.active_list; only the first four have tab views, and present_Active
	 * indexes into this list.
	 */
	private List<Active_Dialog_List_Modle> active_List=new ArrayList<Active_Dialog_List_Modle>();

	private DecimalFormat decimalFormat;
	
	/**
	 * onClick keeps this between 0 and cachList.size()-1, but its first value comes straight from
	 * the server's selected field.
	 */
	private int present_Month = 0;//表示当前选择的是付费的第几层。0表示最低层
	private int present_Active = 0;//表示当前选择的是第几个
	
	/**
	 * 支付对话框
	 */
	private View payView;
	/**
	 * Created in showPayDialog; dialog222 must exist before any of the three pay-option clicks,
	 * because each of them dismisses it.
	 */
	private AlertDialog.Builder builder222;
	private Dialog dialog222;
	private TextView tv_Pay_Ali, tv_Pay_WX, tv_Pay_Cancel;
	private IWXAPI msgAPI;
	
	/**
	 * Finishes the host activity when a golecture_from_vip broadcast arrives; registered by
	 * noticeLecture.
	 */
	private BroadcastReceiver lecture_BroadcastReceiver;

	private SharePreferenceUtil spUtil;
	
	/**
	 * Id of the tier at present_Month, refreshed by every setPrice call and sent to both the cart
	 * request and the order screen.
	 */
	private String pay_id;
	
	/**
	 * Parsed from data.video only when the server's module_id is 28, and drives the alternate
	 * lecture price row.
	 */
	private Type_List lecture_Data;
	
	private Button btn_Buy_Other;
	
	private Active_Buy_Dialog_Adapter active_Adapter;
	
	private Buy_DialogAdapter adapter;
	
	/**
	 * 其他购买Fram
	 */
	private View buyOtherView;
	
	/**
	 * Only stores the arguments and creates the preferences and WeChat API handles; view binding
	 * and network work wait for onCreate.
	 */
	public Dialog_Buy_Active(Activity context,String module_name,String module_id,int judge,int from_where) {
		super(context, R.style.MyDialog);
		this.setCanceledOnTouchOutside(true);
		this.mContext = context;
		this.module_id=module_id;
		this.judge = judge;
		this.where = from_where;
		spUtil = new SharePreferenceUtil(mContext, "user_info");
		
		msgAPI = WXAPIFactory.createWXAPI(mContext, Constants.APP_ID);

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_active_buy);

		// The image loader must be ready before the response arrives, because setViewData uses it
		// to load tab icons and arrows.
		mImageLoader = PublicFinals.initImageLoader(mContext, mImageLoader, "active_dialog");

		decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
		
		// initView must run before getData, because the response handler writes into the views it
		// looks up.
		initView();
		getData();
		
		// Registers the broadcast receiver on the host activity each time the dialog is created.
		noticeLecture();
	}

	/**
	 * Looks up every view in dialog_active_buy and wires the clickable ones to onClick; the module
	 * line is filled from stored preferences before any server data arrives.
	 */
	private void initView() {
		
		rl_BuyDialog = (RelativeLayout) findViewById(R.id.rl_buy_active_dialog);
		tv_Buy_Title = (TextView) findViewById(R.id.tv_buy_active_title);
		tv_Buy_Module_Name = (TextView) findViewById(R.id.tv_buy_active_module_name);
		tv_Buy_Month = (TextView) findViewById(R.id.tv_buy_active_month);
		lv_Active = (ListView) findViewById(R.id.lv_buy_active);
		tv_Go_Vip = (TextView) findViewById(R.id.tv_buy_active_more);
		tv_Go_Vip.setOnClickListener(this);
		rl_Bg = (RelativeLayout) findViewById(R.id.rl_buy_active_dialog_bg);
		tv_Time = (TextView) findViewById(R.id.tv_buy_active_time);
		tv_Order = (TextView) findViewById(R.id.tv_buy_active_order);
		tv_Pay = (TextView) findViewById(R.id.tv_buy_active_pay);
		ll_CateGory = (LinearLayout) findViewById(R.id.ll_buy_active_category);
		img_Cancel = (ImageView) findViewById(R.id.img_buy_active_cancel);
		tv_Lecture_Name = (TextView) findViewById(R.id.tv_buy_lecture_name);
		tv_Price_Intro = (TextView) findViewById(R.id.tv_buy_active_price_intro);
		img_Cancel.setOnClickListener(this);
		tv_Pay.setOnClickListener(this);
		tv_Order.setOnClickListener(this);
		rl_0 = (RelativeLayout) findViewById(R.id.rl_buy_active_0);
		rl_1 = (RelativeLayout) findViewById(R.id.rl_buy_active_1);
		rl_2 = (RelativeLayout) findViewById(R.id.rl_buy_active_2);
		rl_3 = (RelativeLayout) findViewById(R.id.rl_buy_active_3);
		img_0 = (ImageView) findViewById(R.id.img_buy_active_0);
		img_1 = (ImageView) findViewById(R.id.img_buy_active_1);
		img_2 = (ImageView) findViewById(R.id.img_buy_active_2);
		img_3 = (ImageView) findViewById(R.id.img_buy_active_3);
		img_arrow_0 = (ImageView) findViewById(R.id.img_buy_active_arrow_0);
		img_arrow_1 = (ImageView) findViewById(R.id.img_buy_active_arrow_1);
		img_arrow_2 = (ImageView) findViewById(R.id.img_buy_active_arrow_2);
		img_arrow_3 = (ImageView) findViewById(R.id.img_buy_active_arrow_3);
		rl_0.setOnClickListener(this);
		rl_1.setOnClickListener(this);
		rl_2.setOnClickListener(this);
		rl_3.setOnClickListener(this);
		tv_Price = (TextView) findViewById(R.id.tv_buy_active_price);
		tv_Original = (TextView) findViewById(R.id.tv_buy_active_price_original);
		
		// isEmpty treats null and "" alike, so only cat_name is shown when there is no second
		// category.
		if (StringUtils.isEmpty(spUtil.getData("cat_name2"))) {
			tv_Buy_Module_Name.setText("科目："
					+ spUtil.getData("cat_name"));
		} else {
			tv_Buy_Module_Name.setText("科目："
					+ spUtil.getData("cat_name")
					+ spUtil.getData("cat_name2"));
		}

		img_Reduce = (ImageView) findViewById(R.id.img_buy_active_reduce);
		img_Add = (ImageView) findViewById(R.id.img_buy_active_add);
		img_Reduce.setOnClickListener(this);
		img_Add.setOnClickListener(this);
		
		rl_Ti_Month = (RelativeLayout) findViewById(R.id.rl_buy_active_ti);
		rl_Lecture_Month = (RelativeLayout) findViewById(R.id.rl_buy_active_lecture);
		tv_Lecture_Price = (TextView) findViewById(R.id.tv_buy_lecture_price);
		tv_Lecture_Month = (TextView) findViewById(R.id.tv_buy_lecture_month);
	}
	
	private void getData() {
		// Builds the query by plain concatenation without URL encoding, so preference values go
		// into the URL exactly as stored.
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "goods/getGoodsInfo");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id="+spUtil.getData("cat_id"));
		url.append("&cat_id_2="+spUtil.getData("cat_id2"));
		
		// Example: judge 0 with module_id "5" sends &module_id=5, while judge 3 with module_id
		// "12" sends &pay_id=12&module_id=3.
		if (judge==0) {
			url.append("&module_id="+module_id);
		} else {
			url.append("&pay_id="+module_id);
			url.append("&module_id="+judge);

		}
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&device=" + PublicFinals.device);
		url.append("&release=" + PublicFinals.release);

		Utils.Log("单独购买列表的url", url.toString() + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						// loading
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// loading ing
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {// 请求成功
						String str = responseInfo.result;// 请求结束回调
						// Replaces each two-character backslash-n sequence in the raw body with a
						// newline character before the JSON is parsed.
						if (str.contains("\\n")) {
							str = str.replace("\\n", "\n");
						}
						operationBuyJSON(str);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure only a toast is shown; the dialog stays open with its
						// unfilled views.
						Toast toast = Toast.makeText(mContext, "网络异常：请检查您的网络设置",
								Toast.LENGTH_LONG);
						toast.show();
					}

				});

	}

	/**
	 * 处理单独购买的信息
	 * @param result
	 */
	protected void operationBuyJSON(String result) {

		// Status is compared as a string. "500" closes the dialog and toasts the server message,
		// "8918" replaces the dialog with the re-login prompt, and any other value is treated as
		// success and parsed.
		Utils.Log_i(PublicFinals.LOG, "单独购买", "" + result);
		Gson gsong = new Gson();
		JSONObject jobg;

		try {
			jobg = new JSONObject(result);
			if (jobg.getString("status").equals("500")) {
				
				rl_Bg.setVisibility(View.GONE);
				cancel();
				Toast.makeText(mContext, jobg.getString("message"), Toast.LENGTH_SHORT).show();
				
			} else if (jobg.getString("status").equals("8918")) {
				showOffLineDialog();
			} else {
				

				rl_Bg.setVisibility(View.VISIBLE);
				
				JSONObject data = jobg.getJSONObject("data");
				JSONObject list = data.getJSONObject("list");
				Utils.Log_i(PublicFinals.LOG, "list", "+++" + list.toString());

				// Tiers come from data.list but activities from data itself; a missing key throws
				// JSONException, which the catch below only prints, leaving the dialog partly
				// filled.
				cachList = gsong.fromJson(list.getJSONArray("type_list").toString(), new TypeToken<List<Type_List>>() {}.getType());
				active_List = gsong.fromJson(data.getJSONArray("active_list").toString(), new TypeToken<List<Active_Dialog_List_Modle>>() {}.getType());
				product_module_name = list.getString("module_name");
				module_id = list.getString("module_id");
				
				// The server's selected value becomes the starting tier, and setPrice indexes
				// cachList with it directly, so it must be a valid index into type_list.
				present_Month = list.getInt("selected");
				
				tv_Buy_Title.setText("" + product_module_name);
				
				// setPrice runs before the activity views, so the price row is filled even when
				// active_list is empty.
				setPrice();
				
				Utils.Log_i(PublicFinals.LOG, "**cachiList**", "+++" + cachList.toString());

				// With no activities, the time label and tab strip are hidden and no list adapter
				// is set.
				if (active_List.size() > 0) {
					tv_Time.setVisibility(View.VISIBLE);
					ll_CateGory.setVisibility(View.VISIBLE);
					
					setViewData();

					setAdapter();

				} 
				
				else {
					tv_Time.setVisibility(View.GONE);
					ll_CateGory.setVisibility(View.GONE);
				}
				
				// Module 28 swaps the tier stepper for the lecture row, whose text comes from the
				// separate video object and not from cachList.
				if (module_id.equals("28")) {
					lecture_Data = gsong.fromJson(data.getString("video"), Type_List.class);
					// When a center tip is present the plain price is shown, and otherwise the
					// center price is shown.
					if (StringUtils.isNotEmpty(lecture_Data.getCenter_tip())) {
						tv_Lecture_Price.setText(lecture_Data.getPrice());
					} else {
						tv_Lecture_Price.setText(lecture_Data.getCenter_price());
					}
					tv_Lecture_Month.setText(lecture_Data.getType_name());
					rl_Ti_Month.setVisibility(View.GONE);
					rl_Lecture_Month.setVisibility(View.VISIBLE);
					tv_Lecture_Name.setVisibility(View.VISIBLE);
					tv_Lecture_Name.setText(lecture_Data.getPayname());
				} else {
					tv_Lecture_Name.setVisibility(View.GONE);
					rl_Ti_Month.setVisibility(View.VISIBLE);
					rl_Lecture_Month.setVisibility(View.GONE);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Shows the tier at present_Month: its name, yuan_price as the main price, and then either its
	 * center tip with the original price hidden or a fixed label with center_price as the original
	 * price. center_price and rebat must parse as numbers, or Float.valueOf throws. Example: a
	 * tier with yuan_price 30, center_price 45 and an empty tip shows 30元 and an original price of
	 * 45元.
	 */
	private void setPrice() {
		tv_Buy_Month.setText(cachList.get(present_Month).getType_name());
		present_Price = Float.valueOf(cachList.get(present_Month).getCenter_price());
		rebat = Float.valueOf(cachList.get(present_Month).getRebat());
		tv_Price.setText(cachList.get(present_Month).getYuan_price()+"元");
		
		if (StringUtils.isNotEmpty(cachList.get(present_Month).getCenter_tip())) {
			tv_Price.setTextColor(mContext.getResources().getColor(R.color.textblack));
			tv_Price_Intro.setText(cachList.get(present_Month).getCenter_tip());
			tv_Original.setVisibility(View.GONE);
		} else {
			tv_Price.setTextColor(mContext.getResources().getColor(R.color.textblack));
			tv_Price_Intro.setText("课程中心价格：");
			tv_Original.setText(cachList.get(present_Month).getCenter_price()+"元");
			tv_Original.setVisibility(View.VISIBLE);
		}
		// pay_id follows the tier the user is viewing, so the cart and order actions always use
		// the last tier drawn here.
		pay_id =cachList.get(present_Month).getId();
	}
	
	/**
	 * Shows one tab per activity for list sizes 1 to 4 and loads each tab's icon and arrow image;
	 * the time label always comes from the first activity. For any other size the switch changes
	 * nothing, and only arrow 0 is made visible, to match present_Active's starting value of 0.
	 */
	private void setViewData() {
		tv_Time.setText(""+active_List.get(0).getTime_duan());
		switch (active_List.size()) {
		case 1:
			rl_0.setVisibility(View.VISIBLE);
			rl_1.setVisibility(View.GONE);
			rl_2.setVisibility(View.GONE);
			rl_3.setVisibility(View.GONE);
			mImageLoader.displayImage(active_List.get(0).getIcon(), img_0);
			mImageLoader.displayImage(active_List.get(0).getArrow(), img_arrow_0);
			img_arrow_0.setVisibility(View.VISIBLE);
			break;
			
		case 2:
			rl_0.setVisibility(View.VISIBLE);
			rl_1.setVisibility(View.VISIBLE);
			rl_2.setVisibility(View.GONE);
			rl_3.setVisibility(View.GONE);
			
			mImageLoader.displayImage(active_List.get(0).getIcon(), img_0);
			mImageLoader.displayImage(active_List.get(1).getIcon(), img_1);
			mImageLoader.displayImage(active_List.get(0).getArrow(), img_arrow_0);
			mImageLoader.displayImage(active_List.get(1).getArrow(), img_arrow_1);
			img_arrow_0.setVisibility(View.VISIBLE);
			break;
			
		case 3:
			rl_0.setVisibility(View.VISIBLE);
			rl_1.setVisibility(View.VISIBLE);
			rl_2.setVisibility(View.VISIBLE);
			rl_3.setVisibility(View.GONE);
			
			mImageLoader.displayImage(active_List.get(0).getIcon(), img_0);
			mImageLoader.displayImage(active_List.get(1).getIcon(), img_1);
			mImageLoader.displayImage(active_List.get(2).getIcon(), img_2);
			mImageLoader.displayImage(active_List.get(0).getArrow(), img_arrow_0);
			mImageLoader.displayImage(active_List.get(1).getArrow(), img_arrow_1);
			mImageLoader.displayImage(active_List.get(2).getArrow(), img_arrow_2);
			
			img_arrow_0.setVisibility(View.VISIBLE);
			
			break;

		case 4:
			rl_0.setVisibility(View.VISIBLE);
			rl_1.setVisibility(View.VISIBLE);
			rl_2.setVisibility(View.VISIBLE);
			rl_3.setVisibility(View.VISIBLE);
			
			mImageLoader.displayImage(active_List.get(0).getIcon(), img_0);
			mImageLoader.displayImage(active_List.get(1).getIcon(), img_1);
			mImageLoader.displayImage(active_List.get(2).getIcon(), img_2);
			mImageLoader.displayImage(active_List.get(3).getIcon(), img_3);
			mImageLoader.displayImage(active_List.get(0).getArrow(), img_arrow_0);
			mImageLoader.displayImage(active_List.get(1).getArrow(), img_arrow_1);
			mImageLoader.displayImage(active_List.get(2).getArrow(), img_arrow_2);
			mImageLoader.displayImage(active_List.get(3).getArrow(), img_arrow_3);
			
			img_arrow_0.setVisibility(View.VISIBLE);
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * 填充数据，组装adapter并设置
	 */
	private void setAdapter(){
		// Builds a new adapter from the selected activity's item list and type instead of updating
		// the old one; it runs once on load and again on every tab click.
		active_Adapter = new Active_Buy_Dialog_Adapter(mContext, active_List.get(present_Active).getList(), active_List.get(present_Active).getActive_type());
		
		active_Adapter.notifyDataSetChanged();
		lv_Active.setAdapter(active_Adapter);

		rl_BuyDialog.setVisibility(View.VISIBLE);
		tv_Buy_Title.setText(product_module_name);
		Log.i("购买打印职业数据", "+++" + spUtil.getData("cat_name2"));
		// Unlike initView, this checks for the literal text "null", so an empty cat_name2 takes
		// the else branch and appends nothing.
		if (spUtil.getData("cat_name2").equals("null")) {
			
			tv_Buy_Module_Name.setText("科目："
					+ spUtil.getData("cat_name"));
		} else {
			tv_Buy_Module_Name.setText("科目："
					+ spUtil.getData("cat_name")
					+ spUtil.getData("cat_name2"));
		}
	}
	/**
	 * 显示支付显示框
	 */
	protected void showPayDialog() {
		// Closes this dialog first, then shows a separate AlertDialog whose Alipay, WeChat and
		// cancel options route back to onClick by view id.
		this.cancel();
		payView = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay,
				null);
		builder222 = new AlertDialog.Builder(mContext);
		builder222.setView(payView);
		tv_Pay_Ali = (TextView) payView.findViewById(R.id.tv_pay_alipay);
		tv_Pay_WX = (TextView) payView.findViewById(R.id.tv_pay_weixin);
		tv_Pay_Cancel = (TextView) payView.findViewById(R.id.tv_pay_dismiss);
		tv_Pay_Ali.setOnClickListener(this);
		tv_Pay_WX.setOnClickListener(this);
		tv_Pay_Cancel.setOnClickListener(this);

		dialog222 = builder222.show();
	}

	private void showOffLineDialog() {
		// The prompt cannot be cancelled, so its only exit is the button, which opens
		// LoginActivity, broadcasts finish_main_activity and then finishes the host activity, in
		// that order.
		this.cancel();
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					// 设置标题
					builder.setTitle("提示");
					builder.setCancelable(false);
					// 设置内容
					builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
					builder.setNeutralButton("确定",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
									Intent intent = new Intent();
									intent.setClass(mContext, LoginActivity.class);
									mContext.startActivity(intent);
									sendBroadQuit();
									mContext.finish();
								}

							});

					builder.show();
	}
	
	
	
	// 发送关闭广播
	private void sendBroadQuit() {
		// Broadcasts finish_main_activity with no extras so that other screens listening for it
		// can close.
		Intent notify_change = new Intent();
		notify_change.setAction("finish_main_activity");
		mContext.sendBroadcast(notify_change);
	}
	
	/**
	 * The receiver is registered on the host activity, not on the dialog, so it still fires after
	 * the dialog closes. Its Runnable is run directly in onReceive, so the activity is finished at
	 * once on the receiving thread.
	 */
	private void noticeLecture(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("golecture_from_vip");
		lecture_BroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");

				Utils.Log_i(PublicFinals.LOG,"dfasdfadsf","执行了吗");
				Runnable nextPage = new Runnable() {
					@Override
					public void run() {
						mContext.finish();
					}
				};
				nextPage.run();
			}
		};
		mContext.registerReceiver(lecture_BroadcastReceiver, intentFilter);
	}
	
	/**
	 * Both values are rewritten by each setPrice call from the selected tier.
	 */
	private float present_Price;// 当前价格
	private float rebat;// 折扣率
	
	@Override
	public void onClick(View v) {

		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.img_buy_active_reduce:
			Utils.Log_i(PublicFinals.LOG, "present_Month---", "---"+present_Month);
			// At the first tier a toast is shown and setPrice still redraws the same tier. Example
			// with three tiers: reduce at index 0 stays at 0, and add goes 0→1→2 and then stays at
			// 2 with the last-tier toast.
			if (present_Month>0) {
				present_Month--;
			} else {
				Toast.makeText(mContext, "嘎嘎，已经是第一种支付方式了哦", Toast.LENGTH_SHORT).show();
			}
			setPrice();
			break;
			
		case R.id.img_buy_active_add:
			Utils.Log_i(PublicFinals.LOG, "present_Month+++", "+++"+present_Month);
			if (present_Month<cachList.size()-1) {
				present_Month++;
			} else {
				Toast.makeText(mContext, "嘎嘎，已经是最后一种支付方式了哦", Toast.LENGTH_SHORT).show();
			}
			setPrice();
			break;
			
		// Each tab click shows only its own arrow and rebuilds the list for that activity index;
		// the index stays below active_List.size() only while setViewData has hidden the unused
		// tabs.
		case R.id.rl_buy_active_0:
			img_arrow_0.setVisibility(View.VISIBLE);
			img_arrow_1.setVisibility(View.GONE);
			img_arrow_2.setVisibility(View.GONE);
			img_arrow_3.setVisibility(View.GONE);
			present_Active=0;
			setAdapter();
			break;
			
		case R.id.rl_buy_active_1:
			img_arrow_0.setVisibility(View.GONE);
			img_arrow_1.setVisibility(View.VISIBLE);
			img_arrow_2.setVisibility(View.GONE);
			img_arrow_3.setVisibility(View.GONE);
			present_Active=1;
			setAdapter();
			break;
			
		case R.id.rl_buy_active_2:
			img_arrow_0.setVisibility(View.GONE);
			img_arrow_1.setVisibility(View.GONE);
			img_arrow_2.setVisibility(View.VISIBLE);
			img_arrow_3.setVisibility(View.GONE);
			present_Active=2;
			setAdapter();
			break;
			
		case R.id.rl_buy_active_3:
			img_arrow_0.setVisibility(View.GONE);
			img_arrow_1.setVisibility(View.GONE);
			img_arrow_2.setVisibility(View.GONE);
			img_arrow_3.setVisibility(View.VISIBLE);
			present_Active=3;
			setAdapter();
			break;
			
		case R.id.tv_buy_active_order:
			
			// Whether the user must first join the course center is decided by tier 0's center
			// tip, not by the selected tier's. With no tip, cache_or_instant is stored as 1, the
			// cart request is sent and this dialog stays open.
			if (cachList!=null && cachList.size()>0) {
				if (StringUtils.isNotEmpty(cachList.get(0).getCenter_tip())) {
					
					this.cancel();
					
					Dialog_Lecture_Center_Transparent dialog_lecture_center_transparent = new Dialog_Lecture_Center_Transparent(
							mContext, "亲，加入课程中心才可以购买哦，加入课程中心享折扣",
							3);
					dialog_lecture_center_transparent.show();
					
					
				} else {
					spUtil.addIntData("cache_or_instant", 1);
					
					add_Order();
				}
			}
			
			
			break;
			
		case R.id.tv_buy_active_pay:
			
			// Unlike the cart button, pay closes this dialog before checking, so both branches
			// leave it closed; the order screen receives the selected tier's id and the server's
			// module_id.
			this.cancel();
			
			if (cachList!=null && cachList.size()>0) {
				if (StringUtils.isNotEmpty(cachList.get(0).getCenter_tip())) {
					Dialog_Lecture_Center_Transparent dialog_lecture_center_transparent = new Dialog_Lecture_Center_Transparent(
							mContext, "亲，加入课程中心才可以购买哦，加入课程中心享折扣",
							3);
					dialog_lecture_center_transparent.show();
				} else {
					spUtil.addIntData("cache_or_instant", 1);
					
					Intent intent_pay = new Intent();
					intent_pay.putExtra("id", pay_id);
					intent_pay.putExtra("module_id", module_id);
					intent_pay.setClass(mContext, Active_Order_Activity.class);
					mContext.startActivity(intent_pay);
				}
			}
			
			break;
			
		case R.id.tv_buy_active_more:
			// Closes this dialog and opens the more-products screen with where set to 1, ignoring
			// the current tier and tab.
			this.cancel();
			
			Intent intent1 = new Intent();
			intent1.putExtra("where", 1);
			intent1.setClass(mContext, Active_More_Product_Activiey.class);

			mContext.startActivity(intent1);
			
			break;
			
		case R.id.img_buy_active_cancel:// 取消购买
			// dismiss is used here, not cancel, so a cancel listener on this dialog is not
			// notified.
			this.dismiss();
			break;
		case R.id.tv_pay_alipay:// 支付宝支付
			dialog222.dismiss();
			if (product_module_name.equals("22") || !module_id.equals("5")) {
			}
			// Sets the shared wx_pay flag and then installs a Handler on the helper's mHandler
			// field; only messages with what equal to 1 or 2 reach the result handling.
			PublicFinals.wx_pay = 1;
			Public_ALiPay pay_byALi = new Public_ALiPay(mContext,
					product_module_name, productList, price, pay_id, active_id);
			pay_byALi.mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					Utils.Log_i(PublicFinals.LOG, "+++支付完成", "+++" + (String) msg.obj + "---"
							+ msg.what);
					Result result = new Result((String) msg.obj);

					switch (msg.what) {
					// Case 1 has no break, so after logging it runs case 2's status handling as
					// well.
					case 1:
						Utils.Log_i(PublicFinals.LOG, "111支付完成", "+++" + result);
					case 2:
						Utils.Log("支付宝返回值", result + "---------------"
								+ result.getResult() + "___over",
								PublicFinals.LOG);
						// Only 9000 sends the buy_juan broadcast, 8000 reports that the result is
						// being confirmed, and any other status shows a failure toast.
						String resultStatus = result.getResultStatus();
						Utils.Log_i(PublicFinals.LOG, "1212121", "--" + result.getResult()
								+ "**" + resultStatus);
						// 判断resultStatus 为“9000”则代表支付成功
						if (resultStatus.equals("9000")) {
							Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
							sendBroadBuy();
						} else if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();
						} else {
							// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
							Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();

						}

						break;
					}
				};
			};

			break;

		case R.id.tv_pay_weixin:// 微信支付
			dialog222.dismiss();
			
			if (module_id.equals("5")) {
			}
			// The WeChat helper is built only when the client is installed; otherwise a toast
			// explains why nothing happens.
			if (msgAPI.isWXAppInstalled()) {
				PublicFinals.wx_pay = 1;
				new Public_WXPay(mContext,
						product_module_name, productList, price, active_id);
			} else {
				Toast.makeText(mContext, "未检测到微信客户端，无法调起微信支付", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_pay_dismiss:
			dialog222.dismiss();
			break;

		}

	}



	/**
	 * 加入购物车
	 */
	private void add_Order() {
		// Sends the selected tier's pay_id and the server-supplied module_id to the cart endpoint,
		// with the same token, category and client parameters as getData.
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "goods/addcart");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id="+spUtil.getData("cat_id"));
		url.append("&cat_id_2="+spUtil.getData("cat_id2"));
		url.append("&id="+pay_id);
		url.append("&module_id="+module_id);
		
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&device=" + PublicFinals.device);
		url.append("&release=" + PublicFinals.release);

		Utils.Log("加入订单", url.toString() + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						// loading
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// loading ing
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {// 请求成功
						String str = responseInfo.result;// 请求结束回调
						if (str.contains("\\n")) {
							str = str.replace("\\n", "\n");
						}
						operationAddJSON(str);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast toast = Toast.makeText(mContext, "网络异常：请检查您的网络设置",
								Toast.LENGTH_LONG);
						toast.show();
					}

				});

	}
	/**
	 * 订单处理信息
	 * @param str
	 */
	private void operationAddJSON(String str) {
		// Status is read as an int here but as a string in operationBuyJSON. 200 and 500 both
		// toast the server's message, and other statuses show nothing.
		JSONObject jobg;
		try {
			jobg = new JSONObject(str);
			if (jobg.getInt("status") == 200) {
				Toast.makeText(mContext, jobg.getString("message"), Toast.LENGTH_SHORT).show();

			} else if (jobg.getInt("status") == 500) {
				Toast.makeText(mContext, jobg.getString("message"), Toast.LENGTH_SHORT).show();
			} else if (jobg.getInt("status") == 8918) {
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Broadcasts buy_task with no extras.
	 */
	@SuppressWarnings("unused")
	private void sendTaskBuy() {
		Utils.Log_i(PublicFinals.LOG, "购买任务完后广播", "why not----------");
		Intent notify_change = new Intent();
		notify_change.setAction("buy_task");
		mContext.sendBroadcast(notify_change);
	}

	/**
	 * Adds the static position field of SpeechQuestion_DetailActivity to the buy_speech_listen
	 * broadcast, so receivers get the current position.
	 */
	private void sendBroadListen() {
		Utils.Log_i(PublicFinals.LOG, "购买完后广播", "why not----------");
		Intent notify_change = new Intent();
		notify_change.setAction("buy_speech_listen");
		notify_change.putExtra("position", SpeechQuestion_DetailActivity.position);
		mContext.sendBroadcast(notify_change);
	}

	/**
	 * Sent after an Alipay status of 9000; the buy_juan broadcast carries no extras.
	 */
	private void sendBroadBuy() {
		Utils.Log_i(PublicFinals.LOG, "购买完后广播", "why not----------");
		Intent notify_change = new Intent();
		notify_change.setAction("buy_juan");
		mContext.sendBroadcast(notify_change);
	}

}
