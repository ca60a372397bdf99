/*
 * Expandable list adapter that shows papers grouped under year_month headers. The children of
 * group i come from list_charpter.get(i). Each child row has a paper name and a single button
 * whose background and action follow the flag: start, continue or restart. Clicks open
 * ZuoZhenTi_Activity with a plain startActivity on the stored Context, passing juan_id and
 * continue_number but no type or title_name extras. Group headers hide their count text and arrow
 * image.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.SelectJuan_Data_List;
import ssyx.longlive.course.models.SelectJuan_Data_List_Time;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.lmknew.activity.ZuoZhenTi_Activity;

public class ZhenTi_Juan_Adapter extends BaseExpandableListAdapter {
	private ArrayList<SelectJuan_Data_List> book_info;
	private ArrayList<ArrayList<SelectJuan_Data_List_Time>> list_charpter;
	private Context mcontext;


	public ZhenTi_Juan_Adapter(Context mc, ArrayList<SelectJuan_Data_List> book_info, ArrayList<ArrayList<SelectJuan_Data_List_Time>> list_charpter) {
		this.mcontext = mc;
		this.book_info = book_info;
		this.list_charpter = list_charpter;
	}

	//获取指定组位置、指定子列表项处的子列表项数据
	public SelectJuan_Data_List_Time getChild(int groupPosition, int childPosition) {
		return list_charpter.get(groupPosition).get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Inflates a new row each call instead of reusing convertView, so every child gets listeners
	 * built for its own paper.
	 */
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view = null;
		view = LayoutInflater.from(mcontext).inflate(R.layout.item_exlv_samll, null);
		// getChild runs here before the guard below, so list_charpter must already hold this group
		// and child.
		Utils.Log_i(PublicFinals.LOG,"真题适配器",""+getChild(groupPosition, childPosition).getTime_do()+"+++++");
		// The row is filled only when list_charpter has an entry for this group.
		if (list_charpter.size() >= groupPosition + 1) {
			TextView nickTextView = (TextView) view
					.findViewById(R.id.buddy_listview_group_name);
			nickTextView.setText(getChild(groupPosition, childPosition).getJuan_name().toString());
			final Button buddy_listview_group_num = (Button) view
					.findViewById(R.id.buddy_listview_group_num);
			// A focusable Button inside a list row keeps the row from getting item clicks; turning
			// its focus off lets the row and the button both respond.
			buddy_listview_group_num.setFocusable(false);

			/**
			 * 0是开始状态，1是继续状态，2是再来一遍状态
			 */
			if (getChild(groupPosition, childPosition).getFlag().equals("0")) {
				buddy_listview_group_num.setBackgroundResource(R.drawable.zuoti_zhenti_new);
				buddy_listview_group_num.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// Starting fresh sends continue_number "0" along with the paper's
						// frequency.
						intent.putExtra("frequency", getChild(groupPosition, childPosition).getFrequency());
						intent.putExtra("continue_number", "0");
						intent.putExtra("juan_id", getChild(groupPosition, childPosition).getJuan_id());
						intent.setClass(mcontext,
								ZuoZhenTi_Activity.class);
						mcontext.startActivity(intent);
					}
				});
			} else if (getChild(groupPosition, childPosition).getFlag().equals("1")) {
				buddy_listview_group_num.setBackgroundResource(R.drawable.zuoti_zhenti_continue);
				buddy_listview_group_num.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// Continuing sends time_do and the saved number so the activity can
						// resume; frequency is not passed.
						intent.putExtra("time_do", getChild(groupPosition, childPosition).getTime_do());
						intent.putExtra("continue_number", getChild(groupPosition, childPosition).getNumber());
						intent.putExtra("juan_id", getChild(groupPosition, childPosition).getJuan_id());
						intent.setClass(mcontext,
								ZuoZhenTi_Activity.class);
						mcontext.startActivity(intent);
					}
				});
			} else if (getChild(groupPosition, childPosition).getFlag().equals("2")) {
				buddy_listview_group_num.setBackgroundResource(R.drawable.zuoti_zhenti_again);
				buddy_listview_group_num.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// A restart sends only continue_number "0" and juan_id.
						intent.putExtra("continue_number", "0");
						intent.putExtra("juan_id", getChild(groupPosition, childPosition).getJuan_id());
						intent.setClass(mcontext,
								ZuoZhenTi_Activity.class);
						mcontext.startActivity(intent);
					}
				});
			}
		}
		return view;
	}

	public int getChildrenCount(int groupPosition) {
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

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		View view = null;
		view = LayoutInflater.from(mcontext).inflate(R.layout.item_exlv_big, null);
		TextView groupNameTextView = (TextView) view
				.findViewById(R.id.buddy_listview_group_name);
		groupNameTextView.setText(getGroup(groupPosition).getYear_month());

		final TextView buddy_listview_group_num = (TextView) view
				.findViewById(R.id.buddy_listview_group_num);
		// The count text and the arrow are both hidden, so the header shows only the year_month
		// label.
		buddy_listview_group_num.setVisibility(View.GONE);
		final ImageView image = (ImageView) view.findViewById(R.id.buddy_listview_image);
		image.setVisibility(View.GONE);
		// The arrow drawable still tracks the state: fold arrow when expanded, unfold arrow when
		// collapsed. It appears only if its visibility is changed.
		image.setImageResource(R.drawable.group_fold_arrow);
		if (!isExpanded)//收缩状态
			image.setImageResource(R.drawable.group_unfold_arrow);

		return view;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
