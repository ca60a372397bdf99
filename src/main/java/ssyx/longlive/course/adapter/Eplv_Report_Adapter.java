/*
 * Feeds an expandable report list in which each group row shows one exam paper's number, name and
 * time from list_zhenreport, and its single child shows that paper's detail from zhenti_info at
 * the same index. Building a child writes the paper name, question count, full score, the user's
 * score and note. It then turns the paper's "list_charpter" JSON into two row lists through
 * getlist and getlist1, and hands each list to its own Zhenti_Report_Cache_Adapter. zhenti_info
 * must therefore have an entry for every group index. The button label depends on whether every
 * question was answered.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.dao.Tab_app_topic_dao;
import ssyx.longlive.course.dao.Tab_app_user_record_module_dao;
import ssyx.longlive.course.dao.TableBase;
import ssyx.longlive.course.entity.Tab_app_topic;
import ssyx.longlive.course.entity.Tab_app_user_record_module;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.views.NoScorllListView;

/**
 * Eplv_Report的Adapter
 *
 */
public class Eplv_Report_Adapter extends BaseExpandableListAdapter {
    /**
     * Group rows come from this list; every child view reads from zhenti_info instead, at the
     * group's index for the paper details, chapter lists and button label in getChildView.
     */
    private List<Map<String, Object>> list_zhenreport;
    private String cat_id, cat_id_2, charpter_id, charpter_name;
    private Context context;
    LayoutInflater inflater;
    private ViewHolder holder;
    /**
     * port_info and charpter_info are replaced on every getlist1/getlist call, so they hold the
     * rows of whichever group was drawn last.
     */
    private List<Map<String, Object>> port_info, zhenti_info;
    private List<Map<String, Object>> charpter_info;
    /**
     * Replaced each time a child view is built, so they refer to the nested adapters of the group
     * drawn most recently.
     */
    private Zhenti_Report_Cache_Adapter adapter, adapter1;

