/*
 * Starts the splash LogoActivity with different saved login state and checks where it sends the
 * user. With nothing saved it opens the guide, with is_login -1. With a saved phone login, or a
 * remembered WeChat login, it opens the main screen. backend() grants the external-storage write
 * permission the launch image needs under PublicFinals.SD_PATH. signOutOfPlatforms resets both the
 * UMShareAPI test account and the WeChat-installed flag, so platform state set in one test never
 * reaches another.
 */
package ssyx.longlive.course;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.lmkmain.fragment.MainActivity;
import ssyx.longlive.lmknew.activity.GuideSurface_Activity_Bak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {

    @Before
    public void backend() {
        Backends.get();
        // Needed for the launch image in savedPhoneLoginOpensMainScreen to be written under
        // PublicFinals.SD_PATH.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void signOutOfPlatforms() {
        UMShareAPI.setTestAccount(null);
        // Reset along with the account, because weChatLoginLogsInAgainOnNextStart turns it on.
        WXAPIFactory.setTestWXAppInstalled(false);
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    /** With no saved login the splash fades in and routes to the guide. */
    @Test
    public void noSavedLoginRoutesToGuide() {
        Robolectric.buildActivity(LogoActivity.class).setup();
        Intent next = Screens.nextStarted();
        assertNotNull(next);
        assertEquals(GuideSurface_Activity_Bak.class.getName(), next.getComponent().getClassName());
        // The default 0 differs from -1, so the check passes only if the splash really put
        // is_login into the intent.
        assertEquals(-1, next.getIntExtra("is_login", 0));
    }

    /** A saved phone login logs in again and opens the main screen; the launch image is cached with its version. */
    @Test
    public void savedPhoneLoginOpensMainScreen() {
        // These are the same keys and values a phone login stores in LoginActivityTest, with
        // tel___auto "2" for the phone kind.
        prefs("tel_pass").edit().putString("tel___number", "13800000001").putString("tel___password", "secret1")
                .putString("tel___auto", "2").commit();
        prefs("fs").edit().putString("isfs", "no").commit();
        File image = new File(PublicFinals.SD_PATH + "/YaTiBang/logo_picture.jpg");
        // Deleted first, so a non-zero length later shows the image was written during this run.
        image.delete();
        Robolectric.buildActivity(LogoActivity.class).setup();
        Intent next = Screens.nextStarted();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("小明", prefs("user_info").getString("user_nickname", null));
        assertTrue(Screens.until(() -> prefs("user_info").contains("little_red_message")));
        // The string "3" stored under logo goes with the cached image, and it is awaited
        // separately because it may be stored at a different moment.
        assertTrue(Screens.until(() -> "3".equals(prefs("user_info").getString("logo", null))));
        assertTrue(Screens.until(() -> image.length() > 0));
    }

    /** A WeChat login is remembered, so the next start logs in with WeChat again. */
    @Test
    public void weChatLoginLogsInAgainOnNextStart() {
        Map<String, String> wx = new HashMap<String, String>();
        wx.put("unionid", "wx-union-7");
        wx.put("screen_name", "微信用户");
        UMShareAPI.setTestAccount(wx);
        // Marked as installed before the WeChat view is clicked, so the login screen takes the
        // WeChat path.
        WXAPIFactory.setTestWXAppInstalled(true);
        prefs("fs").edit().putString("isfs", "no").commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.rl_login_weixin).performClick();
        assertEquals(MainActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        // Kept so the second start can be shown to have stored a new token.
        String firstToken = prefs("user_info").getString("user_token", "");

        // The same test launches the splash after the WeChat login, with no new preferences
        // seeded, so it can only use what that login remembered.
        Robolectric.buildActivity(LogoActivity.class).setup();
        Intent next = Screens.nextStarted();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("wx-union-7", next.getStringExtra("thirdid"));
        assertEquals("微信用户", prefs("user_info").getString("user_nickname", null));
        // firstToken is also the default, so if the token were missing the two values would be
        // equal and the check would fail; it passes only when a different token is stored.
        assertNotEquals(firstToken, prefs("user_info").getString("user_token", firstToken));
    }
}
