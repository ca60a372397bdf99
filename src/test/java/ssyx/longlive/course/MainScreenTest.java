/*
 * Opens the main screen after a real login and checks the home page, the tab badges, and the
 * forced logout when the same account logs in on another device. Each test gets the main screen's
 * intent from Screens.logIn and launches it with Screens.open. The offline test runs a second
 * login over HTTP between those two calls. When the screen opens, its request answers 8918, and
 * the test clicks the neutral button of the dialog that follows.
 */
package ssyx.longlive.course;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import ssyx.longlive.course.views.HorizontalListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void backend() {
        Backends.get();
    }

    /** Logs in through the login screen and returns the main screen's intent it starts. */
    private static Intent logIn() {
        // This is the account LoginActivityTest also uses; its category leads to the home page
        // checked below.
        return Screens.logIn("13800000001", "secret1");
    }

    /** The main screen opens on the home page the server computed for the user's category. */
    @Test
    public void mainScreenShowsHomePage() throws Exception {
        Activity main = Screens.open(logIn());
        TextView countdown = (TextView) main.findViewById(R.id.tv_home_deadline);
        // The countdown is matched with a pattern, because the number of days depends on when the
        // test runs.
        assertTrue(Screens.until(() -> countdown.getText().toString().matches("距离考试还有\\d+天")));
        assertTrue(((TextView) main.findViewById(R.id.title_normal_tab)).getText().toString().startsWith("执业药师"));
        ListAdapter modules = ((HorizontalListView) main.findViewById(R.id.lv_home_zuoti)).getAdapter();
        assertEquals(3, modules.getCount());
    }

    /** The bar shows only tabs that have a page; the badges count the unread notice and unopened offer, and the notice's goes once read. */
    @Test
    public void tabBadgesFollowUnreadMessages() throws Exception {
        // A separate account whose messages leave one unread notice and one unopened offer.
        Activity main = Screens.open(Screens.logIn("13900000037", "mine37"));
        // frame_one has no page for this account, so its tab is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.frame_one).getVisibility());
        View mine = main.findViewById(R.id.rl_tabs_mine_little);
        // The badge is awaited because the unread counts may arrive after the screen opens.
        assertTrue(Screens.until(() -> mine.getVisibility() == View.VISIBLE));
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_tabs_mine_count)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_tabs_half_little).getVisibility());
        BackgroundJobsTest.homeLoaded(main);
        main.findViewById(R.id.frame_zero).performClick();
        GridView grid = MineJobsTest.myAccountGrid(main, R.id.gv_mycenter_modify_general, 5);
        ListView kinds = ((com.stay.pull.lib.PullToRefreshListView) Screens.open(MineJobsTest.tap(grid, 3))
                .findViewById(R.id.listview_messageall)).getRefreshableView();
        assertTrue(Screens.until(() -> kinds.getAdapter() != null && kinds.getAdapter().getCount() >= 3));
        // Clicking at getHeaderViewsCount() hits the first real row rather than the list's header.
        kinds.performItemClick(null, kinds.getHeaderViewsCount(), 0);
        ListView notices = ((com.stay.pull.lib.PullToRefreshListView) Screens.open(Screens.nextStarted())
                .findViewById(R.id.listview_message_detail)).getRefreshableView();
        assertTrue(Screens.until(() -> notices.getAdapter() != null && notices.getAdapter().getCount() > 0));
        // Coming back to the tab makes the badge recount, and with the notice read it disappears.
        main.findViewById(R.id.frame_zero).performClick();
        assertTrue(Screens.until(() -> mine.getVisibility() == View.GONE));
    }

    /** Logged in on another device, the main screen's request answers 8918 and the dialog sends the user to log in again. */
    @Test
    public void loggedInElsewhereGoesBackToLogin() throws Exception {
        // The intent is taken from the first login, but the screen opens only after the second
        // login, so its first request carries a token the server no longer accepts.
        Intent intent = logIn();
        logInOnAnotherDevice("13800000001", "secret1");
        Activity main = Screens.open(intent);
        assertTrue(Screens.until(() -> offlineDialog() != null));
        AlertDialog offline = offlineDialog();
        offline.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Intent next = Screens.nextStarted();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is told it was reached through the offline dialog.
        assertEquals(1, next.getIntExtra("offline", 0));
        // Passes only if the main screen finishes after sending the user to log in.
        assertTrue(Screens.until(main::isFinishing));
        Activity login = Screens.open(next);
        // The login screen opens with the phone number already filled in.
        assertEquals("13800000001", ((EditText) login.findViewById(R.id.edt_login_phon)).getText().toString());
    }

    /** The offline dialog among those shown (the main screen may show others, such as the update prompt). */
    private static AlertDialog offlineDialog() {
        // Returns the first dialog that is still showing and has a visible neutral button; other
        // dialogs, such as the update prompt, are skipped. It returns null when none matches, so
        // it can serve as a wait condition.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && ((AlertDialog) d).getButton(DialogInterface.BUTTON_NEUTRAL) != null
                    && ((AlertDialog) d).getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility() == android.view.View.VISIBLE) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    private static void logInOnAnotherDevice(String tel, String password) throws Exception {
        // Calls the same login path the app uses, on the host that Backends.get() reports.
        HttpURLConnection c = (HttpURLConnection) new URL(Backends.get().host() + "/coucenter/bind/login").openConnection();
        // Turning on output makes HttpURLConnection send a POST with the form below as its body.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The fields are joined without URL-encoding, which holds up only because the phone
            // and password used here are plain digits and letters.
            out.write(("tel=" + tel + "&password=" + password + "&encryption=1").getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code sends the request; anything other than 200 fails the test
        // before the main screen opens.
        assertEquals(200, c.getResponseCode());
        // Closing the input stream finishes the exchange.
        c.getInputStream().close();
    }
}
