/*
 * Shows the signed-in user's feedback reply notices in a list whose rows can be swiped to reveal a
 * delete button. onCreate looks up the views, installs the swipe menu, then starts a GET request
 * for one page of up to 100 notices. The reply's data.list is parsed by Gson into cachList, and
 * setAdapter copies it into list_Replay_List and rebuilds the adapter over that list. Deleting a
 * row sends a delete request and drops the row locally. Tapping a row marks it read, opens
 * FeedBack_Replay_Activity with the notice fields, and reports the view to the server.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.ReplayList_Adapter;
import ssyx.longlive.course.models.FeedBack_Replay;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.swipemenulistview.SwipeMenu;
import ssyx.longlive.swipemenulistview.SwipeMenuCreator;
import ssyx.longlive.swipemenulistview.SwipeMenuItem;
import ssyx.longlive.swipemenulistview.SwipeMenuListView;

/**
 * @description 做题反馈消息列表
 */
public class FeedBack_SwipeMenu_Activity extends Activity {
	
	// 标题
	private TextView tv_Title;
	private RelativeLayout rl_Title_Back;
	
	//内容
	private ListView list_FeedBack_Replay;
	/**
	 * Rows currently shown; each adapter is built over this list, so list positions from the click
	 * handlers index it directly.
	 */
	public List<FeedBack_Replay> list_Replay_List=new ArrayList<FeedBack_Replay>();
	private ReplayList_Adapter list_Replay_Adapter;
	
