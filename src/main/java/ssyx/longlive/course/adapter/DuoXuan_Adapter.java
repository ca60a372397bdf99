/*
 * Shows one multiple-choice question's options as checkbox rows, taking each option's text or
 * image from the question's option JSON. That JSON maps keys a to f to strings that themselves
 * hold JSON objects with text and url. The constructor parses it once into root, and getCount
 * parses it again to decide between 4, 5 or 6 rows. getView maps positions 0 to 5 onto keys a to f
 * and hands each to getPo. getPo fills the row and installs a listener that adds the row's
 * position to the public state map when its box is checked and removes it when unchecked.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.entity.Tab_app_topic;

/**
 * Title:多选Adapter
 */
public class DuoXuan_Adapter extends BaseAdapter {
    private Context context;
    private ViewHolder holder;
    private Tab_app_topic info;
    /**
     * Parsed once from info.getOption(); if parsing throws, it is left null.
     */
    private JSONObject root;
    BitmapUtils bitmapUtils;
    /**
     * The key is a row position. An entry exists with the value true after that row's box is
     * checked, and unchecking removes it rather than storing false.
     */
    public HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();

    public DuoXuan_Adapter(Context context, Tab_app_topic info) {
        this.context = context;
        this.info = info;
        try {
            root = new JSONObject(info.getOption());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bitmapUtils = new BitmapUtils(context);
    }

    @Override
    public int getCount() {
        // Returns 4 by default, or 5 or 6 when the parsed options contain a non-empty e or f.
        int opttotal = 4;
        try {
            JSONObject jo = new JSONObject(info.getOption());
            // optString yields "" for a missing key, and the length test uses the same
            // more-than-ten-character threshold as getPo, with f checked before e. Example: e
            // holds a full option object and f is "", giving 5.
            if (jo.optString("f").length() > 10) {
                opttotal = 6;
            } else if (jo.optString("e").length() > 10) {
                opttotal = 5;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return opttotal;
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
            convertView = inflater.inflate(R.layout.item_duo_xuan_view, null);
            holder.checkBox1 = (CheckBox) convertView
                    .findViewById(R.id.checkBox1);
            holder.imageView1 = (ImageView) convertView
                    .findViewById(R.id.imageView1);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // Overwrites the image view's id with the position. On a recycled row,
        // findViewById(R.id.imageView1) then no longer finds it, and getPo falls back to looking
        // it up by this position id.
        holder.imageView1.setId(position);
        // Position 0 maps to "a", and so on up to 5 for "f"; any other position leaves the row as
        // it was inflated or recycled.
        switch (position) {
            case 0:
                getPo(position, "a", convertView);
                break;
            case 1:
                getPo(position, "b", convertView);
                break;
            case 2:
                getPo(position, "c", convertView);
                break;
            case 3:
                getPo(position, "d", convertView);
                break;
            case 4:
                getPo(position, "e", convertView);
                break;
            case 5:
                getPo(position, "f", convertView);
            default:
                break;
        }
        return convertView;
    }

    public void getPo(int position, String x, View convertView) {
        String name = null;
        int pos_index;
        try {
            name = root.getString(x);
            if (name.length() > 10) { // 处理 a:''（空的数据） 情况

                // 存储选项数据
                JSONObject data = new JSONObject(name);
                // Captured for the listener below, so each row's checkbox reports its own
                // position.
                pos_index = position;
                // 设置文字
                holder.checkBox1.setText(x.toUpperCase() + "."
                        + data.getString("text"));
                // 存储图片ImageView
                ImageView image = (ImageView) convertView
                        .findViewById(R.id.imageView1);

                // On a first bind the view still has its layout id; after getView has renamed it
                // with setId, this lookup by position finds it.
                if (image == null) {
                    // 找不到时按位置id查找
                    image = (ImageView) convertView.findViewById(position);
                }

                // An empty text means the option is an image, so the image is shown and the url is
                // loaded into it; otherwise it is hidden.
                if (data.getString("text").equals("")) {
                    // 存在图片
                    image.setVisibility(View.VISIBLE);
                    // 设置图片
                    bitmapUtils.display(image, data.getString("url"));
                } else {
                    image.setVisibility(View.GONE);
                }
                // 勾选事件
                holder.checkBox1
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView,
                                                         boolean isChecked) {
                                if (isChecked) {
                                    // Stores under the captured position, so checking the "c" row
                                    // puts 2 -> true. The listener replaces any earlier one on a
                                    // recycled checkbox, so it reports this row's position.
                                    state.put(pos_index, isChecked);
                                } else {
                                    state.remove(pos_index);
                                }

                            }

                        });

            }
        } catch (JSONException e) {
            // Only JSON errors are caught. A missing key or an option string that is not valid
            // JSON ends the fill early with a printed stack trace.
            e.printStackTrace();
        }
    }

    public final class ViewHolder {
        public CheckBox checkBox1;
        public ImageView imageView1;
    }
}
