/*
 * Lists Zuoti_Modify_Vip_List_Modle entries, one row per entry with no padding. Each row shows the
 * entry's payname and intro and has a button that opens a screen through
 * Charge_Product_IntentActivity. The target depends on module_id: "28" goes to
 * startLectureActivity with an empty string, the id, payname, pay_status and intro. Any other
 * module id goes to startZuoTiIntent with the module id, payname and intro.
 */
package ssyx.longlive.course.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Zuoti_Modify_Vip_List_Modle;
import ssyx.longlive.lmkutil.Charge_Product_IntentActivity;

public class Zuoti_Vip_Adapter extends BaseAdapter {

	/**
	 * An Activity rather than a plain Context is kept because it is the context passed to the
	 * Charge_Product_IntentActivity launch methods.
	 */
	private Activity context;

	private ViewHolder holder;
	private List<Zuoti_Modify_Vip_List_Modle> topicList;

	public Zuoti_Vip_Adapter(Activity context,
			List<Zuoti_Modify_Vip_List_Modle> topicList) {
		this.context = context;
		this.topicList = topicList;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_zuoti_modify_vip_list,
					null);
			holder.tv_Module_Name = (TextView) convertView
					.findViewById(R.id.tv_zuoti_modify_vip_module_name);
			holder.tv_Intro = (TextView) convertView
					.findViewById(R.id.tv_zuoti_modify_vip_intro);
			holder.btn_Go_Zuoti = (Button) convertView
					.findViewById(R.id.btn_zuoti_modify_go);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_Intro.setText(topicList.get(position).getIntro());
		holder.tv_Module_Name.setText(topicList.get(position).getPayname());

		// A new listener is set on every bind and replaces the one on a recycled button. The final
		// position it captures therefore always matches the row now shown.
		holder.btn_Go_Zuoti.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) {

				// The module id is compared as a string, so only exactly "28" takes the lecture
				// path.
				if (topicList.get(position).getModule_id().equals("28")) {
					Charge_Product_IntentActivity.startLectureActivity(
							context,
							"",
							topicList.get(position).getId(),
							topicList.get(position).getPayname(),
							topicList.get(position).getPay_status(),
							topicList.get(position).getIntro());
				} else {
					Charge_Product_IntentActivity.startZuoTiIntent(context,
							topicList.get(position).getModule_id(),
							topicList.get(position).getPayname(),
							topicList.get(position).getIntro());
				}

			}
		});

		return convertView;
	}

	public final class ViewHolder {
		public TextView tv_Module_Name;
		public TextView tv_Intro;

		public Button btn_Go_Zuoti;
	}
}
