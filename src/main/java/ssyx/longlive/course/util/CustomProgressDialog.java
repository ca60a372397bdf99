/*
 * A loading dialog that receives its message and picture resource in the constructor and binds
 * them to the layout in onCreate. If the picture is an AnimationDrawable, it runs only between
 * onStart and onStop. Touching outside the dialog does not close it.
 */
package ssyx.longlive.course.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ssyx.longlive.course.R;

/**
 * The "loading" dialog: a (possibly animated) picture above a short message. Built on a themed
 * Dialog, so getContext() is a wrapper around the Activity that PublicMethod.showProgress/
 * hideProgress unwrap.
 */
public class CustomProgressDialog extends Dialog {
    private String mLoadingTip;
    private int mResid;
    private ImageView mImageView;
    private TextView mLoadingTv;
    private AnimationDrawable mAnimation;

    public CustomProgressDialog(Context context, String content, int id) {
        super(context, R.style.loading_dialog);
        this.mLoadingTip = content;
        this.mResid = id;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_progress_dialog);
        mImageView = (ImageView) findViewById(R.id.img_custom_progress);
        mLoadingTv = (TextView) findViewById(R.id.tv_custom_progress_msg);
        // Resource id 0 means no picture, and the image view is hidden.
        if (mResid != 0) {
            mImageView.setImageResource(mResid);
            Drawable drawable = mImageView.getDrawable();
            // A static picture leaves mAnimation null, so onStart and onStop skip it.
            if (drawable instanceof AnimationDrawable) {
                mAnimation = (AnimationDrawable) drawable;
            }
        } else {
            mImageView.setVisibility(View.GONE);
        }
        // A null or empty tip hides the text, leaving only the picture.
        if (TextUtils.isEmpty(mLoadingTip)) {
            mLoadingTv.setVisibility(View.GONE);
        } else {
            mLoadingTv.setText(mLoadingTip);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mAnimation != null) {
            mAnimation.start();
        }
    }

    @Override
    protected void onStop() {
        if (mAnimation != null) {
            // The animation is stopped before the dialog stops, so it does not keep running while
            // the dialog is hidden.
            mAnimation.stop();
        }
        super.onStop();
    }
}
