/*
 * Shows a coupon's usage rules: onCreate reads the "title" and "content" string extras from the
 * launching Intent, and initView puts them into two text views under a fixed page heading. The
 * back area in the title bar finishes the activity.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ssyx.longlive.course.R;

/**
 * Function : 优惠券使用规则
 */
public class CouponsInfoActivity extends Activity {
    private RelativeLayout rl_left_back;
    private TextView tv_Title;
    private String title, content;
    private TextView tv_CouponsInfo_Title, tv_CouponsInfo_Content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_couponsinfo);
        Intent intent = this.getIntent();
        title = intent.getStringExtra("title");
        // A missing extra yields null, and the matching text view then shows empty text.
        content = intent.getStringExtra("content");
        initView();
    }

    private void initView() {
        tv_Title = (TextView) findViewById(R.id.title_normal);
        // Uses a fixed heading; the passed title goes into the body's title view instead.
        tv_Title.setText("使用规则");

        rl_left_back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
        rl_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_CouponsInfo_Title = (TextView) findViewById(R.id.tv_couponsinfo_title);
        tv_CouponsInfo_Content = (TextView) findViewById(R.id.tv_couponsinfo_content);
        tv_CouponsInfo_Title.setText(title);
        tv_CouponsInfo_Content.setText(content);
    }
}
