/*
 * Lists the members of a competition team and lets the current user leave the team or, as leader,
 * remove another member. getView fills each row and decides, from the team info and the stored
 * user id, whether an action label is shown and which action code it triggers. A tap opens a
 * confirmation dialog, and confirming sends a GET request to the outGroup endpoint. operateJoin
 * reads the JSON reply and, on success, either closes the hosting Competition_Group_Info_Activity
 * or asks it to reload. The most recently created dialog is held in a field, and both the request
 * callbacks and the reply handler dismiss it.
 */
package ssyx.longlive.course.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Competition_Group_Info_Modle;
import ssyx.longlive.course.models.Competition_Group_Member_Status;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.lmknew.activity.Competition_Group_Info_Activity;

/**
 * es - info - view
 */

public class Competition_Member_Adapter extends BaseAdapter {

    /**
     * Member rows; the list size is also used after a successful request to decide whether the
     * last member has left.
     */
    private List<Competition_Group_Member_Status> topicList;
    private Context mContext;
    private ViewHolder holder;
    private ImageLoader mImageLoader;
    /**
     * Holds only the most recently shown confirmation dialog, which the network callbacks later
     * dismiss.
     */
    private Dialog dialog_password;
    /**
     * Team-level flags for the current user (is_member, is_leader), fixed at construction and read
     * for every row.
     */
    private Competition_Group_Info_Modle info_Group;
    private SharePreferenceUtil spUtil;

    public Competition_Member_Adapter(Context mContext, List<Competition_Group_Member_Status> topicList,Competition_Group_Info_Modle info_Group) {
        super();
        this.mContext = mContext;
        this.topicList = topicList;
        this.info_Group = info_Group;
        // The loader is obtained through a shared helper with the "compe_member" tag, not
        // configured locally.
        mImageLoader = PublicFinals.initImageLoader(mContext,mImageLoader,"compe_member");
        // Preferences file from which the current user's uid, token and version are read.
        spUtil = new SharePreferenceUtil(mContext, "user_info");
    }

