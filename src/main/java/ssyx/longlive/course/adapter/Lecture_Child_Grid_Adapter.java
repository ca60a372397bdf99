/*
 * Binds each lecture entry in the supplied list to a grid cell that shows its title, price,
 * teacher name and banner image. Cells are reused through a ViewHolder stored as the view's tag.
 * The mode value passed to the constructor decides, once for the whole adapter, whether the bottom
 * bar of every cell is hidden (1) or shown (2). Banner images are loaded asynchronously by the
 * xUtils image manager, using options from PublicMethod.initUtilsImage.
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

import java.util.List;

import org.xutils.x;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Lecture_Top_Teacher_Child_Modle;
import ssyx.longlive.course.util.PublicMethod;

public class Lecture_Child_Grid_Adapter extends BaseAdapter {

	private int selectIndex = -1;
	private Context mActivity;

	private List<Lecture_Top_Teacher_Child_Modle> topicList;
	private int which_adapter = 0; // 1 隐藏底部栏, 2 显示底部栏

	public Lecture_Child_Grid_Adapter(Context context,
			List<Lecture_Top_Teacher_Child_Modle> sList, int which) {
		mActivity = context;
		topicList = sList;
		which_adapter = which;
	}

	@Override
	public int getCount() {
		return topicList.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId both return the position itself rather than the model, so a caller
		// that needs the entry must index the list it passed in.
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
		// A null convertView means no recycled cell is available, so the layout is inflated and
		// its child views are looked up once and cached in the holder; recycled cells skip these
		// lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.item_lecture_child_grid, null);
			holder.tv_Title = (TextView) convertView
					.findViewById(R.id.tv_item_lecture_child_name);
			holder.tv_Price = (TextView) convertView
					.findViewById(R.id.tv_item_lecture_child_price);
			holder.tv_teacher = (TextView) convertView
					.findViewById(R.id.tv_item_lecture_child_teacher);
			holder.ll_Bottom = (LinearLayout) convertView
					.findViewById(R.id.ll_item_lecture_child_bottom);
			holder.img_Lecture = (ImageView) convertView
					.findViewById(R.id.img_item_lecture_child);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_Title.setText(topicList.get(position).getVideo_name());
		holder.tv_Price.setText(topicList.get(position).getPrice());
		holder.tv_teacher.setText(topicList.get(position).getFamous_name());
		
		// Any mode other than 1 or 2 leaves the bar's visibility as the layout defined it or as
		// the recycled cell last had it.
		if (which_adapter == 1)
			holder.ll_Bottom.setVisibility(View.GONE);
		else if (which_adapter == 2)
			holder.ll_Bottom.setVisibility(View.VISIBLE);
		
		// bind runs on every getView call, so a recycled ImageView is pointed at the current row's
		// banner URL instead of keeping the previous one.
		x.image().bind(holder.img_Lecture, topicList.get(position).getBanner_img(), PublicMethod.initUtilsImage());
		
		return convertView;
	}

	private static class ViewHolder {
		private TextView tv_Title, tv_Price, tv_teacher;
		private LinearLayout ll_Bottom;
		private ImageView img_Lecture;
	}

}
