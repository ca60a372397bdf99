/*
 * Shows a user topic's multiple-choice options as checkbox rows, reading the option JSON with
 * json-lib into root once in the constructor. getCount takes the row count from the number of keys
 * in that JSON. getView maps positions 0 to 5 onto keys a to f and calls getPo. getPo writes the
 * option text, shows or hides its image, and installs a checked listener that updates the public
 * state map. Errors while binding are caught in both getView and getPo, so a bad option leaves the
 * row as it was instead of failing the list.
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

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.course.R;
import ssyx.longlive.course.entity.Tab_app_usertopic;
import ssyx.longlive.course.util.LoggerUtils;

/**
 * Title:多选Adapter
 */
public class DuoXuan_userTopic_Adapter extends BaseAdapter {
    private Context context;
    private ViewHolder holder;
    private Tab_app_usertopic info;
    private JSONObject root;
    private BitmapUtils bitmapUtils;
    public HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();

    public DuoXuan_userTopic_Adapter(Context context, Tab_app_usertopic info) {
        this.context = context;
        this.info = info;
        // Unlike the parse in getCount, this one is not guarded, so an option string that json-lib
        // cannot parse makes the constructor throw.
        root = JSONObject.fromObject(info.getOption());
        bitmapUtils = new BitmapUtils(context);
    }

    @Override
    public int getCount() {
        int total = 4;
        try {
            JSONObject jo = JSONObject.fromObject(info.getOption());
            // Every key counts, so keys a, b, c, d and e give 5 rows. Keys beyond f also add rows,
            // and positions 6 and up fall to the default case and are left unfilled. If parsing
            // fails, the count stays 4.
            total = jo.keySet().size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return total;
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

        // Catches every exception from inflating or binding, so one bad row is printed instead of
        // propagating; convertView is returned as it stands, which is still null if inflation
        // itself threw.
        try {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater
                        .inflate(R.layout.item_duo_xuan_view, null);
                holder.checkBox1 = (CheckBox) convertView
                        .findViewById(R.id.checkBox1);
                holder.imageView1 = (ImageView) convertView
                        .findViewById(R.id.imageView1);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            // No setId is applied to the image view here, so getPo finds it by its layout id on
            // both fresh and recycled rows.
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
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public void getPo(int position, String x, View convertView) {
        try {
            String name = root.getString(x);

            if (name.length() > 10) { // 处理 a:''（空的数据） 情况
                // 存储选项数据
                JSONObject data = JSONObject.fromObject(name);
                // Captured for the listener; for example, checking the "d" row stores 3 -> true in
                // state.
                final int pos_index = position;
                // 设置文字
                holder.checkBox1.setText(x.toUpperCase() + "."
                        + data.getString("text"));
                // 存储图片ImageView
                ImageView image = (ImageView) convertView
                        .findViewById(R.id.imageView1);
                // isEmpty treats null or "" as an image-only option, which shows the image with
                // its url loaded; otherwise the image is hidden.
                if (StringUtils.isEmpty(data.getString("text"))) {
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
                            public void onCheckedChanged(
                                    CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    // The listener is replaced on every bind, so a recycled
                                    // checkbox reports its current row's position; unchecking
                                    // removes the key rather than storing false.
                                    state.put(pos_index, isChecked);
                                } else {
                                    state.remove(pos_index);
                                }

                            }
                        });
            }
        } catch (Exception e) {
            // Any failure, such as a missing key or an option string that is not JSON, is logged,
            // and the row keeps whatever it showed before.
            LoggerUtils.logError("处理多选发生错误!", e);
        }
    }

    public final class ViewHolder {
        public CheckBox checkBox1;
        public ImageView imageView1;
    }
}
