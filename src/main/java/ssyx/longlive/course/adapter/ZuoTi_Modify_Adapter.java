/*
 * Lays out Parent_HasSecret groups in a grid padded to an even cell count. Each group cell shows
 * its title, an icon loaded through the Universal Image Loader, and up to four child rows titled
 * from the group's list. Each list element is cast to HasSecret. The loader is obtained once in
 * the constructor from PublicFinals.initImageLoader. Padding cells are cleared by hiding the icon
 * and all four rows and emptying the title. The holder field is shared and reassigned on each
 * getView call.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.HasSecret;
import ssyx.longlive.course.models.Parent_HasSecret;
import ssyx.longlive.course.util.PublicFinals;

public class ZuoTi_Modify_Adapter extends BaseAdapter {

	private Context context;

	ViewHolder holder;
	private List<Parent_HasSecret> tModel;
	private int module_size;
	private FinalBitmap fb;
	private ImageLoader mImageLoader;

	public ZuoTi_Modify_Adapter(Context context, List<Parent_HasSecret> list_cache) {

		this.context = context;
		this.tModel = list_cache;
		module_size = tModel.size();
		// The field is still null when passed in. Only the loader returned here is kept and used
		// by getView.
		mImageLoader = PublicFinals.initImageLoader(context, mImageLoader,
				"zuoti_test");
	}

	/**
	 * An odd count gains one cell; for example, 3 groups give 4 cells, and position 3 takes the
	 * clearing branch in getView.
	 */
	@Override
	public int getCount() {
		// pad to an even count so the two-column grid is always full
		return tModel.size() % 2 == 0 ? tModel.size()
				: (tModel.size() % 2 == 1 ? tModel.size() + 1 : tModel.size());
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
		fb = FinalBitmap.create(context);

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_grid_zuoti_modify,
					parent, false);
			holder.img_Modify_Icon = (ImageView) convertView
					.findViewById(R.id.img_zuoti_modify_icon);
			holder.tv_Modify_Title = (TextView) convertView
					.findViewById(R.id.tv_zuoti_modify_title);
			holder.tv_ModuleName_One = (TextView) convertView
					.findViewById(R.id.tv_zuoti_modify_module_name_one);
			holder.tv_ModuleName_Two = (TextView) convertView
					.findViewById(R.id.tv_zuoti_modify_module_name_two);
			holder.tv_ModuleName_Three = (TextView) convertView
					.findViewById(R.id.tv_zuoti_modify_module_name_three);
			holder.tv_ModuleName_Four = (TextView) convertView
					.findViewById(R.id.tv_zuoti_modify_module_name_four);
			holder.ll_Modify_BG = (LinearLayout) convertView
					.findViewById(R.id.ll_zuoti_modify_bg);
			holder.ll_Module_One = (LinearLayout) convertView
					.findViewById(R.id.rl_module_one);
			holder.ll_Module_Two = (LinearLayout) convertView
					.findViewById(R.id.rl_module_two);
			holder.ll_Module_Three = (LinearLayout) convertView
					.findViewById(R.id.rl_module_three);
			holder.ll_Module_Four = (LinearLayout) convertView
					.findViewById(R.id.rl_module_four);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// This bound reads the live list size, unlike module_size, which is fixed at construction.
		if (position <= tModel.size() - 1) {
			holder.tv_Modify_Title.setText(tModel.get(position).getTitle_name());
			// The icon is made visible again because a padding cell that is later recycled for a
			// real group had it set to GONE.
			holder.img_Modify_Icon.setVisibility(View.VISIBLE);
			mImageLoader.displayImage(tModel.get(position).getTitle_icon(),
					holder.img_Modify_Icon);

			// A group with n children (1 to 4) shows exactly the first n rows and hides the rest.
			// Each branch sets all four rows, so a recycled cell does not keep rows from its
			// previous group. A child list of size 0, or larger than 4, matches no branch and
			// leaves the rows as the recycled view had them.
			if (tModel.get(position).getList().size() == 1) {
				holder.ll_Module_One.setVisibility(View.VISIBLE);
				holder.ll_Module_Two.setVisibility(View.GONE);
				holder.ll_Module_Three.setVisibility(View.GONE);
				holder.ll_Module_Four.setVisibility(View.GONE);

				// Each child is cast to HasSecret to read its title, so an element of another type
				// throws ClassCastException.
				holder.tv_ModuleName_One.setText(((HasSecret) tModel.get(position).getList()
						.get(0)).getTitle());

			} else if (tModel.get(position).getList().size() == 2) {
				holder.ll_Module_One.setVisibility(View.VISIBLE);
				holder.ll_Module_Two.setVisibility(View.VISIBLE);
				holder.ll_Module_Three.setVisibility(View.GONE);
				holder.ll_Module_Four.setVisibility(View.GONE);

				holder.tv_ModuleName_One.setText(((HasSecret) tModel.get(position).getList()
						.get(0)).getTitle());
				holder.tv_ModuleName_Two.setText(((HasSecret) tModel.get(position).getList()
						.get(1)).getTitle());

			} else if (tModel.get(position).getList().size() == 3) {
				holder.ll_Module_One.setVisibility(View.VISIBLE);
				holder.ll_Module_Two.setVisibility(View.VISIBLE);
				holder.ll_Module_Three.setVisibility(View.VISIBLE);
				holder.ll_Module_Four.setVisibility(View.GONE);

				holder.tv_ModuleName_One.setText(((HasSecret) tModel.get(position).getList()
						.get(0)).getTitle());
				holder.tv_ModuleName_Two.setText(((HasSecret) tModel.get(position).getList()
						.get(1)).getTitle());
				holder.tv_ModuleName_Three.setText(((HasSecret) tModel.get(position)
						.getList().get(2)).getTitle());

			} else if (tModel.get(position).getList().size() == 4) {
				holder.ll_Module_One.setVisibility(View.VISIBLE);
				holder.ll_Module_Two.setVisibility(View.VISIBLE);
				holder.ll_Module_Three.setVisibility(View.VISIBLE);
				holder.ll_Module_Four.setVisibility(View.VISIBLE);

				holder.tv_ModuleName_One.setText(((HasSecret) tModel.get(position).getList()
						.get(0)).getTitle());
				holder.tv_ModuleName_Two.setText(((HasSecret) tModel.get(position).getList()
						.get(1)).getTitle());
				holder.tv_ModuleName_Three.setText(((HasSecret) tModel.get(position)
						.getList().get(2)).getTitle());
				holder.tv_ModuleName_Four
						.setText(((HasSecret) tModel.get(position).getList().get(3))
								.getTitle());

			}
		} else {
			// The icon is hidden here and set back to VISIBLE above when the view is reused for a
			// real row.
			holder.tv_Modify_Title.setText("");
			holder.img_Modify_Icon.setVisibility(View.GONE);

			// All four rows are hidden for the padding cell.
			holder.ll_Module_One.setVisibility(View.GONE);
			holder.ll_Module_Two.setVisibility(View.GONE);
			holder.ll_Module_Three.setVisibility(View.GONE);
			holder.ll_Module_Four.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Holds the eleven views looked up once per inflated item_grid_zuoti_modify cell.
	 */
	public final class ViewHolder {
		public TextView tv_Modify_Title;
		public ImageView img_Modify_Icon;
		public LinearLayout ll_Modify_BG;
		public LinearLayout ll_Module_One;
		public LinearLayout ll_Module_Two;
		public LinearLayout ll_Module_Three;
		public LinearLayout ll_Module_Four;
		public TextView tv_ModuleName_One;
		public TextView tv_ModuleName_Two;
		public TextView tv_ModuleName_Three;
		public TextView tv_ModuleName_Four;
	}
}
