/*
 * Lists help entries in groups that can be expanded, loaded from com/getHelpList. getData sends a
 * GET with the stored user keys. Its success callback cleans up line breaks and passes the text to
 * operateHelpData. That method builds a list of groups and a parallel list of child lists, then
 * calls setAdapter to show them or a placeholder. Status 500 writes the server message into the
 * placeholder, and 8918 opens the offline dialog.
 */
package ssyx.longlive.lmknew.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.Setting_Help_Adapter;
import ssyx.longlive.course.core.BaseActivity;
import ssyx.longlive.course.models.Setting_Child;
import ssyx.longlive.course.models.Setting_Parent;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 * 使用帮助：按分组列出帮助条目（标题 + 内容），分组可展开。
 */
public class Setting_Help_DataActivity extends BaseActivity implements View.OnClickListener {

	private TextView title_name_textview;
	private RelativeLayout rl_left_title;
	private ExpandableListView eplv_Help;
	private TextView tv_Data_Default;
	private SharePreferenceUtil spUtil;
	private CustomProgressDialog dialog_loading;
	private ArrayList<Setting_Parent> list_Parent = new ArrayList<Setting_Parent>();
	/**
	 * Entry i holds the children of list_Parent entry i. The two lists always have the same
	 * length.
	 */
	private ArrayList<ArrayList<Setting_Child>> list_Child = new ArrayList<ArrayList<Setting_Child>>();
	private Setting_Help_Adapter help_Adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_setting_help);
		spUtil = new SharePreferenceUtil(this, "user_info");
		title_name_textview = (TextView) findViewById(R.id.title_normal);
		title_name_textview.setText("使用帮助");
		rl_left_title = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_left_title.setOnClickListener(this);
		eplv_Help = (ExpandableListView) findViewById(R.id.eplv_setting_help);
		// With a null indicator the default expand arrow is not drawn, so the row layout alone
		// shows each group.
		eplv_Help.setGroupIndicator(null);
		tv_Data_Default = (TextView) findViewById(R.id.tv_data_default);
		getData();
	}

	/**
	 * The progress dialog is hidden in both the success and the failure callback.
	 */
	private void getData() {
		dialog_loading = new CustomProgressDialog(this, "正在加载中", R.drawable.loading);
		PublicMethod.showProgress(dialog_loading);
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "com/getHelpList");
		url.append("?token=" + spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		Utils.Log("使用帮助的url", PublicFinals.WEB_IP + "com/getHelpList" + "_", PublicFinals.LOG);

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
				PublicMethod.hideProgress(dialog_loading);
				String str = responseInfo.result;
				// Literal backslash-n pairs in the reply become real line breaks, so multi-line
				// help text shows on separate lines.
				if (str.contains("\\n")) {
					str = str.replace("\\n", "\n");
				}
				operateHelpData(str);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				PublicMethod.hideProgress(dialog_loading);
				Toast.makeText(Setting_Help_DataActivity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * With status 200 both lists are rebuilt from scratch and then shown. Other statuses do not
	 * touch the lists or the adapter.
	 */
	private void operateHelpData(String result) {
		Utils.Log_i(PublicFinals.LOG, "使用帮助", "+++" + result);
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				List<Setting_Parent> list = new Gson().fromJson(jobg.getJSONObject("data").getString("list"),
						new TypeToken<List<Setting_Parent>>() {
						}.getType());
				// Fresh lists are created so that a reload never adds to earlier groups.
				list_Parent = new ArrayList<Setting_Parent>();
				list_Child = new ArrayList<ArrayList<Setting_Child>>();
				// A null list from Gson leaves both lists empty, and setAdapter then shows "暂无帮助".
				if (list != null) {
					// One child list per group, in the same order, as the adapter requires.
					for (int i = 0; i < list.size(); i++) {
						list_Parent.add(list.get(i));
						if (list.get(i).getList() != null) {
							// Each group's children are copied into a new ArrayList, which the
							// adapter's nested ArrayList type needs. A group without children gets
							// an empty list so the indexes stay aligned.
							list_Child.add(new ArrayList<Setting_Child>(list.get(i).getList()));
						} else {
							list_Child.add(new ArrayList<Setting_Child>());
						}
					}
				}
				setAdapter();
			} else if (jobg.getInt("status") == 500) {
				// The server message is shown in the placeholder, and any list already on screen
				// stays visible.
				tv_Data_Default.setVisibility(View.VISIBLE);
				tv_Data_Default.setText(jobg.getString("message"));
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setAdapter() {
		// The check is on groups only, so groups that have no children still count as data.
		if (list_Parent.isEmpty()) {
			tv_Data_Default.setVisibility(View.VISIBLE);
			tv_Data_Default.setText("暂无帮助");
		} else {
			tv_Data_Default.setVisibility(View.GONE);
		}
		// The adapter takes both lists by position, so they must be built in the same order.
		help_Adapter = new Setting_Help_Adapter(this, list_Parent, list_Child);
		help_Adapter.notifyDataSetChanged();
		eplv_Help.setAdapter(help_Adapter);
	}

	/**
	 * The analytics agent is paired with the activity's resume and pause calls.
	 */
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left_back:
			finish();
			break;
		default:
			break;
		}
	}
}
