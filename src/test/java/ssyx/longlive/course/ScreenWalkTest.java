/*
 * Drives the app's start-up path with synthetic touches under Robolectric, and at each screen
 * reached walks the whole view tree, failing on visible controls that are zero-sized, outside the
 * window, or covered at their centre. walkFromStartByTouch chains the screens: each tap dispatches
 * a down/up pair through the activity and then settles the main looper, and each usable call
 * settles again before it checks. check recurses with a flag that turns off the position and
 * covering tests inside scrolling containers. It uses touched and within to find which clickable
 * view a tap at a control's centre would reach, and whether that view is the control or one of its
 * descendants.
 */
package ssyx.longlive.course;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import launch.AppRunner;
import ssyx.longlive.lmkmain.fragment.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The way in from the start, by touch, on a phone of 360 x 740 dp. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    /** Guide, questionnaire, login, every tab of the main screen and a practice module: each control they show has a size, lies on the screen and takes a touch. */
    @Test
    public void walkFromStartByTouch() throws Exception {
        Backends.get();
        // Native graphics look up their buffer classes on the main thread first: when an image-decoding
        // worker is the first to need them, the lookup fails and aborts the JVM.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        // The logo screen is set up first; the first activity it starts is opened and passed over,
        // and the second one opened is the guide.
        Robolectric.buildActivity(LogoActivity.class).setup();
        Screens.open(Screens.nextStarted());
        Activity guide = Screens.open(Screens.nextStarted());
        // The guide list may appear only after the looper settles, so the test waits for it before
        // anything is checked or tapped.
        assertTrue(Screens.until(() -> guide.findViewById(R.id.lv_guidesurface) != null));
        usable(guide);
        ListView choices = guide.findViewById(R.id.lv_guidesurface);
        ViewPager pager = guide.findViewById(R.id.viewpager);
        // Tapping the first row of the choices must move the pager from page 0 to page 1.
        tap(guide, choices.getChildAt(0));
        assertTrue(Screens.until(() -> pager.getCurrentItem() == 1));
        usable(guide);
        tap(guide, guide.findViewById(R.id.tv_guidesurface_jump));
        Intent next = Screens.nextStarted();
        // The intent is only read here, so the started class is asserted before the login screen
        // is opened.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        Activity login = Screens.open(next);
        usable(login);
        ((EditText) login.findViewById(R.id.edt_login_phon)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edt_login_password)).setText("secret1");
        tap(login, login.findViewById(R.id.btn_login));
        next = Screens.nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        Activity main = Screens.open(next);
        View deadline = main.findViewById(R.id.tv_home_deadline);
        // Non-empty deadline text is taken as the sign that the main screen has its data.
        assertTrue(Screens.until(() -> ((TextView) deadline).getText().length() > 0));
        usable(main);
        // tabs and pages are parallel arrays: tapping tabs[i] must leave the fragment tagged
        // pages[i] in fragment_container, so i = 3 taps frame_accompany_exam and expects
        // "tab_Exam".
        int[] tabs = {R.id.frame_three, R.id.frame_two, R.id.frame_four, R.id.frame_accompany_exam, R.id.frame_zero,
                R.id.frame_home};
        String[] pages = {"tab_three", "tab_two", "tab_four", "tab_Exam", "tab_zero", "tab_home"};
        for (int i = 0; i < tabs.length; i++) {
            tap(main, main.findViewById(tabs[i]));
            assertEquals(pages[i], ((FragmentActivity) main).getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_container).getTag());
            usable(main);
        }
        // The third tab's module grid fills asynchronously; its first cell starts another
        // activity, which is opened and checked.
        tap(main, main.findViewById(R.id.frame_three));
        GridView modules = main.findViewById(R.id.gv_zuoti_modify_module);
        assertTrue(Screens.until(() -> modules.getChildCount() > 0));
        tap(main, modules.getChildAt(0));
        usable(Screens.open(Screens.nextStarted()));
    }

    /** Lets the screen lay itself out and take in the backend's replies. */
    private static void settle() {
        // Thirty rounds advance looper time by 3 s in total and real time by about 0.9 s, so other
        // threads get time to post replies back to the main looper.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the loop goes on, so settling still runs all
                // its rounds.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Touches the view at its centre, as a finger would: down and up through the window. */
    private static void tap(Activity a, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Window coordinates match what Activity.dispatchTouchEvent expects; a view at (20, 100)
        // of 80 x 40 px is touched at (60, 120).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        a.dispatchTouchEvent(down);
        a.dispatchTouchEvent(up);
        // The events are returned to the pool only after both have been dispatched.
        down.recycle();
        up.recycle();
        settle();
    }

    /** Fails on each control of the screen that shows but is 0 px, off the screen or under another control. */
    private static void usable(Activity a) {
        // Settling first lets layout and pending replies finish before sizes and positions are
        // read.
        settle();
        View root = a.getWindow().getDecorView();
        List<String> faults = new ArrayList<>();
        check(root, root, false, faults);
        assertTrue(a.getClass().getSimpleName() + ": " + faults, faults.isEmpty());
    }

    private static void check(View root, View v, boolean scrolls, List<String> faults) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only controls with an id are judged, because the fault message names them by their
        // resource entry name.
        boolean control = v.hasOnClickListeners() || v instanceof EditText
                || v instanceof TextView && ((TextView) v).getText().length() > 0;
        if (control && v.getId() != View.NO_ID) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            String name = v.getResources().getResourceEntryName(v.getId());
            // The tests run in order and report at most one fault per view: size first, then
            // position, then covering.
            if (v.getWidth() == 0 || v.getHeight() == 0) {
                faults.add(name + " is " + v.getWidth() + "x" + v.getHeight() + " px");
            } else if (!scrolls && (at[0] + v.getWidth() <= 0 || at[1] + v.getHeight() <= 0
                    || at[0] >= root.getWidth() || at[1] >= root.getHeight())) {
                faults.add(name + " is off the screen at " + at[0] + "," + at[1]);
            } else if (!scrolls && v.hasOnClickListeners()
                    && !within(v, touched(root, at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2))) {
                faults.add(name + " is under another view");
            }
        }
        if (v instanceof ViewGroup) {
            // Once inside a scrolling, list or pager view, every descendant inherits scrolls =
            // true, because content there may lie out of view by design.
            boolean inner = scrolls || v instanceof ScrollView || v instanceof HorizontalScrollView
                    || v instanceof AbsListView || v instanceof AdapterView || v instanceof ViewPager;
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                check(root, ((ViewGroup) v).getChildAt(i), inner, faults);
            }
        }
    }

    /** The view that a touch at (x, y) goes to: the last-drawn clickable view there. */
    private static View touched(View v, int x, int y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The point and the bounds are both in window coordinates, so no offset is applied while
        // recursing; bounds are half-open.
        if (v.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + v.getWidth()
                || y >= at[1] + v.getHeight()) {
            return null;
        }
        if (v instanceof ViewGroup) {
            // Children are searched last to first because later children draw on top, and the
            // first hit wins.
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View t = touched(((ViewGroup) v).getChildAt(i), x, y);
                if (t != null) {
                    return t;
                }
            }
        }
        // A group that no child claims counts only if it is clickable itself, so null means
        // nothing clickable lies at that point.
        return v.isClickable() ? v : null;
    }

    private static boolean within(View v, View t) {
        // Walks up from the hit view until the parent is no longer a View; a null hit gives false.
        for (View p = t; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p == v) {
                return true;
            }
        }
        return false;
    }
}
