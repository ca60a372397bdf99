/*
 * Binds a list of exam papers, one row each, where each row shows the paper's year-month heading
 * and embeds its own expandable list of that paper's report entries. On every bind, getView copies
 * four fields of the row's paper into a one-element list and pairs it with the entry at the same
 * index of the child lists, so the two lists passed in must line up index for index. The expand
 * and collapse listeners resize the embedded list so it grows when opened and shrinks when closed.
 * A separator is shown only where the year-month differs from the row above.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.ReportZhenTi_Juan;
import ssyx.longlive.course.models.ReportZhenTi_Juan_List;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

public class ReportZhenTi_Title_Adapter extends BaseAdapter {
	private Context mContext;
	private String juan_id;
	private String newUpdateJuanTime, oldUpdateJuanTime;

	private int update;
	private List<ReportZhenTi_Juan> datas;
	/**
	 * Reassigned on every getView call, so it refers only to the row being bound right now.
	 */
	private ViewHolder holder;
	private SharePreferenceUtil spUtil;
	private String cat_id, cat_id2;

	private ReportZhenTi_ExpandAdapter adapter;
	private ArrayList<ReportZhenTi_Juan> zhenti_juan_big;
	private ArrayList<ReportZhenTi_Juan_List> zhenti_juan_second;

	private ArrayList<ReportZhenTi_Juan> zhenti_List_Titleall = new ArrayList<ReportZhenTi_Juan>();
	private ArrayList<ArrayList<ReportZhenTi_Juan_List>> zhenti_juan_second_child = new ArrayList<ArrayList<ReportZhenTi_Juan_List>>();
	private ArrayList<ArrayList<ReportZhenTi_Juan_List>> datas_List;

	private JSONObject jobg;
	private Gson gson = new Gson();

	/**
	 * Keeps references to the caller's lists rather than copies, so later changes by the caller
	 * appear after notifyDataSetChanged; category ids come from the user_info preferences.
	 */
	public ReportZhenTi_Title_Adapter(Context context,
			List<ReportZhenTi_Juan> datas,
			ArrayList<ArrayList<ReportZhenTi_Juan_List>> zhenti_List_Childall,
			JSONObject data) {
		Utils.Log_i(PublicFinals.LOG, "适配器v", "***" + datas.toString());
		this.mContext = context;
		this.datas = datas;
		this.datas_List = zhenti_List_Childall;
		this.jobg = data;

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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup paramViewGroup) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_report_zhenti, null);

			holder.textView1 = (TextView) convertView.findViewById(R.id.title);
			holder.eplv_report_zhenti = (ExpandableListView) convertView
					.findViewById(R.id.eplv_report_zhenti);
			holder.eplv_report_zhenti.setFocusable(true);
			holder.rl_Juan_Line = (RelativeLayout) convertView
					.findViewById(R.id.rl_report_zhen);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView1.setText(datas.get(position).getYearmonth());

		Utils.Log_i(PublicFinals.LOG, "bigbigbig",
				"+++" + datas.get(position));
		Gson gson = new Gson();
		List<Map<String, String>> ret = new ArrayList<Map<String, String>>();
		HashMap<String, String> jsonMap = new HashMap<String, String>();
		// The paper is rebuilt through a JSON round trip: the four fields go into a map, Gson
		// writes it as a one-element JSON array and reads it back as a List of ReportZhenTi_Juan,
		// giving a fresh one-element list that carries these four fields.
		jsonMap.put("juanname", datas.get(position).getJuanname());
		jsonMap.put("total", datas.get(position).getTotal());
		jsonMap.put("full_score", datas.get(position).getFull_score());
		jsonMap.put("yearmonth", datas.get(position).getYearmonth());

		ret.add(jsonMap);
		String pp = gson.toJson(ret);

		Utils.Log_i(PublicFinals.LOG, "ppppp",
				pp);
		zhenti_juan_big = gson.fromJson(pp,
				new TypeToken<List<ReportZhenTi_Juan>>() {
				}.getType());

		// A new nested adapter is built on every bind; its one group gets this row's paper reports.
		adapter = new ReportZhenTi_ExpandAdapter(mContext,
				zhenti_juan_big, new ArrayList<ArrayList<ReportZhenTi_Juan_List>>(datas_List.subList(position, position + 1)));
		// The child list above comes from subList(position, position + 1), which needs datas_List
		// to hold at least position + 1 entries or it throws IndexOutOfBoundsException; copying it
		// into a new ArrayList gives one group holding this row's children.
		adapter.notifyDataSetChanged();
		holder.eplv_report_zhenti.setAdapter(adapter);
		// The listeners capture these locals because the holder field will point at another row's
		// views after the next bind.
		final ExpandableListView rowList = holder.eplv_report_zhenti;
		final ReportZhenTi_ExpandAdapter rowAdapter = adapter;
		holder.eplv_report_zhenti
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

					@Override
					public void onGroupExpand(int groupPosition) {
						for (int i = 0; i < rowAdapter.getGroupCount(); i++) {
							// Every group except the one just expanded is collapsed, so at most
							// one stays open.
							if (groupPosition != i) {
								rowList.collapseGroup(i);
							}

							// The cast needs the embedded list's parent to be a LinearLayout; the
							// height of 300 is in pixels.
							LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rowList
									.getLayoutParams();
							linearParams.height = 300;
							rowList
									.setLayoutParams(linearParams);
						}
					}
				});
		holder.eplv_report_zhenti
				.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

					@Override
					public void onGroupCollapse(int groupPosition) {
						LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rowList
								.getLayoutParams();
						// Collapsing sets the embedded list back to 75 pixels high.
						linearParams.height = 75;
						rowList.setLayoutParams(linearParams);
					}
				});
		holder.eplv_report_zhenti.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Returning false leaves the click unconsumed, so the list's default handling
				// still runs.
				return false;
			}
		});

		// The separator marks the start of a new year-month: with headings A, A, B, rows 0 and 2
		// show it and row 1 hides it, and row 0 always shows it because no row is above.
		if (position == 0) {
			holder.rl_Juan_Line.setVisibility(View.VISIBLE);
		} else {
			if (position < getCount()) {
				// The comparison needs this row's getYearmonth to be non-null.
				boolean isCount = datas.get(position).getYearmonth().equals(datas.get(position - 1).getYearmonth());
				if (isCount) {
					holder.rl_Juan_Line.setVisibility(View.GONE);
				} else {
					holder.rl_Juan_Line.setVisibility(View.VISIBLE);
				}
			} else {
				holder.rl_Juan_Line.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Kept in the row view's tag; getView fills only textView1, eplv_report_zhenti and
	 * rl_Juan_Line.
	 */
	public final class ViewHolder {
		public TextView textView1, textView2, textView3, textView4;
		public Button btn_Juan_Time;
		public ExpandableListView eplv_report_zhenti;
		public RelativeLayout rl_Btn_Bg, rl_Juan_Line;
	}
}
