/*
 * Robolectric tests that drive the app's account screens (register, password reset, profile
 * completion, phone binding with merging, and logout), plus the first-run guide, a reminder
 * broadcast and a share reward, against the Backend from Backends.get(). Each test builds
 * activities, types into their fields and clicks their buttons, then follows the started intents
 * with Screens.nextStarted and checks conditions through Screens.until. Results are verified both
 * in the app's shared preferences and by posting directly to the backend. start and stop set and
 * clear the HTTP proxy properties around each test, and most tests use fresh numbers from newTel
 * rather than shared accounts.
 */
package ssyx.longlive.course;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Account;
import backend.Backend;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.views.Dialog_Active_Coupon;
import ssyx.longlive.lmknew.activity.GuideSurfaceActivity;
import ssyx.longlive.lmknew.activity.GuideSurface_Activity_Bak;
import ssyx.longlive.lmknew.activity.MergeId_Activity;
import ssyx.longlive.lmknew.activity.RegistComplete_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** Each test registers its own phone numbers, so the shared backend's seed users stay as they are. */
    private static final AtomicInteger NEXT_TEL = new AtomicInteger((int) (System.nanoTime() % 1000) * 1000);

    /**
     * Backend for the current test; its port serves as the proxy port and its host as the base URL
     * for post.
     */
    private Backend backend;

    @Before
    public void start() {
        backend = Backends.get();
        // The complete-profile screen reports registrations to an ad host outside this machine; a proxy
        // on loopback sends that request to the replacement backend instead (loopback stays direct).
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
    }

    @After
    public void stop() {
        // Clears the proxy so later tests in the same JVM connect without it.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static String newTel() {
        // Builds 139 followed by eight digits of the counter: a counter value of 42001 gives
        // 13900042001. The seed from nanoTime starts each run in one of 1000 blocks of numbers.
        return String.format("139%08d", NEXT_TEL.incrementAndGet());
    }

    private static SharedPreferences prefs(String name) {
        // Mode 0 is MODE_PRIVATE; these are the same preference files the app reads and writes.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    /**
     * Sends the pairs as a form body, with values URL-encoded and keys as given: post("x", "a",
     * "1&2") sends a=1%262. The arguments must come in key and value pairs.
     */
    private JSONObject post(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(backend.host() + "/coucenter/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws on an HTTP error code here, so the status values the tests
        // compare are read from the JSON body.
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Registers a phone account on the backend as the register screen does; returns its profile. */
    private JSONObject register(String tel, String password) throws Exception {
        // The registration code is requested first, and Account.sentCode then reads it for the
        // register call.
        post("member/getCodereg", "tel", tel);
        return post("member/register", "tel", tel, "code", Account.sentCode(backend, tel), "password", password)
                .getJSONObject("data");
    }

    /** Stores a login reply the way the login screen does (the keys the account screens read). */
    private static void signIn(JSONObject d) throws Exception {
        // commit writes synchronously, so the values are in place before the next screen reads
        // them.
        prefs("user_info").edit().putString("user_token", d.getString("token")).putString("user_uid", d.getString("uid"))
                .putString("user_nickname", d.getString("nickname")).putString("user_role", "role_normal")
                .putString("user_tel", d.getString("tel")).commit();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A QQ user with the exam and place picked binds the phone with the SMS code and the password; the screen opened next. */
    private Intent bindPhone(String tel, String password) throws Exception {
        // Signs in through the third-party login with an id built from the phone, so each test's
        // third-party account is tied to its own fresh number.
        signIn(post("bind/loginByother", "from", "QQ", "thirdid", "qq-" + tel, "nickname", "小红").getJSONObject("data"));
        // Sets the exam and place choices the completion screen needs, as the pickers would have
        // stored them.
        prefs("user_info").edit().putString("cat_id", "1").putString("cat_name", "执业药师").putString("cat_id2", "12")
                .putString("user_provience", "北京").putString("user_pid", "1").putString("user_cid", "0").commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity complete = Robolectric.buildActivity(UserCompleteActivity.class,
                new Intent().putExtra("thirdid", "qq-" + tel)).setup().get();
        type(complete, R.id.et_compolete_phone, tel);
        complete.findViewById(R.id.btn_get_code).performClick();
        // The code typed in is only read once Screens.until confirms the backend has one for this
        // phone.
        assertTrue(Screens.until(() -> Account.sentCode(backend, tel) != null));
        type(complete, R.id.et_compolete_code, Account.sentCode(backend, tel));
        type(complete, R.id.et_compolete_password, password);
        complete.findViewById(R.id.btn_complete).performClick();
        // Returns the intent that the completion click started: the merge screen when the phone
        // already has an account, and the registration-complete screen for a new phone.
        return Screens.nextStarted();
    }

    /** From the login screen, register with phone, SMS code and password; the profile screen opens. */
    @Test
    public void registerWithPhoneAndSmsCode() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_regist).performClick();
        // The register screen is reached through the login screen's link rather than built
        // directly.
        Activity reg = Screens.open(Screens.nextStarted());
        String tel = newTel();
        type(reg, R.id.et_register_phone, tel);
        reg.findViewById(R.id.btn_register_get_code).performClick();
        assertTrue(Screens.until(() -> Account.sentCode(backend, tel) != null));
        type(reg, R.id.et_register_code, Account.sentCode(backend, tel));
        type(reg, R.id.et_register_password, "newpass1");
        reg.findViewById(R.id.btn_register).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(UserCompleteActivity.class.getName(), next.getComponent().getClassName());
        // The profile is stored as after a login: the phone number and a non-empty token.
        assertEquals(tel, prefs("user_info").getString("user_tel", null));
        assertFalse(prefs("user_info").getString("user_token", "").isEmpty());
        // stored as after a login: the question pages read listen_status before reading a question aloud
        assertEquals("1", prefs("user_info").getString("setting_listen_status", null));
        // The new password works on the backend's own login route.
        assertEquals(200, post("bind/login", "tel", tel, "password", "newpass1").getInt("status"));
    }

    @Test
    public void registerRefusesWrongCodeAndTakenPhone() throws Exception {
        Activity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String tel = newTel();
        type(reg, R.id.et_register_phone, tel);
        reg.findViewById(R.id.btn_register_get_code).performClick();
        assertTrue(Screens.until(() -> Account.sentCode(backend, tel) != null));
        // Prefixing "x" makes the code wrong while a real code is still pending for the phone.
        type(reg, R.id.et_register_code, "x" + Account.sentCode(backend, tel));
        type(reg, R.id.et_register_password, "newpass1");
        reg.findViewById(R.id.btn_register).performClick();
        // Error messages are checked through the latest toast.
        assertTrue(Screens.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // 13800000001 is already registered on the backend (logOut signs in with it), so
        // requesting a code for it is refused.
        type(reg, R.id.et_register_phone, "13800000001");
        reg.findViewById(R.id.btn_register_get_code).performClick();
        assertTrue(Screens.until(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** From the login screen, reset a forgotten password with an SMS code; the new one logs in. */
    @Test
    public void resetForgottenPassword() throws Exception {
        String tel = newTel();
        // Registered directly through post, so that only the reset flow goes through the screens.
        register(tel, "oldpass1");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_user_password).performClick();
        Activity find = Screens.open(Screens.nextStarted());
        type(find, R.id.et_find_password_phone, tel);
        find.findViewById(R.id.btn_find_password_get_code).performClick();
        assertTrue(Screens.until(() -> Account.sentCode(backend, tel) != null));
        type(find, R.id.et_find_password_code, Account.sentCode(backend, tel));
        type(find, R.id.et_find_password_new, "newpass2");
        type(find, R.id.et_find_password_confirm, "newpass2");
        find.findViewById(R.id.btn_find_password).performClick();
        // The find-password screen finishing is the sign that the reset succeeded.
        assertTrue(Screens.until(find::isFinishing));
        assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());
        assertEquals(200, post("bind/login", "tel", tel, "password", "newpass2").getInt("status"));
        // The replaced password is now refused with status 500.
        assertEquals(500, post("bind/login", "tel", tel, "password", "oldpass1").getInt("status"));
    }

    /** A new phone account completes its profile (exam, place, an invite code); registration is done. */
    @Test
    public void completeProfileAfterRegistering() throws Exception {
        String tel = newTel();
        // Leaves a freshly registered account signed in, as the login screen would.
        signIn(register(tel, "pass1234"));
        // what the exam and place pickers store
        prefs("user_info").edit().putString("cat_id", "1").putString("cat_name", "执业药师").putString("cat_id2", "11")
                .putString("user_provience", "北京").putString("user_pid", "1").putString("user_cid", "0").commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Fixes the device id that the phone service hands to the app.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId("865000000000002");
        // Conversions are counted before the screen opens, and the screen is expected to add one
        // by itself on start, through the proxy set in start.
        int reported = Account.conversions(backend).size();
        Activity complete = Robolectric.buildActivity(UserCompleteActivity.class).setup().get();
        assertTrue(Screens.until(() -> Account.conversions(backend).size() > reported));
        type(complete, R.id.et_y_code, "1000"); // the seed user's invite number
        complete.findViewById(R.id.btn_complete).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(RegistComplete_Activity.class.getName(), next.getComponent().getClassName());
        JSONObject profile = post("bind/login", "tel", tel, "password", "pass1234").getJSONObject("data");
        assertEquals("1", profile.getString("cat_id"));
        // The second-level category the backend reports for cat_id2 11 is checked by its name.
        assertEquals("药学", profile.getString("cat_name_2"));
        // the invite code counts once: afterwards the field is hidden
        assertEquals(500, post("coupon/getHaveCouponStatus", "token", profile.getString("token")).getInt("status"));
    }

    /** A third-party account binds a phone that has its own account; the user merges into the phone account. */
    @Test
    public void bindPhoneThenMergeAccounts() throws Exception {
        String tel = newTel();
        // The phone is registered with one password and then bound with another, so the bind finds
        // an existing account and leads to the merge screen.
        JSONObject phone = register(tel, "pass1234");
        Intent next = bindPhone(tel, "pass5678");
        assertEquals(MergeId_Activity.class.getName(), next.getComponent().getClassName());
        Activity merge = Screens.open(next);
        // The merge screen shows the phone account's nickname.
        assertEquals("昵称：" + phone.getString("nickname"), ((TextView) merge.findViewById(R.id.tv_merge_nickname_tel)).getText());
        // Chooses the phone account as the one to keep.
        merge.findViewById(R.id.rb_merge_tel).performClick();
        merge.findViewById(R.id.btn_merge).performClick();
        // After the merge, the stored uid is the phone account's.
        assertTrue(Screens.until(() -> phone.optString("uid").equals(prefs("user_info").getString("user_uid", ""))));
        assertEquals(tel, prefs("user_info").getString("user_tel", null));
        // The exam choice made before binding (cat_id2 12) survives the merge.
        assertEquals("12", prefs("user_info").getString("cat_id2", null));
        // the third-party sign-in now lands on the phone account, with the password given when binding
        assertEquals(phone.getString("uid"), post("bind/loginByother", "from", "QQ", "thirdid", "qq-" + tel, "nickname", "小红")
                .getJSONObject("data").getString("uid"));
        assertEquals(200, post("bind/login", "tel", tel, "password", "pass5678").getInt("status"));
    }

    /** A third-party account binds a new phone with a password holding '&'; that very password logs in. */
    @Test
    public void bindPhoneKeepsPasswordAsTyped() throws Exception {
        String tel = newTel();
        // '&' separates form fields, so the later login succeeds only if the bind sent the whole
        // password.
        assertEquals(RegistComplete_Activity.class.getName(), bindPhone(tel, "pass56&78").getComponent().getClassName());
        assertEquals(200, post("bind/login", "tel", tel, "password", "pass56&78").getInt("status"));
    }

    /** The first start's guide loads the study questionnaire; an answer is kept and the next page shows. */
    @Test
    public void firstRunGuideShowsQuestionnaire() throws Exception {
        // is_login -1 marks a first start; the old guide screen forwards to the new one and passes
        // the same extra along.
        Robolectric.buildActivity(GuideSurface_Activity_Bak.class, new Intent().putExtra("is_login", -1)).setup();
        Intent next = Screens.nextStarted();
        assertEquals(GuideSurfaceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(-1, next.getIntExtra("is_login", 0));
        Activity guide = Screens.open(next);
        ViewPager pager = guide.findViewById(R.id.viewpager);
        // The questionnaire is loaded once the pager has an adapter and the choice list exists.
        assertTrue(Screens.until(() -> pager.getAdapter() != null && guide.findViewById(R.id.lv_guidesurface) != null));
        // The questionnaire has five pages.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("你平时什么时候学习？", ((TextView) guide.findViewById(R.id.tv_guidesurface_info)).getText());
        ListView choices = guide.findViewById(R.id.lv_guidesurface);
        // Picks the third choice (position 2); its answer id is stored and the pager moves on to
        // page 1.
        choices.performItemClick(null, 2, 2);
        assertTrue(Screens.until(() -> pager.getCurrentItem() == 1));
        assertEquals("habit3", prefs("user_info").getString("habit_id", null));
        // a later start skips the guide
        Robolectric.buildActivity(GuideSurface_Activity_Bak.class).setup();
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    /** Logging out in the settings clears the session and the saved login, and opens the login screen. */
    @Test
    public void logOut() throws Exception {
        signIn(post("bind/login", "tel", "13800000001", "password", "secret1").getJSONObject("data"));
        // A saved login with the auto flag set, which logging out must remove.
        prefs("tel_pass").edit().putString("tel___number", "13800000001").putString("tel___password", "secret1")
                .putString("tel___auto", "2").commit();
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_setting_quit).performClick();
        // Confirms the logout dialog with its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(prefs("user_info").contains("user_token"));
        assertFalse(prefs("tel_pass").contains("tel___auto"));
        // The settings screen closes itself after starting the login screen.
        assertTrue(settings.isFinishing());
    }

    /** A course reminder broadcast posts a notification. */
    @Test
    public void courseReminderPostsNotification() {
        // The broadcast is limited to the app's package, so the app's own receiver gets it; the
        // extra id 7 differs from the notification id 1 checked below.
        Intent reminder = new Intent("VIDEO_TIMER").setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("tip_title", "直播提醒").putExtra("tip_type", "0").putExtra("tip_content", "课程将在10分钟后开始")
                .putExtra("id", "7");
        RuntimeEnvironment.getApplication().sendBroadcast(reminder);
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertTrue(Screens.until(() -> shadowOf(nm).getNotification(1) != null));
        // Title and text come from the tip extras and are read from the notification's standard
        // extra keys.
        assertEquals("直播提醒", shadowOf(nm).getNotification(1).extras.getString("android.title"));
        assertEquals("课程将在10分钟后开始", shadowOf(nm).getNotification(1).extras.getString("android.text"));
    }

    /** A successful share is recorded and its reward coupon is shown once. */
    @Test
    public void shareEarnsCouponOnce() throws Exception {
        String tel = newTel();
        signIn(register(tel, "pass1234"));
        Activity screen = Robolectric.buildActivity(RegistComplete_Activity.class).setup().get();
        // After a share reported through shareCompetition, the screen is expected to show a coupon
        // dialog.
        PublicFinals.shareCompetition(screen, backend.host() + "/static/competition.png");
        assertTrue(Screens.until(() -> ShadowDialog.getLatestDialog() instanceof Dialog_Active_Coupon));
        Dialog coupon = ShadowDialog.getLatestDialog();
        // The dialog's text is the reward message the backend returned for the share.
        assertEquals("分享成功，送你一张10元优惠券",
                ((TextView) coupon.findViewById(R.id.tv_active_coupon_dialog_content)).getText().toString());
        coupon.dismiss();
        // the coupon was told once; a later poll finds nothing new
        assertEquals(500, post("coupon/getLastCouponStatus", "token", prefs("user_info").getString("user_token", ""))
                .getInt("status"));
    }
}
