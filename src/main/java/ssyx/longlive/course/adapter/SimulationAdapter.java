/*
 * Shows exam papers grouped under a year-month header; each child row shows a paper's name and,
 * depending on its flag, either a button to start fresh or buttons to continue and to redo. Start
 * and continue both open ZuoSimulation_Activity through startActivityForResult with request code
 * 8, passing juan_id, type and title_name as extras. Redo calls back into the hosting activity,
 * which therefore must be a SimulationJuan_Activity. As in the other expandable adapters, group i
 * in book_info owns list_charpter.get(i).
 */
package ssyx.longlive.course.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.SelectJuan_Data_List;
import ssyx.longlive.course.models.SelectJuan_Data_List_Time;
import ssyx.longlive.lmknew.activity.SimulationJuan_Activity;
import ssyx.longlive.lmknew.activity.ZuoSimulation_Activity;

public class SimulationAdapter extends BaseExpandableListAdapter {

	private ArrayList<SelectJuan_Data_List> book_info;// 组节点
	private ArrayList<ArrayList<SelectJuan_Data_List_Time>> list_charpter;// 子节点
	private SelectJuan_Data_List_Time datas;
	private Activity mContext;

	/**
	 * Copied unchanged into every launched Intent as the "title_name" extra.
	 */
	private String title_name;
	/**
	 * Copied unchanged into every launched Intent as the "type" extra.
	 */
	private String type;
	private ViewHolder holder;

	/**
	 * The context must be an Activity so that startActivityForResult can be called on it.
	 */
	public SimulationAdapter(Activity context,
			ArrayList<SelectJuan_Data_List> book_info,
			ArrayList<ArrayList<SelectJuan_Data_List_Time>> list_charpter,
			String type, String title_name) {
		this.mContext = context;
		this.book_info = book_info;
		this.list_charpter = list_charpter;
		this.title_name = title_name;
		this.type = type;
	}

	@Override
	public SelectJuan_Data_List_Time getChild(int groupPosition, int childPosition) {
		return list_charpter.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean arg2,
			View convertView, ViewGroup arg4) {
		// Only lookup and binding sit inside the try; an IndexOutOfBoundsException from a missing
		// group or child is caught and ignored, and the listener wiring below still runs.
		try {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			// A fresh holder and row are made on each call; the holder field only keeps the latest
			// one.
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_simulation, null);
			// The views are looked up only when list_charpter has an entry for this group.
			if (list_charpter.size() >= groupPosition + 1) {
				holder.textView2 = (TextView) convertView
						.findViewById(R.id.content);
				holder.btn_Juan_New = (Button) convertView
						.findViewById(R.id.btn_juan_new);
				holder.btn_Juan_Continue = (Button) convertView
						.findViewById(R.id.btn_juan_continue);
				holder.btn_Juan_Again = (Button) convertView
						.findViewById(R.id.btn_juan_doagain);
				holder.rl_Btn_Bg = (RelativeLayout) convertView
						.findViewById(R.id.rl_btn_bg);
				holder.rl_Juan_Line = (RelativeLayout) convertView
						.findViewById(R.id.rl_juan_title);
			}
			holder.textView2.setText(getChild(groupPosition, childPosition).getJuan_name());

			// Flag "0" means no attempt is saved, so only the new-attempt button shows; any other
			// value, for example "1", hides it and shows continue and redo.
			if (getChild(groupPosition, childPosition).getFlag().equals("0")) {// 新建做题
				holder.btn_Juan_New.setVisibility(View.VISIBLE);
				holder.btn_Juan_Continue.setVisibility(View.GONE);
				holder.btn_Juan_Again.setVisibility(View.GONE);
			} else {// 继续做题
				holder.btn_Juan_New.setVisibility(View.GONE);// 新建做题
				holder.btn_Juan_Continue.setVisibility(View.VISIBLE);
				holder.btn_Juan_Again.setVisibility(View.VISIBLE);
			}

		} catch (IndexOutOfBoundsException e) {
		}
		// 控件的点击事件
		holder.btn_Juan_New.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {// 新建做题
				// A new attempt sends continue_number "0" together with the paper's frequency, and
				// no time_do.
				Intent intent_juan = new Intent();
				intent_juan.putExtra("frequency",
						getChild(groupPosition, childPosition)
								.getFrequency());
				intent_juan.putExtra("continue_number", "0");
				intent_juan.putExtra("juan_id",
						getChild(groupPosition, childPosition).getJuan_id());// 卷子id
				intent_juan.putExtra("type", type);
				intent_juan.putExtra("title_name", title_name);
				intent_juan.setClass(mContext, ZuoSimulation_Activity.class);
				// Request code 8 is how the result is told apart when it returns to the hosting
				// activity.
				mContext.startActivityForResult(intent_juan, 8);

			}
		});
		holder.btn_Juan_Continue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {// 继续做题
				// Continuing resumes from the saved number and passes the time already spent as
				// time_do.
				Intent intent_juan = new Intent();
				intent_juan.putExtra("time_do", getChild(groupPosition, childPosition).getTime_do());
				intent_juan.putExtra("continue_number", getChild(groupPosition, childPosition).getNumber());
				intent_juan.putExtra("juan_id", getChild(groupPosition, childPosition).getJuan_id());
				intent_juan.putExtra("type", type);
				intent_juan.putExtra("title_name", title_name);
				intent_juan.setClass(mContext, ZuoSimulation_Activity.class);
				mContext.startActivityForResult(intent_juan, 8);

			}
		});
		holder.btn_Juan_Again.setOnClickListener(new View.OnClickListener() {
			// Redo hands the paper id to the host's resetCard; the cast fails with
			// ClassCastException if the adapter is hosted by any other activity.
			@Override
			public void onClick(View v) {// 重置做题
				((SimulationJuan_Activity)mContext).resetCard(getChild(groupPosition, childPosition).getJuan_id());
			}
		});
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return list_charpter.get(groupPosition).size();
	}

	@Override
	public SelectJuan_Data_List getGroup(int groupPosition) {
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
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		convertView = inflater.inflate(R.layout.item_simiulation_parent, null);
		TextView groupNameTextView = (TextView) convertView
				.findViewById(R.id.buddy_listview_group_name);
		// The group header shows only the group's year-month text.
		groupNameTextView.setText(getGroup(groupPosition).getYear_month());
		return convertView;
	}

	public final class ViewHolder {
		public RelativeLayout rl_Btn_Bg, rl_Juan_Line;
		public TextView textView2, textView1, textView3, textView4;
		public Button btn_Juan_New, btn_Juan_Continue, btn_Juan_Again;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}
}
