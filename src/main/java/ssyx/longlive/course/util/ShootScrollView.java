package ssyx.longlive.course.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.ScrollView;

import java.io.File;

/**
 * A picture of the whole content of a ScrollView (also the part scrolled out of sight), saved as
 * <SD>/YaTiBang/<fileName> for sharing.
 */
public class ShootScrollView {

    public static Bitmap getScrollViewBitmap(ScrollView scrollView, String fileName) {
        // Uses the height of the content, not the visible area, so the scrolled-out part fits.
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        int width = scrollView.getWidth();
        // Returns null before layout or with no content, and nothing is saved then.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A white base makes transparent areas come out white in the PNG.
        canvas.drawColor(Color.WHITE);
        // Draw from the top whatever the current scroll position.
        scrollView.draw(canvas);
        // The bitmap is saved and also returned to the caller.
        ScreenShoot.savePic(bitmap, new File(PublicFinals.SD_PATH + "/YaTiBang/" + fileName));
        return bitmap;
    }
}
