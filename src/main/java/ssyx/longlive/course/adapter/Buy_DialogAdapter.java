/*
 * Lists option names and prices from a Type_List list, showing at most three rows. Recycled rows
 * are reused through a ViewHolder kept in each view's tag.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Type_List;

public class Buy_DialogAdapter extends BaseAdapter {
	private Context mcontext;
	private List<Type_List> topicList;
	private ViewHolder holder;

	public Buy_DialogAdapter(Context mcontext, List<Type_List> topicList) {
		super();
		this.mcontext = mcontext;
		this.topicList = topicList;
	}

	@Override
	public int getCount() {
		// Caps the row count at three, so 5 options yield 3 rows and an empty list yields 0.
		return topicList.size()>3?3:topicList.size();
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
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater mLayout = LayoutInflater.from(mcontext);
		FinalBitmap.create(mcontext);
		if (view == null) {
			holder = new ViewHolder();
			view = mLayout.inflate(R.layout.item_buy_dialog, null);
			// The tag refers to the same holder object, so fields filled in after setTag are still
			// there on later recycled calls.
			view.setTag(holder);
			holder.tv_Buy_Month = (TextView) view.findViewById(R.id.tv_buy_month);
			holder.tv_Buy_Price = (TextView) view.findViewById(R.id.tv_buy_price);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		holder.tv_Buy_Month.setText(topicList.get(position).getType_name());
		// The price string is shown exactly as stored, with no currency sign or formatting added.
		holder.tv_Buy_Price.setText(topicList.get(position).getPrice());
		return view;
	}

	public final class ViewHolder {
		public TextView tv_Buy_Month;
		public TextView tv_Buy_Price;
	}

}
