/*
 * Drives an expandable list of occupation series: each group row shows a series name and icon, and
 * its single child row is a grid of that group's categories. Tapping a grid item opens
 * NewOccupation_CategoryActivity when the item has sub-categories. Otherwise it saves the chosen
 * category ids in the "user_info" preferences, tells the server (skipped when occupation is 5) and
 * refreshes the user profile, then fetches badge counts. After the refresh it either finishes the
 * host activity (occupation 5) or stores user fields, may speak a welcome through TTS, and
 * broadcasts a category change.
 */
package ssyx.longlive.course.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Little_Red_Modify_Modle;
import ssyx.longlive.course.models.Login_Data;
import ssyx.longlive.course.models.NewOccupation_Child;
import ssyx.longlive.course.models.NewOccupation_Parent;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.NoScorllGridView;
import ssyx.longlive.lmknew.activity.NewOccupationItemAdapter;
import ssyx.longlive.lmknew.activity.NewOccupation_CategoryActivity;

public class NewOccupation_Adapter extends BaseExpandableListAdapter {
	/**
	 * Host activity; used for inflation, preferences, requests, broadcasts and service starts, and
	 * finished on the occupation 5 paths.
	 */
	private Activity mContext;
	private ImageLoader mImageLoader;
	/**
	 * One entry per group; its size is the group count.
	 */
	private ArrayList<NewOccupation_Parent> book_info;
	/**
	 * Parallel to book_info: entry i holds every grid item for group i, all shown inside that
	 * group's single child row.
	 */
	private ArrayList<ArrayList<NewOccupation_Child>> list_charpter;// [][] charpter
	/**
	 * Overwritten with a new holder on every getChildView and getGroupView call, so it only ever
	 * refers to the last row built.
	 */
	private ViewHolder holder;
	private NewOccupation_Child datas;
	private SharePreferenceUtil spUtil;
	private NewOccupationItemAdapter gv_Item_Adapter;
	private String returnStr, qq_num, weixin_num;
	/**
	 * Mode value from the constructor; 5 means the screen finishes after a switch instead of
	 * calling the update endpoint, and it is forwarded to the category activity.
	 */
	private int occupation;
	private int feed_back, play_page_num;
	private Login_Data loginData;
	private boolean QQ_Weixin = false;
	/**
	 * Set true by getLittleRed only when occupation is 5; operateLoginData reads it to choose
	 * between finishing and storing user fields.
	 */
	private boolean where_Occupation = false;
    /**
     * Ids and name of the most recently tapped grid item, assigned in onItemClick before they are
     * written to preferences.
     */
    private String cat_id,cat_name_2,cat_id2,cat_name;

	/**
	 * Keeps the given lists by reference, so the caller's later changes show up on the next
	 * notify. Turns play_switch on when it reads 0, and registers both broadcast receivers against
	 * the host activity.
	 */
	public NewOccupation_Adapter(Activity context, ArrayList<NewOccupation_Parent> book_info, ArrayList<ArrayList<NewOccupation_Child>> charpter, int where_occupation) {
		mContext = context;
		this.book_info = book_info;
		this.list_charpter = charpter;
		occupation = where_occupation;
		spUtil = new SharePreferenceUtil(mContext, "user_info");
		mImageLoader = PublicFinals.initImageLoader(mContext, mImageLoader, "center_parent");
		if (spUtil.getDataInt(spUtil.play_switch) == 0) {//默认开启(试听)
			spUtil.addIntData(spUtil.play_switch, 1);
		}
		acceptBroadcast();
		acceptChangeBroadcast();
	}

	@Override
	public NewOccupation_Child getChild(int groupPosition, int childPosition) {
		return list_charpter.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.item_newoccupation_child, null);
		if (list_charpter.size() >= groupPosition + 1) {
			holder.gv_NewOccupation = (NoScorllGridView) convertView.findViewById(R.id.gv_item_newoccupation);
		}
		gv_Item_Adapter = new NewOccupationItemAdapter(mContext, list_charpter.get(groupPosition));
		gv_Item_Adapter.notifyDataSetChanged();
		holder.gv_NewOccupation.setAdapter(gv_Item_Adapter);
		holder.gv_NewOccupation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String child;
				cat_id = list_charpter.get(groupPosition).get(position).getCat_id();
				cat_id2 = list_charpter.get(groupPosition).get(position).getCat_id_2();
				cat_name = list_charpter.get(groupPosition).get(position).getCat_name();

