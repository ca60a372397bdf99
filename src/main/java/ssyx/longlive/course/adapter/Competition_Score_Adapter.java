/*
 * Ranks competition groups in list order: each row shows the one-based position, the group name,
 * the score and, when the item provides one, a rank icon. getView inflates or recycles a row
 * through a ViewHolder tag, rewrites its texts and shows or hides the icon, and marks each row
 * view disabled.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Compe_Score;
import ssyx.longlive.course.util.AsyncImageLoader;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.views.RoundImageView;

/**
 * 竞赛分数排名列表
 */

public class Competition_Score_Adapter extends BaseAdapter{
    private List<Compe_Score> topicList = null ;
    private Context mContext;
    AsyncImageLoader imageLoader;
    private ViewHolder holder;
    private ImageLoader mImageLoader;

    /**
     * The loader comes from the shared helper with the "competition_score" tag.
     */
    public Competition_Score_Adapter(Context context, List<Compe_Score> passages) {
        mContext = context;
        topicList = passages;
        imageLoader = new AsyncImageLoader(context);
        mImageLoader  = PublicFinals.initImageLoader(mContext,mImageLoader,"competition_score");
    }

    @Override
    public int getCount() {
        return topicList.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike the other adapters here, this returns the actual list element.
        return topicList.get(position);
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
            convertView = inflater.inflate(R.layout.item_competition_score, null);
            holder.tv_Rank = (TextView) convertView.findViewById(R.id.tv_item_compe_num);
            holder.tv_NickName = (TextView) convertView.findViewById(R.id.tv_item_compe_nickname);
            holder.tv_Score = (TextView) convertView.findViewById(R.id.tv_item_compe_score);
            holder.img_Rank = (ImageView) convertView.findViewById(R.id.img_competition_rank);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The rank is derived from the position, not from the data, so position 0 shows "1"; the
        // list must already be in rank order.
        holder.tv_Rank.setText((position + 1) + "");
        // Appending an empty string makes a null group name display as "null".
        holder.tv_NickName.setText(topicList.get(position).getGroup_name() + "");
        holder.tv_Score.setText(topicList.get(position).getScore()+ "分");
        // 有排名图标时才显示图标
        if (StringUtils.isNotEmpty(topicList.get(position).getRank_image_url()) ){
            mImageLoader.displayImage(topicList.get(position).getRank_image_url(), holder.img_Rank);
            // Visibility is set in both branches because recycled rows may carry the previous
            // row's icon state.
            holder.img_Rank.setVisibility(View.VISIBLE);
        }else {
            holder.img_Rank.setVisibility(View.GONE);
        }
        // The row view is disabled on every bind.
        convertView.setEnabled(false);
        return convertView;
    }
    public final class ViewHolder {
        public TextView tv_Rank;
        public TextView tv_NickName;
        public TextView tv_Score;
        public RoundImageView img_Avatar;
        /**
         * The outer adapter can still access this private field, because Java gives an enclosing
         * class access to an inner class's private members.
         */
        private ImageView img_Rank;
    }

}
