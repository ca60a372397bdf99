/*
 * Draws the activity's decor view into a bitmap of the same size and writes it as a PNG. savePic
 * is package-visible so other helpers can reuse it. Nothing is written if the view has not been
 * laid out yet.
 */
package ssyx.longlive.course.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves what an Activity's window shows as a PNG file (error reports and "save the QR code").
 */
public class ScreenShoot {

    public static void shoot(Activity activity, File file) {
        Bitmap bitmap = takeScreenShot(activity);
        if (bitmap != null) {
            savePic(bitmap, file);
        }
    }

    private static Bitmap takeScreenShot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        int width = view.getWidth();
        int height = view.getHeight();
        // Before layout the size is 0, and createBitmap would throw on it.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    static void savePic(Bitmap bitmap, File file) {
        FileOutputStream fos = null;
        try {
            File parent = file.getParentFile();
            // Missing parent folders are created first so the stream can open the file.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 90 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally, even when writing fails.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
