/*
 * Clips the image to a rectangle with rounded corners of 15 pixels before the ImageView draws its
 * content. onLayout stores the view's size, and onDraw uses that size to build a path and clip the
 * canvas. On Android versions below API 18 the view draws in software, because clipPath is not
 * supported with hardware acceleration there.
 */
package com.youth.banner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 圆角ImageView
 */
public class Circle_Rect_ImageView extends ImageView {
    float width, height;

    public Circle_Rect_ImageView(Context context) {
        this(context, null);
    }

    public Circle_Rect_ImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Circle_Rect_ImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Below API 18 a hardware-accelerated canvas does not support clipPath, so the view is
        // switched to a software layer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Views of 15 pixels or less in either size are drawn unclipped, since the 15-pixel
        // corners would overlap.
        if (width > 15 && height > 15) {
            Path path = new Path();
            // Each corner is a quadratic curve with its control point at the rectangle's corner.
            // For a 100x60 view, the top edge runs from (15,0) to (85,0), then curves around
            // (100,0) down to (100,15).
            path.moveTo(15, 0);
            path.lineTo(width - 15, 0);
            path.quadTo(width, 0, width, 15);
            path.lineTo(width, height - 15);
            path.quadTo(width, height, width - 15, height);
            path.lineTo(15, height);
            path.quadTo(0, height, 0, height - 15);
            path.lineTo(0, 15);
            path.quadTo(0, 0, 15, 0);
            canvas.clipPath(path);
        }

        super.onDraw(canvas);
    }
}
