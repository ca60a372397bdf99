/*
 * Fills a popup grid with teacher category names and highlights the one cell whose position
 * matches the index given to setSelection. Each cell is inflated against its parent, and its
 * single TextView is cached in a ViewHolder tag. Every bind switches the background between the
 * highlighted and the normal drawable, so recycled cells never keep a stale highlight.
 */
package ssyx.longlive.course.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Famous_Teacher_Modle;
import ssyx.longlive.course.util.PublicFinals;

@SuppressLint("ResourceAsColor")
public class Lecture_Grid_Adapter extends BaseAdapter {
    private Context context;
    private List<Famous_Teacher_Modle> tModel;
    
	/**
	 * Defaults to 0, so the first cell is highlighted until setSelection is called.
	 */
	private int use_position;
	private ImageLoader mImageLoader;
	ViewHolder holder;

	public Lecture_Grid_Adapter(Context context, List<Famous_Teacher_Modle> sList) {
		this.context = context;
		tModel = sList;
		
		mImageLoader = PublicFinals.initImageLoader(context, mImageLoader, "zuoti_test");
	}

	@Override
	public int getCount() {
		return tModel.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Only stores the index; the grid shows the change on the next getView pass, so the caller has
	 * to trigger a redraw, for example with notifyDataSetChanged.
	 */
	public void setSelection(int arg0){
		use_position = arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.pop_lecture_grid, parent, false);

			holder.tv_Category = (TextView) convertView.findViewById(R.id.tv_lecture_pop_grid);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Concatenating with "" shows "null" for a missing name instead of throwing.
		holder.tv_Category.setText("" + tModel.get(position).getName());

		if (use_position == position)
			holder.tv_Category.setBackground(ContextCompat.getDrawable(context, R.drawable.guess_title_light));
		else
			holder.tv_Category.setBackground(ContextCompat.getDrawable(context, R.drawable.guess_title_bg));

		return convertView;
	}

	public final class ViewHolder {
		public TextView tv_Category;
	}

}
