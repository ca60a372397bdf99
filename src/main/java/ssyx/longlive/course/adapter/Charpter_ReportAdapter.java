/*
 * Lists per-question-type results of a chapter or topic test, one Datika_Module per row with its
 * type, total, right count and rate. Rows are recycled through the convertView tag. The row
 * background alternates by position unless the theme setting in the "user_info" preferences is
 * "1".
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Datika_Module;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;

/*
 * 章节答题（章节、知识点测评）适配器
 */
public class Charpter_ReportAdapter extends BaseAdapter {

	private Context mContext;

	private List<Datika_Module> topicList;
	private SharePreferenceUtil spUtil;

	private ViewHolder holder;

	public Charpter_ReportAdapter(Context context,
			List<Datika_Module> topicList) {
		mContext = context;

		this.topicList = topicList;
		// The theme is read from this store on each getView call, so a change shows once rows are
		// redrawn.
		spUtil = new SharePreferenceUtil(mContext, "user_info");
	}

	@Override
	public int getCount() {
		return topicList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, not the Datika_Module.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mContext);

		// A new row is inflated only when the list offers none to recycle; the holder is kept in
		// the view's tag so later calls skip the lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_datika_module, null);

			holder.ll_Datika_item = (LinearLayout) convertView
					.findViewById(R.id.ll_datika_item);
			holder.textView1 = (TextView) convertView
					.findViewById(R.id.tv_datika_zpcl_name);
			holder.textView2 = (TextView) convertView
					.findViewById(R.id.tv_datika_zpcl_duinum);
			holder.textView3 = (TextView) convertView
					.findViewById(R.id.tv_datika_zpcl_duifen);
			holder.textView4 = (TextView) convertView
					.findViewById(R.id.tv_datika_zpcl_duifenlv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With theme "1" every row is theme_black; otherwise even rows are white and odd rows
		// datika_bg, so position 3 gets datika_bg.
		if (position % 2 == 0) {
			if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("1")) {
				holder.ll_Datika_item.setBackgroundResource(R.color.theme_black);
			} else {
				holder.ll_Datika_item.setBackgroundResource(R.color.white);
			}
		} else {
			if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("1")) {
				holder.ll_Datika_item.setBackgroundResource(R.color.theme_black);
			} else {
				holder.ll_Datika_item.setBackgroundResource(R.color.datika_bg);
			}
		}
		// Every field is set on each call because a recycled row still shows the previous item's
		// text.
		holder.textView1.setText(topicList.get(position).getQtype());
		holder.textView2.setText(topicList.get(position).getTotal());
		holder.textView3.setText(topicList.get(position).getNum_right());
		holder.textView4.setText(topicList.get(position).getRate());

		return convertView;
	}

	public final class ViewHolder {

		public TextView textView1, textView2, textView3, textView4;

		public LinearLayout ll_Datika_item;

	}
}
