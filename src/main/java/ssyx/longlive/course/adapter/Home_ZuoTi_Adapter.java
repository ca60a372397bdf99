/*
 * Shows practice modules as cells with an icon, a name and an optional red dot, in a cell layout
 * chosen at construction. The public constructor uses item_home_zuoti. The protected one lets a
 * subclass supply another layout, which must carry the same three view ids. Each bind rewrites the
 * name, icon and dot, because cells are recycled.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.xutils.x;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Home_ZuoTi_Modle;
import ssyx.longlive.course.util.PublicMethod;

/**
 * 首页热门做题模块适配器（横向列表）：每项显示模块图标、名称和红点
 */
public class Home_ZuoTi_Adapter extends BaseAdapter {

	private Context mContext;
	private List<Home_ZuoTi_Modle> topicList;
	private ViewHolder holder;
	/**
	 * The layout resource inflated for every new cell; it stays fixed for the adapter's lifetime.
	 */
	private int itemLayout;

	public Home_ZuoTi_Adapter(Context context, List<Home_ZuoTi_Modle> topicList) {
		this(context, topicList, R.layout.item_home_zuoti);
	}

	/** The same module items in another cell layout (the practice tab's grid). */
	protected Home_ZuoTi_Adapter(Context context, List<Home_ZuoTi_Modle> topicList, int itemLayout) {
		this.mContext = context;
		this.topicList = topicList;
		this.itemLayout = itemLayout;
	}

	@Override
	public int getCount() {
		return topicList.size();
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
		LayoutInflater inflater = LayoutInflater.from(mContext);
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating against parent without attaching keeps the layout attributes of the cell's
			// root view.
			convertView = inflater.inflate(itemLayout, parent, false);
			holder.img_Icon = (ImageView) convertView.findViewById(R.id.img_home_zuoti_icon);
			holder.img_Red = (ImageView) convertView.findViewById(R.id.img_home_zuoti_red);
			holder.tv_Name = (TextView) convertView.findViewById(R.id.tv_home_zuoti_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_Name.setText(topicList.get(position).getModule_name());
		if (StringUtils.isNotEmpty(topicList.get(position).getIcon())) {
			x.image().bind(holder.img_Icon, topicList.get(position).getIcon(), PublicMethod.initUtilsImage());
		} else {
			// With no icon the image is cleared, so a recycled cell does not show another module's
			// icon.
			holder.img_Icon.setImageDrawable(null);
		}
		// 红点标志 1：显示 0：不用显示
		if ("1".equals(topicList.get(position).getRed_flag())) {
			// Only the exact string "1" shows the dot; "0", null or any other value hides it.
			// Calling equals on the literal avoids a null check.
			holder.img_Red.setVisibility(View.VISIBLE);
		} else {
			holder.img_Red.setVisibility(View.GONE);
		}
		return convertView;
	}

	public final class ViewHolder {
		public ImageView img_Icon;
		public ImageView img_Red;
		public TextView tv_Name;
	}
}
