/*
 * Shows a purchase dialog that loads the price options for one module or video from the server,
 * lists them, and sends the chosen option into an Alipay or WeChat payment. The constructor stores
 * the module id and the judge mode. onCreate then binds the views, starts the GET request and
 * registers a broadcast receiver. The response fills cachList, which the list, the extra-option
 * picker and the pay step all read by index. A chosen option becomes the productList and price
 * fields that the pay dialog passes to the payment helpers. One onClick serves this dialog and the
 * two AlertDialogs it builds, telling them apart by view id.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.Buy_DialogAdapter;
import ssyx.longlive.course.alipaytools.Result;
import ssyx.longlive.course.models.Type_List;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Public_ALiPay;
import ssyx.longlive.course.util.Public_WXPay;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.wxapi.Constants;
import ssyx.longlive.lmknew.activity.Optimization_VipActivity;
import ssyx.longlive.lmknew.activity.SpeechQuestion_DetailActivity;

public class Buy_Dialog extends Dialog implements View.OnClickListener{

	/**
	 * The hosting Activity, not just a Context: it shows toasts, starts activities, sends and
	 * receives broadcasts, and is finished after the offline dialog and on the lecture broadcast.
	 */
	Activity mContext;
	private TextView tv_Buy_Title,tv_Go_Vip,tv_Buy_Module_Name;
	private ImageView img_Reduce,img_Add;
	private MyListView lv_Buy;
	private RelativeLayout rl_BuyDialog;
	private Buy_DialogAdapter adapter;
	
	private LinearLayout ll_Dialog_Bg,ll_Buy_Other;
	/**
	 * One builder serves both the extra-option picker and the pay dialog; dialog222 keeps the pay
	 * dialog so that each of its three buttons can dismiss it.
	 */
	private AlertDialog.Builder builder222;
	private Dialog dialog222;
	private View payView;
	/**
	 * Holds a JSON fragment, not a complete object, for example
	 * "productList":[{"type":"1","use_day":"30","module_id":"7"}], which is rebuilt on every
	 * selection.
	 */
	private String productList;
	private String price,module_id;
	private TextView  tv_Pay_Ali,tv_Pay_WX,tv_Pay_Cancel;
	private SharePreferenceUtil spUtil;
	private IWXAPI msgAPI;
	private String info;
	/**
	 * Fallback product name given to the payment helpers until a successful response replaces it
	 * with module_name.
	 */
	private String product_module_name="提分产品";
	/**
	 * A value of 100 selects goods/getVideoPayInfo and sends module_id as pay_id; any other value
	 * selects goods/goodsInfo and sends it as module_id.
	 */
	private int judge;
	private BroadcastReceiver lecture_BroadcastReceiver;
	private Dialog dialog_Other;
	private View buyOtherView;
	private TextView tv_Other_Title,tv_Other_Occupation,tv_Other_Month,tv_Other_Price;
	private Button btn_Buy_Other;
	private String where;
	/**
	 * Index into cachList for the extra-option picker; setAdapter seeds it with the list view's
	 * row count, and the reduce and add buttons move it.
	 */
	private int present_Month;
	/**
	 * Starts empty and is replaced whole by the parsed type_list of each successful response.
	 */
	private List<Type_List>cachList=new ArrayList<Type_List>();

	public Buy_Dialog(Activity context,String module_name,String module_id,int judge) {
		super(context,R.style.MyDialog);
		setCanceledOnTouchOutside(true);
		this.mContext=context;
		this.module_id=module_id;
		this.judge=judge;
		// Token, category ids, category names and version are all read from the "user_info"
		// preferences.
		spUtil=new SharePreferenceUtil(mContext, "user_info");
		msgAPI=WXAPIFactory.createWXAPI(mContext, Constants.APP_ID);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_dialog);
		// Views are bound before the request starts, so the response callback can write the title
		// and fill the list.
		initView();
		getData();
		noticeLecture();
	}
	private void getData() {
		// With judge 100 and module id 7, the result is
		// WEB_IP+"goods/getVideoPayInfo?token=…&cat_id=…&cat_id_2=…&pay_id=7&ver=…&device=…&release=…".
		StringBuffer url=new StringBuffer();
		if(judge==100){
			url.append(PublicFinals.WEB_IP+"goods/getVideoPayInfo");
		}
		else{
			url.append(PublicFinals.WEB_IP+"goods/goodsInfo");
		}
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id="+spUtil.getData("cat_id"));
		url.append("&cat_id_2="+spUtil.getData("cat_id2"));
		if(judge==100){
			url.append("&pay_id="+module_id);
		}else{
			url.append("&module_id="+module_id);
		}
		url.append("&ver="+spUtil.getData("version"));
		url.append("&device="+PublicFinals.device);
		url.append("&release="+PublicFinals.release);
		Utils.Log("单独购买列表的url", url.toString()+"__",PublicFinals.LOG);
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Utils.Log("onLoading", total+"_",PublicFinals.LOG);
			}
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String str=responseInfo.result;
				// Turns each two-character backslash-n sequence in the raw body into a real
				// newline before the JSON is parsed.
				if(str.contains("\\n")){
				   str=str.replace("\\n", "\n");
				}
				operationBuyJSON(str);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure only shows a toast; the dialog stays open and the list is
				// never filled.
				Toast.makeText(mContext, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
			}
		});	
	}
	protected void operationBuyJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "单独购买", ""+result);
		Gson gsong=new Gson();
		JSONObject jobg;
		try {
			jobg = new JSONObject(result);
			// Status "500" closes the dialog and shows the server message, "8918" leads to the
			// forced re-login, and any other status is read as data.list. A JSONException, such as
			// a missing key, is only printed.
			if(jobg.getString("status").equals("500")){
				cancel();
				Toast.makeText(mContext, jobg.getString("message"), Toast.LENGTH_SHORT).show();
			}else if(jobg.getString("status").equals("8918")){
				showOffLineDialog();
			}else{
				JSONObject list=jobg.getJSONObject("data").getJSONObject("list");
				Utils.Log_i(PublicFinals.LOG, "list", "+++"+list.toString());
				// Each Type_List entry supplies the type, use_day, price and type_name that the
				// list, the picker and productList use later.
				cachList=(List<Type_List>)gsong.fromJson(list.getJSONArray("type_list").toString(),new TypeToken<List<Type_List>>(){}.getType());
				product_module_name=list.getString("module_name");
				// The server's module_id replaces the one passed to the constructor, so later
				// productList fragments carry the server value.
				module_id=list.getString("module_id");
				tv_Buy_Title.setText(list.getString("module_name"));
				Utils.Log_i(PublicFinals.LOG, "**cachiList**", "+++"+cachList.toString());
				setAdapter();
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	} 
	private void setAdapter(){
		// The extra-option entry shows, and gets its click listener, only when there are more than
		// three options; with exactly three it is hidden.
		if(cachList.size()>3){
			ll_Buy_Other.setVisibility(View.VISIBLE);
			ll_Buy_Other.setOnClickListener(this);
		}else{
			ll_Buy_Other.setVisibility(View.GONE);
		}
		adapter=new Buy_DialogAdapter(mContext, cachList);
		adapter.notifyDataSetChanged();
		lv_Buy.setAdapter(adapter);
		rl_BuyDialog.setVisibility(View.VISIBLE);
		// The picker's starting index equals the number of rows the list view reports right after
		// the adapter is set.
		present_Month=lv_Buy.getCount();
		setListener();
	}
	private void setListener(){
		lv_Buy.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// With type "1" and use_day "30" at the tapped position and module_id "7", this
				// builds "productList":[{"type":"1","use_day":"30","module_id":"7"}].
				productList="\"productList\":[{\"type\":\""+cachList.get(position).getType()+"\",\"use_day\":\""+cachList.get(position).getUse_day()+"\",\"module_id\":\""+module_id+"\"}]";
				
				price=cachList.get(position).getPrice();
				Utils.Log_i(PublicFinals.LOG, "测试单独购买", "module_id="+module_id);
				showPayDialog();
			}
		});
	}
	protected void showPayDialog() {
		// This dialog closes before the pay dialog opens, and the pay dialog's Alipay, WeChat and
		// dismiss views report back to this object's onClick.
		cancel();
		payView=LayoutInflater.from(mContext).inflate(R.layout.dialog_pay, null);
		builder222=new AlertDialog.Builder(mContext);
		builder222.setView(payView);
		tv_Pay_Ali=(TextView)payView.findViewById(R.id.tv_pay_alipay);
		tv_Pay_WX=(TextView)payView.findViewById(R.id.tv_pay_weixin);
		tv_Pay_Cancel=(TextView)payView.findViewById(R.id.tv_pay_dismiss);
		tv_Pay_Ali.setOnClickListener(this);
		tv_Pay_WX.setOnClickListener(this);
		tv_Pay_Cancel.setOnClickListener(this);
		dialog222=builder222.show();
	}
	/*
	 * 提示下线弹窗
	 */
	private void showOffLineDialog(){
		cancel();
		AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
		builder.setTitle("提示");
		// Not cancelable, so the only way out is the button, which opens LoginActivity, broadcasts
		// finish_main_activity and finishes the host Activity.
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {//弹出登陆界面
				dialog.dismiss();
				Intent intent=new Intent();
			    intent.setClass(mContext, LoginActivity.class);
			    mContext.startActivity(intent);
			    sendBroadQuit();
			    mContext.finish();
			}
		});
		builder.show();
	}
	private void sendBroadQuit(){//注销通知
		Intent notify_change=new Intent();
		// The action string has to match the receivers that listen for finish_main_activity.
		notify_change.setAction("finish_main_activity");
		mContext.sendBroadcast(notify_change);
	}
	private void noticeLecture(){
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("golecture_from_vip");
		
		// On "golecture_from_vip" the receiver finishes the host Activity; the Runnable is run
		// directly on the receiving thread, not posted.
		lecture_BroadcastReceiver=new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "dfasdfadsf", "执行了吗");
				Runnable nextPage=new Runnable() {
					@Override
					public void run() {//监听到之后执行相关操作--
						mContext.finish();
					}
				};
				nextPage.run();
			}
		};
		// The receiver is registered on the Activity, not on the dialog.
		mContext.registerReceiver(lecture_BroadcastReceiver, intentFilter);
		
	}
	
	private void initView() {
		rl_BuyDialog=(RelativeLayout)findViewById(R.id.rl_buy_dialog);
		tv_Buy_Title=(TextView)findViewById(R.id.tv_buy_title);
		tv_Buy_Module_Name=(TextView)findViewById(R.id.tv_buy_module_name);
		lv_Buy=(MyListView)findViewById(R.id.listview_buy_dialog);
		ll_Buy_Other=(LinearLayout)findViewById(R.id.ll_buy_other_month);
		tv_Go_Vip=(TextView)findViewById(R.id.tv_buy_go_vip);
		tv_Go_Vip.setOnClickListener(this);
		// When cat_name2 is empty or null, only cat_name is shown; otherwise the two names are
		// joined with no separator.
		if(StringUtils.isEmpty(spUtil.getData("cat_name2"))){
			tv_Buy_Module_Name.setText("科目："+spUtil.getData("cat_name"));
		}else{
			tv_Buy_Module_Name.setText("科目："+spUtil.getData("cat_name")+spUtil.getData("cat_name2"));			
		}
	}
	@Override
	public void onClick(View v) {
		// Built on every click, but only the go-VIP case uses it.
		Intent intent=new Intent();
		switch(v.getId()){
		case R.id.ll_buy_other_month:
			cancel();
			buyOtherView=LayoutInflater.from(mContext).inflate(R.layout.buy_other_view, null);
			builder222=new AlertDialog.Builder(mContext);
			builder222.setView(buyOtherView);
			tv_Other_Title=(TextView)buyOtherView.findViewById(R.id.tv_buy_other_title);
			tv_Other_Occupation=(TextView)buyOtherView.findViewById(R.id.tv_buy_other_module_name);
			tv_Other_Month=(TextView)buyOtherView.findViewById(R.id.tv_buy_other_month);
			tv_Other_Price=(TextView)buyOtherView.findViewById(R.id.tv_buy_other_price);
			tv_Other_Title.setText(product_module_name);
			Log.i("购买打印职业数据", "+++"+spUtil.getData("cat_name2"));
			// Here the second name is dropped only when the stored value is the literal text
			// "null".
			if (spUtil.getData("cat_name2").equals("null")) {
				tv_Other_Occupation.setText("科目："+spUtil.getData("cat_name"));
			}else{
				tv_Other_Occupation.setText("科目："+spUtil.getData("cat_name")+spUtil.getData("cat_name2"));			
			}
			// The picker first shows the option at the index equal to the list's row count, the
			// same index present_Month was seeded with in setAdapter.
			tv_Other_Month.setText(cachList.get(lv_Buy.getCount()).getType_name());
			tv_Other_Price.setText(cachList.get(lv_Buy.getCount()).getPrice());
			
			img_Reduce=(ImageView)buyOtherView.findViewById(R.id.img_buy_other_reduce);
			img_Add=(ImageView)buyOtherView.findViewById(R.id.img_buy_other_add);
			btn_Buy_Other=(Button)buyOtherView.findViewById(R.id.btn_buy_other);
			img_Reduce.setOnClickListener(this);
			img_Add.setOnClickListener(this);
			btn_Buy_Other.setOnClickListener(this);
			dialog_Other=builder222.show();
			break;
		case R.id.img_buy_other_reduce:
			Utils.Log_i(PublicFinals.LOG, "present_Month---", "---"+present_Month);
			// Steps down by one and stops at index 0 with a toast; the labels are refreshed in
			// both cases, for example from index 3 to index 2.
			if(present_Month>0){
				present_Month=present_Month-1;
			}else{
				Toast.makeText(mContext, "嘎嘎，已经是第一种支付方式了哦", Toast.LENGTH_SHORT).show();
			}
			tv_Other_Month.setText(cachList.get(present_Month).getType_name());
			tv_Other_Price.setText(cachList.get(present_Month).getPrice());
			break;
		case R.id.img_buy_other_add:
			Utils.Log_i(PublicFinals.LOG, "present_Month+++", "+++"+present_Month);
			// Steps up and stops at cachList.size()-1; with 5 options, index 4 is the last and a
			// further tap only shows the toast.
			if(present_Month<cachList.size()-1){
				present_Month=present_Month+1;
			}else{
				Toast.makeText(mContext, "嘎嘎，已经是最后一种支付方式了哦", Toast.LENGTH_SHORT).show();
			}
			tv_Other_Month.setText(cachList.get(present_Month).getType_name());
			tv_Other_Price.setText(cachList.get(present_Month).getPrice());
			break;
		case R.id.btn_buy_other:
			// Builds the same fragment as a list tap, but from present_Month, then closes the
			// picker before opening the pay dialog.
			productList="\"productList\":[{\"type\":\""+cachList.get(present_Month).getType()+"\",\"use_day\":\""+cachList.get(present_Month).getUse_day()+"\",\"module_id\":\""+module_id+"\"}]";
			price=cachList.get(present_Month).getPrice();
			dialog_Other.dismiss();
			showPayDialog();
			break;
		case R.id.ll_dialog_bg:
			cancel();
			break;
		case R.id.tv_buy_go_vip:
			cancel();
			intent.setClass(mContext, Optimization_VipActivity.class);
			mContext.startActivity(intent);
			break;
		case R.id.tv_pay_alipay:
			dialog222.dismiss();
			// A shared static flag set to 1 before either payment path starts.
			PublicFinals.wx_pay=1;
			// The two trailing "0" arguments go to the helper as given; the payment result is
			// expected as a Message through the mHandler assigned next.
			Public_ALiPay pay_byALi=new Public_ALiPay(mContext, product_module_name,productList,price,"0","0");
			pay_byALi.mHandler=new Handler(){
				public void handleMessage(Message msg) {
					Utils.Log_i(PublicFinals.LOG, "+++支付完成", "+++"+(String)msg.obj+"---"+msg.what);
					Result result=new Result((String)msg.obj);
					// what 1 logs and then falls through into the same status handling as 2; any
					// other what is ignored.
					switch (msg.what) {
				     case 1:
				    	 Utils.Log_i(PublicFinals.LOG, "111支付完成", "+++"+result);
				     case 2:				    	 
				    	Utils.Log("支付宝返回值", result+"---------------"+result.getResult()+"___over", PublicFinals.LOG);
				    	String resultStatus=result.getResultStatus();
				    	Utils.Log_i(PublicFinals.LOG, "1212121", "--"+result.getResult()+"**"+resultStatus);
						// "9000" shows success and broadcasts buy_juan, "8000" shows that the
						// result is being confirmed, and any other status shows failure.
						if(resultStatus.equals("9000")){
							Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
							sendBroadBuy();
							
						}else if(TextUtils.equals(resultStatus, "8000")){
							Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
						}
						break;
					default:
						break;
					}
				};
			};
			break;
		case R.id.tv_pay_weixin:
			dialog222.dismiss();
			// WeChat payment starts only if the WeChat client is installed; constructing
			// Public_WXPay is the only step taken here.
			if(msgAPI.isWXAppInstalled()){
				PublicFinals.wx_pay=1;
				Public_WXPay mPublic=new Public_WXPay(mContext, product_module_name,productList,price,"0");
			}else{
				Toast.makeText(mContext, "未检测到微信客户端，无法调起微信支付", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_pay_dismiss:
			dialog222.dismiss();
			break;
		// These two ids and any unmatched id all just close this dialog.
		case R.id.btn_god_check:
			cancel();
			break;
		case R.id.btn_god_cancel:
			cancel();
			break;
		default:
			cancel();
			break;
		}
	}
	/**
	 * Broadcasts buy_task so the task screen can refresh.
	 */
	private void sendTaskBuy(){//通知我的任务 界面刷新
		Utils.Log_i(PublicFinals.LOG, "购买任务完后广播", "why not----------");
		Intent notify_change=new Intent();
		notify_change.setAction("buy_task");
	    mContext.sendBroadcast(notify_change);
	}
	private void sendBroadListen(){
		Utils.Log_i(PublicFinals.LOG, "购买完后广播", "why not----------");
		Intent notify_change=new Intent();
		notify_change.setAction("buy_speech_listen");
		// Carries the static position field of SpeechQuestion_DetailActivity as the "position"
		// extra.
		notify_change.putExtra("position", SpeechQuestion_DetailActivity.position);
	    mContext.sendBroadcast(notify_change);
	}
	
	private void sendBroadBuy(){
		Utils.Log_i(PublicFinals.LOG, "购买完后广播", "why not----------");
		Intent notify_change=new Intent();
		// Sent only after Alipay reports status "9000".
		notify_change.setAction("buy_juan");
	    mContext.sendBroadcast(notify_change);
	}

	
	}
