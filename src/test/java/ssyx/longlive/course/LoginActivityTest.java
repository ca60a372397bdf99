/*
 * Drives the login screen under Robolectric and checks which screen starts and what the
 * "user_info" and "tel_pass" shared preferences hold afterwards. Before each test, open() calls
 * Backends.get() and builds a new LoginActivity. The logIn helper fills both fields and clicks the
 * login button, while the guest and QQ tests click their own views instead. The QQ test gives
 * UMShareAPI a test account, and signOutOfPlatforms clears it after every test.
 */
package ssyx.longlive.course;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import ssyx.longlive.lmkmain.fragment.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Set up again before each test by open(), so no field text or click carries over from an
     * earlier test.
     */
    private LoginActivity login;

    @Before
    public void open() {
        // Called before the activity is built, so it runs ahead of anything the login screen does
        // while starting.
        Backends.get();
        // setup() takes the activity through create, start and resume, so its views exist and
        // findViewById can reach them.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void signOutOfPlatforms() {
        // Clears the account set by thirdPartyLogIn so a later test cannot pick it up through
        // UMShareAPI.
        UMShareAPI.setTestAccount(null);
    }

    /**
     * Mode 0 is private mode, and it goes through the Robolectric application, so the test reads
     * the same preference files the app writes.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    /**
     * Sets the text and clicks without waiting, so each caller waits for its own result through
     * Screens or checks a toast at once.
     */
    private void logIn(String tel, String password) {
        ((EditText) login.findViewById(R.id.edt_login_phon)).setText(tel);
        ((EditText) login.findViewById(R.id.edt_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** A phone and password the server knows log in; the profile is stored and the main screen opens. */
    @Test
    public void phoneAndPasswordLogIn() {
        // This phone and password pair is the account the backend accepts, and the other test
        // files use the same pair.
        logIn("13800000001", "secret1");
        Intent next = Screens.nextStarted();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Phone login passes is_bind "1", whereas the QQ login in thirdPartyLogIn passes "0".
        assertEquals("1", next.getStringExtra("is_bind"));
        SharedPreferences user = prefs("user_info");
        assertEquals("小明", user.getString("user_nickname", null));
        assertEquals("role_normal", user.getString("user_role", null));
        assertEquals("执业药师", user.getString("cat_name", null));
        assertFalse(user.getString("user_token", "").isEmpty());
        // tel___auto records the kind of login: "2" after a phone login here, "3" after the QQ
        // login below.
        assertEquals("2", prefs("tel_pass").getString("tel___auto", null));
        assertEquals("secret1", prefs("tel_pass").getString("tel___password", null));
        // the account has a category, so the unread counts are fetched and stored too
        assertTrue(Screens.until(() -> prefs("user_info").contains("little_red_message")));
    }

    /**
     * The refusal is checked through Screens.until because the toast may only appear after the
     * login request completes.
     */
    @Test
    public void wrongPasswordIsRefused() {
        logIn("13800000001", "wrong");
        assertTrue(Screens.until(() -> "账号密码输入错误，请检查重新输入".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The default "" makes a missing token and an empty token look the same, so the check
        // passes only if no non-empty token was stored.
        assertEquals("", prefs("user_info").getString("user_token", ""));
    }

    @Test
    public void emptyFieldsAreAskedFor() {
        // Both fields are empty, and the phone-number toast appears at once, so the phone is
        // checked first and without a request.
        logIn("", "");
        assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
        // A password of one space counts as no password.
        logIn("13800000001", " ");
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
        // Runs any work posted to the main looper first, so a screen started late would still show
        // up in the check below.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A guest logs in with the device id. */
    @Test
    public void guestLogIn() {
        // The guest path reads the device id, so it gets both the READ_PHONE_STATE permission and
        // a fixed id from the shadow TelephonyManager.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId("865000000000001");
        login.findViewById(R.id.tv_login_visitor).performClick();
        Intent next = Screens.nextStarted();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("role_guest", prefs("user_info").getString("user_role", null));
        assertEquals("游客", prefs("user_info").getString("user_nickname", null));
        assertFalse(prefs("user_info").getString("user_token", "").isEmpty());
    }

    /** A QQ account from the sign-in stand-in logs in through bind/loginByother. */
    @Test
    public void thirdPartyLogIn() {
        // The account map uses the keys uid and screen_name; the uid comes back as the thirdid
        // extra and screen_name as the stored nickname.
        Map<String, String> qq = new HashMap<String, String>();
        qq.put("uid", "qq-4711");
        qq.put("screen_name", "小红");
        UMShareAPI.setTestAccount(qq);
        login.findViewById(R.id.rl_login_qq).performClick();
        Intent next = Screens.nextStarted();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("qq-4711", next.getStringExtra("thirdid"));
        assertEquals("0", next.getStringExtra("is_bind"));
        assertEquals("小红", prefs("user_info").getString("user_nickname", null));
        // platform "1" marks this QQ login.
        assertEquals("1", prefs("user_info").getString("platform", null));
        assertEquals("3", prefs("tel_pass").getString("tel___auto", null));
    }
}
