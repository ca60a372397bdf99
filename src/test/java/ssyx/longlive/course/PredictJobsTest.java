/*
 * Robolectric tests that drive the app's prediction, leaderboard, teacher, contest, comment and
 * self-post screens against a backend reached over HTTP, checking both what the screens show and
 * what the server then holds. Before every test, logIn posts the seed credentials and writes the
 * returned session into the "user_info" preferences. Tests that need per-user server state to
 * start empty then call freshUser, which registers a new phone account and overwrites the token
 * and uid. The call helper posts form bodies straight to the backend to seed or read state, while
 * the Screens helpers are used to wait on asynchronous screen updates and follow started intents.
 */
package ssyx.longlive.course;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.stay.pull.lib.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Account;

import ssyx.longlive.course.views.HorizontalListView;

import ssyx.longlive.lmknew.activity.Competition_Group_Info_Activity;
import ssyx.longlive.lmknew.activity.GodActivity;
import ssyx.longlive.lmknew.activity.God_DetailActivity;
import ssyx.longlive.lmknew.activity.God_MyDetailActivity;
import ssyx.longlive.lmknew.activity.GuessComment_Activity;
import ssyx.longlive.lmknew.activity.GuessExamPoint_Activity;
import ssyx.longlive.lmknew.activity.GuessTi_Activity;
import ssyx.longlive.lmknew.activity.Guess_SelfPostActivity;
import ssyx.longlive.lmknew.activity.PersonalYaActivity;
import ssyx.longlive.lmknew.activity.TeacherSearchActivity;
import ssyx.longlive.lmknew.activity.TopTeacherDetailActivity;
import ssyx.longlive.lmknew.activity.YaTi_Module_Activity;
import ssyx.longlive.lmknew.activity.ZuoPersonalYa_Activity;
import ssyx.longlive.lmknew.activity.Zuo_Competition_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Robolectric runner supplies Android framework classes and shadows, so activities can be
 * built, clicked and destroyed inside the JVM, and dialogs, toasts, popups and broadcasts can be
 * inspected.
 */
@RunWith(RobolectricTestRunner.class)
public class PredictJobsTest {

    /**
     * Static because JUnit makes a new instance for each test, so the count keeps rising across
     * the whole run and each freshUser call gets a distinct phone number; past 9999 the formatted
     * number grows to twelve digits.
     */
    private static final AtomicInteger NEXT_TEL = new AtomicInteger();

    /**
     * Session token of the current user, set by logIn and replaced by freshUser; tests append it
     * as the token query parameter of each call path.
     */
    private String token;

    /** Logs the seed user in on the server and stores the session as the login screen does. */
    @Before
    public void logIn() throws Exception {
        // Backends.get() is called before the first request; call and freshUser reach the same
        // backend through it.
        Backends.get();
        // Logs in as the seed user; the response's data object carries the token and uid read
        // below.
        JsonObject data = call("bind/login", "tel=13800000001&password=secret1&encryption=1").getAsJsonObject("data");
        token = data.get("token").getAsString();
        // commit() writes synchronously, so the session is in place before any activity the test
        // builds reads it. The category ids 1 and 11 match the cat_id and cat_id_2 values the
        // tests send to the server themselves.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit()
                .putString("user_token", token).putString("user_uid", data.get("uid").getAsString())
                .putString("user_nickname", "小明").putString("cat_id", "1").putString("cat_id2", "11")
                .putString("cat_name", "执业药师").commit();
    }

    /** Registers a new phone account and stores its session, for tests whose per-user server state must start empty. */
    private void freshUser() throws Exception {
        // With a counter value of 1 this yields "1370000" plus "0001", giving the 11-digit number
        // 13700000001.
        String tel = String.format("1370000%04d", NEXT_TEL.incrementAndGet());
        // Asks the server to send a registration code to tel; the next line reads that code back
        // through Account.sentCode and registers with it, so this request has to come first.
        call("member/getCodereg", "tel=" + tel);
        // Registers the new number with the code it was sent and a fixed password.
        JsonObject d = call("member/register", "tel=" + tel + "&code=" + Account.sentCode(Backends.get(), tel) + "&password=secret9")
                .getAsJsonObject("data");
        // Only the token and uid are replaced; the nickname and category keys written by logIn
        // stay, so the new user keeps category 1 and 11 on screen.
        token = d.get("token").getAsString();
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit()
                .putString("user_token", token).putString("user_uid", d.get("uid").getAsString()).commit();
    }

