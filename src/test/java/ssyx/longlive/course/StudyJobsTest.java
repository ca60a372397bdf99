package ssyx.longlive.course;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import ssyx.longlive.course.models.SelectJuan_Data_List_Time;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.lmknew.activity.Collection_Activity;
import ssyx.longlive.lmknew.activity.Datika_Activity;
import ssyx.longlive.lmknew.activity.ReportZhenTi_Activity;
import ssyx.longlive.lmknew.activity.TaskReport_Activity;
import ssyx.longlive.lmknew.activity.ZuoCharpter_Activity;
import ssyx.longlive.lmknew.activity.Correct_ErrorActivity;
import ssyx.longlive.lmknew.activity.Follow_Practice_Activity;
import ssyx.longlive.lmknew.activity.MyWrongActivity;
import ssyx.longlive.lmknew.activity.NewAdd_Point_Activity;
import ssyx.longlive.lmknew.activity.Optimization_CollectionActivity;
import ssyx.longlive.lmknew.activity.ReportActivity;
import ssyx.longlive.lmknew.activity.SecretImage_Activity;
import ssyx.longlive.lmknew.activity.TaskActivity;
import ssyx.longlive.lmknew.activity.TaskIntroduction_Activity;
import ssyx.longlive.lmknew.activity.ZuoSecret_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudyJobsTest {

    private String token;

    /** Logs the study user in through the backend's bind/login and stores the profile as LoginActivity does. */
    @Before
    public void logIn() throws Exception {
        Backends.get();
        JSONObject d = new JSONObject(call("bind/login", "tel=13900000009&password=study9&encryption=1")).getJSONObject("data");
        token = d.getString("token");
        SharePreferenceUtil sp = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user_info");
        sp.addStringData("user_token", token);
        sp.addStringData("user_uid", d.getString("uid"));
        sp.addStringData("user_role", "role_normal");
        sp.addStringData("user_nickname", d.getString("nickname"));
        sp.addStringData("cat_id", d.getString("cat_id"));
        sp.addStringData("cat_id2", d.getString("cat_id_2"));
        sp.addStringData("version", "1");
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

    private static Intent to(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Job C9: the secret-paper entry lists the open module's papers; a tap opens the paper, whose answers reach its sheet and report. */
    @Test
    public void secretPapersListAndOpen() throws Exception {
        Activity a = Screens.open(to(SecretImage_Activity.class).putExtra("title_name", "鸭题密卷").putExtra("module_id", "13"));
        ListView papers = a.findViewById(R.id.lv_secret_only);
        assertTrue(Screens.until(() -> papers.getAdapter() != null && papers.getAdapter().getCount() == 2));
        papers.performItemClick(papers.getAdapter().getView(0, null, papers), 0, 0);
        Intent next = Screens.nextStarted();
        assertEquals(ZuoSecret_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("301", next.getBundleExtra("bundle").getString("juan_id"));
        ZuoSecret_Activity.list_cache.clear();
        ViewGroup pages = Screens.open(next).findViewById(R.id.pager);
        assertTrue(Screens.until(() -> ZuoSecret_Activity.list_cache.size() == 2 && pages.getChildCount() == 2));
        // both questions' answer is A: one page is answered A (right), the other B (wrong)
        pages.getChildAt(0).findViewById(R.id.d_radio0).performClick();
        pages.getChildAt(1).findViewById(R.id.d_radio1).performClick();
        assertTrue(Screens.until(() -> sent("yatijuan/getYatiCard", "&juan_id=301").contains("已做2题")));
        Activity sheet = Screens.open(to(Datika_Activity.class).putExtra("juan_id", "301").putExtra("identification", "3"));
        GridView cells = sheet.findViewById(R.id.sv_zhenti_datika_again);
        assertTrue(Screens.until(() -> cells.getAdapter() != null && cells.getAdapter().getCount() == 2));
        assertEquals("共2题，已做2题", ((TextView) sheet.findViewById(R.id.tv_secret_card_tip)).getText().toString());
        sheet.findViewById(R.id.ll_question_detail_report).performClick();
        Activity report = Screens.open(Screens.nextStarted());
        TextView wrong = report.findViewById(R.id.tv_secret_report_wrong_count);
        assertTrue(Screens.until(() -> wrong.getText().toString().equals("错题：1题")));
        assertEquals("得分：1/2", ((TextView) report.findViewById(R.id.tv_secret_report_score)).getText().toString());
    }

    /** A paid secret module stays closed to a user who has not paid: its paper list is refused. */
    @Test
    public void paidSecretModuleStaysClosed() throws Exception {
        JSONObject st = new JSONObject(call("tip/getSecretVolumeStatus", "token=" + token + "&module_id=3"));
        assertEquals("1", st.getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("new_display"));
        assertEquals(500, new JSONObject(call("yatijuan/getJuanList", "token=" + token + "&is_pre=3")).getInt("status"));
    }

    /** Job C10: the daily-task screen lists today's task; a task not started opens its introduction. */
    @Test
    public void dailyTaskListOpensIntroduction() throws Exception {
        Activity a = Screens.open(to(TaskActivity.class));
        ListView tasks = a.findViewById(R.id.lv_task);
        assertTrue(Screens.until(() -> tasks.getAdapter() != null && tasks.getAdapter().getCount() == 2));
        tasks.performItemClick(tasks.getAdapter().getView(0, null, tasks), 0, 0);
        Intent next = Screens.nextStarted();
        assertEquals(TaskIntroduction_Activity.class.getName(), next.getComponent().getClassName());
        a.findViewById(R.id.title_normal_right).performClick();
        Activity sub = Screens.open(Screens.nextStarted());
        ListView subs = sub.findViewById(R.id.lv_task_subscribe);
        assertTrue(Screens.until(() -> subs.getAdapter() != null && subs.getAdapter().getCount() == 2));
        Button btn = subs.getAdapter().getView(0, null, subs).findViewById(R.id.btn_item_task_subscribe);
        String shown = btn.getText().toString();
        btn.performClick();
        String flipped = shown.equals("+订阅") ? "1" : "0";
        assertTrue(Screens.until(() -> {
            try {
                return new JSONObject(call("task/getTaskList", "token=" + token)).getJSONObject("data").getJSONArray("list")
                        .getJSONObject(0).getString("sub_status").equals(flipped);
            } catch (Exception e) {
                return false;
            }
        }));
    }

    /** Job C10 (task page): the answer sheet shows the task's questions; handing in opens the task report. */
    @Test
    public void taskAnswerSheetHandsIn() throws Exception {
        Activity sheet = Screens.open(to(Datika_Activity.class).putExtra("juan_id", "401").putExtra("identification", "17")
                .putExtra("task_id", "2").putExtra("task_name", "每日一练·药理学").putExtra("do_time", "20").putExtra("module_id", "17"));
        GridView cells = sheet.findViewById(R.id.sv_zhenti_datika_again);
        assertTrue(Screens.until(() -> cells.getAdapter() != null && cells.getAdapter().getCount() == 2));
        sheet.findViewById(R.id.ll_datika_jiaojuan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_invite_share).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(TaskReport_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("17", next.getStringExtra("module_id"));
    }

    /** A task's report counts the answers sent and moves the task to done; an unknown task, or an in-class hand-in of a paper no lecture has, is refused. */
    @Test
    public void taskReportCountsAnswers() throws Exception {
        call("task/openshare", "token=" + token + "&task_id=2&juan_id=401");
        call("task/submitAnswer", "token=" + token + "&tid=9005&is_true=1&juan_id=401");
        JSONObject rep = new JSONObject(call("task/createReport", "token=" + token + "&task_id=2&juan_id=401&do_time=30"));
        assertEquals("答对1题，共2题", rep.getJSONObject("data").getJSONObject("report").getString("num_right_txt"));
        JSONObject list = new JSONObject(call("task/getMyTaskList", "token=" + token));
        assertEquals("2", list.getJSONObject("data").getJSONObject("task").getJSONArray("list").getJSONObject(1).getString("task_status"));
        assertEquals(500, new JSONObject(call("task/createReport", "token=" + token + "&task_id=99")).getInt("status"));
        assertEquals(500, new JSONObject(call("task/createReport", "token=" + token + "&module_id=38&juan_id=401")).getInt("status"));
    }

    /** Job C11: the new-exam-points screen loads its year tabs and the first tab's questions. */
    @Test
    public void newExamPointsLoad() throws Exception {
        NewAdd_Point_Activity.list_NewAdd = null;
        Activity a = Screens.open(to(NewAdd_Point_Activity.class).putExtra("title_name", "新增考点").putExtra("type", "36")
                .putExtra("tip_b", "").putExtra("tip_c", ""));
        assertTrue(Screens.until(() -> NewAdd_Point_Activity.list_NewAdd != null && NewAdd_Point_Activity.list_NewAdd.size() == 1));
        assertEquals("9006", NewAdd_Point_Activity.list_NewAdd.get(0).getTid());
    }

    /** Job C12: reporting an error sends the question, the type, the text and the screenshot. */
    @Test
    public void reportAnError() throws Exception {
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity a = Screens.open(to(Correct_ErrorActivity.class).putExtra("tid", "9001").putExtra("error_number", "1")
                .putExtra("module_id", "13").putExtra("share_name", shot.getAbsolutePath()));
        a.findViewById(R.id.rb_answer).performClick();
        ((EditText) a.findViewById(R.id.et_correct)).setText("答案应为B");
        a.findViewById(R.id.btn_correct_error).performClick();
        assertTrue(Screens.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_correct_info) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_correct_info)).getText().toString().startsWith("感谢纠错")));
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

    /** Job C13: the wrong-question book shows the wrong questions and their count. */
    @Test
    public void wrongBookLists() throws Exception {
        Activity a = Screens.open(to(MyWrongActivity.class));
        assertTrue(Screens.until(() -> MyWrongActivity.list_My_Wrong_Zuo != null && !MyWrongActivity.list_My_Wrong_Zuo.isEmpty()));
        assertEquals("9001", MyWrongActivity.list_My_Wrong_Zuo.get(0).getTid());
        a.findViewById(R.id.img_title_mywrong_right_add).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_mywrong_setting).performClick();
        Dialog setting = ShadowDialog.getLatestDialog();
        setting.findViewById(R.id.tv_mywrong_two).performClick();
        assertTrue(Screens.until(() -> !setting.isShowing()));
    }

    /** A wrong answer sent goes into the book; removing it takes it out, twice is refused. */
    @Test
    public void wrongAnswerEntersAndLeavesBook() throws Exception {
        call("task/submitAnswer", "token=" + token + "&tid=9002&is_true=2&juan_id=301");
        assertTrue(call("find/getMyWrongList", "token=" + token + "&wrong_type=1").contains("\"tid\":\"9002\""));
        assertEquals(200, new JSONObject(call("find/deleteMyWrong", "token=" + token + "&tid=9002")).getInt("status"));
        assertEquals(500, new JSONObject(call("find/deleteMyWrong", "token=" + token + "&tid=9002")).getInt("status"));
    }

    /** Job C14: the collections screen lists the user's collected questions. */
    @Test
    public void collectionsList() throws Exception {
        Optimization_CollectionActivity.list_Collection.clear();
        Screens.open(to(Optimization_CollectionActivity.class).putExtra("title_name", "我的收藏"));
        assertTrue(Screens.until(() -> Optimization_CollectionActivity.list_Collection != null
                && !Optimization_CollectionActivity.list_Collection.isEmpty()));
        assertEquals("9002", Optimization_CollectionActivity.list_Collection.get(0).getTid());
    }

    /** Job C14 (by paper): the real-paper tab lists the papers holding collected questions; one opens into them and its answer sheet. */
    @Test
    public void collectionsByPaperOpenIntoQuestions() throws Exception {
        ZuoCharpter_Activity.list_cache.clear();
        Activity a = Screens.open(to(Collection_Activity.class));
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

    /** Job C15: the report screen shows the answer count the server kept. */
    @Test
    public void reportShowsAnswers() throws Exception {
        Activity a = Screens.open(to(ReportActivity.class));
        TextView num = a.findViewById(R.id.tv_report_answer_num);
        assertTrue(Screens.until(() -> num.getText().toString().matches(".*\\d.*")));
        call("task/submitAnswer", "token=" + token + "&tid=9003&is_true=1&juan_id=302");
        call("task/createReport", "token=" + token + "&task_id=1&juan_id=401&do_time=10");
        a.findViewById(R.id.img_report_knowledge).performClick();
        ExpandableListView knowledge = Screens.open(Screens.nextStarted()).findViewById(R.id.eplv_knowledge);
        assertTrue(Screens.until(() -> knowledge.getExpandableListAdapter() != null && knowledge.getExpandableListAdapter().getGroupCount() > 0));
        a.findViewById(R.id.img_report_answer_data).performClick();
        ExpandableListView tree = Screens.open(Screens.nextStarted()).findViewById(R.id.eList);
        assertTrue(Screens.until(() -> tree.getExpandableListAdapter() != null && tree.getExpandableListAdapter().getGroupCount() > 0));
        ListView zhenti = Screens.open(to(ReportZhenTi_Activity.class)).findViewById(R.id.eplv_zhenti_report);
        assertTrue(Screens.until(() -> zhenti.getAdapter() != null && zhenti.getAdapter().getCount() > 0));
    }

    /** Job C16: a lecture's in-class practice loads its questions; answering the last opens its sheet, where handing in shows the report. */
    @Test
    public void lecturePracticeLoads() throws Exception {
        Follow_Practice_Activity.listQuickly.clear();
        Activity practice = Screens.open(to(Follow_Practice_Activity.class).putExtra("lecture_id", "1").putExtra("module_id", "38")
                .putExtra("juan_id", "").putExtra("task_status", "1").putExtra("pay_id", "0"));
        assertTrue(Screens.until(() -> Follow_Practice_Activity.listQuickly.size() == 1 && practice.findViewById(R.id.d_radio0) != null));
        assertEquals("9007", Follow_Practice_Activity.listQuickly.get(0).getTid());
        practice.findViewById(R.id.d_radio0).performClick();
        Intent card = Screens.nextStarted();
        assertEquals("38", card.getStringExtra("identification"));
        assertTrue(Screens.until(() -> sent("jhcase/getHallCard", "&juan_id=601&module_id=38").contains("\"is_true\":\"1\"")));
        Activity sheet = Screens.open(card);
        GridView cells = sheet.findViewById(R.id.sv_zhenti_datika_again);
        assertTrue(Screens.until(() -> cells.getAdapter() != null && cells.getAdapter().getCount() == 1));
        sheet.findViewById(R.id.ll_datika_jiaojuan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_invite_share).performClick();
        Activity report = Screens.open(Screens.nextStarted());
        TextView right = report.findViewById(R.id.tv_task_report_right_num);
        assertTrue(Screens.until(() -> right.getText().toString().equals("答对1题，共1题")));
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
}
