/*
 * Binds a list of lecture records to ListView rows, inflating a new row on every getView call and
 * filling it with the title, counts, start time, price and purchase state of the record at that
 * position. The constructor stores the activity, the list and a mode integer. It also sets up an
 * image loader, which shows the purchased badge. The mode fixed at construction decides the bottom
 * area: 100 shows the price area with the combined time text, and any other value shows the
 * start-time area. The row count follows the list size, and getItem returns the position, not the
 * record.
 */
package ssyx.longlive.course.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Lecture_List_Modle;
import ssyx.longlive.course.util.PublicFinals;

public class Lecture_List_Adapter extends BaseAdapter {
	/**
	 * Shared across calls and replaced on every getView, so it only ever refers to the views of
	 * the row bound last.
	 */
	private ViewHolder holder;
	private ImageLoader mImageLoader;
	private Activity activity;
	private List<Lecture_List_Modle> topicList;
    /**
     * Display mode: 100 selects the price bottom layout, and every other value selects the
     * start-time layout.
     */
    private int where;

	public Lecture_List_Adapter(Activity activity,
			List<Lecture_List_Modle> topicList,int where) {
		super();
		this.activity = activity;
		this.topicList = topicList;
        this.where=where;
		// The loader is built from the still-null field and the "fragment_lecture" tag, and the
		// returned instance is what displays the purchased badge.
		mImageLoader = PublicFinals.initImageLoader(activity, mImageLoader,
				"fragment_lecture");

	}

	@Override
	public int getCount() {
		return topicList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Integer position rather than the record, so callers that need the record
		// must index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		// convertView is never reused; each call inflates a fresh row, so no row can carry
		// visibility left over from another position.
		holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.item_lecture_list, null);
		convertView.setTag(holder);
		holder.rl_Banner = (RelativeLayout) convertView
				.findViewById(R.id.rl_item_lecture_banner);
		holder.tv_Lecture_Free = (TextView) convertView
				.findViewById(R.id.tv_item_lecture_strand);
		holder.tv_Lecture_Title = (TextView) convertView
				.findViewById(R.id.tv_item_lecture_title);
		holder.tv_Lecture_Time = (TextView) convertView
				.findViewById(R.id.tv_item_lecture_time);
		holder.tv_Lecture_Count = (TextView) convertView
				.findViewById(R.id.tv_item_lecture_count);
		holder.tv_Lecture_Status = (TextView) convertView
				.findViewById(R.id.tv_item_lecture_status);
		holder.tv_Hour = (TextView) convertView
				.findViewById(R.id.tv_item_lecture_class_hour);
		holder.tv_Sign = (TextView) convertView
				.findViewById(R.id.tv_item_lecture_sign);
		holder.rl_Bottom = (RelativeLayout) convertView
				.findViewById(R.id.rl_bottom_price);
		holder.img_Lecture = (ImageView) convertView
				.findViewById(R.id.img_item_lecture_strand);
		holder.img_Lecture_Buy = (ImageView) convertView
				.findViewById(R.id.img_item_lecture_buy);
		holder.tv_Lecture_Price = (TextView) convertView
				.findViewById(R.id.tv_item_lecture_price);
		holder.tv_Lecture_Original = (TextView) convertView
				.findViewById(R.id.tv_item_lecture_original_price);
        holder.rl_Time=(RelativeLayout)convertView.findViewById(R.id.rl_lecture_bottom_time);
        holder.ll_Time=(LinearLayout)convertView.findViewById(R.id.ll_lecture_time);
        holder.tv_Time_Bottom=(TextView)convertView.findViewById(R.id.tv_item_lecture_bottom_time);
		// Reads back the holder that was just tagged, so holder does not change here.
		holder = (ViewHolder) convertView.getTag();

		holder.tv_Lecture_Count.setText(topicList.get(position).getCount_txt());
		holder.tv_Lecture_Status.setText(topicList.get(position).getBtn_txt());
		/*
		 * 标题
		 */
		holder.tv_Lecture_Title
				.setText(topicList.get(position).getVideo_name());
		/*
		 * 阅读次数
		 */
		holder.tv_Sign.setText(topicList.get(position).getRead_count() + "次");

		/*
		 * 时长，不显示
		 */
		holder.tv_Hour.setVisibility(View.GONE);

