/*
 * Shows a swipeable guide whose pages come from a questionnaire list fetched from the server. When
 * a network connection exists, onCreate records the "study_plan" flag, sets the layout, wires the
 * skip button and the ViewPager, starts the request and registers a receiver for "guide_next". A
 * status-200 response replaces the static list_Parent and attaches a FragmentPagerAdapter. Each
 * fragment receives the whole raw response plus its own position and type flag. The static
 * state_Position is written both by page selection and by the broadcast, so "guide_next" advances
 * from the page actually shown, or leaves the guide for MainActivity or LoginActivity when already
 * on the last page.
 */
package ssyx.longlive.lmknew.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.models.GuideSurface_List_Modle;
import ssyx.longlive.course.models.GuideSurface_Parent_Modle;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.lmk.fragment.GuideSurface_Fragment;
import ssyx.longlive.lmkmain.fragment.MainActivity;

public class GuideSurfaceActivity extends FragmentActivity implements View.OnTouchListener{
	
	private ViewPager viewPager;
	private List<View> listView; 
	private List<View> listDots;
	private int oldPosition;
	/**
	 * Static, so it is shared by every instance and outlives the activity; onCreate resets it to 0
	 * so a new guide always starts counting from the first page.
	 */
	public static int state_Position=0;
	private TextView tv_Jump;
	private ImageView img_Bg;
	private MyPagerAdapter pager_Adapter;
	private ImageLoader mImageLoader;
	private String return_data;
	
	private ArrayList<GuideSurface_List_Modle> list_Item=new ArrayList<GuideSurface_List_Modle>();
	private ArrayList<ArrayList<GuideSurface_List_Modle>> list_Child=new ArrayList<ArrayList<GuideSurface_List_Modle>>();
	/**
	 * Starts as the empty list created in onCreate and is replaced wholesale by the Gson result,
	 * so until a status-200 response arrives it holds no pages.
	 */
	public static ArrayList<GuideSurface_Parent_Modle> list_Parent;
	
	private SharePreferenceUtil spUtil;
	private int thePos = 0;
	private String type_flag;
	
