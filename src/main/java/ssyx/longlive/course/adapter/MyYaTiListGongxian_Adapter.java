/*
 * Feeds a list view with rows from a TaGongxianYatiList, where each row shows a 1-based number,
 * the question text and its support count. getCount and getLineModel both read datalist.getList(),
 * so the list given to the constructor decides how many rows there are and what they contain.
 * getView reuses recycled rows through a ViewHolder stored in each row's tag. getYaAppUserTopic is
 * a separate path that reads app_usertopic rows from the local database, ordered by support from
 * highest to lowest.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ssyx.longlive.course.R;
import ssyx.longlive.course.dao.Tab_app_usertopic_dao;
import ssyx.longlive.course.dao.TableBase;
import ssyx.longlive.course.entity.TaGongxianYatiItem;
import ssyx.longlive.course.entity.TaGongxianYatiList;
import ssyx.longlive.course.entity.Tab_app_topic;
import ssyx.longlive.course.entity.Tab_app_usertopic;
import ssyx.longlive.course.util.PublicFinals;

/**
 * 功能：题目列表的listview的适配器
 */
public class MyYaTiListGongxian_Adapter extends BaseAdapter {
	private Map<String, String> topicInfoMap = new HashMap<String, String>();
	private ArrayList<Tab_app_topic> yaTopicList;
	private ArrayList<Tab_app_usertopic> yaUserTopicList;
	private String wherein;

	/**
	 * Source of every row. It must be non-null before the list view asks for a count, because
	 * getCount dereferences it.
	 */
	TaGongxianYatiList datalist=null;

	private boolean isZhenTi;

	private Context context;
	/**
	 * Reassigned on every getView call, so it only refers to the row being bound at that moment.
	 */
	private ViewHolder holder;

	public Map<String, String> getTopicInfoMap() {
		return topicInfoMap;
	}

	public void setTopicInfoMap(Map<String, String> topicInfoMap) {
		this.topicInfoMap = topicInfoMap;
	}

	public MyYaTiListGongxian_Adapter(Context context, boolean isZhenTi,TaGongxianYatiList datalist) {
		this.context = context;
		this.wherein = wherein;
		this.datalist=datalist;
	}

	/**
	 * Initialises the DB_SIXTY database through the TableBase view of the dao and runs a query for
	 * user topics whose tid is in the wherein list, highest support first. It then releases the
	 * database before returning the list. init must come before rawQuery and Release after it, so
	 * the handle is never used once released.
	 */
	public ArrayList<Tab_app_usertopic> getYaAppUserTopic() {

		Tab_app_usertopic_dao ySub = new Tab_app_usertopic_dao();

		TableBase tb = (TableBase) ySub;

		tb.init(PublicFinals.DB_SIXTY); //参数代表数据库名字
		String sql = "select * from app_usertopic where tid in (" + wherein +  ") order by support desc";

		ArrayList<Tab_app_usertopic> list = (ArrayList<Tab_app_usertopic>) tb
				.rawQuery(sql,null);

		tb.Release();

		return list;
	}

	

	public int getCount() {
		return datalist.getList().size();
	}
	/**
	 * Returns a row's data cast to TaGongxianYatiItem. pos must be within 0..getCount()-1, or the
	 * list throws.
	 */
	public TaGongxianYatiItem getLineModel(int pos) {
		return (TaGongxianYatiItem) datalist.getList().get(pos);
	}
	/**
	 * Returns the position itself rather than the data object; getLineModel gives the row's
	 * content.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
	
		LayoutInflater layoutInflator = LayoutInflater.from(context);

		// A null convertView means no recycled row is available, so the layout is inflated and its
		// three text views are cached in the tag. Later calls only read the tag back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflator.inflate(R.layout.item_ya_ti_listview_adapter, null);
			holder.textView1 = (TextView) convertView.findViewById(R.id.textView1);// 序号
			holder.textView2 = (TextView) convertView.findViewById(R.id.textView2);// 提问内容
			holder.textView3 = (TextView) convertView.findViewById(R.id.textView3);// 点赞数

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

			// Position 0 is shown as 1, and position 4 as 5.
			holder.textView1.setText((position + 1) + "");//从1开始编号
			getLineModel(position).getTid();//题目id
			String supportTime = getLineModel(position).getSupport();//点赞数
			String question = getLineModel(position).getQuestion();//提问内容
			
			
			holder.textView2.setText(question);
			// supportTime is a String, so setText shows it as text rather than treating it as a
			// resource id.
			holder.textView3.setText(supportTime);
		
		return convertView;
	}

	public final class ViewHolder {

		public TextView textView1;
		public TextView textView2;
		public TextView textView3;
	}
}
