/*
 * Full-screen dialog that shows every question of one vote group in an always-expanded list and
 * sends the user's answers through the player. The question list and the per-question answer lists
 * are read once in initData and handed to an inner adapter. Its row listeners write choices
 * straight into the answer objects and set the shared flags btn_status_rb, btn_status_cb and
 * answer_Result. onClick reads those flags on submit. It then rebuilds the adapter with post_not
 * 1, which makes the rows read-only and marks the correct options, before calling voteSubmit on
 * the same vote object.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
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

/**
 * 描述：投票答题窗口
 */
public class Live_Vote_Dialog extends Dialog implements
		android.view.View.OnClickListener {

	private ExpandableListView eplv_Vote;
	private Live_Vote_Eplv_Adapter live_Vote_Adapter;
	private List<VotePlayerQuestion> list_Group = new ArrayList<VotePlayerQuestion>();
	private List<VotePlayerAnswer> list_Answer = new ArrayList<VotePlayerAnswer>();
	/**
	 * One answer list per question, appended in the same order as list_Group, so list_Child.get(m)
	 * belongs to question m.
	 */
	private List<List<VotePlayerAnswer>> list_Child = new ArrayList<List<VotePlayerAnswer>>();
	private Player mPlayer;
	private VotePlayerGroup vote= null;
	private Context mContext;
	private TextView tv_Title;// 标题
	private Button btn_Post;// 提交
	private ImageView img_Cancel;// 取消
	private TextView tv_Interaction_Result;// 互动结果展示

	private int choice_Result;// 选择的答案
	private int question_Type;
	String multi_Answer;// 多选答案的集合
	/**
	 * Feedback text rewritten by the adapter listeners on each selection change, so the last
	 * change made before submit decides what is shown.
	 */
	private String answer_Result;// 答对答错

	public Live_Vote_Dialog(Context context, Player player,
			VotePlayerGroup tvote) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		Log.i("发布弹出没", "+++++++0");
		mPlayer = player;
		mContext = context;
		this.vote = tvote;
	}

	// 窗口创建时调用
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_live_vote);
		initView();

	}

	// 初始化View函数
	private void initView() {
		eplv_Vote = (ExpandableListView) findViewById(R.id.eplv_live_vote);
		tv_Title = (TextView) findViewById(R.id.tv_dialog_interaction_title);
		btn_Post = (Button) findViewById(R.id.btn_dialog_interaction);
		tv_Interaction_Result = (TextView) findViewById(R.id.tv_dialog_interaction_result);
		img_Cancel = (ImageView) findViewById(R.id.img_dialog_interaction);
		// A forced vote gets no close icon while answering; onClick shows it again after a
		// successful submit.
		if (vote.isM_bForce()== true)
		{
			img_Cancel.setVisibility(View.GONE);
			
		}
		else
		{
			img_Cancel.setVisibility(View.VISIBLE);
		}
		img_Cancel.setOnClickListener(this);
		btn_Post.setOnClickListener(this);
		initData();

	}

	private void initData() {
		tv_Title.setText(""+vote.getM_strText());
		if (vote != null) {
			eplv_Vote.setVisibility(View.VISIBLE);
			// Each question's answer list is appended in order, so index m in list_Child matches
			// index m in list_Group.
			list_Group = vote.getM_questions();
			for (int m = 0; m < list_Group.size(); m++) {
				list_Answer = list_Group.get(m).getM_answers();
				list_Child.add(list_Answer);
			}
		}
		// post_not is still 0 at this point, so the first adapter is built in editable mode.
		setExpandAdapter(question_Type, post_not);

	}

	/**
	 * Adapter mode: 0 lets the user choose and submit, 1 is the read-only view used after submit.
	 */
	private int post_not;

	/**
	 * A new adapter is built on every call; the chosen and correct flags live on the answer
	 * objects, so selections survive the switch from mode 0 to mode 1.
	 */
	private void setExpandAdapter(int type, int post_not) {
		Utils.Log_i(PublicFinals.LOG, "dfadfasdf", "+++" + list_Child.size());
		if (list_Group != null && list_Child != null) {
			live_Vote_Adapter = new Live_Vote_Eplv_Adapter(
					mContext,list_Group,list_Child,
					type, post_not);
			live_Vote_Adapter.notifyDataSetChanged();
			eplv_Vote.setAdapter(live_Vote_Adapter);
			eplv_Vote.setGroupIndicator(null);
			for (int i = 0; i < list_Group.size(); i++) {
				eplv_Vote.expandGroup(i);
			}

			// Returning true consumes group taps, so groups stay expanded and cannot be collapsed
			// by the user.
			eplv_Vote.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

				@Override
				public boolean onGroupClick(ExpandableListView parent, View v,
						int groupPosition, long id) {
					return true;
				}
			});
			eplv_Vote.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

				@Override
				public void onGroupExpand(int groupPosition) {
				}
			});
			eplv_Vote
					.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

						@Override
						public void onGroupCollapse(int groupPosition) {

						}
					});
			// Returning false leaves taps to the RadioButton and CheckBox inside each row.
			eplv_Vote.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

				@Override
				public boolean onChildClick(ExpandableListView parent, View v,
						int groupPosition, int childPosition, long id) {
					return false;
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
			// Submit only acts when a radio or checkbox listener has flagged a selection;
			// otherwise the press does nothing.
			if (btn_status_rb == true || btn_status_cb == true) {
				post_not = 1;
				setExpandAdapter(question_Type, post_not);
				btn_Post.setVisibility(View.GONE);
				tv_Interaction_Result.setVisibility(View.VISIBLE);
				tv_Interaction_Result.setText(""+answer_Result);
				// The vote sent here carries the choices, because the listeners set M_bChoose
				// directly on its answer objects.
				mPlayer.voteSubmit(vote);
				img_Cancel.setVisibility(View.VISIBLE);

			}

			break;

		default:
			break;
		}

	}

	/**
	 * 描述：适配器
	 */
	public class Live_Vote_Eplv_Adapter extends BaseExpandableListAdapter {

		private int type;// 题目类型
		/**
		 * Position of the last tapped radio option, shared by all groups; a second tap on the same
		 * still-chosen option clears it.
		 */
		private int click = -1;
		private int post;
		private List<VotePlayerQuestion> book_info;
		private List<List<VotePlayerAnswer>> list_charpter;
		/**
		 * Letter prefixes for answer rows, indexed by child position, so getOption covers
		 * positions 0 to 19.
		 */
		private String optionArray[] = { "A ", "B ", "C ", "D ", "E ", "F ",
				"G ", "H ", "I ", "J ", "K ", "L ", "M ", "N ", "O ", "P ",
				"Q ", "R ", "S ", "T " };
		private Context mContext;

		public Live_Vote_Eplv_Adapter(Context context,
				List<VotePlayerQuestion> book_info,
				List<List<VotePlayerAnswer>> list_charpter, int type, int post) {
			this.mContext = context;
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
			return childPosition;
		}

		private ViewHolder2 holder_Child;
		private ViewHolder2 holder_Parent;

		@Override
		public View getChildView(final int groupPosition, final int childPosition,
				boolean arg2, View convertView, ViewGroup arg4) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			// A new row is inflated on every bind and convertView is not reused, so each bind gets
			// fresh widgets and fresh listeners.
			holder_Child = new ViewHolder2();
			convertView = inflater.inflate(R.layout.item_vote_interaction, null);

			// item_vote_interaction.xml实例化
			holder_Child.tv_Option_Correct = (TextView) convertView
					.findViewById(R.id.tv_vote_correct);
			holder_Child.rb_Option = (RadioButton) convertView
					.findViewById(R.id.rb_vote_single);
			holder_Child.cb_Multi = (CheckBox) convertView
					.findViewById(R.id.cb_vote_multiselect);
			// 设置Tag
			convertView.setTag(holder_Child);
			// 根据题目类型显示单选或多选
			if (getGroup(groupPosition).getM_strType().equals("single")) {
				holder_Child.cb_Multi.setVisibility(View.GONE);
				holder_Child.rb_Option.setVisibility(View.VISIBLE);
			} else if (getGroup(groupPosition).getM_strType().equals("multi")) {
				holder_Child.rb_Option.setVisibility(View.GONE);
				holder_Child.cb_Multi.setVisibility(View.VISIBLE);
			} else if (getGroup(groupPosition).getM_strType().equals("text")) {
				// Free-text questions have no submit path here, so the submit button is hidden.
				btn_Post.setVisibility(View.GONE);
			}
			if (post == 0) {// post==0表示可以点击提交
				holder_Child.tv_Option_Correct
						.setVisibility(View.GONE);
				holder_Child.cb_Multi.setChecked(									// 判断checkbox是否被选中
								getChild(groupPosition, childPosition).isM_bChoose());

				holder_Child.rb_Option.setChecked(getChild(									// 当前的RadioButton是否被选中
								groupPosition, childPosition).isM_bChoose());// 判断RadioButton是否选中
			} else if (post == 1) {// post==1表示已提交，提交后重新设置适配器时使用

				// After submit, clicks are disabled and only options flagged correct show the
				// marker; INVISIBLE keeps the marker's space so rows stay aligned.
				holder_Child.cb_Multi.setClickable(false);
				holder_Child.cb_Multi.setChecked(getChild(								// 判断checkbox是否被选中
								groupPosition, childPosition).isM_bChoose());

				holder_Child.rb_Option.setClickable(false);								// 当前的RadioButton为不可点
				if (getChild(groupPosition, childPosition).isM_bCorrect()) {		// 显示正确答案的选项
					holder_Child.tv_Option_Correct
							.setVisibility(View.VISIBLE);
				} else {
					holder_Child.tv_Option_Correct
							.setVisibility(View.INVISIBLE);
				}
				btn_Post.setVisibility(View.GONE);
			}
			holder_Child.rb_Option.setText(getOption(childPosition) +					// 选项前边是A,B,C,D
					getChild(groupPosition, childPosition).getM_strText());		// 选项
			holder_Child.cb_Multi.setText(getOption(childPosition) +
					getChild(groupPosition, childPosition).getM_strText());
			// Listeners are attached only in editable mode, so the read-only rows cannot change
			// the model.
			if (post == 0) {
				holder_Child.rb_Option.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Example: tap B, and click becomes 1 with B chosen; tap B again and B is
						// cleared. Any other tap clears every answer in the group and chooses the
						// tapped one, so a single-choice question never holds two choices.
						if (click == childPosition && getChild(groupPosition,
								childPosition).isM_bChoose() == true) {
							getChild(groupPosition, childPosition).setM_bChoose(
									false);										
							btn_status_rb = false;
						} else {
							for (int i = 0; i < getChildrenCount(groupPosition); i++)
								getChild(groupPosition, i).setM_bChoose(								//点击后该单选题只选一个题目
										false);
							getChild(groupPosition, childPosition).setM_bChoose(
									true);
							btn_status_rb = true;
						}

						click = childPosition;
						// Rebinding the rows makes the other radio buttons show their cleared
						// flags.
						notifyDataSetChanged();
						getBtnStatus();
						Log.i("正确答案", "+++correct="
								+ getChild(groupPosition,
										childPosition).isM_bCorrect()
								+ "+++choose="
								+ getChild(groupPosition,
										childPosition).isM_bChoose());
						// Feedback depends only on this tap: choosing a correct option praises,
						// while choosing a wrong one or clearing a correct one encourages.
						if (getChild(groupPosition,
								childPosition).isM_bCorrect() == true
								&& getChild(groupPosition,
										childPosition).isM_bChoose() == true) {
							answer_Result = "您的表现棒极了";
						} else {

							answer_Result = "不要灰心，再接再厉";
						}

					}
				});
				holder_Child.cb_Multi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(
						CompoundButton arg0							/*checkbox*/,
					boolean arg1					/*isChekced*/) 
					{
						
						// The checked state goes straight into the answer object, which is what
						// voteSubmit later sends.
						getChild(groupPosition, childPosition).setM_bChoose(
								arg1);								// 设置M_bChoose确定了checkbox
						notifyDataSetChanged();					// 重新加载节点
						// The scan stops at the first chosen answer with btn_status_cb true; it
						// ends false only when no answer in this group is chosen.
						for (int i = 0; i < list_Child.get(groupPosition).size(); i++) {
														//遍历所有子节点
							Log.i("多选", "+++" + i
									+ getChild(groupPosition, i).isM_bChoose()
									+ "+++" + childPosition);
							if (getChild(groupPosition, i).isM_bChoose()) {
								//判断M_bChoose是否被点击，选择是否可以点击提交
								btn_status_cb = true;
								break;

							} else {
								btn_status_cb = false;
							}

						}
						getBtnStatus();
						// In multi-choice, the message is correct only when every box in the
						// question is checked exactly when it is a correct answer.
						boolean all_Match = true;
						for (int i = 0; i < getChildrenCount(groupPosition); i++) {
							if (getChild(groupPosition, i).isM_bCorrect() != getChild(groupPosition, i).isM_bChoose()) {
								all_Match = false;
							}
						}
						// Example: correct answers A and C, user checks only A; C is correct but
						// unchosen, so all_Match is false and the encouragement text is used.
						if (all_Match) {
							answer_Result = "答对了，您的表现棒极了";
						} else {
							answer_Result = "不要灰心，再接再厉";
						}
					

					}
				});

			} else if (post == 1) {

			}
			holder_Child.rb_Option.setChecked(getChild(groupPosition,
					childPosition).isM_bChoose());
			return convertView;
		}

		/**
		 * Only the drawable changes between active and inactive looks; the button stays clickable
		 * and onClick does its own flag check.
		 */
		private void getBtnStatus() {

			if (btn_status_rb == true || btn_status_cb == true) {
				btn_Post.setBackgroundResource(R.drawable.btn_interaction);
			} else {
				btn_Post.setBackgroundResource(R.drawable.btn_interaction_not);
			}
		}

		private String getOption(int position) {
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
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup arg3) {
			// Group headers are inflated fresh on each bind, numbered from 1 and tagged by
			// question type.
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.item_live_vote_parent, null);
			holder_Parent = new ViewHolder2();
			// item_live_vote_parent.xml中的内容实例化

			holder_Parent.tv_Question = (TextView) view
					.findViewById(R.id.tv_dialog_interaction_question);
			if (getGroup(groupPosition).getM_strType().equals("single")) {
				// The type field is overwritten on every header bind, so it holds the type of the
				// last group drawn.
				type = 1;
				holder_Parent.tv_Question.setText((groupPosition + 1)+ "【单选】"+ getGroup(groupPosition).getM_strText());
			} else if (getGroup(groupPosition).getM_strType().equals("multi")) {
				type = 2;
				holder_Parent.tv_Question.setText((groupPosition + 1)+ "【多选】"+ getGroup(groupPosition).getM_strText());
			} else if (getGroup(groupPosition).getM_strType().equals("text")) {
				type = 3;
				holder_Parent.tv_Question.setText((groupPosition + 1)+ "【问答】"+ getGroup(groupPosition).getM_strText());
				btn_Post.setVisibility(View.GONE);
			}

			return view;

		}

		@Override
		public boolean hasStableIds() {
			// Ids are the positions themselves, which stay fixed because the question list is not
			// reordered while the adapter is alive.
			return true;
		}

		@Override
		public boolean isChildSelectable(int arg0, int arg1) {

			return true;
		}

		public final class ViewHolder2 {
			public TextView tv_Question;
			private TextView tv_Option_Correct;
			private RadioButton rb_Option;
			private CheckBox cb_Multi;
		}

	}

	/**
	 * Set by radio taps and checkbox scans in the adapter and read by onClick and getBtnStatus;
	 * either being true lets submit proceed.
	 */
	private boolean btn_status_rb = false;
	private boolean btn_status_cb;

}
