/*
 * Shows a list of Rember_ShortHand_List entries, each row with a name and its zan count. The page
 * value given at construction chooses the name: page 0 uses the chapter name, and any other value
 * uses pname. Rows are recycled through a ViewHolder kept in the view tag.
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
import ssyx.longlive.course.models.Rember_ShortHand_List;

/**
 * 强记book的适配器
 * 
 **/
public class Rember_ShortHand_Adapter extends BaseAdapter {

	private Context mcontext;

	private List<Rember_ShortHand_List> topicList;

	private ViewHolder holder;
	
	private int page;
	
	public Rember_ShortHand_Adapter(Context mcontext, List<Rember_ShortHand_List> list,int page) {
		this.mcontext = mcontext;
		this.topicList = list;
		this.page = page;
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
		LayoutInflater layoutInflator = LayoutInflater.from(mcontext);

		FinalBitmap.create(mcontext);// 实例化FinalBitmap

		// Inflates item_rember_child only when no recycled view exists, looking up both text views
		// once and caching them.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflator.inflate(R.layout.item_rember_child, null);

			holder.textView1 = (TextView) convertView.findViewById(R.id.tv_rember_child_name);
			holder.textView2 = (TextView) convertView.findViewById(R.id.tv_rember_child_zan);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only 0 selects the chapter name; page 1 and page -1 both show pname.
		if(page==0){
			holder.textView1.setText(topicList.get(position).getCharpter_name());
		}else{
			holder.textView1.setText(topicList.get(position).getPname());
		}
		// Concatenating with an empty string turns zan into text, so setText does not treat a
		// number as a resource id.
		holder.textView2.setText(topicList.get(position).getZan()+"");
		
		return convertView;
	}

	public final class ViewHolder {
		public ImageView imageView1;
		public TextView textView1;
		public TextView textView2;

		public ImageView img_PhotoYaTi;

	}

}
