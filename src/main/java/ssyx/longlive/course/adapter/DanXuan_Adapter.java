/*
 * Builds four single-choice rows, A to D, from the topic's option JSON and tracks which one is
 * checked. The constructor parses the option string once into root. getView reads each letter's
 * entry and shows its text or, when the text is empty, its image. It checks only the row whose
 * position equals selected. A click stores the position and redraws every row, which is how a
 * single row stays checked.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

import ssyx.longlive.course.R;
import ssyx.longlive.course.entity.Tab_app_topic;

/**
 * Title:单选Adapter
 * Single-choice counterpart of DuoXuan_Adapter: shows options a to d of the JSON option string
 * (each option {"text","url"}) and keeps one chosen position in selected.
 */
public class DanXuan_Adapter extends BaseAdapter {

    /**
     * Fixes the row count at four; getView indexes this array by position, so positions run from 0
     * to 3.
     */
    private static final String[] OPTIONS = {"a", "b", "c", "d"};

    private Context context;
    private ViewHolder holder;
    /**
     * Starts empty, so a null or unparsable option string still leaves root usable: each lookup
     * then throws a JSONException and the row shows only its letter.
     */
    private JSONObject root = new JSONObject();
    /**
     * The chosen row, or -1 while nothing is chosen.
     */
    public int selected = -1;

    public DanXuan_Adapter(Context context, Tab_app_topic info) {
        this.context = context;
        try {
            if (info.getOption() != null) {
                root = new JSONObject(info.getOption());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return OPTIONS.length;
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
            convertView = inflater.inflate(R.layout.item_dan_xuan, null);
            holder.radioButton1 = (RadioButton) convertView.findViewById(R.id.rb_dan_xuan_option);
            holder.imageView1 = (ImageView) convertView.findViewById(R.id.img_dan_xuan_option);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String x_name = OPTIONS[position];
        // Set before parsing, so the letter remains if the lookup or parse fails; for example,
        // "B." shows when root has no "b".
        holder.radioButton1.setText(x_name.toUpperCase() + ".");
        // Hidden first because a recycled row may still be showing the image of an earlier option.
        holder.imageView1.setVisibility(View.GONE);
        try {
            // The value under the letter is read as text and parsed again as a JSON object holding
            // "text" and "url".
            JSONObject data = new JSONObject(root.getString(x_name));
            // An entry {"text":"5"} under "a" shows as "A.5".
            holder.radioButton1.setText(x_name.toUpperCase() + "." + data.getString("text"));
            // 没有文字的选项是图片
            if (data.getString("text").equals("")) {
                holder.imageView1.setVisibility(View.VISIBLE);
                x.image().bind(holder.imageView1, data.getString("url"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every row is evaluated again on each redraw, so after a click only the new position is
        // checked and the previous one clears.
        holder.radioButton1.setChecked(position == selected);
        holder.radioButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the final parameter captured at bind time. Setting a new listener on
                // each bind keeps a recycled button tied to its current row.
                selected = position;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public final class ViewHolder {
        public RadioButton radioButton1;
        public ImageView imageView1;
    }
}
