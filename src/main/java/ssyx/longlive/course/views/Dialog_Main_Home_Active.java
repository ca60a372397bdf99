/*
 * Shows a promotional image loaded from img_url. Tapping the image closes the dialog and opens a
 * destination chosen by active_type, while tapping the close icon only dismisses it. The
 * constructor stores every string the destinations need, onCreate sizes the image from the screen
 * width and starts the load, and onClick does the routing. In onCreate only the image and the
 * close icon get click listeners.
 */
package ssyx.longlive.course.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.lmknew.activity.Active_More_Product_Activiey;
import ssyx.longlive.lmknew.activity.Half_Detail_Activity;
import ssyx.longlive.lmknew.activity.WebViewActiveActivity;
import ssyx.longlive.lmkutil.Charge_Product_IntentActivity;

public class Dialog_Main_Home_Active extends Dialog implements View.OnClickListener {

    Activity context;
    private LinearLayout ll_Dialog_Bg;
    private ImageView img_Active, img_Cancel;
    /**
     * Each destination reads its own subset: id for types 1 and 5; module_id, title and tip_b for
     * types 2 and 5; pay_status for type 5; url and title for type 6.
     */
    private String title, url, desc, active_type, id, module_id, tip_b, pay_status, img_url;
    private ImageLoader mImageLoader;


    public Dialog_Main_Home_Active(Activity context, String title, String url, String desc, String active_type, String id, String module_id, String tip_b, String pay_status, String img_url) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.title = title;
        this.url = url;
        this.desc = desc;
        this.active_type = active_type;
        this.id = id;
        this.module_id = module_id;
        this.tip_b = tip_b;
        this.pay_status = pay_status;
        this.img_url = img_url;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_main_home_active);

        mImageLoader = ImageLoader.getInstance();
        // Configures the shared ImageLoader instance before displayImage below uses it.
        mImageLoader.init(PublicMethod.imageloader_Config(context));

        img_Active = (ImageView) findViewById(R.id.img_dialog_home_active);
        img_Cancel = (ImageView) findViewById(R.id.img_dialog_home_cancel);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        int width = dm.widthPixels;
        ViewGroup.LayoutParams vgl = img_Active.getLayoutParams();
        vgl.width = width * 4 / 5;
        // Both sides come from the screen width and form a 3:4 box. On a 1080-pixel-wide screen
        // the image is 1080*4/5 = 864 pixels wide and 1080*16/15 = 1152 pixels high. Multiplying
        // before the integer division keeps the result exact when the width divides evenly.
        vgl.height = width * 16 / 15;

        mImageLoader.displayImage(img_url, img_Active);
        img_Active.setLayoutParams(vgl);

        img_Active.setOnClickListener(this);
        img_Cancel.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_dialog_bg:
                cancel();
                break;
            case R.id.btn_god_check: {//去看看
                cancel();
                // Opens url in WebViewActiveActivity, with title passed under both the title and
                // name keys.
                Intent intent = new Intent();
                intent.setClass(context, WebViewActiveActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                intent.putExtra("name", title);
                context.startActivity(intent);
                break;
            }
            case R.id.btn_god_cancel://暂不查看
                cancel();
                break;
            case R.id.img_dialog_home_active:
                // The dialog is cancelled before routing, so it is gone whichever screen opens.
                // active_type must be non-null, because equals is called on it. Values other than
                // 1, 2, 3, 5 and 6 only dismiss.
                cancel();
                // 1是单个商品，2是做题，3是商品列表，5是直播课，6是活动网页
                if (active_type.equals("1")) {
                    Intent intent2 = new Intent();
                    intent2.putExtra("id", id);
                    intent2.setClass(context, Half_Detail_Activity.class);
                    context.startActivity(intent2);
                } else if (active_type.equals("2")) {
                    Charge_Product_IntentActivity.startZuoTiIntent(context, module_id,
                            title, tip_b);
                } else if (active_type.equals("3")) {
                    Intent intent1 = new Intent();
                    intent1.setClass(context, Active_More_Product_Activiey.class);
                    // The product list is opened with where set to 1.
                    intent1.putExtra("where", 1);
                    context.startActivity(intent1);
                } else if (active_type.equals("4")) {


                } else if (active_type.equals("5")) {
                    // Both id and module_id are passed, together with the title, pay_status and
                    // tip_b strings stored by the constructor.
                    Charge_Product_IntentActivity.startLectureActivity(context, module_id, id, title, pay_status, tip_b);

                } else if (active_type.equals("6")) {
                    // Same web page launch as the 去看看 case: url, with title under both the title
                    // and name keys.
                    Intent intent = new Intent();
                    intent.setClass(context, WebViewActiveActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", title);
                    intent.putExtra("name", title);
                    context.startActivity(intent);
                }
                break;

            case R.id.img_dialog_home_cancel:
                cancel();
                break;

            default:
                cancel();
                break;
        }
    }

}