	private ProgressDialog pd;
	private SharePreferenceUtil spUtil;
	/**
	 * Holds the most recently parsed page until setAdapter copies it into list_Replay_List; each
	 * response replaces the reference with a new Gson-built list.
	 */
	private List<FeedBack_Replay> cachList = new ArrayList<FeedBack_Replay>();
	/**
	 * Page number sent as the page query parameter; clearPageRoll sets it to 0 and refreshList
	 * increments it before fetching, so a reload asks for page 1.
	 */
	int page = 1;
	/**
	 * True while a reload started by refreshList is in flight; setAdapter then appends rows
	 * instead of clearing first, and onSuccess resets it after parsing.
	 */
	private boolean isRefresh = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_replaylist);
		this.spUtil = new SharePreferenceUtil(this, "user_info");
		initView();
		// Must follow initView, because mListView is only looked up there and the creator is set
		// on it.
		setMenuCreator();
		// The request is asynchronous, so rows appear later in operationReplyJson; the listeners
		// set next do not depend on them.
		getData();
		setSwipeList();
	}

	/**
	 * 消息列表中的滑动删除列表
	 */
	private void setSwipeList() {
		
		/** 添加menuItemClickListener */
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Index 0 is the delete item, the only item setMenuCreator adds to each menu.
				switch (index) {
					case 0:
						// Type and id are read before the row is removed, because removal shifts
						// later rows down one position.
						String notice_type = list_Replay_List.get(position).getNotice_type();
						String notice_id = list_Replay_List.get(position).getId();
						if (NetworkState.isNetworkConnected(FeedBack_SwipeMenu_Activity.this)) { //网络连接正常
							deleteReplay(notice_id, notice_type);
						} else {
							Toast.makeText(FeedBack_SwipeMenu_Activity.this, "", Toast.LENGTH_SHORT).show();
						}
						// The row is removed locally whether or not the delete request was sent;
						// the server's answer only shows a toast.
						list_Replay_List.remove(position);
						list_Replay_Adapter.notifyDataSetChanged();
						mListView.setAdapter(list_Replay_Adapter);
						break;
				}
				// false : close the menu; true : not close the menu
				return false;
			}
		});
		
		/** 添加滑动的Listener */
		mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
			
			@Override
			public void onSwipeStart(int position) {
				// swipe start
			}
			
			@Override
			public void onSwipeEnd(int position) {
				// swipe end
			}
		});
		
		/** 添加item的长按Listener */
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				Toast.makeText(getApplicationContext(), position + " long click", Toast.LENGTH_SHORT).show();
				return false;
			}
		});
		
		// 设置item的click
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Marked read locally first, so the adapter rebuilt by setPositionAdapter shows
				// the row as read.
				list_Replay_List.get(position).setIs_read("1");
				
				setPositionAdapter(position);
				String notice_type = list_Replay_List.get(position).getNotice_type();
				String notice_id = list_Replay_List.get(position).getId();
				Intent intent = new Intent();
				intent.setClass(FeedBack_SwipeMenu_Activity.this, FeedBack_Replay_Activity.class);
				intent.putExtra("notice_type", list_Replay_List.get(position).getNotice_type()); //公告类型
				intent.putExtra("replay_Title", list_Replay_List.get(position).getTitle());
				// Content, times, reply and screenshot come from the nested notice object, not the
				// row itself.
				intent.putExtra("replay_Intro", list_Replay_List.get(position).getNotice().getNotice_content());
				intent.putExtra("replay_Order_Time", list_Replay_List.get(position).getNotice().getNotice_time());
				intent.putExtra("replay_Retime", list_Replay_List.get(position).getNotice().getNotice_exctime());
				intent.putExtra("replay_Result", list_Replay_List.get(position).getNotice().getNotice_replay());
				intent.putExtra("screenshot", list_Replay_List.get(position).getNotice().getScreenshot()); //公告截图
				
				startActivity(intent);
				// Sent after the detail screen starts; the response is only logged.
				replayReplay(notice_id, notice_type);
			}
		});
	}
	
	/**
	 * Asks the server to delete one notice by id and type with a GET to user/delmsg. Status 200
	 * and 500 both toast the server's message. Other statuses and network failures show nothing,
	 * and a malformed body only prints a stack trace.
	 */
	protected void deleteReplay(String notice_id, String notice_type) {
		HttpUtils http = new HttpUtils();
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "user/delmsg");
		url.append("?token=").append(spUtil.getData("user_token"));

		url.append("&id=").append(notice_id);
		url.append("&notice_type=").append(notice_type);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		url.append("&device=" + PublicFinals.device);
		
		Utils.Log("押题卷遮罩", url.toString()+"_", PublicFinals.LOG);
		
		http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				Utils.Log("建议反馈反馈信息", responseInfo.result+"_", PublicFinals.LOG);
				String response = responseInfo.result;
				try {
					JSONObject jsonResult = new JSONObject(response);
                    if ( jsonResult.getInt("status")==  200) {
                        Toast.makeText(FeedBack_SwipeMenu_Activity.this, jsonResult.getString("message"), Toast.LENGTH_SHORT).show();
					}else if (jsonResult.getInt("status") == 500){
                        Toast.makeText(FeedBack_SwipeMenu_Activity.this, jsonResult.getString("message"), Toast.LENGTH_SHORT).show();
                    }
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			
			}
		});
	}
	
	/**
	 * Assigned in initView; setMenuCreator and setSwipeList dereference it, so both must run after
	 * initView.
	 */
	private SwipeMenuListView mListView;
	
	/**
	 * Gives every row a swipe menu with one delete item 90 dp wide on a red background. The click
	 * handler reaches this item as index 0.
	 */
	private void setMenuCreator() {
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			
			@Override
			public void create(SwipeMenu menu) {
				
				SwipeMenuItem deleteItem = new SwipeMenuItem(FeedBack_SwipeMenu_Activity.this);
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				deleteItem.setIcon(R.drawable.ic_delete);
				
				// add to menu
				menu.addMenuItem(deleteItem);
				
			}
		};
		// set creator
		mListView.setMenuCreator(creator);
	}
	
	/**
	 * Reloads from the first page only when a network connection is present; otherwise the current
	 * rows stay.
	 */
	private void checkData() {
		
		if (NetworkState.isNetworkConnected(FeedBack_SwipeMenu_Activity.this)) { //网络连接正常
			clearPageRoll();
		}
	}
	
	/**
	 * 找控件Id
	 */
	private void initView() {
		
		// 标题
		tv_Title = (TextView) findViewById(R.id.title_normal);
		tv_Title.setText("消息通知");
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FeedBack_SwipeMenu_Activity.this.finish();
			}
		});
		
		mListView = (SwipeMenuListView) findViewById(R.id.listview_feedback_replay);
		
	}
	
	/**
	 * 请求数据重新置空
	 */
	protected void clearPageRoll() {
		
		if (!isCacheListEmpty()) {
			cachList.clear();
		}
		
		if (list_Replay_List != null) {
			list_Replay_List.clear();
		}
		
		// Set to 0 rather than 1 because refreshList increments before fetching.
		page = 0;
		refreshList();
	}
	
	/**
	 * Flags the fetch as a reload so setAdapter appends into the list clearPageRoll just emptied.
	 * Any exception while starting the request is swallowed.
	 */
	protected void refreshList() {
		try {
			isRefresh = true;
			page++;
			getData();
		} catch (Exception e) {
		
		}
	}
	
	private boolean isCacheListEmpty() {
		return cachList == null || cachList.isEmpty();
	}
	
	/**
	 * Shows a progress dialog with a custom layout that back can cancel, builds the replayList URL
	 * from stored preferences, and sends it asynchronously. The dialog is dismissed in
	 * operationReplyJson on success or in onFailure.
	 */
	private void getData() {
		
		pd = new ProgressDialog(this);
		pd = ProgressDialog.show(this, "加载中。。。", "", true, false);
		pd.setCancelable(true);
		pd.setContentView(R.layout.pb_dialog);
		pd.show();
		
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "user/replayList");
		url.append("?token=").append(spUtil.getData("user_token"));

		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&page=" + page);
		// Requests up to 100 notices per page.
		url.append("&pagenum=100");
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		url.append("&device=" + PublicFinals.device);
		
		Utils.Log("发现模块的url", "" + url.toString()+"__", PublicFinals.LOG);
		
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
				
				String response = responseInfo.result;
				operationReplyJson(response);
				// Cleared after parsing so a later plain load clears the list before filling it.
				isRefresh = false;
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				pd.dismiss();
			}
		});
	}
	
	/**
	 * Dispatches on the reply's status field. 500 toasts the message and 8918 shows the offline
	 * dialog from PublicMethod. Any other status is treated as success: data.list is parsed into
	 * cachList and shown. The progress dialog is dismissed on all three paths; a JSON error prints
	 * a stack trace and leaves the dialog open.
	 */
	protected void operationReplyJson(String result) {
		Utils.Log_i(PublicFinals.LOG, "押题榜", "+++" + result);
		
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.excludeFieldsWithoutExposeAnnotation();
		gsonBuilder.create();
		Gson gson = new Gson();
		JSONObject json;
		try {
			json = new JSONObject(result);
			
			if (json.getInt("status") == 500) {
				pd.dismiss();
				Toast.makeText(FeedBack_SwipeMenu_Activity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
			} else if (json.getInt("status") == 8918) {
				pd.dismiss();
				PublicMethod.showOffLineDialog(this);
			} else {
				pd.dismiss();
				if (json.getJSONObject("data") != null) { //不为空
					
					JSONObject jb_data = new JSONObject(result).getJSONObject("data");
					Utils.Log_i(PublicFinals.LOG, "listyyyyyyy", jb_data.getString("list"));
					// The TypeToken carries the generic element type, so Gson builds
					// FeedBack_Replay objects rather than maps.
					cachList = gson.fromJson(jb_data.getString("list"), new TypeToken<List<FeedBack_Replay>>() {
					}.getType());
					
					// -1 is passed as the position because no row was clicked.
					setAdapter(-1);
					
				}
				
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Moves cachList into list_Replay_List and builds a fresh adapter with the given position. For
	 * example, a first load of 5 notices has isRefresh false: the list is cleared, 5 rows are
	 * added, cachList is emptied and the adapter is set. An empty cachList leaves the adapter as
	 * it was.
	 */
	private void setAdapter(int position) {
		
		if (!isRefresh) {
			
			if (list_Replay_List != null && !list_Replay_List.isEmpty()) {
				list_Replay_List.clear();
			}
			
		}
		
		if (!isCacheListEmpty()) { //当非空时
			
			list_Replay_List.addAll(cachList);
			
			Utils.Log_i(PublicFinals.LOG, "size~~~押题榜", "" + list_Replay_List.size());
			
			// addAll copied the elements, so clearing the cache does not empty the shown list.
			cachList.clear();
			list_Replay_Adapter = new ReplayList_Adapter(this, list_Replay_List, position);
			list_Replay_Adapter.notifyDataSetChanged();
			mListView.setAdapter(list_Replay_Adapter);
		}
		
		setListener();
	}
	
	/**
	 * Rebuilds the adapter over the same list, passing the clicked position to its constructor.
	 */
	private void setPositionAdapter(int position) {
		if (list_Replay_List != null) {
			list_Replay_Adapter = new ReplayList_Adapter(this, list_Replay_List, position);
			list_Replay_Adapter.notifyDataSetChanged();
			mListView.setAdapter(list_Replay_Adapter);
		}
	}
	
	private void setListener() {
		
	}
	
	/**
	 * Reports to user/replayReplay that a notice was opened. The response is only logged and
	 * failures are ignored.
	 */
	protected void replayReplay(String notice_id, String notice_type) {
		
		HttpUtils http = new HttpUtils();
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "user/replayReplay");
		url.append("?token=").append(spUtil.getData("user_token"));

		url.append("&id=").append(notice_id);
		url.append("&notice_type=").append(notice_type);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		url.append("&device=" + PublicFinals.device);
		
		Utils.Log("押题卷遮罩", url.toString()+"_", PublicFinals.LOG);
		
		http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				Utils.Log("建议反馈反馈信息", responseInfo.result+"_", PublicFinals.LOG);
				String response = responseInfo.result;
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
			
			}
		});
	}
	
	/**
	 * 加载数据后显示最后一条数据
	 */
	private void showLastItemInList() {
		// Exceptions from the selection call are caught and printed.
		try {
			list_FeedBack_Replay.setSelection(list_FeedBack_Replay.getBottom());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 账号在其他设备登陆提示框
	 */
	private void showOffLineDialog() {
		// The dialog cannot be cancelled. Its only button opens LoginActivity, broadcasts
		// finish_main_activity so screens that listen for it close, then finishes this one.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				
				dialog.dismiss();
				
				Intent intent = new Intent();
				intent.setClass(FeedBack_SwipeMenu_Activity.this, LoginActivity.class);
				startActivity(intent);
				sendBroadQuit();
				finish();
			}
		});
		// 显示
		builder.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The hardware back key returns result code 20 to the caller; the title back button
			// only calls finish, so it sets no code.
			setResult(20);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void sendBroadQuit() {
		Intent notify_change = new Intent();
		// The action Forecast_SecretList_Activity's receiver listens for; it finishes that screen.
		notify_change.setAction("finish_main_activity");
		sendBroadcast(notify_change);
	}
	
	/**
	 * Converts density-independent pixels with the display density, e.g. 90 dp at density 2.0
	 * gives 180 px; the cast drops any fraction.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
	
}
