// Stand-in for the Gensee lecture SDK (not served): the slide pane; a plain View that reports single and double taps to its listener.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.gensee.doc.OnDocViewEventListener;
import com.gensee.pdu.IGSDocView;

public class GSDocViewGx extends View implements IGSDocView {
    private OnDocViewEventListener docViewListener;
    private boolean adaptViewWidth;
    private GestureDetector gestureDetector;

    public GSDocViewGx(Context context) {
        super(context);
        init(context);
    }

    public GSDocViewGx(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return docViewListener != null && docViewListener.onDoubleClicked(GSDocViewGx.this);
            }
        });
    }

    /** Slides are scaled to the pane's width. */
    public void showAdaptViewWidth() {
        adaptViewWidth = true;
        invalidate();
    }

    public void setOnDocViewClickedListener(OnDocViewEventListener listener) {
        this.docViewListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /** A single tap on the slide. */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (docViewListener != null) {
            handled = docViewListener.onSingleClicked(this) || handled;
        }
        return handled;
    }
}
