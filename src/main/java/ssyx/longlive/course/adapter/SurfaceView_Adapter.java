/*
 * Shows one row per option, casting each list element to GuideSurface_List_Modle when it is bound.
 * The row shows the option name. A selected option gets the highlighted background with red text,
 * and any other gets the plain background with white text. The selected state is read from the
 * option objects on every bind, so a changed flag appears only after the adapter redraws its rows.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.GuideSurface_List_Modle;

/**
 * 引导问卷某一页的选项列表：每行显示选项名称，被选中的选项高亮。
 * 选中状态保存在选项对象里，由页面改完后调用 notifyDataSetChanged 刷新。
 */
public class SurfaceView_Adapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Raw List: every element must be a GuideSurface_List_Modle, or the cast in getView throws
	 * ClassCastException.
	 */
	private List list;
	private int show_position;
	private ViewHolder holder;

	public SurfaceView_Adapter(Context context, List list, int show_position) {
		this.mContext = context;
		this.list = list;
		this.show_position = show_position;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the option object itself, so a click handler can toggle its select state
		// directly.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_surface_view, null);
			holder.tv_Name = (TextView) convertView.findViewById(R.id.tv_surface_view_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The row's data is re-read from the list on every bind, so state changed since the last
		// draw shows here.
		GuideSurface_List_Modle item = (GuideSurface_List_Modle) list.get(position);
		holder.tv_Name.setText(item.getName());
		// Background and text colour are set in both branches, because a recycled view may still
		// carry the other state's look.
		if (item.isSelect_state()) {
			holder.tv_Name.setBackgroundResource(R.drawable.drawable_guide_item_select);
			holder.tv_Name.setTextColor(ContextCompat.getColor(mContext, R.color.red));
		} else {
			holder.tv_Name.setBackgroundResource(R.drawable.drawable_guide_item);
			holder.tv_Name.setTextColor(ContextCompat.getColor(mContext, R.color.white));
		}
		return convertView;
	}

	public final class ViewHolder {
		public TextView tv_Name;
	}
}
