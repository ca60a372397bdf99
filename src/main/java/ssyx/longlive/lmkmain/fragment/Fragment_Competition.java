/*
 * Shows the list of competition entries from the server's active/getNewActiveList endpoint and,
 * after each successful list load, fetches badge counts from active/getLittleRed, stores them in
 * the "user_info" preferences, sets the launcher badge and broadcasts "modify_tabs_little_red".
 * Both requests go through Http_Request_Utils with this fragment as the Http_CallBack. Each
 * request carries a tag (1 for the list, 2 for badges), and onResponse and onCache use that tag to
 * route the body to the matching parser. A category-change broadcast reloads the list silently by
 * clearing the occupation flag. Tapping an entry opens Half_Detail_Activity, and the list reloads
 * when it returns.
 */
package ssyx.longlive.lmkmain.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.Competition_Adapter;
import ssyx.longlive.course.models.Competition_List;
import ssyx.longlive.course.models.Little_Red_Modify_Modle;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.lmknew.activity.Half_Detail_Activity;
import ssyx.longlive.lmkutil.Http_CallBack;
import ssyx.longlive.lmkutil.Http_Request_Utils;

public class Fragment_Competition extends Fragment implements View.OnClickListener,Http_CallBack{
	
	@SuppressWarnings("unused")
	private Button btn_Title_left;
	private TextView tv_Title;
	private Button btn_Title_Left;
	private Competition_Adapter list_Adapter;
	private LinearLayout ll_Data_Default_BG;
	private TextView tv_Data_Default;
	private LinearLayout ll_Network_Error;
	private ListView lv_Competition;
	/**
	 * Starts true and is set false by the first "action_category_change" broadcast, and nothing
	 * sets it back. After that, every load runs without the progress dialog, the server-message
	 * toast or the offline dialog.
	 */
	private boolean occupation=true;
	private CustomProgressDialog dialog_loading;
	
	/**
	 * Tag written just before each request: 1 in getData, 2 in getLittleRed. The callbacks receive
	 * the tag as a parameter of the same name, which shadows this field.
	 */
	private int which_response;
	
	
	private View view_Competition;
	private Activity activity_Competition;
	/**
	 * Null until the first status-200 parse. setDefaultBG treats null the same as an empty list.
	 */
	private List<Competition_List> list_Competition;
	private BroadcastReceiver changeCategoryReceiver;
	
	
	private SharePreferenceUtil spUtil;
	private ImageLoader mImageLoader;

