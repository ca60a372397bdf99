/*
 * Lists the papers a signed-in user has collected, split over three swipeable pages that each hold
 * an ExpandableListView. Tapping a tab or swiping selects a page, recolours the tab row and calls
 * initUnListenData, which maps the page index to a module id and sends a GET request.
 * operationSelectModuleJSON parses the JSON reply into group rows and one child list per group,
 * then setExpendAdapter binds them to that page's list. Tapping a child row opens
 * ZuoCharpter_Activity with the paper id, and the result code that screen returns decides which
 * page is reloaded in onActivityResult. The module_id field, the juanList lists and the progress
 * dialog are shared, so the latest request overwrites them.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.Collection_Adapter;
import ssyx.longlive.course.adapter.MyViewPagerAdapter;
import ssyx.longlive.course.adapter.SpeechQuestion_Adapter;
import ssyx.longlive.course.models.ListenClass_Modle;
import ssyx.longlive.course.models.SelectJuan_Data_List;
import ssyx.longlive.course.models.SelectJuan_Data_List_Time;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

public class Collection_Activity extends Activity implements View.OnClickListener {

	private TextView tv_Title;
	private RelativeLayout rl_Title_Back;

	private TextView tv_Unlisten;
	private TextView tv_Listened;
	private TextView tv_OverTime;
	private View view_Unlisten;
	private View view_Listened;
	private View view_OverTime;
	private LinearLayout ll_Class_Unlisten;
	private LinearLayout ll_Class_Listened;
	private LinearLayout ll_Class_OverTime;
	private ViewPager viewPager;
	private List<View> views;
	private ExpandableListView eplv_ZhenTi;
	private ExpandableListView eplv_Simulation;
	private ExpandableListView eplv_Charpter;
	/**
	 * cache_List is read only by isCacheListEmpty in this class.
	 */
	private List<ListenClass_Modle> cache_List = new ArrayList<ListenClass_Modle>();
	private List<ListenClass_Modle> list_ListenClass = new ArrayList<ListenClass_Modle>();

	private View view1, view2, view3;
	private Collection_Adapter adapter;

	/**
	 * Group rows from the latest successful reply; index i here lines up with index i of
	 * juanList_child_all.
	 */
	private ArrayList<SelectJuan_Data_List> juanList = new ArrayList<SelectJuan_Data_List>();
	private ArrayList<SelectJuan_Data_List_Time> juanList_child = new ArrayList<SelectJuan_Data_List_Time>();
	/**
	 * One child list per group, added in the same order as juanList, so child rows for group g are
	 * juanList_child_all.get(g).
	 */
	private ArrayList<ArrayList<SelectJuan_Data_List_Time>> juanList_child_all = new ArrayList<ArrayList<SelectJuan_Data_List_Time>>();

	/**
	 * Module id of the page requested last: 1, 6 or 8 for pages 0, 1 and 2. The URL reads it when
	 * a request is built, and the child-click handlers read it again when a row is tapped.
	 */
	private int module_id;
	private SpeechQuestion_Adapter speechAdapter;

	private String nick_name_5;
    private SharePreferenceUtil spUtil;
    /**
     * Loading dialog from the most recent request; both the success and failure paths dismiss this
     * field.
     */
    private ProgressDialog pd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycenter_collection);
		// Every value used below (nickname, token, category ids, version) is read from the
		// "user_info" preferences, so spUtil must exist before initView and the first request.
		spUtil = new SharePreferenceUtil(Collection_Activity.this
                , "user_info");
		initView();
		InitViewPager();
		// Only page 0 is fetched here; the other pages load when onPageSelected fires for them.
		if (NetworkState.isNetworkConnected(Collection_Activity.this)) {
			initUnListenData(0);
		} else {
			Toast.makeText(Collection_Activity.this, "网络连接异常，请检查网络连接",
					Toast.LENGTH_SHORT).show();
		}
		setListener();
	}

	private void setListener() {
	}

	private void initView() {
		tv_Title = (TextView) findViewById(R.id.title_normal);
		// Names longer than five characters are cut to their first four, so a 7-character name
		// shows 4 characters, while a 5-character name is shown whole.
		if (Collection_Activity.this.spUtil
				.getData("user_nickname").length() > 5) {
			nick_name_5 = spUtil.getData(
					"user_nickname").substring(0, 4);
		} else {
			nick_name_5 = spUtil.getData(
					"user_nickname");
		}
		tv_Title.setText(nick_name_5 + "的收藏");
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(this);

		ll_Class_Unlisten = (LinearLayout) findViewById(R.id.ll_class_unlisten);
		ll_Class_Listened = (LinearLayout) findViewById(R.id.ll_class_listened);
		ll_Class_OverTime = (LinearLayout) findViewById(R.id.ll_class_overtime);

		tv_Unlisten = (TextView) findViewById(R.id.tv_class_unlisten);
		tv_Listened = (TextView) findViewById(R.id.tv_class_listened);
		tv_OverTime = (TextView) findViewById(R.id.tv_class_overtime);

		view_Unlisten = (View) findViewById(R.id.view_class_unlisten);
		view_Listened = (View) findViewById(R.id.view_class_listened);
		view_OverTime = (View) findViewById(R.id.view_class_overtime);

		// Each tab only moves the pager; the colour change and the data load follow from the
		// resulting onPageSelected callback.
		ll_Class_Unlisten.setOnClickListener(new MyOnClickListener(0));
		ll_Class_Listened.setOnClickListener(new MyOnClickListener(1));
		ll_Class_OverTime.setOnClickListener(new MyOnClickListener(2));

	}

	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewpager_class);
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		// The three pages are inflated from the same layout, so each one has its own
		// ExpandableListView with the id eplv_collection.
		view1 = inflater.inflate(R.layout.view_collection, null);
		view2 = inflater.inflate(R.layout.view_collection, null);
		view3 = inflater.inflate(R.layout.view_collection, null);

		views.add(view1);
		views.add(view2);
		views.add(view3);

		eplv_ZhenTi = (ExpandableListView) view1.findViewById(R.id.eplv_collection);
		eplv_Simulation = (ExpandableListView) view2.findViewById(R.id.eplv_collection);
		eplv_Charpter = (ExpandableListView) view3.findViewById(R.id.eplv_collection);

		viewPager.setAdapter(new MyViewPagerAdapter(views));
		// Page 0 is selected before the change listener is added, so no onPageSelected call
		// happens here; onCreate loads page 0 itself.
		viewPager.setCurrentItem(0);
		viewPager.addOnPageChangeListener(new MyOnPageChangeListener());

	}

	/**
	 * Shows a modal, non-cancelable loading dialog, builds the GET URL for page `where` and sends
	 * it asynchronously. The reply is handled on the callback with the same `where`. An index
	 * other than 0, 1 or 2 leaves module_id at its previous value.
	 */
	private void initUnListenData(final int where) {
		pd= new ProgressDialog(Collection_Activity.this);
        pd= ProgressDialog.show(
        		Collection_Activity.this, "加载中。。。","", true, false);  //设置是否可以通过点击Back键取消
        pd.setCancelable(false);
        pd.setContentView(R.layout.pb_dialog);
        pd.show();
		StringBuffer url = new StringBuffer();
		
		// Page index to module id: 0 gives 1, 1 gives 6 and 2 gives 8. The same numbers are used
		// as request codes and as result codes in onActivityResult.
		if (where == 0) {
			module_id = 1;
		} else if (where == 1) {
			module_id = 6;
		} else if (where == 2) {
			module_id = 8;
		}

		// Query parameters: token, both category ids, module_id, app version, device and release,
		// all appended unencoded.
		url.append(PublicFinals.WEB_IP+ "collect/getCollectJuanList");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&module_id=" + module_id);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&device=" + PublicFinals.device);
		url.append("&release=" + PublicFinals.release);
		Utils.Log("老版收藏的url", url.toString() + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		// On success the body goes to operationSelectModuleJSON, which dismisses the dialog; on
		// failure the dialog is dismissed here, so it closes either way.
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "我的收藏数据", "+++" + str);
						operationSelectModuleJSON(str, where);
					}

					@Override
					public void onStart() {
						
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						pd.dismiss();
					}
				});
	}

	/**
	 * Parses one reply for page `where`. A status of 200 rebuilds the lists and binds them, 500
	 * hides that page's list and shows the server message, and 8918 shows the shared offline
	 * dialog. Any other status does nothing beyond closing the dialog.
	 */
	protected void operationSelectModuleJSON(String result, int where) {
		// Fresh list objects are created instead of clearing the old ones, so adapters and
		// listeners set by an earlier reply keep the lists they were given.
		juanList = new ArrayList<SelectJuan_Data_List>();
		juanList_child = new ArrayList<SelectJuan_Data_List_Time>();
		juanList_child_all = new ArrayList<ArrayList<SelectJuan_Data_List_Time>>();
		Utils.Log_i(PublicFinals.LOG, "我的收藏总数据", "+++" + result);
		Gson gson = new Gson();
		try {
			// The dialog is dismissed before any parsing, so a JSONException still leaves the
			// screen usable.
			pd.dismiss();
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				JSONObject data = jobg.getJSONObject("data");
				juanList = gson.fromJson(data.getJSONArray("list").toString(),
						new TypeToken<List<SelectJuan_Data_List>>() {
						}.getType());
				// The same "list" array is walked a second time to pull each element's "namelist".
				// Element m's children become entry m of juanList_child_all, matching group m
				// parsed by Gson above. For example, two groups with 3 and 1 papers give child
				// lists of sizes 3 and 1 at indexes 0 and 1.
				JSONArray jsonArray = data.getJSONArray("list");
				for (int m = 0; m < jsonArray.length(); m++) {
					JSONObject json1 = new JSONObject(jsonArray.get(m)
							.toString());
					Utils.Log_i(PublicFinals.LOG, "二级", "" + json1.toString());
					juanList_child = gson.fromJson(json1.getString("namelist")
							.toString(),
							new TypeToken<List<SelectJuan_Data_List_Time>>() {
							}.getType());
					Utils.Log_i(PublicFinals.LOG, "真题选卷", ""
							+ juanList_child.toString());
					juanList_child_all.add(juanList_child);
				}
				setExpendAdapter(where);
			} else if (jobg.getInt("status") == 500) {
				if (where == 0) {
					eplv_ZhenTi.setVisibility(View.GONE);
				} else if (where == 1) {
					eplv_Simulation.setVisibility(View.GONE);
				} else if (where == 2) {
					eplv_Charpter.setVisibility(View.GONE);
				}
				Toast.makeText(Collection_Activity.this, jobg.getString("message"),
						Toast.LENGTH_SHORT).show();
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(Collection_Activity.this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Binds the current lists to the list of page `where` through a new Collection_Adapter,
	 * expands every group and wires the click handlers. Pages 0, 1 and 2 differ only in the title
	 * extra and the request code.
	 */
	private void setExpendAdapter(int where) {
		Utils.Log_i(PublicFinals.LOG, "收藏适配器数据", "+++" + juanList + "***"
				+ juanList_child_all);
		if (juanList != null && juanList_child_all != null) {
			// Final local copy of the child lists, so the anonymous click handlers below keep a
			// reference to this reply's data.
			final ArrayList<ArrayList<SelectJuan_Data_List_Time>> childList_all = juanList_child_all;
			adapter = new Collection_Adapter(Collection_Activity.this, juanList,
					juanList_child_all);
			adapter.notifyDataSetChanged();
			if (where == 0) {
				eplv_ZhenTi.setAdapter(adapter);
				eplv_ZhenTi.setGroupIndicator(null); // 去掉默认带的箭头
				// Groups are expanded one by one from 0 to juanList.size()-1, so all papers are
				// visible without tapping.
				for (int i = 0; i < juanList.size(); i++) {
					// 遍历所有group,将所有项设置成默认展开
					eplv_ZhenTi.expandGroup(i);
				}

				// Returning true consumes the group tap, so a group cannot be collapsed by tapping
				// it and stays expanded.
				eplv_ZhenTi
						.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
							@Override
							public boolean onGroupClick(
									ExpandableListView parent, View v,
									int groupPosition, long id) {
								return true; // 我们在这里必须返回真
							}
						});

				eplv_ZhenTi
						.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
							@Override
							public void onGroupExpand(int groupPosition) {

							}
						});

				eplv_ZhenTi
						.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
							@Override
							public void onGroupCollapse(int groupPosition) {

							}
						});

				eplv_ZhenTi.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// groupPosition and childPosition index the lists captured when this
						// listener was set. A later refresh replaces the field, but this handler
						// keeps reading the captured lists.
						String juan_id = ((SelectJuan_Data_List_Time) ((ArrayList<SelectJuan_Data_List_Time>) childList_all
								.get(groupPosition)).get(childPosition))
								.getJuan_id();
						// PublicFinals.creat is a shared static flag set before each launch of
						// ZuoCharpter_Activity.
						PublicFinals.creat = true;
						Intent intent = new Intent();
						intent.setClass(Collection_Activity.this, ZuoCharpter_Activity.class);
						Bundle bundle = new Bundle();
						bundle.putString("juan_id", juan_id);
						bundle.putString("witchTitle",
								"历年考卷");
						// "type" carries module_id as it is at tap time, which is the module of
						// the page requested most recently.
						bundle.putString("type", module_id + "");
						bundle.putInt("where", -1);
						intent.putExtra("bundle", bundle);
						// Request code 1 matches module id 1. The reload in onActivityResult
						// depends on the result code the opened screen sends back, not on this
						// code.
						startActivityForResult(intent, 1);
						return false;
					}
				});
			} else if (where == 1) {
				eplv_Simulation.setAdapter(adapter);
				eplv_Simulation.setGroupIndicator(null); // 去掉默认带的箭头
				for (int i = 0; i < juanList.size(); i++) {
					// 遍历所有group,将所有项设置成默认展开
					eplv_Simulation.expandGroup(i);
				}

				eplv_Simulation
						.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
							@Override
							public boolean onGroupClick(
									ExpandableListView parent, View v,
									int groupPosition, long id) {
								return true; // 我们在这里必须返回真
							}
						});

				eplv_Simulation
						.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
							@Override
							public void onGroupExpand(int groupPosition) {

							}
						});

				eplv_Simulation
						.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
							@Override
							public void onGroupCollapse(int groupPosition) {

							}
						});

				// Same lookup as on page 0, using the child lists captured by this call; the
				// screen is opened with request code 6.
				eplv_Simulation
						.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
							@Override
							public boolean onChildClick(
									ExpandableListView parent, View v,
									int groupPosition, int childPosition,
									long id) {
								String juan_id = ((SelectJuan_Data_List_Time) ((ArrayList<SelectJuan_Data_List_Time>) childList_all
										.get(groupPosition))
										.get(childPosition)).getJuan_id();
								PublicFinals.creat = true;
								Intent intent = new Intent();
								intent.setClass(Collection_Activity.this, ZuoCharpter_Activity.class);
								Bundle bundle = new Bundle();
								bundle.putString("juan_id", juan_id);
								bundle.putString("witchTitle",
										"模拟试卷");
								bundle.putString("type", module_id
										+ "");
								bundle.putInt("where", -1);
								intent.putExtra("bundle",
										bundle);
								startActivityForResult(intent, 6);
								return false;
							}
						});
			} else if (where == 2) {
				eplv_Charpter.setAdapter(adapter);
				eplv_Charpter.setGroupIndicator(null); // 去掉默认带的箭头
				for (int i = 0; i < juanList.size(); i++) {
					// 遍历所有group,将所有项设置成默认展开
					eplv_Charpter.expandGroup(i);
				}

				eplv_Charpter
						.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
							@Override
							public boolean onGroupClick(
									ExpandableListView parent, View v,
									int groupPosition, long id) {
								return true; // 我们在这里必须返回真
							}
						});

				eplv_Charpter
						.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
							@Override
							public void onGroupExpand(int groupPosition) {

							}
						});

				eplv_Charpter
						.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
							@Override
							public void onGroupCollapse(int groupPosition) {

							}
						});

				// Page 2 handler: same lookup, with request code 8.
				eplv_Charpter
						.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
							@Override
							public boolean onChildClick(
									ExpandableListView parent, View v,
									int groupPosition, int childPosition,
									long id) {
								String juan_id = ((SelectJuan_Data_List_Time) ((ArrayList<SelectJuan_Data_List_Time>) childList_all
										.get(groupPosition))
										.get(childPosition)).getJuan_id();
								PublicFinals.creat = true;
								Intent intent = new Intent();
								intent.setClass(Collection_Activity.this, ZuoCharpter_Activity.class);
								Bundle bundle = new Bundle();
								bundle.putString("juan_id", juan_id);
								bundle.putString("witchTitle",
										"章节练习题");
								bundle.putString("type", module_id
										+ "");
								bundle.putInt("where", -1);
								intent.putExtra("bundle",
										bundle);
								startActivityForResult(intent, 8);
								return false;
							}
						});
			}

		}
	}

	/**
	 * True when cache_List is null or holds no items.
	 */
	private boolean isCacheListEmpty() {
		return (cache_List == null || cache_List.isEmpty());
	}

	/**
	 * 当前账号在别的设备登录，弹出提示框
	 */
	private void showOffLineDialog() {
		// Non-cancelable prompt whose single button opens LoginActivity, broadcasts the quit
		// action and finishes this screen. Order matters: the login screen is started before the
		// broadcast and finish.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				Collection_Activity.this);
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(Collection_Activity.this, LoginActivity.class);
				startActivity(intent);
				sendBroadQuit();
				finish();
			}
		});
		builder.show();
	}

	// 关闭应用到登录界面
	private void sendBroadQuit() {
		// Broadcasts the "finish_main_activity" action, which reaches any receiver registered for
		// that action string.
		Intent notify_change = new Intent();
		notify_change.setAction("finish_main_activity");
		sendBroadcast(notify_change);
	}

	/**
	 * Only the title-bar back area is handled; it closes this screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Tab listener holding the page index (0, 1 or 2) it selects.
	 */
	private class MyOnClickListener implements View.OnClickListener {

		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}

	/**
	 * Keeps the tab row in sync with the pager: the selected tab's text and underline turn green,
	 * the other two use the line colour, and the page's data is fetched again.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			if (position == 0) {
				tv_Unlisten.setTextColor(getResources().getColor(
						R.color.secret_green));
				tv_Listened.setTextColor(getResources().getColor(
						cn.udesk.R.color.line));
				tv_OverTime.setTextColor(getResources().getColor(
						cn.udesk.R.color.line));
				view_Unlisten.setBackgroundColor(getResources().getColor(
						R.color.secret_green));
				view_Listened.setBackgroundColor(getResources().getColor(cn.udesk.R.color.line));
				view_OverTime.setBackgroundColor(getResources().getColor(cn.udesk.R.color.line));
			} else if (position == 1) {
				tv_Unlisten.setTextColor(getResources().getColor(
						cn.udesk.R.color.line));
				tv_Listened.setTextColor(getResources().getColor(
						R.color.secret_green));
				tv_OverTime.setTextColor(getResources().getColor(
						cn.udesk.R.color.line));
				view_Unlisten.setBackgroundColor(getResources().getColor(cn.udesk.R.color.line));
				view_Listened.setBackgroundColor(getResources().getColor(
						R.color.secret_green));
				view_OverTime.setBackgroundColor(getResources().getColor(cn.udesk.R.color.line));
			} else if (position == 2) {
				tv_Unlisten.setTextColor(getResources().getColor(
						cn.udesk.R.color.line));
				tv_Listened.setTextColor(getResources().getColor(cn.udesk.R.color.line));
				tv_OverTime.setTextColor(getResources().getColor(R.color.secret_green));
				view_Unlisten.setBackgroundColor(getResources().getColor(cn.udesk.R.color.line));
				view_Listened.setBackgroundColor(getResources().getColor(cn.udesk.R.color.line));
				view_OverTime.setBackgroundColor(getResources().getColor(
						R.color.secret_green));
			}
			// Data is requested on every selection, including revisits, so each page shows fresh
			// data at the cost of one request and one loading dialog per swipe.
			initUnListenData(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}
	
	/**
	 * Reloads a page based on the result code the opened screen returns: 1 reloads page 0, 6
	 * reloads page 1 and 8 reloads page 2. Any other code, such as a plain back press, leaves the
	 * lists as they are.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Utils.Log_i(PublicFinals.LOG, "requestCode", "+++" + requestCode);
		// Without a connection no request is sent, and a toast reports the network error instead.
		if (NetworkState.isNetworkConnected(Collection_Activity.this)) {
			switch (resultCode) {
			case 1:
				initUnListenData(0);
				break;
			case 6:
				initUnListenData(1);
				break;
			case 8:
				initUnListenData(2);
				break;
			default:
				break;
			}
		} else {
			Toast.makeText(Collection_Activity.this, "网络连接异常，请检查网络连接",
					Toast.LENGTH_SHORT).show();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
