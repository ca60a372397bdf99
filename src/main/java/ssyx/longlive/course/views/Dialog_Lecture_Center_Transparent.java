/*
 * Shows an info message with an action bar laid out by the where argument. where 1 offers a 确定
 * button that asks the host Lecture_Center_Detail_Activity to join the lecture. where 2 hides the
 * bottom bar. where 3 shows a single 立即加入 button that opens Lecture_Center_Activity for result
 * with request code 20. Taps on the background and on the cancel label dismiss the dialog.
 */
package ssyx.longlive.course.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ssyx.longlive.course.R;
import ssyx.longlive.lmknew.activity.Lecture_Center_Activity;
import ssyx.longlive.lmknew.activity.Lecture_Center_Detail_Activity;

public class Dialog_Lecture_Center_Transparent extends Dialog implements View.OnClickListener {

    private LinearLayout ll_BG, ll_Positive;
    private TextView tv_Info, tv_Cancel, tv_Positive;
    private String info;
    Activity mContext;
    /**
     * Only 1, 2 and 3 change the layout. Any other value keeps the layout's defaults, and the
     * positive tap then only dismisses.
     */
    private int where;
    private View view_Line;

    public Dialog_Lecture_Center_Transparent(Activity context, String info, int where) {
        super(context, R.style.Lecture_Center_Dialog);
        this.mContext = context;
        this.where = where;
        this.info = info;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lecture_center);
        tv_Cancel = (TextView) findViewById(R.id.tv_lecture_center_cancel);
        tv_Positive = (TextView) findViewById(R.id.tv_lecture_center_positive);
        ll_Positive = (LinearLayout) findViewById(R.id.ll_lecture_center_bottom);
        view_Line = findViewById(R.id.view_line);
        ll_BG = (LinearLayout) findViewById(R.id.ll_lecture_center_bg);
        tv_Info = (TextView) findViewById(R.id.tv_lecture_center_info);

        tv_Info.setText(info);

        if (where == 1) {
            ll_Positive.setVisibility(View.VISIBLE);
            tv_Positive.setText("确定");
        } else if (where == 2) {
            // INVISIBLE, unlike GONE, keeps the bar's space in the layout.
            ll_Positive.setVisibility(View.INVISIBLE);
        } else if (where == 3) {
            ll_Positive.setVisibility(View.VISIBLE);
            tv_Cancel.setVisibility(View.GONE);
            tv_Positive.setText("立即加入");
            // With the cancel label gone, the divider between the two labels is hidden as well.
            view_Line.setVisibility(View.GONE);
        }

        tv_Cancel.setOnClickListener(this);
        ll_BG.setOnClickListener(this);
        tv_Positive.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_lecture_center_bg:
                cancel();
                break;
            case R.id.tv_lecture_center_cancel:
                cancel();
                break;
            case R.id.tv_lecture_center_positive:

                // The dialog is cancelled before the host reacts. For where 1 the host must be a
                // Lecture_Center_Detail_Activity, otherwise the cast throws ClassCastException.
                cancel();
                if (where == 1)
                    ((Lecture_Center_Detail_Activity) mContext).joinLecture();
                else if (where == 3) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, Lecture_Center_Activity.class);
                    mContext.startActivityForResult(intent, 20);
                }

                break;
            default:
                cancel();
                break;
        }
    }
}
