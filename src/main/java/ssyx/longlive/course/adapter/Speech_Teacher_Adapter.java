/*
 * Fills item_speech_teacher rows with teacher name, popularity and money text written in code.
 * Rows are recycled through a ViewHolder in the view's tag. The list and page passed to the
 * constructor are stored, but getView does not read them.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.SelectModule_Data_List_Time;

public class Speech_Teacher_Adapter extends BaseAdapter {

	private Context mcontext;
	private List<SelectModule_Data_List_Time> topicList;
	private int page;
	private ViewHolder holder;


	public Speech_Teacher_Adapter(Context context, List<SelectModule_Data_List_Time> topicList, int page) {

		this.mcontext = context;
		this.topicList = topicList;
		this.page = page;


	}

	@Override
	public int getCount() {
		// The row count is a constant 15, whatever the size of topicList.
		return 15;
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
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = LayoutInflater.from(mcontext);
		FinalBitmap.create(mcontext);// 初始化图片加载控件
		// Only a new row is inflated and has its views looked up; a recycled row takes its holder
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_speech_teacher, null);
			holder.tv_Speech_Name = (TextView) convertView
					.findViewById(R.id.tv_speech_name);
			holder.tv_Speech_Popularity = (TextView) convertView
					.findViewById(R.id.tv_speech_popularity);
			holder.tv_Speech_Money = (TextView) convertView
					.findViewById(R.id.tv_speech_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		for (int i = 0; i < 15; i++) {
			holder.tv_Speech_Name.setText("王小明" + i);
			holder.tv_Speech_Popularity.setText("200人气");
			holder.tv_Speech_Money.setText("120");
			
		}
		
		return convertView;
	}

	public final class ViewHolder {
		public TextView tv_Speech_Name,tv_Speech_Popularity,tv_Speech_Money;
		public ImageView imageView1, img_PhotoYaTi;
	}

}
