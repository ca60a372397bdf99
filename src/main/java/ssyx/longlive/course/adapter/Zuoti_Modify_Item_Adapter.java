/*
 * Takes the same Parent_HasSecret groups as ZuoTi_Modify_Adapter, with the same even-padded count
 * and the same image-loader setup. It inflates the same item_grid_zuoti_modify cell layout and
 * caches its views in a ViewHolder. getView binds no data: it returns each cell as inflated or
 * recycled, without setting title, icon or child rows. The holder field is shared and reassigned
 * on every getView call.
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
import ssyx.longlive.course.models.Parent_HasSecret;
import ssyx.longlive.course.util.PublicFinals;

public class Zuoti_Modify_Item_Adapter extends BaseAdapter {

	private Context context;

	ViewHolder holder;
	private List<Parent_HasSecret> tModel;
	private int module_size;
	private FinalBitmap fb;

	private ImageLoader mImageLoader;

	public Zuoti_Modify_Item_Adapter(Context context,
			List<Parent_HasSecret> list_cache) {

		this.context = context;
		this.tModel = list_cache;
		// The size is captured at construction, while getCount reads the live list size.
		module_size = tModel.size();

		// The field is null when passed in, and only the returned loader is stored.
		mImageLoader = PublicFinals.initImageLoader(context, mImageLoader,
				"zuoti_test");
	}

	/**
	 * For example, 5 groups give 6 cells, and 4 groups give 4.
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
			// Passing the parent with attachToRoot false lets the grid resolve the cell's layout
			// parameters without adding the view twice.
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

		// No field of the holder is written here, so the cell shows whatever the layout defines or
		// whatever a recycled view last held.
		return convertView;
	}

	/**
	 * Holds the views looked up once for each inflated item_grid_zuoti_modify cell.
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
