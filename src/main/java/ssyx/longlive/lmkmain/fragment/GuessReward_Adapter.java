/*
 * Supplies list rows for a list of GuessReward_Modle, each showing the reward name and the reward
 * description. Row views are reused through a ViewHolder kept in each view's tag.
 */
package ssyx.longlive.lmkmain.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.GuessReward_Modle;

public class GuessReward_Adapter extends BaseAdapter {
	private Context mcontext;
	private List<GuessReward_Modle> topicList;
	private int page;
	/**
	 * A single holder field, reassigned on every getView call to the current row's holder.
	 */
	private ViewHolder holder;

	public GuessReward_Adapter(Context context, List<GuessReward_Modle> topicList) {
		this.mcontext = context;
		// The caller's list is stored as given, so getCount and getView always read its current
		// contents.
		this.topicList = topicList;
	}

	@Override
	public int getCount() {
		return topicList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, rather than the model at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mcontext);
		FinalBitmap fb = FinalBitmap.create(mcontext);
		// A new row is inflated and tagged with its holder. A reused row gets its holder back from
		// the tag, so findViewById runs only once per inflated row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_guess_reward, null);
			holder.tv_RewardName = (TextView) convertView.findViewById(R.id.tv_item_guess_reward_name);
			holder.tv_RewardCondition = (TextView) convertView.findViewById(R.id.tv_item_guess_reward_zan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both texts are set on every call, because a reused row still shows the previous row's
		// values.
		holder.tv_RewardName.setText(topicList.get(position).getReward_name());
		holder.tv_RewardCondition.setText(topicList.get(position).getReward_desc());
		return convertView;
	}

	public final class ViewHolder {

		public TextView tv_RewardName;
		public TextView tv_RewardCondition;
	}
}
