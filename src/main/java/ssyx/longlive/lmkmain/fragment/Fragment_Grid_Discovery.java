package ssyx.longlive.lmkmain.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.Fragment_Discovery_GridAdapter;
import ssyx.longlive.course.adapter.GalleryAdapter;
import ssyx.longlive.course.models.Fragment_Banner_Modle;
import ssyx.longlive.course.models.Fragment_Discovery_Modle;
import ssyx.longlive.course.models.Study_Plan_Status_Modle;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.util.Web_Ip_JsonParser;
import ssyx.longlive.course.views.NoScorllGridView;
import ssyx.longlive.course.views.RoundImageView;
import ssyx.longlive.lmknew.activity.ExamDynamic_Activity;
import ssyx.longlive.lmknew.activity.FeedBack_SwipeMenu_Activity;
import ssyx.longlive.lmknew.activity.Study_Communication_Activity;
import ssyx.longlive.lmknew.activity.Study_Plan_Info_Activity;
import ssyx.longlive.lmknew.activity.Study_Plan_Qr_Activity;
import ssyx.longlive.lmknew.activity.TaskActivity;
import ssyx.longlive.lmknew.activity.WebViewActiveActivity;
import ssyx.longlive.lmkutil.Http_CallBack;
import ssyx.longlive.lmkutil.Http_Request_Utils;

