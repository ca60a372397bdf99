/*
 * Renders a list of title names and highlights one chosen row. setSelection only stores the chosen
 * index, and getView compares each position with it to pick the highlighted or normal background,
 * so the caller must trigger a redraw after changing the selection.
 */
package ssyx.longlive.course.adapter;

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
import ssyx.longlive.course.models.GuessTitle_Modle;
import ssyx.longlive.course.util.PublicFinals;

/**
 * 题目列表适配器
 */
public class GuessTitle_Adapter extends BaseAdapter {
	private Context context;
	private List<GuessTitle_Modle> listModel;
	ViewHolder holder;
	/**
	 * Starts at 0, so the first row is highlighted until setSelection is called.
	 */
	private int checkPositon = 0;

	public final class ViewHolder {
		public TextView tv_GuessTitle_Name;
	}

	public GuessTitle_Adapter(Context context,
                              List<GuessTitle_Modle> list_cache) {
		super();
		this.context = context;
		listModel = list_cache;
		mImageLoader = PublicFinals.initImageLoader(context, mImageLoader,
				"zuoti_test");// 图片异步加载类
	}

	@Override
	public int getCount() {
		return listModel.size();
	}
	
	/**
	 * 选择更改
	 * @param position
	 */
	public void setSelection(int position){
		// Does not redraw by itself; visible rows change only when getView next runs, e.g. after
		// notifyDataSetChanged.
		checkPositon = position;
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
		LayoutInflater inflater = LayoutInflater.from(context);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.item_guesstitle, parent, false);
			holder.tv_GuessTitle_Name = (TextView) convertView
					.findViewById(R.id.tv_guess_title_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_GuessTitle_Name.setText(listModel.get(position)
				.getTitle_name());
		// Both branches set a background, so a recycled row never keeps an earlier highlight.
		if (checkPositon == position) {
			holder.tv_GuessTitle_Name.setBackground(ContextCompat.getDrawable(context,
					R.drawable.guess_title_light));
		} else {
			holder.tv_GuessTitle_Name.setBackground(ContextCompat.getDrawable(context,
					R.drawable.guess_title_bg));
		}

		return convertView;
	}

	// 图片异步加载类
	private ImageLoader mImageLoader;
}
