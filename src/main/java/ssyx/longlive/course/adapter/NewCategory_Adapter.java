/*
 * Shows one text cell per Occu_Category, using the category name from the list given to the
 * constructor. getCount and getView both read that same list by index. Recycled cells keep their
 * TextView in a ViewHolder stored as the view tag.
 */
package ssyx.longlive.course.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Occu_Category;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Utils;

/**
 * 功能：新分类列表的适配器
 */
@SuppressLint("ResourceAsColor")
public class NewCategory_Adapter extends BaseAdapter {

	private Context context;

	private List<Occu_Category> tModel;
	
	/**
	 * Captures the list size once at construction, so later changes to the list do not update it;
	 * getCount reads the live size instead.
	 */
	private int module_size = 0;

	ViewHolder holder;

	public NewCategory_Adapter(Context context,
			List<Occu_Category> list_cache) {
		this.context = context;
		this.tModel = list_cache;				
		this.module_size = tModel.size();	
		
	}

	public int getCount() {
		// Logs the current size each time the view asks for the count.
		Utils.Log_i(PublicFinals.LOG, "打印数据长度", "+++" + tModel.size());

		return tModel.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {		
		
		LayoutInflater layoutInflator = LayoutInflater.from(context);		
				
		if (convertView == null) {
			holder = new ViewHolder();			
			// Passing parent with attachToRoot false resolves the layout root's parameters against
			// the parent without adding the view to it. The parent view attaches the cell itself.
			convertView = layoutInflator.inflate(R.layout.item_gv_newoccupation, parent, false);
			
			holder.tv_Grid_Module_name = (TextView) convertView.findViewById(R.id.tv_item_newoccupation);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
	
		holder.tv_Grid_Module_name.setText(tModel.get(position).getCat_name());
		
		return convertView;
	}

	public final class ViewHolder {

		public TextView tv_Grid_Module_name;		
	}	
}
