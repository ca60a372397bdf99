package ssyx.longlive.course.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The round centre button of the old tab bar. The tab bar keeps a field of this type but no
 * longer creates or uses one; it stays a plain container so that layouts naming it inflate.
 */
public class ArcMenu extends FrameLayout {

    public ArcMenu(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument constructor, so layouts that name this class depend
     * on it to inflate.
     */
    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArcMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
