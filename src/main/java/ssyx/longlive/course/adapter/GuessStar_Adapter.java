/*
 * Feeds an expandable list where each group is a GuessStar_Modle user and that group's children
 * are the YaTi_List questions in list_charpter at the same index. book_info and list_charpter must
 * stay parallel, since the group count comes from book_info while child lookups index
 * list_charpter. Both view methods inflate a new view on every call and ignore convertView, using
 * ViewHolder only as a local bag of views.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.GuessStar_Modle;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.views.RoundImageView;

/**
 * 猜题大牛二级列表适配器
 */
public class GuessStar_Adapter extends BaseExpandableListAdapter {
    private ArrayList<GuessStar_Modle> book_info;
    private Context mcontext;
    /**
     * Outer index matches the group index in book_info; inner list holds that group's questions in
     * display order.
     */
    private ArrayList<ArrayList<YaTi_List>> list_charpter;
    private ImageLoader mImageLoader;

    public GuessStar_Adapter(Context mcontext, ArrayList<GuessStar_Modle> book_info, ArrayList<ArrayList<YaTi_List>> list_charpter) {
        this.mcontext = mcontext;
        this.book_info = book_info;
        this.list_charpter = list_charpter;
        mImageLoader = PublicFinals.initImageLoader(mcontext, mImageLoader,
                "hot_bang");
    }

    @Override
    public YaTi_List getChild(int groupPosition, int childPosition) {
        return list_charpter.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only the index within the group, so the first child of every group has id
        // 0.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new view is inflated on every call; convertView is never reused.
        View view = LayoutInflater.from(mcontext).inflate(R.layout.eplv_guess_star_child, null);
        ViewHolder holder = new ViewHolder();
        // Text is filled only when list_charpter has an entry for this group; e.g. groupPosition 2
        // needs a size of at least 3, otherwise the row stays blank.
        if (list_charpter.size() >= (groupPosition + 1)) {
            holder.tv_Guess_Ti = (TextView) view.findViewById(R.id.tv_guess_star_child_ti);
            // Numbering is 1-based: childPosition 0 shows "1、" followed by the question.
            holder.tv_Guess_Ti.setText((childPosition + 1) + "、" + getChild(groupPosition, childPosition).getQuestion());
            holder.tv_Child_Zan = (TextView) view.findViewById(R.id.tv_guess_star_child_zan);
            holder.tv_Child_Zan.setText(getChild(groupPosition, childPosition)
                    .getZan_count() + "赞");
        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads list_charpter directly, so it needs an entry for every group index in book_info.
        return list_charpter.get(groupPosition).size();
    }

    @Override
    public GuessStar_Modle getGroup(int groupPosition) {
        return book_info.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return book_info.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.eplv_guess_star_parent, null);
        ViewHolder holder = new ViewHolder();
        holder.tv_NickName = (TextView) view.findViewById(R.id.tv_guess_star_nickname);
        // Nicknames longer than 6 characters are cut to their first 5.
        if (getGroup(groupPosition).getNickname().length() > 6) {
            holder.tv_NickName.setText(getGroup(groupPosition).getNickname().substring(0, 5));
        } else {
            holder.tv_NickName.setText(getGroup(groupPosition).getNickname());
        }
        holder.tv_Title_Name = (TextView) view.findViewById(R.id.tv_guess_star_title_name);
        holder.tv_Title_Name.setText(getGroup(groupPosition).getTitle_name());
        holder.img_Avatar = (RoundImageView) view.findViewById(R.id.img_guess_star_avatar);
        mImageLoader.displayImage(getGroup(groupPosition).getAvatar(), holder.img_Avatar);
        holder.tv_Parent_Zan = (TextView) view.findViewById(R.id.tv_guess_star_zan_count);
        // The group's like total is shown with the "赞" suffix.
        holder.tv_Parent_Zan.setText(getGroup(groupPosition).getCnt() + "赞");
        return view;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    public final class ViewHolder {
        public RoundImageView img_Avatar;
        public TextView tv_NickName;
        public TextView tv_Title_Name;
        public TextView tv_Parent_Zan;
        public TextView tv_Guess_Ti;
        public TextView tv_Child_Zan;
    }
}