		/*
		 * 开始时间
		 */
		holder.tv_Time_Bottom.setText(topicList.get(position).getStart_time() + "");
		/*
		 * 是否免费 （1：免费，0：收费）
		 */
		if (topicList.get(position).getIs_free().equals("0")) {
			// An is_free of "0" hides the free badge and "1" shows it, while any other value keeps
			// the layout default; is_free must be non-null.
			holder.tv_Lecture_Free.setVisibility(View.GONE);
		} else if (topicList.get(position).getIs_free().equals("1")) {
			holder.tv_Lecture_Free.setVisibility(View.VISIBLE);
		}

		// 底部的加载的开始时间与截止时间
		if (where == 100) {
            // Mode 100 shows the price area and ll_Time, hides rl_Time, and fills tv_Lecture_Time
            // with the combined time text.
            holder.rl_Bottom.setVisibility(View.VISIBLE);
            holder.rl_Time.setVisibility(View.GONE);
            holder.ll_Time.setVisibility(View.VISIBLE);
			holder.tv_Lecture_Time.setText(topicList.get(position)
					.getTime_and_time() + "");

		} else {
            // Any other mode does the reverse, hiding the price area and ll_Time, showing rl_Time,
            // and putting the start time in tv_Lecture_Time.
            holder.rl_Bottom.setVisibility(View.GONE);
            holder.rl_Time.setVisibility(View.VISIBLE);
            holder.ll_Time.setVisibility(View.GONE);
			holder.tv_Lecture_Time.setText(topicList.get(position)
					.getStart_time() + "");

		}

		/*
		 * 现价
		 */
		holder.tv_Lecture_Price.setText("￥" + topicList.get(position).getPrice());

            // The banner is hidden for every row, whatever the mode.
            holder.rl_Banner.setVisibility(View.GONE);
		/*
		 * 课程购买状态 0：未购买，1：已购买
		 */
		if (topicList.get(position).getPay_status().equals("0")) {
			// A pay_status of "0" hides the badge and shows the struck-through total price beside
			// the current price, so a price of 99 reads "￥99".
			holder.img_Lecture_Buy.setVisibility(View.GONE);
			holder.tv_Lecture_Original.setVisibility(View.VISIBLE);
			holder.tv_Lecture_Original.setText(topicList.get(position)
					.getAllprice());
			// setFlags replaces the paint's flag set with strike-through alone instead of adding
			// to it.
			holder.tv_Lecture_Original.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG); // 删除线
			holder.tv_Lecture_Price.setText("￥"
					+ topicList.get(position).getPrice());
		} else if (topicList.get(position).getPay_status().equals("1")) {
			// A pay_status of "1" hides the original price and puts the button text in the price
			// slot instead of an amount.
			holder.tv_Lecture_Original.setVisibility(View.GONE);
			holder.tv_Lecture_Price.setText(""
					+ topicList.get(position).getBtn_txt());
			
			// The badge image is loaded from had_pay_img only when it is non-empty, and a null or
			// empty value hides the badge.
			if (StringUtils
					.isNotEmpty(topicList.get(position).getHad_pay_img())) {
				mImageLoader.displayImage(topicList.get(position)
						.getHad_pay_img(), holder.img_Lecture_Buy);
				holder.img_Lecture_Buy.setVisibility(View.VISIBLE);
			} else if (StringUtils.isEmpty(topicList.get(position)
					.getHad_pay_img())) {
				holder.img_Lecture_Buy.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Caches the child views of one row, and getView fills it in again for every row it inflates.
	 */
	public final class ViewHolder {

		public TextView tv_Lecture_Time;
		private TextView tv_Time_Bottom;
		public RelativeLayout rl_Banner;
		public RelativeLayout rl_Bottom,rl_Time;
        public LinearLayout ll_Time;
		public TextView tv_Hour;
		public TextView tv_Sign;
		public TextView tv_Lecture_Price;
		public TextView tv_Lecture_Original;

		public TextView tv_Lecture_Free;
		public TextView tv_Lecture_Title;

		/*
		 * 课程状态文字
		 */
		public TextView tv_Lecture_Status;

        public ImageView img_Lecture;

		public ImageView img_Lecture_Buy;

		public TextView tv_Lecture_Count;
	}

}
