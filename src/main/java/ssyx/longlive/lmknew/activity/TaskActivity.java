/*
 * Shows the signed-in user's daily task screen: profile fields come from shared preferences, then
 * a GET request's JSON reply fills the challenge counts, an optional ad image and either a task
 * list or a "no task" tip. onCreate builds the views before getData, because the response handler
 * writes straight into them. Tapping a row opens one of three screens chosen by the row's
 * task_status string. Returning from any screen started for a result clears the list and reloads
 * it. Two broadcast receivers close the screen and are unregistered in onDestroy.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.Task_Adapter;
import ssyx.longlive.course.models.TaskUser_Modle;
import ssyx.longlive.course.models.Task_Modle;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.NoScorllListView;
import ssyx.longlive.course.views.RoundImageView;

/**
 * 我的每日任务
 */

public class TaskActivity extends Activity implements
		OnClickListener {
	private TextView tv_Title, tv_Title_Normal, tv_Nickname, tv_NO,
			tv_Challenge_Times, tv_Complete_Times, tv_Task_Time,tv_Task_None;
	private RelativeLayout rl_Title_Back;
	private ImageView  img_Production;
	private RoundImageView img_Task_Avatar;
	private ImageLoader mImageLoader;
	private SharePreferenceUtil spUtil;
	private CustomProgressDialog dialog_loading;
	private Gson gson = new Gson();
	/**
	 * Rows shown by the adapter; replaced by a new list on each successful parse and cleared in
	 * onActivityResult before a reload.
	 */
	private List<Task_Modle> cachelist = new ArrayList<Task_Modle>();
	private Task_Adapter task_Adapter;
	/**
	 * Date string from the last response whose is_task was 1; prefixed to the time passed to the
	 * introduction screen.
	 */
	private String  task_Date;
	private	NoScorllListView lv_Task;
	private ProgressDialog pd;
	/**
	 * Read from every status-200 response's task object and forwarded to each detail screen opened
	 * from a row.
	 */
	private String module_id;
	private PopupWindow pop_Shade;
	private View sortPopView;
	private ImageView img_Shade_Tip;
	private BroadcastReceiver mReceiver_Buy, mReceiver_Quit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task);
		spUtil = new SharePreferenceUtil(this,
				"user_info");
		mImageLoader = PublicFinals.initImageLoader(this, mImageLoader, "task_avatar");

		initView();
		getData();
		
		// Both receivers are registered on every onCreate and unregistered in onDestroy, so a
		// recreated activity replaces its pair of receivers.
		acceptQuitBroadcast();
		acceptBuyBroadcast();	
		
		 double i=0;
		 Utils.Log_i(PublicFinals.LOG, "输出精度", "+++"+i);
		 
	}	
	
	/**
	 * Runs on every focus gain; initPopShade stores "1" under the same key, so later focus changes
	 * skip the popup once that value is read back.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		//  判断第一次进入提示用户
		if(StringUtils.isEmpty(spUtil.getData("user_token"+"tip_task"))){
			initPopShade();
			
		}
		
	}
	/**
	 * 首次进入时显示提示遮罩
	 */
	private void initPopShade(){
		// Inflated with no parent, so the popup's size comes only from the WRAP_CONTENT values
		// below.
		sortPopView = getLayoutInflater().inflate(
				R.layout.pop_shade_tip, null);
		
		img_Shade_Tip = (ImageView) sortPopView
				.findViewById(R.id.img_pop_shade_tip);
		img_Shade_Tip.setBackgroundResource(R.drawable.tip_mytask);
		
		pop_Shade = new PopupWindow(sortPopView,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		
		pop_Shade.setFocusable(true);
		// A background drawable is what lets a PopupWindow close on outside touch or back press on
		// older Android releases; setOutsideTouchable alone does not.
		pop_Shade.setBackgroundDrawable(new BitmapDrawable());
		pop_Shade.showAsDropDown(findViewById(R.id.title_normal_right));
		pop_Shade.setOutsideTouchable(true);
		// Applies the outside-touch flag, which was set after the popup was already shown.
		pop_Shade.update();
		// Marks the tip as seen as soon as it is shown, so it stays hidden even if dismissed at
		// once.
		spUtil.addStringData("user_token"+"tip_task", "1");
		
	}
	// 接收buy命令，关闭该界面
		private void acceptBuyBroadcast() {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("buy_task");
	
			// When a "buy_task" broadcast arrives, this screen closes. The receiver is
			// unregistered in onDestroy.
			mReceiver_Buy = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					System.out.println("OK");
					Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaaa抢题榜", "执行了吗");
					Runnable nextPage = new Runnable() {				
						@Override
						public void run() {
							finish();
						}
					};
					nextPage.run();
				}
			};
			registerReceiver(mReceiver_Buy, intentFilter);
		}
		
	//  接收关闭界面广播
	private void acceptQuitBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("finish_main_activity");

		mReceiver_Quit = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaaa抢题榜", "执行了吗");
				Runnable nextPage = new Runnable() {				
					@Override
					public void run() {
						finish();
					}
				};
				nextPage.run();
			}
		};
		registerReceiver(mReceiver_Quit, intentFilter);
	}

	/**
	 * Must run before getData; it binds every view that operationTask writes to. Nickname, uid and
	 * avatar come from preferences and are not refreshed on reload.
	 */
	private void initView() {
		
		tv_Title = (TextView) findViewById(R.id.title_normal);
		tv_Title.setText("我的每日任务");
		
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TaskActivity.this.finish();
			}
		});
		
		tv_Title_Normal = (TextView) findViewById(R.id.title_normal_right);
		tv_Title_Normal.setVisibility(View.VISIBLE);
		// The activity's own onClick handles this button and opens the subscription screen.
		tv_Title_Normal.setOnClickListener(this);
		tv_Title_Normal.setText("订阅");
		
		//  头像等信息
		img_Task_Avatar = (RoundImageView) findViewById(R.id.img_task_avatar);
		mImageLoader.displayImage(
				spUtil.getData("user_avatar"),
				img_Task_Avatar);

		tv_Nickname = (TextView) findViewById(R.id.tv_task_nickname);
		tv_Nickname.setText("昵称："
				+ spUtil.getData("user_nickname"));

		tv_NO = (TextView) findViewById(R.id.tv_task_NO);
		tv_NO.setText("学号："
				+ spUtil.getData("user_uid"));

		tv_Challenge_Times = (TextView) findViewById(R.id.tv_task_challenge_times);
		tv_Complete_Times = (TextView) findViewById(R.id.tv_task_compolete_times);
		tv_Task_Time = (TextView) findViewById(R.id.tv_task_time);
		
		img_Production = (ImageView) findViewById(R.id.img_task_production);

		tv_Task_None = (TextView) findViewById(R.id.tv_task_none);
		
		
		lv_Task = (NoScorllListView) findViewById(R.id.lv_task);
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		
		// A new dialog is created on every call, including reloads from onActivityResult; both
		// callbacks hide it first.
		dialog_loading = new CustomProgressDialog(TaskActivity.this,
				"正在加载中", R.drawable.loading);
		PublicMethod.showProgress(dialog_loading);
		
		// Produces WEB_IP +
		// "task/getMyTaskList?token=…&cat_id=…&cat_id_2=…&device=2&ver=…&release=1", with each
		// value read from stored preferences.
		StringBuffer url = new StringBuffer();
		
		url.append(PublicFinals.WEB_IP + "task/getMyTaskList");

		url.append("?token=" + spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&device=" + "2");
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release="+"1");

		// 日志中不输出token
		Utils.Log("会员中心的url", PublicFinals.WEB_IP + "task/getMyTaskList" + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result_task = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "huiyuanzhongxin", "+++"
								+ result_task);
						PublicMethod.hideProgress(dialog_loading);// 隐藏对话框
						// The dialog is hidden before parsing, so a parse failure leaves no
						// spinner on screen.
						operationTask(result_task);
					}
					

					@Override
					public void onFailure(HttpException error, String msg) {
						PublicMethod.hideProgress(dialog_loading);// 隐藏对话框
						// On failure only a toast appears; views keep whatever they showed before.
						Toast.makeText(TaskActivity.this,
								"网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * 解析任务数据
	 */
	private void operationTask(String result) {
		Utils.Log_i(PublicFinals.LOG, "任务数据", "+++" + result);

		JSONObject jobg;
		Gson gson = new Gson();
		try {
			jobg = new JSONObject(result);
			// A missing status throws JSONException, and the catch only prints it. 8918 shows the
			// offline dialog, 500 is ignored, and only 200 updates the screen; any other status
			// does nothing.
			if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(TaskActivity.this);
			} else if (jobg.getInt("status") == 500) {
				// 服务器错误
			} else if (jobg.getInt("status") == 200) {
				JSONObject data = jobg.getJSONObject("data");
				// A missing "user" or "task" key throws here and skips all view updates below.
				TaskUser_Modle user = gson.fromJson(data.getString("user"),
						TaskUser_Modle.class);
				JSONObject task = data.getJSONObject("task");
				if (user != null) {
					tv_Challenge_Times.setText(user.getTask_count() + "次");
					tv_Complete_Times
							.setText(user.getTask_finish_count() + "次");

					if (StringUtils.isNotEmpty(user.getAdImg())) {
						img_Production.setVisibility(View.VISIBLE);
						mImageLoader
								.displayImage(user.getAdImg(), img_Production);
					} else {
						img_Production.setVisibility(View.GONE);
					}
				}
				
				if(task != null){

					// Set before is_task is checked, so it is stored even when there is no task.
					module_id =  task.getString("module_id");
					
					// 0 hides the list and date and shows the server's tip; 1 shows the list; any
					// other value changes no view.
					if(task.getInt("is_task") == 0){  //  没有任务
						lv_Task.setVisibility(View.GONE);
						tv_Task_Time.setVisibility(View.GONE);
						tv_Task_None.setVisibility(View.VISIBLE);
						tv_Task_None.setText(task.getString("tip"));
						
						
					}else if(task.getInt("is_task") == 1){ //  有任务
						lv_Task.setVisibility(View.VISIBLE);
						tv_Task_Time.setVisibility(View.VISIBLE);
						task_Date = task.getString("date");
						tv_Task_Time.setText(task.getString("date"));
						tv_Task_None.setVisibility(View.GONE);
						
	
						// Assigns a new list object rather than filling the old one, which is why
						// setAdapter builds a new adapter each time.
						cachelist = gson.fromJson(task.getString("list"),
								new TypeToken<List<Task_Modle>>() {
								}.getType());
						
						setAdapter();
						
					}
					
				}
				
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}

	// set adapter
	private void setAdapter() {
		// Binds a fresh adapter to the newly parsed list. setListener replaces any earlier item
		// listener, so repeated reloads keep exactly one.
		task_Adapter = new Task_Adapter(this, cachelist);
		task_Adapter.notifyDataSetChanged();
		lv_Task.setAdapter(task_Adapter);
		setListener();
		
	}
	
	
	private void setListener() {
		lv_Task.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				
				Intent intent = new Intent();	
				String time = "";
				
				// Each row must carry a non-null task_status. "0" opens the introduction, "1" the
				// in-progress task, and "2" the report; other values do nothing.
				if(cachelist.get(position).getTask_status().equals("0")) {   // 做任务 
					
					 if(StringUtils.isNotEmpty(cachelist.get(position).getAddtime())){
						 //  时间显示
						 SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");  						  
						 // Addtime is taken as Unix seconds and multiplied by 1000 to get
						 // milliseconds. For example, "3600" becomes 3600000 ms and shows as
						 // 01:00:00 on a device set to UTC. A non-numeric value throws
						 // NumberFormatException.
						 time = sdf.format(Long.parseLong(cachelist.get(position).getAddtime()) * 1000L);

					 }
					 
					 intent.setClass(TaskActivity.this, TaskIntroduction_Activity.class);
					 
					 Bundle bundle = new Bundle();
					 bundle.putString("title", "任务简介");
					 bundle.putString("juan_id",cachelist.get(position).getJuan_id());
	  				 bundle.putString("task_id",cachelist.get(position).getTask_id());
	  				 // Sends the task date, two spaces, then the time; when addtime is empty, time
	  				 // stays "" and only the trailing spaces follow the date.
	  				 bundle.putString("time",task_Date+"  "+time);
	  				 bundle.putString("button0",cachelist.get(position).getButton0());
	  				 bundle.putString("button1",cachelist.get(position).getButton1());
	  				 bundle.putString("task_name",cachelist.get(position).getTask_name());
	  				 bundle.putString("task_tip",cachelist.get(position).getTask_tip());
	  				 bundle.putString("intro",cachelist.get(position).getIntro());
	  				 bundle.putString("module_id",module_id);
	  				 bundle.putSerializable("task_share", cachelist.get(position).getShare());
	  				 
	  				 intent.putExtra("bundle", bundle);
	  				 // Request codes 30 and 20 are never checked; onActivityResult reloads for any
	  				 // request code or result.
	  				 startActivityForResult(intent, 30);
	  				 
				}else if(cachelist.get(position).getTask_status().equals("1")){
	  				 intent.setClass(TaskActivity.this,ZuoTask_Activity.class);
	  				 intent.putExtra("title", "任务简介");
					 intent.putExtra("time", "2016-06-16 00:00:00");					 
					 intent.putExtra("juan_id", cachelist.get(position).getJuan_id());
					 intent.putExtra("task_id", cachelist.get(position).getTask_id());
					 intent.putExtra("task_name", cachelist.get(position).getTask_name());
					 intent.putExtra("task_status", cachelist.get(position).getTask_status());
					 intent.putExtra("time_do_continue", cachelist.get(position).getDo_time());
					 intent.putExtra("module_id", module_id);					
	  				 startActivityForResult(intent,20);
	  				 
	  				 
				}else if(cachelist.get(position).getTask_status().equals("2")){
					
	  				intent.setClass(TaskActivity.this,TaskReport_Activity.class);
					intent.putExtra("title", "任务报告");
					intent.putExtra("juan_id", cachelist.get(position).getJuan_id());
					intent.putExtra("task_id", cachelist.get(position).getTask_id());
					intent.putExtra("do_time", cachelist.get(position).getDo_time());
					intent.putExtra("task_name", cachelist.get(position).getTask_name());
					intent.putExtra("task_status", cachelist.get(position).getTask_status());
					intent.putExtra("module_id", module_id);
					intent.putExtra("report", true);
					// Started without a result, so coming back from the report does not reload the
					// list.
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_normal_right:
			Intent intent = new Intent();			
			intent.setClass(TaskActivity.this, TaskSubscribeActivity.class);
			// Returning from the subscription screen also goes through onActivityResult and
			// reloads the tasks.
			startActivityForResult(intent,20);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(cachelist != null){
			// The current adapter still holds this now-empty list until a successful reload binds
			// a new one.
			cachelist.clear();
		}
		getData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each receiver is unregistered once; the null checks cover a destroy that happens before
		// registration.
		if (mReceiver_Buy != null) {
			unregisterReceiver(mReceiver_Buy);
		}
		if (mReceiver_Quit != null) {
			unregisterReceiver(mReceiver_Quit);
		}
	}
	
}
