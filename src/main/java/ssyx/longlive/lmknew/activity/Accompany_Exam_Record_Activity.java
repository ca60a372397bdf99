/*
 * Shows a share-card screen of exam-companion figures, where every figure and the background image
 * arrive as string extras on the launching Intent and only the nickname comes from the "user_info"
 * preferences. onCreate copies the extras into fields, then initView binds the views and fills
 * them. Each count goes through setNumText, which enlarges the digits the caller marked with a
 * '-'. Nothing is fetched from the network, and the back button only finishes the screen.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.apache.commons.lang.StringUtils;
import org.xutils.x;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;

/**
 * Description :陪伴考试记录（晒题卡），显示调用方传来的今日作答数、听课数、累计作答数、累计听课数和背景图
 */
public class Accompany_Exam_Record_Activity extends Activity implements View.OnClickListener {
    private TextView tv_Title;
    private ImageView img_Record_BG;
    private TextView tv_Nickname, tv_Answer_Num, tv_Lecture_Num, tv_Total_Ti_Num, tv_Total_Lecture_Num;
    private SharePreferenceUtil spUtil;
    /**
     * Raw extra strings exactly as the caller sent them; any of them is null if the caller left
     * that extra out, and setNumText shows a blank for null.
     */
    private String answer_num, lecture_num, total_ti_num, total_lecture_num, img_record_bg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accompany_record_card);
        spUtil = new SharePreferenceUtil(this, "user_info");
        Intent intent = getIntent();
        answer_num = intent.getStringExtra("answer_num");
        lecture_num = intent.getStringExtra("lecture_num");
        total_ti_num = intent.getStringExtra("total_ti_num");
        total_lecture_num = intent.getStringExtra("total_lecture_num");
        img_record_bg = intent.getStringExtra("img_record_bg");
        initView();
    }

    private void initView() {
        tv_Title = (TextView) findViewById(R.id.title_normal);
        tv_Title.setText("陪伴考试记录");
        findViewById(R.id.title_rl_left_back).setOnClickListener(this);
        img_Record_BG = (ImageView) findViewById(R.id.img_accompany_record_bg);
        tv_Nickname = (TextView) findViewById(R.id.tv_accompany_record_nickname);
        tv_Answer_Num = (TextView) findViewById(R.id.tv_accompany_record_answer);
        tv_Lecture_Num = (TextView) findViewById(R.id.tv_accompany_record_lecture);
        tv_Total_Ti_Num = (TextView) findViewById(R.id.tv_accompany_record_total_ti);
        tv_Total_Lecture_Num = (TextView) findViewById(R.id.tv_accompany_record_total_lecture);

        // The nickname is read from the same "user_info" store that the other screens use for the
        // token and category ids.
        tv_Nickname.setText(spUtil.getData("user_nickname"));
        setNumText(tv_Answer_Num, answer_num);
        setNumText(tv_Lecture_Num, lecture_num);
        setNumText(tv_Total_Ti_Num, total_ti_num);
        setNumText(tv_Total_Lecture_Num, total_lecture_num);
        // 调用方用 getBackground_img()+"" 传入，没有背景时为 "null"
        if (StringUtils.isNotEmpty(img_record_bg) && !img_record_bg.equals("null")) {
            // The image is loaded asynchronously by xUtils; when the check fails the layout's own
            // background stays in place.
            x.image().bind(img_Record_BG, img_record_bg, PublicMethod.initOthersUtilsImage());
        }
    }

    /**
     * 与陪伴考试页相同：值中的 '-' 标记其前面的数字，数字放大 1.5 倍后去掉标记
     */
    private void setNumText(TextView textView, String value) {
        // Both a real null and the literal text "null" produce an empty label, so a missing count
        // never shows the word "null".
        if (value == null || value.equals("null")) {
            textView.setText("");
        } else if (value.contains("-")) {
            SpannableString spn = new SpannableString(value.replace("-", ""));
            // indexOf is taken on the unstripped value, and the number of characters before the
            // first '-' is the same in both strings. For example, "12-题" becomes "12题" with the
            // span covering 0..2, so only "12" is enlarged. The 33 is
            // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
            spn.setSpan(new RelativeSizeSpan(1.5f), 0, value.indexOf("-"), 33);
            textView.setText(spn);
        } else {
            textView.setText(value);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_rl_left_back:
                finish();
                break;
            default:
                break;
        }
    }
}
