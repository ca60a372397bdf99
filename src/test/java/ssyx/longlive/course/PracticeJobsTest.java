package ssyx.longlive.course;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.views.Dialog_JiaoJuan;
import ssyx.longlive.lmknew.activity.Case_Juan_Activity;
import ssyx.longlive.lmknew.activity.Charpter_BaoGao_Activity;
import ssyx.longlive.lmknew.activity.Datika_Test_Activity;
import ssyx.longlive.lmknew.activity.FrequencyExamActivity;
import ssyx.longlive.lmknew.activity.FrequencyWrongActivity;
import ssyx.longlive.lmknew.activity.QuicklyMingShiActivity;
import ssyx.longlive.lmknew.activity.ZuoCase_EssenceActivity;
import ssyx.longlive.lmknew.activity.ZuoQuicklyActivity;
import ssyx.longlive.lmknew.activity.ZuoShortAnswer_Activity;
import ssyx.longlive.lmknew.activity.ShortAnswer_Activity;
import ssyx.longlive.lmknew.activity.ZhenTi_Share_BaoGao;
import ssyx.longlive.lmknew.activity.ZuoCharpter_Activity;
import ssyx.longlive.lmknew.activity.ZuoFrequencyExamActivity;
import ssyx.longlive.lmknew.activity.ZuoModuleTi_Activity;
import ssyx.longlive.lmknew.activity.ZuoSimulation_Activity;
import ssyx.longlive.lmknew.activity.ZuoTest_Activity;
import ssyx.longlive.lmknew.activity.ZuoZhenTi_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PracticeJobsTest {

    @Before
    public void backend() {
        Backends.get();
    }

    /** Logs in through the login screen, opens the main screen and its practice tab; returns the tab's module grid. */
    private static GridView practiceTab() throws Exception {
        return Screens.practiceTab(Screens.open(Screens.logIn("13800000001", "secret1")));
    }

    /** Taps a row of a pull-to-refresh list (again, as a user would, while the pay status is still loading) and opens the screen it starts. */
    private static Activity tapRow(Activity activity, int listId, int row) throws Exception {
        return Screens.open(rowIntent(activity, listId, row));
    }

    /** Taps a row of a pull-to-refresh list as tapRow does; the intent of the screen it starts. */
    private static Intent rowIntent(Activity activity, int listId, int row) {
        ListView list = ((com.stay.pull.lib.PullToRefreshListView) activity.findViewById(listId)).getRefreshableView();
        Intent[] next = new Intent[1];
        assertTrue(Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > row && list.performItemClick(null, row, row)
                && (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        return next[0];
    }

    /** Taps the first paper of an expandable paper list (group 0, child 0) and returns the intent it starts. */
    private static Intent tapFirstPaper(Activity juans, int listId) {
        ExpandableListView list = (ExpandableListView) juans.findViewById(listId);
        assertTrue(Screens.until(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0));
        list.expandGroup(0);
        list.performItemClick(null, 1, 0);
        return Screens.nextStarted();
    }

    /** Taps the practice module at that place of the tab's grid (the server's order) and opens the screen it starts. */
    private static Activity openModule(int place) throws Exception {
        practiceTab().performItemClick(null, place, place);
        return Screens.open(Screens.nextStarted());
    }

    /** The practice tab shows every module the tab maps for the user's category, each tap leading to its screen. */
    @Test
    public void practiceTabShowsModules() throws Exception {
        GridView grid = practiceTab();
        assertEquals(23, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        assertEquals("ssyx.longlive.lmknew.activity.Charpter_Juan_Activity", Screens.nextStarted().getComponent().getClassName());
        for (int i = 1; i < grid.getAdapter().getCount(); i++) {
            grid.performItemClick(null, i, i);
            assertNotNull("module at " + i, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    /** A chapter paper opens, an answer is sent, the answer sheet leads to the question chosen, the report shows what the server recorded. */
    @Test
    public void chapterPracticeAnswerSheetAndReport() throws Exception {
        Activity juans = openModule(0);
        ListView list = (ListView) juans.findViewById(R.id.lv_charpter_juan);
        assertTrue(Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        list.performItemClick(null, 0, 0);
        Activity zuo = Screens.open(Screens.nextStarted());
        assertTrue(Screens.until(() -> ZuoCharpter_Activity.list_cache.size() == 2 && zuo.findViewById(R.id.d_radio0) != null));
        zuo.findViewById(R.id.d_radio0).performClick();
        zuo.findViewById(R.id.ll_zhenti_datika).performClick();
        Intent sheet = Screens.nextStarted();
        Activity card = Screens.open(sheet);
        GridView grid = (GridView) card.findViewById(R.id.sv_zhenti_datika_again);
        assertTrue(Screens.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2));
        grid.performItemClick(null, 1, 1);
        shadowOf(zuo).receiveResult(sheet, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        assertEquals(1, ((ViewPager) zuo.findViewById(R.id.pager)).getCurrentItem());
        zuo.findViewById(R.id.ll_zhenti_baogao).performClick();
        Intent report = Screens.nextStarted();
        assertEquals(Charpter_BaoGao_Activity.class.getName(), report.getComponent().getClassName());
        Activity baogao = Screens.open(report);
        TextView right = (TextView) baogao.findViewById(R.id.tv_zhenti_report_mount_right);
        assertTrue(Screens.until(() -> right.getText().toString().equals("正确题数：1")));
    }

    /** Module practice loads the questions of the picked book and chapter. */
    @Test
    public void modulePracticeLoadsQuestions() throws Exception {
        practiceTab();
        Bundle bundle = new Bundle();
        bundle.putInt("position", 0);
        bundle.putString("witchTitle", "模块练习");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZuoModuleTi_Activity.class).putExtra("bundle", bundle);
        Screens.open(intent);
        assertTrue(Screens.until(() -> ZuoModuleTi_Activity.moduleCache.size() == 10));
    }

    /** Module path: the predicted-question module lists the chapters holding predicted questions, by their count; a chapter opens its own, and a question opens the pager on it. */
    @Test
    public void predictedModuleListsChaptersOfPredictedQuestions() throws Exception {
        Activity chapters = openModule(17);
        ExpandableListView list = (ExpandableListView) chapters.findViewById(R.id.eplv_mokuai);
        assertTrue(Screens.until(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1));
        TextView count = (TextView) list.getExpandableListAdapter().getChildView(0, 0, false, null, list).findViewById(R.id.buddy_listview_group_num);
        assertEquals("2题", count.getText().toString());
        list.expandGroup(0);
        Intent[] next = new Intent[1];
        assertTrue(Screens.until(() -> {
            list.performItemClick(null, 1, 0); // again while the pay status is still loading, as a user would
            return (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
        }));
        Activity predicted = Screens.open(next[0]);
        ListView questions = ((com.stay.pull.lib.PullToRefreshListView) predicted.findViewById(R.id.listview_ya_ti)).getRefreshableView();
        assertTrue(Screens.until(() -> questions.getAdapter() != null && questions.getAdapter().getCount() == 2));
        questions.performItemClick(null, 1, 1);
        Intent pager = Screens.nextStarted();
        assertEquals("ssyx.longlive.course.ZuoYatibangTi_Cache_Activity", pager.getComponent().getClassName());
        assertEquals(1, pager.getBundleExtra("bundle").getInt("position"));
        assertEquals("21", pager.getBundleExtra("bundle").getString("type"));
    }

    /** The past real papers list, a paper answered, handed in, and its report with each type's accuracy; leaving counts the time it was open. */
    @Test
    public void realPaperHandInAndReport() throws Exception {
        Intent intent = tapFirstPaper(openModule(1), R.id.eplv_zhenti);
        assertEquals(ZuoZhenTi_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("101", intent.getStringExtra("juan_id"));
        Activity zuo = Screens.open(intent);
        assertTrue(Screens.until(() -> ZuoZhenTi_Activity.listZhenTi.size() == 2));
        zuo.findViewById(R.id.ll_zhenti_baogao).performClick();
        Intent report = Screens.nextStarted();
        assertEquals(ZhenTi_Share_BaoGao.class.getName(), report.getComponent().getClassName());
        Activity baogao = Screens.open(report);
        TextView info = (TextView) baogao.findViewById(R.id.tv_zreport_juaninfo);
        assertTrue(Screens.until(() -> info.getText().toString().startsWith("共2题")));
        ListView types = (ListView) baogao.findViewById(R.id.lv_zhenti_datika_module);
        assertTrue(Screens.until(() -> types.getAdapter() != null && types.getAdapter().getCount() > 0));
        TextView accuracy = (TextView) types.getAdapter().getView(0, null, types).findViewById(R.id.tv_datika_zpcl_duifenlv);
        assertTrue(accuracy.getText().toString(), accuracy.getText().toString().matches("\\d+%"));
        // open for an hour, 2 minutes and 5 seconds: leaving counts all of it as the paper's time
        new SharePreferenceUtil(zuo, "user_info").addStringData("startTime", String.valueOf(System.currentTimeMillis() - 3725000));
        zuo.findViewById(R.id.title_rl_left_back).performClick();
        assertTrue(replied(zuo, "read/getJuan", "", "\"time_line\":\"3725\""));
    }

    /**
     * A mock paper tapped in its list, answered, its answer sheet (a cell leads back to its question), handed in, its report;
     * back in the list, 重做 opens it unanswered and the second hand-in scores the second round.
     */
    @Test
    public void mockPaperAnswerSheetReportAndRedo() throws Exception {
        Activity juans = openModule(2);
        Intent intent = tapFirstPaper(juans, R.id.eplv_zhenti);
        assertEquals("601", intent.getStringExtra("juan_id"));
        Activity zuo = Screens.open(intent);
        assertTrue(Screens.until(() -> ZuoSimulation_Activity.listSimulation.size() == 2 && zuo.findViewById(R.id.d_radio0) != null));
        zuo.findViewById(R.id.d_radio0).performClick();
        zuo.findViewById(R.id.ll_zhenti_datika).performClick();
        Activity card = Screens.open(Screens.nextStarted());
        GridView grid = (GridView) card.findViewById(R.id.sv_zhenti_datika_again);
        assertTrue(Screens.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2));
        grid.performItemClick(null, 1, 1);
        assertEquals(5, shadowOf(card).getResultCode());
        assertEquals(2, shadowOf(card).getResultIntent().getIntExtra("position", 0));
        assertEquals("50 ", mockScore(zuo));
        zuo.findViewById(R.id.title_rl_left_back).performClick();
        shadowOf(juans).receiveResult(intent, shadowOf(zuo).getResultCode(), null);
        ExpandableListView list = juans.findViewById(R.id.eplv_zhenti);
        View[] row = new View[1];
        assertTrue(Screens.until(() -> (row[0] = list.getExpandableListAdapter().getChildView(0, 0, false, null, list))
                .findViewById(R.id.btn_juan_doagain).getVisibility() == View.VISIBLE));
        row[0].findViewById(R.id.btn_juan_doagain).performClick();
        Activity again = Screens.open(Screens.nextStarted());
        // the page has asked the server whether its question is answered once its button is clickable again
        assertTrue(Screens.until(() -> again.findViewById(R.id.d_radio0) != null && again.findViewById(R.id.button1).isClickable()));
        assertEquals("", ((TextView) again.findViewById(R.id.tv_my_answer_right)).getText().toString());
        again.findViewById(R.id.d_radio0).performClick();
        // the page sends the answer on a thread of its own: hand in once the server has it
        assertTrue(replied(again, "read/getAnswerById", "&tid=6011", "\"my_answer\":\"A\""));
        assertEquals("50 ", mockScore(again));
    }

    /** Whether, within the wait, the backend's reply to the page's user at path (with the form's fields) holds the text. */
    private static boolean replied(Activity page, String path, String form, String text) {
        String token = "token=" + new SharePreferenceUtil(page, "user_info").getData("user_token");
        return Screens.until(() -> {
            try {
                return StudyJobsTest.call(path, token + form).contains(text);
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** Hands in a mock paper (交卷) and returns the score its report shows once loaded. */
    private static String mockScore(Activity zuo) throws Exception {
        zuo.findViewById(R.id.ll_zhenti_baogao).performClick();
        TextView score = (TextView) Screens.open(Screens.nextStarted()).findViewById(R.id.tv_zreport_juanfen);
        assertTrue(Screens.until(() -> score.getText().toString().matches("\\d+ ")));
        return score.getText().toString();
    }

    /** A test from the test list is answered and handed in (交卷, 确定); its report scores the answer sent and the list shows it handed in. */
    @Test
    public void testHandedInAndScored() throws Exception {
        Activity home = openModule(8);
        ListView list = (ListView) home.findViewById(R.id.lv_test_home);
        assertTrue(Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        assertEquals("开始测试", testStatus(list));
        list.performItemClick(null, 0, 0);
        Intent test = Screens.nextStarted();
        Activity zuo = Screens.open(test);
        assertTrue(Screens.until(() -> ZuoTest_Activity.listQuickly.size() == 2 && zuo.findViewById(R.id.d_radio0) != null));
        zuo.findViewById(R.id.d_radio0).performClick();
        // the page sends the answer on a thread of its own: hand in once the server counts one question left
        assertTrue(replied(zuo, "little/getLittleCompleteTip", "&juan_id=3901", "还有1道题"));
        zuo.findViewById(R.id.ll_zhenti_baogao).performClick();
        assertTrue(Screens.until(() -> ShadowDialog.getLatestDialog() instanceof Dialog_JiaoJuan));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_invite_share).performClick();
        Activity report = Screens.open(Screens.nextStarted());
        assertEquals(Datika_Test_Activity.class, report.getClass());
        TextView score = (TextView) report.findViewById(R.id.tv_datika_test_score);
        assertTrue(Screens.until(() -> score.getText().toString().equals("得分：50    答对：1/1")));
        shadowOf(home).receiveResult(test, shadowOf(zuo).getResultCode(), null);
        assertTrue(Screens.until(() -> "查看结果".equals(testStatus(list))));
    }

    private static String testStatus(ListView list) {
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_test_home_item_status)).getText().toString();
    }

    /** Quick practice from its rules page; at the last question the server scores the round. */
    @Test
    public void quickPracticeScored() throws Exception {
        practiceTab();
        Activity rules = Screens.open(new Intent(RuntimeEnvironment.getApplication(), QuicklyMingShiActivity.class));
        rules.findViewById(R.id.btn_quickly_mingshi_start).performClick();
        Activity zuo = Screens.open(Screens.nextStarted());
        assertTrue(Screens.until(() -> ZuoQuicklyActivity.listQuickly.size() > 0 && zuo.findViewById(R.id.d_radio0) != null));
        for (int i = 0; i < ZuoQuicklyActivity.listQuickly.size(); i++) {
            zuo.sendBroadcast(new Intent("quichly_mingshi_next_question"));
            Screens.until(() -> true);
        }
        assertTrue(Screens.until(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
                && org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_point_wrong_rate) != null));
        TextView rate = (TextView) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_point_wrong_rate);
        assertEquals("正确率:0%", rate.getText().toString());
    }

    /** A high-frequency point, and a point of the exam-points module, open their own questions and answer sheet; a frequent wrong question opens too. */
    @Test
    public void frequencyPointsAndWrongQuestions() throws Exception {
        Activity points = openModule(3);
        assertTrue(Screens.until(() -> FrequencyExamActivity.list_Frequency_Exam.size() == 2));
        Activity zuo = tapRow(points, R.id.listview_frequency_exam, 1);
        assertTrue(Screens.until(() -> zuo.findViewById(R.id.d_radio0) != null));
        assertEquals("4012", ZuoFrequencyExamActivity.examCache.get(0).getTid());
        zuo.findViewById(R.id.ll_zhenti_datika).performClick();
        Activity card = Screens.open(Screens.nextStarted());
        GridView grid = (GridView) card.findViewById(R.id.gv_exam_datika);
        assertEquals(1, grid.getAdapter().getCount());
        Activity examPoints = openModule(19);
        assertTrue(Screens.until(() -> FrequencyExamActivity.list_Frequency_Exam.size() == 2
                && "药物代谢".equals(FrequencyExamActivity.list_Frequency_Exam.get(1).getPoint())));
        tapRow(examPoints, R.id.listview_frequency_exam, 1);
        assertTrue(Screens.until(() -> ZuoFrequencyExamActivity.examCache.size() == 1 && "4012".equals(ZuoFrequencyExamActivity.examCache.get(0).getTid())));
        Activity wrong = openModule(4);
        assertTrue(Screens.until(() -> FrequencyWrongActivity.list_Frequency.size() == 1));
        Activity zuoWrong = tapRow(wrong, R.id.listview_frequency, 0);
        assertTrue(Screens.until(() -> zuoWrong.findViewById(R.id.d_radio0) != null));
    }

    /** The case papers list and the short-answer questions. */
    @Test
    public void casesAndShortAnswersLoad() throws Exception {
        Activity cases = openModule(5);
        assertTrue(Screens.until(() -> Case_Juan_Activity.list_Frequency_Exam.size() == 1));
        tapRow(cases, R.id.listview_frequency_exam, 0);
        assertTrue(Screens.until(() -> ZuoCase_EssenceActivity.list_cache.size() == 2));
        Activity shortAnswers = openModule(7);
        assertTrue(Screens.until(() -> ShortAnswer_Activity.list_Frequency.size() == 2));
        Activity zuo = tapRow(shortAnswers, R.id.listview_frequency, 0);
        assertEquals(ZuoShortAnswer_Activity.class, zuo.getClass());
        zuo.findViewById(R.id.ll_zhenti_datika).performClick();
        Activity card = Screens.open(Screens.nextStarted());
        GridView grid = (GridView) card.findViewById(R.id.sv_zhenti_datika_again);
        assertTrue(Screens.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2));
    }

    /** Rule: a paid module the user has not bought answers not-paid, so a grouped case offers the purchase instead of opening. */
    @Test
    public void unboughtGroupedCaseOffersPurchase() throws Exception {
        Activity groups = openModule(6);
        Intent started = tapFirstPaper(groups, R.id.eplv_grouping_cases);
        assertNull(started);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof ssyx.longlive.course.util.Modify_Coupon_Dialog);
    }

    /** Back from the high-frequency answer sheet, one drag past the last question of the last point (let go there) shows one notice, not one per reload. */
    @Test
    public void frequencyAnswerSheetReturnKeepsOneSwipeListener() throws Exception {
        Activity zuo = tapRow(openModule(3), R.id.listview_frequency_exam, 1);
        assertTrue(Screens.until(() -> zuo.findViewById(R.id.d_radio0) != null));
        zuo.findViewById(R.id.ll_zhenti_datika).performClick();
        Intent sheet = Screens.nextStarted();
        Activity card = Screens.open(sheet);
        ((GridView) card.findViewById(R.id.gv_exam_datika)).performItemClick(null, 0, 0);
        shadowOf(zuo).receiveResult(sheet, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        Screens.until(() -> true); // the rebuilt pager is laid out before the user touches it
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        ViewPager pager = (ViewPager) zuo.findViewById(R.id.pager);
        pager.beginFakeDrag();
        pager.fakeDragBy(-50);
        pager.endFakeDrag();
        assertEquals(toasts + 1, org.robolectric.shadows.ShadowToast.shownToastCount());
    }

    /** Back from the high-frequency answer sheet the pager is rebuilt and one "exam_next" receiver stays; leaving the screen takes it off. */
    @Test
    public void frequencyReloadKeepsOneReceiverAndLeavingReleasesIt() throws Exception {
        Intent intent = rowIntent(openModule(3), R.id.listview_frequency_exam, 1);
        org.robolectric.android.controller.ActivityController<ZuoFrequencyExamActivity> controller =
                org.robolectric.Robolectric.buildActivity(ZuoFrequencyExamActivity.class, intent).setup();
        Activity zuo = controller.get();
        assertTrue(Screens.until(() -> zuo.findViewById(R.id.d_radio0) != null));
        zuo.findViewById(R.id.ll_zhenti_datika).performClick();
        Intent sheet = Screens.nextStarted();
        Activity card = Screens.open(sheet);
        ((GridView) card.findViewById(R.id.gv_exam_datika)).performItemClick(null, 0, 0);
        shadowOf(zuo).receiveResult(sheet, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        assertEquals(1, receivers("exam_next"));
        controller.pause().stop().destroy();
        assertEquals(0, receivers("exam_next"));
    }

    /** How many receivers registered in the app listen for the action. */
    private static long receivers(String action) {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.intentFilter.hasAction(action)).count();
    }

    /** Listening turned on while a high-frequency point is open: the play button reads the current question aloud (speech stand-in). */
    @Test
    public void frequencyPlayReadsCurrentQuestionOnceListeningIsOn() throws Exception {
        Intent intent = rowIntent(openModule(3), R.id.listview_frequency_exam, 1);
        SharePreferenceUtil prefs = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user_info");
        prefs.addStringData(prefs.listen_status, "1");
        prefs.addIntData(prefs.play_switch, 0);
        org.robolectric.android.controller.ActivityController<ZuoFrequencyExamActivity> controller =
                org.robolectric.Robolectric.buildActivity(ZuoFrequencyExamActivity.class, intent).setup();
        assertTrue(Screens.until(() -> controller.get().findViewById(R.id.d_radio0) != null));
        prefs.addIntData(prefs.play_switch, 1);
        controller.pause().resume();
        ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        java.lang.reflect.Field text = com.baidu.tts.client.SpeechSynthesizer.class.getDeclaredField("currentText");
        text.setAccessible(true);
        String[] spoken = new String[1];
        boolean read = Screens.until(() -> {
            try {
                String now = (String) text.get(com.baidu.tts.client.SpeechSynthesizer.getInstance());
                spoken[0] = now != null ? now : spoken[0];
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return spoken[0] != null && spoken[0].contains(ZuoFrequencyExamActivity.examCache.get(0).getQuestion());
        });
        assertTrue("spoken: " + spoken[0], read);
    }

    /** Quick practice: a single-choice question with options G and H and no picture for F shows G and H. */
    @Test
    public void quickPracticeShowsOptionsGAndH() throws Exception {
        practiceTab();
        Activity rules = Screens.open(new Intent(RuntimeEnvironment.getApplication(), QuicklyMingShiActivity.class));
        rules.findViewById(R.id.btn_quickly_mingshi_start).performClick();
        Activity zuo = Screens.open(Screens.nextStarted());
        assertTrue(Screens.until(() -> ZuoQuicklyActivity.listQuickly.size() > 2 && zuo.findViewById(R.id.d_radio0) != null));
        // the third question, not built yet, comes with options G and H
        ZuoQuicklyActivity.listQuickly.get(2).setG("G 肝");
        ZuoQuicklyActivity.listQuickly.get(2).setH("H 肾");
        zuo.sendBroadcast(new Intent("quichly_mingshi_next_question"));
        ViewPager pager = (ViewPager) zuo.findViewById(R.id.pager);
        assertTrue("options G and H shown", Screens.until(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                TextView g = (TextView) pager.getChildAt(i).findViewById(R.id.d_radio6);
                TextView h = (TextView) pager.getChildAt(i).findViewById(R.id.d_radio7);
                if (g != null && g.getVisibility() == View.VISIBLE && "G 肝".equals(g.getText().toString())
                        && h.getVisibility() == View.VISIBLE && "H 肾".equals(h.getText().toString())) {
                    return true;
                }
            }
            return false;
        }));
    }

    /** Once module practice has loaded all its questions, picks the first book and chapter in its picker and waits for their questions. */
    private static void pickFirstBookAndChapter(Activity module) {
        assertTrue(Screens.until(() -> ZuoModuleTi_Activity.moduleCache.size() == 10));
        module.findViewById(R.id.btn_title_normal_right_add).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.img_module_xuanjuan).performClick();
        assertTrue(Screens.until(() -> !"0".equals(ZuoModuleTi_Activity.mCurrentCharpterId)));
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.until(() -> ZuoModuleTi_Activity.moduleCache.size() > 0 && ZuoModuleTi_Activity.moduleCache.size() < 10));
    }

    /** Module practice: a book and chapter picked, then the subject changed while the screen is open; the screen opened again asks for all books. */
    @Test
    public void moduleSubjectChangeDropsPickedBook() throws Exception {
        practiceTab();
        Bundle bundle = new Bundle();
        bundle.putInt("position", 0);
        bundle.putString("witchTitle", "模块练习");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZuoModuleTi_Activity.class).putExtra("bundle", bundle);
        Activity module = Screens.open(intent);
        pickFirstBookAndChapter(module);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("action_category_change"));
        Screens.until(() -> true);
        Screens.open(intent);
        boolean all = Screens.until(() -> ZuoModuleTi_Activity.moduleCache.size() == 10);
        assertTrue("questions: " + ZuoModuleTi_Activity.moduleCache.size(), all);
    }

    /** Module practice reloaded for a picked book keeps one "module_next" receiver; leaving the screen takes it off. */
    @Test
    public void moduleReloadKeepsOneReceiverAndLeavingReleasesIt() throws Exception {
        practiceTab();
        Bundle bundle = new Bundle();
        bundle.putInt("position", 0);
        bundle.putString("witchTitle", "模块练习");
        org.robolectric.android.controller.ActivityController<ZuoModuleTi_Activity> controller = org.robolectric.Robolectric.buildActivity(
                ZuoModuleTi_Activity.class, new Intent(RuntimeEnvironment.getApplication(), ZuoModuleTi_Activity.class).putExtra("bundle", bundle)).setup();
        pickFirstBookAndChapter(controller.get());
        assertEquals(1, receivers("module_next"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("action_category_change")); // drops the pick for the next screens
        Screens.until(() -> true);
        controller.pause().stop().destroy();
        assertEquals(0, receivers("module_next"));
    }
}
