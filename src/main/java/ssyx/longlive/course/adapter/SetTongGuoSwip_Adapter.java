/*
 * Lists the user's own submitted questions in a swipe list whose rows carry edit and delete
 * buttons, loaded once from the local database by a raw SQL query when the adapter is built.
 * getView numbers each row, shows the question text taken from its JSON and fills the third column
 * by the isShowNum mode. allocationUserTopicAction then passes button clicks back to the caller's
 * UserTopicActionListener with the question's tid. Nothing here re-runs the query.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.UserTopicActionListener;
import ssyx.longlive.course.dao.Tab_app_usertopic_dao;
import ssyx.longlive.course.dao.TableBase;
import ssyx.longlive.course.entity.Tab_app_usertopic;
import ssyx.longlive.course.models.QType;
import ssyx.longlive.course.util.JSonObjectWrapper;
import ssyx.longlive.course.util.LoggerUtils;
import ssyx.longlive.course.util.PublicFinals;

public class SetTongGuoSwip_Adapter extends BaseAdapter {
	private ArrayList<Tab_app_usertopic> userTopicList;
	private ViewHolder holder;
	private Context context;
	private String sql;
	/**
	 * Chooses the third column: 0 shows the support count, 1 leaves it blank, 2 shows the review
	 * status and 3 shows the update day; any other value leaves it untouched.
	 */
	private int isShowNum;
	private Long t;
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * 用户出题操作（编辑、删除）
	 */
	private UserTopicActionListener userTopicActionListener = null;

	/**
	 * 构造方法
	 */
	public SetTongGuoSwip_Adapter(Context c, String sql, int isShowNum,
			UserTopicActionListener externalUserTopicActionListener) {
		this.context = c;
		this.sql = sql;
		this.isShowNum = isShowNum;
		this.userTopicList = getAppUserTopic();
		this.userTopicActionListener = externalUserTopicActionListener;
	}

	/**
	 * 通过sql获取用户出题列表
	 * 
	 * @return
	 */
	private ArrayList<Tab_app_usertopic> getAppUserTopic() {
		// Opens DB_SIXTY, runs the stored SQL with no arguments and releases the table before
		// returning; the result is cast to ArrayList, so rawQuery must return one.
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

	/**
	 * Returns the adapter's own list, so changes made through it show after notifyDataSetChanged.
	 */
	public List<Tab_app_usertopic> getTopics() {
		return userTopicList;
	}

	@Override
	public int getCount() {
		// A null query result counts as zero rows.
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

	/**
	 * 配置用户出题操作（编辑、删除）
	 */
	public void configTopicAction() {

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
						R.layout.item_my_set_topic_swiplistview, null);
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

			// Listeners are bound again on every call because a recycled row view may still carry
			// another question's tid.
			allocationUserTopicAction(convertView,
					userTopicList.get(position));

			holder.textView1.setText("" + (position + 1));
			JSONObject root = JSonObjectWrapper.fromObject(userTopicList.get(
					position).getQuestion());
			holder.textView2.setText(root.getString("text"));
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
				// Colour is set in both branches because a recycled view keeps the colour of its
				// last row; only the first three rows are red.
				if (position < 3) {
					holder.textView1.setTextColor(Color.RED);
				} else {
					holder.textView1.setTextColor(Color.BLACK);
				}
				// A null update time shows a fixed fallback text instead of a converted day.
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

	/**
	 * 分配用户出题操作
	 * 
	 * @param lineview
	 * @param linemodel
	 */
	public void allocationUserTopicAction(View lineview,
			Tab_app_usertopic linemodel) {

		try {
			AQuery aq = new AQuery(lineview);
			// tid is read once and captured by both click listeners, so each click reports the
			// question bound to this row at that moment.
			String tid = linemodel.getTid();

			/**
			 * 编辑按钮
			 */
			View.OnClickListener editclick = new View.OnClickListener() {
				public void onClick(View v) {
					userTopicActionListener.onEditUserTopic(tid);
				}
			};

			/**
			 * 删除按钮
			 */
			View.OnClickListener delclick = new View.OnClickListener() {
				public void onClick(View v) {
					userTopicActionListener.onDelUserTopic(tid);
				}
			};

			((AQuery) aq.id(R.id.button_edit_usertopic)).clicked(editclick);
			((AQuery) aq.id(R.id.button_del_usertopic)).clicked(delclick);

			// The buttons are wired before qtype is parsed, so a non-numeric qtype throws into the
			// catch but the clicks still work. Image questions hide the edit button and all others
			// show it again, which matters for recycled rows.
			int qtype = Integer.valueOf(linemodel.getQtype());

			if (qtype == QType.QTYPE_IMAGE)// 图片试题隐藏编辑按钮
			{
				((AQuery) aq.id(R.id.button_edit_usertopic)).gone();
			} else
				((AQuery) aq.id(R.id.button_edit_usertopic)).visible();

			LoggerUtils.logInfo("试题类型:" + linemodel.getQtype());

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public final class ViewHolder {
		public TextView textView1;
		public TextView textView2;
		public TextView textView3;

	}

	/**
	 * phpTime is Unix seconds as text; appending "000" gives milliseconds, so "1400000000" becomes
	 * 1400000000000 before formatting in the device time zone. Non-numeric input throws
	 * NumberFormatException, which getView catches.
	 */
	public String toTime(String phpTime) {
		t = Long.parseLong(phpTime + "000");
		return df.format(t);
	}

}
