/*
 * Binds Test_Home_Modle rows to item_test_home views. Each row gets an icon loaded by URL, a name,
 * button text and a time, and the status text's background is coloured by sign_status. A
 * sign_status of "0" gets the red rounded background, "1" and "2" get green, and "3" and "4" get
 * grey.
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

import java.util.List;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Test_Home_Modle;
import ssyx.longlive.course.util.PublicFinals;

public class Test_Home_Adapter extends BaseAdapter {

	private Context mContext;
	private List<Test_Home_Modle> topicList;
	/**
	 * Shared across getView calls and reassigned on every call before use.
	 */
	private ViewHolder holder;
	private ImageLoader mImageLoader;

	public final class ViewHolder {
		public TextView tv_Test_Name, tv_Status, tv_Time;
		public ImageView img_Icon;
	}

	public Test_Home_Adapter(Context context, List<Test_Home_Modle> topicList) {
		this.mContext = context;
		this.topicList = topicList;
		// Used in getView to load each row's icon URL into the holder's ImageView.
		mImageLoader = PublicFinals.initImageLoader(mContext, mImageLoader,
				"active_order");

	}

	@Override
	public int getCount() {

		return topicList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Child views are looked up only on inflation and cached as the tag, so recycled views
		// skip findViewById.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_test_home, null);
			holder.tv_Test_Name = (TextView) convertView
					.findViewById(R.id.tv_test_home_item_name);
			holder.img_Icon = (ImageView) convertView
					.findViewById(R.id.img_test_home_item);

			holder.tv_Status = (TextView) convertView
					.findViewById(R.id.tv_test_home_item_status);
			holder.tv_Time = (TextView) convertView
					.findViewById(R.id.tv_test_home_item_time);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		 mImageLoader.displayImage(topicList.get(position).getIcon(),  holder.img_Icon);
		holder.tv_Test_Name.setText(topicList.get(position).getName());
		holder.tv_Status.setText(topicList.get(position).getBtn_txt());
		holder.tv_Time.setText(topicList.get(position).getTime());

		// There is no default branch, so a value outside "0"–"4" keeps the background from the row
		// this view last showed. A null sign_status throws NullPointerException at the switch.
		switch (topicList.get(position).getSign_status()) {

		case "0":
			holder.tv_Status.setBackgroundResource(R.drawable.btn_circle_corner_red);
			break;
		case "1":

			holder.tv_Status
					.setBackgroundResource(R.drawable.btn_circle_corner_green);
			break;
		case "2":

			holder.tv_Status
					.setBackgroundResource(R.drawable.btn_circle_corner_green);
			break;
		case "3":

			holder.tv_Status
					.setBackgroundResource(R.drawable.btn_circle_corner_grey);
			break;
		case "4":
			holder.tv_Status
					.setBackgroundResource(R.drawable.btn_circle_corner_grey);
			break;

		}
		return convertView;
	}

}
