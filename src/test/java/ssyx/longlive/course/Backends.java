package ssyx.longlive.course;

import java.io.IOException;

import backend.Backend;

/** One replacement backend per test JVM; the app reads its address from web.host once, at class load. */
public final class Backends {
    private static Backend backend;

    public static synchronized Backend get() {
        if (backend == null) {
            try {
                backend = Backend.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("web.host", backend.host());
        }
        return backend;
    }

    private Backends() {
    }
}
