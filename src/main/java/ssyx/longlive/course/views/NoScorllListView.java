/*
 * Replaces the parent's height limit with a very large AT_MOST bound, so the list measures itself
 * as tall as all its rows and leaves scrolling to an enclosing view.
 */
package ssyx.longlive.course.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that shows all its rows (no own scrolling), for use inside a ScrollView.
 */
public class NoScorllListView extends ListView {

    public NoScorllListView(Context context) {
        super(context);
    }

    public NoScorllListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScorllListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift keeps the size inside the bits MeasureSpec reserves for size, leaving the mode
        // bits intact.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
