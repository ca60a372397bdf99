/*
 * Holds the values set for one menu button and returns them unchanged, with no checks; unset
 * fields keep Java defaults.
 */
package ssyx.longlive.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a SwipeMenu: its background, width in pixels and icon.
 */
public class SwipeMenuItem {
    private Context mContext;
    private Drawable background;
    /**
     * Zero until setWidth is called.
     */
    private int width;
    /**
     * An int rather than a Drawable, 0 until setIcon is called.
     */
    private int icon;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
    }
}
