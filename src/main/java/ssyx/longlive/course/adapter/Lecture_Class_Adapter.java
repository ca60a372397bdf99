/*
 * Renders each class entry in a list row: title, purchase state, struck-through original price,
 * current price, remaining seats, sign-up count, date and up to two tag labels. A row is inflated
 * once and its child views are cached in a ViewHolder kept as the view's tag, so on reuse getView
 * only refills text and visibility. The constructor initialises the shared Universal Image Loader
 * singleton with the app's configuration from PublicMethod.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Lecture_Class_Modle;
import ssyx.longlive.course.util.PublicMethod;

public class Lecture_Class_Adapter extends BaseAdapter {

	private int selectIndex = -1;
	private Context mActivity;

	private List<Lecture_Class_Modle> topicList;
	private ImageLoader mImageLoader;

	public Lecture_Class_Adapter(Context context,
			List<Lecture_Class_Modle> sList) {
		mActivity = context;
		topicList = sList;

		// ImageLoader.getInstance returns a process-wide singleton, so this init call affects
		// every other user of the loader.
		mImageLoader = ImageLoader.getInstance();
		mImageLoader.init(PublicMethod.imageloader_Config(mActivity));
	}

	@Override
	public int getCount() {
		return topicList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the Lecture_Class_Modle, and getItemId does the same; callers
		// look the entry up in their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_lecture_class, null);
			holder.tv_Title = (TextView) convertView
					.findViewById(R.id.tv_item_lecture_class_name);
			holder.tv_Status = (TextView) convertView
					.findViewById(R.id.tv_item_lecture_class_status);
			holder.tv_Tag_One = (TextView) convertView
					.findViewById(R.id.tv_item_lecture_class_tag_one);

			holder.tv_Tag_Two = (TextView) convertView
					.findViewById(R.id.tv_item_lecture_class_tag_two);
			holder.tv_Date = (TextView) convertView
					.findViewById(R.id.tv_item_lecture_class_date);

			holder.tv_Original_Price = (TextView) convertView
					.findViewById(R.id.tv_item_lecture_class_original_price);
			holder.tv_Price = (TextView) convertView
					.findViewById(R.id.tv_item_lecture_class_price);
			holder.tv_Quota = (TextView) convertView
					.findViewById(R.id.tv_item_lecture_class_quota);
			holder.tv_Sign_Up = (TextView) convertView
					.findViewById(R.id.tv_item_lecture_class_sign_up_num);
			
			holder.ll_Tag_Name = (LinearLayout) convertView.findViewById(R.id.ll_lecture_class_tag_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_Title.setText(topicList.get(position).getVideo_name());
		// Only a pay status of exactly "0" reads 未购买 (not bought); any other string, for example
		// "1", reads 已购买 (bought).
		if (topicList.get(position).getPay_status().equals("0")) {
			holder.tv_Status.setText("未购买");
		} else {
			holder.tv_Status.setText("已购买");
		}
		
		// Prices are shown as they arrive, with a ￥ prefix. For example, allprice "199" and price
		// "99" show as a crossed-out ￥199 next to ￥99.
		holder.tv_Original_Price.setText("￥" +topicList.get(position).getAllprice());
		holder.tv_Original_Price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);  // 中划线
		holder.tv_Price.setText("￥" +topicList.get(position).getPrice());
		// Quota and sign-up count are placed into fixed phrases: a surplus of 5 gives 剩余5名额, and
		// 12 payers give 12人报名.
		holder.tv_Quota.setText("剩余" +topicList.get(position).getSurplus_num() + "名额");
		holder.tv_Sign_Up.setText(topicList.get(position).getVideo_pay_num() + "人报名");
		holder.tv_Date.setText(topicList.get(position).getVideo_date());

		// The second tag can only appear when the first is non-empty. If tag1 is empty, the whole
		// tag container is gone whatever tag2 holds. If tag1 is set, tag two shows only when tag2
		// is non-empty. The container and tag two get an explicit visibility in every path,
		// because recycled rows would otherwise keep what the previous item left.
		if (StringUtils.isNotEmpty(topicList.get(position).getVideo_tag_name1())){
			holder.ll_Tag_Name.setVisibility(View.VISIBLE);
			holder.tv_Tag_One.setVisibility(View.VISIBLE);
			holder.tv_Tag_One.setText(topicList.get(position).getVideo_tag_name1());
			if (StringUtils.isNotEmpty(topicList.get(position).getVideo_tag_name2())){
				holder.tv_Tag_Two.setVisibility(View.VISIBLE);
				holder.tv_Tag_Two.setText(topicList.get(position).getVideo_tag_name2());
			}else{
				holder.tv_Tag_Two.setVisibility(View.GONE);
			}
		}else{
			
			holder.ll_Tag_Name.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	private static class ViewHolder {
		private TextView tv_Title, tv_Status, tv_Tag_One, tv_Tag_Two, tv_Date, tv_Original_Price, tv_Price, tv_Quota, tv_Sign_Up;
		private LinearLayout ll_Tag_Name;
	}

}
