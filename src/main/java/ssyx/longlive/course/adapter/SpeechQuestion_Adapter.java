/*
 * Binds a list of ListenClass_Modle talks to rows showing the title, start time, teacher name, an
 * avatar loaded from its URL, status text, and for status "0" a price. Rows are recycled: a
 * ViewHolder is kept in each view's tag, so every field is set again on each bind. The status
 * decides the icon and the text colour: "0" shows the price and a struck-through original price
 * and hides the status text, "1" is green, and "2" and "3" are gray. Any other status leaves the
 * colour and icon the recycled row already had.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.ListenClass_Modle;
import ssyx.longlive.course.util.PublicFinals;

public class SpeechQuestion_Adapter extends BaseAdapter {

	private Context mcontext;
	private List<ListenClass_Modle> topicList;
	private int page;
	private ViewHolder holder;
	private ImageLoader mImageLoader;

	public SpeechQuestion_Adapter(Context context, List<ListenClass_Modle> topicList) {

		this.mcontext = context;
		this.topicList = topicList;
		// The loader is set up once per adapter through PublicFinals.initImageLoader, with the tag
		// "listen_class".
		mImageLoader = PublicFinals.initImageLoader(mcontext, mImageLoader, "listen_class");

	}

	@Override
	public int getCount() {
		// The count reads topicList directly; the list is held by reference, so outside changes
		// appear after notifyDataSetChanged.
		return topicList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position and not the model, so callers must index topicList themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = LayoutInflater.from(mcontext);
		FinalBitmap.create(mcontext);// 初始化图片加载控件
		// Only a new row inflates its layout and finds its views; a recycled row reuses the holder
		// from its tag, which is why every view below is rebound for each position.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_speech_question, null);
			holder.tv_Speech_Topic = (TextView) convertView
					.findViewById(R.id.tv_item_speech_topic);
			holder.tv_Speech_Time = (TextView) convertView
					.findViewById(R.id.tv_item_speech_time);
			holder.tv_Speech_Name = (TextView) convertView
					.findViewById(R.id.tv_item_speech_teachername);
			holder.tv_Speech_Status = (TextView) convertView
					.findViewById(R.id.tv_item_speech_status);
			holder.img_Speech_Avatar = (ImageView) convertView
					.findViewById(R.id.img_item_speech_avatar);
			holder.img_Speech_Status = (ImageView) convertView
					.findViewById(R.id.img_item_speech_status);
			holder.ll_Price = (LinearLayout) convertView
					.findViewById(R.id.ll_item_speech_price);
			holder.tv_Price = (TextView) convertView
					.findViewById(R.id.tv_item_speech_price);
			holder.tv_Original_Price = (TextView) convertView
					.findViewById(R.id.tv_item_speech_original_price);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_Speech_Topic.setText(topicList.get(position).getTitle());
		holder.tv_Speech_Time.setText(topicList.get(position).getStart_course());
		holder.tv_Speech_Name.setText(topicList.get(position).getTeacher());
		//网络加载图片
		mImageLoader.displayImage(topicList.get(position).getTeacher_avatar(), holder.img_Speech_Avatar);
		// First status pass: sets the icon, and either fills in the prices ("0") or sets the
		// status text colour ("1" to "3").
		if (topicList.get(position).getStatus().equals("0")) {
			holder.img_Speech_Status.setBackgroundResource(R.drawable.speech_item_right_red);
			// ll_Price is only ever made visible; for the other statuses the price texts inside it
			// are hidden by the second pass below.
			holder.ll_Price.setVisibility(View.VISIBLE);
			holder.tv_Price.setText("￥"+topicList.get(position).getPrice());
			holder.tv_Original_Price.setText(topicList.get(position).getOriginal_price());
		} else if (topicList.get(position).getStatus().equals("1")) {
			holder.tv_Speech_Status.setTextColor(mcontext.getResources().getColor(R.color.textgreen));
			holder.img_Speech_Status.setBackgroundResource(R.drawable.speech_item_right_green);
		}else if (topicList.get(position).getStatus().equals("2")) {
			holder.tv_Speech_Status.setTextColor(mcontext.getResources().getColor(R.color.gray));
			holder.img_Speech_Status.setBackgroundResource(R.drawable.speech_item_right);
		}else if (topicList.get(position).getStatus().equals("3")) {
			holder.tv_Speech_Status.setTextColor(mcontext.getResources().getColor(R.color.gray));
			holder.img_Speech_Status.setBackgroundResource(R.drawable.speech_item_right);
		}
		holder.tv_Speech_Status.setText(topicList.get(position).getStatus_text());
		// setFlags replaces all of the paint's flags with strike-through plus anti-alias, and runs
		// on every bind.
		holder.tv_Original_Price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); 
		// Second status pass: "0" shows the two prices and hides the status text, and every other
		// status does the reverse, so a recycled row never keeps the wrong set.
		if (topicList.get(position).getStatus().equals("0")) {
			holder.tv_Speech_Status.setVisibility(View.GONE);
			holder.tv_Price.setVisibility(View.VISIBLE);
			holder.tv_Original_Price.setVisibility(View.VISIBLE);
		}else{
			holder.tv_Speech_Status.setVisibility(View.VISIBLE);
			holder.tv_Price.setVisibility(View.GONE);
			holder.tv_Original_Price.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	public final class ViewHolder {
		public TextView tv_Speech_Topic, tv_Speech_Time, tv_Speech_Name,
				tv_Speech_Popularity, tv_Speech_Status;
		public ImageView img_Speech_Avatar, img_Speech_Status;
		private TextView tv_Price, tv_Original_Price;
		private LinearLayout ll_Price;
	}



}
