package ssyx.longlive.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import ssyx.longlive.course.views.HorizontalListView;
import ssyx.longlive.lmkmain.fragment.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app's main thread (its timers, animations and the backend's replies) the way a device would. */
final class Screens {

    /** Lets the main thread run until the app starts another screen; that screen's intent, or null after 10 s. */
    static Intent nextStarted() {
        // The one-element array lets the lambda hand out the intent it found.
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so each start is returned once. A
        // later call waits for a newer start.
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Lets the main thread run until done holds, or 10 s have passed. */
    static boolean until(BooleanSupplier done) {
        // A wall-clock limit of 10000 ms. Each round moves the looper 100 ms and sleeps at least
        // 20 ms, so there are at most about 500 rounds, or roughly 50 s of looper time.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Advances the paused main looper's clock, running timers and posted messages that
            // fall due in that window.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                // Real time passes so that work on other threads, such as the backend's replies,
                // can post before the next check.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the wait reports "not done".
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Logs in through the login screen as a user does; the main screen's intent that it starts. */
    static Intent logIn(String tel, String password) {
        // setup() takes the screen through create, start and resume, so its views exist before
        // they are filled in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_login_phon)).setText(tel);
        ((EditText) login.findViewById(R.id.edt_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        Intent main = nextStarted();
        // Fails the test if the login started any screen other than the main one.
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return main;
    }

    /** Waits for the main screen's home page (a user switches tabs then), opens the 做题 tab; its module grid, once loaded. */
    static GridView practiceTab(Activity main) {
        HorizontalListView home = main.findViewById(R.id.lv_home_zuoti);
        assertTrue(until(() -> home.getAdapter() != null && home.getAdapter().getCount() > 0));
        main.findViewById(R.id.frame_three).performClick();
        GridView[] grid = new GridView[1];
        // The grid is looked up each round, since it only appears once the tab is shown.
        assertTrue(until(() -> (grid[0] = main.findViewById(R.id.gv_zuoti_modify_module)) != null
                && grid[0].getAdapter() != null && grid[0].getAdapter().getCount() > 0));
        return grid[0];
    }

    /** Opens the screen the intent names, as Android would. */
    static Activity open(Intent intent) throws ClassNotFoundException {
        // The intent itself is passed in, so the screen reads its extras through getIntent().
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }

    /**
     * Holds only static helpers; no instances.
     */
    private Screens() {
    }
}
