// Stand-in for glide-transformations CropCircleTransformation (not served): a Glide 3 bitmap transformation that centre-crops to a square and makes everything outside the inscribed circle transparent.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CropCircleTransformation extends BitmapTransformation {

    public CropCircleTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        int left = (toTransform.getWidth() - size) / 2;
        int top = (toTransform.getHeight() - size) / 2;

        // 取图片中间的正方形
        int[] pixels = new int[size * size];
        toTransform.getPixels(pixels, 0, size, left, top, size, size);

        // 圆外透明，圆边上按覆盖的比例减淡
        float r = size / 2f;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                float dx = x + 0.5f - r;
                float dy = y + 0.5f - r;
                float coverage = r + 0.5f - (float) Math.sqrt(dx * dx + dy * dy);
                int i = y * size + x;
                // Edge pixels fade by a per-pixel coverage estimate, where the library draws an
                // antialiased circle through a bitmap shader; edges can differ slightly.
                if (coverage <= 0f) {
                    pixels[i] = 0;
                } else if (coverage < 1f) {
                    int alpha = (int) ((pixels[i] >>> 24) * coverage);
                    pixels[i] = (alpha << 24) | (pixels[i] & 0x00FFFFFF);
                }
            }
        }

        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        result.setHasAlpha(true);
        result.setPixels(pixels, 0, size, 0, 0, size, size);
        return result;
    }

    @Override
    public String getId() {
        return "CropCircleTransformation()";
    }
}
