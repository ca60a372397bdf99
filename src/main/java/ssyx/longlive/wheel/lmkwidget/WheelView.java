/*
 * Draws a vertical picker over an ArrayWheelAdapter and turns touch input into item changes. A
 * GestureDetector passes drag distances to doScroll, and a fling starts a Scroller whose progress
 * computeScroll passes to doScroll frame by frame. doScroll keeps currentItem plus a pixel offset
 * of less than a row, advancing currentItem and notifying listeners each time a full row passes.
 * When a drag ends without a fling, or a fling's scroller finishes, justify snaps to the nearest
 * row, and onDraw places every item from currentItem and scrollingOffset alone.
 */
package ssyx.longlive.wheel.lmkwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import ssyx.longlive.wheel.lmkwidget.adapters.ArrayWheelAdapter;

/**
 * A vertical picker wheel: shows visibleItems rows of the adapter's items around the current
 * one, which sits in the middle between two lines. Dragging or flinging turns the wheel; when it
 * stops it settles on the nearest item, which becomes the current item. Every change of the
 * current item (by touch or setCurrentItem) is told to the changing listeners.
 */
public class WheelView extends View {
    /**
     * Five rows are shown unless setVisibleItems changes it; together with itemHeight this sets
     * the measured height.
     */
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    /**
     * ARGB colours: grey for the other items, darker grey for the settled current item, and a
     * light grey for the lines around the middle row.
     */
    private static final int TEXT_COLOR = 0xFF999999;
    private static final int CURRENT_TEXT_COLOR = 0xFF333333;
    private static final int LINE_COLOR = 0xFFDDDDDD;

