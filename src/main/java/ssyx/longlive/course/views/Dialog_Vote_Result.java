/*
 * Displays the results of a live vote in a full-screen dialog, from a VotePlayerGroup and the
 * Player it came from. initData splits the group into a question list and a parallel list of
 * answer lists, and setExpandAdapter wraps both in the inner adapter. The adapter renders each
 * question as an always-expanded group, and each answer as a row with a letter, a vote total, a
 * progress bar scaled to the group's top total and a marker for correct answers. The post button
 * starts hidden, and the close icon cancels the dialog. Submission through the player happens only
 * in the post button branch of onClick, which then rebuilds the adapter with post_not set to 1.
 */
package ssyx.longlive.course.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gensee.player.Player;
import com.gensee.vote.VotePlayerAnswer;
import com.gensee.vote.VotePlayerGroup;
import com.gensee.vote.VotePlayerQuestion;

import java.util.ArrayList;
import java.util.List;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Utils;

public class Dialog_Vote_Result extends Dialog implements View.OnClickListener {
    private ExpandableListView eplv_Vote;
    private TextView tv_Title, tv_Interaction_Result;
    private Button btn_Post;
    private ImageView img_Cancel;
    /**
     * Both values are passed into every adapter rebuild; post_not starts at 0 and becomes 1 only
     * on submission.
     */
    private int question_Type, post_not;
    private Player mPlayer;
    private Context mContext;
    /**
     * Questions of the vote, index-aligned with list_Child, so list_Child.get(i) holds the answers
     * of list_Group.get(i).
     */
    private List<VotePlayerQuestion> list_Group = new ArrayList<VotePlayerQuestion>();
    /**
     * Scratch reference reused while filling list_Child; after initData it points to the last
     * question's answers.
     */
    private List<VotePlayerAnswer> list_Answer = new ArrayList<VotePlayerAnswer>();
    private List<List<VotePlayerAnswer>> list_Child = new ArrayList<List<VotePlayerAnswer>>();
    String answer_Result;
    private Live_Vote_Eplv_Adapter live_Vote_Adapter;
    /**
     * Gate for the submit branch of onClick; submission runs only while it is true.
     */
    private boolean btn_status = false;
    String multi_Answer;
    private VotePlayerGroup vote;

