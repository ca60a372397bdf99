package ssyx.longlive.course;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.stay.pull.lib.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Account;
import ssyx.longlive.course.models.SelectJuan_Data_List_Time;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.lmknew.activity.Collection_Activity;
import ssyx.longlive.lmknew.activity.Follow_Practice_Activity;
import ssyx.longlive.lmknew.activity.MyWrongActivity;
import ssyx.longlive.lmknew.activity.NewAdd_Point_Activity;
import ssyx.longlive.lmknew.activity.Optimization_CollectionActivity;
import ssyx.longlive.lmknew.activity.Rember_ShortHand_Activity;
import ssyx.longlive.lmknew.activity.ReportZhenTi_Activity;
import ssyx.longlive.lmknew.activity.TaskActivity;
import ssyx.longlive.lmknew.activity.ZuoCharpter_Activity;
import ssyx.longlive.lmknew.activity.ZuoCollection_Activity;
import ssyx.longlive.lmknew.activity.ZuoSecret_Activity;
import ssyx.longlive.lmknew.activity.ZuoTask_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudyJobsTest {

    private static final AtomicInteger NEXT_TEL = new AtomicInteger((int) (System.nanoTime() % 1000) * 1000);

    private String token;

    /** The study user's token (bind/login), for the tests of the backend's rules. */
    @Before
    public void logIn() throws Exception {
        Backends.get();
        token = new JSONObject(call("bind/login", "tel=13900000009&password=study9&encryption=1")).getJSONObject("data").getString("token");
    }

    static String call(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Backends.get().host() + "/coucenter/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A reply of the backend, or "" when the call fails. */
    private String sent(String path, String form) {
        try {
            return call(path, "token=" + token + form);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A new user of 执业药师/药学 (registered and its profile completed on the backend, so its records are its own),
     * logged in through the login screen; the main screen, on its practice tab.
     */
    private Activity practiceTab() throws Exception {
        String tel = String.format("137%08d", NEXT_TEL.incrementAndGet());
        call("member/getCodereg", "tel=" + tel);
        String first = new JSONObject(call("member/register", "tel=" + tel + "&password=study9&code="
                + Account.sentCode(Backends.get(), tel))).getJSONObject("data").getString("token");
        call("update/toPerfect", "token=" + first + "&cat_id=1&cat_id_2=11");
        Activity main = Screens.open(Screens.logIn(tel, "study9"));
        token = new SharePreferenceUtil(main, "user_info").getData("user_token");
        Screens.practiceTab(main);
        return main;
    }

    private static GridView grid(Activity main) {
        return main.findViewById(R.id.gv_zuoti_modify_module);
    }

    /** Taps the practice tab's module of that id (at its place in the list the server gave) and opens the screen it starts. */
    private Activity module(Activity main, String moduleId) throws Exception {
        JSONArray modules = new JSONObject(sent("home/getModuleList", "")).getJSONObject("data").getJSONArray("module_list");
        for (int i = 0; i < modules.length(); i++) {
            if (modules.getJSONObject(i).getString("module_id").equals(moduleId)) {
                grid(main).performItemClick(null, i, i);
            }
        }
        return Screens.open(Screens.nextStarted());
    }

    /** Taps a question page's 更多 and then that entry of its menu. */
    private static void menu(Activity page, int entry) {
        page.findViewById(R.id.btn_title_normal_right_add).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
    }

    /** The practice tab's secret papers (module 13) open a paper whose answers reach its sheet and report; a second round (重做) with other answers gives another report. */
    @Test
    public void secretPaperReportFollowsAnswers() throws Exception {
        ListView papers = module(practiceTab(), "13").findViewById(R.id.lv_secret_only);
        assertTrue(Screens.until(() -> papers.getAdapter() != null && papers.getAdapter().getCount() == 2));
        ZuoSecret_Activity.list_cache.clear();
        papers.performItemClick(papers.getAdapter().getView(0, null, papers), 0, 0);
        Activity zuo = Screens.open(Screens.nextStarted());
        ViewGroup pages = zuo.findViewById(R.id.pager);
        assertTrue(Screens.until(() -> ZuoSecret_Activity.list_cache.size() == 2 && pages.getChildCount() == 2));
        // both questions' answer is A: one page is answered A (right), the other B (wrong)
        pages.getChildAt(0).findViewById(R.id.d_radio0).performClick();
        pages.getChildAt(1).findViewById(R.id.d_radio1).performClick();
        assertTrue(Screens.until(() -> sent("yatijuan/getYatiCard", "&juan_id=301").contains("已做2题")));
        zuo.findViewById(R.id.ll_zhenti_datika).performClick();
        Intent card = Screens.nextStarted();
        Activity sheet = Screens.open(card);
        assertTrue(Screens.until(() -> ((TextView) sheet.findViewById(R.id.tv_secret_card_tip)).getText().toString().equals("共2题，已做2题")));
        assertEquals("错题：1题", secretReport(sheet));
        View answered = pages.getChildAt(0);
        sheet.findViewById(R.id.ll_question_detail_retry).performClick();
        shadowOf(zuo).receiveResult(card, shadowOf(sheet).getResultCode(), null);
        assertTrue(Screens.until(() -> sent("yatijuan/getYatiCard", "&juan_id=301").contains("已做0题")
                && pages.getChildCount() == 2 && pages.getChildAt(0) != answered));
        pages.getChildAt(0).findViewById(R.id.d_radio0).performClick();
        pages.getChildAt(1).findViewById(R.id.d_radio0).performClick();
        assertTrue(Screens.until(() -> sent("yatijuan/getYatiCard", "&juan_id=301").contains("已做2题")));
        zuo.findViewById(R.id.ll_zhenti_datika).performClick();
        assertEquals("错题：0题", secretReport(Screens.open(Screens.nextStarted())));
    }

    /** The wrong count of the report the secret paper's sheet opens. */
    private static String secretReport(Activity sheet) throws Exception {
        sheet.findViewById(R.id.ll_question_detail_report).performClick();
        TextView wrong = Screens.open(Screens.nextStarted()).findViewById(R.id.tv_secret_report_wrong_count);
        assertTrue(Screens.until(() -> wrong.getText().toString().startsWith("错题")));
        return wrong.getText().toString();
    }

    /**
     * The practice tab's daily tasks (module 17): a new task starts after sharing, collect acts on the question
     * shown, the answers reach the hand-in report and the report's history, and cancelling the subscription counts one
     * subscriber less.
     */
    @Test
    public void dailyTaskReportFollowsAnswers() throws Exception {
        Activity main = practiceTab();
        Activity tasks = module(main, "17");
        ListView list = tasks.findViewById(R.id.lv_task);
        assertTrue(Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity intro = Screens.open(Screens.nextStarted());
        ZuoTask_Activity.listQuickly.clear();
        intro.findViewById(R.id.btn_single_share).performClick();
        Activity zuo = Screens.open(Screens.nextStarted());
        ViewGroup pages = zuo.findViewById(R.id.pager);
        assertTrue(Screens.until(() -> ZuoTask_Activity.listQuickly.size() == 2 && pages.getChildCount() == 2));
        menu(zuo, R.id.ll_toast_collection);
        assertTrue(Screens.until(() -> sent("collect/getCollectStatusById", "&tid=9004").contains("\"collect_status\":1")));
        // both questions' answer is A: one right, one wrong
        pages.getChildAt(0).findViewById(R.id.d_radio0).performClick();
        pages.getChildAt(1).findViewById(R.id.d_radio1).performClick();
        assertTrue(Screens.until(() -> sent("task/getTaskCardByJuanId", "&juan_id=401").contains("\"do_total\":2")));
        // after the last question the task opens its answer sheet
        Activity sheet = Screens.open(Screens.nextStarted());
        sheet.findViewById(R.id.ll_datika_jiaojuan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_invite_share).performClick();
        Activity report = Screens.open(Screens.nextStarted());
        TextView right = report.findViewById(R.id.tv_task_report_right_num);
        assertTrue(Screens.until(() -> right.getText().toString().equals("答对1题，共2题")));
        assertEquals("任务来源：每日一练·药事管理", ((TextView) report.findViewById(R.id.tv_task_report_origin)).getText().toString());
        // the practice tab counts the same record as the report
        assertTrue(sent("home/getModuleList", "").contains("\"do_num\":\"2\",\"rate\":\"50%\""));
        report(main).findViewById(R.id.img_report_answer_data).performClick();
        ExpandableListView history = Screens.open(Screens.nextStarted()).findViewById(R.id.eList);
        assertTrue(Screens.until(() -> history.getExpandableListAdapter() != null && history.getExpandableListAdapter().getGroupCount() == 1));
        // nothing in the app starts the real-paper report; Android starts it from the manifest
        ListView zhenti = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ReportZhenTi_Activity.class)).findViewById(R.id.eplv_zhenti_report);
        assertTrue(Screens.until(() -> zhenti.getAdapter() != null && zhenti.getAdapter().getCount() == 1));
        int subscribers = subscribers();
        tasks.findViewById(R.id.title_normal_right).performClick();
        ListView subs = Screens.open(Screens.nextStarted()).findViewById(R.id.lv_task_subscribe);
        assertTrue(Screens.until(() -> subs.getAdapter() != null && subs.getAdapter().getCount() == 2));
        View row = subs.getAdapter().getView(0, null, subs);
        assertEquals(subscribers + "订阅", ((TextView) row.findViewById(R.id.tv_item_task_subscribe_number)).getText().toString());
        row.findViewById(R.id.btn_item_task_subscribe).performClick();
        assertTrue(Screens.until(() -> subscribers() == subscribers - 1));
    }

    /** How many users the server counts as subscribed to the first task. */
    private int subscribers() {
        try {
            return new JSONObject(sent("task/getTaskList", "")).getJSONObject("data").getJSONArray("list").getJSONObject(0).getInt("sub_count");
        } catch (Exception e) {
            return -1;
        }
    }

    /** The practice tab's new exam points (module 36) load their year tabs and the first tab's questions; its shorthand points (module 30) open. */
    @Test
    public void newExamPointsLoad() throws Exception {
        NewAdd_Point_Activity.list_NewAdd = null;
        Activity main = practiceTab();
        module(main, "36");
        assertTrue(Screens.until(() -> NewAdd_Point_Activity.list_NewAdd != null && NewAdd_Point_Activity.list_NewAdd.size() == 1));
        assertEquals("9006", NewAdd_Point_Activity.list_NewAdd.get(0).getTid());
        assertEquals(Rember_ShortHand_Activity.class, module(main, "30").getClass());
    }

    /**
     * Wrong answers in chapter practice reach the wrong book (module 20), and clearing it, then cancelling, keeps
     * them; its pages show the book's questions, and removing one (更多 → 移除) leaves the screen on the other; the book's
     * setting is taken.
     */
    @Test
    public void wrongBookTakesPracticeAnswers() throws Exception {
        Activity main = practiceTab();
        chapterPaper(main, 0).findViewById(R.id.d_radio1).performClick();
        chapterPaper(main, 1).findViewById(R.id.d_radio0).performClick();
        assertTrue(Screens.until(() -> sent("find/getMyWrongList", "&wrong_type=1").contains("\"tid\":\"8201\"")));
        Activity book = module(main, "20");
        assertTrue(Screens.until(() -> MyWrongActivity.list_My_Wrong_Zuo.size() == 2));
        assertEquals("8101", MyWrongActivity.list_My_Wrong_Zuo.get(0).getTid());
        book.findViewById(R.id.img_title_mywrong_right_add).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_mywrong_clear).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(2, MyWrongActivity.list_My_Wrong_Zuo.size());
        ((PullToRefreshListView) book.findViewById(R.id.listview_my_wrong)).getRefreshableView().performItemClick(null, 0, 0);
        Activity zuo = Screens.open(Screens.nextStarted());
        ViewGroup pages = zuo.findViewById(R.id.pager);
        assertTrue(Screens.until(() -> pages.getChildCount() == 2));
        assertTrue(((TextView) pages.getChildAt(0).findViewById(R.id.textView3)).getText().toString().contains("药物的治疗指数"));
        menu(zuo, R.id.ll_toast_delete);
        assertTrue(Screens.until(() -> MyWrongActivity.list_My_Wrong_Zuo.size() == 1 && pages.getChildCount() == 1));
        assertFalse(zuo.isFinishing());
        assertTrue(((TextView) pages.getChildAt(0).findViewById(R.id.textView3)).getText().toString().contains("口服药物吸收"));
        assertFalse(sent("find/getMyWrongList", "&wrong_type=1").contains("\"tid\":\"8101\""));
        book.findViewById(R.id.img_title_mywrong_right_add).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_mywrong_setting).performClick();
        Dialog setting = ShadowDialog.getLatestDialog();
        setting.findViewById(R.id.tv_mywrong_two).performClick();
        assertTrue(Screens.until(() -> !setting.isShowing()));
    }

    /** Opens the chapter-practice paper at that place of its list (module 8); its question page once loaded. */
    private Activity chapterPaper(Activity main, int place) throws Exception {
        ListView papers = module(main, "8").findViewById(R.id.lv_charpter_juan);
        assertTrue(Screens.until(() -> papers.getAdapter() != null && papers.getAdapter().getCount() == 2));
        ZuoCharpter_Activity.list_cache.clear();
        papers.performItemClick(null, place, place);
        Activity zuo = Screens.open(Screens.nextStarted());
        assertTrue(Screens.until(() -> !ZuoCharpter_Activity.list_cache.isEmpty() && zuo.findViewById(R.id.d_radio0) != null));
        return zuo;
    }

    /** A chapter-practice question collected from its page is listed in the collections (module 22) and opens there; its error report is taken. */
    @Test
    public void practiceQuestionCollectedAndReported() throws Exception {
        Activity main = practiceTab();
        Activity zuo = chapterPaper(main, 0);
        menu(zuo, R.id.ll_toast_collection);
        assertTrue(Screens.until(() -> sent("collect/getCollectStatusById", "&tid=8101").contains("\"collect_status\":1")));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu(zuo, R.id.ll_toast_correct);
        Activity correct = Screens.open(Screens.nextStarted());
        correct.findViewById(R.id.rb_answer).performClick();
        ((EditText) correct.findViewById(R.id.et_correct)).setText("答案应为B");
        correct.findViewById(R.id.btn_correct_error).performClick();
        assertTrue(Screens.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_correct_info) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_correct_info)).getText().toString().startsWith("感谢纠错")));
        Optimization_CollectionActivity.list_Collection.clear();
        Activity collections = module(main, "22");
        assertTrue(Screens.until(() -> Optimization_CollectionActivity.list_Collection.size() == 1));
        assertEquals("8101", Optimization_CollectionActivity.list_Collection.get(0).getTid());
        ((ListView) collections.findViewById(R.id.smlv_collection)).performItemClick(null, 0, 0);
        assertEquals(ZuoCollection_Activity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    /** The practice tab's report follows the answers sent: none, one right, then one wrong more; its knowledge report groups them by chapter. */
    @Test
    public void reportFollowsAnswers() throws Exception {
        Activity main = practiceTab();
        Activity report = report(main);
        assertEquals("0", text(report, R.id.tv_report_answer_num));
        assertEquals("您还未上榜，快去做题吧", text(report, R.id.tv_report_god));
        chapterPaper(main, 0).findViewById(R.id.d_radio0).performClick();
        assertTrue(Screens.until(() -> sent("read/getUserAllReport", "").contains("\"total\":\"1\"")));
        report = report(main);
        assertEquals("1", text(report, R.id.tv_report_answer_num));
        assertEquals("100", text(report, R.id.tv_report_answer_rate));
        assertEquals("备考第 1 天", text(report, R.id.tv_report_already));
        // the board's rule: one more than its members with more answers (5200, 4100 and 2 against 1)
        assertTrue(text(report, R.id.tv_report_god).startsWith("位居刷题大神榜第4名"));
        chapterPaper(main, 1).findViewById(R.id.d_radio0).performClick();
        assertTrue(Screens.until(() -> sent("read/getUserAllReport", "").contains("\"total\":\"2\"")));
        report = report(main);
        assertEquals("2", text(report, R.id.tv_report_answer_num));
        assertEquals("50", text(report, R.id.tv_report_answer_rate));
        report.findViewById(R.id.img_report_knowledge).performClick();
        ExpandableListView knowledge = Screens.open(Screens.nextStarted()).findViewById(R.id.eplv_knowledge);
        assertTrue(Screens.until(() -> knowledge.getExpandableListAdapter() != null && knowledge.getExpandableListAdapter().getGroupCount() == 2));
        View chapter = knowledge.getExpandableListAdapter().getChildView(0, 0, true, null, knowledge);
        assertTrue(((TextView) chapter.findViewById(R.id.tv_knowledge_table_item22)).getText().toString().matches("\\d+"));
        assertEquals("100", ((TextView) chapter.findViewById(R.id.tv_knowledge_table_item34)).getText().toString());
    }

    /** Taps the practice tab's 查看报告 and opens the report once it has loaded. */
    private static Activity report(Activity main) throws Exception {
        main.findViewById(R.id.tv_zuoti_modify_report).performClick();
        Activity report = Screens.open(Screens.nextStarted());
        assertTrue(Screens.until(() -> text(report, R.id.tv_report_beat).startsWith("击败全国")));
        return report;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The lecture tab's course catalog opens lecture 11's in-class practice (随堂练); collect acts on its question,
     * the answer reaches its sheet, and handing in shows the report.
     */
    @Test
    public void lecturePracticeFromCatalog() throws Exception {
        Activity main = practiceTab();
        main.findViewById(R.id.frame_two).performClick();
        assertTrue(Screens.until(() -> main.findViewById(R.id.lv_fragment_lecture) != null
                && ((ListView) main.findViewById(R.id.lv_fragment_lecture)).getAdapter() != null
                && ((ListView) main.findViewById(R.id.lv_fragment_lecture)).getAdapter().getCount() == 2));
        ((ListView) main.findViewById(R.id.lv_fragment_lecture)).performItemClick(null, 0, 0);
        Activity info = Screens.open(Screens.nextStarted());
        ListView catalog = info.findViewById(R.id.lv_lectureinfo_category);
        assertTrue(Screens.until(() -> text(info, R.id.tv_lecture_info_title).equals("药学专业知识精讲")));
        info.findViewById(R.id.tv_lecture_info_buy).performClick();
        assertTrue(Screens.until(() -> catalog.getAdapter() != null && catalog.getAdapter().getCount() == 3));
        Follow_Practice_Activity.listQuickly.clear();
        catalog.getAdapter().getView(0, null, catalog).findViewById(R.id.tv_lecture_catalog_status).performClick();
        Intent next = Screens.nextStarted();
        assertEquals("11", next.getStringExtra("lecture_id"));
        Activity practice = Screens.open(next);
        assertTrue(Screens.until(() -> Follow_Practice_Activity.listQuickly.size() == 1 && practice.findViewById(R.id.d_radio0) != null));
        assertEquals("9007", Follow_Practice_Activity.listQuickly.get(0).getTid());
        menu(practice, R.id.ll_toast_collection);
        assertTrue(Screens.until(() -> sent("collect/getCollectStatusById", "&tid=9007").contains("\"collect_status\":1")));
        practice.findViewById(R.id.d_radio0).performClick();
        Intent card = Screens.nextStarted();
        assertEquals("38", card.getStringExtra("identification"));
        Activity sheet = Screens.open(card);
        GridView cells = sheet.findViewById(R.id.sv_zhenti_datika_again);
        assertTrue(Screens.until(() -> cells.getAdapter() != null && cells.getAdapter().getCount() == 1));
        sheet.findViewById(R.id.ll_datika_jiaojuan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_invite_share).performClick();
        Activity report = Screens.open(Screens.nextStarted());
        TextView right = report.findViewById(R.id.tv_task_report_right_num);
        assertTrue(Screens.until(() -> right.getText().toString().equals("答对1题，共1题")));
        assertEquals("任务来源：随堂练", text(report, R.id.tv_task_report_origin));
    }

    /** The in-class practice hands its answer sheet the time spent on it, not zero. */
    @Test
    public void lecturePracticeCountsTimeSpent() throws Exception {
        Screens.logIn("13900000009", "study9");
        Follow_Practice_Activity.listQuickly.clear();
        Activity practice = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Follow_Practice_Activity.class)
                .putExtra("lecture_id", "11").putExtra("module_id", "38").putExtra("juan_id", "")
                .putExtra("task_status", "1").putExtra("pay_id", "0"));
        assertTrue(Screens.until(() -> Follow_Practice_Activity.listQuickly.size() == 1 && practice.findViewById(R.id.d_radio0) != null));
        Thread.sleep(2000);
        practice.findViewById(R.id.ll_zhenti_datika).performClick();
        String seconds = Screens.nextStarted().getStringExtra("do_time");
        assertTrue("do_time " + seconds, Long.parseLong(seconds) >= 2);
    }

    /** A paid secret module stays closed to a user who has not paid: its paper list is refused. */
    @Test
    public void paidSecretModuleStaysClosed() throws Exception {
        JSONObject st = new JSONObject(call("tip/getSecretVolumeStatus", "token=" + token + "&module_id=3"));
        assertEquals("1", st.getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("new_display"));
        assertEquals(500, new JSONObject(call("yatijuan/getJuanList", "token=" + token + "&is_pre=3")).getInt("status"));
    }

    /** A task's report counts the answers sent and moves the task to done; an unknown task, or an in-class hand-in of a paper no lecture has, is refused. */
    @Test
    public void taskReportCountsAnswers() throws Exception {
        call("task/openshare", "token=" + token + "&task_id=2&juan_id=401");
        call("task/submitAnswer", "token=" + token + "&tid=9005&is_true=1&juan_id=401");
        JSONObject rep = new JSONObject(call("task/createReport", "token=" + token + "&task_id=2&juan_id=401&do_time=30"));
        assertEquals("答对1题，共2题", rep.getJSONObject("data").getJSONObject("report").getString("num_right_txt"));
        assertEquals("每日一练·药理学", rep.getJSONObject("data").getJSONObject("report").getString("source"));
        JSONObject list = new JSONObject(call("task/getMyTaskList", "token=" + token));
        assertEquals("2", list.getJSONObject("data").getJSONObject("task").getJSONArray("list").getJSONObject(1).getString("task_status"));
        assertEquals(500, new JSONObject(call("task/createReport", "token=" + token + "&task_id=99")).getInt("status"));
        assertEquals(500, new JSONObject(call("task/createReport", "token=" + token + "&module_id=38&juan_id=401")).getInt("status"));
    }

    /** Collecting turns over the shown status; an unknown question is refused. */
    @Test
    public void collectTogglesStatus() throws Exception {
        call("collect/collection", "token=" + token + "&tid=9003&collect_status=0");
        assertEquals(1, new JSONObject(call("collect/getCollectStatusById", "token=" + token + "&tid=9003")).getJSONObject("data").getInt("collect_status"));
        call("collect/collection", "token=" + token + "&tid=9003&collect_status=1");
        assertEquals(0, new JSONObject(call("collect/getCollectStatusById", "token=" + token + "&tid=9003")).getJSONObject("data").getInt("collect_status"));
        assertEquals(500, new JSONObject(call("collect/collection", "token=" + token + "&tid=1&collect_status=0")).getInt("status"));
    }

    /** A wrong answer sent goes into the book, an answer only looked at (is_true 3) stays unanswered; removing takes it out, twice is refused. */
    @Test
    public void wrongAnswerEntersAndLeavesBook() throws Exception {
        call("question/postAnswer", "token=" + token + "&tid=1411&is_true=3&my_answer=");
        assertTrue(call("jhcase/getCardListByJuanId", "token=" + token + "&juan_id=1401").contains("\"tid\":\"1411\",\"juan_id\":\"1401\",\"charpter_id\":\"\",\"is_true\":\"0\""));
        assertFalse(call("find/getMyWrongList", "token=" + token + "&wrong_type=1").contains("\"tid\":\"1411\""));
        call("task/submitAnswer", "token=" + token + "&tid=9002&is_true=2&juan_id=301");
        assertTrue(call("find/getMyWrongList", "token=" + token + "&wrong_type=1").contains("\"tid\":\"9002\""));
        assertEquals(200, new JSONObject(call("find/deleteMyWrong", "token=" + token + "&tid=9002")).getInt("status"));
        assertEquals(500, new JSONObject(call("find/deleteMyWrong", "token=" + token + "&tid=9002")).getInt("status"));
    }

    /** By paper: the real-paper tab lists the papers holding collected questions; one opens into them and its answer sheet. */
    @Test
    public void collectionsByPaperOpenIntoQuestions() throws Exception {
        Screens.logIn("13900000009", "study9");
        ZuoCharpter_Activity.list_cache.clear();
        // nothing in the app starts this screen; Android starts it from the manifest
        Activity a = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Collection_Activity.class));
        ViewGroup pages = a.findViewById(R.id.viewpager_class);
        ExpandableListView[] found = new ExpandableListView[1];
        assertTrue(Screens.until(() -> {
            for (int i = 0; i < pages.getChildCount(); i++) {
                ExpandableListView l = pages.getChildAt(i).findViewById(R.id.eplv_collection);
                found[0] = l.getExpandableListAdapter() != null ? l : found[0];
            }
            return found[0] != null;
        }));
        ExpandableListView papers = found[0];
        assertEquals("2023年真题", ((SelectJuan_Data_List_Time) papers.getExpandableListAdapter().getChild(0, 0)).getJuan_name());
        papers.performItemClick(papers.getAdapter().getView(1, null, papers), 1, 0);
        Activity paper = Screens.open(Screens.nextStarted());
        assertTrue(Screens.until(() -> ZuoCharpter_Activity.list_cache.size() == 1));
        assertEquals("9008", ZuoCharpter_Activity.list_cache.get(0).getTid());
        paper.findViewById(R.id.ll_zhenti_datika).performClick();
        Activity sheet = Screens.open(Screens.nextStarted());
        GridView cells = sheet.findViewById(R.id.sv_zhenti_datika_again);
        assertTrue(Screens.until(() -> cells.getAdapter() != null && cells.getAdapter().getCount() == 1));
    }

    /** Answer sheets, the secret report, collections, subscriptions and the wrong-book setting refuse what the user may not reach. */
    @Test
    public void recordPathsRefuseWhatIsNotTheUsers() throws Exception {
        String t = "token=" + token;
        assertEquals(500, new JSONObject(call("yatijuan/getReportByJuanId", t + "&juan_id=303")).getInt("status"));
        assertEquals(500, new JSONObject(call("yatijuan/getYatiCard", t + "&juan_id=999")).getInt("status"));
        assertEquals(500, new JSONObject(call("task/getTaskCardByJuanId", t + "&juan_id=301")).getInt("status"));
        assertEquals(500, new JSONObject(call("jhcase/getHallCard", t + "&juan_id=401&module_id=38")).getInt("status"));
        assertEquals(500, new JSONObject(call("task/subscribe", t + "&task_id=99&sub_status=0")).getInt("status"));
        assertEquals(500, new JSONObject(call("collect/getCollectJuanList", t + "&module_id=6")).getInt("status"));
        assertEquals(500, new JSONObject(call("collect/getTiListByJuanId", t + "&juan_id=302&module_id=1")).getInt("status"));
        assertEquals(500, new JSONObject(call("user/setWrongCiShu", t + "&cishu=5")).getInt("status"));
        assertEquals(8918, new JSONObject(call("yatijuan/getYatiCard", "token=nobody&juan_id=301")).getInt("status"));
    }

    /** Leaving the in-class practice unregisters its next-question receiver, so a later paper's last answer opens no sheet of it. */
    @Test
    public void lecturePracticeReleasesNextQuestionReceiverOnLeave() {
        Robolectric.buildActivity(Follow_Practice_Activity.class, new Intent(RuntimeEnvironment.getApplication(), Follow_Practice_Activity.class)
                .putExtra("lecture_id", "11").putExtra("module_id", "38").putExtra("juan_id", "")
                .putExtra("task_status", "1").putExtra("pay_id", "0")).setup().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("task_next_question")));
    }

    /** Leaving the daily-task screen unregisters its buy and quit receivers. */
    @Test
    public void taskScreenReleasesReceiversOnLeave() {
        Robolectric.buildActivity(TaskActivity.class).setup().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("buy_task")));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("finish_main_activity")));
    }
}
