/*
 * Shows the signed-in user's achievement page: avatar, nickname, rank, category, and totals for
 * questions answered, accuracy and time spent. onCreate reads cached user and category values from
 * the "user_info" preferences and the rank text from the launching intent. initView then binds the
 * views and click handlers and fills in the avatar and nickname, and getData sends one GET
 * request. The response goes to operationSecretListJSON, which branches on the status code; on 200
 * it stores the user_info, today and sum objects in fields and calls addData. addData renders them
 * with enlarged, colored number spans, reading cat_name, order_info and sum, all of which must be
 * set by then.
 */
package ssyx.longlive.lmknew.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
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
import com.umeng.socialize.UMShareAPI;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.RoundImageView;

/**
 * 我的成就页面
 */
public class God_MyDetailActivity extends Activity{
	private RoundImageView img_god_avatar;//头像
	private TextView tv_god_nickname;//昵称
	private TextView tv_god_become_time;//成神时间  
	private TextView tv_Rank;//排名
	private TextView tv_god_catname;//擅长分类
	private TextView tv_report_answer_time;//答题总时间
	private TextView tv_report_answer_num;//答题总道数
	private TextView tv_report_answer_rate;//答题总数正确率	

	private ImageView img_Share;//分享按钮
	private ImageView img_Title;//返回按钮
	private RelativeLayout rl_God_Afternoon_Cancel;//返回按钮
	//网络图片加载器
	private  ImageLoader mImageLoader;
	
	//本地存储对象
	private SharePreferenceUtil spUtil;
	//Share分类
	private String cat_id;
	private String cat_id2;
	//网络Json解析对象
	private JSONObject data = null;
	/**
	 * These stay null until a response with status 200 arrives; addData reads user_info and sum,
	 * so it runs only after all three are assigned.
	 */
	private JSONObject user_info = null;
	private JSONObject today = null;
	private JSONObject sum = null;
	//文本显示工具
	private SpannableString spn = null;
	//存放文本内容
	private String days,hours,minutes;//成神时间
	private String order_info;//排名
	private String avatar;//用户头像
	private String nick_name;//用户昵称
	private String cat_name;
	private String cat_name2;
	private String ti_num;//答题总数
	private String next_Time,right_rate;//幸运数字倒计时，正确率(转化成 45%)
	private RelativeLayout rl_Title_Back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because every findViewById call there looks up
		// ids in this layout.
		setContentView(R.layout.activity_modify_god);
		//获取本地存储的数据
		spUtil=new SharePreferenceUtil(God_MyDetailActivity.this,"user_info");
		cat_id=spUtil.getData("cat_id");
		cat_id2=spUtil.getData("cat_id2");
		cat_name=spUtil.getData("cat_name");
		cat_name2=spUtil.getData("cat_name2");	
		//获取图片加载器
		mImageLoader=PublicFinals.initImageLoader(God_MyDetailActivity.this, mImageLoader, "god_detail"); 
		// addData builds the rank span directly from this text, so the launching intent is
		// expected to supply the "order_info" extra.
		order_info=getIntent().getStringExtra("order_info");
		avatar=spUtil.getData("user_avatar");
		nick_name=spUtil.getData("user_nickname");
		
