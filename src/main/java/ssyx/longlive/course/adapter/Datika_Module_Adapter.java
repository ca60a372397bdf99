/*
 * Binds a list of Datika_Module records to rows of item_datika_module, one row per record, showing
 * each record's chapter name, right/total count, score/full score and accuracy percentage. getView
 * inflates a row once, caches its container and four text views in a ViewHolder tag, and rebinds
 * those cached views when the list recycles a row. The row background depends on the row's parity
 * and on the CHANGE_THEME value in the "user_info" preferences. That value is read on every bind,
 * so a theme change shows on the next redraw.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Datika_Module;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;

public class Datika_Module_Adapter extends BaseAdapter {
    private Context mContext;
    /**
     * Points at the holder of the row most recently bound; getView reassigns it on every call
     * before using it.
     */
    private ViewHolder holder;
    private List<Datika_Module> topicList;
    private SharePreferenceUtil spUtil;

    public Datika_Module_Adapter(Context context, List<Datika_Module> topicList) {
        mContext = context;
        this.topicList = topicList;
        // Opened once here; getView reads the theme flag from it on each bind.
        spUtil = new SharePreferenceUtil(mContext, "user_info");
    }

    @Override
    public int getCount() {
        return topicList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer rather than the Datika_Module, so callers get the
        // index back, not the record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_datika_module, null);

            holder.ll_Datika_item = (LinearLayout) convertView.findViewById(R.id.ll_datika_item);

            holder.textView1 = (TextView) convertView
                    .findViewById(R.id.tv_datika_zpcl_name);
            holder.textView2 = (TextView) convertView
                    .findViewById(R.id.tv_datika_zpcl_duinum);
            holder.textView3 = (TextView) convertView
                    .findViewById(R.id.tv_datika_zpcl_duifen);
            holder.textView4 = (TextView) convertView
                    .findViewById(R.id.tv_datika_zpcl_duifenlv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Even rows get white and odd rows get datika_bg, giving alternating stripes; when
        // CHANGE_THEME is "1" both parities use theme_black. For example, position 3 is odd and
        // shows datika_bg unless the flag is "1". getData's result must be non-null, since equals
        // is called on it.
        if (position % 2 == 0) {
            if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("1")) {
                holder.ll_Datika_item
                        .setBackgroundResource(R.color.theme_black);
            } else {
                holder.ll_Datika_item.setBackgroundResource(R.color.white);
            }
        } else {
            if (spUtil.getData(PublicFinals.CHANGE_THEME).equals("1")) {
                holder.ll_Datika_item
                        .setBackgroundResource(R.color.theme_black);
            } else {
                holder.ll_Datika_item
                        .setBackgroundResource(R.color.datika_bg);
            }
        }
        holder.textView1.setText(topicList.get(position).getCharpter_name());
        // Shown as right/total, so 7 right out of 10 gives "7/10"; the accuracy below only has "%"
        // appended, so it is shown exactly as stored.
        holder.textView2.setText(topicList.get(position).getNum_right() + "/"
                + topicList.get(position).getTotal());
        holder.textView3.setText(topicList.get(position).getScore() + "/"
                + topicList.get(position).getFull_score());
        holder.textView4.setText(topicList.get(position).getAccuracy() + "%");
        return convertView;
    }

    public final class ViewHolder {

        public LinearLayout ll_Datika_item;
        public TextView textView1;
        public TextView textView2;
        public TextView textView3;
        public TextView textView4;
    }

}