    private ArrayWheelAdapter<?> viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    /**
     * Row height, twice the font's line spacing; it is the unit of all the scroll arithmetic.
     */
    private int itemHeight;
    /** Scroll distance from the current item, in pixels (positive = towards later items). */
    private int scrollingOffset;
    /**
     * Listeners are notified in the order they were added, and a listener added twice is notified
     * twice.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private Paint textPaint;
    private Paint linePaint;
    private Scroller scroller;
    private GestureDetector gestureDetector;
    /**
     * Scroller y value already applied; computeScroll passes only the difference to doScroll, and
     * it resets to 0 at each fling because the fling starts at y = 0.
     */
    private int lastScrollY;
    /**
     * True while a fling runs; it stops onTouchEvent from calling justify on the up, so the fling
     * is not cut short.
     */
    private boolean isScrolling;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint = new Paint();
        linePaint.setColor(LINE_COLOR);
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
        itemHeight = (int) (textPaint.getFontSpacing() * 2);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch during a fling stops it where it is, and the drag then continues from
                // that offset.
                if (isScrolling) {
                    scroller.forceFinished(true);
                    isScrolling = false;
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the finger's movement since the previous scroll event and is
                // positive when the finger moves up, which turns the wheel towards later items.
                doScroll((int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                int count = getItemsCount();
                // These limits keep the fling within the items. With 10 items, current item 3, a
                // row height of 100 and an offset of 20, y may run from -320 to 580, that is, from
                // item 0 to item 9.
                int max = (count - 1 - currentItem) * itemHeight - scrollingOffset;
                int min = -currentItem * itemHeight - scrollingOffset;
                // The velocity is negated so that an upward flick, whose velocityY is negative,
                // runs towards later items, matching doScroll's sign.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, min, max);
                isScrolling = true;
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Stops any fling and drops the partial scroll, since the offset belonged to the old
        // items.
        scroller.forceFinished(true);
        isScrolling = false;
        scrollingOffset = 0;
        int count = getItemsCount();
        // Clamps currentItem into the new list: item 7 becomes 4 with a 5-item adapter, and
        // becomes 0 with an empty one.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // With no items the index is ignored and currentItem stays as it is.
        if (count == 0) {
            return;
        }
        // Out-of-range indexes are clamped: -2 becomes 0, and 12 becomes 9 when there are 10
        // items.
        index = Math.max(0, Math.min(index, count - 1));
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        // Iterates over a copy, so a listener may add listeners while it is being notified.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /** Turns the wheel by delta pixels, moving the current item when a whole row has passed. */
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        scrollingOffset += delta;
        // Integer division truncates toward zero, so steps counts whole rows passed in either
        // direction. With a row height of 100, an offset of 30 and a delta of 150, the offset
        // becomes 180, giving one step and 80 left over.
        int steps = scrollingOffset / itemHeight;
        int pos = currentItem + steps;
        // At the first item the wheel may overshoot by at most half a row. With current item 2 and
        // a row height of 100, steps becomes -2 and the offset is held at or above -250, which
        // leaves at least -50 after the subtraction.
        if (pos < 0) {
            pos = 0;
            steps = -currentItem;
            scrollingOffset = Math.max(scrollingOffset, steps * itemHeight - itemHeight / 2);
        } else if (pos >= count) {
            pos = count - 1;
            steps = pos - currentItem;
            scrollingOffset = Math.min(scrollingOffset, steps * itemHeight + itemHeight / 2);
        }
        // Removes the whole rows that were turned into steps, so the remainder is always less than
        // a row inside the range.
        scrollingOffset -= steps * itemHeight;
        if (pos != currentItem) {
            int old = currentItem;
            currentItem = pos;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    /** Settles on the nearest item once the wheel stops. */
    private void justify() {
        // Past half a row, the rest of the row is scrolled: an offset of 70 with a row height of
        // 100 scrolls 30 more, reaching 100, which doScroll turns into the next item, and -70
        // scrolls -30 to the previous item. At either end the overshoot never exceeds half a row,
        // so nothing moves there.
        if (Math.abs(scrollingOffset) > itemHeight / 2) {
            doScroll(scrollingOffset > 0 ? itemHeight - scrollingOffset : -itemHeight - scrollingOffset);
        }
        // An offset of half a row or less is simply dropped, snapping back to the current item.
        scrollingOffset = 0;
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (isScrolling && scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // Scroller positions are absolute from the fling's start, so only the change since the
            // last frame is applied; the final frame snaps to a row.
            doScroll(y - lastScrollY);
            lastScrollY = y;
            if (scroller.isFinished()) {
                isScrolling = false;
                justify();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed but ignored while the wheel is disabled or empty, so nothing
        // beneath it reacts to them.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Stops a scrolling parent from taking vertical drags that are meant for the wheel.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The gesture detector runs first, so a fling detected on this up sets isScrolling before
        // the check below.
        gestureDetector.onTouchEvent(event);
        // An up or cancel with no fling snaps to the nearest row; after a fling, computeScroll
        // snaps once the fling ends.
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                && !isScrolling) {
            justify();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxText = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            CharSequence text = viewAdapter.getItemText(i);
            if (text != null) {
                maxText = Math.max(maxText, textPaint.measureText(text.toString()));
            }
        }
        // The width fits the widest item text plus padding and one row height of extra room;
        // resolveSize lets an exact or smaller limit from the parent win.
        int width = resolveSize((int) maxText + getPaddingLeft() + getPaddingRight() + itemHeight, widthMeasureSpec);
        // The height is exactly visibleItems rows plus padding, unless the parent imposes a size.
        int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The two lines mark the top and bottom of the middle row, where the current item settles,
        // and they are drawn even when there are no items.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (count == 0) {
            return;
        }
        // Draws one row beyond half the visible count on each side, so rows sliding in at the
        // edges are painted: with 5 visible items, current-3 through current+3 are drawn.
        int half = visibleItems / 2 + 1;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Moves the baseline so the text is centred vertically on y instead of resting on it.
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= count) {
                continue;
            }
            CharSequence text = viewAdapter.getItemText(i);
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            // Rows are spaced itemHeight apart from the centre and moved up by the offset: with a
            // row height of 100 and an offset of 30, the next item is drawn 70 px below the
            // centre.
            float y = centerY + (i - currentItem) * itemHeight - scrollingOffset;
            // The current item is highlighted only while it is within half a row of the middle.
            textPaint.setColor(i == currentItem && Math.abs(scrollingOffset) < itemHeight / 2
                    ? CURRENT_TEXT_COLOR : TEXT_COLOR);
            // Text wider than the space inside the padding is cut at the end with an ellipsis.
            String shown = TextUtils.ellipsize(text, new TextPaint(textPaint),
                    getWidth() - getPaddingLeft() - getPaddingRight(), TextUtils.TruncateAt.END).toString();
            canvas.drawText(shown, centerX, y + baselineShift, textPaint);
        }
    }
}
