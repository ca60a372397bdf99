/*
 * Renders a string array as menu rows and highlights at most one row, the one last passed to
 * setSelectItem. setSelectItem only records the index; nothing repaints until the list redraws,
 * and then getView colours each row. Subclasses can change the two background colours through the
 * protected constructor.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ssyx.longlive.course.R;

/**
 * 左侧一级菜单适配器（职业、省份）：选中行白底绿字，其余灰底
 */
public class MenuTitleAdapter extends BaseAdapter {

	private Context context;
	private String[] title;
	/**
	 * -1 matches no position, so a new menu starts with nothing highlighted.
	 */
	private int selectItem = -1;
	private ViewHolder holder;
	private int selectedBackground = 0xffffffff;
	private int normalBackground = 0xfff2f2f2;

	public MenuTitleAdapter(Context context, String[] title) {
		this.context = context;
		this.title = title;
	}

	/** The same menu with other row backgrounds (the second-level menu). */
	protected MenuTitleAdapter(Context context, String[] title, int selectedBackground, int normalBackground) {
		// Chains to the public constructor first, then overrides the default backgrounds.
		this(context, title);
		this.selectedBackground = selectedBackground;
		this.normalBackground = normalBackground;
	}

	@Override
	public int getCount() {
		return title.length;
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * 记录被点击的行，调用 notifyDataSetInvalidated 后该行高亮显示
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_menu_title, null);
			holder.textView1 = (TextView) convertView.findViewById(R.id.tv_menu_title_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView1.setText(title[position]);
		// Both branches set the background and the text colour, because a recycled row may be the
		// one that was highlighted before.
		if (position == selectItem) {
			convertView.setBackgroundColor(selectedBackground);
			holder.textView1.setTextColor(0xff2bb573);
		} else {
			convertView.setBackgroundColor(normalBackground);
			holder.textView1.setTextColor(0xff333333);
		}
		return convertView;
	}

	public final class ViewHolder {
		public TextView textView1;
	}
}
