/*
 * Lists dynamic items by title only, one row per model, reusing recycled rows through a holder
 * stored in the view's tag.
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
import ssyx.longlive.course.models.Home_Dynamic_Modle;

/**
 * 首页最新动态适配器：每行显示一条动态的标题
 */
public class Home_Dynamic_Adapter extends BaseAdapter {

	private Context mContext;
	private List<Home_Dynamic_Modle> topicList;
	private ViewHolder holder;

	public Home_Dynamic_Adapter(Context context, List<Home_Dynamic_Modle> topicList) {
		this.mContext = context;
		this.topicList = topicList;
	}

	@Override
	public int getCount() {
		return topicList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index, not the model, so getItemAtPosition yields an Integer and the item
		// must be looked up in the list that was passed in.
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
			convertView = inflater.inflate(R.layout.item_home_dynamic, null);
			// item_home_dynamic must contain tv_home_dynamic_title. The holder keeps that view, so
			// later binds skip findViewById.
			holder.tv_Title = (TextView) convertView.findViewById(R.id.tv_home_dynamic_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The title is rewritten on every bind, so reused rows match their position.
		holder.tv_Title.setText(topicList.get(position).getTitle());
		return convertView;
	}

	public final class ViewHolder {
		public TextView tv_Title;
	}
}
