// Stand-in for glide-transformations BlurTransformation (not served): a Glide 3 bitmap transformation that blurs with three box-blur passes.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BlurTransformation extends BitmapTransformation {

    private final int radius;

    public BlurTransformation(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        int[] pixels = new int[width * height];
        toTransform.getPixels(pixels, 0, width, 0, 0, width, height);

        // 三次方框模糊近似高斯模糊
        int[] tmp = new int[pixels.length];
        // Blurs at full size with three box-blur passes, each horizontal then vertical, with edge
        // pixels repeated; the library class instead scales the bitmap down by a sampling factor
        // and blurs it with RenderScript or a stack blur, so the look and cost differ.
        for (int pass = 0; pass < 3; pass++) {
            boxBlurHorizontal(pixels, tmp, width, height, radius);
            boxBlurVertical(tmp, pixels, width, height, radius);
        }

        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    @Override
    public String getId() {
        // The library's id also names the sampling factor; this one holds only the radius.
        return "BlurTransformation(radius=" + radius + ")";
    }

    /** 每个像素取同一行左右各radius个像素（边缘取边上的像素）的平均值 */
    private static void boxBlurHorizontal(int[] src, int[] dst, int width, int height, int r) {
        int window = 2 * r + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            long a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = src[row + clamp(i, width)];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < width; x++) {
                dst[row + x] = pack(a, red, g, b, window);
                int out = src[row + clamp(x - r, width)];
                int in = src[row + clamp(x + r + 1, width)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    /** 每个像素取同一列上下各radius个像素的平均值 */
    private static void boxBlurVertical(int[] src, int[] dst, int width, int height, int r) {
        int window = 2 * r + 1;
        for (int x = 0; x < width; x++) {
            long a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = src[clamp(i, height) * width + x];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int y = 0; y < height; y++) {
                dst[y * width + x] = pack(a, red, g, b, window);
                int out = src[clamp(y - r, height) * width + x];
                int in = src[clamp(y + r + 1, height) * width + x];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int size) {
        return i < 0 ? 0 : (i >= size ? size - 1 : i);
    }

    private static int pack(long a, long r, long g, long b, int window) {
        return (int) (a / window) << 24 | (int) (r / window) << 16 | (int) (g / window) << 8 | (int) (b / window);
    }
}
