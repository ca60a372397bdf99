/*
 * Lists the user's bought modules: each row shows the module name, a purchase date and an expiry
 * date converted from epoch seconds to year-month-day text, and the avatar saved in the user_info
 * preferences. getView inflates item_myorderinfo only for fresh rows and otherwise reuses the
 * ViewHolder kept in the tag.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.OrderInfo_Modle;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;

public class MyOrderInfo_Adapter extends BaseAdapter {
	private Context mcontext;
	private List<OrderInfo_Modle> topicList;
	private int page;
	private ViewHolder holder;
	private SharePreferenceUtil spUtil;
	private ImageLoader mImageLoader;

	public final class ViewHolder {
		public ImageView img_Order_Avatar;// 用户头像
		public TextView tv_ModuleName;// 以及名称
		public TextView tv_StartTime;// 开始日期
		public TextView tv_DeadLine;// 截止日期
	}

	public MyOrderInfo_Adapter(Context context,
			List<OrderInfo_Modle> topicList, int page) {
		mcontext = context;
		this.topicList = topicList;
		this.page = page;
		spUtil = new SharePreferenceUtil(mcontext, "user_info");
		mImageLoader = PublicFinals.initImageLoader(mcontext, mImageLoader,
				"order");

	}

	public int getCount() {
		return topicList.size();
	}

	/**
	 * Returns the position itself, not the OrderInfo_Modle.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mcontext);
		FinalBitmap.create(mcontext);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_myorderinfo, null);
			convertView.setTag(holder);
			holder.tv_ModuleName = (TextView) convertView
					.findViewById(R.id.tv_orderinfo_modulename);
			holder.tv_StartTime = (TextView) convertView
					.findViewById(R.id.tv_orderinfo_starttime);
			holder.tv_DeadLine = (TextView) convertView
					.findViewById(R.id.tv_orderinfo_endtime);
			holder.img_Order_Avatar = (ImageView) convertView
					.findViewById(R.id.img_order_avatar);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 时间戳转年月日
		String date_line = topicList.get(position).getDateline();
		// Both timestamps must be decimal strings of seconds since the epoch; a non-numeric value
		// makes Long.parseLong throw NumberFormatException.
		String dead_line = topicList.get(position).getExpire_time();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Multiplying by 1000 turns seconds into the milliseconds SimpleDateFormat expects, so
		// 1500 seconds becomes 1500000 ms; the formatter uses the device's default time zone, so
		// the day shown can differ between zones.
		date_line = sdf
				.format(Long.valueOf(Long.parseLong(date_line) * 1000L));
		dead_line = sdf
				.format(Long.valueOf(Long.parseLong(dead_line) * 1000L));
		holder.tv_ModuleName.setText(topicList.get(position).getModule_name());
		holder.tv_StartTime.setText("购买日期：" + date_line);
		holder.tv_DeadLine.setText("有效日期至：" + dead_line);
		// The avatar comes from preferences, not from the order, so every row shows the same
		// image.
		mImageLoader.displayImage(spUtil.getData("user_avatar"),holder.img_Order_Avatar);// 获取sp存储中的用户头像并赋值
		return convertView;
	}
}
