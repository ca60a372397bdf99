/*
 * Shows a confirmation dialog with a caller-supplied message in a custom asset font, offering to
 * go to the membership page or dismiss. Confirming sends a broadcast with the GO_LECTURE_VIP
 * action, cancels the dialog and finishes the hosting Activity. Every other click only cancels.
 */
package ssyx.longlive.course.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.PublicFinals;

/**
 *
 * 我的课程点击我的讲义
 *
 */


public class Dialog_MyClass extends Dialog implements View.OnClickListener{

    private LinearLayout ll_Dialog_Bg;// 背景
    private String title;
    /**
     * Typed as Activity rather than Context because the confirm path calls finish() on it.
     */
    Activity mContext;

    public Dialog_MyClass(Activity context, String title) {
        super(context, R.style.MyDialog);
        mContext = context;
        this.title = title;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById lookups below, or they return null.
        setContentView(R.layout.view_god);

        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "cartoon.TTF");// 设置字体

        TextView tv_Remind = (TextView) findViewById(R.id.tv_god_remind);
        tv_Remind.setText(title);
        tv_Remind.setTypeface(tf);

        Button btn_check = (Button) findViewById(R.id.btn_god_check);
        Button btn_cancel = (Button) findViewById(R.id.btn_god_cancel);

        ll_Dialog_Bg = (LinearLayout) findViewById(R.id.ll_dialog_bg);

        // The background layout is made clickable, so tapping it also dismisses the dialog,
        // alongside setCanceledOnTouchOutside from the constructor.
        ll_Dialog_Bg.setOnClickListener(this);
        btn_check.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_dialog_bg:// 背景
                cancel();
                break;
            case R.id.btn_god_check:// 前往会员页
                Intent intent = new Intent();
                intent.setAction(PublicFinals.GO_LECTURE_VIP);
                // The broadcast is sent before finish(), while the Activity is still running, so a
                // receiver can react before the page closes.
                mContext.sendBroadcast(intent);

                cancel();
                mContext.finish(); // 关闭当前页面
                break;
            case R.id.btn_god_cancel: // 取消
                cancel();
                break;
            default:
                cancel();
                break;
        }
    }


}
