/*
 * Shows a list of HasSecret modules as a grid of cells, each with a logo and title loaded by URL
 * through FinalBitmap. Extra widgets depend on the module's type string. Types "3" and "13" get a
 * corner image or a deadline tip, type "7" gets a time/deadline pair split from tip_a, and every
 * other type hides them all. getCount pads to a multiple of 4, and getView binds only positions
 * below the module count taken at construction. The holder field is shared and is reassigned on
 * every getView call.
 */
package ssyx.longlive.course.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.HasSecret;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Utils;

@SuppressLint("ResourceAsColor")
public class ZuoTi_GridViewAdapter extends BaseAdapter {

	private Context context;

	ViewHolder holder;
	private List<HasSecret> tModel;
	private int module_size;
	private FinalBitmap fb;

	public ZuoTi_GridViewAdapter(Context context, List<HasSecret> list_cache) {

		this.context = context;
		this.tModel = list_cache;
		// Captured once, so getView's bound comes from the list size at construction, while
		// getCount reads tModel.size() on every call.
		module_size = tModel.size();
	}

	/**
	 * With 5 modules, 5 % 4 is 1, so this returns 5 + 3 = 8 cells, of which positions 5 to 7 are
	 * padding.
	 */
	@Override
	public int getCount() {
		// pad to a multiple of 4 so the grid rows are always full
		return tModel.size() % 4 == 0 ? tModel.size()
				: (tModel.size() % 4 == 1 ? tModel.size() + 3
						: (tModel.size() % 4 == 2 ? tModel.size() + 2 : (tModel
								.size() % 4 == 3 ? tModel.size() + 1 : tModel
								.size())));
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_zuoti_gridview, parent,
					false);
			holder.img_Module_Logo = (ImageView) convertView
					.findViewById(R.id.img_gv_zuoti);
			holder.img_Module_Corner = (ImageView) convertView
					.findViewById(R.id.img_gv_zuoti_right_corner);
			holder.tv_Grid_Module_name = (TextView) convertView
					.findViewById(R.id.tv_zuoti_module_name);
			holder.tv_Grid_ZuoTi_Time = (TextView) convertView
					.findViewById(R.id.tv_gv_zuoti_time);
			holder.tv_Grid_ZuoTi_DeadLine = (TextView) convertView
					.findViewById(R.id.tv_gv_zuoti_deadline);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Padding positions skip all binding, so they show only what the inflated or recycled view
		// already holds.
		if (position <= module_size - 1) {
			String tip_a = tModel.get(position).getTip_a();
			fb.display(holder.img_Module_Logo, tModel.get(position).getUrl());
			String module_name = tModel.get(position).getTitle();
			// The plain title is set first, and the "3"/"13" branch below overwrites it with the
			// line-broken version.
			holder.tv_Grid_Module_name.setText(tModel.get(position).getTitle());
			// For these types the time text is always hidden. A non-empty tip_url shows the corner
			// image in place of the deadline text, and otherwise tip_a is shown as the deadline.
			if (tModel.get(position).getType().equals("3")
					|| tModel.get(position).getType().equals("13")) {
				// 换行处理
				if (module_name.contains("<br>")) {
					module_name = module_name.replace("<br>", "\n");
				}
				holder.tv_Grid_Module_name.setText(module_name);
				holder.tv_Grid_ZuoTi_Time.setVisibility(View.INVISIBLE);
				if (StringUtils.isNotEmpty(tModel.get(position).getTip_url())) {

					holder.img_Module_Corner.setVisibility(View.VISIBLE);

					holder.tv_Grid_ZuoTi_DeadLine.setVisibility(View.INVISIBLE);
					fb.display(holder.img_Module_Corner, tModel.get(position)
							.getTip_url());
				} else {
					holder.img_Module_Corner.setVisibility(View.INVISIBLE);

					holder.tv_Grid_ZuoTi_DeadLine
							.setVisibility(View.VISIBLE);
					holder.tv_Grid_ZuoTi_DeadLine.setText(tip_a);

				}

			} else if (tModel.get(position).getType().equals("7")) {
				// Default pair used when tip_a has no "<br>"; a tip_a with "<br>" splits into at
				// least two parts, keeping an empty part after a trailing "<br>".
				String[] text = { "0", "1" };
				Utils.Log_i(PublicFinals.LOG, "ttttttttttttttiip", "+++"
						+ tip_a);
				// For example, tip_a "x<br>y" gives ["x", "y"], so text[0] goes to the time view
				// and text[1] goes to the deadline view.
				if (tip_a.contains("<br>")) {
					text = tip_a.split("<br>", -1);
				}
				holder.tv_Grid_ZuoTi_Time.setVisibility(View.VISIBLE);
				holder.tv_Grid_ZuoTi_DeadLine.setVisibility(View.VISIBLE);
				holder.tv_Grid_ZuoTi_Time.setText(text[0]);
				holder.tv_Grid_ZuoTi_DeadLine.setText(text[1]);
			} else {
				// Any other type keeps only the logo and title visible.
				holder.img_Module_Corner.setVisibility(View.INVISIBLE);

				holder.tv_Grid_ZuoTi_Time.setVisibility(View.INVISIBLE);
				holder.tv_Grid_ZuoTi_DeadLine.setVisibility(View.INVISIBLE);
			}
		}

		return convertView;
	}

	/**
	 * Caches the five child views of one item_zuoti_gridview cell so that recycled cells skip
	 * findViewById.
	 */
	public final class ViewHolder {
		public ImageView img_Module_Logo;
		public ImageView img_Module_Corner;
		public TextView tv_Grid_Module_name;
		public TextView tv_Grid_ZuoTi_Time;
		public TextView tv_Grid_ZuoTi_DeadLine;
	}
}
