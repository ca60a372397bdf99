/*
 * Binds chapter entries to rows of R.layout.item_yati_module, showing each chapter name and its
 * question count. Rows are reused through a ViewHolder kept in the view tag, and only textView1
 * and textView2 of that holder are filled.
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

public class YaTi_Module_Adapter extends BaseAdapter {

	private Context mcontext;
	private List<SelectModule_Data_List_Time> topicList;
	private ViewHolder holder;
	private int page;

	public YaTi_Module_Adapter(Context mcontext, List<SelectModule_Data_List_Time> topicList, int page) {
		super();
		this.mcontext = mcontext;
		this.topicList = topicList;
		this.page=page;
	}

	@Override
	public int getCount() {
		return topicList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the chapter entry; the data itself stays in topicList.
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
		// Inflate and look up views only for a new row; a recycled row gets its holder back from
		// the tag.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.item_yati_module, null);
			holder.textView1 = (TextView) convertView.findViewById(R.id.buddy_listview_group_name);
			holder.textView2 = (TextView) convertView.findViewById(R.id.buddy_listview_group_num);
			holder.textView1 = (TextView) convertView.findViewById(R.id.buddy_listview_group_name);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.textView1.setText(topicList.get(position).getCharpter_name());
		// The total is concatenated with the suffix, so 12 shows as "12题".
		holder.textView2.setText(topicList.get(position).getTotal()+"题");

		return convertView;
	}

	public final class ViewHolder {
		public ImageView imageView1;
		public ImageView img_PhotoYaTi;
		public TextView textView1;
		public TextView textView2;
		public TextView textView3;
		public TextView tv_Trans;
	}
}
