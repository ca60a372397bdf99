/*
 * Multiplies the app's green into both the image and its background, so light areas take on the
 * green and dark areas stay dark.
 */
package ssyx.longlive.course.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import ssyx.longlive.course.R;

/**
 * Tints an image (its picture and its background) with the app's green (图片着色).
 */
public class BitmapColor_Utils {

    public static void setColorFilter(Context context, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        int color = ContextCompat.getColor(context, R.color.textgreen);
        imageView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        Drawable background = imageView.getBackground();
        if (background != null) {
            // mutate gives this view its own background state, so the filter does not tint other
            // views that share the same drawable.
            background.mutate().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
    }
}
