/*
 * Shows each coupon of the given list as one row holding its tip text, reusing recycled rows
 * through a holder kept in the view's tag.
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
import ssyx.longlive.course.models.Coupons_Module;

/**
 * 未使用优惠券列表适配器：每行显示优惠券的说明文字
 */
public class CouponsAdapter extends BaseAdapter {

	private Context mContext;
	private List<Coupons_Module> topicList;
	private ViewHolder holder;
	private int page;

	public CouponsAdapter(Context context, List<Coupons_Module> topicList, int page) {
		super();
		this.mContext = context;
		this.topicList = topicList;
		this.page = page;
	}

	@Override
	public int getCount() {
		return topicList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row index rather than the coupon object, so getItemAtPosition yields an
		// Integer.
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
			convertView = inflater.inflate(R.layout.item_coupons, null);
			// item_coupons must contain tv_coupons_tip, or tv_Tip stays null and setting its text
			// throws.
			holder.tv_Tip = (TextView) convertView.findViewById(R.id.tv_coupons_tip);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The text is set on every bind, recycled or new, so a reused row never keeps the previous
		// coupon's tip.
		holder.tv_Tip.setText(topicList.get(position).getTip());
		return convertView;
	}

	public final class ViewHolder {
		public TextView tv_Tip;
	}
}
