/*
 * Turns a ListView into one whose rows slide left to show buttons. setAdapter wraps the caller's
 * adapter in MenuAdapter, whose getView puts each row view into a SwipeMenuLayout along with a
 * menu that the SwipeMenuCreator fills. On each down, startTouch finds the row under the finger
 * and closes any other open row. On moves, decideDirection locks the gesture as vertical, which is
 * left to ListView, or horizontal, which this view consumes to drive the row's offset. On up or
 * cancel a horizontal gesture settles the row open or closed, mOpenView remembers the single row
 * left open, and each row's Scroller animates its offset through computeScroll.
 */
package ssyx.longlive.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * A ListView whose rows can be swiped to the left to reveal a row of buttons (the menu the
 * SwipeMenuCreator builds for each row). A swipe past half the menu's width opens it, otherwise
 * the row slides back; only one row is open at a time, and touching another row closes it.
 * A tap on a button calls OnMenuItemClickListener with the row position, the menu and the
 * button's index; unless the listener returns true the row closes again.
 */
public class SwipeMenuListView extends ListView {
    /**
     * Gesture lock: NONE until the finger passes the touch slop, then X for a row swipe or Y for
     * list scrolling; it goes back to NONE on every down and on up or cancel.
     */
    private static final int TOUCH_STATE_NONE = 0;
    private static final int TOUCH_STATE_X = 1;
    private static final int TOUCH_STATE_Y = 2;

    /**
     * Returning true keeps the row open after a button tap; returning false, or having no listener
     * at all, closes it.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * onSwipeStart fires when a move is locked as horizontal on a row whose menu has width, and
     * onSwipeEnd fires on the up or cancel that ends that swipe; both receive the row's adapter
     * position.
     */
    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnSwipeListener mOnSwipeListener;
    /**
     * Pixels a finger must move from the down point before decideDirection chooses a direction.
     */
    private int mTouchSlop;
    /**
     * Down point in this view's coordinates; every later move of the gesture is measured against
     * it.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Row offset at the down, so dragging an already open row continues from its open position
     * instead of jumping back to zero.
     */
    private int mDownOffset;
    private int mTouchState = TOUCH_STATE_NONE;
    /**
     * Adapter position under the last down, or INVALID_POSITION when the down hit no row; it is
     * what the swipe listener receives.
     */
    private int mTouchPosition = INVALID_POSITION;
    /**
     * Row under the last down when it is a SwipeMenuLayout, otherwise null; it is the only row a
     * move can slide.
     */
    private SwipeMenuLayout mTouchView;
    /**
     * Row left open by the last swipe. It is cleared when that row closes, when a down lands
     * elsewhere, or when the row is rebound to another position.
     */
    private SwipeMenuLayout mOpenView;

