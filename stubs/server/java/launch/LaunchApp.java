// The app's start outside a device: Robolectric (the host here) launches the manifest's launcher activity
// against the replacement backend on loopback, follows the screens it opens, and prints what each shows.
// Run: see README ("Start").
package launch;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

import backend.Backend;
import ssyx.longlive.course.util.PublicFinals;

import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class LaunchApp {

    public static void main(String[] args) throws Exception {
        Backend backend = Backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.setProperty("web.host", backend.host());
        // The complete-profile screen reports registrations to an ad host outside this machine; as in the tests,
        // a proxy on loopback sends that request to the replacement backend (loopback itself stays direct).
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.out.println("backend: " + backend.host() + "/coucenter/");
        Result r = JUnitCore.runClasses(LaunchApp.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        backend.stop();
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        // A device with its storage mounted, where the app keeps its files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PublicFinals.SD_PATH = PublicFinals.getSD_PATH();
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity a = Robolectric.buildActivity(Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main).setup().get();
        for (int hop = 0; hop < 3; hop++) {
            settle();
            show(a);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    /** Lets the screen's timers and its backend replies (answered on other threads) run. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(100);
        }
    }

    static void show(Activity a) {
        System.out.println("== screen: " + a.getClass().getName() + (a.getTitle() != null ? "  title: " + a.getTitle() : ""));
        print(a.getWindow().getDecorView(), "  ");
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), indent);
            }
        }
    }
}
