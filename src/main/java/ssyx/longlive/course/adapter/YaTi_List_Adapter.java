/*
 * Binds a list of YaTi_List records to rows of R.layout.item_yati, reusing each row's views
 * through a ViewHolder kept in the row's tag. Each row shows its 1-based number and the question,
 * then either an index percentage or a popularity count. For user-submitted items it may also show
 * an avatar and a review-state label that takes the place of the third text. Every visibility is
 * reset on each bind because a recycled row keeps whatever state the previous item left on it.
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

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Utils;

public class YaTi_List_Adapter extends BaseAdapter{

	private Context mcontext;
	private List<YaTi_List> topicList;
	private ViewHolder holder;
	private int page;

	public YaTi_List_Adapter(Context mcontext, List<YaTi_List> topicList, int page) {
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
		// Returns the position itself, not the record, so callers that need the data must read it
		// from topicList.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mcontext);
		FinalBitmap fb= FinalBitmap.create(mcontext);
		// A null convertView means a new row: inflate it and cache its views in a holder.
		// Otherwise the holder saved in the tag is reused and no findViewById calls are repeated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_yati, null);
			holder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
			holder.textView2 = (TextView) convertView.findViewById(R.id.textView2);
			holder.textView3 = (TextView) convertView.findViewById(R.id.textView3);
			holder.tv_Trans= (TextView) convertView.findViewById(R.id.tv_trans);

			holder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.img_PhotoYaTi= (ImageView) convertView.findViewById(R.id.img_photo_ya_ti);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Reset to defaults before binding, since a recycled row may still show the avatar or
		// review label of a user item it held before.
		holder.imageView1.setVisibility(View.GONE);
		holder.img_PhotoYaTi.setVisibility(View.GONE);
		holder.textView3.setVisibility(View.VISIBLE);
		holder.tv_Trans.setVisibility(View.GONE);
		// Evaluated left to right, so the int addition happens before string conversion: position
		// 0 shows "1", not "01".
		holder.textView1.setText(position+1+"");
		holder.textView2.setText(topicList.get(position).getQuestion());

		/**
		 * 压题的内容和评测显示部分
		 */
		Utils.Log_i(PublicFinals.LOG,"yati  index","+++"+topicList.get(position).getIndex());
		// The index is shown only when it is non-empty and not the literal text "null". For
		// example, "85" becomes "85%"; otherwise the popularity is shown, followed by 人气.
		if (StringUtils.isNotEmpty(topicList.get(position).getIndex())&&!topicList.get(position).getIndex().equals("null")) {
			holder.textView3.setText(topicList.get(position).getIndex()+"%");
		}else{
			holder.textView3.setText(topicList.get(position).getPopularoty() + "人气");
		}
		// getUser_img() must be non-null for every item, including non-user ones, because the URL
		// is read before the is_user check.
		String imgPhoto =topicList.get(position).getUser_img().getUrl();
		/**
		 * 用户上传压题的头像和审核状态显示部分
		 */
		Utils.Log_i(PublicFinals.LOG,"*********",""+imgPhoto);
		if (topicList.get(position).getIs_user().equals("1")) {
			// The avatar is loaded only for a non-empty URL; otherwise img_PhotoYaTi stays hidden.
			if (imgPhoto!=null&&!imgPhoto.equals("")) {
				Utils.Log_i(PublicFinals.LOG,"","在这里...");
				holder.img_PhotoYaTi.setVisibility(View.VISIBLE);
				fb.display(holder.img_PhotoYaTi, imgPhoto);
			}
			// An is_check of "0" or "1" hides the percentage or popularity text and shows a review
			// label instead. Any other value keeps textView3 visible and tv_Trans hidden, as set
			// by the reset above.
			if (topicList.get(position).getIs_check().equals("0")) {
				holder.textView3.setVisibility(View.GONE);
				holder.tv_Trans.setVisibility(View.VISIBLE);
				holder.tv_Trans.setText("待审");
			}else if (topicList.get(position).getIs_check().equals("1")) {
				holder.textView3.setVisibility(View.GONE);
				holder.tv_Trans.setVisibility(View.VISIBLE);
				holder.tv_Trans.setText("已审");
			}
		}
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
