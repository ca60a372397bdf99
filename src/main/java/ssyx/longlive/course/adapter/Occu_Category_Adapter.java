/*
 * Lists second-level categories by name, one Occu_Category per row, and treats a null list as
 * empty.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Occu_Category;

/**
 * 二级职业（科目）列表适配器：每行显示分类名称
 */
public class Occu_Category_Adapter extends BaseAdapter {

	private Context mContext;
	private List<Occu_Category> list;
	private ViewHolder holder;
	private int where;

	public Occu_Category_Adapter(Context context, List<Occu_Category> list, int where) {
		this.mContext = context;
		this.list = list;
		this.where = where;
	}

	@Override
	public int getCount() {
		// 服务器返回 list 为 null 时显示空列表
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index, so getItemAtPosition yields an Integer rather than the category.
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
			convertView = inflater.inflate(R.layout.item_occu_category, null);
			holder.tv_Name = (TextView) convertView.findViewById(R.id.tv_occu_category_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The list asks only for positions below getCount, so this line is never reached with a
		// null list. The name is rewritten on every bind because rows are recycled.
		holder.tv_Name.setText(list.get(position).getCat_name());
		return convertView;
	}

	public final class ViewHolder {
		public TextView tv_Name;
	}
}
