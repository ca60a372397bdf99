/*
 * Logs a study user in through the login screen before each test, keeping the token the app saved
 * so the test can query the backend directly. The test answers a practice question, polls the
 * backend's wrong-question list until the question appears, then taps the page's cancel button. It
 * checks that the screen closes and the question leaves the list, and that deleting it again is
 * refused in the JSON reply.
 */
package ssyx.longlive.course;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.lmknew.activity.Follow_Practice_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A question page's cancel button takes the question out of the wrong-question book. */
@RunWith(RobolectricTestRunner.class)
public class RemainingPathsTest {

    /**
     * Read from the "user_info" prefs after login; call puts it first in every request body.
     */
    private String token;

    /** Logs the study user in through the login screen; its token is then in the app's prefs. */
    @Before
    public void logIn() throws Exception {
        Backends.get();
        Screens.logIn("13900000009", "study9");
        token = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user_info").getData("user_token");
    }

    /**
     * Posts "token=…" followed by form, so form must begin with "&"; returns the whole reply as
     * UTF-8, and an HTTP error status makes getInputStream throw.
     */
    private String call(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Backends.get().host() + "/coucenter/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("token=" + token + form).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * A plain substring test on the JSON text for "tid":"<tid>"; any request failure reads as
     * false.
     */
    private boolean inWrongBook(String tid) {
        try {
            return call("find/getMyWrongList", "&wrong_type=1").contains("\"tid\":\"" + tid + "\"");
        } catch (Exception e) {
            return false;
        }
    }

    /** A question answered wrongly goes into the wrong book; the page's cancel button takes it out and closes; a second time is refused. */
    @Test
    public void cancelButtonTakesQuestionOutOfWrongBook() throws Exception {
        // Static list emptied so the screen starts without questions held over from an earlier
        // run.
        Follow_Practice_Activity.listQuickly.clear();
        Activity practice = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Follow_Practice_Activity.class)
                .putExtra("lecture_id", "11").putExtra("module_id", "38").putExtra("juan_id", "")
                .putExtra("task_status", "1").putExtra("pay_id", "0"));
        assertTrue(Screens.until(() -> practice.findViewById(R.id.d_radio1) != null));
        practice.findViewById(R.id.d_radio1).performClick();
        // Polled, since the wrong answer reaches the backend asynchronously.
        assertTrue(Screens.until(() -> inWrongBook("9007")));
        practice.findViewById(R.id.bt_cancel_mycuo).performClick();
        assertTrue(Screens.until(practice::isFinishing));
        assertFalse(inWrongBook("9007"));
        // The refusal comes as a normal reply whose body carries status 500 and an error field.
        JSONObject again = new JSONObject(call("read/delwrong", "&tid=9007"));
        assertEquals(500, again.getInt("status"));
        assertTrue(again.has("error"));
    }
}