    public Eplv_Report_Adapter(Context context,
                               List<Map<String, Object>> list_zhenreport,
                               List<Map<String, Object>> zhenti_info) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.zhenti_info = zhenti_info;
        this.list_zhenreport = list_zhenreport;
    }

    @Override
    public Map<String, Object> getChild(int groupPosition, int childPosition) {
        // childPosition is ignored because each group has exactly one child (see
        // getChildrenCount); the result is the whole detail map for the paper.
        return zhenti_info.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Builds the chapter rows for a group from its "list_charpter" JSON. The values go under the
     * same four keys getlist1 fills (addtime, num_answer, num_right, score) rather than under keys
     * matching their meaning, so both lists share one row shape. For example, a chapter with
     * num_right 8, total 10, score 16, full_score 20 and accuracy 80 becomes addtime = its chapter
     * name, num_answer "8/10", num_right "16/20" and score "80%".
     */
    public List<Map<String, Object>> getlist(int groupPosition) {
        charpter_info = new ArrayList<Map<String, Object>>();
        JSONArray charpter = JSONArray.fromObject(zhenti_info.get(groupPosition).get("list_charpter"));
        if (charpter != null) {
            for (int i = 0, size1 = charpter.size(); i < size1; i++) {
                JSONObject charpter1 = charpter.getJSONObject(i);
                Map<String, Object> charpter_map = new HashMap<String, Object>();
                charpter_map.put("addtime", charpter1.getString("charpter_name"));
                charpter_map.put("num_answer", charpter1.getString("num_right") + "/" + charpter1.getString("total"));
                charpter_map.put("num_right", charpter1.getString("score") + "/" + charpter1.getString("full_score"));
                charpter_map.put("score", charpter1.getString("accuracy") + "%");
                charpter_info.add(charpter_map);
            }
        }
        return charpter_info;
    }

    /**
     * Builds the time-record rows from the same "list_charpter" entry, copying addtime,
     * num_answer, num_right and score unchanged as strings. json-lib's getString throws when a key
     * is absent, and nothing here catches it.
     */
    public List<Map<String, Object>> getlist1(int groupPosition) {
        port_info = new ArrayList<Map<String, Object>>();
        JSONArray port = JSONArray.fromObject(zhenti_info.get(groupPosition).get("list_charpter"));
        if (port != null) {
            for (int i = 0, size = port.size(); i < size; i++) {

                JSONObject port1 = port.getJSONObject(i);
                Map<String, Object> port_map = new HashMap<String, Object>();
                port_map.put("addtime", port1.getString("addtime"));
                port_map.put("num_answer", port1.getString("num_answer"));
                port_map.put("num_right", port1.getString("num_right"));
                port_map.put("score", port1.getString("score"));
                port_info.add(port_map);
            }

        }
        return port_info;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // A fresh layout is inflated on every call and convertView is never reused, so the nested
        // lists get new adapters each time getChildView runs.
        convertView = inflater.inflate(R.layout.activity_report_zhent_cache, null);
        TextView tv_zreport_juanname = (TextView) convertView
                .findViewById(R.id.tv_zreport_juanname);
        TextView tv_zreport_juaninfo = (TextView) convertView
                .findViewById(R.id.tv_zreport_juaninfo);
        TextView tv_zreport_juanfen = (TextView) convertView
                .findViewById(R.id.tv_zreport_juanfen);
        TextView tv_zreport_fenxi = (TextView) convertView
                .findViewById(R.id.tv_zreport_fenxi);
        Button bt_jixv = (Button) convertView.findViewById(R.id.bt_jixv);
        NoScorllListView lv_treport_time = (NoScorllListView) convertView
                .findViewById(R.id.lv_treport_time);
        NoScorllListView lv_treport_mokuai = (NoScorllListView) convertView
                .findViewById(R.id.lv_treport_mokuai);
        // 试卷名称设置
        tv_zreport_juanname.setText("试卷名称：" + zhenti_info.get(groupPosition).get("yearmonth").toString() + " "
                + zhenti_info.get(groupPosition).get("juan_name").toString());
        String str = zhenti_info.get(0).get("juan_id").toString();
        // 得分设置
        tv_zreport_juaninfo.setText("共" + zhenti_info.get(groupPosition).get("total") + "题，满分"
                + zhenti_info.get(groupPosition).get("full_score") + "分" + "，你得了");
        // score and note go through toString, so a missing key throws NullPointerException, while
        // total and full_score are concatenated and would show "null".
        tv_zreport_juanfen.setText(zhenti_info.get(groupPosition).get("score").toString());
        tv_zreport_fenxi.setText(zhenti_info.get(groupPosition).get("note").toString());
        // 分类，按章节
        adapter = new Zhenti_Report_Cache_Adapter(context, getlist(groupPosition), true);
        // 按时间记录
        adapter1 = new Zhenti_Report_Cache_Adapter(context, getlist1(groupPosition), true);
        // The time list shows the getlist1 rows and the chapter (module) list shows the getlist
        // rows.
        lv_treport_time.setAdapter(adapter1);
        lv_treport_mokuai.setAdapter(adapter);
        // If all questions were answered (e.g. total 50, num_ans 50), the label is "重新挑战";
        // otherwise (e.g. total 50, num_ans 30) it is "继续练习". Both values must parse as integers
        // or parseInt throws NumberFormatException.
        if (Integer.parseInt(zhenti_info.get(groupPosition).get("total").toString()) == Integer
                .parseInt(zhenti_info.get(groupPosition).get("num_ans").toString())) {
            bt_jixv.setText("重新挑战");
        } else {
            bt_jixv.setText("继续练习");
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each paper has exactly one child row, the detail panel built in getChildView.
        return 1;
    }

    // 获取章节中未做过的题目列表
    private ArrayList<Tab_app_topic> listGetmodel(String charpter_id, String cat_id,
                                                  String cat_id2) {
        String sql1 = "select app_user_record_module.tid from  app_user_record_module where  app_user_record_module.charpter_id="
                + charpter_id;
        String sql = "select app_topic.tid from  app_topic where  app_topic.charpter_id=" + charpter_id
                + " and app_topic.cat_id=" + cat_id + " and app_topic.cat_id_2 = " + cat_id2
                + " and app_topic.is_delete=0 and app_topic.tid not in (" + sql1 + ")";
        TableBase tb = new Tab_app_topic_dao();
        tb.init(PublicFinals.DB_SIXTY);
        ArrayList<Tab_app_topic> list = (ArrayList) tb.rawQuery(sql, null);
        tb.Release();
        return list;
    }

    // 获取记录model列表
    private ArrayList<Tab_app_user_record_module> listGetmodel1(String charpter_id, String cat_id,
                                                                String cat_id2) {
        String sql = "select tid from  app_user_record_module where  charpter_id=" + charpter_id;
        TableBase tb = new Tab_app_user_record_module_dao();
        tb.init(PublicFinals.DB_SIXTY);
        ArrayList<Tab_app_user_record_module> list = (ArrayList) tb.rawQuery(sql, null);
        tb.Release();
        return list;
    }

    @Override
    public Map<String, Object> getGroup(int groupPosition) {
        return list_zhenreport.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return list_zhenreport.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled view is offered, and its three TextViews are
        // cached in the view's tag for later reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_ya_ti_listview_adapter, null);
            holder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
            holder.textView2 = (TextView) convertView.findViewById(R.id.textView2);
            holder.textView3 = (TextView) convertView.findViewById(R.id.textView3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Numbering is one-based: group 0 shows "1、".
        holder.textView1.setText(groupPosition + 1 + "、");
        holder.textView2.setText(list_zhenreport.get(groupPosition).get("yearmonth").toString() + " "
                + list_zhenreport.get(groupPosition).get("juan_name").toString());
        holder.textView3.setText(list_zhenreport.get(groupPosition).get("addtime").toString());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public final class ViewHolder {
        public TextView textView1;
        public TextView textView2;
        public TextView textView3;
    }

}
