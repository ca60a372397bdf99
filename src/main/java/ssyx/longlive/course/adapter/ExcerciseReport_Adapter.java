/*
 * Shows one row per subject from a JSON array, with the subject name, question total, number done,
 * an accuracy percentage and a progress bar. getView parses each array element into a JSONObject
 * and derives both the text and the bar value from right_num and do_num, through getNum and
 * calculateRightRank. A per-subject map of count arrays can be set from outside and is looked up
 * by subject_id while a row is filled.
 */
package ssyx.longlive.course.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.text.DecimalFormat;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import ssyx.longlive.course.R;

public class ExcerciseReport_Adapter extends BaseAdapter {
    Activity activity;
    private JSONArray list;
    private Context context;
    private ViewHolder holder;
    private int temp = -1;
    private Map<String, int[]> subjectAudit = null;

    public ExcerciseReport_Adapter(Context context, JSONArray list) {
        this.context = context;
        this.list = list;
    }

    public Map<String, int[]> getSubjectAudit() {
        return subjectAudit;
    }

    public void setSubjectAudit(Map<String, int[]> subjectAudit) {
        this.subjectAudit = subjectAudit;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns a two-element array {subject_id, subject_name}, or null if the element cannot be
        // read as an object with both keys, since the exception is only printed.
        String[] subject_id_inrow = null;
        try {
            JSONObject root = JSONObject.fromObject(list.get(position));
            subject_id_inrow = new String[]{
                    root.getString("subject_id"),
                    root.getString("subject_name"),
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subject_id_inrow;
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

            convertView = inflater.inflate(R.layout.item_exercise_report_adapter, null);
            holder.textView3 = (TextView) convertView.findViewById(R.id.textView3);
            holder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
            holder.textView2 = (TextView) convertView.findViewById(R.id.textView2);
            holder.item_linear = (LinearLayout) convertView.findViewById(R.id.item_linear);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any failure in this block is printed and swallowed, so the row keeps whatever text a
        // recycled view already showed.
        try {
            int[] counts = {0, 0, 0};
            JSONObject root = JSONObject.fromObject(list.get(position));

            String sid = root.getString("subject_id");
            if (subjectAudit.containsKey(sid)) {
                counts = (int[]) subjectAudit.get(sid);
            }
            holder.textView3.setText(root.getString("subject_name"));
            String total = root.getString("total");
            String asked = root.getString("do_num");
            String right = root.getString("right_num");
            String t1 = "共" + total + ",完成" + asked + "题";
            holder.textView1.setText(t1);
            String t2 = "正确率  " + getNum(right, asked);
            holder.textView2.setText(t2);
            AQuery aq = new AQuery(convertView);
            // The bar's maximum is 100, and a zero rate still sets progress to 1, so an empty
            // result shows a sliver rather than a blank bar; e.g. 0 right of 5 asked gives rate 0
            // and progress 1.
            int rate = calculateRightRank(right, asked);
            aq.id(R.id.progress_right_rate).visible().getProgressBar().setMax(100);
            if (rate > 0) {
                aq.id(R.id.progress_right_rate).visible().getProgressBar().setProgress(rate);
            } else {
                aq.id(R.id.progress_right_rate).visible().getProgressBar().setProgress(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Rounds right/asked to a whole percentage; e.g. 7 of 9 gives 77.78, which rounds to 78. With
     * fewer than one question asked it returns 0 instead of dividing.
     */
    private int calculateRightRank(String rightNum, String total) {
        int rs = 0;
        double n = Double.parseDouble(rightNum);
        double m = Double.parseDouble(total);
        if (m < 1) {
            return 0;
        }
        rs = (int) Math.round((n / m) * 100);
        return rs;
    }

    /**
     * @param a 做对题数
     * @param b 做题总数
     * @return 正确率百分比文本
     */
    private String getNum(String a, String b) {
        // Computes the same ratio as calculateRightRank but as text with up to two decimals: 7 of
        // 9 gives "77.78%", and 1 of 2 gives "50%" because "#.##" drops trailing zeros. A zero
        // divisor gives "0%", and non-numeric input throws NumberFormatException.
        double s;
        double n = Double.parseDouble(a);
        double m = Double.parseDouble(b);
        String value = "";
        if (m == 0) {
            value = "0%";
        } else {
            s = (n / m) * 100;
            DecimalFormat df = new DecimalFormat("#.##");
            value = df.format(s) + "%";
        }
        return value;
    }

    public final class ViewHolder {
        public TextView textView1;
        public TextView textView2;
        public TextView textView3;
        public ProgressBar progressBar1;
        public LinearLayout item_linear;
    }
}
