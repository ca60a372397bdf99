/*
 * Keeps one Matrix as the image transform. fitToView resets it to a centred fit whenever the
 * drawable or view size changes. zoomBy, double tap and drag then post scale or translate onto it,
 * each followed by keepInBounds and setImageMatrix. currentScale is the zoom relative to the fit
 * (1 means fitted), kept between 1 and MAX_SCALE. Touches go to the pinch detector first, and to
 * the tap and drag detector only while no pinch is in progress.
 */
package ssyx.longlive.course.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose picture is fitted into the view and can be zoomed with two fingers (up to
 * MAX_SCALE times), zoomed in or back out with a double tap, and moved with one finger while
 * zoomed. A single tap is an ordinary click (the zoom dialog closes on it).
 */
public class ZoomImageView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;
    private final Matrix matrix = new Matrix();
    private float baseScale = 1f;
    private float currentScale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The MATRIX scale type is needed for setImageMatrix to take effect.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each event's factor is the change since the previous event, so zoomBy multiplies
                // it into the running scale.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 margin absorbs float drift. At 3x a double tap gives a factor of 1/3,
                // back to the fit; at 1x it gives 2.
                float target = currentScale > 1.01f ? 1f : DOUBLE_TAP_SCALE;
                zoomBy(target / currentScale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging works only while zoomed, since at the fit the picture stays centred.
                // The distances run from the last event to the current one, so negating them makes
                // the picture follow the finger.
                if (currentScale > 1.01f) {
                    matrix.postTranslate(-distanceX, -distanceY);
                    keepInBounds();
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Every new picture resets the zoom to the fit.
        fitToView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitToView();
    }

    /** Centres the whole picture in the view, unzoomed. */
    private void fitToView() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (drawable == null || viewWidth == 0 || viewHeight == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // A 1000x500 picture in a 500x500 view gives min(0.5, 1) = 0.5, so it shows as 500x250 and
        // is shifted down by 125.
        baseScale = Math.min(viewWidth / dw, viewHeight / dh);
        currentScale = 1f;
        matrix.reset();
        matrix.postScale(baseScale, baseScale);
        matrix.postTranslate((viewWidth - dw * baseScale) / 2f, (viewHeight - dh * baseScale) / 2f);
        setImageMatrix(matrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float target = currentScale * factor;
        // Example: at currentScale 3.5, a factor of 1.5 would reach 5.25, so the factor becomes
        // 4/3.5 ≈ 1.143 and the scale lands exactly on 4.
        if (target < 1f) {
            factor = 1f / currentScale;
        } else if (target > MAX_SCALE) {
            factor = MAX_SCALE / currentScale;
        }
        currentScale *= factor;
        // Scaling around the focus keeps the point under the fingers in place.
        matrix.postScale(factor, factor, focusX, focusY);
        keepInBounds();
        setImageMatrix(matrix);
    }

    /** No empty gap at an edge while the picture is bigger than the view; centred while smaller. */
    private void keepInBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // Mapping the picture's own bounds through the matrix gives where it currently sits in the
        // view.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        int width = getWidth();
        int height = getHeight();
        // Example: in a 500-wide view, a 1000-wide picture with its left edge at 20 gets dx = -20,
        // closing the gap on the left.
        if (rect.width() <= width) {
            dx = (width - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < width) {
            dx = width - rect.right;
        }
        if (rect.height() <= height) {
            dy = (height - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < height) {
            dy = height - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Every touch is consumed so the detectors see whole gestures; a click happens only
        // through performClick on a confirmed single tap.
        return true;
    }
}
