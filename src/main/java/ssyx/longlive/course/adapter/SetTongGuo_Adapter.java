/*
 * Read-only list of the user's submitted questions: each row shows a 1-based number, the question
 * text from its JSON and a third column chosen by isShowNum. The list either comes from a raw SQL
 * query on the local database or is handed in directly. getView binds recycled row views through a
 * ViewHolder.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.dao.Tab_app_usertopic_dao;
import ssyx.longlive.course.dao.TableBase;
import ssyx.longlive.course.entity.Tab_app_usertopic;
import ssyx.longlive.course.util.JSonObjectWrapper;
import ssyx.longlive.course.util.PublicFinals;

public class SetTongGuo_Adapter extends BaseAdapter {
	private ArrayList<Tab_app_usertopic> userTopicList;
	private ViewHolder holder;
	private Context context;
	private String sql;
	private int isShowNum;
	private Long t;
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Runs the query at once; the rows change only if the returned list is changed or a new
	 * adapter is built.
	 */
	public SetTongGuo_Adapter(Context c, String sql, int isShowNum) {
		this.context = c;
		this.sql = sql;
		this.isShowNum = isShowNum;
		this.userTopicList = getAppUserTopic();
	}
	/**
	 * Uses the given list as it is; sql is stored but no query runs.
	 */
	public SetTongGuo_Adapter(Context c, String sql, int isShowNum,ArrayList<Tab_app_usertopic> paramtopics) {
		this.context = c;
		this.sql = sql;
		this.isShowNum = isShowNum;
		this.userTopicList = paramtopics;
	}

	/**
	 * 通过sql获取用户出题列表
	 * 
	 * @return
	 */
	private ArrayList<Tab_app_usertopic> getAppUserTopic() {
		// Opens DB_SIXTY, runs the SQL with no arguments and releases the table before returning
		// the list.
		TableBase tb = new Tab_app_usertopic_dao();
		tb.init(PublicFinals.DB_SIXTY);
		ArrayList<Tab_app_usertopic> list = (ArrayList<Tab_app_usertopic>) tb
				.rawQuery(sql, null);
		tb.Release();
		return list;
	}

	public Tab_app_usertopic getInfo(int index) {
		return userTopicList.get(index);
	}
	public List<Tab_app_usertopic> getTopics() {
		return userTopicList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return userTopicList == null ? 0 : userTopicList.size();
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
		// Any exception while binding is printed and swallowed, and the view is still returned,
		// possibly with text left over from a recycled row.
		try {
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.item_my_set_topic_listview, null);
				holder.textView1 = (TextView) convertView
						.findViewById(R.id.textView1);
				holder.textView2 = (TextView) convertView
						.findViewById(R.id.textView2);
				holder.textView3 = (TextView) convertView
						.findViewById(R.id.textView3);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.textView1.setText("" + (position + 1));
			JSONObject root = JSonObjectWrapper.fromObject(userTopicList.get(
					position).getQuestion());
			holder.textView2.setText(root.getString("text"));
			// Mode 0 shows support, 1 blank, 2 review status with "0" as not yet reviewed, 3 the
			// update day; other values leave the column untouched.
			switch (isShowNum) {
			case 0:
				holder.textView3.setText(""
						+ userTopicList.get(position).getSupport());
				break;
			case 1:
				holder.textView3.setText("");
				break;
			case 2:
				holder.textView3.setText(userTopicList.get(position).getStatus()
						.equals("0") ? "未审核" : "未通过");
				break;
			case 3:
				// Colour is set in both branches because recycled views keep their last colour;
				// only the first three rows are red.
				if(position<3){
					holder.textView1.setTextColor(Color.RED);
				}else {
					holder.textView1.setTextColor(Color.BLACK);
				}
				holder.textView3
						.setText(userTopicList.get(position).getUpdatetime() == null ? "2014-07-13"
								: toTime(userTopicList.get(position)
										.getUpdatetime()));
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	public final class ViewHolder {
		public TextView textView1;
		public TextView textView2;
		public TextView textView3;

	}

	/**
	 * Seconds text plus "000" gives milliseconds, e.g. "1400000000" becomes 1400000000000,
	 * formatted as yyyy-MM-dd in the device time zone; non-numeric input throws into getView's
	 * catch.
	 */
	public String toTime(String phpTime) {
		t = Long.parseLong(phpTime + "000");
		return df.format(t);
	}

}
