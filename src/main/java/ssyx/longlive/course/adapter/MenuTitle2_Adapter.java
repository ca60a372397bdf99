package ssyx.longlive.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ssyx.longlive.course.R;

/**
 * 右侧二级菜单适配器（科目、城市）：选中行绿字浅绿底
 */
public class MenuTitle2_Adapter extends BaseAdapter {

	private Context context;
	private String[] title;
	private int selectItem = -1;
	private ViewHolder holder;

	public MenuTitle2_Adapter(Context context, String[] title) {
		this.context = context;
		this.title = title;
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
			convertView = inflater.inflate(R.layout.item_menu_title2, null);
			holder.textView1 = (TextView) convertView.findViewById(R.id.tv_menu_title2_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView1.setText(title[position]);
		if (position == selectItem) {
			convertView.setBackgroundColor(0xffe8f7ef);
			holder.textView1.setTextColor(0xff2bb573);
		} else {
			convertView.setBackgroundColor(0xffffffff);
			holder.textView1.setTextColor(0xff333333);
		}
		return convertView;
	}

	public final class ViewHolder {
		public TextView textView1;
	}
}
