/*
 * Robolectric tests drive the account, settings, feedback, personal-info and city screens against
 * the backend from Backends, and check both what the screens show and what the server holds
 * afterwards. Each test logs a user in through Screens.logIn. It then opens activities directly
 * with open, or from the intent the previous screen started (Screens.nextStarted), and waits for
 * asynchronous loads with Screens.until. Server state is read with raw HTTP calls; login also ends
 * the app's session, so it only comes after the screen steps it verifies. Tests share the
 * "user_info" preferences and the backend, and the @Before hook clears FileProvider's static root
 * cache.
 */
package ssyx.longlive.course;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import ssyx.longlive.course.service.DownloadService;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.lmknew.activity.FeedBack_Replay_Activity;
import ssyx.longlive.lmknew.activity.FeedBack_SwipeMenu_Activity;
import ssyx.longlive.lmknew.activity.PersonalIntroActivity;
import ssyx.longlive.lmknew.activity.SettingGuanYuActivity;
import ssyx.longlive.lmknew.activity.Setting_Help_DataActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My account page, personal info, settings, feedback and its replies. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    @Before
    public void backend() throws Exception {
        Backends.get();
        // Each Robolectric test has its own storage folders, but FileProvider keeps the first test's roots.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so setAccessible must come before get(null) can read
        // it; emptying the map makes the next FileProvider lookup build its roots from this test's
        // folders.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Several tests discard the returned intent and only need the logged-in state this leaves
     * behind before they open a screen directly.
     */
    private static Intent logIn(String tel, String password) {
        return Screens.logIn(tel, password);
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // The explicit intent carries no extras; setup() takes the activity through create, start,
        // postCreate, resume and visible, so its views exist and its start-up requests have been
        // issued when it is returned.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The status of a bind/login with these credentials, straight from the backend. */
    private static int loginStatus(String tel, String password) throws Exception {
        // changeNicknameAndPassword expects 200 for the current password and 500 for one that has
        // been replaced.
        return login(tel, password).getInt("status");
    }

    /** A bind/login reply straight from the backend (it ends the app's session of that user). */
    private static org.json.JSONObject login(String tel, String password) throws Exception {
        // setDoOutput(true) makes HttpURLConnection send a POST with the body written below; tel
        // and password are joined without URL-encoding, so they must not contain characters such
        // as & or =.
        HttpURLConnection c = (HttpURLConnection) new URL(Backends.get().host() + "/coucenter/bind/login").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("tel=" + tel + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        // For an HTTP error code, getInputStream throws an IOException, so such a failure reaches
        // the caller as an exception rather than as a JSON status.
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new org.json.JSONObject(body);
    }

    private static SharePreferenceUtil prefs() {
        // This is the preferences file the tests read user_token, user_cid, user_city and
        // user_avatar from.
        return new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user_info");
    }

    private static boolean rows(ListView lv, int n) {
        // The result is what Screens.until returns, so callers wrap it in assertTrue; the row
        // count must match n exactly, not at least n.
        return Screens.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == n);
    }

    private static void touch(View v, int action) {
        // A single event at point (10,10) with zero down and event times and no meta state; a
        // press and its release take two calls, as in voiceFeedbackNeedsARecording.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    /** G1: the "mine" tab shows the user's page: the answers given on the practice tab, and grid names that match what each opens. */
    @Test
    public void myAccountPage() throws Exception {
        Activity main = Screens.open(logIn("13900000031", "mine31"));
        // Answering a practice question first is what gives the counts checked below something to
        // show.
        BackgroundJobsTest.answerChapterQuestion(main);
        // frame_zero switches the main screen to the mine tab.
        main.findViewById(R.id.frame_zero).performClick();
        // The nickname arrives from the server after the tab opens, so the test polls instead of
        // reading it once.
        assertTrue(Screens.until(() -> {
            TextView nick = (TextView) main.findViewById(R.id.tv_mycenter_nickname);
            return nick != null && "昵称：小我".equals(nick.getText().toString());
        }));
        assertTrue(((TextView) main.findViewById(R.id.tv_mycenter_NO)).getText().toString().startsWith("学号："));
        // One answer was given above, so the count is 1 and the rate shown is 100%.
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_answer_num)).getText().toString());
        assertEquals("100%", ((TextView) main.findViewById(R.id.tv_listen_times)).getText().toString());
        // Five items are expected in the general grid: place 0 opens the preparation news and
        // place 4 opens the exam companion screen.
        GridView grid = myAccountGrid(main, R.id.gv_mycenter_modify_general, 5);
        Intent news = tap(grid, 0);
        assertEquals("备考资讯", news.getStringExtra("name"));
        assertEquals("2", news.getStringExtra("type")); // the preparation articles
        assertEquals(ssyx.longlive.lmknew.activity.Accompony_Exam_Activity.class.getName(), tap(grid, 4).getComponent().getClassName());
    }

    /** The home page's half-price offer goes into my order (my-account grid) and is paid for; 已购 lists it only once
     *  paid, and the offer then counts as bought; 已过期 lists it once its term has run. */
    @Test
    public void boughtAndExpiredOrders() throws Exception {
        Activity main = Screens.open(logIn("13900000036", "mine36"));
        BackgroundJobsTest.homeLoaded(main);
        HomeJobsTest.clickable(main.findViewById(R.id.banner_fragment_home)).performClick();
        // The offer intent is kept so the same offer screen can be opened again after payment, at
        // the later check that refuses a second purchase.
        Intent offer = Screens.nextStarted();
        TextView buy = Screens.open(offer).findViewById(R.id.tv_half_detail_buy);
        assertTrue(Screens.until(() -> "立即抢购".equals(buy.getText().toString())));
        buy.performClick();
        // The purchase dialog is the latest dialog shown; its title fills in asynchronously, so
        // the title check is polled.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(Screens.until(() -> "章节练习".equals(((TextView) dialog.findViewById(R.id.tv_buy_active_title)).getText().toString())));
        dialog.findViewById(R.id.tv_buy_active_order).performClick();
        assertTrue(Screens.until(() -> "已加入订单".equals(ShadowToast.getTextOfLatestToast())));

        main.findViewById(R.id.frame_zero).performClick();
        // In the VIP grid, place 3 opens the pending order list; orders() uses place 0 for bought
        // and place 1 for expired.
        GridView grid = myAccountGrid(main, R.id.gv_mycenter_modify_vip, 5);
        Activity order = Screens.open(tap(grid, 3));
        assertTrue(rows((ListView) order.findViewById(R.id.lv_active_order), 1));
        // The pay SDK is told an app is installed only inside the try, and finally turns it back
        // off so later tests see the default.
        com.tencent.mm.sdk.openapi.WXAPIFactory.setTestWXAppInstalled(true);
        try {
            // The trade number is cleared first so the poll waits for this payment's number rather
            // than one left from an earlier test.
            ssyx.longlive.course.util.Public_WXPay.out_trade_no = null;
            order.findViewById(R.id.tv_active_order_pay).performClick();
            assertTrue(Screens.until(() -> ssyx.longlive.course.util.Public_WXPay.out_trade_no != null));
        } finally {
            com.tencent.mm.sdk.openapi.WXAPIFactory.setTestWXAppInstalled(false);
        }
        String paid = ssyx.longlive.course.util.Public_WXPay.out_trade_no;
        // Before the backend marks the trade paid, the bought list stays empty even though payment
        // was started.
        assertEquals(0, orders(grid, 0, "已购").getAdapter().getCount());
        // Seconds since the epoch, which is the ten-digit form the time check below expects.
        long now = System.currentTimeMillis() / 1000;
        backend.Shop.orderPaid(Backends.get(), prefs().getData("user_token"), paid, now);
        // orders() opens a fresh list screen each time, so every call shows the server's state at
        // that moment.
        ListView bought = orders(grid, 0, "已购");
        assertEquals(1, bought.getAdapter().getCount());
        TextView time = bought.getAdapter().getView(0, null, bought).findViewById(R.id.tv_active_order_done_item_time);
        assertTrue(time.getText().toString().matches("\\d{10}")); // seconds, as the order screens parse it
        assertEquals(0, orders(grid, 1, "已过期").getAdapter().getCount());
        TextView again = Screens.open(offer).findViewById(R.id.tv_half_detail_buy);
        assertTrue(Screens.until(() -> "立即抢购".equals(again.getText().toString())));
        again.performClick();
        assertEquals("您已购买", ShadowToast.getTextOfLatestToast());

        // Moving the paid time back 366 days, which is 31,622,400 seconds, puts it one day past
        // the term, so the order leaves 已购 and shows in 已过期.
        backend.Shop.orderPaid(Backends.get(), prefs().getData("user_token"), paid, now - 366 * 86400); // a 365-day term
        assertEquals(0, orders(grid, 0, "已购").getAdapter().getCount());
        assertEquals(1, orders(grid, 1, "已过期").getAdapter().getCount());
    }

    /** The my-account page's grid, once it lists its n items. */
    static GridView myAccountGrid(Activity main, int id, int n) {
        // The one-element array lets the lambda keep the view it found, since a lambda cannot
        // assign a local variable; the poll ends only once the view exists, has an adapter and
        // lists exactly n items.
        GridView[] grid = new GridView[1];
        assertTrue(Screens.until(() -> (grid[0] = (GridView) main.findViewById(id)) != null
                && grid[0].getAdapter() != null && grid[0].getAdapter().getCount() == n));
        return grid[0];
    }

    /** Taps the grid item at that place; the screen it starts. */
    static Intent tap(GridView grid, int place) {
        // The click is sent with no view and with the position used as the id; the started intent
        // is then taken from Screens.nextStarted.
        grid.performItemClick(null, place, place);
        return Screens.nextStarted();
    }

    /** Opens the order list at that place of the grid, checks its title, and returns its list once loaded. */
    private static ListView orders(GridView grid, int place, String title) throws Exception {
        Activity list = Screens.open(tap(grid, place));
        assertEquals(title, ((TextView) list.findViewById(R.id.title_normal)).getText().toString());
        // The bought and expired screens use the same list id, so one helper serves both places.
        ListView lv = (ListView) list.findViewById(R.id.lv_active_already_buy);
        assertTrue(Screens.until(() -> lv.getAdapter() != null));
        return lv;
    }

    /** Nickname and password changes reach the server; a wrong old password and a too-long name are refused. */
    @Test
    public void changeNicknameAndPassword() throws Exception {
        // This test changes the account's password, so it uses an account that no other test in
        // this class logs in with.
        logIn("13900000032", "mine32");
        ModifyNickName nick = open(ModifyNickName.class);
        EditText name = (EditText) nick.findViewById(R.id.edt_modify_nickname);
        // Six characters go over the five-character limit and are refused without finishing the
        // screen; the three-character name below passes.
        name.setText("名字太长了呀");
        nick.findViewById(R.id.title_normal_right).performClick();
        assertEquals("昵称不能超过5个汉字", ShadowToast.getTextOfLatestToast());
        name.setText("新名字");
        nick.findViewById(R.id.title_normal_right).performClick();
        // The screen finishes only after the server accepts the name, and only then is the new
        // nickname in the preferences.
        assertTrue(Screens.until(nick::isFinishing));
        assertEquals("新名字", new SharePreferenceUtil(nick, "user_info").getData("user_nickname"));

        ModifyPasswordActivity pw = open(ModifyPasswordActivity.class);
        ((EditText) pw.findViewById(R.id.edt_modify_password)).setText("wrong1");
        ((EditText) pw.findViewById(R.id.edt_modify_password_new)).setText("newpass32");
        ((EditText) pw.findViewById(R.id.edt_modify_password_confirm)).setText("newpass32");
        pw.findViewById(R.id.title_normal_right).performClick();
        // The wrong old password is refused by the server, which is why this toast is polled.
        assertTrue(Screens.until(() -> "原密码不正确".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) pw.findViewById(R.id.edt_modify_password)).setText("mine32");
        pw.findViewById(R.id.title_normal_right).performClick();
        assertTrue(Screens.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast())));
        // Both logins run after the change: the new password gives 200 and the old one 500.
        assertEquals(200, loginStatus("13900000032", "newpass32"));
        assertEquals(500, loginStatus("13900000032", "mine32"));
    }

    /** Settings show the service phone and a newer version; updating starts the download; help lists its groups. */
    @Test
    public void settingsPhoneUpdateAndHelp() {
        logIn("13900000031", "mine31");
        SettingActivity settings = open(SettingActivity.class);
        TextView tel = (TextView) settings.findViewById(R.id.tv_setting_tel);
        // The service phone and the update notice both come from the server, so each is polled.
        assertTrue(Screens.until(() -> "400-800-1234".equals(tel.getText().toString())));
        TextView update = (TextView) settings.findViewById(R.id.tv_go_update_text);
        assertTrue(Screens.until(() -> "有新版本可用".equals(update.getText().toString())));
        // Storage is granted before the tap, so confirming goes straight to the download service;
        // updateDownloadsAfterStoragePermission covers the case where it is not granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        settings.findViewById(R.id.rl_setting_update).performClick();
        assertTrue(Screens.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] service = new Intent[1];
        // The service is started asynchronously; the array holds the intent found by the lambda.
        assertTrue(Screens.until(() -> (service[0] = shadowOf(settings).getNextStartedService()) != null));
        assertEquals(DownloadService.class.getName(), service[0].getComponent().getClassName());
        // Only the end of the download URL is checked, so any host serving that apk name passes.
        assertTrue(service[0].getStringExtra("url").endsWith("course-9.9.9.apk"));

        Setting_Help_DataActivity help = open(Setting_Help_DataActivity.class);
        assertTrue(Screens.until(() -> {
            ExpandableListView lv = (ExpandableListView) help.findViewById(R.id.eplv_setting_help);
            // The help screen is complete once its adapter reports two groups.
            return lv.getExpandableListAdapter() != null && lv.getExpandableListAdapter().getGroupCount() == 2;
        }));
    }

    /** A text feedback is answered; the replies list shows it, opening reads it, and it can be deleted. */
    @Test
    public void feedbackAndReplies() throws Exception {
        logIn("13900000031", "mine31");
        SettingFeedbackActivity feedback = open(SettingFeedbackActivity.class);
        feedback.findViewById(R.id.button1).performClick();
        // An empty text is refused at once on the screen, so the toast can be read without
        // polling.
        assertEquals("反馈意见不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.editText1)).setText("题目解析有错别字");
        feedback.findViewById(R.id.button1).performClick();
        // The input clears only after the server accepts the feedback, which is what the poll
        // waits for.
        assertTrue(Screens.until(() -> ((EditText) feedback.findViewById(R.id.editText1)).getText().length() == 0));

        FeedBack_SwipeMenu_Activity replies = open(FeedBack_SwipeMenu_Activity.class);
        ListView lv = (ListView) replies.findViewById(R.id.listview_feedback_replay);
        // The replies list is expected to hold only the feedback sent above, with its answer.
        assertTrue(Screens.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1));
        lv.performItemClick(null, 0, 0);
        // The started intent carries both the feedback text and the reply, which the reading
        // screen shows.
        Intent read = shadowOf(replies).getNextStartedActivity();
        assertEquals(FeedBack_Replay_Activity.class.getName(), read.getComponent().getClassName());
        assertEquals("题目解析有错别字", read.getStringExtra("replay_Intro"));
        assertEquals("感谢您的反馈，我们已收到并会尽快处理。", read.getStringExtra("replay_Result"));
        // The row's swipe menu holds one button, delete.
        ViewGroup row = (ViewGroup) lv.getAdapter().getView(0, null, lv);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        // The row leaves the adapter at once; the success toast comes only after the server
        // confirms, so it is polled.
        assertEquals(0, lv.getAdapter().getCount());
        assertTrue(Screens.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        // Reading the reply list straight from the server with the stored token shows the deletion
        // reached the backend, not only the screen.
        try (InputStream in = new URL(Backends.get().host() + "/coucenter/user/replayList?token="
                + prefs().getData("user_token")).openStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertEquals(0, new org.json.JSONObject(body).getJSONObject("data").getJSONArray("list").length());
        }
    }

    /** The exam city is picked from the lists (a municipality at once, without a stale city id) and saved on the server. */
    @Test
    public void chooseCityFromPersonalInfo() throws Exception {
        logIn("13900000033", "mine33");
        PersonnalInfoActivity info = open(PersonnalInfoActivity.class);
        info.findViewById(R.id.rl_personal_area).performClick();
        ChooseCityActivity city = (ChooseCityActivity) Screens.open(Screens.nextStarted());
        ListView provinces = (ListView) city.findViewById(R.id.listView1);
        // Six provinces are expected; place 4 opens a list of two cities, and the second of those
        // sets user_cid to 52.
        assertTrue(rows(provinces, 6));
        provinces.performItemClick(null, 4, 4);
        ListView cities = (ListView) city.findViewById(R.id.listView2);
        assertTrue(rows(cities, 2));
        cities.performItemClick(null, 1, 1);
        // Picking a city finishes the chooser at once and returns the city's name in the result
        // intent.
        assertTrue(city.isFinishing());
        assertEquals("保定", shadowOf(city).getResultIntent().getStringExtra("city"));
        assertEquals("52", prefs().getData("user_cid"));

        ChooseCityActivity again = open(ChooseCityActivity.class);
        ListView list = (ListView) again.findViewById(R.id.listView1);
        assertTrue(rows(list, 6));
        // Place 0 is a municipality: the chooser finishes without opening a city list and resets
        // user_cid to "0", so the 52 from the first pick does not stay behind.
        list.performItemClick(null, 0, 0);
        assertEquals("北京", shadowOf(again).getResultIntent().getStringExtra("city"));
        assertEquals("0", prefs().getData("user_cid"));
        assertEquals("北京", ((TextView) open(PersonnalInfoActivity.class).findViewById(R.id.tv_personal_city)).getText().toString());
        // login ends the app's session, so it runs last; it is polled because the save may still
        // be in flight, and any exception counts as not yet saved.
        assertTrue(Screens.until(() -> {
            try {
                return "北京".equals(login("13900000033", "mine33").getJSONObject("data").getString("city"));
            } catch (Exception e) {
                return false;
            }
        }));
    }

    /** G2: "my position" needs a location fix; with one, the nearest city is the user's. */
    @Test
    public void myPositionNeedsALocation() {
        logIn("13900000033", "mine33");
        ChooseCityActivity city = open(ChooseCityActivity.class);
        city.findViewById(R.id.tv_myposition).performClick();
        // With no provider enabled and no last known location, the chooser only shows a toast and
        // stays open.
        assertTrue(Screens.until(() -> "无法获取您的位置".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(city.isFinishing());
        LocationManager lm = (LocationManager) city.getSystemService(android.content.Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(22.6);
        here.setLongitude(114.0);
        // The network provider is enabled and given a last known fix; the second tap uses it and
        // closes the chooser with the nearest city saved.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        city.findViewById(R.id.tv_myposition).performClick();
        assertTrue(Screens.until(city::isFinishing));
        assertEquals("深圳", prefs().getData("user_city"));
    }

    /** The intro is saved from its screen; the avatar taken with the camera is uploaded; a new login returns both. */
    @Test
    public void introAndAvatarReachTheServer() throws Exception {
        logIn("13900000034", "mine34");
        PersonnalInfoActivity info = open(PersonnalInfoActivity.class);
        info.findViewById(R.id.rl_personal_intro).performClick();
        // The intro row opens its own editing screen, which finishes once the server accepts the
        // text.
        Activity intro = Screens.open(Screens.nextStarted());
        assertTrue(intro instanceof PersonalIntroActivity);
        ((EditText) intro.findViewById(R.id.edt_personal_production)).setText("备考第三年");
        intro.findViewById(R.id.title_normal_right).performClick();
        assertTrue(Screens.until(intro::isFinishing));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // Camera permission is granted before the tap, so choosing item 0 of the dialog starts the
        // capture intent straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        info.findViewById(R.id.rl_personal_photo).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera app leaves its photo where the screen asked.
        try (InputStream in = new URL(Backends.get().host() + "/static/photo.png").openStream()) {
            // The file goes to m/image_Avatar.jpg under external storage, which is where the
            // result handler reads it from.
            Files.write(new File(Environment.getExternalStorageDirectory(), "m/image_Avatar.jpg").toPath(), in.readAllBytes());
        }
        // The old avatar value is kept so the poll can tell when the upload has replaced it.
        String before = prefs().getData("user_avatar");
        // The result carries no data; the screen reads the photo from the file written above.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(Screens.until(() -> !before.equals(prefs().getData("user_avatar"))));
        // login ends the app's session, so the server check comes after the screen's own steps.
        org.json.JSONObject me = login("13900000034", "mine34").getJSONObject("data");
        assertEquals("备考第三年", me.getString("note"));
        assertEquals(prefs().getData("user_avatar"), me.getString("avatar"));
    }

    /** A voice feedback is sent from what the recorder wrote; with no recording the server refuses it. */
    @Test
    public void voiceFeedbackNeedsARecording() throws Exception {
        logIn("13900000035", "mine35");
        SettingFeedbackActivity feedback = open(SettingFeedbackActivity.class);
        // The tap starts the voice screen; RECORD_AUDIO is granted before that screen is created
        // from the started intent.
        feedback.findViewById(R.id.iv_tovoice).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity voice = Screens.open(Screens.nextStarted());
        View mic = voice.findViewById(R.id.iv_myvoice);
        // The path of the recording file that the voice screen sends from.
        File take = new File(PublicFinals.SD_PATH + "/YaTiBang/myvoice.amr");
        // Robolectric's recorder writes no file, so a bare press and release sends no sound.
        touch(mic, MotionEvent.ACTION_DOWN);
        assertFalse(take.exists());
        touch(mic, MotionEvent.ACTION_UP);
        assertTrue(Screens.until(() -> "反馈内容不能为空".equals(ShadowToast.getTextOfLatestToast())));
        // The test speaks for the microphone: the take is in the file when the button is released.
        touch(mic, MotionEvent.ACTION_DOWN);
        // The file is written between press and release, so it exists when the release sends it.
        Files.write(take.toPath(), "#!AMR\n voice".getBytes(StandardCharsets.UTF_8));
        touch(mic, MotionEvent.ACTION_UP);
        assertTrue(Screens.until(() -> "提交成功，我们会尽快处理您反馈的问题".equals(ShadowToast.getTextOfLatestToast())));
        FeedBack_SwipeMenu_Activity replies = open(FeedBack_SwipeMenu_Activity.class);
        assertTrue(rows((ListView) replies.findViewById(R.id.listview_feedback_replay), 1));
        // The reply list field is read directly to check that the new entry is titled as a voice
        // feedback.
        assertEquals("语音反馈", replies.list_Replay_List.get(0).getTitle());
    }

    /** Clear cache empties the cache folder; the intro and about screens show the version and the service phone. */
    @Test
    public void clearCacheAndAboutScreens() throws Exception {
        logIn("13900000031", "mine31");
        SettingActivity settings = open(SettingActivity.class);
        File cached = new File(settings.getCacheDir(), "page.tmp");
        // A one-byte file in the cache folder proves that clearing removes what is there.
        Files.write(cached.toPath(), new byte[]{1});
        settings.findViewById(R.id.rl_setting_clear_cache).performClick();
        // Clearing runs on the tap, so the toast and the missing file can be checked without
        // polling.
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());

        settings.findViewById(R.id.rl_setting_introduction).performClick();
        Activity about = Screens.open(Screens.nextStarted());
        TextView version = (TextView) about.findViewById(R.id.tv_version_new);
        assertEquals("For Android V1.0", version.getText().toString());
        // Two taps on the version text bring up a toast that ends with the version name.
        version.performClick();
        version.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("version_name=1.0"));

        settings.findViewById(R.id.rl_setting_about).performClick();
        Activity us = Screens.open(Screens.nextStarted());
        assertTrue(us instanceof SettingGuanYuActivity);
        TextView tel = (TextView) us.findViewById(R.id.tv_guanyu_tel);
        assertTrue(Screens.until(() -> "客服电话：400-800-1234".equals(tel.getText().toString())));
        tel.performClick();
        // Tapping the phone line starts an activity whose data is a tel: URI of the same number.
        assertEquals("tel:400-800-1234", shadowOf(us).getNextStartedActivity().getData().toString());
    }

    /** Updating asks for storage first; once granted the download runs and the installer opens the apk. */
    @Test
    public void updateDownloadsAfterStoragePermission() throws Exception {
        logIn("13900000031", "mine31");
        SettingActivity settings = open(SettingActivity.class);
        TextView update = (TextView) settings.findViewById(R.id.tv_go_update_text);
        assertTrue(Screens.until(() -> "有新版本可用".equals(update.getText().toString())));
        // Storage is not granted here, so confirming the update asks for the permission instead of
        // starting the download.
        settings.findViewById(R.id.rl_setting_update).performClick();
        assertTrue(Screens.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.until(() -> shadowOf(settings).getLastRequestedPermission() != null));
        assertEquals(null, shadowOf(settings).getNextStartedService());
        String[] asked = shadowOf(settings).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Robolectric does not answer a permission request itself, so the test grants what was
        // asked and calls the callback with request code 0 and a single granted result.
        settings.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent service = shadowOf(settings).getNextStartedService();
        // Only after that callback does the download service start, carrying the apk size from the
        // update info.
        assertEquals("12.5M", service.getStringExtra("apk_size"));

        // The service is created and started on the test thread with flags 0 and start id 1.
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        Intent[] installer = new Intent[1];
        // The installer intent is polled because the download ends off the main thread; any other
        // activity that starts first is skipped.
        assertTrue(Screens.until(() -> (installer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(installer[0].getAction())));
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        // The downloaded file must be a real zip holding version.txt, not just a file with the apk
        // name.
        try (ZipFile apk = new ZipFile(new File(PublicFinals.SD_PATH + "/YaTiBang/course-9.9.9.apk"))) {
            assertNotNull(apk.getEntry("version.txt"));
        }
        // After the download, the update dialog flag in the preferences is back at 0.
        assertEquals(0, prefs().getDataInt(prefs().check_update_dialog));
    }

    /** A camera that returns no photo leaves no saving dialog open; a picked picture that storage can't take says so, no crash. */
    @Test
    public void avatarNotTakenOrNotSaved() throws Exception {
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false); // no photo decodes to nothing
        logIn("13900000034", "mine34");
        PersonnalInfoActivity info = open(PersonnalInfoActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        info.findViewById(R.id.rl_personal_photo).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The camera result arrives with no photo file written, so decoding gives nothing and no
        // saving dialog may stay open.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        // A picture in the gallery, and a file named "m" where the avatar's folder would go.
        android.net.Uri picked = info.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new android.content.ContentValues());
        android.database.Cursor c = info.getContentResolver().query(picked, null, null, null, null);
        assertTrue(c.moveToFirst());
        File picture = new File(c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA))), root = Environment.getExternalStorageDirectory();
        picture.getParentFile().mkdirs();
        try (InputStream in = new URL(Backends.get().host() + "/static/photo.png").openStream()) {
            Files.write(picture.toPath(), in.readAllBytes());
        }
        // Any old entry named m is deleted first so createNewFile can succeed; a plain file of
        // that name keeps the avatar's folder from being made.
        new File(root, "m").delete();
        assertTrue(new File(root, "m").createNewFile());
        info.findViewById(R.id.rl_personal_photo).performClick();
        // Item 1 picks from the gallery, and the result passes back the inserted row's URI.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(Screens.until(() -> "读取头像图片失败".equals(ShadowToast.getTextOfLatestToast())));
        // The failure toast is shown and the saving dialog is closed again.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /** Closing personal info lets go of its quit listener, which kept the closed screen registered. */
    @Test
    public void personalInfoClosedLetsGoOfQuitListener() {
        org.robolectric.android.controller.ActivityController<PersonnalInfoActivity> c = Robolectric.buildActivity(PersonnalInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonnalInfoActivity.class)).setup();
        // The activity runs its whole life cycle, through destroy, before the application's
        // receivers are checked.
        c.pause().stop().destroy();
        // This checks every receiver still registered in the application, so any receiver for
        // finish_main_activity fails the test, whoever registered it.
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse("quit listener still registered", w.getIntentFilter().hasAction("finish_main_activity"));
        }
    }
}
