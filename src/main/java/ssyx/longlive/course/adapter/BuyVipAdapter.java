/*
 * Builds the rows of a purchase list. Each row shows a module, its price for the currently chosen
 * option, an optional badge, end time and intro, and a checkbox. Row data is read from the static
 * Optimization_VipActivity.cachList at the same position, while getCount and the checks and
 * choiceApplied arrays are sized from topicList, so cachList needs at least as many entries as
 * topicList. Each bind may write show_intro and cb_status back to cachList, then calls into the
 * host activity to set up the month controls and recompute the payment, so the context must be an
 * Optimization_VipActivity or the cast throws ClassCastException.
 */
package ssyx.longlive.course.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.BuyVip;
import ssyx.longlive.course.models.Type_List;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.lmknew.activity.Optimization_VipActivity;

public class BuyVipAdapter extends BaseAdapter {

	private Context context;
	private List<BuyVip> topicList;
	/**
	 * One flag per row mirroring the model's cb_status, indexed by position. It is sized once in
	 * the constructor from topicList.
	 */
	private boolean[] checks;
	private ViewHolder holder;
	private ImageLoader mImageLoader;
	/**
	 * Index into the current row's type_list. It is overwritten on every bind, so it holds only
	 * the last bound row's value.
	 */
	private int select_type = 0;
	/**
	 * A value of 1 marks every row as checked on its first bind, 2 clears every row, and any other
	 * value keeps each row's stored cb_status.
	 */
	private int checkbox_Choice;
	/**
	 * Marks positions whose checkbox_Choice preset has already been applied, so the preset runs
	 * once per position and later rebinds keep the user's changes.
	 */
	private boolean[] choiceApplied;
	
