/*
 * Image dialog that loads a picture from a URL and, when a URL is given, offers a buy link.
 * Tapping the image closes the dialog. Tapping the buy link closes it, broadcasts "gaopin_finish"
 * and opens the VIP screen.
 */
package ssyx.longlive.course.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.course.R;
import ssyx.longlive.lmknew.activity.Optimization_VipActivity;

public class Dialog_GaoPin extends Dialog implements android.view.View.OnClickListener {
    private ImageView iv_cuo;
    private BitmapUtils bitmapUtils;
    private TextView tv_buy;
    Context context;
    private String url;

    public Dialog_GaoPin(Context context, String url) {
        super(context, R.style.MyDialog);// 创建自定义样式dialog
        this.context = context;
        this.url = url;
        setCanceledOnTouchOutside(true);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_ok);
        bitmapUtils = new BitmapUtils(context); // 使用Default线程池
        iv_cuo = ((ImageView) this.findViewById(R.id.imageView1));
        tv_buy = (TextView) this.findViewById(R.id.tv_zuoti_buy);
        // Without a URL, no image is loaded and the buy text keeps its layout visibility with no
        // click listener, so only the image tap responds.
        if (StringUtils.isNotEmpty(url)) {
            bitmapUtils.display(iv_cuo, url);
            tv_buy.setVisibility(View.VISIBLE);
            tv_buy.setOnClickListener(this);
        }
        int randomValue = (int) ((Math.random() * 5) + 1);
        iv_cuo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.imageView1:
                cancel();
                break;
            case R.id.tv_zuoti_buy:
                cancel();
                Intent notify_change = new Intent();
                // The broadcast goes out before the VIP activity starts; nothing here waits for
                // receivers.
                notify_change.setAction("gaopin_finish");
                context.sendBroadcast(notify_change);
                intent = new Intent();
                intent.setClass(context, Optimization_VipActivity.class);
                context.startActivity(intent);
                break;
            // Unlike the other dialogs, an unmatched click leaves this dialog open.
            default:
                break;
        }
    }

}
