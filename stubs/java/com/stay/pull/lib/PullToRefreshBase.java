// Stand-in for the pull-to-refresh library base view (not served): a vertical layout that wraps a scrolling view and reports pulls past its top or bottom edge.
package com.stay.pull.lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 头部和尾部的提示放在外层布局里，不加进里面的列表，列表的位置就是数据的下标。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    static final int PULL_TO_REFRESH = 0;
    static final int RELEASE_TO_REFRESH = 1;
    static final int REFRESHING = 2;

    /** 拉动距离的阻尼 */
    static final float FRICTION = 2.0f;

    private final T refreshableView;

    private final TextView headerLayout;

    private final TextView footerLayout;

    private final int touchSlop;

    /** 超过这个距离（像素）松手就刷新 */
    private final int refreshDistance;

    private OnRefreshListener onRefreshListener;

    private boolean isPullToRefreshEnabled = true;

    private int state = PULL_TO_REFRESH;

    private boolean isBeingDragged;

    private boolean pullFromTop = true;

    private float initialMotionY;

    private float lastMotionY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());

        headerLayout = createLoadingLayout(context);
        addView(headerLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));

        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));

        footerLayout = createLoadingLayout(context);
        addView(footerLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 里面的视图已经到顶，可以下拉 */
    protected abstract boolean isReadyForPullDown();

    /** 里面的视图已经到底，可以上拉 */
    protected abstract boolean isReadyForPullUp();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public final void setPullToRefreshEnabled(boolean enable) {
        isPullToRefreshEnabled = enable;
        if (!enable && state != REFRESHING) {
            resetHeader();
        }
    }

    /**
     * 最近一次刷新是不是从顶部下拉触发的（否则是从底部上拉）
     */
    public final boolean hasPullFromTop() {
        return pullFromTop;
    }

    /**
     * 数据加载完后调用，收起提示
     */
    public final void onRefreshComplete() {
        if (state != PULL_TO_REFRESH) {
            resetHeader();
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled || state == REFRESHING) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialMotionY = lastMotionY = event.getY();
                isBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isBeingDragged) {
                    float dy = event.getY() - lastMotionY;
                    if (dy > touchSlop && isReadyForPullDown()) {
                        startDrag(true, event.getY());
                    } else if (dy < -touchSlop && isReadyForPullUp()) {
                        startDrag(false, event.getY());
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isBeingDragged = false;
                break;
        }
        return isBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled || state == REFRESHING) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 里面的视图没有接住按下（比如列表是空的），能拉的话由这里接着处理
                initialMotionY = lastMotionY = event.getY();
                isBeingDragged = false;
                return isReadyForPullDown() || isReadyForPullUp();
            case MotionEvent.ACTION_MOVE:
                if (!isBeingDragged) {
                    float dy = event.getY() - lastMotionY;
                    if (dy > touchSlop && isReadyForPullDown()) {
                        startDrag(true, event.getY());
                    } else if (dy < -touchSlop && isReadyForPullUp()) {
                        startDrag(false, event.getY());
                    } else {
                        return true;
                    }
                }
                lastMotionY = event.getY();
                pullEvent();
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isBeingDragged) {
                    isBeingDragged = false;
                    if (state == RELEASE_TO_REFRESH) {
                        setRefreshingInternal();
                        if (onRefreshListener != null) {
                            onRefreshListener.onRefresh();
                        }
                    } else {
                        resetHeader();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void startDrag(boolean fromTop, float y) {
        isBeingDragged = true;
        pullFromTop = fromTop;
        initialMotionY = y;
        lastMotionY = y;
    }

    private void pullEvent() {
        float distance = pullFromTop ? lastMotionY - initialMotionY : initialMotionY - lastMotionY;
        int height = Math.max(0, Math.round(distance / FRICTION));
        TextView label = pullFromTop ? headerLayout : footerLayout;
        setLabelHeight(label, height);
        if (state == PULL_TO_REFRESH && height >= refreshDistance) {
            state = RELEASE_TO_REFRESH;
            label.setText("松开刷新");
        } else if (state == RELEASE_TO_REFRESH && height < refreshDistance) {
            state = PULL_TO_REFRESH;
            label.setText(pullFromTop ? "下拉刷新" : "上拉加载更多");
        } else if (state == PULL_TO_REFRESH) {
            label.setText(pullFromTop ? "下拉刷新" : "上拉加载更多");
        }
    }

    private void setRefreshingInternal() {
        state = REFRESHING;
        TextView label = pullFromTop ? headerLayout : footerLayout;
        label.setText("正在加载...");
        setLabelHeight(label, refreshDistance);
    }

    private void resetHeader() {
        state = PULL_TO_REFRESH;
        isBeingDragged = false;
        setLabelHeight(headerLayout, 0);
        setLabelHeight(footerLayout, 0);
    }

    private static void setLabelHeight(TextView label, int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) label.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            label.setLayoutParams(lp);
        }
    }

    private static TextView createLoadingLayout(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.GRAY);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return label;
    }
}
