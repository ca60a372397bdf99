/*
 * Lists competition groups, each Compe_Group shown with its avatar, its name and its member count
 * followed by "人". The ImageLoader is set up in the constructor under the "competition_list" name
 * and loads each avatar into the row's image view. Rows are recycled through the convertView tag.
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

import net.tsz.afinal.FinalBitmap;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Compe_Group;
import ssyx.longlive.course.util.PublicFinals;

/*
 * 竞赛小组列表适配器
 */
public class Compe_Group_Adapter extends BaseAdapter {

	private ImageLoader mImageLoader;

	private Context mContext;

	private List<Compe_Group> topicList;

	private ViewHolder holder;

	public Compe_Group_Adapter(Context context,
			List<Compe_Group> topicList) {
		mContext = context;

		this.topicList = topicList;

		// The returned loader is stored and used by every getView call.
		mImageLoader = PublicFinals.initImageLoader(mContext, mImageLoader,
				"competition_list");
	}

	@Override
	public int getCount() {
		return topicList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position, not the Compe_Group.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		FinalBitmap.create(mContext);

		// Inflates and looks up the views only when there is no row to recycle; the holder rides
		// in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_compe_group, null);

			holder.img_Avatar = (ImageView) convertView
					.findViewById(R.id.img_compe_avatar);
			holder.tv_Group_Name = (TextView) convertView
					.findViewById(R.id.tv_compe_groupname);
			holder.tv_Group_Num = (TextView) convertView
					.findViewById(R.id.tv_compe_group_num);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// displayImage runs on every bind, so a recycled row gets this item's avatar instead of
		// the last one it showed.
		mImageLoader.displayImage(topicList.get(position)
				.getAvatar(), holder.img_Avatar);
		holder.tv_Group_Name.setText(topicList.get(position)
				.getGroup_name());
		// A count of 5 shows as "5人".
		holder.tv_Group_Num.setText(topicList.get(position).getGroup_number() + "人");

		return convertView;
	}

	public final class ViewHolder {

		public ImageView img_Avatar;

		public TextView tv_Group_Name,tv_Group_Num, tv_Group_Status;

	}
}