    @Override
    public int getCount() {
        return topicList.size();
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
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_compe_member_info, null);
            holder.tv_Position = (TextView) convertView.findViewById(R.id.tv_compe_member_position);
            holder.tv_Name = (TextView) convertView.findViewById(R.id.tv_compe_member_name);
            holder.tv_Time = (TextView) convertView.findViewById(R.id.tv_compe_member_time);
            holder.tv_Operate = (TextView) convertView.findViewById(R.id.tv_compe_member_oprate);
            holder.img_Avatar = (ImageView) convertView.findViewById(R.id.img_compe_member_avatar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A leader flag of exactly "1" labels the row as captain; any other value labels it as a
        // member.
        if (topicList.get(position).getIs_leader().equals("1")){
            holder.tv_Position.setText("队长");
        }else {
            holder.tv_Position.setText("队员");
        }
        holder.tv_Name.setText("姓名："+topicList.get(position).getNickname()+"  学号："+topicList.get(position).getUid());
        holder.tv_Time.setText("入队时间："+topicList.get(position).getAddtime());
        mImageLoader.displayImage(topicList.get(position).getAvatar(), holder.img_Avatar);
        holder.tv_Operate.setText(topicList.get(position).getAction_txt());
        // The flags come from the team object, not the row. For a non-member, every row's action
        // label is hidden.
        if (info_Group.getIs_member().equals("0")){
            //未加入队伍  隐藏按钮
            holder.tv_Operate.setVisibility(View.GONE);
        }else {
            //身为队长的有踢出队员按钮
            if (info_Group.getIs_leader().equals("1")){
                //本人队长
                holder.tv_Operate.setVisibility(View.VISIBLE);
                // Compares the stored uid with this row's uid to tell the user's own row apart
                // from other rows.
                if (spUtil.getData("user_uid").equals(topicList.get(position).getUid())){
                    //本人是队长  操作按钮为绿色
                    holder.tv_Operate.setBackgroundResource(R.drawable.buy_dialog_green);
                    // Action code 3 is used on the user's own row, whether the user is the leader
                    // or a member.
                    holder.tv_Operate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OprateDialog(3,position);
                        }
                    });
                }else {
                    //本人【队长】则最右侧的显示【踢出】
                    //被踢出的是队员    操作按钮为黄色
                    holder.tv_Operate.setBackgroundResource(R.drawable.compe_member_yellow);
                    // Action code 2 is used when the leader acts on another member's row.
                    holder.tv_Operate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //操作为踢出   队长
                            OprateDialog(2,position);
                        }
                    });
                }
            }else {
                //本人是队员
                if (spUtil.getData("user_uid").equals(topicList.get(position).getUid())){
                    //本人  操作按钮是退出队伍   绿色
                    holder.tv_Operate.setBackgroundResource(R.drawable.buy_dialog_green);
                    // Visibility is set explicitly because a recycled row may have been hidden by
                    // an earlier binding.
                    holder.tv_Operate.setVisibility(View.VISIBLE);
                    holder.tv_Operate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OprateDialog(3,position);
                        }
                    });
                }else {
                    // Hidden rows keep whatever click listener a previous binding attached, but a
                    // GONE view cannot be tapped.
                    holder.tv_Operate.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }

    /**
     * The dialog is created and shown before the button listeners are attached; its title is the
     * row's own out_tip text.
     */
    private void OprateDialog(final int oprate_status, final int position) {
        Log.i("点击position","+++"+oprate_status+"+++"+position);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = View.inflate(mContext, R.layout.compe_password_dialog, null);
        builder.setView(view);
        builder.setCancelable(true);
        TextView tv_dialog_title = (TextView) view.findViewById(R.id.tv_compe_dialog_title);
        // Prefixing with an empty string makes a null tip display as "null" instead of throwing.
        tv_dialog_title.setText(""+topicList.get(position).getOut_tip());
        EditText et_password =(EditText) view.findViewById(R.id.et_compe_dialog_password);
        // The shared password layout is reused, with its input field hidden because this action
        // needs no password.
        et_password.setVisibility(View.GONE);
        //取消确认按钮
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btn_comfirm = (Button) view.findViewById(R.id.btn_comfirm);
        // Overwrites the dialog field, so any later success or failure callback dismisses this
        // dialog.
        dialog_password = builder.create();
        dialog_password.show();
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_password.cancel();
            }
        });
        // Confirm does not close the dialog itself; it stays open until the request's success or
        // failure callback dismisses it.
        btn_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oprateGroupMember(oprate_status,position);
            }
        });

    }
    /**
     * Builds the outGroup GET URL from the row's category, group and uid values plus the action
     * code, and sends it asynchronously. Either callback dismisses the dialog.
     */
    private void oprateGroupMember(int oprate_status, int position) {
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "contest/outGroup" );
        url.append("?token=");
        // token 的位置，日志中遮盖
        int tokenStart = url.length();
        url.append(spUtil.getData("user_token") );
        int tokenEnd = url.length();
        url.append("&cat_id=" + topicList.get(position).getCat_id() );
        url.append("&cat_id_2=" + topicList.get(position).getCat_id_2()  );
        url.append("&group_id=" + topicList.get(position).getGroup_id()  );
        url.append("&uid=" + topicList.get(position).getUid()  );
        // out_status carries the action code chosen in getView: 3 for the user's own row, 2 for
        // removing another member.
        url.append("&out_status=" + oprate_status);
        url.append("&device=" + PublicFinals.device);
        //版本
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&release=" + PublicFinals.release);
        // Masks only the token span, so "?token=<32 characters>&cat_id=…" is logged as
        // "?token=***&cat_id=…"; the request itself still uses url.toString().
        String logUrl = new StringBuilder(url).replace(tokenStart, tokenEnd, "***").toString();
        Utils.Log("竞赛战队详情url", logUrl + "_", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Utils.Log("onLoading", total + "_", PublicFinals.LOG);
            }
            @Override
            public void onStart() {
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                // The raw response body is logged before parsing.
                Utils.Log_i(PublicFinals.LOG, "退队和踢出", "+++"+result);
                operateJoin(result);
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure the dialog is only dismissed; no message is shown and the list is not
                // refreshed.
                dialog_password.dismiss();
            }
        });
    }

    /**
     * Dismisses the dialog first, so the dialog closes whatever the reply contains, including a
     * reply that fails to parse.
     */
    private void operateJoin(final String result) {
        dialog_password.dismiss();
        JSONObject jobg = null;
        try {
            jobg = new JSONObject(result);
            // Status 200 means the action succeeded. If the list held a single row, that member
            // has just left and the host activity is closed; otherwise the activity reloads the
            // team. Both calls cast mContext, so the adapter only works inside
            // Competition_Group_Info_Activity.
            if (jobg.getInt("status") == 200 ){
                if (topicList.size() == 1){
                    //队员只有一个人
                    ((Competition_Group_Info_Activity)mContext).finish();
                }else {
                    ((Competition_Group_Info_Activity)mContext).getData();
                }
            }else if (jobg.getInt("status") == 500){
                // Status 500 shows the server's message text. Status 8918 and any other code get
                // no response, and a malformed body only prints a stack trace.
                Toast.makeText(mContext, jobg.getString("message"), Toast.LENGTH_SHORT).show();
            }else if (jobg.getInt("status") == 8918){
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    public final class ViewHolder {
        public ImageView img_Avatar;
        public TextView tv_Name;
        public TextView tv_Operate;
        public TextView tv_Position;
        public TextView tv_Time;
    }
}
