/*
 * Backs a ranked list of YaTi_List entries, building one row per list element in getView. Each row
 * shows the entry's rank number and question, its zan count, and an optional pname line that is
 * hidden when the text is empty. Rows are recycled through a ViewHolder stored as the view tag, so
 * the findViewById lookups run only when a row is first inflated.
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

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.YaTi_List;

public class Guess_RankingList_Adapter extends BaseAdapter {
	private Context mcontext;
	private List<YaTi_List> topicList;
	/**
	 * Keeps a reference to the caller's list, not a copy, so getCount and getView reflect later
	 * changes to that list once the adapter is notified.
	 */
	public Guess_RankingList_Adapter(Context c,List<YaTi_List> q_listitems){
		mcontext=c;
		topicList=q_listitems;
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
	private ViewHolder holder;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = LayoutInflater.from(mcontext);
		FinalBitmap.create(mcontext);
		if (convertView == null) {       
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_ranking_list, null);
			holder.tv_Ti = (TextView) convertView.findViewById(R.id.tv_ranking_list_ti);
			holder.tv_TiZan= (TextView) convertView.findViewById(R.id.tv_ranking_list_zan);
			holder.tv_ExamPoint= (TextView) convertView.findViewById(R.id.tv_ranking_list_exam_point);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Java evaluates this left to right, so position + 1 is added as an int before any string
		// joining: position 0 shows "1、" followed by the question text.
		holder.tv_Ti.setText(position+1+"、"+topicList.get(position).getQuestion());
		holder.tv_TiZan.setText(topicList.get(position).getZan_count()+"赞");
		// isNotEmpty is false for both null and "", so either hides the pname view. Both branches
		// set visibility because a recycled row may still carry the state left by an earlier
		// entry.
		if(StringUtils.isNotEmpty(topicList.get(position).getPname())){
			holder.tv_ExamPoint.setVisibility(View.VISIBLE);
			holder.tv_ExamPoint.setText(topicList.get(position).getPname());
		}else{
			holder.tv_ExamPoint.setVisibility(View.GONE);
		}
		return convertView;  
	}
	public final class ViewHolder {
		public TextView tv_Ti;
		public TextView tv_TiZan;
		public TextView tv_ExamPoint;
	}   
}
