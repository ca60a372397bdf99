/*
 * Keeps its own copy of the lines and shows the first at once without animation; a main-thread
 * Runnable then moves to the next line every SWITCH_TIME ms, animates it in and re-posts itself.
 * The cycle runs only with two or more lines and only while the view is attached, since attaching
 * restarts it and detaching stops it.
 */
package ssyx.longlive.lmkutil;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A one-line ticker (the home page headlines): shows its lines one after another, the next one
 * sliding up into place every SWITCH_TIME ms, and starts again after the last.
 */
public class VerticalSwitchTextView extends TextView {
    private static final long SWITCH_TIME = 3000;
    private static final long ANIM_TIME = 400;
    private ArrayList<String> lines = new ArrayList<String>();
    private int current;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable switcher = new Runnable() {
        @Override
        public void run() {
            // With one line or none the chain is not re-posted, so it stops by itself.
            if (lines.size() > 1) {
                // Wraps to the first line, e.g. with 3 lines index 2 goes to 0.
                current = (current + 1) % lines.size();
                showCurrent(true);
                handler.postDelayed(this, SWITCH_TIME);
            }
        }
    };

    public VerticalSwitchTextView(Context context) {
        super(context);
    }

    public VerticalSwitchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSwitchTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextContent(ArrayList<String> content) {
        handler.removeCallbacks(switcher);
        // A copy, so later changes to the caller's list don't change what is shown.
        lines = content == null ? new ArrayList<String>() : new ArrayList<String>(content);
        current = 0;
        if (lines.isEmpty()) {
            setText("");
            return;
        }
        setSingleLine();
        showCurrent(false);
        // Schedules only when attached; a view not yet in a window gets its cycle from
        // onAttachedToWindow.
        if (lines.size() > 1 && getWindowToken() != null) {
            handler.postDelayed(switcher, SWITCH_TIME);
        }
    }

    private void showCurrent(boolean animate) {
        setText(lines.get(current));
        if (animate) {
            AnimationSet set = new AnimationSet(true);
            // Starts one view height below and slides up into place while fading in.
            TranslateAnimation slide = new TranslateAnimation(0, 0, getHeight(), 0);
            AlphaAnimation fade = new AlphaAnimation(0f, 1f);
            set.addAnimation(slide);
            set.addAnimation(fade);
            set.setDuration(ANIM_TIME);
            startAnimation(set);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clears any pending switch first so attaching again doesn't start a second chain.
        handler.removeCallbacks(switcher);
        if (lines.size() > 1) {
            handler.postDelayed(switcher, SWITCH_TIME);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(switcher);
        super.onDetachedFromWindow();
    }
}
