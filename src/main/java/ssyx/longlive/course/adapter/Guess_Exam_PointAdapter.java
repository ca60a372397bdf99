/*
 * Shows each Guess_Exam_Point's pname as one row of the item_guess_reward layout, hiding that
 * layout's second text view. Rows are recycled through a ViewHolder stored in the view's tag.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Guess_Exam_Point;

/**
 * 猜题重点问题列表适配器
 */
public class Guess_Exam_PointAdapter extends BaseAdapter {
	private Context mcontext;
	private List<Guess_Exam_Point> topicList;
	private ViewHolder holder;
	private int page;

	public final class ViewHolder {
		public TextView tv_RewardName;
		public TextView tv_RewardCondition;
	}

	public Guess_Exam_PointAdapter(Context context,
			List<Guess_Exam_Point> topicList) {
		this.mcontext = context;
		this.topicList = topicList;
	}

	@Override
	public int getCount() {
		return topicList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index, not the model.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mcontext);
		FinalBitmap.create(mcontext);
		// Inflates only when no recycled view is offered; otherwise the stored ViewHolder is
		// reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.item_guess_reward, null);
			holder.tv_RewardName = (TextView) convertView
					.findViewById(R.id.tv_item_guess_reward_name);
			holder.tv_RewardCondition = (TextView) convertView
					.findViewById(R.id.tv_item_guess_reward_zan);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Hidden on every bind, recycled rows included, so only the point name is visible.
		holder.tv_RewardCondition.setVisibility(View.GONE);
		holder.tv_RewardName.setText(topicList.get(position).getPname());
		return convertView;
	}

}