    public Dialog_Vote_Result(Context context, Player player, VotePlayerGroup votePlayerGroup) {
        // Uses the platform's full-screen black theme without a title bar instead of an app style.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        Log.i("发布结果弹出没", "+++++++0");
        mPlayer = player;
        mContext = context;
        vote = votePlayerGroup;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_vote);
        initView();
    }

    private void initView() {
        eplv_Vote = (ExpandableListView) findViewById(R.id.eplv_live_vote);
        tv_Title = (TextView) findViewById(R.id.tv_dialog_interaction_title);
        btn_Post = (Button) findViewById(R.id.btn_dialog_interaction);
        // The post button starts hidden, and getGroupView hides it again for text questions.
        btn_Post.setVisibility(View.GONE);
        tv_Interaction_Result = (TextView) findViewById(R.id.tv_dialog_interaction_result);
        img_Cancel = (ImageView) findViewById(R.id.img_dialog_interaction);
        img_Cancel.setOnClickListener(this);
        btn_Post.setOnClickListener(this);
        initData();
    }

    private void initData() {
        tv_Title.setText("" + vote.getM_strText());
        if (vote != null) {
            eplv_Vote.setVisibility(View.VISIBLE);
            // Replaces the empty initial list with the vote's own question list, then appends one
            // answer list per question so both lists share indices; because list_Child is only
            // ever appended to, this relies on running once, from onCreate.
            list_Group = vote.getM_questions();
            for (int m = 0; m < list_Group.size(); m++) {
                list_Answer = list_Group.get(m).getM_answers();
                list_Child.add(list_Answer);
            }
        }
        setExpandAdapter(question_Type, post_not);
    }

    private void setExpandAdapter(int type, int post_not) {
        Utils.Log_i(PublicFinals.LOG, "dfadfasdf", "+++" + list_Child.size());
        if (list_Group != null && list_Child != null) {
            // A fresh adapter is built on each call, so the rebuild after submission carries the
            // new post value.
            live_Vote_Adapter = new Live_Vote_Eplv_Adapter(mContext, list_Group, list_Child, type, post_not);
            live_Vote_Adapter.notifyDataSetChanged();
            eplv_Vote.setAdapter(live_Vote_Adapter);
            eplv_Vote.setGroupIndicator(null);
            // Every group is expanded up front, and the group click listener below returns true to
            // consume taps, so the user cannot collapse a group.
            for (int i = 0; i < list_Group.size(); i++) {
                eplv_Vote.expandGroup(i);
            }
            //点击group时触发
            eplv_Vote.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                public boolean onGroupClick(ExpandableListView parent, View v,
                                            int groupPosition, long id) {
                    return true;
                }
            });
            //group展开时触发
            eplv_Vote.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                public void onGroupExpand(int groupPosition) {
                }

            });
            //group折叠时触发
            eplv_Vote.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

                public void onGroupCollapse(int groupPosition) {

                }

            });
            //点击child时触发
            eplv_Vote.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                // Returning true consumes child taps, so tapping an answer row does nothing.
                public boolean onChildClick(ExpandableListView parent, View v,
                                            int groupPosition, int childPosition, long id) {
                    return true;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_dialog_interaction:
                cancel();
                break;
            case R.id.btn_dialog_interaction:
                // When allowed, marks the vote as posted, rebuilds the list with the new flag,
                // swaps the button for the result text and submits the group through the player.
                if (btn_status) {
                    post_not = 1;
                    setExpandAdapter(question_Type, post_not);
                    btn_Post.setVisibility(View.GONE);
                    tv_Interaction_Result.setVisibility(View.VISIBLE);
                    mPlayer.voteSubmit(vote);
                }
                break;
        }
    }

    /**
     * Adapter over the question list and the parallel answer lists: group rows show the numbered
     * question with its kind, and child rows show per-answer results.
     */
    public class Live_Vote_Eplv_Adapter extends BaseExpandableListAdapter {
        /**
         * Each field holds only the holder from the latest getGroupView or getChildView call and
         * is reassigned before use.
         */
        private ViewHolder2 holder_Parent, holder_Child;
        private int type;
        private List<VotePlayerQuestion> book_info;
        private List<List<VotePlayerAnswer>> list_charpter;
        private Context mContext;
        /**
         * post receives post_not, and type is overwritten by getGroupView for each group it
         * renders, so it reflects the last rendered group.
         */
        private int post;
        private int click = -1;
        /**
         * Option labels for child positions 0 to 19, each followed by a space.
         */
        private String[] optionArray = new String[]{"A ", "B ", "C ", "D ", "E ", "F ", "G ", "H ", "I ", "J ", "K ", "L ", "M ", "N ", "O ", "P ", "Q ", "R ", "S ", "T "};

        public Live_Vote_Eplv_Adapter(Context context, List<VotePlayerQuestion> book_info, List<List<VotePlayerAnswer>> list_charpter, int type, int post) {

            mContext = context;
            this.book_info = book_info;
            this.list_charpter = list_charpter;
            this.post = post;
        }

        @Override
        public VotePlayerAnswer getChild(int groupPosition, int childPosition) {

            return list_charpter.get(groupPosition).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are positions, unique only within one group.
            return childPosition;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean arg2, View convertView, ViewGroup arg4) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Rows are recycled: a row is inflated and its views cached in a ViewHolder2 tag only
            // when convertView is null; otherwise the cached holder is reused and every field is
            // set again below.
            if (convertView == null) {
                holder_Child = new ViewHolder2();

                convertView = inflater.inflate(R.layout.item_voteresult_dialog, null);
                holder_Child.tv_Option_Correct = (TextView) convertView.findViewById(R.id.tv_vote_correct_result);
                holder_Child.tv_Option = (TextView) convertView.findViewById(R.id.tv_vote_option_result);
                holder_Child.tv_Option_Count = (TextView) convertView.findViewById(R.id.tv_vote_count_result);
                holder_Child.pb_Vote = (ProgressBar) convertView.findViewById(R.id.pb_vote);
                convertView.setTag(holder_Child);

            } else {
                holder_Child = (ViewHolder2) convertView.getTag();
            }
            holder_Child.tv_Option.setText(getOption(childPosition));
            // The bar maximum is the largest total among this group's answers. If the largest
            // total is 0, the maximum is 0 and every bar is empty.
            holder_Child.pb_Vote.setMax(getMax(groupPosition));
            // Example: totals of 2, 6 and 4 in one group give a maximum of 6, so the bars read 2
            // of 6, full, and 4 of 6.
            holder_Child.pb_Vote.setProgress(getChild(groupPosition, childPosition).getTotal());
            holder_Child.tv_Option_Count.setText("" + getChild(groupPosition, childPosition).getTotal());
            // INVISIBLE rather than GONE keeps the marker's space in the row whether or not the
            // answer is correct.
            if (getChild(groupPosition, childPosition).isM_bCorrect()) {
                holder_Child.tv_Option_Correct.setVisibility(View.VISIBLE);
            } else {
                holder_Child.tv_Option_Correct.setVisibility(View.INVISIBLE);
            }

            return convertView;

        }

        /**
         * Returns the largest answer total of the given group, or 0 when it has no answers.
         */
        private int getMax(int groupPosition) {
            int max_Pro = 0;
            List<VotePlayerAnswer> list_Answer = list_charpter.get(groupPosition);
            for (int i = 0; i < list_Answer.size(); i++) {
                if (max_Pro < list_Answer.get(i).getTotal()) {
                    max_Pro = list_Answer.get(i).getTotal();
                }
            }
            return max_Pro;
        }

        private String getOption(int position) {
            // Position 0 maps to "A " and position 19 to "T "; a position of 20 or more is outside
            // optionArray and throws ArrayIndexOutOfBoundsException, so a question can show at
            // most 20 answers.
            String option = optionArray[position];
            return option;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return list_charpter.get(groupPosition).size();
        }

        @Override
        public VotePlayerQuestion getGroup(int groupPosition) {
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
        public View getGroupView(final int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup arg3) {
            LayoutInflater inflater = LayoutInflater.from(mContext);

            View view = null;
            // Group rows are always inflated fresh, without reusing convertView, and the holder
            // only serves to find the question text view.
            view = inflater.inflate(R.layout.item_live_vote_parent, null);
            holder_Parent = new ViewHolder2();
            holder_Parent.tv_Question = (TextView) view.findViewById(R.id.tv_dialog_interaction_question);
            // The type string picks the label: single gives 【单选】 (single choice) and type 1, multi
            // gives 【多选】 (multiple choice) and type 2, and text gives 【问答】 (question and answer)
            // and type 3 and also hides the dialog's post button. The label follows the one-based
            // number, so group 0 reads 1【单选】 and then the question. Any other type leaves the
            // question text unset.
            if (getGroup(groupPosition).getM_strType().equals("single")) {
                type = 1;
                holder_Parent.tv_Question.setText((groupPosition + 1) + "【单选】" + getGroup(groupPosition).getM_strText());
            } else if (getGroup(groupPosition).getM_strType().equals("multi")) {
                type = 2;
                holder_Parent.tv_Question.setText((groupPosition + 1) + "【多选】" + getGroup(groupPosition).getM_strText());
            } else if (getGroup(groupPosition).getM_strType().equals("text")) {
                type = 3;
                holder_Parent.tv_Question.setText((groupPosition + 1) + "【问答】" + getGroup(groupPosition).getM_strText());
                btn_Post.setVisibility(View.GONE);
            }
            return view;
        }

        @Override
        public boolean hasStableIds() {
            // Stable ids are declared; since ids are positions, they stay stable only while the
            // lists keep their order.
            return true;
        }

        @Override
        public boolean isChildSelectable(int arg0, int arg1) {
            return true;
        }

        /**
         * One holder type serves both levels: group rows fill only tv_Question, and child rows
         * fill the other four fields.
         */
        public final class ViewHolder2 {
            public TextView tv_Option_Correct;
            public TextView tv_Option;
            public TextView tv_Option_Count;
            public TextView tv_Question;
            public ProgressBar pb_Vote;
        }
    }
}
