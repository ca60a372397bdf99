/*
 * Shows the caller's QQ and WeChat group numbers, with a heading and a first footer line taken
 * from the "user_info" preferences, all in a custom asset font. Long-pressing either number copies
 * its trimmed text to the clipboard and shows a bottom toast. The confirm button cancels the
 * dialog and stops the service matched by the "qq_group_num_service" action in this app's package.
 * Tapping the background or any other click only cancels.
 */
package ssyx.longlive.course.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 *
 * 新手入群
 *
 */
public class Dialog_New_QQGroup extends Dialog implements View.OnClickListener {

    private TextView tv_QQ_Num, tv_QQ_Group, tv_Wei_Num,tv_Wei_Group, tv_Group_Bottom1;
    private TextView tv_Group_Bottom2, tv_Group_Category;
    private Button btn_Determine;
    private LinearLayout ll_Dialog_Bg;// 背景
    private String qq_group, wei_group; // 群
    private SharePreferenceUtil spUtils;
    private Context context;
    /**
     * This is the android.text variant, whose setText takes plain text directly rather than a
     * ClipData; it is fetched in onCreate.
     */
    private ClipboardManager cmb;

    public Dialog_New_QQGroup(Context context, String qq_group, String wei_group) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.qq_group = qq_group;
        this.wei_group = wei_group;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_qq_weixin_group);
        // Preferences are opened here rather than in the constructor, so spUtils stays null until
        // the dialog is created.
        spUtils = new SharePreferenceUtil(context, "user_info");

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "cartoon.TTF");// 设置字体
        //复制到粘贴板
        cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);


        tv_Group_Category = (TextView) findViewById(R.id.tv_group_category);
        tv_QQ_Group = (TextView) findViewById(R.id.tv_group_qq);
        tv_QQ_Num = (TextView) findViewById(R.id.tv_group_qq_num);
        tv_Wei_Group = (TextView) findViewById(R.id.tv_group_weixin);
        tv_Wei_Num = (TextView) findViewById(R.id.tv_group_weixin_num);
        tv_Group_Bottom1 = (TextView) findViewById(R.id.tv_qq_bottom1);
        tv_Group_Bottom2 = (TextView) findViewById(R.id.tv_qq_bottom2);
        btn_Determine = (Button) findViewById(R.id.btn_qq_determine);
        ll_Dialog_Bg = (LinearLayout) findViewById(R.id.ll_dialog_bg);

        ll_Dialog_Bg.setOnClickListener(this);
        btn_Determine.setOnClickListener(this);
        //长按QQ点击复制
        tv_QQ_Num.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // An empty group string copies nothing and shows no toast; a null one throws
                // NullPointerException on this equals call.
                if (!qq_group.equals("")){
                    cmb.setText(qq_group.trim());
                    cmb.getText();
                    Utils.toastBottom("号码已复制",context);
                }
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
        //长按微信点击复制
        tv_Wei_Num.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!wei_group.equals("")){
                    cmb.setText(wei_group.trim());
                    cmb.getText();
                    Utils.toastBottom("号码已复制",context);
                }
                return false;
            }
        });

        // The heading and first footer come from the qq_info and qq_occu_info preference keys, not
        // from constructor arguments; the second footer keeps its layout text and only gets the
        // font.
        tv_Group_Category.setText(spUtils.getData("qq_info"));
        tv_Group_Bottom1.setText(spUtils.getData("qq_occu_info"));
        tv_QQ_Num.setText(qq_group);
        tv_Wei_Num.setText(wei_group);
        tv_Group_Category.setTypeface(tf);
        tv_QQ_Group.setTypeface(tf);
        tv_Wei_Group.setTypeface(tf);
        tv_Group_Bottom1.setTypeface(tf);
        tv_Group_Bottom2.setTypeface(tf);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_dialog_bg:
                cancel();
                break;
            case R.id.btn_qq_determine:
                // The dialog is cancelled before the stop request, so it closes even when no
                // matching service is running.
                cancel();
                Intent intent = new Intent();
                intent.setAction("qq_group_num_service");
                // Restricting the Intent to this app's package makes it explicit; Android 5.0 and
                // later reject implicit intents passed to stopService.
                intent.setPackage(context.getPackageName());
                context.stopService(intent);
                break;
            default:
                cancel();
                break;
        }
    }

}
