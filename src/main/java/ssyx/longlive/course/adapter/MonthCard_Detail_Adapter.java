/*
 * Lists the share page's description lines, one string per row in list order, reusing recycled
 * rows through a tagged holder.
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

/**
 * 月卡分享页的说明列表：每行显示 content_list 中的一条文字
 */
public class MonthCard_Detail_Adapter extends BaseAdapter {

	private Context mContext;
	private List<String> list_Content;
	private ViewHolder holder;

	public MonthCard_Detail_Adapter(Context context, List<String> list_Content) {
		this.mContext = context;
		this.list_Content = list_Content;
	}

	@Override
	public int getCount() {
		return list_Content.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the string itself, so getItemAtPosition gives the text of that row.
		return list_Content.get(position);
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
			// item_monthcard_detail must contain tv_monthcard_detail_content, which the holder
			// keeps for later binds.
			convertView = inflater.inflate(R.layout.item_monthcard_detail, null);
			holder.tv_Content = (TextView) convertView.findViewById(R.id.tv_monthcard_detail_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind, so a reused row always shows the text for its current position.
		holder.tv_Content.setText(list_Content.get(position));
		return convertView;
	}

	public final class ViewHolder {
		public TextView tv_Content;
	}
}
