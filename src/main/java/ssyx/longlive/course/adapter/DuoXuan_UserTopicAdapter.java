/*
 * Shows a user topic's multiple-choice options as checkbox rows, reading the option JSON with
 * json-lib; each key from a to f holds a JSON-object string with text and url. The constructor
 * parses that JSON once into root, which both getCount and getPo read. getView maps positions 0 to
 * 5 onto keys a to f, renames the row's image view with the position as its id, and calls getPo.
 * getPo finds the image by that id, fills the row and adds checked positions to the public state
 * map.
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

import ssyx.longlive.course.R;
import ssyx.longlive.course.entity.Tab_app_usertopic;

/**
 * Title:多选Adapter
 */
public class DuoXuan_UserTopicAdapter extends BaseAdapter {
    private Context context;
    private ViewHolder holder;
    private Tab_app_usertopic info;
    private JSONObject root;
    BitmapUtils bitmapUtils;
    public HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();

    public DuoXuan_UserTopicAdapter(Context context, Tab_app_usertopic info) {
        this.context = context;
        this.info = info;
        // No exception handling here, so an option string that json-lib cannot parse makes the
        // constructor throw.
        root = JSONObject.fromObject(info.getOption());
        bitmapUtils = new BitmapUtils(context);
    }

    @Override
    public int getCount() {
        // Only the presence of a key decides the count, so a topic with e:"" still gets 5 rows,
        // while getPo skips filling that row because the string is too short.
        int opttotal = 4;
        // The count grows to 5 or 6 when the option JSON holds the key "e" or "f".
        if (root.has("e") && !root.has("f"))
            return 5;
        else if (root.has("f"))
            return 6;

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
        // getPo looks the image view up by this id, so this must run before the switch; a recycled
        // row's old position id is replaced here.
        holder.imageView1.setId(position);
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
        // Nothing in this class catches exceptions from these json-lib calls, so a failure here
        // propagates out of getView.
        String name = root.getString(x);

        if (name.length() > 10) { // 处理 a:''（空的数据） 情况
            // 存储选项数据
            JSONObject data = JSONObject.fromObject(name);
            // A final copy so that the listener records this row's position; for example, the "b"
            // row stores 1 in state when checked.
            final int pos_index = position;
            // 设置文字
            holder.checkBox1.setText(x.toUpperCase() + "."
                    + data.getString("text"));
            // 存储图片ImageView
            ImageView image = (ImageView) convertView.findViewById(position);
            // An empty text means an image-only option, which is shown with its url loaded; options
            // that have text are hidden.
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
                                // The listener is replaced on every bind, so a recycled checkbox
                                // reports its current row's position; unchecking removes the key
                                // instead of storing false.
                                state.put(pos_index, isChecked);
                            } else {
                                state.remove(pos_index);
                            }

                        }
                    });
        }
    }

    public final class ViewHolder {
        public CheckBox checkBox1;
        public ImageView imageView1;
    }
}
