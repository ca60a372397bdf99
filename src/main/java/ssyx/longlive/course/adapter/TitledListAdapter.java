/*
 * Shows a list of exam papers grouped under year-month headers, each row with a start, continue or
 * redo button that opens ZuoZhenTi_Activity. Every time getView binds a row it stores the paper's
 * id in juan_id and then calls isUpdateJuan. That method sends an asynchronous GET to
 * read/isUpdateJuan and compares the server's updatetime with the time kept in the "user_info"
 * preferences. It records 10 or 0 for that paper id in updates. The click listeners read that map
 * only when clicked, so a click before the response arrives sends 0.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.SelectJuan_Data_List_Time;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.lmknew.activity.ZuoZhenTi_Activity;

public class TitledListAdapter extends BaseAdapter {
	/**
	 * Rows in list order; getCount, getView and the click listeners all index into this list by
	 * position.
	 */
	private List<SelectJuan_Data_List_Time> datas;
	/**
	 * Holder of the row being bound; each getView call reassigns it before use.
	 */
	private ViewHolder holder;

	private Context mContext;
	/**
	 * Preferences store "user_info", read for the category ids, the user token and the stored
	 * update time of each paper.
	 */
	private SharePreferenceUtil spUtil;
	/** 科目_1 */
	private String cat_id;
	/** 科目_2 */
	private String cat_id2;
	/** 卷子ID */
	private String juan_id;

	/** 新卷子更新时间 */
	private String newUpdateJuanTime;
	/** 旧卷子更新时间 */
	private String oldUpdateJuanTime;
	/**
	 * Set to 10 or 0 by the isUpdateJuan callback. The click listeners read the value kept for
	 * their own paper in updates.
	 */
	private int update;
	/** 每份卷子的更新标记，按卷子ID保存 */
	private Map<String, Integer> updates = new HashMap<String, Integer>();

	/**
	 * Looks up the flag isUpdateJuan recorded for a paper id and returns 0 when none is stored
	 * yet. For example, a paper whose request is still pending gives 0, and one whose newer server
	 * time was seen gives 10.
	 */
	private int updateOf(String id) {
		Integer u = updates.get(id);
		return u == null ? 0 : u;
	}

	/**
	 * The category ids are read from preferences once, here. isUpdateJuan reads them again for
	 * every request.
	 */
	public TitledListAdapter(Context context, List<SelectJuan_Data_List_Time> data) {
		Utils.Log_i(PublicFinals.LOG, "适配器v", "***"+data.toString());
		this.mContext = context;
		this.datas = data;
		spUtil = new SharePreferenceUtil(mContext, "user_info");
		cat_id = spUtil.getData("cat_id");
		cat_id2 = spUtil.getData("cat_id2");
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the row id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mContext);

		// A fresh row is inflated only when no recycled view is offered; otherwise the holder
		// saved in the view's tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.listitem, null);

			holder.textView1 = (TextView) convertView.findViewById(R.id.title);
			holder.textView2 = (TextView) convertView
					.findViewById(R.id.content);
			holder.btn_Juan_Time = (Button) convertView
					.findViewById(R.id.btn_juan_time);
			holder.rl_Btn_Bg = (RelativeLayout) convertView
					.findViewById(R.id.rl_btn_bg);
			holder.rl_Juan_Line = (RelativeLayout) convertView
					.findViewById(R.id.rl_juan_title);

			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		Utils.Log_i(PublicFinals.LOG, "真题适配器", datas.get(position).getTime_do()+"+++++");
		holder.textView2.setText(datas.get(position).getJuan_name());
		holder.textView1.setText(datas.get(position).getYear_month());

		// isUpdateJuan reads this field when it builds the URL.
		juan_id = datas.get(position).getJuan_id();

		// A request is sent each time a row is bound, so scrolling a row back into view asks the
		// server again.
		isUpdateJuan();

		// Only flags "0", "1" and "2" set a background and listeners. Any other value leaves a
		// recycled view with the button and listeners of the row it showed before.
		if (datas.get(position).getFlag().equals("0")) {// 开始做
			holder.btn_Juan_Time.setBackgroundResource(R.drawable.zuoti_zhenti_new);

			// 开始做按钮
			holder.rl_Btn_Bg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("frequency", datas.get(position)
							.getFrequency());
					intent.putExtra("continue_number", "0");
					// The flag is read when the user clicks, not at bind time, so it reflects a
					// response that arrived after the row was drawn.
					intent.putExtra("updateTime", updateOf(datas.get(position).getJuan_id()));
					intent.putExtra("juan_id", datas.get(position).getJuan_id());
					intent.setClass(mContext, ZuoZhenTi_Activity.class);
					mContext.startActivity(intent);
				}
			});

			// 开始做按钮
			holder.btn_Juan_Time.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("frequency", datas.get(position)
							.getFrequency());
					intent.putExtra("continue_number", "0");
					intent.putExtra("updateTime", updateOf(datas.get(position).getJuan_id()));
					intent.putExtra("juan_id", datas.get(position).getJuan_id());
					intent.setClass(mContext, ZuoZhenTi_Activity.class);
					mContext.startActivity(intent);
				}
			});
		}
		else if (datas.get(position).getFlag().equals("1")) {// 继续做

			holder.btn_Juan_Time.setBackgroundResource(R.drawable.zuoti_zhenti_continue);
			holder.rl_Btn_Bg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent();
					// Continuing passes the saved time_do and question number instead of starting
					// at "0".
					intent.putExtra("time_do", datas.get(position)
							.getTime_do());
					intent.putExtra("continue_number", datas.get(position)
							.getNumber());
					intent.putExtra("updateTime", updateOf(datas.get(position).getJuan_id()));
					intent.putExtra("juan_id", datas.get(position).getJuan_id());
					intent.setClass(mContext, ZuoZhenTi_Activity.class);
					mContext.startActivity(intent);
				}
			});

			// 继续做按钮
			holder.btn_Juan_Time.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("time_do", datas.get(position)
							.getTime_do());
					intent.putExtra("continue_number", datas.get(position)
							.getNumber());
					intent.putExtra("updateTime", updateOf(datas.get(position).getJuan_id()));
					intent.putExtra("juan_id", datas.get(position).getJuan_id());
					intent.setClass(mContext, ZuoZhenTi_Activity.class);
					mContext.startActivity(intent);
				}
			});
		}
		else if (datas.get(position).getFlag().equals("2")) {// 再做一遍
			// Redoing sends neither frequency nor time_do, only a start at "0", the flag and the
			// paper id.
			holder.btn_Juan_Time.setBackgroundResource(R.drawable.zuoti_zhenti_again);

			holder.rl_Btn_Bg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("continue_number", "0");
					intent.putExtra("updateTime", updateOf(datas.get(position).getJuan_id()));
					intent.putExtra("juan_id", datas.get(position).getJuan_id());
					intent.setClass(mContext, ZuoZhenTi_Activity.class);
					mContext.startActivity(intent);
				}
			});

			// 再做一遍按钮
			holder.btn_Juan_Time.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("continue_number", "0");
					intent.putExtra("updateTime", updateOf(datas.get(position).getJuan_id()));
					intent.putExtra("juan_id", datas.get(position).getJuan_id());
					intent.setClass(mContext, ZuoZhenTi_Activity.class);
					mContext.startActivity(intent);
				}
			});
		}

		// A header shows on the first row and on any row whose year_month differs from the row
		// above. For months A, A, B the headers are visible, gone, visible.
		if (position == 0) {
			holder.rl_Juan_Line.setVisibility(View.VISIBLE);
		}
		// 判断标题是否与上一个Item中年月相同
		else if ((position < getCount())
				&& !datas.get(position).getYear_month()
						.equals(datas.get(position - 1).getYear_month())) {
			holder.rl_Juan_Line.setVisibility(View.VISIBLE);

		}

		else {
			holder.rl_Juan_Line.setVisibility(View.GONE);
		}
		return convertView;

	}

	public final class ViewHolder {
		public TextView textView1;
		public TextView textView2;
		public TextView textView3;
		public Button btn_Juan_Time;
		public RelativeLayout rl_Btn_Bg;
		public TextView textView4;
		public RelativeLayout rl_Juan_Line;
	}

	/**
	 * 每份卷子是否更新
	 */
	protected void isUpdateJuan() {
		// Copied into a local so the callback, which runs later, uses this call's id even after
		// later getView calls overwrite juan_id.
		final String juanId = juan_id;
		StringBuffer url = new StringBuffer();

		// The token and both category ids are read from preferences at call time, and the paper id
		// comes from the captured field.
		url.append(PublicFinals.WEB_IP + "read/isUpdateJuan");
		url.append("?token=")
				.append(spUtil.getData("user_token"))
				.append("&cat_id=" + spUtil.getData("cat_id"))
				.append("&cat_id_2="
						+ spUtil.getData("cat_id2"))
				.append("&juan_id=" + juan_id);

		Utils.Log("isUpdateJuan的url", url.toString() + "__", PublicFinals.LOG);

		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "isUpdateJuan", "+++++"+str);
						// Stored times are kept per paper under the key prefix followed by the
						// paper id.
						newUpdateJuanTime = spUtil.getData("newUpdateJuanTime"
								+ juanId);
						oldUpdateJuanTime = spUtil.getData("oldUpdateJuanTime"
								+ juanId);
						try {
							JSONObject object = new JSONObject(str);
							JSONObject jsonObject = object
									.getJSONObject("data");
							if (jsonObject != null) {
								String updateTime = jsonObject
										.getString("updatetime");
								/**
								 * 判断最新更新时间和旧的更新时间是否相等 相等则未更新 不相等则已经更新
								 */
								if (oldUpdateJuanTime == null
										|| oldUpdateJuanTime.equals("")) {
									update = 10;
									spUtil.addStringData("oldUpdateJuanTime"
											+ juanId, updateTime);
								}
								else if ((Long.parseLong(updateTime)) > (Long
										.parseLong(oldUpdateJuanTime) + 1)) {
									update = 10;
									spUtil.addStringData("oldUpdateJuanTime"
											+ juanId, updateTime);
								}
								else {
									// The stored time stays unchanged, so a later newer server
									// time is still detected.
									update = 0;
								}
								// Recorded per paper so each row's listeners read their own
								// paper's result rather than the shared field.
								updates.put(juanId, update);
							}
						}
						catch (JSONException e) {
							// When the JSON cannot be parsed, this paper's entry in updates keeps its
							// previous value.
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure only a toast is shown and the paper's entry in updates is
						// left as it was.
						Toast.makeText(mContext, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}
				});

	}
}