	/**
	 * Formats the derived original price with two decimals.
	 */
	DecimalFormat decimalFormat;//格式化对象
	public BuyVipAdapter(Context context, List<BuyVip> topicList,
			int checkbox_Choice, ImageLoader mImageLoader) {
		super();
		this.context = context;
		this.topicList = topicList;
		this.checkbox_Choice = checkbox_Choice;
		this.checks = new boolean[topicList.size()];
		this.choiceApplied = new boolean[topicList.size()];
		this.mImageLoader = mImageLoader;
		decimalFormat=new DecimalFormat("0.00");
		Utils.Log_i(PublicFinals.LOG, "popList++++",
				"+++");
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

	@SuppressLint("UseValueOf") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final int pos = position;
		LayoutInflater mLayout = LayoutInflater.from(context);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayout.inflate(R.layout.item_vip_new, null);
			holder.tvBuyModule = (TextView) convertView
					.findViewById(R.id.tv_buy_module);
			holder.tvBuyOriginal = (TextView) convertView
					.findViewById(R.id.tv_original_price);
			holder.tvBuyPresentPrice = (TextView) convertView
					.findViewById(R.id.tv_present_price);
			holder.imgMonth = (ImageView) convertView.findViewById(R.id.img_buy_month);
			holder.cbChoice = (CheckBox) convertView.findViewById(R.id.cb_buy_choice);
			holder.tvVipTime = (TextView) convertView.findViewById(R.id.tv_vip_time);
			holder.tv_Buy_Month = (TextView)convertView.findViewById(R.id.tv_buy_month);
			holder.view_Bug_Vip = (View)convertView.findViewById(R.id.view_bug_vip);
			holder.view_Vip_Intro = (View)convertView.findViewById(R.id.view_vip_intro);
			holder.tvVipTime.setVisibility(View.GONE);
			holder.view_Bug_Vip.setVisibility(View.GONE);
			holder.img_Vip_Month_Reduce = (ImageView) convertView.findViewById(R.id.img_vip_month_reduce);
			holder.img_Vip_Month_Add = (ImageView) convertView.findViewById(R.id.img_vip_month_add);
			holder.tv_Buy_Intro = (TextView)convertView.findViewById(R.id.tv_vip_intro);
			holder.img_Hot = (ImageView) convertView.findViewById(R.id.img_buy_hot);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// select_type picks which Type_List entry supplies the price, the rebat and the option
		// name for this row.
		select_type = Optimization_VipActivity.cachList.get(position).getSelect_type();
		holder.tvBuyModule.setText(Optimization_VipActivity.cachList.get(position)
				.getModule_name());		
		// Price and rebat arrive as strings parsed with Float.valueOf, so a non-numeric value
		// throws NumberFormatException.
		float price = Float.valueOf(((Type_List) Optimization_VipActivity.cachList.get(position)
				.getType_list().get(select_type)).getPrice());
		float rebat = Float.valueOf(((Type_List) Optimization_VipActivity.cachList.get(position)
				.getType_list().get(select_type)).getRebat());
		holder.tv_Buy_Month.setText(((Type_List) Optimization_VipActivity.cachList.get(position)
				.getType_list().get(select_type)).getType_name());
		// The original price is derived as price / rebat, so price 90 and rebat 0.9 give
		// "¥100.00". The present price prints the raw float, so it shows "¥90.0".
		holder.tvBuyOriginal.setText("¥" + decimalFormat.format(price / rebat));
		holder.tvBuyPresentPrice.setText("¥"+ price);
		// A display_status of "0" hides the badge, and "1" shows it and loads hot_img into it. Any
		// other value leaves the badge visibility as the recycled row had it.
		if(Optimization_VipActivity.cachList.get(position).getDisplay_status().equals("0")){
			holder.img_Hot.setVisibility(View.GONE);
		}else if(Optimization_VipActivity.cachList.get(position).getDisplay_status().equals("1")){
			holder.img_Hot.setVisibility(View.VISIBLE);
			mImageLoader.displayImage(Optimization_VipActivity.cachList.get(position).getHot_img(), holder.img_Hot);
		}
		// A non-empty end time is shown together with its separator view. Both are reset to GONE
		// otherwise, because rows are recycled.
		if(StringUtils.isNotEmpty(Optimization_VipActivity.cachList.get(position)
				.getEnd_time())){
			holder.view_Bug_Vip.setVisibility(View.VISIBLE);
			holder.tvVipTime.setVisibility(View.VISIBLE);
			holder.tvVipTime.setText(Optimization_VipActivity.cachList.get(position)
					.getEnd_time() );			
		}else{
			holder.view_Bug_Vip.setVisibility(View.GONE);
			holder.tvVipTime.setVisibility(View.GONE);
		}
		
		// A show_status of "1" sets show_intro on the model, and nothing here clears it. The intro
		// block appears only when show_intro is set and the intro text is non-empty.
		if(Optimization_VipActivity.cachList.get(position).getShow_status().equals("1")){
			Optimization_VipActivity.cachList.get(position).setShow_intro(true);
		}
		if(Optimization_VipActivity.cachList.get(position).isShow_intro()){
			if(StringUtils.isNotEmpty(Optimization_VipActivity.cachList.get(position).getIntro())){
				holder.tv_Buy_Intro.setText(Optimization_VipActivity.cachList.get(position).getIntro());
				holder.view_Vip_Intro.setVisibility(View.VISIBLE);
				holder.tv_Buy_Intro.setVisibility(View.VISIBLE);
			}else{
				holder.view_Vip_Intro.setVisibility(View.GONE);
				holder.tv_Buy_Intro.setVisibility(View.GONE);
			}			
		}else{
			holder.view_Vip_Intro.setVisibility(View.GONE);
			holder.tv_Buy_Intro.setVisibility(View.GONE);
		}
		Utils.Log_i(PublicFinals.LOG, "module_id",
				"+++" + Optimization_VipActivity.cachList.get(position).getModule_id());
		
		// Applies the constructor's preset to the model the first time each position is bound.
		// With checkbox_Choice 1, row 3 starts checked; on a later bind choiceApplied[3] is true,
		// so whatever cb_status row 3 has by then is kept.
		if(checkbox_Choice == 1 && !choiceApplied[pos]){
			Optimization_VipActivity.cachList.get(position).setCb_status(true);
		}else if(checkbox_Choice == 2 && !choiceApplied[pos]){
			Optimization_VipActivity.cachList.get(position).setCb_status(false);
		}
		choiceApplied[pos] = true;
		// checks is refreshed from the model, so the checkbox state follows the item rather than
		// the recycled view.
		checks[pos] = Optimization_VipActivity.cachList.get(position).isCb_status();
		Utils.Log_i(PublicFinals.LOG, "刷新chech_box" + position,
				Optimization_VipActivity.cachList.get(position).isCb_status() + "---" + position);		
		// The listener is replaced before setChecked because setChecked fires it when the state
		// changes. Replacing it first means a recycled view writes to this row's position, not its
		// previous one. Each toggle updates checks and the model's cb_status, then asks the
		// activity to recompute the payment.
		holder.cbChoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Utils.Log_i(PublicFinals.LOG, "选中状态",
						"+++" + isChecked);
				checks[pos] = isChecked;
				Optimization_VipActivity.cachList.get(position).setCb_status(isChecked);
				Utils.Log_i(PublicFinals.LOG, "改变状态" + position,
						"+++" + position + Optimization_VipActivity.cachList.get(position).isCb_status());
				Utils.Log_i(PublicFinals.LOG, "数据check",
						"+++" + Optimization_VipActivity.cachList);
				((Optimization_VipActivity)context).getPayValue();
			}
		});
		// After the box is set, the host activity receives the holder and position for the month
		// controls and recomputes the payment value on every bind.
		holder.cbChoice.setChecked(checks[pos]);		
	    ((Optimization_VipActivity)context).setOperateMonth(holder,position);	
		((Optimization_VipActivity)context).getPayValue();
		return convertView;
	}
	
	/**
	 * Broadcasts the action string below with the row position and chosen option index under
	 * item_position and select_type. getView does not call it.
	 */
	protected void chooseMonth(int position, int select_type) {
		Intent notify_change = new Intent();
		notify_change.setAction("action_select_zhenti");
		notify_change.putExtra("item_position", position);
		notify_change.putExtra("select_type", select_type);
		context.sendBroadcast(notify_change);
	}

	
	/**
	 * Caches a row's views. img_Vip_Month_Reduce, img_Vip_Month_Add and img_Hot are public, so
	 * code outside the adapter can reach them; setOperateMonth receives the holder.
	 */
	public final class ViewHolder {
		private TextView tvBuyModule;
		private TextView tvBuyOriginal;
		private TextView tvBuyPresentPrice;		
		private CheckBox cbChoice;
		private ImageView imgMonth;
		private TextView tvVipTime;	
		private View view_Bug_Vip;
		private View view_Vip_Intro;
		public ImageView img_Vip_Month_Reduce;
		public ImageView img_Vip_Month_Add;
		private TextView tv_Buy_Intro;
		private TextView tv_Buy_Month;
		public ImageView img_Hot;		
	}
	
}
