/*
 * Shows an invite dialog whose code line displays the qq argument and whose explanation line
 * displays the wei argument. The constructor stores both strings and onCreate applies them.
 * onCreate also gives three labels a font from the app assets and sends the background and both
 * buttons to onClick. A long press on the code copies it to the clipboard. The share button closes
 * the dialog and opens the social share panel, and umShareListener reports the outcome as toasts.
 * The share text reads the invite code from the "user_info" preferences, not from the displayed
 * string.
 */
package ssyx.longlive.course.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

public class Dialog_Invite extends Dialog implements View.OnClickListener {

    private LinearLayout ll_Dialog_Bg;
    private TextView tv_Intite_Front;
    private TextView tv_Invite_Code;
    private TextView tv_Invite_Explain;
    private TextView tv_Invite_Copy;
    private Button btn_Determine;
    private Button btn_Cancel;
    Activity context;
    /**
     * Displayed as the invite code and copied on a long press. It must not be null, because the
     * long-press check calls equals on it.
     */
    private String qq_group;
    /**
     * Displayed in the explanation label under the code.
     */
    private String wei_group;
    private SharePreferenceUtil spUtils;

    public Dialog_Invite(Activity context, String qq, String wei) {
        super(context, R.style.MyDialog);
        this.context = context;
        qq_group = qq;
        wei_group = wei;
        // Tapping outside the window cancels the dialog. Taps on ll_dialog_bg inside the window
        // also cancel it, through onClick.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_invite_code);

        // The preferences are opened here, not in the constructor. The share click is their only
        // reader, and it cannot happen before onCreate.
        spUtils = new SharePreferenceUtil(context, "user_info");

        // Loaded once per onCreate and shared by the three labels styled at the end.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "cartoon.TTF");
        //初始化组件
        tv_Intite_Front = (TextView) findViewById(R.id.tv_invite_front);
        tv_Invite_Code = (TextView) findViewById(R.id.tv_invite_code);
        tv_Invite_Explain = (TextView) findViewById(R.id.tv_invite_explain);
        tv_Invite_Copy = (TextView) findViewById(R.id.tv_invite_copy);
        ll_Dialog_Bg = (LinearLayout) findViewById(R.id.ll_dialog_bg);
        ll_Dialog_Bg.setOnClickListener(this);
        btn_Determine = (Button) findViewById(R.id.btn_invite_share);
        btn_Determine.setOnClickListener(this);
        btn_Cancel = (Button) findViewById(R.id.btn_invite_cancel);
        btn_Cancel.setOnClickListener(this);

        tv_Invite_Code.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // An empty code skips both the copy and the toast. The copied text is trimmed, so
                // spaces around the displayed code are left out.
                if (!qq_group.equals("")) {
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(qq_group.trim());
                    cmb.getText();
                    Toast.makeText(context, "邀请码已复制", Toast.LENGTH_SHORT).show();
                }
                // Returning false reports the long press as not handled.
                return false;
            }
        });

        tv_Invite_Code.setText(qq_group);
        tv_Intite_Front.setTypeface(tf);
        tv_Invite_Explain.setTypeface(tf);
        tv_Invite_Explain.setText(wei_group);
        tv_Invite_Copy.setTypeface(tf);
    }

    @Override
    public void onClick(View v) {
        // Every branch cancels the dialog, including ids not listed.
        switch (v.getId()) {
            case R.id.ll_dialog_bg:
                cancel();
                break;
            case R.id.btn_invite_share:
                // The dialog is cancelled before the panel opens. ShareAction is built on the
                // activity, not on this dialog.
                cancel();
                new ShareAction(context).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.RENREN)
                        .withTitle("鸭题鸭课程中心，做考试概率高的题！")
                        .withText("我的邀请码是" + spUtils.getData("incode") + "记得输入哦")
                        .withMedia(new UMImage(context, context.getString(R.string.image_address)))
                        .withTargetUrl(context.getString(R.string.down_address))
                        .setCallback(umShareListener)
                        .open();

                break;
            case R.id.btn_invite_cancel:
                cancel();
                break;


            default:
                cancel();
                break;
        }
    }

    /**
     * Share results arrive after the dialog has been cancelled, so the toasts use the activity.
     * WEIXIN_FAVORITE gets the "saved" wording, and every other platform gets the "shared"
     * wording.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Utils.Log_i(PublicFinals.LOG, "plat", "platform" + platform);
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(context, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            // The throwable is logged only when one is passed.
            if (t != null) {
                Utils.Log_i(PublicFinals.LOG, "throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
}
