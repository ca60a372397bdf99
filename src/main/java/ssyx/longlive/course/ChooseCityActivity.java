/*
 * Lets the user pick a province and then a city from two server-filled lists, or have the server
 * name a city from the device's coordinates, and hands the choice back to the caller. Each request
 * runs on its own background thread, stores the raw reply in a field, and posts a message code to
 * the handler. The handler then hides the loading dialog and parses that field on the main thread.
 * Choices are written to the user_info preferences, and saveCat or toHome ends the screen with
 * result code 30 and a city extra. The position path first reads a last known fix into lat and
 * lng, then Load_myposition sends them.
 */
package ssyx.longlive.course;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.adapter.MenuTitle2_Adapter;
import ssyx.longlive.course.adapter.MenuTitleAdapter;
import ssyx.longlive.course.core.BaseActivity;
import ssyx.longlive.course.dao.Tab_app_category_dao;
import ssyx.longlive.course.util.Http;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 * 功能，地址选择
 */
public class ChooseCityActivity extends BaseActivity implements View.OnClickListener {
	private SharePreferenceUtil spUtil;
	private RelativeLayout rl_left_title;
	private TextView title_name_textview;
	private ListView listView1, listView2;
	private List<Map<String, Object>> list_pri, list_city;
	private MenuTitleAdapter mtitle;
	private TextView textView1,tv_myposition;
	/**
	 * Selection state shared by both click listeners, saveCat and toHome; while pid, cid or
	 * pri_name is empty, saveCat asks before leaving instead of saving.
	 */
	private String city_name = "", pri_name = "", cid = "", pid = "";
	/**
	 * Raw reply bodies written by the worker threads and read by the handler once the matching
	 * message arrives.
	 */
	private String returnStr,return_cityStr,return_mylocationStr;
	private String[] title = null;
	private String[] towMenu = null;
	private Dialog dialog;
	private MenuTitle2_Adapter mtitle2;
	private String contextService = Context.LOCATION_SERVICE;
	private LocationManager loctionManager;
	/**
	 * The same listener instance is registered for updates in sendposition and removed in
	 * onDestroy.
	 */
	private MyLocationListener locationListener = new MyLocationListener();
	/**
	 * Degrees as strings, set only by updateLocation from a non-null fix; lat stays null until a
	 * fix arrives.
	 */
	private String lat, lng;
	/**
	 * Read from the starting intent with 0 as default; the value 5 makes saveCat skip the server
	 * update.
	 */
	private int city=0;

	private Button btnTitleBack;

	@Override
	protected void onDestroy() {
		// The manager is only fetched once the position path runs, so it can still be null here.
		if (loctionManager != null) {
			loctionManager.removeUpdates(locationListener);
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_menu_list_view);
		spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");
		textView1 = (TextView) findViewById(R.id.textView1);
		city = getIntent().getIntExtra("city", 0);
		
		initView();
		NetworkState netState = new NetworkState();
		// Offline, both lists stay null and no request is made; the text view tells the user why.
		if (netState.isNetworkConnected(getApplicationContext())) {
			textView1.setVisibility(View.GONE);
			// Lists exist before the request so the reply parsers can append to them.
			list_pri = new ArrayList<Map<String, Object>>();
			list_city = new ArrayList<Map<String, Object>>();
			dialog.show();
			doPost_Category();
		} else {
			Utils.Toast("为保证城市数据准确，请连接互联网", ChooseCityActivity.this);
			textView1.setVisibility(View.VISIBLE);
			textView1.setText("脱机状态无法变更城市");
		}
	}

	private void initView() {
		title_name_textview = (TextView) findViewById(R.id.title_normal);
		title_name_textview.setText("选择报考地");
		rl_left_title = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_left_title.setOnClickListener(this);
		dialog = Utils.createLoadingDialog(this, "正在加载...");
		listView1 = (ListView) findViewById(R.id.listView1);
		listView2 = (ListView) findViewById(R.id.listView2);
		tv_myposition=(TextView)findViewById(R.id.tv_myposition);
		tv_myposition.setOnClickListener(this);
		
		listView1.setOnItemClickListener(new list1_onItemClick());
		listView2.setOnItemClickListener(new list2_onItemClick());

	}
	
