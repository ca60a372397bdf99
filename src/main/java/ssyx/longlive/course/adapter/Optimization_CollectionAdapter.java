/*
 * Binds collected-question rows. Each row shows a 1-based number followed by either the question
 * or the pname of a YaTi_List, plus an optional month-day stamp. The constructor's int chooses
 * which text field is used. Each getView call reads the item at its position and reuses recycled
 * rows through the ViewHolder in the tag.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.YaTi_List;

/**
 * 我的收藏的问题列表适配器
 **/
public class Optimization_CollectionAdapter extends BaseAdapter {

	private Context mContext;
	private List<YaTi_List> topicList;
	private ViewHolder holder;
	/**
	 * A value of 1 selects getQuestion and 2 selects getPname; only these two values set the
	 * question text.
	 */
	private int the_position;// isTab

	public Optimization_CollectionAdapter(Context mcontext, List<YaTi_List> list, int isTab) {
		this.mContext = mcontext;
		this.topicList = list;
		this.the_position = isTab;
	}

	public int getCount() {
		return topicList.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater layoutInflator = LayoutInflater.from(mContext);
		
		FinalBitmap.create(mContext);// 实例化FinalBitmap
				
		if (convertView == null) {
			holder = new ViewHolder();
			// 关联item布局文件
			convertView = layoutInflator.inflate(R.layout.item_optimitation_collection, null);
			holder.tv_Question = (TextView) convertView.findViewById(R.id.tv_item_collection);
			holder.tv_Time = (TextView) convertView.findViewById(R.id.tv_item_collection_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (the_position == 1) {
			holder.tv_Question.setText((position + 1) + ". " + topicList.get(position).getQuestion());

		} else if (the_position == 2) {
			holder.tv_Question.setText((position + 1) + ". " + topicList.get(position).getPname());
		}
		
		// An empty or null updatetime hides the time view with GONE, so it takes no layout space.
		if (StringUtils.isNotEmpty(topicList.get(position).getUpdatetime())) {

			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
			
			// updatetime holds whole seconds since the epoch, and multiplying by 1000L gives the
			// milliseconds that Date expects; for example "90" becomes 90000 ms. A non-numeric
			// string makes parseLong throw NumberFormatException.
			long collect_time = Long.parseLong(topicList.get(position).getUpdatetime());
			String re_StrTime = sdf.format(new Date(collect_time * 1000L));
			
			// Visibility is set back to VISIBLE because a recycled row may have been hidden by an
			// earlier item that had no time.
			holder.tv_Time.setVisibility(View.VISIBLE);
			holder.tv_Time.setText(re_StrTime);
			
		} else {
			holder.tv_Time.setVisibility(View.GONE);			
		}		
			
		return convertView;
	}

	public final class ViewHolder {
		public TextView tv_Question;
		public TextView tv_Time;
	}
}
