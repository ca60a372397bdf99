/*
 * Lists the user's questions as numbered rows, each with its like count followed by "赞". Rows are
 * recycled through a ViewHolder stored in the view's tag, and getView reads topicList by position.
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
import ssyx.longlive.course.models.YaTi_List;

/**
 * 猜题我的题目列表适配器
 */
public class Guess_MyGuess_Adapter extends BaseAdapter {
	private Context mcontext;
	private List<YaTi_List> topicList;
	private ViewHolder holder;

	public final class ViewHolder {
		public TextView tv_MyGuess;
		public TextView tv_TiZan;
	}

	public Guess_MyGuess_Adapter(Context context,
			List<YaTi_List> topicList) {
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
		// Inflates only when no recycled view is offered; otherwise reads the stored ViewHolder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.item_myguess, null);
			holder.tv_MyGuess = (TextView) convertView
					.findViewById(R.id.tv_myguess_ti);
			holder.tv_TiZan = (TextView) convertView
					.findViewById(R.id.tv_myguess_zan);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Numbering is 1-based: position 0 shows "1、" followed by the question text.
		holder.tv_MyGuess.setText((position + 1) 
				+ "、"
				+ topicList
						.get(position).getQuestion());
		holder.tv_TiZan.setText(topicList
				.get(position).getZan_count() + "赞");
		
		return convertView;
	}

}
