/*
 * Shows a list of Charpter_Juan_Child_Modle items: each row has the name and the count followed by
 * "题". Rows are recycled through a ViewHolder kept as the view's tag.
 */
package ssyx.longlive.course.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Charpter_Juan_Child_Modle;

/*
 * 章节练习（没有book_id）列表适配器
 */
public class Charpter_Modify_Adapter extends BaseAdapter {

	private Activity mContext;
	private List<Charpter_Juan_Child_Modle> list_charpter;
	private ViewHolder holder;

	public Charpter_Modify_Adapter(Activity context, List<Charpter_Juan_Child_Modle> list_charpter) {
		this.mContext = context;
		this.list_charpter = list_charpter;
	}

	@Override
	public int getCount() {
		// list_charpter must not be null.
		return list_charpter.size();
	}

	@Override
	public Charpter_Juan_Child_Modle getItem(int position) {
		// Returns the model itself, and getView reads its data through it.
		return list_charpter.get(position);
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
			convertView = inflater.inflate(R.layout.item_charpter_modify, null);
			holder.tv_Name = (TextView) convertView.findViewById(R.id.tv_charpter_modify_name);
			holder.tv_Num = (TextView) convertView.findViewById(R.id.tv_charpter_modify_num);
			// The holder is kept in the tag and read back when the row is recycled.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Appending to "" shows a null name as the text "null".
		holder.tv_Name.setText("" + getItem(position).getName());
		// 题数后加“题”，例如 12 显示 12题
		holder.tv_Num.setText(getItem(position).getCnt() + "题");
		return convertView;
	}

	public final class ViewHolder {
		public TextView tv_Name;
		public TextView tv_Num;
	}
}
