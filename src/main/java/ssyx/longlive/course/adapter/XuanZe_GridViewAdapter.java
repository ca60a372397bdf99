/*
 * Backs an answer-card grid in which each cell shows a question number and an image and text
 * colour for that question's state. A question with ti_status "1" (done) is coloured by is_true:
 * unanswered codes restore the default look, correct is green and wrong is red. A question with
 * status "0" (not done) gets a grey look. Cell views are recycled through a holder that also keeps
 * the layout's original text colours.
 */
package ssyx.longlive.course.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.DaTiKa_Num;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 * 选择题 卡片 适配器
 */
@SuppressLint("ResourceAsColor")
public class XuanZe_GridViewAdapter extends BaseAdapter{
	private Context context;
	/**
	 * One entry per question, in card order; the cell number comes from the entry's position.
	 */
	private List<DaTiKa_Num> tModel;// 存放数字
	SharePreferenceUtil spUtil ;

	public XuanZe_GridViewAdapter(Context context, List<DaTiKa_Num> list_cache) {
		super();
		this.context = context;
		tModel = list_cache;
		spUtil = new SharePreferenceUtil(context, "user_info");
	}

	ViewHolder holder;// 这个对象封装了自定义工程中的所有控件

	@Override
	public int getCount() {
		return tModel.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the DaTiKa_Num entry.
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
			holder = new ViewHolder();// 创建对象
			// Passing the parent with false applies the grid's layout params without adding the
			// view to the parent here.
			convertView = inflater.inflate(R.layout.item_grid_view_ti, parent,
					false);
			holder.imageView1 = (ImageView) convertView
					.findViewById(R.id.img_gv_datika);
			holder.textView1 = (TextView) convertView
					.findViewById(R.id.tv_gv_datika);
			// Saved once per inflated cell so the unanswered branch can undo a green or red colour
			// left by an earlier question.
			holder.defaultTextColors = holder.textView1.getTextColors();
			convertView.setTag(holder);// 给convertView添加了一个holder对象
		}else {
			holder = (ViewHolder)convertView.getTag();
			// getTag():返回binding给这个View的对象。tag能够被用来保存被封装了的数据
		}
		// Cells are numbered from 1, so position 4 shows "5".
		holder.textView1.setText((position+1)+"");
		
		Utils.Log_i(PublicFinals.LOG, "答对答错", tModel.get(position).getIs_true());
		Utils.Log_i(PublicFinals.LOG, "题id", tModel.get(position).getTid());
		// For finished questions, is_true "0" or "3" means unanswered, "1" means correct (green)
		// and "2" or "5" means wrong (red). The unanswered branch restores the layout's text colour.
		// Any other code leaves the recycled image as it was.
		if(tModel.get(position).getTi_status().equals("1")){//1:做完 0:未做
			if(tModel.get(position).getIs_true().equals("0") || tModel.get(position).getIs_true().equals("3") ){//未做
				holder.imageView1.setImageResource(R.drawable.shuzi01);
				holder.textView1.setTextColor(holder.defaultTextColors);
			}else if(tModel.get(position).getIs_true().equals("1")){//做对
				holder.imageView1.setImageResource(R.drawable.shuzi023);
				holder.textView1.setTextColor(Color.GREEN);// textView的文字变化
			}else if(tModel.get(position).getIs_true().equals("2") || tModel.get(position).getIs_true().equals("5")){//做错
				holder.imageView1.setImageResource(R.drawable.shuzi02);
				holder.textView1.setTextColor(Color.RED);
			}
		}else if(tModel.get(position).getTi_status().equals("0")){
			holder.imageView1.setImageResource(R.drawable.shuzi_wu);
			holder.textView1.setTextColor(ContextCompat.getColor(context,R.color.half_grey));
		}
		
		return convertView;
	}

	// 在自定义BaserAdapter中，内部声明一个ViewHolder类，用于封装控件
	public final class ViewHolder {
		/**
		 * The holder is stored in the cell's tag and reused when the cell is recycled.
		 */
		public ImageView imageView1;
		public TextView textView1;
		public ColorStateList defaultTextColors;
	}

}
