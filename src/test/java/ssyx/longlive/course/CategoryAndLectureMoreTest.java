/*
 * Robolectric tests that drive the app's category pickers, accompany-exam screens and course pages
 * against a backend reached over plain HTTP. Before each test, logIn calls member/loginByIMEI with
 * a random IMEI, keeps the returned token and writes it, with a preset category, into the
 * user_info preferences that the activities read. Each test builds an activity, taps through the
 * click and grid helpers, and asserts asynchronous results through Screens.until. Outcomes are
 * checked both in the views and on the server, through call, serverCategory and pref. The token
 * field is shared: call appends it only once it is set, so logIn's own request goes without one.
 */
package ssyx.longlive.course;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.UUID;

import backend.Discover;
import launch.AppRunner;
import ssyx.longlive.lmkmain.fragment.MainActivity;
import ssyx.longlive.lmknew.activity.Accompany_Exam_Record_Activity;
import ssyx.longlive.lmknew.activity.Accompany_Post_WeChat_Activity;
import ssyx.longlive.lmknew.activity.Accompony_Exam_Activity;
import ssyx.longlive.lmknew.activity.Big_OcupationActivity;
import ssyx.longlive.lmknew.activity.Lecture_Info_Activity;
import ssyx.longlive.lmknew.activity.NewOccupation_Activity;
import ssyx.longlive.lmknew.activity.NewOccupation_CategoryActivity;
import ssyx.longlive.lmknew.activity.OccupationMenuActivity;
import ssyx.longlive.lmknew.activity.Occupation_Category_Activity;
import sun.bob.mcalendarview.vo.DateData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The other category pickers, the accompany-exam calendar, record card and WeChat page, and the course intro page. */
@RunWith(AppRunner.class)
public class CategoryAndLectureMoreTest {

    /**
     * Null until logIn stores the guest token; each test gets its own value.
     */
    private String token;

    /** Each test is a new guest of its own device, with the category 执业药师/药学 chosen in the app. */
    @Before
    public void logIn() throws Exception {
        Backends.get();
        // A fresh random IMEI makes a new guest account, so server-side category and service state
        // never carries over between tests.
        JSONObject data = call("member/loginByIMEI", "imei=" + UUID.randomUUID()).getJSONObject("data");
        token = data.getString("token");
        // commit writes synchronously, so the token and the category 1/11 are in place before any
        // activity is built and reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("user_token", token).putString("user_uid", data.getString("uid"))
                .putString("user_nickname", "学员").putString("cat_id", "1").putString("cat_id2", "11")
                .putString("cat_name", "执业药师").putString("cat_name2", "药学").commit();
    }