				child = list_charpter.get(groupPosition).get(position).getIs_child();
				// "0" marks a leaf category: its ids are written to preferences first because
				// doUpdateMenu and getLittleRedModify read them back from there rather than from
				// fields.
				if(child.equals("0")||child=="0"){
					spUtil.addStringData("cat_id", cat_id);
					spUtil.addStringData("cat_id2", cat_id2);
					spUtil.addStringData("cat_name", cat_name);
					spUtil.addStringData("cat_name2", cat_name_2);
					getLittleRed();
				}else if(child.equals("1")||child=="1"){
					Intent intent = new Intent();
					intent.putExtra("cat_id", cat_id);
					intent.putExtra("cat_name", cat_name);
					intent.putExtra("child", child);
					intent.putExtra("occupation", occupation);
					intent.putExtra("icon", list_charpter.get(groupPosition).get(position).getIcon());
					intent.setClass(mContext, NewOccupation_CategoryActivity.class);
					// Request code 6 is delivered to the host activity's onActivityResult, not to
					// this adapter.
					mContext.startActivityForResult(intent, 6);
				}
			}
		});
		return convertView;
	}

	/**
	 * With occupation 5 the update call is skipped and the flag makes operateLoginData finish the
	 * activity once the profile is refreshed.
	 */
	protected void getLittleRed() {
		if(occupation==5){
			where_Occupation = true;
			refreshUserData();
		}else{
			doUpdateMenu();
		}
	}

	/**
	 * Sends a GET to URL_UPDATE_CAT carrying the token and both category ids from preferences. The
	 * profile refresh runs only on success; a failure ends the chain silently.
	 */
	private void doUpdateMenu() {
		HttpUtils http = new HttpUtils();
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.URL_UPDATE_CAT);
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=");
		url.append(spUtil.getData("cat_id"));
		url.append("&cat_id_2=");
		url.append(spUtil.getData("cat_id2"));
		Utils.Log("更改服务器职业", url.toString() + "_", PublicFinals.LOG);
		http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Utils.Log("通知服务器更改职业", responseInfo.result + "_", PublicFinals.LOG);
				refreshUserData();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});

	}

	/**
	 * 刷新用户信息
	 */
	private void refreshUserData() {
		// Requests member/refresh with the stored token and version plus the device and release
		// constants, then passes the body to operateLoginData.
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "member/refresh");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&device=" + PublicFinals.device);
		url.append("&release=" + PublicFinals.release);
		Utils.Log("刷新数据的url", url.toString() + "__", PublicFinals.LOG);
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
				returnStr = responseInfo.result;
				Utils.Log_i(PublicFinals.LOG, "打印数据", "+++" + returnStr);
				operateLoginData(returnStr);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure only a toast is shown, so nothing downstream runs and the stored ids
				// stay changed locally.
				Toast.makeText(mContext, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
			}
		});
	}

	// 处理返回的数据
	protected void operateLoginData(String result) {
		Utils.Log_i(PublicFinals.LOG, "切职业打印数据", "" + result);
		Gson gson = new Gson();
		JSONObject jobg;
		try {
			jobg = new JSONObject(result);
			if (jobg.getString("status").equals("500")) {
				Toast.makeText(mContext, jobg.getString("message"), Toast.LENGTH_SHORT).show();
			} else if (jobg.getString("status").equals("8918")) {

			} else {
				JSONObject data = jobg.getJSONObject("data");
				loginData = gson.fromJson(data.toString(), Login_Data.class);
				Utils.Log_i(PublicFinals.LOG, "level",loginData.getLevel() + "/////" + loginData.getAvatar() + "****"+loginData.getNote()+"+++++++");
				qq_num = loginData.getQq();
				weixin_num = loginData.getWeixin();
				// Old values are removed before the fresh ones from the profile are written.
				spUtil.removeData("qq_num");
				spUtil.removeData("weixin_num");
				spUtil.removeData("qq_info");
				spUtil.removeData("qq_occu_info");
				spUtil.addStringData("qq_num", qq_num);// 存储qq
				spUtil.addStringData("weixin_num", weixin_num);// 存储微信
				spUtil.addStringData("qq_info", loginData.getTitle());
				spUtil.addStringData("qq_occu_info", loginData.getTitle_bottom());
				spUtil.addStringData("share_title", loginData.getShare_title());// 存储分享标题
				spUtil.addStringData("share_text", loginData.getShare_text());// 存储分享文本
				spUtil.addStringData("y_code", loginData.getY_code());
                spUtil.addStringData("share_qrcode", loginData.getShare_qrcode());//存储分享QRUrl
                spUtil.addStringData("share_url", loginData.getShare_url());//存储分享Url

				// Badge counts are requested in both branches below, and this call runs
				// asynchronously.
				getLittleRedModify();

				// The occupation 5 path starts the group-number service and finishes the host, so
				// addSP, the TTS welcome and the category-change broadcast are skipped.
				if (where_Occupation) {
					Intent intent_qq_weixin = new Intent();
					intent_qq_weixin.setAction("qq_group_num_service");
					intent_qq_weixin.setPackage(mContext.getPackageName());
					mContext.startService(intent_qq_weixin);
					QQ_Weixin = true;
					mContext.finish();
				} else {
					addSP(loginData);
				}

				Utils.Log_i(PublicFinals.LOG, "打印数据实例化", "++" + loginData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same token and category ids from preferences as the update call, so counts match
	 * the newly chosen category.
	 */
	private void getLittleRedModify() {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "active/getLittleRed");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		Utils.Log("新版小红点url", url.toString() + "__", PublicFinals.LOG);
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
				String str = responseInfo.result;
				Utils.Log_i(PublicFinals.LOG, "有没有小红点数据+++", "" + str);
				operationLittleRed(str);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	/**
	 * Only status 200 is handled. It stores nine counts and sets the launcher badge to half plus
	 * mine, so half 2 and mine 3 give 5. It then broadcasts "modify_tabs_little_red" so tab views
	 * can re-read the counts.
	 */
	private void operationLittleRed(String result) {
		Gson gson = new Gson();
		JSONObject jobg;
		try {
			jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				JSONObject data = jobg.getJSONObject("data");
				Little_Red_Modify_Modle little_Red_Count = gson.fromJson(data.toString(), Little_Red_Modify_Modle.class);
				spUtil.addIntData(spUtil.little_red_video, little_Red_Count.getVideo_count());
				spUtil.addIntData(spUtil.little_red_vip, little_Red_Count.getVip_count());
				spUtil.addIntData(spUtil.little_red_order, little_Red_Count.getOrder_count());
				spUtil.addIntData(spUtil.little_red_card, little_Red_Count.getCard_count());
				spUtil.addIntData(spUtil.little_red_last, little_Red_Count.getLast_count());
				spUtil.addIntData(spUtil.little_red_test, little_Red_Count.getTest_count());
				spUtil.addIntData(spUtil.little_red_message, little_Red_Count.getMessage_count());
				spUtil.addIntData(spUtil.little_red_half, little_Red_Count.getHalf_count());
				spUtil.addIntData(spUtil.little_red_mine, little_Red_Count.getMine_count());

				PublicMethod.setLogoBadge(mContext, little_Red_Count.getHalf_count() + little_Red_Count.getMine_count());

				Intent notify_change = new Intent();
				notify_change.setAction("modify_tabs_little_red");
				mContext.sendBroadcast(notify_change);

			} else if (jobg.getInt("status") == 500) {

			} else if (jobg.getInt("status") == 8918) {

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 判断是否需要自动播放TTS
	private void addSP(Login_Data rm) {
		// Replaces the preferences helper with a new one on the same "user_info" file.
		spUtil = new SharePreferenceUtil(mContext, "user_info");
		Utils.Log("u.nick", "+++" + rm.getNickname(), PublicFinals.LOG);
		Utils.Log("u.reg_type", "++" + rm.getReg_type(), PublicFinals.LOG);
		Utils.Log("u.tel", "++" + rm.getTel(), PublicFinals.LOG);
		Utils.Log("u.uid", "++" + rm.getUid(), PublicFinals.LOG);
		Utils.Log("u.avatar", "++" + rm.getAvatar(), PublicFinals.LOG);
		Utils.Log("u.avatar.name", "++" + rm.getAvatar_name(), PublicFinals.LOG);
		spUtil.removeData("user_avatar");
		spUtil.removeData("user_avatar_name");
		spUtil.removeData("user_nickname");
		spUtil.removeData("user_tel");
		spUtil.addStringData("user_level", rm.getLevel());// 用户等级
		spUtil.addStringData("user_avatar_name", rm.getAvatar_name());// 用户头像名
		spUtil.addStringData("user_avatar", rm.getAvatar());// 用户头像
		spUtil.addStringData("user_nickname", rm.getNickname());// 用户昵称
		spUtil.addStringData("user_reg_type", rm.getReg_type());// 登录类型
		spUtil.addStringData("user_tel", rm.getTel());// 电话
		spUtil.addStringData("user_incode_tip", rm.getIncode_tip());// 邀请码
		spUtil.addStringData(spUtil.listen_status, rm.getListen_status());// 是否播放音频
		spUtil.addStringData(spUtil.welcome, rm.getWelcome());// 欢迎
		spUtil.addStringData("user_uid", rm.getUid());// uid
		// A new Handler is made on each call and every message is routed to handle; it is passed
		// to the TTS setup below.
		mainHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				handle(msg);
			}
		};
		// The welcome is spoken only when the server's listen_status is "1" and play_switch is 1,
		// which the constructor defaults to on. Even then speak runs only for a non-empty welcome
		// text.
		if (spUtil.getData(spUtil.listen_status).equals("1") && spUtil.getDataInt(spUtil.play_switch) == 1) {
			mSpeechSynthesizer = PublicMethod.initTTs(mContext, spUtil, ttsMode, mSpeechSynthesizer, mainHandler);
			if (StringUtils.isNotEmpty(spUtil.getData(spUtil.welcome))) {
				mSpeechSynthesizer.speak("" + spUtil.getData(spUtil.welcome));
			}
		}
		// Runs on every addSP call, whether or not TTS ran.
		onZhiyeChange();
	}

	private TtsMode ttsMode = TtsMode.ONLINE;
	protected Handler mainHandler;
	protected SpeechSynthesizer mSpeechSynthesizer;
	private int play_state = 1;

	/**
	 * Message 5 stops the synthesizer if it was created; every other value is ignored.
	 */
	protected void handle(Message msg) {
		int what = msg.what;
		switch (what) {
		case 5: {
			if (mSpeechSynthesizer != null) {
				mSpeechSynthesizer.stop();
			}
			Log.i("+++++++", "++++++++++++++++++");
			break;
		}
		default:
			break;
		}
	}

	/**
	 * setPackage keeps the service intent explicit to this app, which Android requires for
	 * startService with an action. The broadcast afterwards tells home screens the category
	 * changed.
	 */
	private void onZhiyeChange() {
		Intent intent = new Intent();
		intent.setAction("qq_group_num_service");
		intent.setPackage(mContext.getPackageName());
		mContext.startService(intent);

		Intent notify_change_yatifragment = new Intent();
		notify_change_yatifragment.setAction("action_home_category_change");
		mContext.sendBroadcast(notify_change_yatifragment);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Always one child per group; that child is the grid holding all of the group's
		// categories.
		return 1;
	}

	@Override
	public NewOccupation_Parent getGroup(int groupPosition) {
		return book_info.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return book_info.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.item_new_occupation_parent, null);
		TextView groupNameTextView = (TextView) convertView.findViewById(R.id.buddy_listview_group_name);
		groupNameTextView.setText(getGroup(groupPosition).getSeries_name());
		holder.img_Center_Parent = (ImageView) convertView.findViewById(R.id.img_center_parent);
		if (StringUtils.isNotEmpty(book_info.get(groupPosition).getIcon())) {
			mImageLoader.displayImage(book_info.get(groupPosition).getIcon(), holder.img_Center_Parent);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they stay stable only while the lists are not reordered.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * On ACTION_CATETORY_CHANGE_DONE the host finishes only when occupation is 5. The Runnable is
	 * called directly, so it runs on the receiver's thread, which is the main thread for this form
	 * of registerReceiver.
	 */
	private void acceptBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(PublicFinals.ACTION_CATETORY_CHANGE_DONE);
		BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "且换完职业结束", "执行了吗");
				Runnable updateUiRunable = new Runnable() {
					public void run() {
						if (occupation == 5) {
							mContext.finish();
						}
					}
				};
				updateUiRunable.run();
			}
		};
		mContext.registerReceiver(mItemViewListClickReceiver, intentFilter);
	}

	/**
	 * Same behavior as acceptBroadcast, but listening for "action_category_change".
	 */
	private void acceptChangeBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_category_change");
		BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "且换完职业结束", "执行了吗");
				Runnable updateUiRunable = new Runnable() {
					public void run() {
						if (occupation == 5) {
							mContext.finish();
						}
					}
				};
				updateUiRunable.run();
			}
		};
		mContext.registerReceiver(mItemViewListClickReceiver, intentFilter);
	}

	/**
	 * Filled freshly for each inflated row and never set as a view tag, so it does not carry views
	 * between calls.
	 */
	public final class ViewHolder {
		public NoScorllGridView gv_NewOccupation;
		public ImageView img_Center_Parent;
	}

}