public class Fragment_Grid_Discovery extends Fragment
		implements View.OnClickListener,Http_CallBack {
	private Button btnTitleBack,btn_Title_Right;
	private ImageView img_Grid_Discovery;
	private TextView tvTitle;
	private Activity activity_test;
	private CustomProgressDialog dialog_loading;
	private GalleryAdapter mAdapter;
	private NoScorllGridView gv_zuoti;
	private FinalBitmap fb;
	private SharePreferenceUtil spUtil;
	private ImageLoader mImageLoader;
	private LinearLayout ll_Data_Default, ll_NetWork_Error;
	private TextView tv_Default;
	private ProgressDialog pd;
	private ScrollView sv_zuoti_fragment_test;
	int page=1;
	private Study_Plan_Status_Modle study_Plan;
	private String red_TimeStamp;
	private RoundImageView imgLeftDraw;
	private List<Fragment_Discovery_Modle>list_has_secret = new ArrayList<Fragment_Discovery_Modle>();
	private List<Fragment_Discovery_Modle>list_has_secret_task = new ArrayList<Fragment_Discovery_Modle>();
	private Fragment_Discovery_GridAdapter discover_Adapter;
	private List<Fragment_Banner_Modle> list_banner = new ArrayList<Fragment_Banner_Modle>();
	private boolean occupation = true;
	private boolean mOnTouch = false;
	private int which_response = 1;
	@Override
	public void onAttach(Activity activity) {
		activity_test = activity;
		super.onAttach(activity);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View go_yati = inflater.inflate(R.layout.fragment_grid_discovery, null);
		spUtil=new SharePreferenceUtil(getActivity(), "user_info");
		mImageLoader = PublicFinals.initImageLoader(getActivity(), mImageLoader,
				"discovery");
		initView(go_yati);
		isHaveSecret(getActivity());
		isHaveMessage(getActivity());
		setListener();
		return go_yati;
	}

	private void isHaveMessage(Activity activity) {
		which_response = 2;
		activity_test = activity;
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "user/unread");
		Http_Request_Utils request = new Http_Request_Utils(getActivity());
		request.executeInstantResponse(getActivity(),this, url.toString(), true,
				which_response);
		Utils.Log("消息小红点的url", url.toString() + "_",PublicFinals.LOG);
	}

	protected void operateUserDisplay(String result) {
		Utils.Log_i(PublicFinals.LOG, "建议反馈反馈信息", "+++" + result);
		try {
			if (StringUtils.isNotEmpty(result)) {
				JSONObject jobg = new JSONObject(result);
				if (jobg.getInt("status") == 200) {
					JSONObject data = jobg.getJSONObject("data");
					String sp_ltime = spUtil.getData("discovery_message");
					String ltime = data.getString("ltime");
					red_TimeStamp = data.getString("ltime");
					if (StringUtils.isNotEmpty(sp_ltime)) {
						if (Long.parseLong(sp_ltime) >= Long.parseLong(ltime)) {
							btn_Title_Right
									.setBackgroundResource(R.drawable.discovery_message);
						} else {
							btn_Title_Right
									.setBackgroundResource(R.drawable.discovery_message_red);
						}
					} else {
						btn_Title_Right
								.setBackgroundResource(R.drawable.discovery_message_red);
					}
				} else {
					btn_Title_Right
							.setBackgroundResource(R.drawable.discovery_message);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void isHaveSecret(Activity activity) {
		which_response = 1;
		activity_test = activity;
		if(occupation){
			dialog_loading = new CustomProgressDialog(activity_test, "正在加载中", R.drawable.loading);
			PublicMethod.showProgress(dialog_loading);
		}
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "find/getMsgType");
		Http_Request_Utils request = new Http_Request_Utils(getActivity());
		request.executeCacheResponse(getActivity(), this, url.toString(),
				true, which_response);
		Utils.Log("发现模块的url", url.toString() + "__",PublicFinals.LOG);
	}

	protected void operationIsHaveDiscoverJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "发现模块数据", "+++" + result);
		Gson gsong = new Gson();
		try {
			if(occupation){
				PublicMethod.hideProgress(dialog_loading);
			}
			JSONObject jobg = new JSONObject(result);
			Utils.Log_i(PublicFinals.LOG, "执行到那儿111", "" + jobg.toString());
			if (jobg.getString("status").equals("500")) {
				ll_Data_Default.setVisibility(View.VISIBLE);
				ll_NetWork_Error.setVisibility(View.GONE);
				sv_zuoti_fragment_test.setVisibility(View.GONE);
			} else if(jobg.getString("status").equals("8918")){
				if(occupation){
					showOffLineDialog();//弹出离线
				}
			} else {
				ll_Data_Default.setVisibility(View.GONE);
				ll_NetWork_Error.setVisibility(View.GONE);
				sv_zuoti_fragment_test.setVisibility(View.VISIBLE);
				JSONObject data = jobg.getJSONObject("data");
					if(data.getJSONArray("activity")!=null){
						list_banner = gsong.fromJson(data
								.getString("activity"),
								new TypeToken<List<Fragment_Banner_Modle>>() {
								}.getType());
						setBannerAdapter();
					}
				try {
					list_has_secret = gsong.fromJson(data.getString("list"),
							new TypeToken<List<Fragment_Discovery_Modle>>() {
							}.getType());
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				setGridAdapter();
				Utils.Log_i(PublicFinals.LOG, "**list_has_secret**",
						"" + list_has_secret.toString());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void setGalleryListener() {
		
	}

	private void setBannerAdapter() {
		Utils.Log_i(PublicFinals.LOG, ".....", list_banner.get(0).getImage());
		fb = FinalBitmap.create(activity_test);
		String image_url = list_banner.get(0).getImage();
		fb.display(img_Grid_Discovery, image_url);
		img_Grid_Discovery.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), WebViewActiveActivity.class);
				intent.putExtra("url", list_banner.get(0).getUrl());
				intent.putExtra("name", "嘎嘎发现");
				intent.putExtra("title", list_banner.get(0).getTitle());
				startActivity(intent);
			}
		});
	}
	/*
	 * Shows the discovery entries in the grid
	 */
	private void setGridAdapter() {
		new Fragment_Discovery_Modle();
			Utils.Log_i(PublicFinals.LOG, "添加一条数据", "+++" + list_has_secret);
		discover_Adapter = new Fragment_Discovery_GridAdapter(activity_test, list_has_secret, 2);
		discover_Adapter.notifyDataSetChanged();		
		gv_zuoti.setAdapter(discover_Adapter);
		setListener();
	}

	private void setListener() {
		gv_zuoti.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String type = list_has_secret.get(position).getType();
				String name = list_has_secret.get(position).getName();
				Intent intent = new Intent();
				if (type.equals("1")
						) {
					intent.setClass(getActivity(), ExamDynamic_Activity.class);
					intent.putExtra("type", type);
					intent.putExtra("name", name);
					startActivity(intent);
				} else if (type.equals("2")) {
					intent.setClass(getActivity(), ExamDynamic_Activity.class);
					intent.putExtra("type", type);
					intent.putExtra("name", name);
					startActivity(intent);
				} else if (type.equals("3")) {
					intent.setClass(getActivity(),
							Study_Communication_Activity.class);
					intent.putExtra("type", type);
					intent.putExtra("name", name);
					startActivity(intent);
				}else if (type.equals("17")||type.equals("5")) {
					intent.setClass(getActivity(),
							TaskActivity.class);
					startActivity(intent);
				}else if (type.equals("4")) {
					Utils.Log("领取学习计划弹点击", "_",PublicFinals.LOG);
					showSecretImage();
				}
			}

		});
	}
	private void showSecretImage() {
		which_response =3;
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "product/getDoinquireStatus");
		Http_Request_Utils request = new Http_Request_Utils(getActivity());
		request.executeInstantResponse(getActivity(), this, url.toString(),
				true, which_response);
		Utils.Log("领取学习计划弹窗遮罩", url.toString() + "_",PublicFinals.LOG);
	}

	protected void operateImageSecret(String str) {
		try {
			JSONObject jobg = new JSONObject(str);
			Gson gson = new Gson();
			if (jobg != null) {
				if (jobg.getInt("status") == 200) {
					study_Plan = gson.fromJson(jobg.getString("data"), Study_Plan_Status_Modle.class);
					operatePlanData();
				} else if(jobg.getInt("status") == 500){
				}else if(jobg.getInt("status") == 8918){
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void operatePlanData() {
		spUtil.addStringData("study_two"+spUtil.getData("cat_id")+spUtil.getData("cat_id2")+spUtil.getData("user_uid"), "0");
		Web_Ip_JsonParser.plan_Dir(spUtil);
		if (study_Plan.getDo_status().equals("0")) {
			Intent intent = new Intent();
			intent.setClass(activity_test, Study_Plan_Info_Activity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("study_plan", study_Plan); // 序列化,要注意转化(Serializable)
			intent.putExtras(bundle);
			activity_test.startActivity(intent);
		} else if (study_Plan.getDo_status().equals("1")) {
			Intent intent = new Intent();
			intent.setClass(activity_test, Study_Plan_Qr_Activity.class);
			intent.putExtra("qr_code_url", study_Plan.getQrcode());
			intent.putExtra("qr_code_txt", study_Plan.getQrcode_txt());
			activity_test.startActivity(intent);
		}
	}

	private void initView(View go_yati) {
		tvTitle = (TextView) go_yati.findViewById(R.id.title_normal);
		tvTitle.setText("嘎嘎发现");
		img_Grid_Discovery = (ImageView) go_yati.findViewById(R.id.img_grid_discovery);
		imgLeftDraw = (RoundImageView) go_yati.findViewById(R.id.title_left_drawlayout);
		imgLeftDraw.setVisibility(View.GONE);
		imgLeftDraw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent notify_change = new Intent();
				notify_change.setAction("action_left_layout");
				getActivity().sendBroadcast(notify_change);
			}
		});
		ll_Data_Default = (LinearLayout) go_yati.findViewById(R.id.ll_data_default_bg);
		ll_NetWork_Error = (LinearLayout) go_yati.findViewById(R.id.ll_data_network_error);
		sv_zuoti_fragment_test = (ScrollView) go_yati.findViewById(R.id.sv_zuoti_fragment_test);
		tv_Default = (TextView) go_yati.findViewById(R.id.tv_data_default);
		tv_Default.setText("暂无数据");
		ll_Data_Default.setOnClickListener(this);
		ll_NetWork_Error.setOnClickListener(this);
		mImageLoader.displayImage(spUtil.getData("user_avatar"), imgLeftDraw);
		gv_zuoti = (NoScorllGridView) go_yati.findViewById(R.id.gv_discovery_fragment_test);
		btnTitleBack = (Button) go_yati.findViewById(R.id.title_left_btn_normal);
		btnTitleBack.setVisibility(View.GONE);
		btn_Title_Right =(Button) go_yati.findViewById(R.id.discovery_title_normal_right_add);
		btn_Title_Right.setVisibility(View.GONE);
		btn_Title_Right.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_data_default_bg:
			isHaveSecret(activity_test);
			break;
		case R.id.ll_data_network_error:
			isHaveSecret(activity_test);
			break;
		case R.id.discovery_title_normal_right_add:
			spUtil.addStringData("discovery_message", red_TimeStamp);
			btn_Title_Right.setBackgroundResource(R.drawable.discovery_message);
			intent.setClass(getActivity(), FeedBack_SwipeMenu_Activity.class);
			startActivityForResult(intent,100);
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("发现Fragment");	
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("发现Fragment");
	}
	private void showOffLineDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(getActivity(),
						LoginActivity.class);
				startActivity(intent);
				sendBroadQuit();	
				getActivity().finish();
			}
		});
		builder.show();
	}

	private void sendBroadQuit() {
		Intent notify_change = new Intent();
		notify_change.setAction("finish_main_activity");
		getActivity().sendBroadcast(notify_change);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResponse(String response, int which_response) {
		if (which_response == 1) {
			operationIsHaveDiscoverJSON(response);
		} else if (which_response == 2) {
			operateUserDisplay(response);
		} else if (which_response == 3) {
			operateImageSecret(response);
		}
	}
	@Override
	public void onCancel(String cancel, int which_response) {
		
	}
	@Override
	public void onError(String error, int which_response) {
		if(occupation){
			PublicMethod.hideProgress(dialog_loading);
		}
		ll_Data_Default.setVisibility(View.GONE);
		ll_NetWork_Error.setVisibility(View.VISIBLE);// 显示网络错误
	}
	@Override
	public void onCache(String cache, int which_response) {
		operationIsHaveDiscoverJSON(cache);
	}
	@Override
	public void onFinish(boolean finish, int which_response) {
		PublicMethod.hideProgress(dialog_loading);
	}
}
