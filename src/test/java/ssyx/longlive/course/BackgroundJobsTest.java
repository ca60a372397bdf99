package ssyx.longlive.course;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import backend.Backend;
import backend.Extras;
import ssyx.longlive.course.service.AcceptShareReturn;
import ssyx.longlive.course.service.QQgroup_Service;
import ssyx.longlive.course.service.SelectUpdateService;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.views.Dialog_Active_Coupon;
import ssyx.longlive.course.views.Dialog_New_QQGroup;
import ssyx.longlive.lmkutil.MyFloatDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Listening, night mode and sharing on a question page; the reminder services and saving a picture. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    private Backend backend;

    @Before
    public void start() {
        backend = Backends.get();
    }

    private static SharePreferenceUtil prefs() {
        return new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user_info");
    }

    /** Logs the seed user in through the login screen; the main screen's intent. */
    private static Intent logIn() {
        return Screens.logIn("13800000001", "secret1");
    }

    /** As a user does, switches tabs once the home page has loaded. */
    static void homeLoaded(Activity main) {
        // The home list having at least one row is the sign the home page has loaded. Tapping tabs
        // before that races its loading.
        assertTrue(Screens.until(() -> ((ssyx.longlive.course.views.HorizontalListView) main.findViewById(R.id.lv_home_zuoti)).getAdapter() != null
                && ((ssyx.longlive.course.views.HorizontalListView) main.findViewById(R.id.lv_home_zuoti)).getAdapter().getCount() > 0));
    }

    /** From the main screen's practice tab: the chapter module, its first paper, the question pager with its questions. */
    static Activity chapterPager(Activity main) throws Exception {
        homeLoaded(main);
        main.findViewById(R.id.frame_three).performClick();
        // A one-slot array lets the lambda store the grid it found, since captured locals must be
        // effectively final.
        GridView[] grid = new GridView[1];
        assertTrue(Screens.until(() -> (grid[0] = (GridView) main.findViewById(R.id.gv_zuoti_modify_module)) != null
                && grid[0].getAdapter() != null && grid[0].getAdapter().getCount() > 0));
        grid[0].performItemClick(null, 0, 0);
        ListView list = (ListView) Screens.open(Screens.nextStarted()).findViewById(R.id.lv_charpter_juan);
        assertTrue(Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        list.performItemClick(null, 0, 0);
        Activity zuo = Screens.open(Screens.nextStarted());
        assertTrue(Screens.until(() -> zuo.findViewById(R.id.d_radio0) != null));
        return zuo;
    }

    /** Answers the first chapter question from the main screen (option A, the right one), until the server counted it. */
    static void answerChapterQuestion(Activity main) throws Exception {
        Activity zuo = chapterPager(main);
        String done = "home/getModuleList?token=" + prefs().getData("user_token");
        // The count is read before the tap, so the wait below needs a strict increase to know that
        // this answer was recorded.
        int before = new JSONObject(get(done)).getJSONObject("data").getJSONObject("user").getInt("do_num");
        zuo.findViewById(R.id.d_radio0).performClick();
        assertTrue(Screens.until(() -> {
            try {
                return new JSONObject(get(done)).getJSONObject("data").getJSONObject("user").getInt("do_num") > before;
            } catch (Exception e) {
                return false;
            }
        }));
    }

    /** Opens the question page's menu and taps one of its entries. */
    private static void menu(Activity zuo, int entry) {
        zuo.findViewById(R.id.btn_title_normal_right_add).performClick();
        // The menu button opens a popup, and the entry is looked up in the latest one.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
    }

    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    private static String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Backends.get().host() + "/coucenter/" + path).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** C12 night mode: the menu turns the page dark and saves "1"; the next question page opens in the night theme. */
    @Test
    public void nightModeSwitchesAndSticks() throws Exception {
        prefs().addStringData(PublicFinals.CHANGE_THEME, "0"); // day, as the menu's first tap leaves an unset value
        Activity zuo = chapterPager(Screens.open(logIn()));
        menu(zuo, R.id.ll_toast_theme);
        assertEquals("1", prefs().getData(PublicFinals.CHANGE_THEME));
        assertEquals(color(R.color.theme_black), ((ColorDrawable) zuo.findViewById(R.id.in_title).getBackground()).getColor());
        View page = zuo.findViewById(R.id.ll_zuotifragment_bg);
        assertTrue(Screens.until(() -> page.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) page.getBackground()).getColor() == color(R.color.theme_black)));
        // The same activity is rebuilt from the same intent. This shows the saved "1" is read when
        // the page starts, not only on the tap.
        Activity again = Robolectric.buildActivity(zuo.getClass(), zuo.getIntent()).setup().get();
        TypedValue bg = new TypedValue();
        again.getTheme().resolveAttribute(android.R.attr.windowBackground, bg, true);
        assertEquals(color(R.color.theme_black), bg.data);
        // A second tap turns night mode off again and saves "0".
        menu(again, R.id.ll_toast_theme);
        assertEquals("0", prefs().getData(PublicFinals.CHANGE_THEME));
    }

    /** Listen: the floating button reads the question aloud; the server records it, and its prompt on a first listen leads to feedback. */
    @Test
    public void listenReadsQuestionAndAsksFeedback() throws Exception {
        // Both listening settings must be on for the floating play button to appear. The finally
        // block turns them off even when an assertion fails.
        prefs().addStringData("setting_listen_status", "1");
        prefs().addIntData("setting_play_switch", 1);
        try {
            Activity zuo = chapterPager(Screens.open(logIn()));
            Dialog flt = null;
            // The last MyFloatDialog among the shown dialogs is kept; flt stays null if there is
            // none.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                flt = d instanceof MyFloatDialog ? d : flt;
            }
            assertNotNull(flt);
            ImageView play = (ImageView) ((ViewGroup) flt.findViewById(android.R.id.content)).getChildAt(0);
            play.performClick();
            // The play image switching to the pause drawable shows that reading aloud has started.
            assertTrue(Screens.until(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.test_pause));
            assertTrue(Screens.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals(SettingFeedbackActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
            // listening to the same question again brings no prompt
            String tid = ssyx.longlive.lmknew.activity.ZuoCharpter_Activity.list_cache.get(0).getTid();
            // A second listen of the same question returns feedback 0, so no prompt appears.
            JSONObject again = new JSONObject(get("user/setListenTi?token=" + prefs().getData("user_token") + "&tid=" + tid));
            assertEquals(0, again.getJSONObject("data").getInt("feedback"));
            // An empty tid is rejected with status 500.
            assertEquals(500, new JSONObject(get("user/setListenTi?token=" + prefs().getData("user_token") + "&tid=")).getInt("status"));
        } finally {
            prefs().addStringData("setting_listen_status", "0");
            prefs().addIntData("setting_play_switch", 0);
        }
    }

    /** Share: sharing a question asks for storage first, then tells the user sharing is not available. */
    @Test
    public void shareQuestionNeedsStorageThenSaysUnavailable() throws Exception {
        Activity zuo = chapterPager(Screens.open(logIn()));
        // Storage is denied first, so the tap asks for it instead of sharing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu(zuo, R.id.ll_toast_share);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(zuo).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu(zuo, R.id.ll_toast_share);
        assertEquals("分享功能暂不可用", ShadowToast.getTextOfLatestToast());
    }

    /** Group reminder: started as the category screens start it, it shows the study-group numbers the login stored. */
    @Test
    public void groupReminderShowsNumbers() throws Exception {
        logIn();
        Robolectric.buildService(QQgroup_Service.class, new Intent("qq_group_num_service")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())).create().startCommand(0, 1);
        // This advances the main looper's clock by 181 s, so delayed work posted by the service
        // runs without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        assertTrue(Screens.until(() -> ShadowDialog.getLatestDialog() instanceof Dialog_New_QQGroup
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog group = ShadowDialog.getLatestDialog();
        assertEquals("123456", ((TextView) group.findViewById(R.id.tv_group_qq_num)).getText().toString());
        assertEquals("kaoshi_helper", ((TextView) group.findViewById(R.id.tv_group_weixin_num)).getText().toString());
        group.dismiss();
    }

    /** Coupon poll: the main screen starts it; while it runs, a coupon the user earns by sharing is shown at the next poll. */
    @Test
    public void couponPollShowsNewCoupon() throws Exception {
        Screens.open(Screens.logIn("13900000039", "mine39"));
        Intent poll;
        // Started services are taken off the queue until the coupon poll turns up. poll is null if
        // it was never started.
        do {
            poll = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (poll != null && !"coupons_return".equals(poll.getAction()));
        assertNotNull(poll);
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildService(AcceptShareReturn.class, poll).create().startCommand(0, 1);
        long polled = System.currentTimeMillis() + 1500; // the first poll (nothing new yet) is answered on loopback
        // This waits only for the time to pass. The result is ignored, because the condition
        // always ends up true.
        Screens.until(() -> System.currentTimeMillis() > polled);
        get("coupon/addShareRecord?token=" + prefs().getData("user_token"));
        // Another 60 s of looper time lets the next poll run and pick up the new share record.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(Screens.until(() -> ShadowDialog.getLatestDialog() instanceof Dialog_Active_Coupon));
        assertEquals("分享成功，送你一张10元优惠券", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.tv_active_coupon_dialog_content)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** Update times: the service asks for each table's changes since the newest local time (none stored: 1000000000). */
    @Test
    public void updateCheckAsksForEachTable() throws Exception {
        logIn();
        String token = prefs().getData("user_token");
        Robolectric.buildService(SelectUpdateService.class).create().startCommand(0, 1);
        // The service makes one check per table. The test waits for all six before reading them.
        assertTrue(Screens.until(() -> Extras.updateChecks(backend, token).size() == 6));
        List<String> checks = Extras.updateChecks(backend, token);
        assertTrue(checks.contains("read/updateQuestionTime 1000000000"));
        assertTrue(checks.contains("read/updateUserQuestionTime 1000000000"));
        // A later updatetime still has question changes (count > 0).
        JSONObject topics = new JSONObject(get("read/updateQuestionTime?token=" + token + "&updatetime=1695000000"));
        assertTrue(topics.getJSONObject("data").getInt("count") > 0);
        // A non-numeric updatetime is rejected with status 500.
        assertEquals(500, new JSONObject(get("read/updateJuanTime?token=" + token + "&updatetime=x")).getInt("status"));
    }

    /** The QR image of my page (the home page has one under the same id): the one beside my nickname. */
    private static View mineQr(Activity main) {
        View v = main.findViewById(R.id.tv_mycenter_nickname);
        // The search climbs up from the nickname to the first ancestor that holds a QR view. This
        // picks my page's image, not the home page's image with the same id.
        while (v != null && v.findViewById(R.id.img_accompany_qrcode) == null) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v == null ? null : v.findViewById(R.id.img_accompany_qrcode);
    }

    /** A long press on my page's QR code saves it as a picture in the app's folder and has it indexed. */
    @Test
    public void longPressSavesQrPicture() throws Exception {
        Activity main = Screens.open(logIn());
        homeLoaded(main);
        main.findViewById(R.id.frame_zero).performClick();
        View[] qr = new View[1];
        assertTrue(Screens.until(() -> (qr[0] = mineQr(main)) != null && qr[0].isLongClickable())); // once my page has loaded
        File dir = new File(PublicFinals.SD_PATH, "YaTiBang");
        // This is null if the folder does not exist yet.
        File[] before = dir.listFiles();
        qr[0].performLongClick();
        assertTrue(Screens.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).reduce((a, b) -> b).get();
        File saved = new File(scan.getData().getPath());
        assertTrue(saved.getName().endsWith(".png") && saved.getParentFile().equals(dir));
        assertTrue(saved.length() > 0);
        // The file must be new: it was not in the folder before the long press.
        assertFalse(before != null && java.util.Arrays.asList(before).contains(saved));
    }
}
