/*
 * Builds the two-level list of simulated papers. Each group is a SelectJuan_Data_List headed by
 * its year_month, and each child is a SelectJuan_Data_List_Time row whose button starts
 * ZuoSimulation_Activity. The group list and the list of child lists are matched by index, so
 * list_charpter.get(i) holds the children of book_info.get(i). Rows are inflated anew on every
 * call, and each child's flag picks both the button picture and the extras sent. Results come back
 * to the hosting Activity through startActivityForResult with request code 8.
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

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.SelectJuan_Data_List;
import ssyx.longlive.course.models.SelectJuan_Data_List_Time;
import ssyx.longlive.lmknew.activity.ZuoSimulation_Activity;

/*
 * 章节（模拟）适配器
 */

public class Charpter_Adapter extends BaseExpandableListAdapter {

	/**
	 * Held as an Activity rather than a plain Context because the click listeners call
	 * startActivityForResult on it.
	 */
	private Activity mContext;

	private ArrayList<SelectJuan_Data_List> book_info;
	/**
	 * One inner list per group, indexed in step with book_info.
	 */
	private ArrayList<ArrayList<SelectJuan_Data_List_Time>> list_charpter;

	private SelectJuan_Data_List_Time datas;

	/**
	 * Overwritten with a fresh holder on each getChildView call; rows are not tagged with it.
	 */
	private ViewHolder holder;

	public Charpter_Adapter(Activity context,
			ArrayList<SelectJuan_Data_List> book_info,
			ArrayList<ArrayList<SelectJuan_Data_List_Time>> list_charpter) {
		mContext = context;

		this.book_info = book_info;
		this.list_charpter = list_charpter;
	}

	@Override
	public SelectJuan_Data_List_Time getChild(int groupPosition,
			int childPosition) {

		// Reads the child by position from the group's inner list. The click listeners call this
		// again at click time, so they see the list's content as it is then, not as it was when
		// the row was bound.
		return list_charpter.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// convertView is not reused: each call inflates item_simulation and fills a new holder.
		holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.item_simulation, null);


		// The lookups only run when list_charpter has an entry for this group; with 3 inner lists,
		// groups 0 to 2 pass.
		if (list_charpter.size() >= (groupPosition + 1)) {

			holder.textView2 = (TextView) convertView
					.findViewById(R.id.content);
			holder.btn_Juan_Time = (Button) convertView
					.findViewById(R.id.btn_juan_time);
			holder.rl_Btn_Bg = (RelativeLayout) convertView
					.findViewById(R.id.rl_btn_bg);
			holder.rl_Juan_Line = (RelativeLayout) convertView
					.findViewById(R.id.rl_juan_title);


		}

		holder.textView2.setText(getChild(groupPosition, childPosition)
				.getJuan_name());
		// Flag "0" sends frequency and continue_number "0". Flag "1" sends time_do and the child's
		// own number as continue_number. Flag "2" sends only continue_number "0". Each of them
		// also sends juan_id. Any other flag leaves the button picture as the layout has it and
		// attaches no listener.
		if (getChild(groupPosition, childPosition).getFlag().equals("0")) {
			holder.btn_Juan_Time
					.setBackgroundResource(R.drawable.zuoti_zhenti_new); // 末做
			// The background area and the button get the same listener, so a tap on either starts
			// the same screen with the same extras.
			holder.rl_Btn_Bg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("frequency", getChild(groupPosition,
							childPosition).getFrequency());
					intent.putExtra("continue_number", "0");
					intent.putExtra("juan_id", getChild(groupPosition,
							childPosition).getJuan_id());
					intent.setClass(mContext, ZuoSimulation_Activity.class);
					// Request code 8 lets the Activity tell this launch apart in onActivityResult.
					mContext.startActivityForResult(intent, 8);
				}
			});
			holder.btn_Juan_Time.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("frequency", getChild(groupPosition,
							childPosition).getFrequency());
					intent.putExtra("continue_number", "0");
					intent.putExtra("juan_id", getChild(groupPosition,
							childPosition).getJuan_id());
					intent.setClass(mContext, ZuoSimulation_Activity.class);
					mContext.startActivityForResult(intent, 8);
				}
			});
		} else if (getChild(groupPosition, childPosition).getFlag().equals("1")) {
			holder.btn_Juan_Time
					.setBackgroundResource(R.drawable.zuoti_zhenti_continue); // 继续作
			holder.rl_Btn_Bg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("time_do",
							getChild(groupPosition, childPosition).getTime_do());
					intent.putExtra("continue_number", getChild(groupPosition, childPosition)
							.getNumber());
					intent.putExtra("juan_id", getChild(groupPosition,
							childPosition).getJuan_id());
					intent.setClass(mContext, ZuoSimulation_Activity.class);
					mContext.startActivityForResult(intent, 8);
				}
			});
			holder.btn_Juan_Time.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("time_do",
							getChild(groupPosition, childPosition).getTime_do());
					intent.putExtra("continue_number", getChild(groupPosition, childPosition)
							.getNumber());
					intent.putExtra("juan_id", getChild(groupPosition,
							childPosition).getJuan_id());
					intent.setClass(mContext, ZuoSimulation_Activity.class);
					mContext.startActivityForResult(intent, 8);
				}
			});
		} else if (getChild(groupPosition, childPosition).getFlag().equals("2")) {
			holder.btn_Juan_Time
					.setBackgroundResource(R.drawable.zuoti_zhenti_again); // 再作一次
			holder.rl_Btn_Bg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("continue_number", "0");
					intent.putExtra("juan_id", getChild(groupPosition,
							childPosition).getJuan_id());
					intent.setClass(mContext, ZuoSimulation_Activity.class);
					mContext.startActivityForResult(intent, 8);
				}
			});
			holder.btn_Juan_Time.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("continue_number", "0");
					intent.putExtra("juan_id", getChild(groupPosition,
							childPosition).getJuan_id());
					intent.setClass(mContext, ZuoSimulation_Activity.class);
					mContext.startActivityForResult(intent, 8);
				}
			});
		}

		return convertView;
	}

	public final class ViewHolder {

		public Button btn_Juan_Time;

		public TextView textView1, textView2, textView3, textView4;

		public RelativeLayout rl_Juan_Line, rl_Btn_Bg;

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
		// Group and child ids are their positions, which hasStableIds reports as stable.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.item_simiulation_parent, null);
		RelativeLayout rl_item_sim_parent = (RelativeLayout) view.findViewById(R.id.rl_item_sim_parent);
		TextView groupNameTextView = (TextView) view
				.findViewById(R.id.buddy_listview_group_name);

		// StringUtils.isEmpty treats null and "" alike; either one hides the whole header, so the
		// group shows no visible label.
		if(StringUtils.isEmpty(getGroup(groupPosition).getYear_month())) {
			rl_item_sim_parent.setVisibility(View.GONE);
			groupNameTextView.setVisibility(View.GONE);
		}else {
			// The view is freshly inflated, so the text keeps the layout's own visibility in this
			// branch.
			rl_item_sim_parent.setVisibility(View.VISIBLE);
			groupNameTextView.setText(getGroup(groupPosition).getYear_month());
		}

		return view;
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
