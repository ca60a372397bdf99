/*
 * Expandable list adapter whose groups are SelectJuan_Data_List entries, each labelled by
 * year_month. The children of group i are the papers in list_charpter.get(i), so the two lists
 * must stay parallel. Each child row shows a paper name and a button whose background and click
 * behaviour depend on the paper's flag. Clicks open ZuoZhenTi_Activity with
 * startActivityForResult, passing juan_id, continue_number, type "-1" and title_name, so the host
 * Activity receives the result in onActivityResult.
 */
package ssyx.longlive.course.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.SelectJuan_Data_List;
import ssyx.longlive.course.models.SelectJuan_Data_List_Time;
import ssyx.longlive.lmknew.activity.ZuoZhenTi_Activity;

public class ZhenTiAdapter extends BaseExpandableListAdapter {
	private ArrayList<SelectJuan_Data_List> book_info;
	private ArrayList<ArrayList<SelectJuan_Data_List_Time>> list_charpter;
	/**
	 * Held as an Activity rather than a Context because startActivityForResult is an Activity
	 * method.
	 */
	private Activity mContext;
	private SelectJuan_Data_List_Time datas;
	private ViewHolder holder;
	/**
	 * Forwarded unchanged as the title_name extra in every launch intent.
	 */
	private String title_name;

	public ZhenTiAdapter(Activity context, ArrayList<SelectJuan_Data_List> book_info, ArrayList<ArrayList<SelectJuan_Data_List_Time>> list_charpter, String title_name) {
		this.mContext = context;
		this.book_info = book_info;
		this.list_charpter = list_charpter;
		this.title_name=title_name;
	}

	//获取指定组位置、指定子列表项处的子列表项数据
	public SelectJuan_Data_List_Time getChild(int groupPosition, int childPosition) {
		return list_charpter.get(groupPosition).get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Inflates a new row on every call instead of reusing convertView, so backgrounds and
	 * listeners never carry over from another child.
	 */
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(this.mContext);
		View view = null;
		holder = new ViewHolder();
		view = inflater.inflate(R.layout.item_simulation, null);
		if (list_charpter.size() >= groupPosition + 1) {
			holder.textView2 = (TextView) view.findViewById(R.id.content);//小标题
			holder.btn_Juan_Time = (Button) view.findViewById(R.id.btn_juan_time);//按钮状态
			holder.rl_Btn_Bg = (RelativeLayout) view.findViewById(R.id.rl_btn_bg);
			holder.rl_Juan_Line = (RelativeLayout) view.findViewById(R.id.rl_juan_title);
		}
		holder.textView2.setText(getChild(groupPosition, childPosition).getJuan_name());

		/**
		 * 0是开始状态，1是继续状态，2是再来一遍状态
		 */
		if (getChild(groupPosition, childPosition).getFlag().equals("0")) {
			holder.btn_Juan_Time.setBackgroundResource(R.drawable.zuoti_zhenti_new);
			// For a new paper, the surrounding layout and the button both start it with
			// continue_number "0" and the paper's frequency, so a tap on either one works.
			holder.rl_Btn_Bg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// getChild is called again when the click happens, so the extras reflect what
					// list_charpter holds at that moment, not when the row was bound.
					intent.putExtra("frequency", getChild(groupPosition, childPosition).getFrequency());
					intent.putExtra("continue_number", "0");
					intent.putExtra("juan_id", getChild(groupPosition, childPosition).getJuan_id());
					intent.putExtra("type","-1");
					intent.putExtra("title_name",title_name);
					intent.setClass(mContext,
							ZuoZhenTi_Activity.class);
					// Request code 8 lets the host Activity tell this launch apart in
					// onActivityResult.
					mContext.startActivityForResult(intent, 8);
				}
			});
			holder.btn_Juan_Time.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("frequency", getChild(groupPosition, childPosition).getFrequency());
					intent.putExtra("continue_number", "0");
					intent.putExtra("juan_id", getChild(groupPosition, childPosition).getJuan_id());
					intent.putExtra("type","-1");
					intent.putExtra("title_name",title_name);
					intent.setClass(mContext,
							ZuoZhenTi_Activity.class);
					mContext.startActivityForResult(intent, 8);
				}
			});
		} else if (getChild(groupPosition, childPosition).getFlag().equals("1")) {
			holder.btn_Juan_Time.setBackgroundResource(R.drawable.zuoti_zhenti_continue);
			// To continue, the intent passes time_do and the saved number as continue_number
			// instead of frequency, so the activity can resume where it stopped.
			holder.rl_Btn_Bg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("time_do", getChild(groupPosition, childPosition).getTime_do());
					intent.putExtra("continue_number", getChild(groupPosition, childPosition).getNumber());
					intent.putExtra("juan_id", getChild(groupPosition, childPosition).getJuan_id());
					intent.putExtra("type","-1");
					intent.putExtra("title_name",title_name);
					intent.setClass(mContext,
							ZuoZhenTi_Activity.class);
					mContext.startActivityForResult(intent, 8);
				}
			});
			holder.btn_Juan_Time.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("time_do", getChild(groupPosition, childPosition).getTime_do());
					intent.putExtra("continue_number", getChild(groupPosition, childPosition).getNumber());
					intent.putExtra("juan_id", getChild(groupPosition, childPosition).getJuan_id());
					intent.putExtra("type","-1");
					intent.putExtra("title_name",title_name);
					intent.setClass(mContext,
							ZuoZhenTi_Activity.class);
					mContext.startActivityForResult(intent, 8);
				}
			});
		} else if (getChild(groupPosition, childPosition).getFlag().equals("2")) {
			holder.btn_Juan_Time.setBackgroundResource(R.drawable.zuoti_zhenti_again);
			// Setting even an empty listener makes the layout clickable, so a tap on it does
			// nothing; only the button restarts the paper.
			holder.rl_Btn_Bg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			holder.btn_Juan_Time.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// A restart sends continue_number "0" and neither frequency nor time_do.
					intent.putExtra("continue_number", "0");
					intent.putExtra("juan_id", getChild(groupPosition, childPosition).getJuan_id());
					intent.putExtra("type","-1");
					intent.putExtra("title_name",title_name);
					intent.setClass(mContext,
							ZuoZhenTi_Activity.class);
					mContext.startActivityForResult(intent, 8);
				}
			});

		}


		return view;
	}

	public int getChildrenCount(int groupPosition) {
		// Throws if list_charpter has no entry at groupPosition, which is why it must stay
		// parallel to book_info.
		return list_charpter.get(groupPosition).size();
	}

	public SelectJuan_Data_List getGroup(int groupPosition) {
		return book_info.get(groupPosition);
	}

	public int getGroupCount() {
		return book_info.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Inflates a new header for each call and shows only the group's year_month.
	 */
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		View view = null;
		view = LayoutInflater.from(mContext).inflate(R.layout.item_simiulation_parent, null);
		TextView groupNameTextView = (TextView) view
				.findViewById(R.id.buddy_listview_group_name);
		groupNameTextView.setText(getGroup(groupPosition).getYear_month());

		return view;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * getChildView assigns textView2, btn_Juan_Time, rl_Btn_Bg and rl_Juan_Line; the other fields
	 * are never set.
	 */
	public final class ViewHolder {
		public TextView textView1;
		public TextView textView2;
		public TextView textView3;
		public TextView textView4;
		public Button btn_Juan_Time;
		public RelativeLayout rl_Btn_Bg;
		public RelativeLayout rl_Juan_Line;

	}
}
