/*
 * Lays out adapter rows left to right and scrolls them by moving the children themselves, not the
 * view's own scroll position. Setting an adapter or a data change raises mDataChanged. The next
 * measure or layout then rebuilds every child from the adapter, and layout places each child at
 * its strip x minus mScrollX and recomputes mMaxX. Drags and flings reach a GestureDetector fed
 * from dispatchTouchEvent and end in scrollToX, which clamps the offset to 0..mMaxX and shifts all
 * children. computeScroll advances flings frame by frame.
 */
package ssyx.longlive.course.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list that lays its rows out side by side and scrolls sideways (drag and fling). Rows are
 * as high as the list and as wide as they ask; a tap on a row reports an item click. Home page
 * strips hold a handful of rows, so every row's view is kept.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /**
     * Current offset of the row strip in pixels, kept within 0..mMaxX.
     */
    private int mScrollX;
    /**
     * Total row width minus view width, never below 0; for example, three 200 px rows in a 450 px
     * view give 150.
     */
    private int mMaxX;
    private Scroller mScroller;
    private GestureDetector mGesture;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * Starts true so that the first measure builds the children.
     */
    private boolean mDataChanged = true;
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            // The observer only sets the flag, and the rebuild waits for the next measure or
            // layout pass.
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling, so touching the strip halts it.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, so adding it moves the content
                // left.
                scrollToX(mScrollX + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a leftward fling (negative velocity) must raise
                // mScrollX. The scroller is bounded to 0..mMaxX.
                mScroller.fling(mScrollX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Rect rect = new Rect();
                // Child index i is the adapter position, because rebuildChildren adds every row in
                // adapter order. Hit rects and the tap point are both in this view's coordinates.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // A new adapter starts at the left end.
        mScrollX = 0;
        mDataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        if (position >= 0 && position < getChildCount()) {
            // Adding mScrollX to the child's on-screen left gives its x in the strip. Positions
            // with no child are ignored.
            scrollToX(getChildAt(position).getLeft() + mScrollX);
        }
    }

    private void rebuildChildren() {
        // The InLayout variants add and remove views without requesting another layout while a
        // measure or layout pass is running.
        removeAllViewsInLayout();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // No convertView is passed, so each rebuild inflates fresh views for all rows.
            View child = mAdapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mDataChanged) {
            rebuildChildren();
            mDataChanged = false;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int tallest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Rows get an unspecified width so they take the width they ask for. Their height is
            // capped by the list's height unless the list itself is unmeasured.
            int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
                    ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            tallest = Math.max(tallest, child.getMeasuredHeight());
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            // For example, AT_MOST 300 with a tallest row of 120 gives 120, UNSPECIFIED gives the
            // tallest row, and EXACTLY keeps the given height.
            height = heightMode == MeasureSpec.AT_MOST ? Math.min(tallest, height) : tallest;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // If data changed without a measure in between, rebuild and measure at the real bounds so
        // the new children have sizes before they are placed.
        if (mDataChanged) {
            rebuildChildren();
            mDataChanged = false;
            measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
        }
        int height = bottom - top;
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = Math.min(child.getMeasuredHeight(), height);
            // A row measured at zero height is given the full height instead.
            if (h == 0) {
                h = height;
            }
            child.layout(x - mScrollX, 0, x - mScrollX + w, h);
            x += w;
        }
        mMaxX = Math.max(0, x - (right - left));
        // If the strip got shorter, the offset is pulled back inside the new range; for example,
        // 300 px with a new mMaxX of 150 scrolls back to 150.
        if (mScrollX > mMaxX) {
            scrollToX(mMaxX);
        }
    }

    private void scrollToX(int x) {
        int target = Math.max(0, Math.min(x, mMaxX));
        // dx is old minus new, so scrolling right by 50 gives dx = -50 and every child moves 50 px
        // left.
        int dx = mScrollX - target;
        if (dx != 0) {
            mScrollX = target;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).offsetLeftAndRight(dx);
            }
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // True while a fling is running; each frame applies its position and asks for another
        // frame.
        if (mScroller.computeScrollOffset()) {
            scrollToX(mScroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Rows get their own touches (pressed states) until the finger moves sideways; the gestures are
        // read in dispatchTouchEvent, which sees every event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float movedX = Math.abs(ev.getX() - mDownX);
            // The list takes the gesture only after a move past the touch slop that is more
            // sideways than vertical. It then stops its parent from intercepting, and returning
            // true sends the touched row a cancel.
            if (movedX > mTouchSlop && movedX > Math.abs(ev.getY() - mDownY)) {
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // The detector sees every event, including those a row already consumed, so drags and taps
        // are tracked either way.
        handled |= mGesture.onTouchEvent(ev);
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claims every event that reaches the list itself, so the rest of the gesture keeps
        // arriving.
        return true;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }
}