	private String is_bind,thirdid;
	/**
	 * Read with default -1 when the extra is absent; only the value 1 leads to MainActivity, any
	 * other value goes to LoginActivity.
	 */
	private int is_login;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			Intent intent = getIntent();
			is_bind = intent.getStringExtra("is_bind");
			thirdid = intent.getStringExtra("thirdid");
			is_login = intent.getIntExtra("is_login", -1);
			spUtil = new SharePreferenceUtil(this, "user_info");
			mImageLoader = PublicFinals.initImageLoader(this, mImageLoader, "guide_surface");
			list_Parent = new ArrayList<GuideSurface_Parent_Modle>();
			state_Position = 0;
			// Without a connection nothing below runs: no layout is set, no request is sent and no
			// receiver is registered.
			if (NetworkState.isNetworkConnected(GuideSurfaceActivity.this)) {
					Utils.Log_i(PublicFinals.LOG, "初始化位置", "执行了吗"+state_Position);
					setTarget();
					setContentView(R.layout.guidesurface);
					// Must follow setContentView because it looks up views by id; the receiver is
					// registered after it so viewPager is already assigned when a broadcast
					// arrives.
					initViewPager();
					acceptNextPage();
			}
	}
	
	private void acceptNextPage() {
		IntentFilter mIntentFilter_ChangeCategory;
		mIntentFilter_ChangeCategory = new IntentFilter();
		mIntentFilter_ChangeCategory.addAction("guide_next");
		// Stored in a field before registration so onDestroy can unregister the same instance.
		mReceiver_ChangeCategory = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Runnable r = new Runnable(){

					@Override
					public void run() {
						// Example: with 3 pages the last index is 2, so a broadcast at position 2
						// leaves the guide. With an empty list, size()-1 is -1, so this never
						// matches and the else branch calls setCurrentItem(0).
						if(state_Position == list_Parent.size()-1){
							if(is_login==1){
								Intent intent = new Intent(GuideSurfaceActivity.this,MainActivity.class);
								intent.putExtra("is_bind", is_bind);
								intent.putExtra("thirdid", thirdid);
								startActivity(intent);
								finish();
							}else{
								Intent mIntent = new Intent();
								mIntent.setClass(GuideSurfaceActivity.this, LoginActivity.class);
								startActivity(mIntent);
								finish();
							}
						}else{
							// Guards the increment so the index never passes the last page.
							if (state_Position < list_Parent.size()-1) {
								state_Position = state_Position + 1;
							}
							viewPager.setCurrentItem(state_Position);
						}
						
					}
					
				};
				// Runs synchronously on the thread that delivered the broadcast; no new thread is
				// started.
				r.run();
			}
		};
		registerReceiver(mReceiver_ChangeCategory, mIntentFilter_ChangeCategory);
	}
	 
	private BroadcastReceiver mReceiver_ChangeCategory;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when the no-network path skipped acceptNextPage, in which case there is nothing to
		// unregister.
		if (mReceiver_ChangeCategory != null) {
			unregisterReceiver(mReceiver_ChangeCategory);
		}
	}

	//初始化first
		Integer first = 2;
	/**
	 * A missing "study_plan" key reads as "0" and counts as a first start; after setTarget it
	 * reads "no".
	 */
	private boolean isFirstStart() { 
		SharedPreferences share = getSharedPreferences("fs", MODE_PRIVATE); //私有数据 
		String isfirst = share.getString("study_plan", "0");////0表示第一次进入 no非第一次进入或者第二次进入
		if (isfirst.equals("0")) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Marks the guide as seen before any page is shown; commit writes synchronously.
	 */
	private void setTarget() {
		SharedPreferences share = getSharedPreferences("fs", MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString("study_plan", "no");
		editor.commit();//立即生效
	}

	private void initViewPager() {
		tv_Jump = (TextView)findViewById(R.id.tv_guidesurface_jump);
		img_Bg = (ImageView)findViewById(R.id.img_guidesurface);
		// The skip button picks the same destination as the broadcast on the last page, so both
		// exits carry is_bind and thirdid only toward MainActivity.
		tv_Jump.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(is_login==1){
					Intent intent = new Intent(GuideSurfaceActivity.this,MainActivity.class);
					intent.putExtra("is_bind", is_bind);
					intent.putExtra("thirdid", thirdid);
					startActivity(intent);
					finish();
				}else{
					Intent mIntent = new Intent();
					mIntent.setClass(GuideSurfaceActivity.this, LoginActivity.class);
					startActivity(mIntent);
					finish();
				}
			}
		});
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		initData() ;
		
	}
	private void initData() {
		HttpUtils http = new HttpUtils();
		StringBuffer url = new StringBuffer();
		// Builds a GET URL such as WEB_IP + "inquire/getInquire?device=…&ver=…&release=…", with
		// ver read from the "user_info" preferences.
		url.append(PublicFinals.WEB_IP + "inquire/getInquire");
		url.append("?device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		Utils.Log("获取调查问卷url", url.toString() + "_", PublicFinals.LOG);
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						Utils.Log("", responseInfo.result + "_", PublicFinals.LOG);
						String result = responseInfo.result;
						// Keeps the full raw response because each fragment is given the whole
						// string and selects its own part by position.
						return_data = result;
						operateInquireJson(result);

					}

					// A failed request does nothing, so the pager stays without an adapter and
					// shows no pages.
					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}
	

	private void operateInquireJson(String result) {
		Utils.Log("引导页数据", "+++" + result, PublicFinals.LOG);
		Gson gson = new Gson();
		try {
			JSONObject jobg = new JSONObject(result);
			// Only status 200 builds pages; status 500, any other status, or a JSONException
			// leaves the pager without an adapter.
			if (jobg.getInt("status") == 200) {
				JSONObject data = jobg.getJSONObject("data");
				// bg_url must be assigned before setAdapter, which loads it into img_Bg.
				bg_url = data.getString("bg_url");
				list_Parent = gson.fromJson(data.getString("list"),
						new TypeToken<List<GuideSurface_Parent_Modle>>() {
						}.getType());

				for (int i = 0; i < list_Parent.size(); i++) {
					list_Item = gson.fromJson(data.getJSONArray("list")
							.getJSONObject(0).getString("list"),
							new TypeToken<List<GuideSurface_List_Modle>>() {
							}.getType());
					list_Child.add(list_Item);
				}
				setAdapter();

			} else if (jobg.getInt("status") == 500) {

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private String bg_url;
	/**
	 * Called only from the parse path, after list_Parent is filled, so the adapter counts the
	 * parsed pages.
	 */
	private void setAdapter(){
		mImageLoader.displayImage(bg_url, img_Bg);
		pager_Adapter=new MyPagerAdapter(getSupportFragmentManager(),list_Parent,return_data);
		
		viewPager.setAdapter(pager_Adapter);
		// The listener keeps state_Position equal to the page the user swiped to.
		viewPager.addOnPageChangeListener(new MyPagerChangeListener());
		
	}
	
	/**
	 * The adapter holds its own reference to the list passed in, while data is the raw response
	 * given to every page.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter{
		private ArrayList<GuideSurface_Parent_Modle> list_Parent;
		private String data;
		public MyPagerAdapter(FragmentManager fm,ArrayList<GuideSurface_Parent_Modle> list_Parent,String data_string) {
			super(fm);
			this.list_Parent=list_Parent;
			this.data=data_string;
		}

		@Override
		public int getCount() {
			return list_Parent.size();
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Log.i("何时调用","+++"+position);
			return super.instantiateItem(container, position);
		}
		
		@Override
		public Fragment getItem(int position) {
				Bundle b = new Bundle();
				b.putString("data_result", data);
				b.putInt("position", position);
				b.putString("type_flag", list_Parent.get(position).getType_flag());
				return  GuideSurface_Fragment.getInstance(b);
		}
	}

	public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Without this update, a "guide_next" broadcast after a manual swipe would advance
			// from a stale page.
			state_Position=position;
			oldPosition = position;
			thePos = position;
			System.out.println(thePos);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}


	/**
	 * Returning false leaves touch events unconsumed, so the touched views still handle them.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
