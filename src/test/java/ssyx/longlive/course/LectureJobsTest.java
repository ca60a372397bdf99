/*
 * Robolectric tests of the course features: the lecture tab, list filters, course centres, free
 * and paid buying, comments, live and recorded lessons, and listening tickets. As in the category
 * tests, logIn makes a new guest from a random IMEI and stores the token with the category 1/11.
 * mainScreen instead logs in through the login screen with a fixed account and replaces the token,
 * so later server checks act as that account. Each test drives an activity, waits with
 * Screens.until, then uses call to confirm what the server recorded, often retrying a request to
 * show it is now refused.
 */
package ssyx.longlive.course;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.UUID;

import gensee.voddemo.PlayActivity;
import launch.AppRunner;
import ssyx.longlive.course.views.Dialog_Buy_Active;
import ssyx.longlive.course.views.HorizontalListView;
import ssyx.longlive.lmknew.activity.Active_Order_Activity;
import ssyx.longlive.lmknew.activity.Lecture_Center_Activity;
import ssyx.longlive.lmknew.activity.Lecture_Center_Detail_Activity;
import ssyx.longlive.lmknew.activity.Lecture_Comment_Activity;
import ssyx.longlive.lmknew.activity.Lecture_Comment_Comment_Activity;
import ssyx.longlive.lmknew.activity.Lecture_Info_Activity;
import ssyx.longlive.lmknew.activity.Lecture_List_Activity;
import ssyx.longlive.lmknew.activity.Lecture_PPT_Activity;
import ssyx.longlive.lmknew.activity.Listen_Qcode_Activity;
import ssyx.longlive.lmknew.activity.Modify_Live_Activity;
import ssyx.longlive.lmknew.activity.My_Lecture_Activity;
import ssyx.longlive.lmknew.activity.SpeechQuestion_DetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class LectureJobsTest {

    /**
     * Set by logIn and replaced by mainScreen; call always sends whichever token is current.
     */
    private String token;

    /** Each test is a new user (a guest of its own device), with the category 执业药师/药学 chosen in the app, so the courses it takes are its own. */
    @Before
    public void logIn() throws Exception {
        Backends.get();
        JSONObject data = call("member/loginByIMEI", "imei=" + UUID.randomUUID()).getJSONObject("data");
        token = data.getString("token");
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("user_token", token).putString("user_uid", data.getString("uid"))
                .putString("user_nickname", "学员").putString("cat_id", "1").putString("cat_id2", "11")
                .putString("cat_name", "执业药师").putString("cat_name2", "药学").commit();
    }

    private JSONObject call(String path, String query) throws Exception {
        // Every request also names the category 1/11, the same one logIn stores in the app. For
        // example, call("center/joinCenter", "id=1") sends ?id=1&token=T&cat_id=1&cat_id_2=11.
        String q = query + (token == null ? "" : "&token=" + token) + "&cat_id=1&cat_id_2=11";
        HttpURLConnection c = (HttpURLConnection) new URL(Backends.get().host() + "/coucenter/" + path + "?" + q).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static int count(Activity a, int id) {
        // The cast fits both plain list and grid views; -1 means no adapter has been set yet.
        ListAdapter adapter = ((AbsListView) a.findViewById(id)).getAdapter();
        return adapter == null ? -1 : adapter.getCount();
    }

    /**
     * pay_status "0" opens a course not yet taken, and "1" one the user already has, as in the
     * tests after user/zeroVip.
     */
    private static Activity course(String id, String payStatus) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Lecture_Info_Activity.class)
                .putExtra("id", id).putExtra("title_name", "课程").putExtra("pay_status", payStatus);
        return Robolectric.buildActivity(Lecture_Info_Activity.class, intent).setup().get();
    }

    /** The lecture tab of the main screen lists the category's essence classes and its teachers' classes. */
    @Test
    public void lectureTabListsClassesAndTeachers() throws Exception {
        Activity main = mainScreen();
        main.findViewById(R.id.frame_two).performClick();
        // The tab's list may not exist until its fragment is attached. The null check must come
        // first, because count would fail on a missing view.
        assertTrue(Screens.until(() -> main.findViewById(R.id.lv_fragment_lecture) != null
                && count(main, R.id.lv_fragment_lecture) == 2));
        ExpandableListView teachers = main.findViewById(R.id.eplv_fragment_lecture);
        assertTrue(Screens.until(() -> teachers.getExpandableListAdapter() != null));
        assertEquals(2, teachers.getExpandableListAdapter().getGroupCount());
        main.findViewById(R.id.title_normal_right_tab).performClick();
        assertEquals("ssyx.longlive.lmknew.activity.My_Lecture_Modify_Activity", Screens.nextStarted().getComponent().getClassName());
    }

    private static android.widget.PopupWindow popup() {
        // Returns the newest popup window. Each tap that opens a popup replaces what this returns.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Logs in through the login screen; the main screen, once its home page has loaded (a user switches tabs then). */
    private Activity mainScreen() throws Exception {
        // Logs in with the fixed phone account. The token is then read from that user's
        // preferences, so call no longer acts as the guest from logIn.
        Activity main = Screens.open(Screens.logIn("13800000001", "secret1"));
        token = main.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("user_token", null);
        HorizontalListView home = main.findViewById(R.id.lv_home_zuoti);
        // The home list must have rows before tabs are switched, as a user would wait for it.
        assertTrue(Screens.until(() -> home.getAdapter() != null && home.getAdapter().getCount() > 0));
        return main;
    }

    /** From the accompany tab's 考前冲刺课程, the course list narrows by the price popup's section (fit for me, price ranges) and by the teacher popup, then opens a course. */
    @Test
    public void courseListFilters() throws Exception {
        Activity main = mainScreen();
        main.findViewById(R.id.frame_accompany_exam).performClick();
        assertTrue(Screens.until(() -> main.findViewById(R.id.tv_accompany_fit_myclass) != null
                && "适合我的课程".equals(((TextView) main.findViewById(R.id.tv_accompany_fit_myclass)).getText().toString())));
        main.findViewById(R.id.rl_accompany_prepare).performClick();
        Intent start = Screens.nextStarted();
        assertEquals(Lecture_List_Activity.class.getName(), start.getComponent().getClassName());
        Activity list = Screens.open(start);
        // Before any filter, one course is listed.
        assertTrue(Screens.until(() -> count(list, R.id.lv_lecture) == 1));
        list.findViewById(R.id.ll_fine_lecture).performClick();
        AbsListView prices = popup().getContentView().findViewById(R.id.gv_pop_lecture);
        prices.performItemClick(null, 1, 1);
        // Price section 1 widens the list to two courses, section 2 empties it, and section 3
        // leaves one.
        assertTrue(Screens.until(() -> count(list, R.id.lv_lecture) == 2));
        list.findViewById(R.id.ll_fine_lecture).performClick();
        ((AbsListView) popup().getContentView().findViewById(R.id.gv_pop_lecture)).performItemClick(null, 2, 2);
        assertTrue(Screens.until(() -> count(list, R.id.lv_lecture) == 0));
        list.findViewById(R.id.ll_fine_lecture).performClick();
        AbsListView lastPrices = popup().getContentView().findViewById(R.id.gv_pop_lecture);
        lastPrices.performItemClick(null, 3, 3);
        assertTrue(Screens.until(() -> count(list, R.id.lv_lecture) == 1));
        list.findViewById(R.id.ll_strand_lecture).performClick();
        // Both popups use the same grid id. Comparing against the previous price grid's identity
        // shows the teacher popup has replaced it.
        assertTrue(Screens.until(() -> popup().getContentView()
                .findViewById(R.id.gv_pop_lecture) != lastPrices));
        AbsListView famous = popup().getContentView().findViewById(R.id.gv_pop_lecture);
        assertEquals(2, famous.getAdapter().getCount());
        famous.performItemClick(null, 1, 1);
        // Picking teacher 1 leaves one course, which opens with id "2".
        assertTrue(Screens.until(() -> count(list, R.id.lv_lecture) == 1));
        ((AbsListView) list.findViewById(R.id.lv_lecture)).performItemClick(null, 0, 0);
        Intent info = Screens.nextStarted();
        assertEquals(Lecture_Info_Activity.class.getName(), info.getComponent().getClassName());
        assertEquals("2", info.getStringExtra("id"));
    }

    /** The course centre lists the centres; joining one from its detail marks it joined. */
    @Test
    public void joinCourseCentre() throws Exception {
        Activity centres = Robolectric.buildActivity(Lecture_Center_Activity.class).setup().get();
        assertTrue(Screens.until(() -> count(centres, R.id.lv_lecture_center) == 2));
        ((AbsListView) centres.findViewById(R.id.lv_lecture_center)).performItemClick(null, 0, 0);
        Intent next = Screens.nextStarted();
        assertEquals("1", next.getStringExtra("id"));
        Activity detail = Screens.open(next);
        TextView join = detail.findViewById(R.id.tv_lecture_center_detail_join);
        assertTrue(Screens.until(() -> join.getText().toString().equals("加入课程中心")));
        join.performClick();
        // The join confirmation is the latest dialog, and its positive view is tapped directly.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_lecture_center_positive).performClick();
        assertTrue(Screens.until(() -> join.getText().toString().equals("已加入")));
        // Joining again is refused, which confirms that the first join was stored.
        assertEquals(500, call("center/joinCenter", "id=1").getInt("status"));
    }

    /** A free course is taken from its page; its catalog opens and its PPT bag shows its pictures. */
    @Test
    public void takeFreeCourseThenCatalogAndPpt() throws Exception {
        Activity info = course("1", "0");
        TextView buy = info.findViewById(R.id.tv_lecture_info_buy);
        // Waiting for the title makes sure the course details have loaded before buy is tapped.
        assertTrue(Screens.until(() -> ((TextView) info.findViewById(R.id.tv_lecture_info_title)).getText().toString().equals("药学专业知识精讲")));
        buy.performClick();
        // Once the free course is taken, its catalog shows all three lessons.
        assertTrue(Screens.until(() -> count(info, R.id.lv_lectureinfo_category) == 3));
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.ll_comment_lecture).performClick();
        assertTrue(Screens.until(() -> count(info, R.id.lv_lectureinfo_comment) == 2));
        ((AbsListView) info.findViewById(R.id.lv_lectureinfo_comment)).performItemClick(null, 0, 0);
        Intent ppt = Screens.nextStarted();
        assertEquals(Lecture_PPT_Activity.class.getName(), ppt.getComponent().getClassName());
        // Tapping the first entry on the comment tab opens the PPT screen, which lists three
        // pictures.
        assertEquals(3, count(Screens.open(ppt), R.id.lv_lecture_ppt));
    }

    /** From the lecture tab, a paid course's buy dialog offers its goods; WeChat pay answers unpaid and the course stays unbought; its comment and PPT are refused. */
    @Test
    public void paidCourseStaysUnpaid() throws Exception {
        Activity main = mainScreen();
        main.findViewById(R.id.frame_two).performClick();
        assertTrue(Screens.until(() -> main.findViewById(R.id.lv_fragment_lecture) != null && count(main, R.id.lv_fragment_lecture) == 2));
        ((AbsListView) main.findViewById(R.id.lv_fragment_lecture)).performItemClick(null, 1, 1);
        Intent course = Screens.nextStarted();
        assertEquals("2", course.getStringExtra("id"));
        Activity info = Screens.open(course);
        assertTrue(Screens.until(() -> ((TextView) info.findViewById(R.id.tv_lecture_info_title)).getText().length() > 0));
        info.findViewById(R.id.tv_lecture_info_buy).performClick();
        assertTrue(Screens.until(() -> ShadowDialog.getLatestDialog() instanceof Dialog_Buy_Active));
        android.app.Dialog buy = ShadowDialog.getLatestDialog();
        TextView price = buy.findViewById(R.id.tv_buy_active_price);
        // The dialog fills its price asynchronously, so the price is awaited and then the month
        // count is checked.
        assertTrue(Screens.until(() -> "299元".equals(price.getText().toString())));
        assertEquals("12个月", ((TextView) buy.findViewById(R.id.tv_buy_active_month)).getText().toString());
        // The goods have no promotion, so the dialog shows no promotion slot to tap.
        assertFalse(buy.findViewById(R.id.rl_buy_active_0).isShown());
        buy.findViewById(R.id.tv_buy_active_pay).performClick();
        Intent pay = Screens.nextStarted();
        assertEquals(Active_Order_Activity.class.getName(), pay.getComponent().getClassName());
        Activity order = Screens.open(pay);
        TextView total = order.findViewById(R.id.tv_active_order_total);
        // The order screen shows its own total, which is awaited separately from the dialog's
        // price.
        assertTrue(Screens.until(() -> "合计：￥199.00".equals(total.getText().toString())));
        // The flag is reset in finally, so a failing assertion cannot leave WeChat seen as
        // installed for later tests.
        WXAPIFactory.setTestWXAppInstalled(true);
        try {
            order.findViewById(R.id.tv_active_order_pay).performClick();
            // The WeChat stand-in answers (cancelled, so unpaid) and the order screen closes.
            assertTrue(Screens.until(order::isFinishing));
        } finally {
            WXAPIFactory.setTestWXAppInstalled(false);
        }
        // After the unpaid attempt, the server reports the course's status normally but lists no
        // course for the user.
        assertEquals(200, call("video/getVideoStatus", "pay_id=2").getInt("status"));
        assertEquals(0, call("video/getMyVideoList", "x=1").getJSONObject("data").getJSONArray("list").length());
        // Course 2 cannot be taken free, and comments and PPT for it are refused while it is
        // unbought.
        assertEquals(500, call("user/zeroVip", "pay_id=2").getInt("status"));
        assertEquals(500, call("video/addComment", "id=2&content=hi").getInt("status"));
        assertEquals(500, call("video/getPPTList", "pay_id=2&id=2").getInt("status"));
        // A centre's course can't be bought before joining the centre.
        assertEquals(500, call("video/getVideoStatus", "pay_id=4").getInt("status"));
    }

    /** A taker of the course replies to a comment; the replies page lists the new reply. */
    @Test
    public void replyToComment() throws Exception {
        // Takes course 1 free for this user first, since replying needs the course; the result is
        // not checked.
        call("user/zeroVip", "pay_id=1");
        Activity write = Robolectric.buildActivity(Lecture_Comment_Activity.class, new Intent()
                .putExtra("id", "1").putExtra("comment_id", "1").putExtra("where_comment", 1)).setup().get();
        ((EditText) write.findViewById(R.id.et_lecture_comment)).setText("讲义 & 练习都很好");
        write.findViewById(R.id.tv_lecture_comment_post).performClick();
        assertTrue(Screens.until(write::isFinishing));
        Activity replies = Robolectric.buildActivity(Lecture_Comment_Comment_Activity.class, new Intent()
                .putExtra("id", "1").putExtra("comment_id", "1")).setup().get();
        // At least two replies: the ones the comment already had plus the new one.
        assertTrue(Screens.until(() -> count(replies, R.id.lv_lecture_comment_replies) >= 2));
        boolean found = false;
        AbsListView lv = replies.findViewById(R.id.lv_lecture_comment_replies);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Builds each row afresh with getView, so rows outside the visible area are checked
            // too.
            TextView t = lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_lecturecomment_content);
            found |= t.getText().toString().equals("讲义 & 练习都很好");
        }
        assertTrue(found);
    }

    /** A live lesson of a taken course joins the room (live SDK stand-in) and opens the live screen, which counts the play. */
    @Test
    public void attendLiveClass() throws Exception {
        call("user/zeroVip", "pay_id=1");
        Activity info = course("1", "1");
        assertTrue(Screens.until(() -> count(info, R.id.lv_lectureinfo_category) == 3));
        ((AbsListView) info.findViewById(R.id.lv_lectureinfo_category)).performItemClick(null, 1, 1);
        Intent live = Screens.nextStarted();
        assertEquals(Modify_Live_Activity.class.getName(), live.getComponent().getClassName());
        assertEquals("20000012", live.getStringExtra("room_number"));
        // The read count is taken before the live screen opens, so exactly one new play can be
        // asserted.
        int before = plays();
        Screens.open(live);
        assertTrue(Screens.until(() -> plays() == before + 1));
    }

    /**
     * Parses read_count from the course detail. Checked exceptions become AssertionError so it can
     * run inside Screens.until.
     */
    private int plays() {
        try {
            return Integer.parseInt(call("video/getVideoDetail2", "id=1").getJSONObject("data").getJSONObject("info")
                    .getString("read_count"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A recorded lesson plays (player stand-in); leaving saves the progress that my lectures then show. */
    @Test
    public void watchRecordedLessonThenMyLectures() throws Exception {
        call("user/zeroVip", "pay_id=1");
        Activity info = course("1", "1");
        assertTrue(Screens.until(() -> count(info, R.id.lv_lectureinfo_category) == 3));
        ((AbsListView) info.findViewById(R.id.lv_lectureinfo_category)).performItemClick(null, 0, 0);
        Intent play = Screens.nextStarted();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("10000011", play.getStringExtra("play_param"));
        Activity player = Screens.open(play);
        // Advances the main looper's clock by three seconds, so the player has progress to save
        // before back is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        player.onBackPressed();
        // Leaving asks for confirmation, and the positive button saves the progress.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The saved progress moves from "0" to a nonzero value on the server.
        assertTrue(Screens.until(() -> !myLectureMillisecond().equals("0")));
        Activity mine = Robolectric.buildActivity(My_Lecture_Activity.class).setup().get();
        assertTrue(Screens.until(() -> count(mine, R.id.lv_my_lecture) == 1));
        ((AbsListView) mine.findViewById(R.id.lv_my_lecture)).performItemClick(null, 0, 0);
        Intent next = Screens.nextStarted();
        assertEquals("1", next.getStringExtra("id"));
        // The course opens from my lectures already marked as bought.
        assertEquals("1", next.getStringExtra("pay_status"));
    }

    /**
     * Reads the first entry of the user's course list, the one course taken in this test.
     */
    private String myLectureMillisecond() {
        try {
            return call("video/getMyVideoList", "x=1").getJSONObject("data").getJSONArray("list")
                    .getJSONObject(0).getString("millisecond");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Intent ticket(String payId, String price) {
        // The end time is one day ahead in epoch seconds. For example, a clock of
        // 1,000,000,000,000 ms gives 1,000,000,000 + 86,400 = 1,000,086,400.
        long day = System.currentTimeMillis() / 1000 + 86400;
        return new Intent(RuntimeEnvironment.getApplication(), SpeechQuestion_DetailActivity.class)
                .putExtra("title", "听课券").putExtra("qrcode", "").putExtra("teacher", "王老师").putExtra("start_course", "明晚")
                .putExtra("price", price).putExtra("original_price", "9.90").putExtra("course_content", "串讲")
                .putExtra("course_rule", "规则").putExtra("status", "0").putExtra("type", "1").putExtra("module_id", "30")
                .putExtra("status_txt", "").putExtra("pay_id", payId).putExtra("course_etime", "" + day)
                .putExtra("course_end_share_time", "" + day).putExtra("teacher_avatar", "").putExtra("jump_status", 1);
    }

    /** A free listening ticket is taken, then its QR code page lists the class's code and password. */
    @Test
    public void listeningTicketQrCode() throws Exception {
        // A price of "0.00" makes the ticket free to take.
        Activity detail = Robolectric.buildActivity(SpeechQuestion_DetailActivity.class, ticket("501", "0.00")).setup().get();
        TextView button = detail.findViewById(R.id.btn_speech_detail);
        button.performClick();
        // The first tap takes the ticket and the button changes to 立即使用. The second tap opens the
        // QR code page.
        assertTrue(Screens.until(() -> button.getText().toString().equals("立即使用")));
        button.performClick();
        Intent next = Screens.nextStarted();
        assertEquals(Listen_Qcode_Activity.class.getName(), next.getComponent().getClassName());
        Activity qr = Screens.open(next);
        assertTrue(Screens.until(() -> count(qr, R.id.lv_listen_qrcode) == 1));
        // The first notice for this ticket is accepted and a repeat is refused.
        assertEquals(200, call("user/noticeCourse", "pay_id=501").getInt("status"));
        assertEquals(500, call("user/noticeCourse", "pay_id=501").getInt("status"));
    }

    /** Without a ticket the QR page stays empty, and a priced ticket is never given free. */
    @Test
    public void ticketNotHeld() throws Exception {
        Activity qr = Robolectric.buildActivity(Listen_Qcode_Activity.class, new Intent().putExtra("pay_id", "502")).setup().get();
        // Ticket 502 was never taken, so the page shows the server's message and its empty-data
        // view.
        assertTrue(Screens.until(() -> "请先购买听课券".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(qr.findViewById(R.id.tv_data_default).isShown());
        // Ticket 502 is priced, so it is refused as a free take and its QR code is not given.
        assertEquals(500, call("user/zeroVip", "pay_id=502").getInt("status"));
        assertFalse(call("user/getCourseQrcode", "pay_id=502").getInt("status") == 200);
    }

    /** Leaving the ticket screen unregisters its bought and shared receivers. */
    @Test
    public void ticketDetailReleasesReceiversOnLeave() {
        // setup() then destroy() runs the full lifecycle through onDestroy, after which neither
        // broadcast action may still have a receiver.
        Robolectric.buildActivity(SpeechQuestion_DetailActivity.class, ticket("501", "0.00")).setup().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("buy_speech_listen")));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("buy_speech_share")));
    }
}
