/*
 * Forwards every scroll offset change of a ScrollView to one listener, after the ScrollView's own
 * handling, passing the new and old horizontal and vertical offsets.
 */
package ssyx.longlive.course.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener every scroll position change (the "mine" page fades its
 * title bar in with it).
 */
public class ObserveScrollView extends ScrollView {
    /**
     * Only one listener is held: setting another replaces it, and null stops the reports.
     */
    private ScrollListener scrollListener;

    public interface ScrollListener {
        void scrollOritention(int l, int t, int oldl, int oldt);
    }

    public ObserveScrollView(Context context) {
        super(context);
    }

    public ObserveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObserveScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // onScrollChanged runs on each offset change, whether from touch, fling or a scroll call;
        // t is the new vertical offset and oldt the previous one.
        if (scrollListener != null) {
            scrollListener.scrollOritention(l, t, oldl, oldt);
        }
    }
}
