package ssyx.longlive.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons revealed behind one list row when it is swiped to the left, filled by a
 * SwipeMenuCreator.
 */
public class SwipeMenu {
    private Context mContext;
    private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

    public SwipeMenu(Context context) {
        mContext = context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    /**
     * Returns the backing list itself, so changes through it change the menu. Items keep the order
     * they were added in.
     */
    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
