package ssyx.longlive.course.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads a picture file scaled down so that its longer side is at most the given size in pixels
 * (photos for avatar and question uploads).
 */
public class Yasuo_tu {

    /** Null when the file cannot be decoded. */
    public static Bitmap yasuo(int size, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, without decoding any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        if (longer <= 0) {
            return null;
        }
        // Power-of-two step first (cheap), then an exact scale to the size.
        int sample = 1;
        // This picks the largest power of two that keeps the decoded longer side at least size, so
        // size must be positive. For a longer side of 3000 and size 1000, sample is 2, the decoded
        // side is 1500, and it is then scaled by 2/3 to 1000.
        while (longer / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int max = Math.max(w, h);
        if (max > size) {
            float scale = (float) size / max;
            // Math.max keeps a very thin side at 1 pixel or more; 1500×10 at 2/3 gives 1000×7.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
                    Math.max(1, Math.round(h * scale)), true);
            // Recycled only when a new bitmap came back.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }
}
