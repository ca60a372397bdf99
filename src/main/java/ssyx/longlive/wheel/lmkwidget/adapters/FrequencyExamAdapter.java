/*
 * Binds YaTi_List records to rows of the item_frequency layout for a ListView. Each row shows its
 * 1-based position, a text and, when one is present, an examined-count label. The type string
 * given at construction only changes which text is shown, and a ViewHolder stored as the view's
 * tag keeps the row's three TextViews so recycled rows skip findViewById.
 */
package ssyx.longlive.wheel.lmkwidget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.YaTi_List;

/**
 * List of high-frequency exam points (module type "4") or frequent points ("25"): number, the
 * point (for "25") or question, and how often it was examined (top_count).
 */
public class FrequencyExamAdapter extends BaseAdapter {
    private Context mContext;
    private List<YaTi_List> topicList;
    private String type;

    public FrequencyExamAdapter(Context context, List<YaTi_List> topicList, String type) {
        this.mContext = context;
        this.topicList = topicList;
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return topicList == null ? 0 : topicList.size();
    }

    @Override
    public Object getItem(int position) {
        return topicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_frequency, parent, false);
            holder = new ViewHolder();
            holder.tv_Num = (TextView) convertView.findViewById(R.id.tv_frequency_num);
            holder.tv_Question = (TextView) convertView.findViewById(R.id.tv_frequency_question);
            holder.tv_Count = (TextView) convertView.findViewById(R.id.tv_frequency_right);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        YaTi_List item = topicList.get(position);
        // Positions are shown counting from 1, so position 0 shows as 1.
        holder.tv_Num.setText(position + 1 + "");
        String text = item.getQuestion();
        // For type "25" a non-empty point replaces the question; for any type, an empty question
        // falls back to the point, which may itself be null.
        if (("25".equals(type) && StringUtils.isNotEmpty(item.getPoint())) || StringUtils.isEmpty(text)) {
            text = item.getPoint();
        }
        holder.tv_Question.setText(text == null ? "" : text);
        // Both branches set visibility, so a recycled row whose count was hidden for one item
        // shows it again for the next.
        if (StringUtils.isNotEmpty(item.getTop_count())) {
            holder.tv_Count.setVisibility(View.VISIBLE);
            holder.tv_Count.setText("考过" + item.getTop_count() + "次");
        } else {
            holder.tv_Count.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static final class ViewHolder {
        TextView tv_Num;
        TextView tv_Question;
        TextView tv_Count;
    }
}
