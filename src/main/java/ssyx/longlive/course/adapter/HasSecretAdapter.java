/*
 * Backs a list of HasSecret entries, each row showing a title and an image that FinalBitmap loads
 * from the entry's URL. Only the row whose index was passed to the constructor can show a buy
 * label, and it does so when that entry's hasPurchased value is "0". Tapping the label opens
 * Optimization_VipActivity. A constructor index of 100 leaves the buy label's visibility as the
 * layout or an earlier binding set it. Rows are reused through a ViewHolder kept in the view tag.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.HasSecret;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.lmknew.activity.Optimization_VipActivity;

public class HasSecretAdapter extends BaseAdapter {
	private Context mcontext;
	private List<HasSecret> topicList;
	private SharePreferenceUtil spUtil;
	private String cat_id=""; 
	private String cat_id2;
	private int pagePosition;
	/**
	 * clickPostion picks the single row allowed to show the buy label; the value 100 is checked in
	 * getView and skips the visibility logic entirely.
	 */
	public HasSecretAdapter(Context c,List<HasSecret> q_listitems,int clickPostion){
		mcontext=c;
		topicList=q_listitems;	
		this.pagePosition=clickPostion;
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
	private ViewHolder holder;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = LayoutInflater.from(mcontext);
		// A FinalBitmap instance is obtained on each getView call and is then used to load the row
		// image from its URL into the holder's image view.
		FinalBitmap fb = FinalBitmap.create(mcontext);
		if (convertView == null) {       
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_hassecret, null);
			holder.tvBuy = (TextView) convertView.findViewById(R.id.tv_item_vip);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item_secret);
			holder.img_PhotoYaTi = (ImageView) convertView.findViewById(R.id.img_item_secret);
			holder.img_PhotoYaTi_Little = (ImageView) convertView.findViewById(R.id.img_item_secret_little);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvTitle.setText(topicList.get(position).getTitle());
		String imgPhoto=topicList.get(position).getUrl();
		fb.display(holder.img_PhotoYaTi, imgPhoto);  
		// For example, with pagePosition 2, row 2 shows the buy label only if its hasPurchased is
		// "0", and every other row hides it. The explicit GONE matters because a recycled row may
		// still hold a VISIBLE label from an earlier binding.
		if(pagePosition!=100){
			if(position==pagePosition){
				if(topicList.get(pagePosition).getHasPurchased().equals("0")){
					holder.tvBuy.setVisibility(View.VISIBLE);
				}else{
					holder.tvBuy.setVisibility(View.GONE);
				}
			}else{
				holder.tvBuy.setVisibility(View.GONE);
			}
		}
		if(topicList.get(position).getTitle().equals("高频错题")&&!cat_id.equals("")){
			
		}
		if(topicList.get(position).getTitle().equals("高频考题")&&!cat_id.equals("")){
			
		}
		// A new listener replaces the previous one on every bind of this recycled row. The click
		// opens Optimization_VipActivity whichever row was tapped, since the listener does not
		// read the position.
		holder.tvBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mcontext, Optimization_VipActivity.class);
				mcontext.startActivity(intent);
			}
		});
		return convertView;  
	}
	public final class ViewHolder {
		public ImageView img_PhotoYaTi;
		public ImageView img_PhotoYaTi_Little;
		public TextView tvTitle;
		public TextView tv_Trans;
		public TextView textView3;
		public TextView tvBuy;
		public ImageView imageView1;
	}   
}