    /** The text of a view in the dialog shown last. */
    private static String dialogText(int id) {
        // Returns null when no dialog has been shown yet; if the dialog lacks the view id,
        // findViewById gives null and the cast call throws instead.
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? null : ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Posts form to /coucenter/ plus path and parses the reply as a JSON object. Package-private
     * and static, so other tests in the package can use it too. Callers put the token into path as
     * a query string.
     */
    static JsonObject call(String path, String form) throws Exception {
        // Reads the host from the same backend used elsewhere, so requests and screens see one
        // server state.
        HttpURLConnection c = (HttpURLConnection) new URL(Backends.get().host() + "/coucenter/" + path).openConnection();
        // Turning on output makes HttpURLConnection send a POST with the body written below.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The form goes out as raw UTF-8 without URL-encoding, so callers pass Chinese text as
            // is. In form encoding a "+" decodes to a space, which the empty-comment check relies
            // on.
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an HTTP error status, so a failing request fails the test; a
        // body that is not a JSON object makes getAsJsonObject throw.
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * The pull-to-refresh view only wraps the list; getRefreshableView returns the inner ListView,
     * whose adapter and item clicks the tests use.
     */
    private static ListView pullList(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /**
     * False while the screen has no adapter yet, so it can be polled before data arrives. It needs
     * the exact count n, not at least n.
     */
    private static boolean rows(ListView lv, int n) {
        ListAdapter ad = lv.getAdapter();
        return ad != null && ad.getCount() == n;
    }

    /** My predictions list what the server keeps for me, including a picture question I uploaded. */
    @Test
    public void myPredictionsIncludeUploadedPicture() throws Exception {
        // Seeds a picture question for the seed user through the server; status 200 is taken as
        // accepted.
        assertEquals(200, call("create/addQuestion?token=" + token, "cat_id=1&cat_id_2=11&is_pic=1&pic=AAAA&ext=jpg")
                .get("status").getAsInt());
        // setupActivity runs create, start and resume with the preferences written by logIn.
        Activity a = Robolectric.setupActivity(PersonalYaActivity.class);
        ListView lv = pullList(a, R.id.personal_ya_ti);
        // The list is expected to hold two rows once the server reply is shown.
        assertTrue(Screens.until(() -> rows(lv, 2)));
        // Taps position 1 with id 1, the row the test expects to be the uploaded picture.
        lv.performItemClick(null, 1, 1);
        Intent next = Screens.nextStarted();
        // Compared by class-name string because that activity class is not imported here.
        assertEquals("ssyx.longlive.lmknew.activity.PhotoYaTi_Activity", next.getComponent().getClassName());
        assertTrue(next.getStringExtra("user_image").endsWith(".png"));
    }

    /** From the practice tab's trophy, the leaderboard tells my place; 查看 opens my record with the place enlarged; a row opens that user's record. */
    @Test
    public void leaderboardFromPracticeTabShowsMyPlace() throws Exception {
        // Screens.logIn builds the intent that Screens.open starts, so the main screen runs
        // through the app's own login path.
        Activity main = Screens.open(Screens.logIn("13800000001", "secret1"));
        // As a user does, switch tabs once the home page has loaded.
        HorizontalListView home = (HorizontalListView) main.findViewById(R.id.lv_home_zuoti);
        // Waits until the home list has at least one item before switching tabs.
        assertTrue(Screens.until(() -> home.getAdapter() != null && home.getAdapter().getCount() > 0));
        main.findViewById(R.id.frame_three).performClick();
        // The right title button only appears after the third tab loads, so the test waits for it
        // before clicking.
        assertTrue(Screens.until(() -> main.findViewById(R.id.title_btn_normal_right_tab) != null));
        main.findViewById(R.id.title_btn_normal_right_tab).performClick();
        Intent god = Screens.nextStarted();
        assertEquals(GodActivity.class.getName(), god.getComponent().getClassName());
        Activity a = Screens.open(god);
        ListView lv = pullList(a, R.id.lv_god);
        assertTrue(Screens.until(() -> rows(lv, 3)));
        // Reads the place dialog that the leaderboard shows after loading.
        String told = dialogText(R.id.tv_correct_info).trim();
        // The pattern accepts either place 3 or place 4 and nothing else.
        assertTrue(told, told.matches("您当前第[34]名，继续加油"));
        // The dialog's OK button is expected to open my own record.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_correct_ok).performClick();
        Intent mine = Screens.nextStarted();
        assertEquals(God_MyDetailActivity.class.getName(), mine.getComponent().getClassName());
        TextView rank = (TextView) Screens.open(mine).findViewById(R.id.tv_god_modify_rank);
        // The rank text becomes a Spanned only once the record screen has styled it, so the wait
        // is on that type.
        assertTrue(Screens.until(() -> rank.getText() instanceof Spanned));
        Spanned place = (Spanned) rank.getText();
        // Takes the first RelativeSizeSpan; if there is none, indexing [0] throws and the test
        // fails.
        Object big = place.getSpans(0, place.length(), RelativeSizeSpan.class)[0];
        // For "您当前第3名，继续加油", index 4 is the digit "3", so the enlarged span must contain exactly
        // that digit.
        assertEquals(told.substring(4, 5), place.subSequence(place.getSpanStart(big), place.getSpanEnd(big)).toString());

        // Taps the top row of the leaderboard list kept from the earlier screen.
        lv.performItemClick(null, 0, 0);
        Intent next = Screens.nextStarted();
        assertEquals(God_DetailActivity.class.getName(), next.getComponent().getClassName());
        // The row is expected to carry user id "8001" as a string extra.
        assertEquals("8001", next.getStringExtra("user_id"));
        TextView total = (TextView) Screens.open(next).findViewById(R.id.tv_total_answer);
        // Waits for the total answer count of that user as the detail screen formats it.
        assertTrue(Screens.until(() -> total.getText().toString().equals("累积答题量：5200")));
    }

    /** My place on the board is one after the users who answered more questions than I did. */
    @Test
    public void myPlaceFollowsMyAnswers() throws Exception {
        // A new account has no answers yet, so its place depends only on other users.
        freshUser();
        // With no answers the user is expected in 4th place, that is three users ahead.
        assertEquals("您当前第4名，继续加油", call("read/getGodList?token=" + token, "cat_id=1").getAsJsonObject("data").get("order_info").getAsString());
        // Three correct answers for distinct questions are posted through the server, not through
        // a screen.
        for (String tid : new String[]{"5001", "5002", "5003"}) {
            call("task/submitAnswer?token=" + token, "tid=" + tid + "&is_true=1");
        }
        // After three answers one fewer user is ahead, so the place drops from 4 to 3.
        assertEquals("您当前第3名，继续加油", call("read/getGodList?token=" + token, "cat_id=1").getAsJsonObject("data").get("order_info").getAsString());
    }

    /** Teachers: a search lists the teachers whose name holds the words typed; a result opens that teacher's page. */
    @Test
    public void teacherSearchOpensTeacher() throws Exception {
        // Only the teacher board fragment starts the search, and no screen hosts that fragment.
        Activity search = Robolectric.setupActivity(TeacherSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_teacher_search)).setText("李");
        // Runs the search for the text set above.
        search.findViewById(R.id.btn_teacher_search).performClick();
        ListView lv = (ListView) search.findViewById(R.id.lv_teacher_search);
        // Exactly one teacher is expected to match.
        assertTrue(Screens.until(() -> rows(lv, 1)));
        // Builds the first row straight from the adapter, without layout, to read its intro and
        // popularity texts.
        android.view.View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("法规考点梳理", ((TextView) row.findViewById(R.id.tv_top_teacher_home_intro)).getText().toString());
        assertEquals("150人气", ((TextView) row.findViewById(R.id.tv_top_teacher_home_popu)).getText().toString());
        lv.performItemClick(null, 0, 0);
        // Opens whatever screen the row click started.
        Activity teacher = Screens.open(Screens.nextStarted());
        assertEquals("名师", ((TextView) teacher.findViewById(R.id.title_normal)).getText().toString());
        assertEquals("法规考点梳理", ((TextView) teacher.findViewById(R.id.tv_top_teacher_detail_intro)).getText().toString());
        assertEquals("150人气", ((TextView) teacher.findViewById(R.id.tv_top_teacher_detail_popu)).getText().toString());
    }

    /** A guess point opens its questions; an up-vote is counted by the server and shown. */
    @Test
    public void guessPointQuestionsAndVote() throws Exception {
        // The reward id and name are the extras the guess-point screen reads on start.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), GuessExamPoint_Activity.class)
                .putExtra("reward_id", "31").putExtra("reward_name", "历年真题模块");
        Activity a = Robolectric.buildActivity(GuessExamPoint_Activity.class, in).setup().get();
        ListView points = (ListView) a.findViewById(R.id.lv_exam_point_exam_point);
        assertTrue(Screens.until(() -> rows(points, 2)));
        // Taps the first point; its intent should carry pid "1" and type_where -10.
        points.performItemClick(null, 0, 0);
        Intent next = Screens.nextStarted();
        assertEquals(GuessTi_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("pid"));
        assertEquals(-10, next.getIntExtra("type_where", 0));
        Activity ti = Screens.open(next);
        // public_TiList is a static field of the question screen, so the wait reads it directly
        // until it holds two questions.
        assertTrue(Screens.until(() -> GuessTi_Activity.public_TiList != null && GuessTi_Activity.public_TiList.size() == 2));
        // Taps the up-vote area; the count text should then read "1", the server's count for a
        // single vote.
        ti.findViewById(R.id.ll_guessti_bottom_zan).performClick();
        TextView zan = (TextView) ti.findViewById(R.id.tv_guessti_bottom_zan);
        assertTrue(Screens.until(() -> zan.getText().toString().equals("1")));
    }

    /** The team page shows the group and its members; the contest screen shows the must-read before the paper. */
    @Test
    public void competitionGroupAndMustRead() throws Exception {
        // Group 41 is the group used for every contest call in this class.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), Competition_Group_Info_Activity.class).putExtra("group_id", "41");
        Activity g = Robolectric.buildActivity(Competition_Group_Info_Activity.class, in).setup().get();
        ListView members = (ListView) g.findViewById(R.id.lv_compe_group_member);
        // The member list should hold two rows before the group name is checked.
        assertTrue(Screens.until(() -> rows(members, 2)));
        assertEquals("药学冲刺队", ((TextView) g.findViewById(R.id.tv_compe_group_name)).getText().toString());

        Intent zi = new Intent(RuntimeEnvironment.getApplication(), Zuo_Competition_Activity.class)
                .putExtra("cat_id", "1").putExtra("cat_id_2", "11").putExtra("group_id", "41");
        // The contest screen gets the same category ids and group as the server calls.
        Activity z = Robolectric.buildActivity(Zuo_Competition_Activity.class, zi).setup().get();
        TextView read = (TextView) z.findViewById(R.id.tv_compe_moveup_attention);
        // Only the start of the must-read text is checked.
        assertTrue(Screens.until(() -> read.getText().toString().startsWith("比赛限时30分钟")));
    }

    /** A comment is stored by the server and listed for the question; an empty one is refused. */
    @Test
    public void guessCommentIsStoredAndEmptyRefused() throws Exception {
        // Question 5003 is the one whose comment list is read back below.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), GuessComment_Activity.class).putExtra("tid", "5003");
        Activity a = Robolectric.buildActivity(GuessComment_Activity.class, in).setup().get();
        ((EditText) a.findViewById(R.id.et_guessti_comment)).setText("这题必考");
        // title_zhenti_time acts as the send button on this screen.
        a.findViewById(R.id.title_zhenti_time).performClick();
        // Waits for the success toast, which shows the server accepted the comment.
        assertTrue(Screens.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast())));
        // After a stored comment the screen sets result code 10 for its caller.
        assertEquals(10, shadowOf(a).getResultCode());
        // Reads the comment list back through the server to confirm the text was kept.
        JsonObject list = call("guess/getGuessCommentList?token=" + token, "tid=5003&pagenum=10000");
        // Checks the first entry of the list returned for the question.
        assertEquals("这题必考", list.getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("content").getAsString());
        // content=+ arrives as one space, which the server rejects with this message.
        assertEquals("请输入评论内容", call("guess/addComment?token=" + token, "tid=5003&content=+").get("message").getAsString());
    }

