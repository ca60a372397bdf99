/*
 * Shows one teacher's profile, passed in through the launching intent's "bundle" extra, above a
 * paged list of that teacher's predicted questions fetched from the teacher/detail endpoint.
 * getData sends a GET for the current page, and operationList parses the reply and hands the new
 * rows to setAdapter. setAdapter either replaces or extends the static list_teacher_cache,
 * depending on isRefresh. refreshList advances page before fetching and is driven both by the
 * pull-to-refresh list and by a "teacher_next_question" broadcast, whose receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.stay.pull.lib.PullToRefreshBase;
import com.stay.pull.lib.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.TaYa_TiAdapter;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.models.YaTi_List_Jsons;
import ssyx.longlive.course.service.UserRoleService;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

public class TopTeacherDetailActivity extends Activity {

	private ListView listTeacherYa;
	private TaYa_TiAdapter listAdapter;
	private SharePreferenceUtil spUtil;
	private Context context;
	private Dialog dialog;
	private PullToRefreshListView pullList;
	private YaTi_List_Jsons gxb_list_json;
	
	/**
	 * Static, so the last opened teacher's id stays readable after this instance is gone; it is
	 * overwritten on every onCreate and sent as the uid query parameter.
	 */
	public static String uid;
	private String identity;
	private String avatar;
	private String intro;
	private String nickname;
	private String popu;
	private String total;
	private TextView tvTitle;
	private TextView tvNickName;
	private TextView tvIntro;
	private TextView tvPopu;
	private ImageView imgPhoto;
	private RelativeLayout rl_left_title;
	
	/**
	 * Page number sent to the server; the first load uses 1, and clearPageRoll sets it to 0 so
	 * that the following refreshList increment brings it back to 1.
	 */
	int page = 1;
	/**
	 * Rows shown across all loaded pages; being public and static, its contents outlive this
	 * instance, and the item click passes its size on to the next screen.
	 */
	public static List<YaTi_List> list_teacher_cache = new ArrayList<YaTi_List>();
	/**
	 * Rows parsed from the latest reply only; emptied once they are copied into
	 * list_teacher_cache.
	 */
	private List<YaTi_List> cachList;
	private String cat_id;
	private String cat_id2;
	
	/**
	 * True while a fetch started by refreshList is pending, which tells setAdapter to append
	 * rather than replace; it is reset only in onSuccess.
	 */
	private boolean isRefresh = false;
	/**
	 * Set to 5 by the broadcast receiver; nothing in this class sets it back, so from then on
	 * every non-empty page sends the send_teacher_size broadcast.
	 */
	private int next_question;
	private BroadcastReceiver mItemViewListClickReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topteacher);
		spUtil = new SharePreferenceUtil(this, "user_info");
		// cat_id and cat_id2 are read once here; initView skips the first load when both are
		// empty.
		cat_id = spUtil.getData("cat_id");
		cat_id2 = spUtil.getData("cat_id2");
		// If the bundle extra is absent, the exception is swallowed and the profile fields stay
		// null.
		try {
			Bundle bundle = getIntent().getBundleExtra("bundle");
			identity = bundle.getString("identity");
			uid = bundle.getString("uid");
			avatar = bundle.getString("avatar");
			intro = bundle.getString("intro");
			nickname = bundle.getString("nickname");
			popu = bundle.getString("popu");
			total = bundle.getString("total");
			Utils.Log_i(PublicFinals.LOG, "名师信息", uid + "--" + identity + "--"
					+ avatar + "--" + intro + "--" + nickname + "--" + popu
					+ "-----" + total);
		} catch (Exception e) {
		}
		acceptTeacherDetailCast();
		initView();
	}

	/**
	 * 接收广播后加载下一页数据
	 */
	private void acceptTeacherDetailCast() {
		// 实例化过滤器并设置要过滤的广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("teacher_next_question");
		// The Runnable is run directly, so the next page is requested synchronously on the main
		// thread, where registerReceiver delivers by default.
		mItemViewListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "修改个人简介", "执行了吗");
				Runnable nextPage = new Runnable() {
					@Override
					public void run() {
						// Marks that paging was triggered by the broadcast, so setAdapter will
						// announce the new list size.
						next_question = 5;
						refreshList();
					}
				};
				nextPage.run();
			}
		};
		// 注册广播
		registerReceiver(mItemViewListClickReceiver, intentFilter);
	}

	private void initView() {
		FinalBitmap fb = FinalBitmap.create(this);
		tvTitle = (TextView) findViewById(R.id.title_normal);
		// Only identity "5" gets the 名师 title; any other value shows 金学霸.
		if (identity.equals("5")) {
			tvTitle.setText("名师");
		} else {
			tvTitle.setText("金学霸");
		}
		tvNickName = (TextView) findViewById(R.id.tv_top_teacher_detail_nickname);
		tvNickName.setText(nickname);
		tvIntro = (TextView) findViewById(R.id.tv_top_teacher_detail_intro);
		if (intro != null && !intro.equals("")) {
			tvIntro.setText(intro);
		} else {
			tvIntro.setText("这个人很懒什么也没留下");
		}
		tvPopu = (TextView) findViewById(R.id.tv_top_teacher_detail_popu);
		tvPopu.setText(popu + "人气");
		imgPhoto = (ImageView) findViewById(R.id.img_top_teacher_detail_photo);
		if (avatar != null && !avatar.equals("")) {
			fb.display(imgPhoto, avatar);
		} else {
			imgPhoto.setBackgroundResource(R.drawable.topteacher);
		}
		rl_left_title=(RelativeLayout) findViewById(R.id.title_rl_left_back);
		pullList = (PullToRefreshListView) findViewById(R.id.lv_top_teacher_detail);
		// Pulling up calls refreshList alone, so page goes from n to n+1 and the rows are
		// appended. Pulling down first empties the cache and sets page to 0, so refreshList
		// fetches page 1 into an empty list, which reloads from the start.
		pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 刷新事件，hasPullFromTop()为true表示从顶部下拉刷新，否则为上拉加载下一页
				if (!pullList.hasPullFromTop()) {
					refreshList();
				} else {
					pullList.onRefreshComplete();
					clearPageRoll();
					// 获取要刷新的数据
					refreshList();
				}
			}
		});
		listTeacherYa = pullList.getRefreshableView();
		listTeacherYa.setDivider(new ColorDrawable(getResources().getColor(cn.udesk.R.color.line)));
		listTeacherYa.setDividerHeight(1);
		
		
		rl_left_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The first load runs only with a network and at least one category id; it uses page 1
		// with isRefresh false, so setAdapter replaces any cached rows.
		if (NetworkState.isNetworkConnected(TopTeacherDetailActivity.this)) {
			if (cat_id.equals("") && cat_id2.equals("")) {
				Toast.makeText(TopTeacherDetailActivity.this, "您没有选择职业，暂时无法做题。", Toast.LENGTH_LONG).show();
			} else {
				getData();
			}
		} else {
			Utils.Toast("获取列表失败：没有连接互联网，请连接WIFI或打开数据连接",
					TopTeacherDetailActivity.this);
		}

	}

	/**
	 * 清空集合中缓存的数据
	 */
	protected void clearPageRoll() {
		if (cachList != null) {
			cachList.clear();
		}
		list_teacher_cache.clear();
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
		// 0 rather than 1 because the pull-down handler follows with refreshList, which increments
		// before fetching.
		page = 0;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mItemViewListClickReceiver != null) {
			unregisterReceiver(mItemViewListClickReceiver);
		}
	}

	private void getData() {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "teacher/detail");
		// Token, category ids and page are read at call time, so whatever page holds now selects
		// the page fetched.
		url.append("?token=").append(spUtil.getData("user_token"));
		url.append("&cat_id="+spUtil.getData("cat_id"));
		url.append("&cat_id_2="+ spUtil.getData("cat_id2"));
		url.append("&page=").append(page);
		url.append("&uid=").append(uid);
		// 日志中不输出token
		Utils.Log("押题榜列表的url", url.toString().replaceFirst("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// isRefresh is cleared only after operationList has used it; on failure it
						// stays as it was.
						String str = responseInfo.result;
						operationList(str);
						isRefresh = false;
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(TopTeacherDetailActivity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG)
								.show();
					}
				});

	}

	protected void refreshList() {
		try {
			// Incremented before the request, so the value sent is the next page; for example,
			// after the first load (page 1), a pull up requests page 2.
			page++;
			isRefresh = true;
			// Ends the pull animation at once instead of waiting for the reply.
			pullList.onRefreshComplete();
			getData();
		} catch (Exception e) {
		}
	}

	protected void operationList(String result) {
		Utils.Log_i(PublicFinals.LOG, "名师押题列表", result);
		GsonBuilder builder = new GsonBuilder();
		// This Gson reads only @Expose fields into the wrapper for status, message and total. The
		// list itself is parsed separately below with a plain Gson, which fills every field of
		// YaTi_List.
		builder.excludeFieldsWithoutExposeAnnotation();
		Gson gson = builder.create();
		Gson gsong = new Gson();
		gxb_list_json = gson.fromJson(result,
				new TypeToken<YaTi_List_Jsons>() {
				}.getType());
		// Status 500 shows the server message, 8918 opens the logged-out dialog, and any other
		// status with data loads rows; the first two cases add no rows.
		if (gxb_list_json.getStatus() == 500) {
			Toast.makeText(TopTeacherDetailActivity.this,
					gxb_list_json.getMessage(), Toast.LENGTH_SHORT).show();
		} else if (gxb_list_json.getStatus() == 8918) {
			PublicMethod.showOffLineDialog(TopTeacherDetailActivity.this);
		} else if (gxb_list_json.getData() != null) {
			total = gxb_list_json.getData().getTotal();
			try {
				// The list is taken from the raw JSON path data.list; a missing key throws
				// JSONException, which is only printed, and setAdapter is then not called.
				cachList = gsong.fromJson(
						new JSONObject(result).getJSONObject("data")
								.getString("list"),
						new TypeToken<List<YaTi_List>>() {
						}.getType());
				Utils.Log_i(PublicFinals.LOG, "**押题名师cachiList**",
						cachList.toString());
				setAdapter();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 退出登录
	 */
	private void showOffLineDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(TopTeacherDetailActivity.this);
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(TopTeacherDetailActivity.this,
						LoginActivity.class);
				startActivity(intent);
				sendBroadQuit();
				finish();
			}
		});
		builder.show();
	}

	private void sendBroadQuit() {
		Intent notify_change = new Intent();
		notify_change.setAction("finish_main_activity");
		sendBroadcast(notify_change);
	}
	
	private void setAdapter() {
		// A reply not started by refreshList replaces the cached rows, while one started by it is
		// appended.
		if (!isRefresh) {
			if (list_teacher_cache != null && !list_teacher_cache.isEmpty()) {
				list_teacher_cache.clear();
			}
		}
		// An empty page leaves the list and adapter as they are, but setListener still runs.
		if (!isCacheListEmpty()) {
			list_teacher_cache.addAll(cachList);
			if(next_question==5){
				Intent intent=new Intent();
				intent.setAction("send_teacher_size");
				sendBroadcast(intent);
			}
			Utils.Log_i(PublicFinals.LOG, "size", "" + list_teacher_cache.size());
			cachList.clear();
			// A new adapter is built for every page and is given the current page number.
			listAdapter = new TaYa_TiAdapter(TopTeacherDetailActivity.this, list_teacher_cache, page);
			listAdapter.notifyDataSetChanged();
			listTeacherYa.setAdapter(listAdapter);
			showLastItemInList();
		}

		setListener();
	}

	/**
	 * 刷新后显示最后一条
	 */
	private void showLastItemInList() {
		try {
			// getBottom is the view's bottom edge in pixels, passed here as a row position to
			// scroll toward the end of the list.
			listTeacherYa.setSelection(listTeacherYa.getBottom());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isCacheListEmpty() {
		return cachList == null || cachList.isEmpty();
	}

	/**
	 * 点击列表项进入押题详情
	 */
	private void setListener() {
		listTeacherYa.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(TopTeacherDetailActivity.this,
						ZuoTeacherDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("position", position);
				// size is the count of rows loaded across all pages, and total is the server's
				// total from the latest reply.
				bundle.putInt("size", list_teacher_cache.size());
				bundle.putString("witchTitle", "TA押的题");
				bundle.putString("total", total);
				intent.putExtra("bundle", bundle);
				intent.putExtra(UserRoleService.EXTRA_FUNCTION_NAME, UserRoleService.FUNCTION_YATIBANG);
				Utils.Log_i(PublicFinals.LOG, "名师押题0.0.0.", "11111111111");
				startActivity(intent);
			}
		});
	}
}
