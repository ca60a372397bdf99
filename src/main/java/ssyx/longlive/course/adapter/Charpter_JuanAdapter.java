/*
 * Feeds an expandable list of question groups, each parent a Charpter_Juan_Parent_Modle and each
 * child a Charpter_Juan_Child_Modle, shown with a name and a count followed by "题". book_info and
 * list_charpter are matched by index, so the children of group i sit in list_charpter.get(i). Both
 * view methods inflate a new row on every call. Each passes its icon to
 * BitmapColor_Utils.setColorFilter after the icon's background is set. No click handling is set
 * here.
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
import ssyx.longlive.course.models.Charpter_Juan_Child_Modle;
import ssyx.longlive.course.models.Charpter_Juan_Parent_Modle;
import ssyx.longlive.course.util.BitmapColor_Utils;

/*
 * 我的卷子适配器
 */

public class Charpter_JuanAdapter extends BaseExpandableListAdapter {

	private Activity mContext;

	private ArrayList<Charpter_Juan_Parent_Modle> book_info;
	private ArrayList<ArrayList<Charpter_Juan_Child_Modle>> list_charpter;

	private Charpter_Juan_Child_Modle datas;

	/**
	 * Shared by both view methods; each call puts a new ViewHolder here before filling it.
	 */
	private ViewHolder holder;

	public Charpter_JuanAdapter(Activity context,
			ArrayList<Charpter_Juan_Parent_Modle> book_info,
			ArrayList<ArrayList<Charpter_Juan_Child_Modle>> list_charpter) {
		mContext = context;

		this.book_info = book_info;
		this.list_charpter = list_charpter;
	}

	@Override
	public Charpter_Juan_Child_Modle getChild(int groupPosition,
			int childPosition) {

		return list_charpter.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// An IndexOutOfBoundsException from getChild is caught and dropped, so the inflated row is
		// returned with only the fields set before the throw.
		try {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.eplv_mywrong_child, null);

			if (list_charpter.size() >= (groupPosition + 1)) {

				holder.tv_Child_Name = (TextView) convertView
						.findViewById(R.id.tv_mywrong_child_name);
				holder.tv_Child_Num = (TextView) convertView
						.findViewById(R.id.tv_mywrong_child_num);
				holder.img_Child = (ImageView) convertView
						.findViewById(R.id.img_mywrong_child);

			}

			// The "" prefix turns the name into text, and a null name into "null".
			holder.tv_Child_Name.setText(""
					+ getChild(groupPosition, childPosition).getName());
			holder.tv_Child_Num.setText(getChild(groupPosition, childPosition)
					.getCnt() + "题");
			// The dot is set before the colour filter call, which then acts on this image view.
			holder.img_Child.setBackgroundResource(R.drawable.mywrong_dot);
			BitmapColor_Utils.setColorFilter(mContext, holder.img_Child);
		} catch (IndexOutOfBoundsException e) {

		}

		return convertView;
	}

	public final class ViewHolder {

		public TextView tv_Parent_Name, tv_Parent_Num, tv_Child_Name,
				tv_Child_Num;

		public ImageView img_Parent, img_Child;

	}

	@Override
	public int getChildrenCount(int groupPosition) {

		return list_charpter.get(groupPosition).size();
	}

	@Override
	public Charpter_Juan_Parent_Modle getGroup(int groupPosition) {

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

		holder.tv_Parent_Name.setText(getGroup(groupPosition).getName());
		holder.tv_Parent_Num.setText(getGroup(groupPosition).getCnt() + "题");

		// 设置item展开后的状态
		if (groupPosition == 0) {
			if (isExpanded) {
				holder.img_Parent
						.setBackgroundResource(R.drawable.mywrong_first_on);
			} else {
				holder.img_Parent
						.setBackgroundResource(R.drawable.mywrong_first_off);
			}
		} else if (groupPosition == book_info.size() - 1) {
			if (isExpanded) {
				holder.img_Parent
						.setBackgroundResource(R.drawable.mywrong_common_on);
			} else {
				holder.img_Parent
						.setBackgroundResource(R.drawable.mywrong_last_off);
			}
		} else {
			if (isExpanded) {
				holder.img_Parent
						.setBackgroundResource(R.drawable.mywrong_common_on);
			} else {
				holder.img_Parent
						.setBackgroundResource(R.drawable.mywrong_common_off);
			}
		}
		BitmapColor_Utils.setColorFilter(mContext, holder.img_Parent);
		return convertView;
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
