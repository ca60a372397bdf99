package ssyx.longlive.course.core;

import android.app.Activity;
import android.os.Bundle;

/**
 * Common base of the plain (non-support) screens of the app.
 */
public class BaseActivity extends Activity {

    /**
     * Only calls super; screens derive from it as their common base.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
