/*
 * Feeds a list view with one row per Active_Order_Done_Modle item, showing its time, name, price
 * and icon, plus optional discount and activity details. getView inflates a row once, caches its
 * child views in a ViewHolder stored as the row's tag, and rebinds text and visibility on every
 * later call with a recycled row. Because rows are recycled, each visibility is set in both
 * branches, so a row never keeps the state of the item it showed before.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Active_Order_Done_Modle;
import ssyx.longlive.course.util.PublicFinals;

public class Active_Order_Done_Adapter extends BaseAdapter {
	private Context mContext;
	private List<Active_Order_Done_Modle> topicList;
	private ImageLoader mImageLoader;	
	private ViewHolder holder;
	private int the_position;
	/**
	 * Keeps a reference to the caller's list, so getCount and getView read its current contents.
	 * The image loader is set up once here and shared by every row.
	 */
	public Active_Order_Done_Adapter(Context mContext,
			List<Active_Order_Done_Modle> topicList) {
		super();
		this.mContext = mContext;
		this.topicList = topicList;
		mImageLoader = PublicFinals.initImageLoader(mContext, mImageLoader, "active_order");
	}
	@Override
	public int getCount() {
		return topicList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the model object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater mLayout = LayoutInflater.from(mContext);
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// child views are looked up once. Otherwise the cached holder is read back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayout.inflate(
					R.layout.item_active_order_done, null);

			holder.tv_Time = (TextView) convertView.findViewById(R.id.tv_active_order_done_item_time);
			holder.tv_Module_Name = (TextView) convertView.findViewById(R.id.tv_active_order_done_item_name);
			holder.tv_Price = (TextView) convertView.findViewById(R.id.tv_active_order_done_item_price);
			holder.tv_Coupon_Category = (TextView) convertView.findViewById(R.id.tv_active_order_done_item_category);
			holder.tv_Coupon = (TextView) convertView.findViewById(R.id.tv_active_order_done_item_coupon);
			holder.img_Coupon = (ImageView) convertView.findViewById(R.id.img_active_order__done_item);
			holder.ll_Bottom = (LinearLayout)convertView.findViewById(R.id.ll_active_order_done_item_bottom);
			holder.view_Line = convertView.findViewById(R.id.view_active_order_item_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
				
		holder.tv_Time.setText(topicList.get(position).getDateline());
		holder.tv_Module_Name.setText(topicList.get(position).getPayname());
		holder.tv_Price.setText("￥" + topicList.get(position).getPrice());
		// The discount label shows only when discount_cash is non-empty. Its text is set either
		// way, so a value of "5" becomes "5元".
		if(StringUtils.isNotEmpty(topicList.get(position).getDiscount_cash())){
			holder.tv_Coupon.setVisibility(View.VISIBLE);
		}else{
			holder.tv_Coupon.setVisibility(View.GONE);
		}
		holder.tv_Coupon.setText(topicList.get(position).getDiscount_cash() + "元");		
		mImageLoader.displayImage(topicList.get(position).getIcon(), holder.img_Coupon);		
		// An active_id of "0" hides the bottom area and its divider line. Any other id shows both
		// and fills the category text with active_name.
		if(topicList.get(position).getActive_id().equals("0")){
			holder.ll_Bottom.setVisibility(View.GONE);
			holder.view_Line.setVisibility(View.GONE);
		}else{
			holder.ll_Bottom.setVisibility(View.VISIBLE);
			holder.view_Line.setVisibility(View.VISIBLE);
			holder.tv_Coupon_Category.setText(topicList.get(position).getActive_name());
		}		
		return convertView;
	}

	public final class ViewHolder {
		public TextView tv_Time;
		public TextView tv_Module_Name;
		public TextView tv_Price;
		public TextView tv_Coupon;
		public ImageView img_Coupon;
		public TextView tv_Coupon_Category;
		public View view_Line;
		private LinearLayout ll_Bottom;
	}
}
