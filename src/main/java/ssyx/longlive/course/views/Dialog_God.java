/*
 * Reminder dialog that shows a text in the cartoon font and, on the check button, opens a web page
 * or an order detail screen depending on which screen created it. The same info string is both the
 * displayed text and the payload: a URL when where is "main", and order details when it is "god".
 * The background and cancel taps only close the dialog.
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
import ssyx.longlive.lmknew.activity.God_MyDetailActivity;
import ssyx.longlive.lmknew.activity.WebViewActiveActivity;

public class Dialog_God extends Dialog implements View.OnClickListener {
    Activity context;
    private LinearLayout ll_Dialog_Bg;
    // 传递点击的订单信息
    private String info;
    // 哪个界面点击.main主界面.god上帝界面
    private String where;

    public Dialog_God(Activity context, String info, String where) {
        super(context, R.style.MyDialog);// 创建自定义样式dialog
        this.context = context;
        this.info = info;
        this.where = where;
        setCanceledOnTouchOutside(true);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_god);
        Typeface tf = Typeface.createFromAsset(context.getAssets(),
                "cartoon.TTF");
        TextView tv_Remind = (TextView) this.findViewById(R.id.tv_god_remind);
        tv_Remind.setText(info);
        tv_Remind.setTypeface(tf);
        Button btn_check = (Button) this.findViewById(R.id.btn_god_check);
        Button btn_cancel = (Button) this.findViewById(R.id.btn_god_cancel);
        ll_Dialog_Bg = ((LinearLayout) this.findViewById(R.id.ll_dialog_bg));
        ll_Dialog_Bg.setOnClickListener(this);
        btn_check.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // where must be non-null, because equals is called on it. Values other than "main" and
        // "god" make the check button only close the dialog.
        switch (v.getId()) {
            case R.id.ll_dialog_bg:
                cancel();
                break;
            case R.id.btn_god_check:
                cancel();
                if (where.equals("main")) {
                    intent = new Intent();
                    intent.setClass(context,
                            WebViewActiveActivity.class);
                    // The displayed text doubles as the page URL, and the title is passed as an
                    // empty string.
                    intent.putExtra("url", info);
                    intent.putExtra("title", "");
                    context.startActivity(intent);
                } else if (where.equals("god")) {
                    intent = new Intent();
                    intent.setClass(context,
                            God_MyDetailActivity.class);
                    // A null info becomes the text "null" here.
                    intent.putExtra("order_info", "" + info);
                    context.startActivity(intent);
                }
                break;
            case R.id.btn_god_cancel:
                cancel();
                break;
            default:
                cancel();
                break;

        }

    }

}
