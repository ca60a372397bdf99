/*
 * Binds a list of DaTiKa_Num answer entries to grid cells, each showing its 1-based number and an
 * icon chosen from the entry's is_true code. The report_status given at construction picks the
 * mode. With 0, the icon depends only on whether the parsed code is above zero. Any other value
 * maps specific codes to icons and number colours. Cells are inflated once and their views cached
 * in a ViewHolder tag.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.DaTiKa_Num;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

public class Datika_Test_Adapter extends BaseAdapter {
    private Context context;
    ViewHolder holder;
    private List<DaTiKa_Num> tModel;
    /**
     * With 0, getView uses the two-state numeric display; with any other value, it matches the
     * codes one by one.
     */
    private int repot_status;
    SharePreferenceUtil spUtil;

    public Datika_Test_Adapter(Context context, List<DaTiKa_Num> list_cache,
                               int report_status) {
        this.context = context;
        this.tModel = list_cache;
        this.repot_status = report_status;
        spUtil = new SharePreferenceUtil(context, "user_info");
    }

    @Override
    public int getCount() {
        return tModel.size();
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_grid_view_ti, parent,
                    false);
            holder.imageView1 = (ImageView) convertView
                    .findViewById(R.id.img_gv_datika);
            holder.textView1 = (TextView) convertView
                    .findViewById(R.id.tv_gv_datika);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Numbers are 1-based, so position 0 shows "1".
        holder.textView1.setText((position + 1) + "");
        Utils.Log_i(PublicFinals.LOG, "答对答错", tModel.get(position).getIs_true());
        // getIs_true must hold a decimal integer string; otherwise parseInt throws
        // NumberFormatException out of getView.
        int is_true = Integer.parseInt(tModel.get(position).getIs_true());

        // 答案表示判断
        if (repot_status == 0) {
            // Any value above zero gets shuzi023, so "5" parses to 5 and gets shuzi023, while "0"
            // or a negative value gets shuzi01.
            if (is_true > 0) {
                holder.imageView1.setImageResource(R.drawable.shuzi023);
            } else {
                holder.imageView1.setImageResource(R.drawable.shuzi01);
            }

        } else {
            // 答错 //空答案
            if (tModel.get(position).getIs_true().equals("0")
                    || tModel.get(position).getIs_true().equals("3"))
                holder.imageView1.setImageResource(R.drawable.shuzi01);
            else if (tModel.get(position).getIs_true().equals("1"))
            // 答对
            {
                holder.imageView1.setImageResource(R.drawable.shuzi023);
                holder.textView1.setTextColor(0xff00ff00);
            } else if (tModel.get(position).getIs_true().equals("2")
                    || tModel.get(position).getIs_true().equals("5")) {
                // Codes "2" and "5" share shuzi02 and a number colour distinct from code "1".
                // Codes "0" and "3" set no colour, and codes outside 0, 1, 2, 3 and 5 set nothing,
                // so a recycled cell keeps whatever its previous use left.
                holder.imageView1.setImageResource(R.drawable.shuzi02);
                holder.textView1.setTextColor(0xffff0000);
            }
        }
        return convertView;
    }

    public final class ViewHolder {
        public ImageView imageView1;
        public TextView textView1;
    }

}