	/**
	 * Opens the category table, deletes with an empty condition and releases it; any failure is
	 * only printed.
	 */
	private void clearDb() {
		try {
			Tab_app_category_dao catdb = new Tab_app_category_dao();
			catdb.openDefaultDatabase();
			catdb.delete("");
			catdb.Release();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private void openGPSSettings() {
		// With both GPS and network providers off only a toast is shown; otherwise a position is
		// read at once.
		loctionManager = (LocationManager) getSystemService(contextService);
		if (!loctionManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				&& !loctionManager
						.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			Toast.makeText(this, "获取位置失败，请开启位置服务后再试！",
					Toast.LENGTH_SHORT).show();
		} else {
			sendposition();
		}
	}
	
	 public void sendposition() {
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			criteria.setCostAllowed(true);
			criteria.setPowerRequirement(Criteria.POWER_HIGH);
			criteria.setSpeedRequired(true);
			criteria.setAltitudeRequired(true);
			Location location;
			// The network provider is preferred over GPS; its last known fix, if any, fills lat
			// and lng at once, and updates every 400 ms with no distance threshold keep them
			// current.
			if (loctionManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				location = loctionManager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				updateLocation(location);
				// 监听位置的改变，一旦位置改变了就告诉我。
				loctionManager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 400, 0,
						locationListener);
			}else if (loctionManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
				
				location = loctionManager
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				updateLocation(location);
				loctionManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, 400, 0,
						locationListener);
				
			}
		}
	 
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 retries the position read after the called screen returns OK.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 0:
				sendposition();
				break;