		//加载组件
		initView();
		//加载数据
		getData();
	}
	/**
	 * 获取当前月份date
	 */
	@SuppressLint("SimpleDateFormat")
	private String nowTime() {
		// H is not zero-padded, so the result is 8 or 9 digits long depending on the hour: month
		// 03, day 07, 09:05:02 gives "030790502". The pattern has no colons, so path always equals
		// date, and the method returns date.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("MMddHmmss");
		String date = sDateFormat.format(new Date());
		String path = date.replaceAll(":", "");
		Utils.Log_i(PublicFinals.LOG, "date", "++"+date.trim());
		Utils.Log_i(PublicFinals.LOG, "path", "++"+path.trim());
		return date;

	}
	
	/**
	 * 加载View组件
	 */
	private void initView() {
		img_god_avatar=(RoundImageView)findViewById(R.id.img_god_modify_avatar);//头像
		tv_god_nickname=(TextView)findViewById(R.id.tv_god_modify_nickname);//昵称
		tv_god_become_time=(TextView)findViewById(R.id.tv_god_modify_born);//成神时间
		tv_god_catname=(TextView)findViewById(R.id.tv_god_modify_category);//擅长分类
		tv_report_answer_time=(TextView)findViewById(R.id.tv_report_answer_time);//答题总时间
		tv_report_answer_num=(TextView)findViewById(R.id.tv_report_answer_num);//答题总数
		tv_report_answer_rate=(TextView)findViewById(R.id.tv_report_answer_rate);//答对正确率
		
		tv_Rank=(TextView)findViewById(R.id.tv_god_modify_rank);//排名显示
		
		img_Share=(ImageView)findViewById(R.id.img_god_modify_share);//分享按钮
		img_Title=(ImageView)findViewById(R.id.img_god_modify_title);//返回按钮
		// The title image and the background layout both close the page; neither passes a result
		// back.
		img_Title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();//返回按钮，关闭本页面
			}
		});
		rl_God_Afternoon_Cancel=(RelativeLayout)findViewById(R.id.rl_god_modify_bg);
		rl_God_Afternoon_Cancel.setOnClickListener(new View.OnClickListener() {//点击背景，关闭本页面
			
			@Override
			public void onClick(View v) {
				finish();//点击背景，关闭本页面
			}
		});
		img_Share.setOnClickListener(new View.OnClickListener() {//分享按钮
			
			@Override
			public void onClick(View v) {
				// Results from the share flow come back through onActivityResult below.
				PublicFinals.setShare(God_MyDetailActivity.this);//调用友盟工具类，分享
			}
		});
		 
		
     // An empty value and the literal text "null" are both treated as absent, so the layout's
     // default avatar and nickname stay in place.
     if (StringUtils.isNotEmpty(avatar) && !avatar.equals("null")) {
    	 mImageLoader.displayImage(avatar, img_god_avatar);//显示用户头像
		}
     if (StringUtils.isNotEmpty(nick_name) && !nick_name.equals("null")) {
    	 tv_god_nickname.setText(nick_name);//用户昵称
		}
     //读取动画资源文件
 		Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.god_rotate );
 		//为动画资源(加载数据Loading)设置插补影响
 		LinearInterpolator lin = new LinearInterpolator();
 		//插补动画设置，线性插补
 		operatingAnim.setInterpolator(lin);

	}
	
    /**
     * 当前日期
     */
    @SuppressLint("SimpleDateFormat")
	private String now_nowTime() {
    	    // Gives year, month and day with two-digit month and day and the Chinese unit
    	    // characters between them.
    	    SimpleDateFormat  sDateFormat_Next = new SimpleDateFormat("yyyy年MM月dd日");//设定日期格式
    	    String date = sDateFormat_Next.format(new Date());
    	    return date;
   	}
	
	/**
	 * 加载数据
	 */
	private void getData(){
		// The query carries the token, both category ids, the user id, the device, the app version
		// and the release. Category ids are read again from preferences here, not from the fields
		// set in onCreate.
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "read/getOkamDetail");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&user_id=" + spUtil.getData("user_uid"));
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		Utils.Log("小记录的url", url.toString() + "__", PublicFinals.LOG);
		// 发送服务器请求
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
						// The body is passed on unparsed; all status handling and JSON errors are
						// dealt with in operationSecretListJSON.
						String str = responseInfo.result;

						operationSecretListJSON(str);

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Only a toast is shown; nothing is retried, so the result fields stay
						// null and the views keep their layout defaults.
						Toast.makeText(
								God_MyDetailActivity.this,
								"网络异常："
										+ "请检查您的网络设置", Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * The dialog cannot be cancelled, so its one button is the only way out. On confirm it
	 * dismisses itself, opens LoginActivity, broadcasts the quit action and finishes this page.
	 * The login screen is started before finish so it is not left without a page on screen.
	 */
	private void showOffLineDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				God_MyDetailActivity.this);
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {

						dialog.dismiss();

						Intent intent = new Intent();
						intent.setClass(God_MyDetailActivity.this,
								LoginActivity.class);
						startActivity(intent);
					    sendBroadQuit();
						finish();
					}
				});
		builder.show();
	}

	/**
	 * 发送广播，关闭主页面
	 */
	private void sendBroadQuit() {
		Intent notify_change = new Intent();
		// Only receivers registered for this exact action string get the broadcast; the intent
		// carries no extras.
		notify_change.setAction("finish_main_activity");
		sendBroadcast(notify_change);
	}
	
	/**
	 * 解析服务器返回的数据并显示
	 */
	protected void operationSecretListJSON(String result)
	  {
		 Utils.Log_i(PublicFinals.LOG, "小记录数据", " ++++ " + result);
         try
         {
             // Status 500 shows the server's message, 8918 shows the shared offline dialog from
             // PublicMethod, and 200 renders the data. Any other status is ignored. A malformed
             // body or a missing key throws JSONException, which is printed, and the page stays
             // unfilled.
             JSONObject jobg = new JSONObject(result);
             if (jobg.getInt("status") == 500) {
                 Toast.makeText(God_MyDetailActivity.this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
             } else if (jobg.getInt("status") == 8918) {
      			PublicMethod.showOffLineDialog(God_MyDetailActivity.this);
      		}  
             else if (jobg.getInt("status") == 200) {
            	 data=jobg.getJSONObject("data");
            	 if(data!=null){
            		 // All three objects must be present; getJSONObject throws on a missing key,
            		 // which skips addData entirely.
            		 user_info=data.getJSONObject("user_info");
            		 today=data.getJSONObject("today");
            		 sum=data.getJSONObject("sum");
            		 addData();
            		
            	 }
            
             }
         }
         catch (JSONException e)
         {
        	 
             e.printStackTrace();
         }
	  }
	
	/**
	 * Fills the birth text, category, rank and the three totals in that order. A JSONException
	 * from any missing key stops the remaining steps, while views filled before it keep their new
	 * text.
	 */
	private void addData() {
		try {
			String borthday = null;//用户成神时间(破壳时间)
			// A relative value is cut after its first 天: "365天12小时" becomes "365天". Any other
			// value is shown whole. The label is prefixed with 破壳.
			if(user_info.getString("borthday").contains("天")){
				borthday = user_info.getString("borthday").substring(0, user_info.getString("borthday").indexOf("天")+1);//格式：XXX天
			}else{
				borthday = user_info.getString("borthday");//格式：xxxx年xx月xx日
			}
			tv_god_become_time.setText("破壳"+borthday);//用户成神时间(破壳时间)			
			if(cat_name2.equals("null")||(!StringUtils.isNotEmpty(cat_name2))){
				tv_god_catname.setText(cat_name);
			}else{
				tv_god_catname.setText(cat_name);
			}
			//设置排行		
			spn = new SpannableString(order_info);//第三名（第XX名）
			// The span runs from just after the first 第 to the first 名. For "第12名" that covers
			// "12", from index 1 up to index 3. If 名 is missing or does not come after 第, the plain
			// text is shown instead.
			if(order_info.contains("第") && order_info.indexOf("名") > order_info.indexOf("第") + 1){
			spn.setSpan(new RelativeSizeSpan(1.5f), order_info.indexOf("第")+1, order_info.indexOf("名"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#f1f02c"));
			spn.setSpan(colorSpan, order_info.indexOf("第")+1, order_info.indexOf("名"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_Rank.setText(spn);
			}else {
				tv_Rank.setText(order_info);
			}
			// One span instance is attached to both the count text and the rate text, each its own
			// SpannableString.
			final ForegroundColorSpan  spanRed = new ForegroundColorSpan(Color.parseColor("#ff0000"));
			//答题总数
			if(StringUtils.isNotEmpty(sum.getString("do_number")+"道")){
			spn = new SpannableString(sum.getString("do_number")+"道");
			// The span covers the digits before the appended 道: do_number "128" gives "128道", with
			// the span from 0 to 3. An empty do_number gives an empty span from 0 to 0.
			spn.setSpan(new RelativeSizeSpan(1.3f), 0, (sum.getString("do_number")+"道").indexOf("道"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小
			spn.setSpan(spanRed, 0,(sum.getString("do_number")+"道").indexOf("道"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_report_answer_num.setText(spn);//答题总数
			}
			//答题总对率
			if(StringUtils.isNotEmpty(sum.getString("rate"))){
			spn = new SpannableString(sum.getString("rate"));
			// "45%" enlarges and reddens "45" (0 to 2); a rate without % is shown plain.
			if((sum.getString("rate")).contains("%")){
			spn.setSpan(new RelativeSizeSpan(1.3f), 0, (sum.getString("rate")).indexOf("%"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小
			spn.setSpan(spanRed, 0,(sum.getString("rate")).indexOf("%"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			tv_report_answer_rate.setText(spn);//答题总正确率
			}
			//答题总时间
			if(StringUtils.isNotEmpty(sum.getString("time_line"))){
			spn = new SpannableString(sum.getString("time_line"));
			// Example "2天3小时15分": the day span covers "2" (0 to 1). dayEnd is 2 and 小 is at 3, so
			// "3" is marked. 时 is at 4 and 分 at 7, so "15" (5 to 7) is marked.
			if(sum.getString("time_line").contains("天")){
			spn.setSpan(new RelativeSizeSpan(1.3f), 0, sum.getString("time_line").indexOf("天"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小
			spn.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 0,sum.getString("time_line").indexOf("天"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Every span's end comes from indexOf, which returns -1 when the marker is missing.
			// Such a span has an end before its start and setSpan throws, so the hour and minute
			// spans are set only when the text holds their markers after 天.
			int dayEnd = sum.getString("time_line").indexOf("天")+1;
			if(sum.getString("time_line").indexOf("小") >= dayEnd){
			spn.setSpan(new RelativeSizeSpan(1.3f), dayEnd, sum.getString("time_line").indexOf("小"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小
			spn.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), dayEnd,sum.getString("time_line").indexOf("小"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if(sum.getString("time_line").contains("时") && sum.getString("time_line").indexOf("分") > sum.getString("time_line").indexOf("时")){
			spn.setSpan(new RelativeSizeSpan(1.3f), sum.getString("time_line").indexOf("时")+1, sum.getString("time_line").indexOf("分"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小
			spn.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), sum.getString("time_line").indexOf("时")+1,sum.getString("time_line").indexOf("分"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			}else if(!sum.getString("time_line").contains("天")&&sum.getString("time_line").contains("小")&&sum.getString("time_line").contains("分")){
				spn.setSpan(new RelativeSizeSpan(1.3f), 0, sum.getString("time_line").indexOf("小"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小
				spn.setSpan(new RelativeSizeSpan(1.3f), sum.getString("time_line").indexOf("时")+1, sum.getString("time_line").indexOf("分"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小
				spn.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 0, sum.getString("time_line").indexOf("小"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spn.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), sum.getString("time_line").indexOf("时")+1, sum.getString("time_line").indexOf("分"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else if(!sum.getString("time_line").contains("天")&&!sum.getString("time_line").contains("时")&&sum.getString("time_line").contains("分")){
				spn.setSpan(new RelativeSizeSpan(1.3f), 0, sum.getString("time_line").indexOf("分"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小
				spn.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 0, sum.getString("time_line").indexOf("分"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// Text that matches none of the three patterns is still shown, without spans.
			tv_report_answer_time.setText(spn);//答题总时间(日日时时分分ss秒秒)
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is handed to UMShareAPI after the default handling, so the share SDK gets
		// the outcome of flows started from the share button.
		UMShareAPI.get(God_MyDetailActivity.this).onActivityResult(requestCode, resultCode, data);
	}

}
