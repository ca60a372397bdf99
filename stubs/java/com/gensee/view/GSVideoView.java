// Stand-in for the Gensee lecture SDK (not served): the video pane; a plain View, no real video is drawn.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GSVideoView extends View {

    public GSVideoView(Context context) {
        super(context);
    }

    public GSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Clears the pane back to its empty frame. */
    public void renderDefault() {
        invalidate();
    }
}
