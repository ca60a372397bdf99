/*
 * Shows user topics as numbered rows with the question text and an update time. The list is either
 * read at construction by running the given SQL through Tab_app_usertopic_dao on
 * PublicFinals.DB_SIXTY, or passed in ready-made. Rows are recycled through a ViewHolder in the
 * view's tag, and the first three numbers are drawn in red.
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

import ssyx.longlive.course.R;
import ssyx.longlive.course.dao.Tab_app_usertopic_dao;
import ssyx.longlive.course.dao.TableBase;
import ssyx.longlive.course.entity.Tab_app_usertopic;
import ssyx.longlive.course.util.PublicFinals;

public class TaGongXianList_Adapter extends BaseAdapter {
	/**
	 * Date-only pattern, used only by toTime.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	private Long t;
	private Context context;
	private ViewHolder holder;
	// 题目列表
	private ArrayList<Tab_app_usertopic> userTopicList;
	private String sql;
	private int isShowNum;

	/**
	 * The query runs synchronously here, so sql must be assigned before getAppUserTopic is called.
	 */
	public TaGongXianList_Adapter(Context context, String sql, int isShowNum) {
		this.context = context;
		this.sql = sql;
		this.isShowNum = isShowNum;
		userTopicList = getAppUserTopic();

	}

	/**
	 * Takes paramtopics as the data; sql is stored but not run.
	 */
	public TaGongXianList_Adapter(Context context, String sql, int isShowNum,
			ArrayList<Tab_app_usertopic> paramtopics) {
		this.context = context;
		this.sql = sql;
		this.isShowNum = isShowNum;
		userTopicList = paramtopics;

	}

	/**
	 * Opens the dao on DB_SIXTY, runs sql with no bind arguments, releases the dao, then casts the
	 * result to ArrayList.
	 */
	private ArrayList<Tab_app_usertopic> getAppUserTopic() {
		TableBase tb = new Tab_app_usertopic_dao();
		tb.init(PublicFinals.DB_SIXTY);
		ArrayList<Tab_app_usertopic> list = (ArrayList<Tab_app_usertopic>) tb
				.rawQuery(sql, null);
		tb.Release();
		return list;
	}

	/**
	 * Throws IndexOutOfBoundsException for an index outside the list.
	 */
	public Tab_app_usertopic getInfo(int index) {
		return userTopicList.get(index);
	}

	public List<Tab_app_usertopic> getTopics() {
		return userTopicList;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows rather than an exception.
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
		// Any exception while binding is printed and swallowed, and the row is returned as far as
		// it got.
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
			// Numbering is one-based, so position 0 shows "1".
			holder.textView1.setText("" + (position + 1));
			holder.textView2.setText(userTopicList.get(position).getQuestion());
			// Positions 0 to 2 are red and the rest black; setting black again matters because
			// rows are recycled.
			if (position < 3) {
				holder.textView1.setTextColor(Color.RED);
			} else {
				holder.textView1.setTextColor(Color.BLACK);
			}
			// The update time is shown as stored, without going through toTime.
			holder.textView3.setText(""
					+ userTopicList.get(position).getUpdatetime());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	public final class ViewHolder {
		public TextView textView2, textView1, textView3;

	}

	/**
	 * Appends "000" to turn a value in seconds into milliseconds, so "1500000000" becomes
	 * 1500000000000 before formatting as yyyy-MM-dd; input that is not a number throws
	 * NumberFormatException.
	 */
	public String toTime(String phpTime) {
		t = Long.parseLong(phpTime + "000");
		return df.format(t);

	}

}
