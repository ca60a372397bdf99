/*
 * Feeds an expandable list of wrong-answer counts: each group is a chapter from book_info and its
 * children are the sections in the list at the same index of list_charpter, so the two lists must
 * stay parallel. Both row views are inflated anew on every call, ignoring convertView, and filled
 * with a name and a count followed by 题. Group rows also pick an icon from their position and
 * expanded state.
 */
package ssyx.longlive.course.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.MyWrong;
import ssyx.longlive.course.models.MyWrong_Child_Modle;

public class MyWrong_Adapter extends BaseExpandableListAdapter {
	private ViewHolder holder;
	private Activity mContext;
	private ArrayList<ArrayList<MyWrong_Child_Modle>> list_charpter;// 获取二维数组
	private ArrayList<MyWrong> book_info;// 获取一维数组
	private MyWrong_Child_Modle datas;

	public MyWrong_Adapter(Activity context, ArrayList<MyWrong> book_info,
			ArrayList<ArrayList<MyWrong_Child_Modle>> list_charpter) {

		this.mContext = context;
		this.book_info = book_info;
		this.list_charpter = list_charpter;
	}

	public final class ViewHolder {
		public TextView tv_Parent_Name;// 大类错题名称
		public TextView tv_Parent_Num;// 大类错题数
		public TextView tv_Child_Name;// 类中错题名称
		public TextView tv_Child_Num;// 类中错题数
		public ImageView img_Parent;// 大类图片背景

		public ImageView img_Child;// 类中前图标
	}

	@Override
	public MyWrong_Child_Modle getChild(int groupPosition, int childPosition) {

		// Indexes list_charpter by group, so a group with no matching inner list throws
		// IndexOutOfBoundsException.
		return list_charpter.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		try{
			LayoutInflater inflater = LayoutInflater.from(mContext);
			holder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.eplv_mywrong_child, null);
			// When list_charpter has no entry for this group, the views are not looked up;
			// getChild then throws IndexOutOfBoundsException while the text argument is built,
			// before setText runs on the null view, and the catch returns the blank inflated row.
			if (list_charpter.size() >= groupPosition + 1) {
				holder.tv_Child_Name = (TextView) convertView
						.findViewById(R.id.tv_mywrong_child_name);
				holder.tv_Child_Num = (TextView) convertView
						.findViewById(R.id.tv_mywrong_child_num);
				holder.img_Child = (ImageView) convertView
						.findViewById(R.id.img_mywrong_child);
			}
			holder.tv_Child_Name.setText(""
					+ getChild(groupPosition, childPosition).getSection_name());
			holder.tv_Child_Num.setText(getChild(groupPosition, childPosition)
					.getCnt() + "题");
			holder.img_Child.setBackgroundResource(R.drawable.mywrong_dot);
		}catch(IndexOutOfBoundsException e){}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Not guarded like getChildView: the list needs an entry for every group, or this throws.
		return list_charpter.get(groupPosition).size();
	}

	@Override
	public MyWrong getGroup(int groupPosition) {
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
		holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.eplv_mywrong, null);
		holder.tv_Parent_Name = (TextView) convertView
				.findViewById(R.id.tv_mywrong_parent_name);
		holder.tv_Parent_Num = (TextView) convertView
				.findViewById(R.id.tv_mywrong_parent_num);
		holder.img_Parent = (ImageView) convertView
				.findViewById(R.id.img_mywrong_parent);
		holder.tv_Parent_Name.setText(getGroup(groupPosition)
				.getCharpter_name());
		holder.tv_Parent_Num.setText(getGroup(groupPosition).getCnt() + "题");
		// 按首项、末项、中间项分别显示对应的图标背景
		if (groupPosition == 0) {
			// The first group always uses the first icons, even when it is also the last; with
			// three groups, group 0 gets first, group 2 gets last and group 1 gets common.
			if (isExpanded == true) {
				holder.img_Parent
						.setBackgroundResource(R.drawable.mywrong_first_on);
			} else {
				holder.img_Parent
						.setBackgroundResource(R.drawable.mywrong_first_off);
			}
		}

		else if (groupPosition == book_info.size() - 1) {
			// An expanded last group shares the common on icon; only its collapsed state has its
			// own last image.
			if (isExpanded == true) {
				holder.img_Parent
						.setBackgroundResource(R.drawable.mywrong_common_on);
			} else {
				holder.img_Parent
						.setBackgroundResource(R.drawable.mywrong_last_off);
			}

		} else {
			if (isExpanded == true) {
				holder.img_Parent
						.setBackgroundResource(R.drawable.mywrong_common_on);
			} else {
				holder.img_Parent
						.setBackgroundResource(R.drawable.mywrong_common_off);
			}

		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are selectable, so child clicks on the list are delivered for section rows.
		return true;
	}

}
