/*
 * Supplies the rows of a fixed menu. The row count and the labels come from the six-entry title
 * array, and getView pairs each label with a drawable chosen by position. Rows are inflated once
 * and then recycled through a ViewHolder stored as the view tag.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ssyx.longlive.course.R;

public class HomeRightMenuAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The order is significant: getView's icon branches use these same indices, so reordering the
	 * labels also means reordering those branches, or labels and icons will no longer match.
	 */
	private String[] title = {"练习记录", "我押的题", "我错的题","会员中心","分享","个人设置" };
	private int selectItem = -1;
	public HomeRightMenuAdapter(Context context) {
		this.context = context;
	}
	@Override
	public int getCount() {
		return title.length;
	}
	@Override
	public Object getItem(int arg0) {
		return arg0;
	}
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	private ViewHolder holder;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		if (convertView == null) {       
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_right_menu_adapter, null);
			holder.textView1 = (TextView) convertView.findViewById(R.id.title_name_textview);
			holder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView1.setText(title[position]);
		// Each position from 0 to 5 sets its icon explicitly, which also replaces any icon a
		// recycled row carried. For example, position 3 shows R.drawable.ic_shoucang next to
		// "会员中心".
		if (position == 1) {
			holder.imageView1.setImageResource(R.drawable.ic_location);
		}else if(position == 0){
			holder.imageView1.setImageResource(R.drawable.ic_xxitong);
		}else if(position == 2){
			holder.imageView1.setImageResource(R.drawable.ic_paihangbang);
		}else if(position == 3){
			holder.imageView1.setImageResource(R.drawable.ic_shoucang);	
		}else if(position == 4){
			holder.imageView1.setImageResource(R.drawable.ic_ffengxiang);
		}else if(position == 5){
			holder.imageView1.setImageResource(R.drawable.ic_geren);	
		}else if(position == 6){
			holder.imageView1.setImageResource(R.drawable.ic_hongqi);
		}
		return convertView;
	}
	public final class ViewHolder {
		public TextView textView1;
		public ImageView imageView1;
	}  
}