    /**
     * Builds host + "/coucenter/" + path + "?" + query, then appends "&token=" when a token
     * exists; for example, call("member/refresh", "x=1") requests
     * .../coucenter/member/refresh?x=1&token=T. The query must not be empty, or the URL would
     * start its parameters with "&".
     */
    private JSONObject call(String path, String query) throws Exception {
        String q = query + (token == null ? "" : "&token=" + token);
        // getInputStream throws on an HTTP error status. The 500 values the tests compare are
        // therefore the JSON body's status field, not the HTTP code.
        HttpURLConnection c = (HttpURLConnection) new URL(Backends.get().host() + "/coucenter/" + path + "?" + q).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The category the server holds for this user ("cat_id/cat_id_2"). */
    private String serverCategory() {
        // Checked exceptions are rethrown as AssertionError, so the method declares none and can
        // run inside the lambdas given to Screens.until.
        try {
            JSONObject d = call("member/refresh", "x=1").getJSONObject("data");
            // Yields strings like "1/12", or "2/0" for a category saved without a second level; a
            // new guest with nothing saved yields "/".
            return d.getString("cat_id") + "/" + d.getString("cat_id_2");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Reads the same user_info file that logIn wrote, returning null for a missing key.
     */
    private static String pref(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).getString(key, null);
    }

    private static int count(Activity a, int id) {
        AdapterView<?> v = a.findViewById(id);
        // Returns -1 while no adapter is set, which tells "not loaded yet" apart from a loaded but
        // empty list (0).
        return v.getAdapter() == null ? -1 : v.getAdapter().getCount();
    }

    /** The grid of categories one group of the new-style pickers shows (its only child row). */
    private static AdapterView<?> grid(ExpandableListView list, int group) {
        ExpandableListAdapter a = list.getExpandableListAdapter();
        // Asks the adapter for a fresh child view (convertView null) instead of the on-screen one.
        // Clicks then go through that grid's adapter and listener, so they work even when the
        // group is not expanded.
        return a.getChildView(group, 0, true, null, list).findViewById(R.id.gv_item_newoccupation);
    }

    private static void click(AdapterView<?> v, int position) {
        // Passes the adapter's row view with the position as both position and id, which is what a
        // real tap on that row would report.
        v.performItemClick(v.getAdapter().getView(position, null, v), position, position);
    }

    /** On the home page the title opens the category list; a category with subjects opens its subjects, a leaf is saved on the server and closes the list. */
    @Test
    public void pickCategoryInsideHomePage() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for the home list's adapter ensures the home page has loaded before the title
        // tab is tapped.
        assertTrue(Screens.until(() -> ((AdapterView<?>) main.findViewById(R.id.lv_home_zuoti)).getAdapter() != null));
        main.findViewById(R.id.title_normal_tab_switch).performClick();
        ExpandableListView list = main.findViewById(R.id.eplv_home_category);
        // The list must have an adapter and also be visible, since the title click is what shows
        // it.
        assertTrue(Screens.until(() -> list.getExpandableListAdapter() != null && list.isShown()));
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        AdapterView<?> cats = grid(list, 0);
        // Position 0 is a category with subjects and opens the subject picker with cat_id "1".
        // Position 1 is a leaf, saved as "2/0" with no second level.
        assertEquals(2, cats.getAdapter().getCount());
        click(cats, 0);
        Intent sub = Screens.nextStarted();
        assertEquals(NewOccupation_CategoryActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals("1", sub.getStringExtra("cat_id"));
        click(cats, 1);
        // Both conditions must hold together: the server saved the leaf, and the list closed.
        assertTrue(Screens.until(() -> serverCategory().equals("2/0") && !list.isShown()));
        assertEquals("2", pref("cat_id"));
    }

    /** The profile-completion picker (occupation 5) saves a leaf in the app only and closes; the server learns it when the profile is completed. */
    @Test
    public void profilePickerSavesLocallyAndCloses() throws Exception {
        // The occupation extra 5 picks the profile-completion mode, and the sub-picker intent
        // carries the same value on.
        Activity pick = Robolectric.buildActivity(NewOccupation_Activity.class,
                new Intent().putExtra("occupation", 5)).setup().get();
        ExpandableListView list = pick.findViewById(R.id.eplv_mycenter_category);
        assertTrue(Screens.until(() -> list.getExpandableListAdapter() != null));
        AdapterView<?> cats = grid(list, 0);
        click(cats, 0);
        Intent sub = Screens.nextStarted();
        assertEquals(5, sub.getIntExtra("occupation", 0));
        click(cats, 1);
        assertTrue(Screens.until(pick::isFinishing));
        assertEquals("2", pref("cat_id"));
        // "/" shows the server category still empty, because this picker saves only to the
        // preferences.
        assertEquals("/", serverCategory());
    }

    /** The older two-column menu: a category lists its subjects, picking one saves both levels on the server and closes. */
    @Test
    public void occupationMenuTwoColumns() throws Exception {
        Activity menu = Robolectric.buildActivity(OccupationMenuActivity.class).setup().get();
        assertTrue(Screens.until(() -> count(menu, R.id.listView1) == 2));
        click(menu.findViewById(R.id.listView1), 0);
        // Checked without waiting, so the subject column is filled within the category click
        // itself.
        assertEquals(2, count(menu, R.id.listView2));
        assertTrue(menu.findViewById(R.id.listView2).isShown());
        click(menu.findViewById(R.id.listView2), 1);
        assertTrue(Screens.until(() -> menu.isFinishing()));
        // Row 1 of the second column saves both levels as 1/12 and stores its name as cat_name2.
        assertEquals("1/12", serverCategory());
        assertEquals("中药学", pref("cat_name2"));
    }

    /** The big category list: a category with subjects opens the subject list (its extras), whose pick is saved and reported back; a leaf is saved at once. */
    @Test
    public void bigCategoryListThenSubjects() throws Exception {
        Activity big = Robolectric.buildActivity(Big_OcupationActivity.class).setup().get();
        ExpandableListView list = big.findViewById(R.id.eplv_knowledge);
        assertTrue(Screens.until(() -> list.getExpandableListAdapter() != null));
        // After expanding group 0, flat position 0 is the group header, 1 its first child and 2
        // its second. Without expandGroup those positions would hit other rows.
        list.expandGroup(0);
        list.performItemClick(null, 1, 1);
        Intent sub = Screens.nextStarted();
        assertEquals(Occupation_Category_Activity.class.getName(), sub.getComponent().getClassName());
        assertEquals("1", sub.getStringExtra("cat_id"));
        assertEquals("1", sub.getStringExtra("center_id"));
        Activity subjects = Screens.open(sub);
        assertTrue(Screens.until(() -> count(subjects, R.id.listview_occu_category) == 2));
        ((AdapterView<?>) subjects.findViewById(R.id.listview_occu_category)).performItemClick(null, 1, 1);
        // The subject list reports its pick back through its result intent before it closes.
        assertTrue(Screens.until(() -> shadowOf(subjects).getResultIntent() != null
                && shadowOf(subjects).getResultIntent().getIntExtra("category", 0) == 10));
        assertEquals("1/12", serverCategory());

        // Flat position 2 is the second child of group 0, a leaf saved at once as "2/0".
        list.performItemClick(null, 2, 2);
        assertTrue(Screens.until(() -> serverCategory().equals("2/0")));
    }

    /** Errors: a subject list of an unknown category stays empty with the server's message. */
    @Test
    public void unknownCategoryHasNoSubjects() throws Exception {
        Activity subjects = Robolectric.buildActivity(Occupation_Category_Activity.class, new Intent()
                .putExtra("cat_id", "99").putExtra("cat_name", "无").putExtra("child", "1").putExtra("center_id", "1")).setup().get();
        // Category 99 is unknown, so the only signal is the server's message shown as a toast.
        assertTrue(Screens.until(() -> "考试类别不存在".equals(ShadowToast.getTextOfLatestToast())));
        // A set adapter with zero rows gives 0 here, not -1.
        assertEquals(0, count(subjects, R.id.listview_occu_category));
        // The server also refuses the unknown category when it is saved directly, leaving the
        // category empty.
        assertEquals(500, call("update/profession", "cat_id=99&cat_id_2=0").getInt("status"));
        assertEquals("/", serverCategory());
    }

    /**
     * Depth-first search of the view tree for the first TextView whose tag equals the given day;
     * returns null when no cell matches.
     */
    private static View dayCell(View v, DateData day) {
        if (v instanceof TextView && day.equals(v.getTag())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = dayCell(((ViewGroup) v).getChildAt(i), day);
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }

    private static Activity accompany() {
        Activity a = Robolectric.buildActivity(Accompony_Exam_Activity.class).setup().get();
        TextView days = a.findViewById(R.id.tv_accompany_days);
        // The text joins the nickname from logIn with a streak of one day for a new guest. Waiting
        // for it ensures the screen's data has loaded.
        assertTrue(Screens.until(() -> days.getText().toString().equals("学员已坚持1天")));
        return a;
    }

    /** The accompany-exam screen: a past day of the calendar loads that day, a future day is refused; the record card shows the numbers. */
    @Test
    public void accompanyCalendarAndRecordCard() throws Exception {
        Activity a = accompany();
        Calendar c = Calendar.getInstance();
        // add() rolls over month and year ends, so yesterday is right on the first of a month too.
        c.add(Calendar.DAY_OF_MONTH, -1);
        // Calendar.MONTH counts from 0 for January, so 1 is added to match the calendar cells'
        // month.
        DateData yesterday = new DateData(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        dayCell(a.findViewById(R.id.calendar_accompany_modify), yesterday).performClick();
        TextView date = a.findViewById(R.id.tv_accompany_date);
        // A past day loads that day's data, and its day of month is shown followed by 日.
        assertTrue(Screens.until(() -> date.getText().toString().equals(yesterday.getDay() + "日")));
        // Two days on from yesterday is tomorrow, a day the screen refuses.
        c.add(Calendar.DAY_OF_MONTH, 2);
        DateData tomorrow = new DateData(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        dayCell(a.findViewById(R.id.calendar_accompany_modify), tomorrow).performClick();
        assertTrue(Screens.until(() -> "还没到这一天哦".equals(ShadowToast.getTextOfLatestToast())));
        // After the refusal, the day panel stays hidden.
        assertFalse(a.findViewById(R.id.sv_accompany_bg).isShown());

        a.findViewById(R.id.ll_acocompony_record).performClick();
        Intent card = Screens.nextStarted();
        assertEquals(Accompany_Exam_Record_Activity.class.getName(), card.getComponent().getClassName());
        Activity record = Screens.open(card);
        assertEquals("学员", ((TextView) record.findViewById(R.id.tv_accompany_record_nickname)).getText().toString());
        // A new guest has answered no questions, so the record card shows 0道.
        assertEquals("0道", ((TextView) record.findViewById(R.id.tv_accompany_record_answer)).getText().toString());
    }

    /** Once the user's service is paid (a test's own call), its picture leads to the WeChat page; copying puts the WeChat id on the clipboard. */
    @Test
    public void paidServiceShowsWeChat() throws Exception {
        // Marks service 1 paid for this user before the screen opens, so the screen sees it paid
        // when it loads.
        Discover.servicePaid(Backends.get(), token, 1);
        Activity a = accompany();
        a.findViewById(R.id.img_accompany_service).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(Accompany_Post_WeChat_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("service_id", 0));
        Activity wechat = Screens.open(next);
        TextView num = wechat.findViewById(R.id.tv_accompany_wechat_num);
        assertTrue(Screens.until(() -> num.getText().toString().equals("peiban_kaoshi1")));
        wechat.findViewById(R.id.tv_accompany_wechat_copy).performClick();
        ClipboardManager cm = (ClipboardManager) wechat.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the id as the first item of the primary clip.
        assertEquals("peiban_kaoshi1", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Errors: an unpaid service's WeChat page is refused, and its picture leads to the details instead. */
    @Test
    public void unpaidServiceHasNoWeChat() throws Exception {
        // Service 2 is never paid by this guest, so the page must refuse it.
        Activity wechat = Robolectric.buildActivity(Accompany_Post_WeChat_Activity.class,
                new Intent().putExtra("service_id", 2)).setup().get();
        assertTrue(Screens.until(() -> "请先报名该服务".equals(ShadowToast.getTextOfLatestToast())));
        // On refusal, the WeChat id field stays empty.
        assertEquals("", ((TextView) wechat.findViewById(R.id.tv_accompany_wechat_num)).getText().toString());
        Activity a = accompany();
        a.findViewById(R.id.img_accompany_service).performClick();
        // The detail screen is checked by its class name string.
        assertEquals("ssyx.longlive.lmknew.activity.Accompany_Service_Detail_Activity",
                Screens.nextStarted().getComponent().getClassName());
    }

    /** A course not yet bought opens on its introduction, a page the server makes from the course; an unknown course has none. */
    @Test
    public void courseIntroductionPage() throws Exception {
        // pay_status "0" marks the course as not bought, which makes the page open on its
        // introduction.
        Activity info = Robolectric.buildActivity(Lecture_Info_Activity.class, new Intent()
                .putExtra("id", "2").putExtra("title_name", "课程").putExtra("pay_status", "0")).setup().get();
        WebView web = info.findViewById(R.id.webview_lectureinfo_intro);
        assertTrue(Screens.until(() -> shadowOf(web).getLastLoadedUrl() != null));
        String url = shadowOf(web).getLastLoadedUrl();
        // The web view loads a server page for course id 2.
        assertTrue(url.endsWith("/page/course/2"));
        assertTrue(web.isShown());
        String page;
        // Fetches the same URL directly to check the content the server builds from the course.
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page.contains("<h1>药事管理与法规串讲</h1>") && page.contains("李老师")
                && page.contains("法规条文逐条精讲") && page.contains("<li>第一讲 药品管理法</li>"));
        // getResponseCode returns 404 without throwing, unlike getInputStream, so the missing page
        // can be asserted.
        HttpURLConnection none = (HttpURLConnection) new URL(url.replace("/course/2", "/course/99")).openConnection();
        assertEquals(404, none.getResponseCode());
    }

    /** The old course page's catalog tab lists every lesson of a course with three, as the current course page does (it stopped at two). */
    @Test
    public void oldCoursePageListsWholeCatalog() throws Exception {
        Activity info = Robolectric.buildActivity(ssyx.longlive.lmk.bak.New_Lecture_Info_Bak.class, new Intent()
                .putExtra("id", "1").putExtra("title_name", "课程")).setup().get();
        // Switches to the catalog tab before its page is looked up.
        info.findViewById(R.id.ll_category_lecture).performClick();
        // The catalog page is taken as the pager's child at index 1, the second page.
        ViewGroup page = (ViewGroup) ((android.support.v4.view.ViewPager) info.findViewById(R.id.viewpager_lecture)).getChildAt(1);
        AdapterView<?> catalog = page.findViewById(R.id.lv_lectureinfo_category);
        assertTrue(Screens.until(() -> catalog.getAdapter() != null));
        // All three lessons of course 1 are listed.
        assertEquals(3, catalog.getAdapter().getCount());
    }
}
