/*
 * Robolectric tests that drive the app's home page, exam category and date pickers, discovery tab,
 * messages, news and accompany-exam screens against the replacement backend. Each test logs in
 * through Screens.logIn, opens the intents it gets with Screens.open, and waits for asynchronous
 * loading with Screens.until. Server-side results are checked through call, ask and answers, which
 * sign each request with the token that the login stored in the "user_info" preferences, so those
 * helpers only work after a login. One test changes the seed user's category on the server and
 * sets it back in a finally block, because later tests log in as that same user.
 */
package ssyx.longlive.course;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import backend.Backend;
import launch.AppRunner;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.lmknew.activity.Accompany_Service_Detail_Activity;
import ssyx.longlive.lmknew.activity.Accompany_Service_More_Activity;
import ssyx.longlive.lmknew.activity.ExamDynamic_Activity;
import ssyx.longlive.lmknew.activity.Half_Detail_Activity;
import ssyx.longlive.lmknew.activity.MessageAll_Activity;
import ssyx.longlive.lmknew.activity.MessageAll_Detail_Activity;
import ssyx.longlive.lmknew.activity.NewOccupation_CategoryActivity;
import ssyx.longlive.lmknew.activity.Study_Communication_Activity;
import ssyx.longlive.lmknew.activity.Study_Plan_Info_Activity;
import ssyx.longlive.lmknew.activity.Study_Plan_Qr_Activity;
import ssyx.longlive.lmknew.activity.WebViewActiveActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page, exam category and date, discovery, messages and news, accompany-exam. */
@RunWith(AppRunner.class)
public class HomeJobsTest {

    /**
     * The same Backend instance for every test in this JVM, because Backends.get starts it only
     * once and caches it.
     */
    private Backend backend;

    @Before
    public void backend() {
        // Called before every test, not once per class: besides returning the backend, each call
        // marks storage as mounted again and refreshes PublicFinals.SD_PATH.
        backend = Backends.get();
    }

    /** Logs in as the seed user through the login screen; the main screen's intent. */
    private static Intent logIn() {
        // The seed user; tests that change per-user counts or records log in as their own users
        // (13900000038, 13900000040) instead.
        return Screens.logIn("13800000001", "secret1");
    }

