/*
 * Shows the exam points of one chapter and lets the user step through the following chapters
 * without going back. onCreate reads the chapter keys from the intent, and initView wires the list
 * and buttons before getData starts the request. The reply passes through operatePointJson into
 * the two parallel lists, and setAdapter then rebuilds the list view. The Next button swaps in the
 * keys of the following entry of Rember_ShortHand_Activity.list_Ya_Ti_Moudle and runs the same
 * request again. list_Point is static, so whatever was loaded last is what the detail screen
 * reads.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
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

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.Rember_ShortHand_Adapter;
import ssyx.longlive.course.models.Rember_ShortHand_List;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 * 考点速记：一个章节（charpter_id / book_id / section_id）下的考点列表。点击考点进入
 * ShortHand_Info_Activity 逐条看速记内容；从章节平铺列表进入时（target 为 1）可以顺着
 * Rember_ShortHand_Activity.list_Ya_Ti_Moudle 进入下一章。
 */
public class Rember_ShortHand_Point_Activity extends Activity implements View.OnClickListener {

	/**
	 * The points of the chapter shown, read by ShortHand_Info_Activity when it is opened from
	 * here (where_from "point").
	 */
	public static List<YaTi_List> list_Point = new ArrayList<YaTi_List>();

	private TextView tv_Title;
	private RelativeLayout rl_Title_Back;
	private ListView lv_Point;
	private TextView tv_Data_Default;
	private Button btn_Next;
	private SharePreferenceUtil spUtil;
	private CustomProgressDialog dialog_loading;
	/**
	 * The row models for the adapter. They are parsed from the same JSON array as list_Point, so
	 * index i refers to the same point in both lists.
	 */
	private List<Rember_ShortHand_List> list_Point_Name = new ArrayList<Rember_ShortHand_List>();
	private Rember_ShortHand_Adapter point_Adapter;
	private String charpter_id, module_id, charpter_name, book_id, section_id, tip_b, tip_c;
	/**
	 * position is the index of this chapter in Rember_ShortHand_Activity.list_Ya_Ti_Moudle, and
	 * module_size is the length of that list. The Next button moves position forward.
	 */
	private int target, module_size, position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_rember_shorthand_point);
		spUtil = new SharePreferenceUtil(this, "user_info");
		Intent intent = getIntent();
		charpter_id = intent.getStringExtra("charpter_id");
		module_id = intent.getStringExtra("module_id");
		charpter_name = intent.getStringExtra("charpter_name");
		book_id = intent.getStringExtra("book_id");
		section_id = intent.getStringExtra("section_id");
		tip_b = intent.getStringExtra("tip_b");
		tip_c = intent.getStringExtra("tip_c");
		// target 1, module_size and position only come with a row of the flat chapter list.
		target = intent.getIntExtra("target", 0);
		module_size = intent.getIntExtra("module_size", 0);
		position = intent.getIntExtra("position", 0);
		// The views must exist before getData, because the response callback writes into lv_Point
		// and tv_Data_Default.
		initView();
		getData();
	}

	private void initView() {
		tv_Title = (TextView) findViewById(R.id.title_normal);
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(this);
		lv_Point = (ListView) findViewById(R.id.lv_shorthand_point);
		tv_Data_Default = (TextView) findViewById(R.id.tv_data_default);
		btn_Next = (Button) findViewById(R.id.btn_shorthand_point_next);
		btn_Next.setOnClickListener(this);
		lv_Point.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
				Intent intent = new Intent();
				intent.setClass(Rember_ShortHand_Point_Activity.this, ShortHand_Info_Activity.class);
				// Row index i is used directly in list_Point, which lines up only because both
				// lists come from one parse. The size is passed along with it.
				intent.putExtra("tid", list_Point.get(i).getTid());
				intent.putExtra("module_id", module_id);
				intent.putExtra("charpter_name", charpter_name);
				intent.putExtra("position", i);
				intent.putExtra("size", list_Point.size());
				intent.putExtra("where_from", "point");
				startActivity(intent);
			}
		});
		// The title and the Next button are set from the intent's values before any data arrives.
		setTitleAndNext();
	}

	/**
	 * Next is shown only for the flat chapter list (target 1) and only while another entry
	 * follows. For example, with position 2 and module_size 4, 3 < 4 shows it; after one step,
	 * position 3 gives 4 < 4, which hides it.
	 */
	private void setTitleAndNext() {
		tv_Title.setText(charpter_name);
		if (target == 1 && position + 1 < module_size) {
			btn_Next.setVisibility(View.VISIBLE);
		} else {
			btn_Next.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取本章的考点
	 */
	private void getData() {
		// A new dialog is created on every call, including each Next press, and both callbacks
		// hide it.
		dialog_loading = new CustomProgressDialog(this, "正在加载中", R.drawable.loading);
		PublicMethod.showProgress(dialog_loading);
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "product/getPointTi");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&module_id=" + module_id);
		url.append("&book_id=" + book_id);
		url.append("&charpter_id=" + charpter_id);
		url.append("&section_id=" + section_id);
		url.append("&pagenum=1000");
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		// Only the endpoint is logged, not the query that carries the token.
		Utils.Log("考点速记考点列表", PublicFinals.WEB_IP + "product/getPointTi" + "__", PublicFinals.LOG);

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
				// Two-character backslash-n sequences in the raw reply are turned into real line
				// breaks before the JSON is parsed.
				if (str.contains("\\n")) {
					str = str.replace("\\n", "\n");
				}
				operatePointJson(str);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				PublicMethod.hideProgress(dialog_loading);
				Toast.makeText(Rember_ShortHand_Point_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Handles the server's status codes. 200 fills both lists, 500 clears them and shows the
	 * message, and 8918 opens the offline dialog. Any other status leaves the screen as it was,
	 * and a JSON error is only printed.
	 */
	private void operatePointJson(String result) {
		Utils.Log_i(PublicFinals.LOG, "考点速记考点", "+++" + result);
		Gson gson = new Gson();
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				String list = jobg.getJSONObject("data").getString("list");
				// The same list is read twice: the adapter rows need Rember_ShortHand_List, the
				// detail screen reads the whole point (suji, suji_img) from YaTi_List.
				list_Point_Name = gson.fromJson(list, new TypeToken<List<Rember_ShortHand_List>>() {
				}.getType());
				list_Point = gson.fromJson(list, new TypeToken<List<YaTi_List>>() {
				}.getType());
				setAdapter();
			} else if (jobg.getInt("status") == 500) {
				// Both lists are reset together, so a failed chapter after Next does not keep
				// showing the previous chapter's points.
				list_Point = new ArrayList<YaTi_List>();
				list_Point_Name = new ArrayList<Rember_ShortHand_List>();
				setAdapter();
				Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setAdapter() {
		// Gson can yield null for a null list, and both lists are then replaced together so their
		// indexes stay in step.
		if (list_Point_Name == null || list_Point == null) {
			list_Point_Name = new ArrayList<Rember_ShortHand_List>();
			list_Point = new ArrayList<YaTi_List>();
		}
		// When there are no points, the placeholder text is shown in place of the list.
		if (list_Point_Name.isEmpty()) {
			tv_Data_Default.setVisibility(View.VISIBLE);
			tv_Data_Default.setText("暂无考点");
		} else {
			tv_Data_Default.setVisibility(View.GONE);
		}
		// Any page other than 0 shows pname, the point name.
		point_Adapter = new Rember_ShortHand_Adapter(this, list_Point_Name, 1);
		// A new adapter is built on every load instead of refreshing the old one.
		point_Adapter.notifyDataSetChanged();
		lv_Point.setAdapter(point_Adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left_back:
			finish();
			break;
		case R.id.btn_shorthand_point_next:
			// 下一章
			position = position + 1;
			// This index stays in range because the button is visible only while position + 1 <
			// module_size, which assumes module_size matches the length of the list.
			Rember_ShortHand_List next = Rember_ShortHand_Activity.list_Ya_Ti_Moudle.get(position);
			charpter_id = next.getCharpter_id();
			charpter_name = next.getCharpter_name();
			book_id = next.getBook_id();
			section_id = next.getSection_id();
			// The title and Next visibility are refreshed for the new position before the new
			// chapter's points are requested.
			setTitleAndNext();
			getData();
			break;
		default:
			break;
		}
	}
}