	/**
	 * Index of the last tapped row, 0 until a tap. setAdapter scrolls back to it after a reload so
	 * the user returns to the same place.
	 */
	private int jump_position;
	
	
	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_category_change");
		changeCategoryReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(final Context context, final Intent intent) {
			    Runnable updateUiRunable = new Runnable() {
                    public void run() {
                        Utils.Log_i(PublicFinals.LOG, "竞赛run", "竞赛run");
                        activity_Competition = activity;
                        spUtil = new SharePreferenceUtil(activity, "user_info");
                        occupation=false;
                        getData(activity);
                        Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执行了吗");
                    }
			    };
			    updateUiRunable.run();
			}
		};
		activity.registerReceiver(changeCategoryReceiver, intentFilter);
		super.onAttach(activity);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		Log.i("+++++", "aaa".length()+"已修复");
		activity_Competition=getActivity();
		spUtil = new SharePreferenceUtil(activity_Competition, "user_info");
		mImageLoader = PublicFinals.initImageLoader(activity_Competition, mImageLoader,"fragment_competition");
		view_Competition = inflater.inflate(R.layout.fragment_activity_competition, container, false);
		initView(view_Competition);
		// The first load runs with occupation still true, so it shows the blocking progress
		// dialog.
		getData(activity_Competition);
		setListener();
		return view_Competition;
	}

	private void setListener() {
		// The row index is used directly on list_Competition, so the adapter must always be built
		// from that same list, as setAdapter does.
		lv_Competition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				jump_position = position;
				Intent intent = new Intent();
				intent.putExtra("id", list_Competition.get(position).getId());
				intent.setClass(activity_Competition, Half_Detail_Activity.class);
				// Request code 20 is the value onActivityResult checks to trigger a reload.
				startActivityForResult(intent, 20);
			}
		});
	}

	
	/**
	 * Tags the request as 1 so its result, whether delivered through onCache or onResponse,
	 * reaches operateCompeData. The dialog is shown only while occupation is true.
	 */
	private void getData(Activity activity_competition) {
		which_response=1;
        if (occupation) {
            dialog_loading = new CustomProgressDialog(activity_competition, "正在加载中",
                    R.drawable.loading);
            dialog_loading.setCancelable(false);
            PublicMethod.showProgress(dialog_loading);
        }
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "active/getNewActiveList");
		Http_Request_Utils request = new Http_Request_Utils(getActivity());
		request.executeCacheResponse(getActivity(),
				this,
				url.toString(),
				true,
				which_response);
	}

	/**
	 * Parses the list response and switches the visible panel by status. For 200, it shows the
	 * list, replaces list_Competition from data.list, rebuilds the adapter and then requests badge
	 * counts. For 500, it shows the empty background and toasts the server message unless the load
	 * is silent. For 8918, it shows the offline dialog only when the load is not silent. Any other
	 * status, or a JSONException, leaves the panels as they were.
	 */
	private void operateCompeData(String result) {
		if (occupation) {
            PublicMethod.hideProgress(dialog_loading);
        }
		Gson gson = new Gson();
		JSONObject jobg;
		try {
			jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				ll_Data_Default_BG.setVisibility(View.GONE);
				ll_Network_Error.setVisibility(View.GONE);
				lv_Competition.setVisibility(View.VISIBLE);
				// data.list arrives as a JSON string, and Gson needs the TypeToken to build a
				// typed List<Competition_List>.
				list_Competition = gson.fromJson(jobg.getJSONObject("data")
						.getString("list"),
						new TypeToken<List<Competition_List>>() {
						}.getType());
				setAdapter();
				getLittleRed(activity_Competition);
			} else if (jobg.getInt("status") == 500) {
				ll_Data_Default_BG.setVisibility(View.VISIBLE);
				ll_Network_Error.setVisibility(View.GONE);
				lv_Competition.setVisibility(View.GONE);
                if (occupation) {
				    Toast.makeText(activity_Competition, jobg.getString("message"), Toast.LENGTH_SHORT).show();
                }
			} else if (jobg.getInt("status") == 8918&&occupation) {
			PublicMethod.showOffLineDialog(activity_Competition);
            }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs after every branch and decides the empty background from the list alone. For
		// example, a 500 response after an earlier successful load keeps the old list, so the
		// background shown by the 500 branch is hidden again here.
		setDefaultBG();
	}
	
	/**
	 * Tags the request as 2 so the response is routed to operationLittleRed. The request uses
	 * executeInstantResponse, where the list request uses executeCacheResponse.
	 */
	private void getLittleRed(Activity activity_speech) {
		which_response=2;
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "active/getLittleRed");
		Http_Request_Utils request = new Http_Request_Utils(getActivity());
		request.executeInstantResponse(getActivity(),
				this,
				url.toString(),
				true,
				which_response);
	}
	
	/**
	 * Only status 200 has an effect: it copies each of the nine counts into its own preference
	 * key. The launcher badge gets half_count plus mine_count, so for example half 2 and mine 3
	 * give 5. The broadcast then tells the tabs to redraw their markers. Statuses 500 and 8918 and
	 * parse errors change nothing.
	 */
	private void operationLittleRed(String result) {
		Gson gson = new Gson();
		JSONObject jobg;
		try {
			jobg=new JSONObject(result);
			if (jobg.getInt("status")==200) {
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
				PublicMethod.setLogoBadge(activity_Competition, little_Red_Count.getHalf_count()+little_Red_Count.getMine_count());
				Intent notify_change = new Intent();
				notify_change.setAction("modify_tabs_little_red");
				activity_Competition.sendBroadcast(notify_change);
			}else if (jobg.getInt("status")==500) {
			}else if (jobg.getInt("status")==8918) {
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setDefaultBG() {
		ll_Network_Error.setVisibility(View.GONE);
		// An empty Gson-built list prints as "[]", so this string comparison detects an empty
		// list.
		if ((list_Competition == null || list_Competition.toString()
				.equals("[]"))) {
			ll_Data_Default_BG.setVisibility(View.VISIBLE);
		} else {
			ll_Data_Default_BG.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a fresh adapter on every load instead of updating the old one.
	 */
	private void setAdapter() {
		list_Adapter = new Competition_Adapter(
				activity_Competition, list_Competition);
		list_Adapter.notifyDataSetChanged();
		lv_Competition.setAdapter(list_Adapter);
        // Keeps the scroll position only if the tapped index still exists. For example, if row 7
        // was tapped and the reloaded list has 5 entries, no selection is made and the list stays
        // at the top.
        if (jump_position < list_Competition.size()) {
            lv_Competition.setSelection(jump_position);
        }
	}

	/**
	 * Unregisters the receiver from activity_Competition, which onCreateView sets to the hosting
	 * activity.
	 */
	public void onDestroy() {
		super.onDestroy();
		if (changeCategoryReceiver != null) {
			activity_Competition.unregisterReceiver(changeCategoryReceiver);
		}
	}

	private void initView(View view_com) {
		tv_Title = (TextView) view_com.findViewById(R.id.title_normal);
		tv_Title.setText("半价");
		btn_Title_Left = (Button) view_com
				.findViewById(R.id.title_left_btn_normal);
		btn_Title_Left.setVisibility(View.GONE);
		lv_Competition = (ListView) view_com.findViewById(R.id.lv_competition);
		ll_Data_Default_BG = (LinearLayout) view_com
				.findViewById(R.id.ll_data_default_bg);
		tv_Data_Default = (TextView) view_com
				.findViewById(R.id.tv_data_default);
		tv_Data_Default.setText("暂无半价活动");
		ll_Network_Error = (LinearLayout) view_com
				.findViewById(R.id.ll_data_network_error);
		// The network-error panel acts as a retry button through onClick.
		ll_Network_Error.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_data_network_error:
			getData(activity_Competition);
			break;
		default:
			break;
		}
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads for request code 20 whatever the result code, so changes made in the detail
		// screen appear in the list.
		if (requestCode==20) {
			getData(activity_Competition);
		}
	}

	

	@Override
	public void onResponse(String response, int which_response) {
		if (which_response==1) {
			operateCompeData(response);
		}else if (which_response==2) {
			operationLittleRed(response);
		}
	}



	@Override
	public void onCancel(String cancel, int which_response) {
		// Hides the dialog without checking occupation, unlike onError and operateCompeData.
		PublicMethod.hideProgress(dialog_loading);
	}



	@Override
	public void onError(String error, int which_response) {
		if (occupation) {
			PublicMethod.hideProgress(dialog_loading);
		}
		// Replaces the list with the clickable network-error panel, from which onClick retries
		// getData.
		ll_Data_Default_BG.setVisibility(View.GONE);
		ll_Network_Error.setVisibility(View.VISIBLE);
		lv_Competition.setVisibility(View.GONE);
	}



	@Override
	public void onCache(String cache, int which_response) {
		if (which_response==1) {
			operateCompeData(cache);
		}else if (which_response==2) {
			operationLittleRed(cache);
		}
	}



	@Override
	public void onFinish(boolean finish, int which_response) {
		// Hides the dialog for either tag once a request completes.
		PublicMethod.hideProgress(dialog_loading);
	}
}
