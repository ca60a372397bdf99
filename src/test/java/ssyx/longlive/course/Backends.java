package ssyx.longlive.course;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;

import backend.Backend;
import ssyx.longlive.course.util.PublicFinals;

/**
 * One replacement backend per test JVM; the app reads its address from web.host once, at class load.
 * Each call also gives the test a device with its storage mounted, where the app keeps its files.
 */
public final class Backends {
    private static Backend backend;

    public static synchronized Backend get() {
        if (backend == null) {
            try {
                backend = Backend.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // The app reads web.host once, at class load, so it is set right after the first start
            // and before any app class loads.
            System.setProperty("web.host", backend.host());
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Recomputed after mounting, so every test sees the path of its own mounted storage.
        PublicFinals.SD_PATH = PublicFinals.getSD_PATH();
        return backend;
    }

    private Backends() {
    }
}