    public SwipeMenuListView(Context context) {
        super(context);
        init(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Uses the platform's slop scaled for screen density, so the threshold is the same
        // physical distance on every device.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.mOnMenuItemClickListener = onMenuItemClickListener;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.mOnSwipeListener = onSwipeListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old rows belong to the old adapter, so keeping this reference would leave it
        // pointing at a row that is no longer shown.
        mOpenView = null;
        // A null adapter is passed on unwrapped, so clearing the list creates no wrapper.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down is recorded here as well, because when a child such as a menu button consumes
        // the down, onTouchEvent never sees it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mTouchState == TOUCH_STATE_NONE) {
            decideDirection(ev);
            if (mTouchState == TOUCH_STATE_X) {
                return true;
            }
        }
        // Otherwise ListView decides as usual, so vertical drags still start list scrolling.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // The direction can still be undecided here when no child took the down, because
                // then onInterceptTouchEvent is not called for the moves.
                if (mTouchState == TOUCH_STATE_NONE) {
                    decideDirection(ev);
                }
                if (mTouchState == TOUCH_STATE_X && mTouchView != null) {
                    // The offset grows as the finger moves left. For example, a down at x=300 on a
                    // closed row followed by a move to x=220 gives 0+80 = 80 px, and setOffset
                    // then clamps that to 0..menu width.
                    mTouchView.setOffset(mDownOffset + (int) (mDownX - ev.getX()));
                    // Clearing the selector state keeps the row from being drawn as pressed while
                    // it slides.
                    getSelector().setState(new int[]{0});
                    // The move is consumed so that ListView's own handling does not act on it.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_STATE_X && mTouchView != null) {
                    // The threshold is half the menu width: with a 180 px menu an offset of 91
                    // opens the row, while 90 closes it, because 90 > 90 is false.
                    if (mTouchView.getOffset() > mTouchView.getMenuWidth() / 2) {
                        mTouchView.smoothOpen();
                        mOpenView = mTouchView;
                    } else {
                        mTouchView.smoothClose();
                        // The open-row reference is cleared only if it points to this row; any
                        // other open row was already closed by startTouch.
                        if (mOpenView == mTouchView) {
                            mOpenView = null;
                        }
                    }
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.onSwipeEnd(mTouchPosition);
                    }
                    mTouchState = TOUCH_STATE_NONE;
                    // ListView receives a copy of the event turned into a cancel instead of the
                    // up, so the swipe does not also end as a click on the row; the copy is
                    // recycled once it has been used.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                // A gesture that was not a row swipe falls through, so ListView handles taps and
                // flings as usual.
                mTouchState = TOUCH_STATE_NONE;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startTouch(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mTouchState = TOUCH_STATE_NONE;
        // pointToPosition returns an adapter position, and subtracting the first visible position
        // turns it into a child index.
        mTouchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
        View row = mTouchPosition == INVALID_POSITION ? null : getChildAt(mTouchPosition - getFirstVisiblePosition());
        // Header and footer views are not wrapped by MenuAdapter, so they yield null here and
        // cannot be swiped.
        mTouchView = row instanceof SwipeMenuLayout ? (SwipeMenuLayout) row : null;
        // Touching any other row, or empty space, closes the open row; touching the open row
        // itself leaves it open so it can be dragged shut.
        if (mOpenView != null && mOpenView != mTouchView) {
            mOpenView.smoothClose();
            mOpenView = null;
        }
        mDownOffset = mTouchView == null ? 0 : mTouchView.getOffset();
    }

    private void decideDirection(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // Vertical wins only if it has passed the slop and is larger than dx. With a slop of 16,
        // dx 20 and dy 25 lock vertical, while dx 20 and dy 10 lock horizontal.
        if (dy > mTouchSlop && dy > dx) {
            mTouchState = TOUCH_STATE_Y;
        } else if (dx > mTouchSlop && mTouchView != null && mTouchView.getMenuWidth() > 0) {
            mTouchState = TOUCH_STATE_X;
            // Stops scrolling ancestors from taking over the gesture in the middle of a swipe.
            getParent().requestDisallowInterceptTouchEvent(true);
            if (mOnSwipeListener != null) {
                mOnSwipeListener.onSwipeStart(mTouchPosition);
            }
        }
    }

    /**
     * A row: the adapter's view, with the menu's buttons to its right; the offset slides both to
     * the left by up to the menu's width.
     */
    private class SwipeMenuLayout extends ViewGroup {
        private View mContentView;
        private LinearLayout mMenuView;
        private SwipeMenu mMenu;
        /**
         * Adapter position last bound by MenuAdapter.getView; this is the position the buttons
         * report.
         */
        private int mPosition;
        /**
         * How far the row is slid left; setOffset keeps it within 0..getMenuWidth().
         */
        private int mOffset;
        /**
         * Animates mOffset along its x axis; the y values are always zero.
         */
        private Scroller mScroller;

        /**
         * Creates one button per menu item in list order, so a button's index matches its item's
         * index in the menu.
         */
        SwipeMenuLayout(View contentView, SwipeMenu menu) {
            super(contentView.getContext());
            mScroller = new Scroller(getContext());
            mMenu = menu;
            mMenuView = new LinearLayout(getContext());
            mMenuView.setOrientation(LinearLayout.HORIZONTAL);
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                // Copied into a final local so that each click handler reports its own button's
                // index.
                final int index = i;
                SwipeMenuItem item = items.get(i);
                ImageView button = new ImageView(getContext());
                button.setScaleType(ImageView.ScaleType.CENTER);
                if (item.getBackground() != null) {
                    button.setBackground(item.getBackground());
                }
                // A resource id of 0 stands for no icon, so no image is set.
                if (item.getIcon() != 0) {
                    button.setImageResource(item.getIcon());
                }
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Thanks to short-circuit evaluation, having no listener makes keepOpen
                        // false, and the row closes.
                        boolean keepOpen = mOnMenuItemClickListener != null
                                && mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
                        if (!keepOpen) {
                            smoothClose();
                            if (mOpenView == SwipeMenuLayout.this) {
                                mOpenView = null;
                            }
                        }
                    }
                });
                // Each button is as wide as its item and as tall as the row, since the menu is
                // measured to the row's height.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(item.getWidth(),
                        LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                mMenuView.addView(button, params);
            }
            // setContentView inserts at index 0, so the content always comes before the menu in
            // child order, even after it is replaced.
            setContentView(contentView);
            addView(mMenuView);
        }

        void setContentView(View contentView) {
            // When the adapter returns the same view it was given as convertView, nothing needs to
            // be swapped.
            if (mContentView == contentView) {
                return;
            }
            if (mContentView != null) {
                removeView(mContentView);
            }
            mContentView = contentView;
            addView(contentView, 0);
        }

        View getContentView() {
            return mContentView;
        }

        /**
         * Sums the item widths on every call; an empty menu gives 0, and decideDirection then
         * never locks a swipe on the row.
         */
        int getMenuWidth() {
            int width = 0;
            for (SwipeMenuItem item : mMenu.getMenuItems()) {
                width += item.getWidth();
            }
            return width;
        }

        int getOffset() {
            return mOffset;
        }

        void setOffset(int offset) {
            // Clamps the value so a drag can neither push the row right of its resting place nor
            // past the menu: with a 180 px menu, -30 becomes 0 and 250 becomes 180.
            mOffset = Math.max(0, Math.min(offset, getMenuWidth()));
            // The layout request reruns onLayout, which places both children from mOffset.
            requestLayout();
            invalidate();
        }

        void smoothOpen() {
            // The scroller's x runs from the current offset to the full menu width over 250 ms,
            // and computeScroll applies each step through setOffset.
            mScroller.startScroll(mOffset, 0, getMenuWidth() - mOffset, 0, 250);
            postInvalidateOnAnimation();
        }

        void smoothClose() {
            // Runs from the current offset down to 0 over the same 250 ms.
            mScroller.startScroll(mOffset, 0, -mOffset, 0, 250);
            postInvalidateOnAnimation();
        }

        void reset() {
            // Stops any running animation first, so that computeScroll cannot move the row again
            // after the snap to closed.
            mScroller.forceFinished(true);
            mOffset = 0;
            requestLayout();
        }

        @Override
        public void computeScroll() {
            if (mScroller.computeScrollOffset()) {
                // Each frame applies the scroller's current x as the offset and asks for another
                // frame until the scroller reports it is done.
                setOffset(mScroller.getCurrX());
                postInvalidateOnAnimation();
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            LayoutParams lp = mContentView.getLayoutParams();
            int childHeightSpec;
            // A fixed height in the content's layout params is used exactly; otherwise the content
            // chooses its own height with no limit.
            if (lp != null && lp.height > 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else {
                childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            // The content always takes the full row width. The row's height is the content's
            // measured height, and the menu is measured to that height and to the summed button
            // width.
            mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
            int height = mContentView.getMeasuredHeight();
            mMenuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            // Both children shift left by the offset: with a row width of 1080 and an offset of
            // 180, the content spans -180..900 and the menu 900..1080.
            mContentView.layout(-mOffset, 0, width - mOffset, height);
            mMenuView.layout(width - mOffset, 0, width - mOffset + mMenuView.getMeasuredWidth(), height);
        }
    }

    /** Wraps each row of the given adapter in a SwipeMenuLayout. */
    private class MenuAdapter implements WrapperListAdapter {
        private ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            // A recycled row keeps the menu and buttons it was built with; only its content view
            // is rebound from the wrapped adapter.
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                layout.setContentView(mAdapter.getView(position, layout.getContentView(), parent));
                // A row view reused for another row starts closed; rebinding the same row (a new
                // layout pass) keeps it as it is.
                if (layout.mPosition != position) {
                    if (layout == mOpenView) {
                        mOpenView = null;
                    }
                    layout.reset();
                }
            } else {
                // A new row gets a fresh menu; without a creator the menu stays empty and the row
                // cannot be swiped.
                SwipeMenu menu = new SwipeMenu(getContext());
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                layout = new SwipeMenuLayout(mAdapter.getView(position, null, parent), menu);
            }
            // Set on every bind, so button clicks and the reuse check above both see the current
            // position.
            layout.mPosition = position;
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        /**
         * Observers are registered on the wrapped adapter itself, so its data change notices reach
         * the ListView directly.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        /**
         * View types come from the wrapped adapter, so a recycled SwipeMenuLayout holds a content
         * view made for the same type.
         */
        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
