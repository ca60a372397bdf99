/*
 * Lists the user's bet questions from maps. Each row shows its 1-based number, the "question"
 * value and the "support" value, reusing recycled rows through a tagged holder.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import ssyx.longlive.course.R;

/**
 * 功能：我押的题列表的适配器。每行是一个 Map，含 "tid"、"question"、"support"
 */
public class MyYaTiList_Adapter extends BaseAdapter {

	private Context context;
	private boolean isZhenTi;
	private List<Map<String, Object>> list;
	private ViewHolder holder;

	public MyYaTiList_Adapter(Context context, boolean isZhenTi, List<Map<String, Object>> list) {
		this.context = context;
		this.isZhenTi = isZhenTi;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		// Returns the index rather than the map, so getItemAtPosition yields an Integer.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflator = LayoutInflater.from(context);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflator.inflate(R.layout.item_my_yati_list, null);
			holder.textView1 = (TextView) convertView.findViewById(R.id.tv_my_yati_list_num);// 序号
			holder.textView2 = (TextView) convertView.findViewById(R.id.tv_my_yati_list_question);// 提问内容
			holder.textView3 = (TextView) convertView.findViewById(R.id.tv_my_yati_list_right);// 点赞数
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView1.setText((position + 1) + "");// 从1开始编号
		// String.valueOf turns any stored object into text; a missing key gives the text "null".
		holder.textView2.setText(String.valueOf(list.get(position).get("question")));
		// A number stored under "support", such as 12, shows as "12".
		holder.textView3.setText(String.valueOf(list.get(position).get("support")));
		return convertView;
	}

	public final class ViewHolder {
		public TextView textView1;
		public TextView textView2;
		public TextView textView3;
	}
}
