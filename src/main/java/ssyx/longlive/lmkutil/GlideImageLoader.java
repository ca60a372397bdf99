/*
 * Stretches each banner picture to fill its view and loads the path, as a string, with Glide bound
 * to the application context.
 */
package ssyx.longlive.lmkutil;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads the banner pictures (URLs) with Glide.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context.getApplicationContext()).load(String.valueOf(path)).into(imageView);
    }
}
