package ssyx.longlive.course.util;

import android.content.Context;

/**
 * Image loader of the competition score list. The list creates it but loads no pictures through
 * it, so it only keeps the application context.
 */
public class AsyncImageLoader {
    private Context context;

    public AsyncImageLoader(Context context) {
        // Keeps the application context, so the loader keeps no Activity alive.
        this.context = context.getApplicationContext();
    }
}