			default:
				break;
			}
		}
	}
	 
	/**
	 * Fetches the province list with the stored user token; success posts 200, and either
	 * exception posts 444 with its text.
	 */
	private void doPost_Category() {
		final Http http = new Http();
		new Thread(new Runnable() {
			public void run() {
				try {
					StringBuffer sb = new StringBuffer();
					sb.append(PublicFinals.URL_LoadProvince);
					sb.append("?token=" + spUtil.getData("user_token"));
					Utils.Log("myglog",
							"省份列表sb.toString()===========" + PublicFinals.URL_LoadProvince,PublicFinals.LOG);
					returnStr = http.doGet(sb.toString());
					sendMessage(200, "");
				} catch (ClientProtocolException e) {
					sendMessage(444, e.toString());
				} catch (IOException e) {
					sendMessage(444, e.toString());
				}
			}
		}).start();
	}
	//根据省id加载
	private void Load_city() {
		// Uses the pid set by the province click; success posts 20011, a failure posts 444.
		final Http http = new Http();
		new Thread(new Runnable() {
			public void run() {
				try {
					StringBuffer sb = new StringBuffer();
					sb.append(PublicFinals.URL_LoadCity);
					sb.append("?token=" + spUtil.getData("user_token"));
					sb.append("&id="+pid);
					Utils.Log_i(PublicFinals.LOG, "报考地接口", PublicFinals.URL_LoadCity + "&id=" + pid);
					return_cityStr=http.doGet(sb.toString());
					sendMessage(20011, "");
					
					} catch (ClientProtocolException e) {
					sendMessage(444, e.toString());
				} catch (IOException e) {
					sendMessage(444, e.toString());
				}
			}
		}).start();
	}
	
	/**
	 * Sends the current lat and lng with the token; success posts 20016 so the handler can store
	 * the named city.
	 */
	private void Load_myposition() {
		final Http http = new Http();
		new Thread(new Runnable() {
			public void run() {
				try {
					StringBuffer sb = new StringBuffer();
					sb.append(PublicFinals.URL_MyLocation);
					sb.append("?token=" + spUtil.getData("user_token"));
					sb.append("&lat="+lat);
					sb.append("&lng="+lng);
					return_mylocationStr=http.doGet(sb.toString());
					sendMessage(20016, "");
					
					} catch (ClientProtocolException e) {
					sendMessage(444, e.toString());
				} catch (IOException e) {
					sendMessage(444, e.toString());
				}
			}
		}).start();
	}
	/**
	 * Built on a worker thread and delivered to the handler, which runs on the thread that created
	 * the activity.
	 */
	private void sendMessage(int what, String obj) {
		Message mes = new Message();
		mes.what = what;
		mes.obj = obj;
		Handler.sendMessage(mes);
	}

	/**
	 * Codes: 200 province list, 20011 city list, 20016 located city, 444 request failure; each
	 * branch hides the loading dialog.
	 */
	Handler Handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				dialog.dismiss();
				operationJSON(returnStr);
				break;
			case 999:
				dialog.dismiss();
				break;
			case 444:
				dialog.dismiss();
				break;
			case 20011:
				operationJSON_city(return_cityStr);
				dialog.dismiss();
				break;
			case 20016:
				dialog.dismiss();
				operationJSON_location(return_mylocationStr);
				break;	
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Province click: resets cid, stores the chosen pid and name, then either saves at once or
	 * loads the cities for that province.
	 */
	class list1_onItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			
			// The my-position option is hidden once a province is picked.
			tv_myposition.setVisibility(View.GONE);		
			cid = "";
			pid = list_pri.get(position).get("id").toString();
			spUtil.addStringData("user_pid",pid);
			pri_name = list_pri.get(position).get("name").toString();
			
			// The first four positions have no city list: cid becomes 0 and saveCat finishes the
			// activity right away. Any other position shows the second list and loads its cities.
			if(position<4){
				listView2.setVisibility(View.GONE);
				cid = "0";
				spUtil.addStringData("user_cid",cid);
				saveCat();
			}else{
				dialog.show();
				Load_city();
				listView2.setVisibility(View.VISIBLE);
			}
			
			// Marks the tapped row in the adapter and redraws the list.
			mtitle.setSelectItem(position);
			mtitle.notifyDataSetInvalidated();
		}
	}

	/**
	 * City click: stores the city name and id, then saveCat finishes the activity with the city
	 * name as the result extra.
	 */
	class list2_onItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			mtitle2.setSelectItem(position);
			mtitle2.notifyDataSetInvalidated();
			// list_city is null only when the screen opened offline; then an empty city name and
			// cid 0 are saved.
			if (list_city == null) {
				city_name = "";
				cid = "0";
				saveCat();
			} else {
				Utils.Log_i(PublicFinals.LOG, "选择城市", "++"+String.valueOf(list_city));
				city_name = list_city.get(position).get("name").toString();
				cid = list_city.get(position).get("id").toString();
				spUtil.addStringData("user_cid",cid);
				spUtil.addStringData("user_city",city_name);
				saveCat();
			}
		}
	}
	

	/**
	 * Expects status, then data holding a list of id and name entries; on status 200 each entry
	 * goes to list_pri and to the title array behind the first list, otherwise the server message
	 * is toasted. JSON errors are only printed.
	 */
	private void operationJSON(String json) {
		Utils.Log("我呀真题，返回json ", json,PublicFinals.LOG);
		try {
			JSONObject root = new JSONObject(json);
			if (root.getInt("status") == 200) {
				JSONObject data = new JSONObject(root.getString("data"));
				JSONArray list = new JSONArray(data.getString("list"));
				try {
					if (list != null) {
						int size = list.length();// 长度
						Utils.Log_i(PublicFinals.LOG, "长度", "length"+size);
						// One slot per entry, so title positions match list_pri positions as long
						// as list_pri started empty.
						title = new String[size];
						for (int i = 0; i < size; i++) {
							JSONObject jo = list.getJSONObject(i);
							Map<String, Object> bigmap = new HashMap<String, Object>();
							bigmap.put("id", jo.getString("id"));
							bigmap.put("name", jo.getString("name"));
							title[i] = jo.getString("name");
							list_pri.add(bigmap);
						}
					}
					mtitle = new MenuTitleAdapter(getApplicationContext(),title);
					listView1.setAdapter(mtitle);

				} catch (Exception e1) {
					e1.printStackTrace();
				}

			} else {
				Utils.Toast(root.getString("message"), ChooseCityActivity.this);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	//选择城市
	
	private void operationJSON_city(String json) {
		// Same reply shape as the province list, filling list_city and towMenu for the second
		// list.
		Utils.Log("我呀真题，返回json ", "+++" + json,PublicFinals.LOG);
		try {
			JSONObject root = new JSONObject(json);
			if (root.getInt("status") == 200) {
				JSONObject data = new JSONObject(root.getString("data"));
				JSONArray list = new JSONArray(data.getString("list"));
				try {
					if (list != null) {
						int size = list.length();// 长度
						
						// Cleared first so that picking another province replaces the cities and
						// positions in the second list match list_city.
						if(list_city != null){
							list_city.clear();
						}
						
						towMenu = new String[size];
						for (int i = 0; i < size; i++) {
							JSONObject jo = list.getJSONObject(i);
							Map<String, Object> bigmap = new HashMap<String, Object>();
							bigmap.put("id", jo.getString("id"));
							bigmap.put("name", jo.getString("name"));
							towMenu[i] = jo.getString("name");
							list_city.add(bigmap);
						}
					}
					mtitle2 = new MenuTitle2_Adapter(getApplicationContext(),towMenu);
					listView2.setAdapter(mtitle2);
				
				} catch (Exception e1) {
					
					e1.printStackTrace();
				}
	
			} else {
				Utils.Toast(root.getString("message"), ChooseCityActivity.this);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	//我的位置
	private void operationJSON_location(String json) {
		// On status 200 the data field is stored as the user's city and the activity finishes;
		// city_name is left as it was, so the returned extra is the picked city or else the
		// province name.
		Utils.Log("我呀真题，返回json ", "+++" + json,PublicFinals.LOG);
		try {
			JSONObject root = new JSONObject(json);
			if (root.getInt("status") == 200) {
				spUtil.addStringData("user_city",root.getString("data"));
				toHome();
			
			}else{
				Utils.Toast(root.getString("message"), ChooseCityActivity.this);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Returns false after asking the user when the selection is incomplete; otherwise stores the
	 * province and city names, notifies the server unless city is 5, and finishes. Example:
	 * province at position 2 gives cid 0 and an empty city_name, so the returned extra is the
	 * province name.
	 */
	private boolean saveCat() {
		boolean result = true;
		if(pid.equals("")||cid.equals("")||pri_name.equals("")){
			askforBack();
			result = false;
		}else{
			spUtil.addStringData("user_provience",pri_name);
			spUtil.addStringData("user_city",city_name);
			Utils.Log_i(PublicFinals.LOG, "村城市", "***" + spUtil.getData("user_city"));
			// When city is 5, the server is not notified; toHome below sets the result and then
			// finishes, so the result reaches the caller.
			if(city!=5){
			doUpdateMenu();
		}
		toHome();
			result = true;
		}
		return result;
	}

	public void askforBack() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setIcon(R.drawable.logo_course_final);
		builder.setMessage("你尚未选择任何城市,确定要返回吗?");
		// The cancel-labelled button only closes the dialog and keeps the screen open.
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		// The confirm button finishes the activity without saving anything new.
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				toHome();
			}
		});
		builder.show();
	}

	

	/**
	 * Result code 30 carries the city name, or the province name when no city was chosen; finish
	 * follows so the caller receives it.
	 */
	public void toHome() {
		Intent intent = new Intent();
		if ("".equals(city_name)){intent.putExtra("city", pri_name);}
		else {
			intent.putExtra("city",city_name);
		}
			setResult(30,intent);
			finish();
	}

	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back goes through saveCat, so leaving with an incomplete choice shows the confirmation
		// dialog.
		case R.id.title_rl_left_back:
			saveCat();
			break;
		case R.id.tv_myposition:
			// With a known fix the server is asked right away; otherwise the location manager is
			// read first and the request is sent with whatever lat and lng that filled.
			if(lat!=null){
				Load_myposition();
			}else{
				Utils.Toast("无法获取您的位置，请打开网络位置服务后再试", ChooseCityActivity.this);
				openGPSSettings();
				Load_myposition();
			}
			
			break;
		default:
			break;
		}
	}

	/**
	 * Tells the server the chosen cid and pid with a GET whose reply is only logged; a failure is
	 * ignored and does not stop the finish.
	 */
	private void doUpdateMenu() {
		HttpUtils http = new HttpUtils();
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.URL_UPDATE_CITY);

		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cid=");
		url.append(cid);
		url.append("&pid=");
		url.append(pid);
		Utils.Log("更改服务器职业", PublicFinals.URL_UPDATE_CITY + "&cid=" + cid + "&pid=" + pid + "_", PublicFinals.LOG);
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Utils.Log("通知服务器更改职业", responseInfo.result + "_",PublicFinals.LOG);
						Utils.Log("mylog", "" + responseInfo.result, PublicFinals.LOG);
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}

				});
	}
	/**
	 * 获取位置信息
	 */
	private class MyLocationListener implements LocationListener {

		/**
		 * Each new fix overwrites lat and lng.
		 */
		@Override
		public void onLocationChanged(Location location) {

			float ac = location.getAccuracy();
			updateLocation(location);
		}

		@Override
		public void onProviderDisabled(String provider) {
			// updateLocation ignores null, so the last known fix is kept.
			updateLocation(null);

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

	}

	/**
	 * Converts both degrees to strings; a null location leaves lat and lng unchanged.
	 */
	private void updateLocation(Location location) {

		if (location != null) {// 位置可能为空
			lat = location.getLatitude() + "";// 纬度，度为单位。
			lng = location.getLongitude() + "";// 经度，度为单位。

		}

	}
}
