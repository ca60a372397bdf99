// Stand-in for the afinal FinalBitmap (not served): loads image URLs and local files into views through the served Universal Image Loader.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class FinalBitmap {

    private static FinalBitmap mFinalBitmap;

    private final Context mContext;

    /** 每个控件最后一次要显示的地址，异步加载回来时对不上就丢弃 */
    private final Map<View, String> pendingUris = Collections.synchronizedMap(new WeakHashMap<View, String>());

    /** 加载失败时显示的图片，0表示不设 */
    private int loadFailImage;

    private FinalBitmap(Context context) {
        mContext = context.getApplicationContext();
        // Loading and caching go through Universal Image Loader, set up with its default
        // configuration if it is not yet initialised, instead of the library's own downloader,
        // memory cache and disk cache, so cache places, sizes and decoding differ from the
        // library.
        ImageLoader loader = ImageLoader.getInstance();
        synchronized (loader) {
            if (!loader.isInited()) {
                loader.init(ImageLoaderConfiguration.createDefault(mContext));
            }
        }
    }

    /**
     * 全局只有一个实例，配置对之后所有的display生效
     */
    public static synchronized FinalBitmap create(Context ctx) {
        if (mFinalBitmap == null) {
            mFinalBitmap = new FinalBitmap(ctx);
        }
        return mFinalBitmap;
    }

    public FinalBitmap configLoadfailImage(int resId) {
        this.loadFailImage = resId;
        return this;
    }

    public void display(View imageView, String uri) {
        display(imageView, uri, 0, 0);
    }

    /**
     * ImageView设为前景图，其它控件设为背景；宽高大于0时按这个大小解码
     */
    public void display(final View imageView, String uri, int imageWidth, int imageHeight) {
        if (imageView == null) {
            return;
        }
        if (uri != null && uri.startsWith("/")) {
            uri = "file://" + uri;
        }
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true);
        if (loadFailImage != 0) {
            builder.showImageOnFail(loadFailImage).showImageForEmptyUri(loadFailImage);
        }
        DisplayImageOptions options = builder.build();
        ImageLoader loader = ImageLoader.getInstance();
        if (imageView instanceof ImageView && (imageWidth <= 0 || imageHeight <= 0)) {
            pendingUris.remove(imageView);
            loader.displayImage(uri, (ImageView) imageView, options);
            return;
        }
        if (imageView instanceof ImageView) {
            // 之前由图片加载器直接显示的任务取消，免得后回来的旧图盖掉这次的
            loader.cancelDisplayTask((ImageView) imageView);
        }
        ImageSize size = imageWidth > 0 && imageHeight > 0 ? new ImageSize(imageWidth, imageHeight) : null;
        final int failImage = loadFailImage;
        pendingUris.put(imageView, uri == null ? "" : uri);
        loader.loadImage(uri, size, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // 列表里的控件可能已经换了地址
                if (!isCurrent(imageView, imageUri)) {
                    return;
                }
                if (imageView instanceof ImageView) {
                    ((ImageView) imageView).setImageBitmap(loadedImage);
                } else {
                    imageView.setBackground(new BitmapDrawable(mContext.getResources(), loadedImage));
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (failImage == 0 || !isCurrent(imageView, imageUri)) {
                    return;
                }
                if (imageView instanceof ImageView) {
                    ((ImageView) imageView).setImageResource(failImage);
                } else {
                    imageView.setBackgroundResource(failImage);
                }
            }
        });
    }

    private boolean isCurrent(View view, String imageUri) {
        String wanted = pendingUris.get(view);
        return wanted != null && wanted.equals(imageUri == null ? "" : imageUri);
    }
}
