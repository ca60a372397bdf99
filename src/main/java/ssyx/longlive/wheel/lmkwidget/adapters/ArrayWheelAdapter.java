package ssyx.longlive.wheel.lmkwidget.adapters;

import android.content.Context;

/**
 * The items of a WheelView from an array; each item shows as its toString().
 */
public class ArrayWheelAdapter<T> {
    private Context context;
    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public int getItemsCount() {
        // A null array counts as empty.
        return items == null ? 0 : items.length;
    }

    public CharSequence getItemText(int index) {
        // Null outside the items. A null element gives empty text, which WheelView leaves undrawn.
        if (index >= 0 && index < getItemsCount()) {
            T item = items[index];
            return item == null ? "" : item.toString();
        }
        return null;
    }
}
