/*
 * Fills a grid with four fixed entries, each pairing an icon drawable with a Chinese label from
 * two parallel arrays. getCount pads the cell count up to a multiple of 3, and getView fills only
 * the real positions. Padding cells are inflated from the same layout but get no image or text
 * here.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Utils;

public class ZuoTi_Bottom_GridViewAdapter extends BaseAdapter {

	private Context context;

	int[] imgs = { R.drawable.zuoti_grid_god_list, R.drawable.zuoti_grid_report,
			R.drawable.zuoti_grid_my_wrong, R.drawable.mycenter_task };
	String[] classifyName = { "刷题大神榜", "练习报告", "我的错题库", "我的任务" };

	/**
	 * Set once from imgs.length (4), so positions 0 to 3 are real entries and positions from 4
	 * upward are padding.
	 */
	private int use_position = imgs.length;

	public ZuoTi_Bottom_GridViewAdapter(Context context) {
		this.context = context;

		Utils.Log_i(PublicFinals.LOG, "条目数6+++", "+++" + imgs.length);
	}

	@Override
	public int getCount() {
		// With four entries, 4 % 3 is 1, so this returns 4 + 2 = 6, which means two padding cells.
		Utils.Log_i(PublicFinals.LOG, "条目数", "+++" + imgs.length);
		// pad to a multiple of 3 so the grid rows are always full
		return imgs.length % 3 == 0 ? imgs.length
				: (imgs.length % 3 == 1 ? imgs.length + 2
						: (imgs.length % 3 == 2 ? imgs.length + 1 : imgs.length));
	}

	@Override
	public Object getItem(int item) {
		return item;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = LayoutInflater.from(context);
		ViewHolder holder;

		// The ViewHolder is kept in the view tag, so a recycled cell reuses its looked-up children
		// instead of searching for them again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_zuoti_gridview, parent,
					false);
			holder.imageView1 = (ImageView) convertView
					.findViewById(R.id.img_gv_zuoti);
			holder.textView1 = (TextView) convertView
					.findViewById(R.id.tv_zuoti_module_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Padding positions 4 and 5 skip this block, because the arrays have only four elements.
		if (position <= use_position - 1) {

			holder.imageView1.setBackgroundResource(imgs[position]);
			holder.textView1.setText(classifyName[position]);

		}

		return convertView;
	}

	class ViewHolder {
		ImageView imageView1;
		TextView textView1;
	}
}
