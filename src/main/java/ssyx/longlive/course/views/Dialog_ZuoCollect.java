/*
 * Presents a collect prompt dialog with a tip text, up and next arrow images, and buy and cancel
 * buttons, all using one click listener. The tip text and both buttons use the font loaded from
 * the cartoon.TTF asset. Each registered view, including the two arrows that reach the default
 * branch, only cancels the dialog, so no click here does more than close it.
 */
package ssyx.longlive.course.views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.SharePreferenceUtil;

public class Dialog_ZuoCollect extends Dialog implements View.OnClickListener {
    private ImageView img_Up, img_Next;
    private TextView tv_Tip;

    private Button btn_Buy, btn_Cancel;
    Activity mContext;
    private String tip, module_id;
    private SharePreferenceUtil spUtils;

    /**
     * Stores the tip and keeps the type argument as module_id; onCreate must run before any click,
     * since it looks up the views and attaches the listener.
     */
    public Dialog_ZuoCollect(Activity context, String tip_b, String type) {
        super(context, R.style.MyDialog);
        mContext = context;
        this.tip = tip_b;
        this.module_id = type;

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_zuo_collect);
        spUtils = new SharePreferenceUtil(mContext, "user_info");

        tv_Tip = (TextView) findViewById(R.id.tv_collect_tip);
        img_Up = (ImageView) findViewById(R.id.img_collect_goto_up);
        img_Next = (ImageView) findViewById(R.id.img_collect_goto_next);
        btn_Buy = (Button) findViewById(R.id.btn_collect_buy);
        btn_Cancel = (Button) findViewById(R.id.btn_collect_cancel);

        img_Up.setOnClickListener(this);
        img_Next.setOnClickListener(this);
        btn_Buy.setOnClickListener(this);
        btn_Cancel.setOnClickListener(this);

        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "cartoon.TTF");
        tv_Tip.setTypeface(tf);
        btn_Buy.setTypeface(tf);
        btn_Cancel.setTypeface(tf);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_collect_buy:
                cancel();
                break;
            case R.id.btn_collect_cancel:
                cancel();
                break;
            default:
                cancel();
                break;

        }
    }
}
