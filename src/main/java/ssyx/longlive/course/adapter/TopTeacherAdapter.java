/*
 * Shows a ranked list of teachers, reusing row views through a holder. Each row shows a 1-based
 * rank, an avatar loaded from its URL by FinalBitmap or a placeholder drawable, the nickname, the
 * note or a default line, and a popularity count.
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
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Utils;

public class TopTeacherAdapter extends BaseAdapter {
	private Context mcontext;
	private List<YaTi_List> list;
	private int page;//定义分页

	public TopTeacherAdapter(Context mcontext, List<YaTi_List> list, int page) {
		super();
		this.mcontext = mcontext;
		this.list = list;
		this.page = page;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		ViewHolder viewHolder;
		// A row layout is inflated only when no recycled view is offered; its holder is kept in
		// the view's tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mcontext).inflate(
					R.layout.item_top_teacher, null);

			viewHolder.TvTeacherNum = (TextView) convertView
					.findViewById(R.id.tv_top_teacher_num);
			viewHolder.ImgTeacherPhoto = (ImageView) convertView
					.findViewById(R.id.Img_top_teacher_home_photo);
			viewHolder.TvTeacherNickName = (TextView) convertView
					.findViewById(R.id.tv_top_teacher_home_nickname);
			viewHolder.TvTeacherIntro = (TextView) convertView
					.findViewById(R.id.tv_top_teacher_home_intro);
			viewHolder.TvTeacherPopu = (TextView) convertView
					.findViewById(R.id.tv_top_teacher_home_popu);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The rank is the position plus one, so position 0 shows "1".
		viewHolder.TvTeacherNum.setText((position+1)+"");
		// An avatar URL that is null or empty falls to the placeholder branch. That branch also
		// clears the drawable, so a recycled row does not keep the previous teacher's photo.
		if(list.get(position).getAvatar()!= null && !list.get(position).getAvatar().equals("")){
			Utils.Log_i(PublicFinals.LOG,"**名师头像**",list.get(position).getAvatar() );
			FinalBitmap fb = FinalBitmap.create(mcontext);
			fb.display(viewHolder.ImgTeacherPhoto, list.get(position).getAvatar());
		} else {
			viewHolder.ImgTeacherPhoto.setImageDrawable(null);
			viewHolder.ImgTeacherPhoto.setBackgroundResource(R.drawable.topteacher);
		}
		
		viewHolder.TvTeacherNickName.setText(list.get(position).getNickname());
		// A null or empty note is replaced by a fixed default sentence.
		if (list.get(position).getNote()!=null && !list.get(position).getNote().equals("")) {
			viewHolder.TvTeacherIntro.setText(list.get(position).getNote());
		} else {
			viewHolder.TvTeacherIntro.setText("这家伙很懒，什么都没留下");
		}
		// The count is followed by a suffix, so 25 shows as "25人气".
		viewHolder.TvTeacherPopu.setText(list.get(position).getPopularoty()+"人气");
		return convertView;
	}

	/**
	 * Caches the five views of one row so findViewById runs once per inflated layout.
	 */
	static class ViewHolder {
		TextView TvTeacherNum;
		ImageView ImgTeacherPhoto;
		TextView TvTeacherNickName;
		TextView TvTeacherIntro;
		TextView TvTeacherPopu;
	}
}
