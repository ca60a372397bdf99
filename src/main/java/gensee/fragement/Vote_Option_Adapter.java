/*
 * Adapts a list of vote answers into rows, labelling each row with a letter prefix and the
 * answer's text on both a radio button and a checkbox. The selection lives in each answer's choose
 * flag. The radio button's click handler updates those flags, remembers the tapped row in click,
 * and calls notifyDataSetChanged. getView then re-reads the flags to set each radio button's
 * checked state.
 */
package gensee.fragement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gensee.vote.VotePlayerAnswer;

import java.util.List;

import ssyx.longlive.course.R;

//投票选项列表
public class Vote_Option_Adapter extends BaseAdapter {

    private Context context;	//运行上下文
    private List<VotePlayerAnswer> topicList;	//答题选项集合
    private int type;	// 问题类型
    /**
     * Compared only against 0 in getView; any other value leaves the answer mark as it is.
     */
    private int post_not;
    /**
     * Position of the last tapped radio button, or -1 before any tap.
     */
    private int click  = -1;
    /**
     * Supplies the letter label for each position, so the list can hold at most 20 options.
     */
    private String[] optionArray;

    /**
     * A single holder field reassigned on every getView call, so it always points to the row
     * currently being bound.
     */
    private ViewHolder holder; // 自定义控件集合

    /**
     * type 1 shows the single-choice layout and 2 the multi-choice one (both are the row); post 0
     * hides the answer mark.
     */
    public Vote_Option_Adapter(Context context,List<VotePlayerAnswer> votePlayerAnswer, int question_Type,int post) {
        this.optionArray = new String[] { "A.", "B.", "C.", "D.", "E.", "F.", "G.", "H.", "I.", "J.", "K.", "L.", "M.", "N.", "O.", "P.", "Q.", "R.", "S.", "T." };
        this.context = context;
        this.topicList= votePlayerAnswer;
        this.type = question_Type;
        this.post_not =  post ;
    }



    @Override
    public int getCount() {
        return topicList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the answer object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        // A recycled row reuses its holder through the tag, so the inflation and view lookups run
        // only once per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_vote_interaction, null);
            holder.rb_Option = (RadioButton) convertView.findViewById(R.id.rb_vote_single);
            holder.cb_Multi = (CheckBox) convertView.findViewById(R.id.cb_vote_multiselect);
            // The row holds both options and one answer mark, so it is both layouts and the mark both texts.
            holder.ll_Single = holder.ll_Multi = (LinearLayout) convertView;
            holder.tv_Single = holder.tv_Multi = (TextView) convertView.findViewById(R.id.tv_vote_correct);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        {

            // 根据问题类型显示单选或多选布局
            if (type == 1) {
                // The single and multi layout fields point to the same row view, so both branches
                // make the whole row visible.
                holder.ll_Single.setVisibility(View.VISIBLE);
            } else if (type == 2) {
                holder.ll_Multi .setVisibility(View.VISIBLE);
            }else if(type == 3) {

            }

            if(post_not == 0 ){

                holder.tv_Single.setVisibility(View.GONE);
                holder.tv_Multi.setVisibility(View.GONE);

            }else if( post_not == 1 ){

            }
            // For position 2 with text "Yes", the label becomes "C.Yes".
            holder.rb_Option.setText(getOption(position) + topicList.get(position).getM_strText());
            holder.cb_Multi.setText(getOption(position) + topicList.get(position).getM_strText());

            holder.rb_Option.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Tapping the row last tapped clears its choice. Tapping a different row
                    // clears the previous row's choice and sets the new one. Then the whole list
                    // is rebound.
                    if(click == position){
                        topicList.get(position).setM_bChoose(false);
                    }else {
                        if(click!=-1)
                            topicList.get(click).setM_bChoose(false);

                        topicList.get(position).setM_bChoose(true);

                    }
                    click = position;
                    notifyDataSetChanged();

                }
            });


            // The checked state is set from the model on every bind, because a recycled row still
            // carries the previous row's check.
            holder.rb_Option.setChecked(topicList.get(position).isM_bChoose());

        }



        return convertView;
    }



    // 根据position得到选项
    private String getOption(int position) {
        // A position of 20 or more is outside the label array and throws
        // ArrayIndexOutOfBoundsException.
        String option = optionArray[position];
        return option;
    }


    //自定义控件集合
    public final class ViewHolder {



        // Single
        private LinearLayout ll_Single;
        private RadioButton rb_Option;
        private TextView tv_Single;

        // Multi
        private LinearLayout ll_Multi;
        private CheckBox cb_Multi;
        private TextView tv_Multi;



    }

}
