/*
 * Lists QR-code entries, with each row showing the course title after a fixed prefix, an optional
 * password block, a bottom tip and a QR image. Rows are recycled through a ViewHolder kept in the
 * view tag, and every field is rebound on each call. FinalBitmap loads the image from the record's
 * QR address.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Listen_Qrcode;
import ssyx.longlive.course.util.PublicFinals;

public class Listen_QrcodeAdapter extends BaseAdapter {
	private Context mContext;
	private List<Listen_Qrcode> topicList;
	private ViewHolder holder;
	private FinalBitmap fb;
	private ImageLoader mImageLoader;

	public Listen_QrcodeAdapter(Context context, List<Listen_Qrcode> topicList) {
		this.mContext = context;
		this.topicList = topicList;
		mImageLoader = PublicFinals.initImageLoader(mContext, mImageLoader,
				"qrcode");
	}

	@Override
	public int getCount() {
		return topicList.size();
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
		LayoutInflater inflater = LayoutInflater.from(mContext);
        // This local FinalBitmap loads the QR image at the end of the bind.
        FinalBitmap fb=FinalBitmap.create(mContext);
		// Fresh rows inflate the layout and cache their views, while recycled rows get the holder
		// back from the tag.
		if (convertView == null) {
            fb=FinalBitmap.create(mContext);
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_listen_qrcode, null);
			holder.tv_Title = (TextView) convertView
					.findViewById(R.id.tv_item_listen_qrcode_title);
			holder.tv_PassWord = (TextView) convertView
					.findViewById(R.id.tv_item_listen_qrcode_passward);
			holder.img_Qrcode = (ImageView) convertView
					.findViewById(R.id.img_item_listen_qrcode);
			holder.ll_Item_Bg = (LinearLayout) convertView
					.findViewById(R.id.ll_item_listen_qrcode);
			holder.tv_Time = (TextView) convertView
					.findViewById(R.id.tv_item_listen_qrcode_time);
			holder.ll_PassWord = (LinearLayout) convertView
					.findViewById(R.id.ll_item_listen_qrcode_password);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		
        // The title gets a fixed prefix, so a course title "A" is shown as "课程名称:A".
        holder.tv_Title.setText("课程名称"+":" + topicList.get(position).getCourse_title());
        // The password block is shown only for a non-empty password, since StringUtils treats null
        // and "" alike. Both branches set visibility so a recycled row does not keep an earlier
        // state.
        if (StringUtils.isNotEmpty(topicList.get(position).getCourse_password())) {
        	 holder.tv_PassWord.setText(topicList.get(position).getCourse_password());
        	 holder.ll_PassWord.setVisibility(View.VISIBLE);
		}else{
			holder.ll_PassWord.setVisibility(View.GONE);
		}
       
        holder.tv_Time.setText(topicList.get(position).getQrcode_bottom_tip());
        // Loads the image found at the record's getQrcode address into the row's ImageView.
        fb.display(holder.img_Qrcode, topicList.get(position).getQrcode());    

		return convertView;
	}

	public final class ViewHolder {
		public TextView tv_Title;
		public TextView tv_PassWord;
		public ImageView img_Qrcode;
		public LinearLayout ll_Item_Bg;
		public TextView tv_Time;
		public LinearLayout ll_PassWord;
	}

}