    /** Calls the backend as the logged-in user (its token) and returns the reply. */
    private com.google.gson.JsonObject call(String path) throws Exception {
        // The token is appended with "&" when the path already has a query and with "?" otherwise,
        // e.g. "update/profession?cat_id=1&cat_id_2=11" becomes "...&cat_id_2=11&token=T", while
        // "member/refresh" becomes "member/refresh?token=T".
        java.net.URL url = new java.net.URL(backend.host() + "/coucenter/" + path + (path.contains("?") ? "&" : "?")
                + "token=" + prefs().getData("user_token"));
        // The whole reply is read, decoded as UTF-8 and parsed as a JSON object; a reply that is
        // not an object makes getAsJsonObject throw.
        try (java.io.InputStream in = url.openStream()) {
            return com.google.gson.JsonParser.parseString(new String(in.readAllBytes(),
                    java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private String ask(String path, String field) throws Exception {
        // Reads data.field as a string; a reply without "data" or without the field ends in an
        // exception rather than null.
        return call(path).getAsJsonObject("data").get(field).getAsString();
    }

    /**
     * Meant as a polling predicate for Screens.until: any failure, such as a network error or a
     * missing field, counts as "not yet", so the wait retries instead of failing the test at once.
     */
    private boolean answers(String path, String field, String value) {
        try {
            return value.equals(ask(path, field));
        } catch (Exception e) {
            return false;
        }
    }

    private static SharePreferenceUtil prefs() {
        // A fresh wrapper on each call, over the same "user_info" preferences that the login
        // writes the token into.
        return new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user_info");
    }

    /**
     * Returns the intent of the screen that the click on the given row starts, or whatever
     * Screens.nextStarted returns when none was started.
     */
    private static Intent clickItem(AdapterView<?> list, int position) {
        // Only what this click starts counts: screens started before it are left behind.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        // A real row view from the adapter is passed along, with the position used as both
        // position and id, so listeners that read the clicked view or the id see sensible values.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return Screens.nextStarted();
    }

    /** The first image with a click listener inside the view (a banner's page). */
    static View clickable(View v) {
        // Depth-first search in child order: the first ImageView with a click listener wins, and
        // null means none was found, which makes the caller's performClick throw.
        if (v instanceof ImageView && v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = clickable(((ViewGroup) v).getChildAt(i));
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }

    /** The home page's banner opens the activity page, an exam-news row opens its web page (read on the server). */
    @Test
    public void homeBannerAndNewsOpenTheirScreens() throws Exception {
        Activity main = Screens.open(logIn());
        ListView news = main.findViewById(R.id.lv_fragment_home_dynamic);
        // Waits for exactly the two news rows that the backend serves, so the later click on row 0
        // lands on loaded data.
        assertTrue(Screens.until(() -> news.getAdapter() != null && news.getAdapter().getCount() == 2));
        clickable(main.findViewById(R.id.banner_fragment_home)).performClick();
        Intent half = Screens.nextStarted();
        assertEquals(Half_Detail_Activity.class.getName(), half.getComponent().getClassName());
        Activity detail = Screens.open(half);
        TextView title = detail.findViewById(R.id.title_normal);
        // The detail page fills its title only after its request returns, hence the wait instead
        // of an immediate check.
        assertTrue(Screens.until(() -> title.getText().toString().equals("半价活动")));

        Intent page = clickItem(news, 0);
        assertEquals(WebViewActiveActivity.class.getName(), page.getComponent().getClassName());
        // Row 0's URL; the web view must then load exactly that URL, unchanged.
        assertTrue(page.getStringExtra("url").endsWith("/page/news/1"));
        WebView web = Screens.open(page).findViewById(R.id.webView_goods_details);
        assertEquals(page.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
    }

    /** The home page's record arrow leads to the lectures until the user has answered, then to the user's own record. */
    @Test
    public void recordArrowFollowsAnswers() throws Exception {
        // Its own user, so the "recommend" state before any answer is not spoiled by other tests'
        // answers.
        Activity main = Screens.open(Screens.logIn("13900000040", "mine40"));
        TextView intro = main.findViewById(R.id.tv_home_more_lecture_intro);
        assertTrue(Screens.until(() -> intro.getText().toString().equals("推荐")));
        // Before the user has answered anything, the arrow switches to the lecture tab instead of
        // starting a screen.
        main.findViewById(R.id.img_home_more_lecture).performClick();
        // the lecture tab, switched from once loaded, as a user does
        assertTrue(Screens.until(() -> main.findViewById(R.id.lv_fragment_lecture) != null
                && ((AdapterView<?>) main.findViewById(R.id.lv_fragment_lecture)).getAdapter() != null
                && ((android.widget.ExpandableListView) main.findViewById(R.id.eplv_fragment_lecture)).getExpandableListAdapter() != null));
        // Back to home before answering, so that chapterPager's homeLoaded check finds the home
        // list again.
        main.findViewById(R.id.frame_home).performClick();
        // Waits until the server's do_num has grown, so the refreshed home page below can see the
        // answer.
        BackgroundJobsTest.answerChapterQuestion(main);
        main.findViewById(R.id.frame_home).performClick();
        assertTrue(Screens.until(() -> main.findViewById(R.id.tv_home_more_lecture_intro) != null
                && ((TextView) main.findViewById(R.id.tv_home_more_lecture_intro)).getText().toString().equals("晒题达人")));
        main.findViewById(R.id.img_home_more_lecture).performClick();
        Intent record = Screens.nextStarted();
        assertEquals(ssyx.longlive.lmknew.activity.Accompany_Exam_Record_Activity.class.getName(), record.getComponent().getClassName());
        // One answered question is passed on as "1-道".
        assertEquals("1-道", record.getStringExtra("answer_num"));
    }

    /** Choosing a second-level exam category saves it on the server and in the app, and the pickers close. */
    @Test
    public void chooseSubCategory() throws Exception {
        Screens.open(logIn());
        // Opens the picker at the second level under category 1, as if it had been reached from
        // the first-level list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewOccupation_CategoryActivity.class)
                .putExtra("cat_id", "1").putExtra("cat_name", "执业药师").putExtra("child", "1");
        Activity pick = Screens.open(intent);
        AdapterView<?> grid = pick.findViewById(R.id.gv_category);
        assertTrue(Screens.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2));
        // Index 1 is the second of the two subcategories, the one the server reports as id 12.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        // The picker closes itself once the choice has been saved.
        assertTrue(Screens.until(pick::isFinishing));
        try {
            assertEquals("12", ask("member/refresh", "cat_id_2"));
            assertEquals("中药学", ask("member/refresh", "cat_name_2"));
            assertEquals("12", prefs().getData("cat_id2"));
        } finally {
            // Runs even when an assertion fails; 11 is the seed user's own subcategory.
            call("update/profession?cat_id=1&cat_id_2=11"); // the seed user's own category again, for the other tests
        }
    }

    /** The exam date picked on the home page is stored by the server; the home page and my account count down to it. */
    @Test
    public void setExamDateShowsCountdown() throws Exception {
        Activity main = Screens.open(logIn());
        TextView countdown = main.findViewById(R.id.tv_home_deadline);
        assertTrue(Screens.until(() -> countdown.getText().length() > 0));
        main.findViewById(R.id.tv_home_deadline_modify).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Thirty days ahead of today, so the countdown below must read exactly 30.
        day.add(Calendar.DAY_OF_MONTH, 30);
        ((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(day.get(Calendar.YEAR),
                day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.findViewById(R.id.tv_ok).performClick();
        // The home countdown updates once the server has stored the date.
        assertTrue(Screens.until(() -> countdown.getText().toString().equals("距离考试还有30天")));
        main.findViewById(R.id.frame_zero).performClick();
        // My page reads the same date and shows only the number of days.
        assertTrue(Screens.until(() -> main.findViewById(R.id.tv_exam_time) != null
                && ((TextView) main.findViewById(R.id.tv_exam_time)).getText().toString().equals("30")));
    }

    /** Discovery tab: study communication lists the category's posts; the study plan, once started, turns into its QR code. */
    @Test
    public void discoveryStudyPlanAndCommunication() throws Exception {
        Activity main = Screens.open(logIn());
        // Switching tabs only after the home list has loaded, as in BackgroundJobsTest.homeLoaded.
        assertTrue(Screens.until(() -> ((ssyx.longlive.course.views.HorizontalListView) main.findViewById(R.id.lv_home_zuoti)).getAdapter() != null
                && ((ssyx.longlive.course.views.HorizontalListView) main.findViewById(R.id.lv_home_zuoti)).getAdapter().getCount() > 0));
        main.findViewById(R.id.frame_four).performClick();
        assertTrue(Screens.until(() -> main.findViewById(R.id.gv_discovery_fragment_test) != null));
        AdapterView<?> grid = main.findViewById(R.id.gv_discovery_fragment_test);
        // At least three entries, because indexes 1 and 2 are used below.
        assertTrue(Screens.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 3));

        Intent talk = clickItem(grid, 1);
        assertEquals(Study_Communication_Activity.class.getName(), talk.getComponent().getClassName());
        ListView posts = Screens.open(talk).findViewById(R.id.lv_study_communication);
        assertTrue(Screens.until(() -> posts.getAdapter() != null && posts.getAdapter().getCount() == 1));

        Intent plan = clickItem(grid, 2);
        assertEquals(Study_Plan_Info_Activity.class.getName(), plan.getComponent().getClassName());
        Activity info = Screens.open(plan);
        info.findViewById(R.id.btn_study_plan_info).performClick();
        // Starting the plan opens some screen; only the server's status is checked after it.
        assertNotNull(Screens.nextStarted());
        // The plan counts as started once the server reports do_status "1".
        assertTrue(Screens.until(() -> answers("product/getDoinquireStatus", "do_status", "1")));
        // The same grid entry now leads to the QR screen instead of the info screen.
        Intent qr = clickItem(grid, 2);
        assertEquals(Study_Plan_Qr_Activity.class.getName(), qr.getComponent().getClassName());
    }

    /** Message categories, the system notices (read afterwards), and the news feed of the user's category. */
    @Test
    public void messagesAndNews() throws Exception {
        Screens.open(logIn());
        Activity all = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MessageAll_Activity.class));
        com.stay.pull.lib.PullToRefreshListView kinds = all.findViewById(R.id.listview_messageall);
        ListView types = kinds.getRefreshableView();
        assertTrue(Screens.until(() -> types.getAdapter() != null && types.getAdapter().getCount() >= 3));
        // The first real row after the list's header views, which is expected to be the system
        // notices.
        Intent notices = clickItem(types, types.getHeaderViewsCount());
        assertEquals("notice", notices.getStringExtra("notice_type"));
        assertEquals(MessageAll_Detail_Activity.class.getName(), notices.getComponent().getClassName());
        Screens.open(notices);
        // Opening the notices marks them read on the server, so the unread count drops to "0".
        assertTrue(Screens.until(() -> answers("active/getLittleRed", "message_count", "0")));

        Activity feed = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ExamDynamic_Activity.class)
                .putExtra("type", "1").putExtra("name", "考试动态"));
        View empty = feed.findViewById(R.id.ll_data_default_bg);
        // The empty placeholder disappears only once the feed has rows.
        assertTrue(Screens.until(() -> empty.getVisibility() == View.GONE));
    }

    /** B7: the accompany-exam tab shows today's record; "more services" lists the category's services, one opens its details. */
    @Test
    public void accompanyRecordAndServices() throws Exception {
        Activity main = Screens.open(logIn());
        assertTrue(Screens.until(() -> ((ssyx.longlive.course.views.HorizontalListView) main.findViewById(R.id.lv_home_zuoti)).getAdapter() != null
                && ((ssyx.longlive.course.views.HorizontalListView) main.findViewById(R.id.lv_home_zuoti)).getAdapter().getCount() > 0));
        main.findViewById(R.id.frame_accompany_exam).performClick();
        // The record shows the seed user's day count once the tab has loaded.
        assertTrue(Screens.until(() -> main.findViewById(R.id.tv_accompany_days) != null
                && ((TextView) main.findViewById(R.id.tv_accompany_days)).getText().toString().equals("小明已坚持1天")));
        main.findViewById(R.id.ll_accompany_more).performClick();
        Intent more = Screens.nextStarted();
        assertEquals(Accompany_Service_More_Activity.class.getName(), more.getComponent().getClassName());
        ListView list = Screens.open(more).findViewById(R.id.lv_accompany_service_more);
        assertTrue(Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        // The second of the two services, whose details show the price ￥49.
        Intent detail = clickItem(list, 1);
        assertEquals(Accompany_Service_Detail_Activity.class.getName(), detail.getComponent().getClassName());
        TextView price = Screens.open(detail).findViewById(R.id.tv_accompany_service_price);
        assertTrue(Screens.until(() -> price.getText().toString().equals("￥49")));
    }

    /** The accompany record (陪考 in my account) counts the lessons the user watched today: a recorded lesson of a course taken free. */
    @Test
    public void accompanyRecordCountsWatchedLessons() throws Exception {
        // A separate user whose record starts with no lesson watched today.
        Activity main = Screens.open(Screens.logIn("13900000038", "mine38"));
        assertEquals("今日还没有听课", accompanyLecture(main));
        main.findViewById(R.id.frame_home).performClick();
        AdapterView<?>[] lectures = new AdapterView<?>[1];
        assertTrue(Screens.until(() -> (lectures[0] = main.findViewById(R.id.lv_fragment_home_lecture)) != null
                && lectures[0].getAdapter() != null && lectures[0].getAdapter().getCount() > 0));
        Activity info = Screens.open(clickItem(lectures[0], 0));
        assertTrue(Screens.until(() -> ((TextView) info.findViewById(R.id.tv_lecture_info_title)).getText().toString().equals("药学专业知识精讲")));
        TextView take = info.findViewById(R.id.tv_lecture_info_buy);
        take.performClick(); // a free course: taken at once, and the page reloads
        assertTrue(Screens.until(() -> take.getText().toString().equals("进入学习")));
        ((AdapterView<?>) info.findViewById(R.id.lv_lectureinfo_category)).performItemClick(null, 0, 0);
        Activity player = Screens.open(Screens.nextStarted());
        // Lets three seconds of playback time pass on the main looper, so that there is something
        // to record.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        player.onBackPressed();
        // Leaving the player asks for confirmation; the positive button records the lesson.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The server records one watched lesson as "1-节".
        assertTrue(Screens.until(() -> {
            try {
                return call("famous/getMyDoRecord").getAsJsonObject("data").getAsJsonObject("list").get("lecture_num").getAsString().equals("1-节");
            } catch (Exception e) {
                return false;
            }
        }));
        assertEquals("今日已听1节课", accompanyLecture(main));
    }

    /** Opens 陪考 from my account's grid; the record's lecture line once loaded. */
    private static String accompanyLecture(Activity main) throws Exception {
        // Waits for the home page before switching to my page, as a user would.
        BackgroundJobsTest.homeLoaded(main);
        main.findViewById(R.id.frame_zero).performClick();
        TextView lecture = Screens.open(MineJobsTest.tap(MineJobsTest.myAccountGrid(main, R.id.gv_mycenter_modify_general, 5), 4))
                .findViewById(R.id.tv_accompany_lecture);
        // The line is empty until the record has loaded.
        assertTrue(Screens.until(() -> lecture.getText().length() > 0));
        return lecture.getText().toString();
    }
}
