/*
 * Supplies one text cell per NewOccupation_Child, showing each child's cat_name in layout
 * item_gv_newoccupation. getView inflates a cell only when no recycled view is passed in, and
 * otherwise reuses the ViewHolder stored in that view's tag.
 */
package ssyx.longlive.lmknew.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.NewOccupation_Child;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Utils;

@SuppressLint("ResourceAsColor")
public class NewOccupationItemAdapter extends BaseAdapter {
    private Context context;
    private List<NewOccupation_Child> tModel;
    private int module_size;
    ViewHolder holder;

    public  NewOccupationItemAdapter (Context context, List<NewOccupation_Child> list_cache) {
        this.context = context;
        this.tModel = list_cache;
        // Calls size once at construction, so a null list fails here.
        module_size = tModel.size();
    }

    public int getCount() {
        // Logs and returns the live list size, not the module_size captured in the constructor.
        Utils.Log_i(PublicFinals.LOG,"打印数据长度","+++"+tModel.size());
        return tModel.size();
    }

    public Object getItem(int position) {
        // Returns the position itself rather than the list element.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
            holder = new ViewHolder();//自定义的一个控件类
            convertView = inflater.inflate(R.layout.item_gv_newoccupation,parent,false);
            holder.tv_Grid_Module_name = (TextView) convertView.findViewById(R.id.tv_item_newoccupation);//GridView内部的文字
            // Keeping the holder in the tag lets a recycled view skip the findViewById lookup.
            convertView.setTag(holder);//保存holder，复用时通过getTag取回

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Runs for both new and recycled cells, overwriting text left over from an earlier
        // position.
        holder.tv_Grid_Module_name.setText(tModel.get(position).getCat_name());
        return convertView;
    }

    public final class ViewHolder {
        public TextView tv_Grid_Module_name;
    }
}