    /** The hand-in scores the answers the server was sent, once. */
    @Test
    public void contestHandInScoresOnce() throws Exception {
        // Answers for two questions are posted under group 41 before the paper is handed in.
        call("contest/postAnswer?token=" + token, "tid=5001&my_answer=A&group_id=41");
        call("contest/postAnswer?token=" + token, "tid=5002&my_answer=C&group_id=41");
        // Hands in paper 801; the tip is expected to give a score of 10.
        JsonObject r = call("contest/submitJuan?token=" + token, "juan_id=801&group_id=41");
        assertEquals("交卷成功，您的得分：10分", r.getAsJsonObject("data").get("tip").getAsString());
        // A second hand-in of the same paper is refused, so the score is given once.
        assertEquals("您已经交过卷了", call("contest/submitJuan?token=" + token, "juan_id=801&group_id=41").get("message").getAsString());
    }

    /** After an exam point is picked, both guess screens still hold the chosen reward and can submit. */
    @Test
    public void examPointPickerKeepsReward() throws Exception {
        // A fresh account keeps this guess from meeting earlier guesses by the seed user.
        freshUser();
        // type_where -10 matches the value the guess-point list passes when it opens this screen.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), GuessTi_Activity.class).putExtra("pid", "1")
                .putExtra("pname", "解热镇痛药").putExtra("reward_id", "31").putExtra("reward_name", "历年真题模块").putExtra("type_where", -10);
        Activity ti = Robolectric.buildActivity(GuessTi_Activity.class, in).setup().get();
        assertTrue(Screens.until(() -> GuessTi_Activity.public_TiList != null && GuessTi_Activity.public_TiList.size() == 2));
        // Opens the exam-point picker; pickSecondPoint then plays it and returns its result.
        ti.findViewById(R.id.rl_guess_ti_choose_exam_point).performClick();
        pickSecondPoint(ti);
        // After the pick the question list is reloaded for the second point and holds one
        // question.
        assertTrue(Screens.until(() -> GuessTi_Activity.public_TiList.size() == 1));
        ti.findViewById(R.id.btn_guess_ti).performClick();
        // Confirms the guess in the dialog that the guess button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_guess_title).performClick();
        assertTrue(Screens.until(() -> "猜题成功".equals(ShadowToast.getTextOfLatestToast())));

        // The self-post screen starts with the same reward extras as the guess screen.
        Intent self = new Intent(RuntimeEnvironment.getApplication(), Guess_SelfPostActivity.class)
                .putExtra("reward_id", "31").putExtra("reward_name", "历年真题模块");
        Activity post = Robolectric.buildActivity(Guess_SelfPostActivity.class, self).setup().get();
        ((EditText) post.findViewById(R.id.et_guess_selfpost_question)).setText("布洛芬属于哪类药物");
        post.findViewById(R.id.rl_guess_ti_choose_exam_point).performClick();
        pickSecondPoint(post);
        // With no reason typed, submit is expected to stop at the reason prompt.
        post.findViewById(R.id.tv_title_normal_right_add_quickly).performClick();
        assertEquals("写下你猜此题的见解吧", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the exam-point picker the screen started, taps the second point and hands its result back. */
    private static void pickSecondPoint(Activity caller) throws Exception {
        // Takes the picker intent that the caller just started.
        Intent pick = Screens.nextStarted();
        Activity picker = Screens.open(pick);
        ListView points = (ListView) picker.findViewById(R.id.lv_exam_point_exam_point);
        assertTrue(Screens.until(() -> rows(points, 2)));
        // Taps the second point, which sets the picker's result.
        points.performItemClick(null, 1, 1);
        // Robolectric does not deliver results by itself, so the picker's result code and intent
        // are handed to the caller, matched through the original request intent. This must happen
        // after the tap.
        shadowOf(caller).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Coming back to my predictions lists each once, and a tapped question opens the pager on that question. */
    @Test
    public void myPredictionsPageOnceAndOpenTappedQuestion() throws Exception {
        // A fresh account makes the list start empty, so the four expected rows are exactly the
        // items seeded below.
        freshUser();
        // One picture question without a second category.
        call("create/addQuestion?token=" + token, "cat_id=1&pic=AAAA&ext=jpg");
        for (String q : new String[]{"第一题", "第二题", "第三题"}) {
            // Three text guesses on point 1, so the list should show four items in all.
            call("guess/submitGuessQuestion?token=" + token, "pid=1&reward_id=31&guess_reason=r&question=" + q + "&a=x&b=y&anwser=A&qtype=1");
        }
        // Opens the screen twice; the second pass must still show four rows, not repeated items.
        for (int i = 0; i < 2; i++) {
            ListView lv = pullList(Robolectric.setupActivity(PersonalYaActivity.class), R.id.personal_ya_ti);
            assertTrue(Screens.until(() -> rows(lv, 4)));
            // Only the second pass taps row 2, so the next started intent comes from that screen.
            if (i == 1) {
                lv.performItemClick(null, 2, 2);
            }
        }
        // Takes the intent the tap on row 2 started.
        Intent next = Screens.nextStarted();
        assertEquals(ZuoPersonalYa_Activity.class.getName(), next.getComponent().getClassName());
        // The pager is handed 3 items, though the list showed 4 rows.
        assertEquals(3, next.getBundleExtra("bundle").getInt("size"));
        // Tapping row 2 is expected to open the pager at index 1, one less than the tapped row.
        assertEquals(1, ((ViewPager) Screens.open(next).findViewById(R.id.pager)).getCurrentItem());
    }

    /** The hand-in dialogs show their title and message apart; the result gives the server's score. */
    @Test
    public void contestHandInDialogsShowTitleAndMessage() throws Exception {
        freshUser();
        // listQuickly is static, so it is reset first; the wait for three entries then counts only
        // this screen's load.
        Zuo_Competition_Activity.listQuickly = new ArrayList<>();
        Intent zi = new Intent(RuntimeEnvironment.getApplication(), Zuo_Competition_Activity.class)
                .putExtra("cat_id", "1").putExtra("cat_id_2", "11").putExtra("group_id", "41");
        Activity z = Robolectric.buildActivity(Zuo_Competition_Activity.class, zi).setup().get();
        // Waits until the screen has loaded three questions into the static list.
        assertTrue(Screens.until(() -> Zuo_Competition_Activity.listQuickly.size() == 3));
        // Taps the status area before the report button.
        z.findViewById(R.id.tv_compe_moveup_status).performClick();
        // The report button should open the hand-in confirmation dialog.
        z.findViewById(R.id.ll_zhenti_baogao).performClick();
        // Title and message are read from separate views of the same dialog.
        assertEquals("交卷", dialogText(R.id.tv_compe_dialog_title));
        assertEquals("确定要交卷并查看报告么？", dialogText(R.id.tv_compe_dialog_content));
        // Confirming hands in the paper; the dialog then changes to the result.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_comfirm).performClick();
        assertTrue(Screens.until(() -> "交卷成功".equals(dialogText(R.id.tv_compe_dialog_title))));
        // The new user posted no answers, so the server's score is 0.
        assertEquals("交卷成功，您的得分：0分", dialogText(R.id.tv_compe_dialog_content));
    }

    /** Listening: with listen mode on, the pager's play button reads the question aloud (speech stand-in). */
    @Test
    public void pagerReadsQuestionAloud() throws Exception {
        // Listen mode and the play switch are stored before the screen starts, so it reads them on
        // create.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit()
                .putString("setting_listen_status", "1").putInt("setting_play_switch", 1).commit();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), YaTi_Module_Activity.class)
                .putExtra("charpter_id", "61").putExtra("title_name", "押题榜");
        // Chapter 61 is expected to have two predicted questions.
        Activity a = Robolectric.buildActivity(YaTi_Module_Activity.class, in).setup().get();
        ListView lv = pullList(a, R.id.listview_ya_ti);
        assertTrue(Screens.until(() -> rows(lv, 2)));
        lv.performItemClick(null, 0, 0);
        // Opens the pager that the first row started.
        Screens.open(Screens.nextStarted());
        // The play control is the first child of the content view in the latest dialog.
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        content.getChildAt(0).performClick();
        // Waits for a "play_state_notice" broadcast whose play_state extra is 2; the default 0
        // excludes broadcasts without the extra.
        assertTrue(Screens.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "play_state_notice".equals(i.getAction()) && i.getIntExtra("play_state", 0) == 2)));
    }

    /** Leaving the predicted-question list or a teacher's page unregisters every receiver it registered. */
    @Test
    public void predictScreensReleaseReceiversOnLeave() {
        // The teacher page reads its identity from a bundle extra.
        Bundle teacher = new Bundle();
        teacher.putString("identity", "5");
        // setup() then destroy() runs the full lifecycle, so anything registered on create must be
        // unregistered by destroy.
        Robolectric.buildActivity(TopTeacherDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TopTeacherDetailActivity.class).putExtra("bundle", teacher)).setup().destroy();
        Robolectric.buildActivity(YaTi_Module_Activity.class, new Intent(RuntimeEnvironment.getApplication(),
                YaTi_Module_Activity.class).putExtra("charpter_id", "61").putExtra("title_name", "押题榜")).setup().destroy();
        // None of these actions may still reach a receiver after both screens are gone.
        for (String action : new String[] {"teacher_next_question", "action_next_page_question",
                "action_next_module_questionmodule", "finish_main_activity"}) {
            assertFalse(action, shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(action)));
        }
    }

    /** A chapter the server has nothing for shows the empty view; tapping it asks the server again. */
    @Test
    public void emptyPredictListRetryAsksAgain() {
        // Chapter 63 is a chapter the server returns nothing for.
        Activity a = Robolectric.buildActivity(YaTi_Module_Activity.class, new Intent(RuntimeEnvironment.getApplication(),
                YaTi_Module_Activity.class).putExtra("charpter_id", "63").putExtra("title_name", "押题榜")).setup().get();
        android.view.View empty = a.findViewById(R.id.ll_data_default_bg);
        // Waits until the empty view is shown.
        assertTrue(Screens.until(() -> empty.getVisibility() == android.view.View.VISIBLE));
        Dialog first = ShadowDialog.getLatestDialog();
        // The loading dialog from the first request must be closed by now.
        assertFalse(first.isShowing());
        empty.performClick();
        // The retry shows no toast.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        Dialog again = ShadowDialog.getLatestDialog();
        // The retry opens a new dialog object, which shows that a new request was made.
        assertTrue(again != first);
        // The second request ends and its dialog closes again.
        assertTrue(Screens.until(() -> !again.isShowing()));
        // The empty view stays visible, since the server still returns nothing.
        assertEquals(android.view.View.VISIBLE, empty.getVisibility());
    }

    /** The found-questions pager, opened with the extras the search list gives it, takes no more next-batch replies once closed. */
    @Test
    public void searchPagerReleasesReceiverOnLeave() {
        // Builds the pager with the search list's extras, then destroys it.
        Robolectric.buildActivity(Zuo_YaTi_SearchActivity.class, searchPager("押题搜索")).setup().destroy();
        // No receiver may remain for the next-batch broadcast once the screen is destroyed.
        assertFalse("send_size_search", shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("send_size_search")));
    }

    /** On the past-papers pager, the right title button drops down the paper menu. */
    @Test
    public void pastPapersTitleButtonShowsMenu() {
        // The title "历年真题" makes the same pager show the past-papers title bar.
        Activity a = Robolectric.buildActivity(Zuo_YaTi_SearchActivity.class, searchPager("历年真题")).setup().get();
        a.findViewById(R.id.btn_title_normal_right_add).performClick();
        // The application shadow keeps the latest popup window shown.
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(menu);
        assertTrue(menu.isShowing());
        // The menu's layout must contain the paper-choice image view.
        assertNotNull(menu.getContentView().findViewById(R.id.img_zhenti_xuanjuan));
    }

    /**
     * Builds the bundle the pager reads. The putInt and putString types must match the getters the
     * pager uses, because a Bundle getter on a key stored with another type returns its default.
     */
    private static Intent searchPager(String title) {
        Bundle b = new Bundle();
        b.putInt("position", 0);
        b.putInt("size", 0);
        b.putString("witchTitle", title);
        b.putString("page", "1");
        b.putString("total", "1");
        b.putInt("next_question", 0);
        return new Intent(RuntimeEnvironment.getApplication(), Zuo_YaTi_SearchActivity.class).putExtra("bundle", b);
    }

    /** A self-posted question is sent with the options checked as its answer. */
    @Test
    public void selfPostSendsCheckedAnswer() throws Exception {
        // A fresh account lets sendSelfPost read this post as the first entry of the list.
        freshUser();
        Activity post = selfPostForm("布洛芬属于哪类药物", 0, "解热镇痛药", "抗生素", "非甾体抗炎药");
        ((android.widget.CheckBox) post.findViewById(R.id.cb_self_guess_C)).setChecked(true);
        JsonObject q = sendSelfPost(post);
        assertEquals("布洛芬属于哪类药物", q.get("question").getAsString());
        // The answer is the checked letters joined in order.
        assertEquals("AC", q.get("answer").getAsString());
    }

    /** An option added past E on a self-posted question is sent with it. */
    @Test
    public void selfPostSendsAddedOptions() throws Exception {
        // Two taps on "add option" are made before the six options A to F are filled.
        freshUser();
        Activity post = selfPostForm("哪些属于抗生素", 2, "阿莫西林", "布洛芬", "阿司匹林", "对乙酰氨基酚", "维生素C", "头孢呋辛");
        ((android.widget.CheckBox) post.findViewById(R.id.cb_self_guess_F)).setChecked(true);
        // The server stores the added option under the key "f".
        assertEquals("头孢呋辛", sendSelfPost(post).get("f").getAsString());
    }

    /** The self-post screen with a question, a reason and these options typed, after tapping "add option" added times. */
    private static Activity selfPostForm(String question, int added, String... options) {
        // Each form starts from a new screen with the reward extras.
        Activity post = Robolectric.buildActivity(Guess_SelfPostActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                Guess_SelfPostActivity.class).putExtra("reward_id", "31").putExtra("reward_name", "历年真题模块")).setup().get();
        ((EditText) post.findViewById(R.id.et_guess_selfpost_question)).setText(question);
        ((EditText) post.findViewById(R.id.et_guess_ti_reason)).setText("常考");
        // Each tap adds one more option field.
        for (int i = 0; i < added; i++) {
            post.findViewById(R.id.tv_selfpost_add_option).performClick();
        }
        // Field ids A to H in order; more than eight options would index past this array and
        // throw.
        int[] fields = {R.id.et_self_guess_A, R.id.et_self_guess_B, R.id.et_self_guess_C, R.id.et_self_guess_D,
                R.id.et_self_guess_E, R.id.et_self_guess_F, R.id.et_self_guess_G, R.id.et_self_guess_H};
        // Options fill the fields in order, starting at A.
        for (int i = 0; i < options.length; i++) {
            ((EditText) post.findViewById(fields[i])).setText(options[i]);
        }
        return post;
    }

    /** Submits the form and confirms in the dialog; the question the server then keeps for me. */
    private JsonObject sendSelfPost(Activity post) throws Exception {
        // Taps submit, which opens the confirmation dialog.
        post.findViewById(R.id.tv_title_normal_right_add_quickly).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_guess_title).performClick();
        // Waits for the toast saying the post was submitted and awaits review.
        assertTrue(Screens.until(() -> "提交成功，等待审核".equals(ShadowToast.getTextOfLatestToast())));
        // Both callers start with freshUser, so the first entry on page 1 is the question just
        // posted.
        return call("read/woYaZhen?token=" + token, "page=1").getAsJsonObject("data").getAsJsonArray("list")
                .get(0).getAsJsonObject();
    }

    /** A picture picked for a self-posted question that storage can't take says so, no crash. */
    @Test
    public void selfPostPictureNotSaved() throws Exception {
        Activity post = Robolectric.buildActivity(Guess_SelfPostActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                Guess_SelfPostActivity.class).putExtra("reward_id", "31").putExtra("reward_name", "历年真题模块")).setup().get();
        // A picture in the gallery, and a file named "m" where the picture's folder would go.
        android.net.Uri picked = post.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new android.content.ContentValues());
        // Reads the gallery row back to learn the file path stored for it.
        android.database.Cursor c = post.getContentResolver().query(picked, null, null, null, null);
        assertTrue(c.moveToFirst());
        // DATA holds the file path for the inserted image.
        java.io.File picture = new java.io.File(c.getString(c.getColumnIndex(android.provider.MediaStore.Images.Media.DATA)));
        // Creates the folders so the picture can be written to that path.
        picture.getParentFile().mkdirs();
        // Writes the backend's static photo into that path, so the picked image really exists.
        try (InputStream in = new URL(Backends.get().host() + "/static/photo.png").openStream()) {
            java.nio.file.Files.write(picture.toPath(), in.readAllBytes());
        }
        // createNewFile is true only if no file named "m" was there before.
        assertTrue(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "m").createNewFile());
        // Grants the camera permission before the image picker is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // Tapping the image area opens a choice dialog.
        post.findViewById(R.id.ll_self_post_image).performClick();
        // Picks the second choice in that dialog, which starts an activity for result.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Returns the picked gallery URI as a successful result to the request the screen just
        // started.
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Waits for the toast saying the picture could not be read, instead of a crash.
        assertTrue(Screens.until(() -> "读取头像图片失败".equals(ShadowToast.getTextOfLatestToast())));
    }
}
