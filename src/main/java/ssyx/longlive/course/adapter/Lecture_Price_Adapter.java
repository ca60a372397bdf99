/*
 * Supplies two fixed category tabs with hard-coded labels and highlights the one whose index
 * equals the value last passed to setSelection. The selection starts at 0, and each setSelection
 * call triggers a rebind so the highlight moves.
 */
package ssyx.longlive.course.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Lecture_List_Modle;
import ssyx.longlive.course.util.PublicFinals;

/**
 * 课程分类
 * 
 */

@SuppressLint("ResourceAsColor")
public class Lecture_Price_Adapter extends BaseAdapter {
	private Context context;
	ViewHolder holder;
	private List<Lecture_List_Modle> tModel;
	private ImageLoader mImageLoader;

	public Lecture_Price_Adapter(Context context,
			List<Lecture_List_Modle> list_cache) {
		super();
		this.context = context;
		this.tModel = list_cache;
		mImageLoader = PublicFinals.initImageLoader(context, mImageLoader,
				"zuoti_test");

	}

	@Override
	public int getCount() {
		// Always two rows, and this must match the two cases in getView's switch.
		return 2;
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
	 * Index of the highlighted tab, which is 0 by default, so the first tab is lit until
	 * setSelection is called.
	 */
	private int use_position;

	public void setSelection(int arg0) {

		use_position = arg0;
		// Rebinding redraws both rows, so after setSelection(1) row 1 gets the light background
		// and row 0 the plain one.
		notifyDataSetChanged();
		Log.i("useposition", "+++" + use_position+"+++");
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Fresh rows inflate and tag a holder, while recycled rows read it back; the label and
		// background are set on every bind, so reused rows never keep old state.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.pop_lecture_grid, parent,
					false);
			holder.tv_Category = (TextView) convertView
					.findViewById(R.id.tv_lecture_pop_grid);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		switch (position) {
		case 0:
			holder.tv_Category.setText("备考学习课");
			break;
		case 1:
			holder.tv_Category.setText("适合我的班");
			break;
		}

		Log.i("useposition", "+++" + use_position +"+++"+ position);
		if (use_position == position) {
			holder.tv_Category.setBackground(ContextCompat.getDrawable(context,R.drawable.guess_title_light));
		} else {
			holder.tv_Category.setBackground(ContextCompat.getDrawable(context,R.drawable.guess_title_bg));
		}

		return convertView;
	}

	public final class ViewHolder {
		public TextView tv_Category;
	}

}
