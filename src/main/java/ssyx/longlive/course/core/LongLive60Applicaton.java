package ssyx.longlive.course.core;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import org.xutils.x;

import ssyx.longlive.course.BuildConfig;

/**
 * The application object. It keeps itself in a static field so that static helpers can ask
 * whether this build is debuggable, and starts the xUtils 3 image loader that many screens use
 * through x.image().
 */
public class LongLive60Applicaton extends Application {
    private static LongLive60Applicaton instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // From here on isApkDebugable reads the manifest flag instead of BuildConfig.DEBUG.
        instance = this;
        // xUtils needs this before any x.image() or other x call.
        x.Ext.init(this);
    }

    /**
     * Answers from the manifest's debuggable flag once the application exists. PublicFinals and
     * Utils ask during their static initialisation, which may come before onCreate; then the
     * build's own flag answers.
     */
    public static boolean isApkDebugable() {
        if (instance == null) {
            return BuildConfig.DEBUG;
        }
        try {
            ApplicationInfo info = instance.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return BuildConfig.DEBUG;
        }
    }
}
