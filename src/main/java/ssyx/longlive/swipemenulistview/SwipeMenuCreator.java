/*
 * Callback handed a SwipeMenu to fill in through create.
 */
package ssyx.longlive.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
