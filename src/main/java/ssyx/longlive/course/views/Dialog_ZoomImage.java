/*
 * Shows one image in a full-screen dialog, loaded from a URL into a ZoomImageView by the xUtils
 * image manager. The url is kept from the constructor and bound in initView when onCreate runs,
 * and a tap on either the image or its surrounding layout closes the dialog.
 */
package ssyx.longlive.course.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import org.xutils.x;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.ZoomImageView;

public class Dialog_ZoomImage extends Dialog implements View.OnClickListener {
    private Context mContext;
    private String url;
    private LinearLayout ll_Zoom_Image;
    private ZoomImageView img_Zoom_Image;

    public Dialog_ZoomImage(Context context, String url) {
        super(context, R.style.FullScreen_Dialog);
        mContext = context;
        this.url = url;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_zoom_image);
        initView();
    }

    private void initView() {
        ll_Zoom_Image = (LinearLayout) findViewById(R.id.ll_dialog_zoom_image);
        img_Zoom_Image = (ZoomImageView) findViewById(R.id.img_dialog_zoom_image);
        ll_Zoom_Image.setOnClickListener(this);
        img_Zoom_Image.setOnClickListener(this);
        // Binding happens once per creation, with PublicMethod.initOthersUtilsImage supplying the
        // image options.
        x.image().bind(img_Zoom_Image, url, PublicMethod.initOthersUtilsImage());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_dialog_zoom_image:
            case R.id.img_dialog_zoom_image:
                // Both views share this branch, which dismisses and then cancels the dialog.
                dismiss();
                this.cancel();
                break;
            default:
                break;
        }
    }
}
