/*
 * Shows the secret-volume screen for one module. onCreate reads module_id and title_name from the
 * intent, binds the views, sizes the tab indicator and, when a network is present, requests the
 * volume status. oprate parses the response into list_Secret, and initViewData chooses a layout
 * from its size: one entry shows a tip panel filled by notPurchase, and two entries show a
 * two-page ViewPager with a sliding green indicator. These steps pass state through shared fields,
 * so initView must run before any other method touches a view, and tip_c and new_display must be
 * set before notPurchase runs.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.Fragment_SecretAdapter;
import ssyx.longlive.course.fragment.Fragment_Exam;
import ssyx.longlive.course.fragment.Fragment_SecretJuan;
import ssyx.longlive.course.models.Secret_Exam_List;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.Dialog_Buy_Active;

public class Secret_ModifyActivity extends FragmentActivity implements View.OnClickListener{
	private TextView tv_Title,tv_Top_First,tv_Top_Second,tv_Top,tv_Second,tv_Bottom;
	private RelativeLayout rl_Title_Back;
	private LinearLayout ll_Top_First,ll_Top_Second;
	private ViewPager vp_Secret_Modify;
	private ImageView img_Top_Green,img_SecretImage;
	private ProgressDialog pd_Pay;
	private ScrollView sv_Tip ;
	private WindowManager windowsManager;
	/**
	 * currentIndex is the last page reported by onPageSelected, and screenWidth is the display
	 * width in pixels set in initTabLineWidth; onPageScrolled uses both to place the indicator.
	 */
	private int currentIndex, screenWidth;
	/**
	 * Copied from a single-entry response in initViewData; notPurchase shows tip_d, tip_b and
	 * tip_c as the three text lines and loads tip_e as the image address.
	 */
	private String tip_b,tip_c,tip_d,tip_e;
	/**
	 * new_display chooses the button background and behaviour in notPurchase; title_name comes
	 * from the intent and is passed on to the purchase dialog.
	 */
	private String new_display,title_name;
	private List<Secret_Exam_List> list_Secret = new ArrayList<Secret_Exam_List>();
	private SharePreferenceUtil spUtil;
	private String module_id;
	private Fragment_Exam fragment_Exam;
	private Fragment_SecretJuan fragment_Secret;
	private Fragment_SecretAdapter mFragmentAdapter;
	/**
	 * Filled only in the two-entry branch of initViewData; the order in which fragments are
	 * appended decides which one is page 0.
	 */
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();
	private Button btn_Secret;
	/**
	 * Text between the first '<' and the first '>' of tip_c, copied to the clipboard on a long
	 * press.
	 */
	private String weixin_code;
	private SpannableString spn=null;
	private ImageLoader mImageLoader ;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secret_modify);
		spUtil = new SharePreferenceUtil(this, "user_info");//配置文件设置为全局变量
		//框架初始化
		mImageLoader = PublicFinals.initImageLoader(this,mImageLoader,"secret_modify");
		Intent intent = getIntent();
		module_id = intent.getStringExtra("module_id");
		title_name = intent.getStringExtra("title_name");

		// initView must come first because initTabLineWidth reads img_Top_Green's layout params.
		initView();
		initTabLineWidth();
		// Without a network no request is made, so the views keep their layout defaults.
		if(NetworkState.isNetworkConnected(Secret_ModifyActivity.this)){
			getPayStatus();
		}else{
			Toast.makeText(Secret_ModifyActivity.this, "无网络,请检查网络设置", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 设置滚动条的宽度为屏幕的1/2(根据Tab的个数而定)
	 */
	private void initTabLineWidth() {
		DisplayMetrics dpMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
		screenWidth = dpMetrics.widthPixels;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) img_Top_Green.getLayoutParams();
		// Two tabs, so the indicator is half the screen wide; on a 1080-pixel screen it is 540
		// pixels.
		lp.width = screenWidth / 2;
		img_Top_Green.setLayoutParams(lp);

	}
	
	private void initView() {
		tv_Title = (TextView) findViewById(R.id.title_normal);
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		vp_Secret_Modify=(ViewPager) findViewById(R.id.viewpager_secret_modify);
		ll_Top_First=(LinearLayout) findViewById(R.id.ll_secret_top_first);
		ll_Top_Second=(LinearLayout) findViewById(R.id.ll_secret_top_second);
		tv_Top_First=(TextView) findViewById(R.id.tv_secret_first_name);
		tv_Top_Second=(TextView) findViewById(R.id.tv_secret_second_name);
		img_Top_Green=(ImageView) findViewById(R.id.img_secret_top_tab);
		sv_Tip=(ScrollView) findViewById(R.id.sv_secret_tip);
		tv_Top=(TextView) findViewById(R.id.tv_secretimage_top);
		tv_Second=(TextView) findViewById(R.id.tv_secretimage_second);
		tv_Bottom=(TextView) findViewById(R.id.tv_secretimage_bottom);
		btn_Secret=(Button) findViewById(R.id.btn_buy_secret);
		img_SecretImage=(ImageView) findViewById(R.id.img_secretimage);
		
	}
	private void getPayStatus(){
		// The dialog is dismissed in both onSuccess and onFailure, so it stays up for the whole
		// request.
		pd_Pay = ProgressDialog.show(this,null,"",true,true);
		pd_Pay.setCanceledOnTouchOutside(false);
		pd_Pay.setContentView(R.layout.pb_dialog);
		pd_Pay.show();
		// The query carries the user token, both category ids from preferences, the module id, the
		// device, the app version and the release.
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "tip/getSecretVolumeStatus");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id="+spUtil.getData("cat_id"));
		url.append("&cat_id_2="+spUtil.getData("cat_id2"));
		url.append("&module_id="+module_id);
		url.append("&device="+PublicFinals.device);
		url.append("&ver="+spUtil.getData("version"));
		url.append("&release="+PublicFinals.release);
		
		// 日志中隐藏token
		Utils.Log("购买状态", url.toString().replaceFirst("token=[^&]*", "token=***") + "__",PublicFinals.LOG);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
			@Override
			public void onLoading(long total, long current,boolean isUploading) {	
				Utils.Log("onLoading", total + "_", PublicFinals.LOG);
			}
			@Override
			public void onStart() {
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				pd_Pay.dismiss();
				String str = responseInfo.result;
				// The raw body goes through PublicMethod.transformation before it is parsed.
				str=PublicMethod.transformation(str); 
				oprate(str);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				pd_Pay.dismiss();
				Toast.makeText(Secret_ModifyActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
			}
		});

	}
	/**
	 * Dispatches on the "status" field: 200 parses data.list into list_Secret and builds the
	 * views, 500 shows the server message, and 8918 shows the offline dialog. Any other status
	 * does nothing, and malformed JSON is only printed.
	 */
	private void oprate(String result){
		Utils.Log_i(PublicFinals.LOG, "鸭题密卷数据打印", "+++"+result);
		Gson gson=new Gson();  
        List<Secret_Exam_List> list; 
		org.json.JSONObject jobg;
		try {
			jobg = new org.json.JSONObject(result);
			if(jobg.getInt("status")==200){
				// The TypeToken keeps the generic element type, so Gson builds Secret_Exam_List
				// objects instead of maps.
				list=gson.fromJson(jobg.getJSONObject("data").getString("list"), new TypeToken<List<Secret_Exam_List>>(){}.getType());
				list_Secret = list;
				initViewData();
				Utils.Log_i(PublicFinals.LOG, "密卷新接口数据解析", "+++"+list_Secret);
			}
			else if(jobg.getInt("status")==500){
				Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
			}else if(jobg.getInt("status")==8918){
				PublicMethod.showOffLineDialog(this);
			}
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Chooses the layout by entry count; a list with zero entries or more than two changes no
	 * view.
	 */
	private void initViewData() {
		
		if(list_Secret.size()==1){
			vp_Secret_Modify.setVisibility(ViewPager.GONE);
			sv_Tip.setVisibility(View.VISIBLE);
			// An entry whose new_display is "3" goes to getJuanList with its module id, its title
			// and page 1, instead of filling the tip panel.
			if(list_Secret.get(0).getNew_display().equals("3")){
				getJuanList(list_Secret.get(0).getModule_id(),list_Secret.get(0).getTitle(),1);
			}else{
				tip_b=list_Secret.get(0).getTip_b();
				tip_c=list_Secret.get(0).getTip_c();
				tip_d=list_Secret.get(0).getTip_d();
				tip_e=list_Secret.get(0).getTip_e();
				new_display=list_Secret.get(0).getNew_display();
				notPurchase();
			}
		}else if(list_Secret.size() == 2){

			vp_Secret_Modify.setVisibility(ViewPager.VISIBLE);
			sv_Tip.setVisibility(View.GONE);
			tv_Top_First.setText(list_Secret.get(0).getTitle());
			tv_Top_Second.setText(list_Secret.get(1).getTitle());
			fragment_Secret = new Fragment_SecretJuan();
			fragment_Exam = new Fragment_Exam();
			// Page order depends on the first entry's module id: "3" or "13" puts the
			// secret-volume fragment first, and any other id puts the exam fragment first. Tab
			// titles always follow list order.
			if("3".equals(list_Secret.get(0).getModule_id()) || "13".equals(list_Secret.get(0).getModule_id())){
				mFragmentList.add(fragment_Secret);
				mFragmentList.add(fragment_Exam);
			}else{
				mFragmentList.add(fragment_Exam);
				mFragmentList.add(fragment_Secret);
			}
			mFragmentAdapter = new Fragment_SecretAdapter(getSupportFragmentManager(), mFragmentList);
			vp_Secret_Modify.setAdapter(mFragmentAdapter);
			vp_Secret_Modify.setCurrentItem(0);
			vp_Secret_Modify.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					// Both titles are set back to black before the selected one turns green.
					resetTextView();
					switch (position) {
					case 0:
						tv_Top_First.setTextColor(ContextCompat.getColor(Secret_ModifyActivity.this,R.color.secret_green));
						break;
					case 1:
						tv_Top_Second.setTextColor(ContextCompat.getColor(Secret_ModifyActivity.this,R.color.secret_green));
						break;

					}
					// Stored after the colour change; onPageScrolled reads it to know which page
					// the swipe started from.
					currentIndex = position;
				}
				
				@Override
				public void onPageScrolled(int position, float offset, int positionOffsetPixels) {
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) img_Top_Green.getLayoutParams();
					Log.e("offset:", offset + "");
					/**
					 * 利用currentIndex(当前所在页面)和position以及offset来设置img_Top_Green的左边距
					 */
					if (currentIndex == 0 && position == 0)// 0->1
					{
						// Swiping away from page 0 moves the indicator right by offset times half
						// the width; with screenWidth 1080 and offset 0.5, the margin is 270.
						lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2));

					} else if (currentIndex == 1 && position == 0) // 1->0
					{
						// When returning from page 1, position is 0 and offset falls from 1 toward
						// 0; with offset 0.25 the margin is -0.75*540 + 540 = 135.
						lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / 2) + currentIndex	* (screenWidth / 2));

					}
					else if (currentIndex == 1 && position == 1)
					{

						// Starts from 540 and adds offset*540. Any combination of currentIndex and
						// position not matched above leaves leftMargin as it was.
						lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 2) + currentIndex	* (screenWidth / 2));

					} 
					// The changed params are set back on the view so the new margin is applied.
					img_Top_Green.setLayoutParams(lp);
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
					
				}
			});

		}
	}
	private void resetTextView() {
		tv_Top_First.setTextColor(ContextCompat.getColor(Secret_ModifyActivity.this,R.color.textblack));
		tv_Top_Second.setTextColor(ContextCompat.getColor(Secret_ModifyActivity.this,R.color.textblack));
		
	}
	/**
	 * Fills the single-entry tip panel and wires the button according to new_display; tip_c and
	 * new_display must be non-null when it is called.
	 */
	private void notPurchase(){
		//从tip_c中取出<>内的微信号
		if(tip_c.contains("<") && tip_c.contains(">")){
			// For example, "Add <abc> now" yields "abc".
			weixin_code=tip_c.substring(tip_c.indexOf("<")+1, tip_c.indexOf(">"));
		}
		mImageLoader.displayImage(tip_e, img_SecretImage);
		Utils.Log_i(PublicFinals.LOG, "图片显示完", "+++++++");
		tv_Top.setText(tip_d);
		tv_Second.setText(tip_b);
		tv_Bottom.setText(tip_c);
		if(tip_c.contains("<") && tip_c.contains(">")){
			int start=tip_c.indexOf("<");
			int end=tip_c.indexOf(">");
			// Removing the brackets shifts the enclosed text one place left, so the span runs from
			// start to end-1. For "Add <abc> now", '<' is at 4 and '>' at 8; after removal "abc"
			// sits at indices 4 to 6, so the span is [4, 7).
			tip_c=tip_c.replace("<", "");
			tip_c=tip_c.replace(">", "");
			spn=new SpannableString(tip_c);
			spn.setSpan(new ForegroundColorSpan(Color.BLUE), start, end-1 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_Bottom.setText(spn);
			Utils.Log_i(PublicFinals.LOG, "密卷提示", "+++"+weixin_code+"--"+tip_c);
		}
		// "0" offers copying the code on long press, "1" opens the purchase dialog, and "2" only
		// sets the background; any other value leaves the button untouched.
		if(new_display.equals("0")){
			btn_Secret.setBackgroundDrawable(getResources().getDrawable(R.drawable.secret_display0));
			tv_Bottom.setOnLongClickListener(new View.OnLongClickListener() {@Override
				public boolean onLongClick(View v) {
					// Nothing is copied when tip_c held no bracketed code. Returning false leaves
					// the long press unconsumed.
					if(!StringUtils.isEmpty(weixin_code)){
						ClipboardManager cmb = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);  
						cmb.setText(weixin_code.trim());  
						cmb.getText();
						Toast.makeText(Secret_ModifyActivity.this, "号码已复制", Toast.LENGTH_SHORT).show();
					}
					return false;
				}
			});	
		}else if(new_display.equals("1")){
			
			btn_Secret.setBackgroundDrawable(getResources().getDrawable(R.drawable.secret_display1));
			btn_Secret.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String role=spUtil.getData("user_role");
					// Guest accounts (role compared ignoring case) get a prompt to log in with an
					// account instead of the purchase dialog.
					if("role_guest".equalsIgnoreCase(role)){
						Toast.makeText(Secret_ModifyActivity.this, "请切换到账号登录查看", Toast.LENGTH_SHORT).show();
					}else{
						// The dialog receives the title and module id taken from the intent, with
						// both numeric arguments set to 0.
						Dialog dialog = new Dialog_Buy_Active(Secret_ModifyActivity.this,title_name,module_id,0,0);
						dialog.show();
					}
				}
			});
			
		}else if(new_display.equals("2")){
			
			btn_Secret.setBackgroundDrawable(getResources().getDrawable(R.drawable.secret_display2));
			
		}
	}
	private void getJuanList(String module_id,String title,int page) {
		
	}

	
	/**
	 * Only the back area's id is handled; it closes the activity.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left_back://返回
			finish();
			break;
		}	
			
	}
}
