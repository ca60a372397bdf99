/*
 * Robolectric tests cover the offline question bank. DownCategoryJob downloads the category
 * database, the DAOs read questions and answer records from local tables, ExerciseRecordService
 * syncs unsent answers up, and the shorthand module screens are driven as a user would. Before
 * each test the seed user logs in on the backend, and its token, uid, role, category ids and
 * version go into "user_info", where the jobs and screens built later look for a session. A record
 * row keeps isupload "0" until the server accepts it, then holds "1". Some tests log in again
 * partway through so the stored token no longer works, which shows refused uploads staying unsent
 * and reporting false.
 */
package ssyx.longlive.course;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import backend.Offline;

import ssyx.longlive.course.dao.Tab_app_user_record_dao;
import ssyx.longlive.course.dao.Tab_app_user_record_module_dao;
import ssyx.longlive.course.entity.Tab_app_user_record;
import ssyx.longlive.course.entity.Tab_app_user_record_module;
import ssyx.longlive.course.exceptions.DownloadCategoryFailException;
import ssyx.longlive.course.service.DownCategoryJob;
import ssyx.longlive.course.service.ExerciseRecordService;
import ssyx.longlive.course.util.Modify_Coupon_Dialog;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.lmknew.activity.Rember_ShortHand_Activity;
import ssyx.longlive.lmknew.activity.Rember_ShortHand_Point_Activity;
import ssyx.longlive.lmknew.activity.ShortHand_Info_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfflineJobsTest {

    /**
     * The fields are set by logIn before every test; token and uid build request URLs and record
     * rows, and sp is the preferences the app itself reads.
     */
    private String token;
    private String uid;
    private SharePreferenceUtil sp;

    /** The seed user logged in through bind/login, profile stored as LoginActivity does. */
    @Before
    public void logIn() throws Exception {
        Backends.get();
        // encryption=1 is sent with the plain password, and the reply's data object supplies every
        // value stored below.
        JSONObject d = new JSONObject(StudyJobsTest.call("bind/login", "tel=13800000001&password=secret1&encryption=1")).getJSONObject("data");
        token = d.getString("token");
        uid = d.getString("uid");
        sp = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user_info");
        sp.addStringData("user_token", token);
        sp.addStringData("user_uid", uid);
        sp.addStringData("user_role", "role_normal");
        sp.addStringData("cat_id", d.getString("cat_id"));
        // The reply's cat_id_2 is stored under the key cat_id2.
        sp.addStringData("cat_id2", d.getString("cat_id_2"));
        sp.addStringData("version", "1");
    }

    /**
     * Each call opens the default database, runs the query for that tid and releases it, so it can
     * run between job runs without holding a connection; the cast assumes rawQuery returns entity
     * rows.
     */
    private static List<Tab_app_user_record> records(String tid) {
        Tab_app_user_record_dao dao = new Tab_app_user_record_dao();
        dao.openDefaultDatabase();
        List<Tab_app_user_record> l = (List<Tab_app_user_record>) dao.rawQuery("select * from app_user_record where tid=?", new String[]{tid});
        dao.Release();
        return l;
    }

    /** My predicted question, its bank downloaded on demand, the question read from the database, the answer made elsewhere synced down. */
    @Test
    public void downloadsTheBankAndReadsQuestionsFromIt() throws Exception {
        // The answer is first submitted on the server, so the bank downloaded below brings it down
        // as already uploaded.
        StudyJobsTest.call("update/submitAnswer?token=" + token, "tid=5001&my_answer=B&score=0&is_true=0&juan_id=701");
        TabYaTiActivity a = Robolectric.buildActivity(TabYaTiActivity.class).setup().get();
        ListView[] list = new ListView[1];
        // The one-element array lets the lambda keep the list it found; the poll ends once the
        // list has at least one predicted question.
        assertTrue(Screens.until(() -> (list[0] = a.findViewById(R.id.listView1)) != null && list[0].getCount() > 0));
        list[0].performItemClick(list[0].getChildAt(0), 0, 0);
        assertTrue(Screens.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        // The dialog's neutral button downloads the bank, after which the practice screen is
        // started and the success toast shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Intent practice = Screens.nextStarted();
        assertEquals("真题更新成功", ShadowToast.getTextOfLatestToast());
        ZuoYaZhenti_Cache_Activity z = (ZuoYaZhenti_Cache_Activity) Screens.open(practice);
        assertEquals("来源：2023年10月  药学专业知识一", z.subTitle1ByIndex(0));
        assertTrue(z.subTitle3ByIndex(0).startsWith("单项选择题  被押"));
        // The answer made on the server is now a local row, with B and isupload "1", so it will
        // not be sent again.
        Tab_app_user_record r = records("5001").get(0);
        assertEquals("B", r.getMy_answer());
        assertEquals("1", r.getIsupload());
    }

    /** Local answers survive a new download and go up once; the update log matches afterwards; an unknown category fails. */
    @Test
    public void recordsSurviveDownloadAndSyncUp() throws Exception {
        DownCategoryJob job = new DownCategoryJob(RuntimeEnvironment.getApplication());
        // The first download builds the local tables, so the record below has a table to go into.
        job.executeDownload();
        Tab_app_user_record_dao dao = new Tab_app_user_record_dao();
        dao.openDefaultDatabase();
        ContentValues cv = new ContentValues();
        for (String[] kv : new String[][]{{"tid", "5003"}, {"uid", uid}, {"my_answer", "A"}, {"score", "1"}, {"is_true", "1"}, {"juan_id", "702"}, {"isupload", "0"}}) {
            cv.put(kv[0], kv[1]);
        }
        dao.insert(cv);
        dao.Release();
        // A second download must keep the unsent local row as it was, with isupload still "0".
        job.executeDownload();
        assertEquals("0", records("5003").get(0).getIsupload());
        // submitLog returns true only when the server accepts the batch; the row is then marked
        // "1" and the server's log lists tid 5003.
        assertTrue(new ExerciseRecordService(RuntimeEnvironment.getApplication()).submitLog());
        assertEquals("1", records("5003").get(0).getIsupload());
        JSONArray up = new JSONObject(StudyJobsTest.call("read/downloadDoLog?page=1&token=" + token, "")).getJSONObject("data").getJSONArray("list");
        assertTrue(up.toString().contains("\"tid\":5003"));

        DownCategoryJob check = DownCategoryJob.createFormView(RuntimeEnvironment.getApplication());
        // Right after downloading ids 1 and 11, the check reports no update needed.
        assertFalse(check.checkNeedUpdate("1", "11"));
        // With cat_id2 emptied and the download run again, the pair 1 and "" also needs no update.
        sp.addStringData("cat_id2", "");
        job.executeDownload();
        assertFalse(check.checkNeedUpdate("1", ""));
        sp.addStringData("cat_id", "999");
        // An id with nothing downloaded for it does need an update, and downloading it throws
        // DownloadCategoryFailException.
        assertTrue(check.checkNeedUpdate("999", ""));
        try {
            job.executeDownload();
            fail("an unknown category downloads nothing");
        } catch (DownloadCategoryFailException expected) {
        }
    }

    private static Rember_ShortHand_Activity shorthand() {
        // Type 30 is the module id whose pay status is checked below; the empty tip extras are
        // passed as they are.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), Rember_ShortHand_Activity.class)
                .putExtra("title_name", "背速记巧法").putExtra("type", "30").putExtra("tip_b", "").putExtra("tip_c", "");
        Rember_ShortHand_Activity a = Robolectric.buildActivity(Rember_ShortHand_Activity.class, in).setup().get();
        ExpandableListView chapters = a.findViewById(R.id.eplv_mokuai);
        // The screen counts as ready once its chapter list has an adapter; the callers check the
        // contents.
        assertTrue(Screens.until(() -> chapters.getExpandableListAdapter() != null));
        return a;
    }

    /** The shorthand books and their chapters load; the paid module, unbought, answers a chapter tap with the purchase dialog. */
    @Test
    public void shorthandBooksAndChapters() throws Exception {
        // The server reports module 30 as not bought, which is why tapping a chapter below brings
        // up the purchase dialog.
        JSONObject pay = new JSONObject(StudyJobsTest.call("domodule/getPayStatus?token=" + token, "module_id=30")).getJSONObject("data").getJSONObject("pay");
        assertEquals(0, pay.getInt("hasPurchased"));
        Rember_ShortHand_Activity a = shorthand();
        ExpandableListView chapters = a.findViewById(R.id.eplv_mokuai);
        assertEquals("药学专业知识速记", ((TextView) a.findViewById(R.id.tv_suji_course_name)).getText().toString());
        assertEquals(1, chapters.getExpandableListAdapter().getGroupCount());
        assertEquals(2, chapters.getExpandableListAdapter().getChildrenCount(0));
        // Group 0 stays collapsed, and the latest dialog is the purchase one.
        chapters.performItemClick(null, 0, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof Modify_Coupon_Dialog);
        assertFalse(chapters.isGroupExpanded(0));

        // The right arrow switches to the next book and its flat list, whose items start no screen
        // while the module is unbought.
        a.findViewById(R.id.img_suji_arrow_right).performClick();
        ListView flat = ((com.stay.pull.lib.PullToRefreshListView) a.findViewById(R.id.listview_ya_ti_module)).getRefreshableView();
        assertTrue(Screens.until(() -> flat.getAdapter() != null && flat.getAdapter().getCount() > 0));
        assertEquals("药事管理与法规速记", ((TextView) a.findViewById(R.id.tv_suji_course_name)).getText().toString());
        flat.performItemClick(null, 0, 0);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A VIP opens a chapter, its shorthand points, and a point's detail, and collects that point. */
    @Test
    public void vipReadsAndCollectsShorthandPoints() throws Exception {
        // The nanoTime suffix gives each run a new guest, so its collection starts empty; vipPaid
        // then makes that guest a VIP.
        JSONObject guest = new JSONObject(StudyJobsTest.call("member/loginByIMEI", "imei=c11-" + System.nanoTime())).getJSONObject("data");
        sp.addStringData("user_token", guest.getString("token"));
        sp.addStringData("user_uid", guest.getString("uid"));
        Offline.vipPaid(Backends.get(), guest.getString("token"));
        ExpandableListView chapters = shorthand().findViewById(R.id.eplv_mokuai);
        // the pay status arrives on its own: tap the book's first group until it opens
        assertTrue(Screens.until(() -> chapters.isGroupExpanded(0) || chapters.performItemClick(null, 0, 0) && chapters.isGroupExpanded(0)));
        // With group 0 open, flat position 1 is its first chapter.
        chapters.performItemClick(null, 1, 0);
        Rember_ShortHand_Point_Activity points = (Rember_ShortHand_Point_Activity) Screens.open(Screens.nextStarted());
        ListView list = points.findViewById(R.id.lv_shorthand_point);
        assertTrue(Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        list.performItemClick(null, 0, 0);
        ShortHand_Info_Activity info = (ShortHand_Info_Activity) Screens.open(Screens.nextStarted());
        assertEquals("药物的分类", ((TextView) info.findViewById(R.id.title_normal)).getText().toString());
        // 1/2 shows the first of the chapter's two points.
        assertEquals("1/2", ((TextView) info.findViewById(R.id.tv_shorthand_info_index)).getText().toString());
        assertEquals("解热镇痛抗炎药", ((TextView) info.findViewById(R.id.tv_shorthand_info_pname)).getText().toString());
        assertTrue(((TextView) info.findViewById(R.id.tv_shorthand_info_suji)).getText().toString().startsWith("阿司匹林"));
        Button collect = info.findViewById(R.id.btn_shorthand_info_collect);
        collect.performClick();
        assertTrue(Screens.until(() -> collect.getText().toString().equals("取消收藏")));
        // pagenum=10000 asks for the whole collection, so the collected point 9101 is in the reply
        // if it was saved.
        String mine = StudyJobsTest.call("collect/getSujiCollectionTiList?token=" + guest.getString("token"), "pagenum=10000");
        assertTrue(mine.contains("\"tid\":\"9101\""));
        info.findViewById(R.id.btn_shorthand_info_next).performClick();
        assertEquals("β-内酰胺类抗生素", ((TextView) info.findViewById(R.id.tv_shorthand_info_pname)).getText().toString());
        // The next point is not collected, so the button goes back to its plain label.
        assertTrue(Screens.until(() -> collect.getText().toString().equals("收藏")));
    }

    /** A module answer the server refuses (the session ended by a later login) stays unsent and goes up with the next sync. */
    @Test
    public void refusedModuleAnswerIsSentAgain() throws Exception {
        new DownCategoryJob(RuntimeEnvironment.getApplication()).executeDownload();
        Tab_app_user_record_module_dao dao = new Tab_app_user_record_module_dao();
        dao.openDefaultDatabase();
        ContentValues cv = new ContentValues();
        for (String[] kv : new String[][]{{"tid", "5003"}, {"uid", uid}, {"is_true", "1"}, {"charpter_id", "102"}, {"isupload", "0"}}) {
            cv.put(kv[0], kv[1]);
        }
        dao.insert(cv);
        // The new login ends the token stored in sp; it is kept to put back after the first sync
        // is refused.
        String again = new JSONObject(StudyJobsTest.call("bind/login", "tel=13800000001&password=secret1&encryption=1")).getJSONObject("data").getString("token");
        ExerciseRecordService es = new ExerciseRecordService(RuntimeEnvironment.getApplication());
        // The refused upload leaves the row at "0" so it can be sent again.
        es.submitLog_mo();
        String sql = "select * from app_user_record_module where tid=5003";
        assertEquals("0", ((List<Tab_app_user_record_module>) dao.rawQuery(sql, null)).get(0).getIsupload());
        sp.addStringData("user_token", again);
        // With the new token stored, the same row goes up and is marked "1"; the DAO stays open
        // for both reads.
        es.submitLog_mo();
        assertEquals("1", ((List<Tab_app_user_record_module>) dao.rawQuery(sql, null)).get(0).getIsupload());
        dao.Release();
    }

    /** The pending answers go up as one array of record objects, each with its question and whether it was right. */
    @Test
    public void uploadPayloadHoldsRecordObjects() throws Exception {
        ExerciseRecordService es = new ExerciseRecordService(RuntimeEnvironment.getApplication());
        Tab_app_user_record r = new Tab_app_user_record();
        r.setTid("5003");
        r.setIs_true("1");
        // Each record becomes one object in a JSON array, with tid and is_true as strings; the
        // module variant below does the same for module rows.
        JSONObject o = new JSONArray(es.changeArrayDateToJson(Collections.singletonList(r))).getJSONObject(0);
        assertEquals("5003", o.getString("tid"));
        assertEquals("1", o.getString("is_true"));
        Tab_app_user_record_module m = new Tab_app_user_record_module();
        m.setTid("5004");
        m.setIs_true("0");
        o = new JSONArray(es.changeArrayDateToJson_molkuai(Collections.singletonList(m))).getJSONObject(0);
        assertEquals("5004", o.getString("tid"));
        assertEquals("0", o.getString("is_true"));
    }

    /** A sync the server refuses (the session ended by a later login) reports failure; with the new session it succeeds. */
    @Test
    public void refusedSyncReportsFailure() throws Exception {
        new DownCategoryJob(RuntimeEnvironment.getApplication()).executeDownload();
        Tab_app_user_record_dao dao = new Tab_app_user_record_dao();
        dao.openDefaultDatabase();
        ContentValues cv = new ContentValues();
        for (String[] kv : new String[][]{{"tid", "5003"}, {"uid", uid}, {"my_answer", "A"}, {"score", "1"}, {"is_true", "1"}, {"juan_id", "702"}, {"isupload", "0"}}) {
            cv.put(kv[0], kv[1]);
        }
        dao.insert(cv);
        dao.Release();
        Tab_app_user_record_module_dao mo = new Tab_app_user_record_module_dao();
        mo.openDefaultDatabase();
        cv = new ContentValues();
        for (String[] kv : new String[][]{{"tid", "5003"}, {"uid", uid}, {"is_true", "1"}, {"charpter_id", "102"}, {"isupload", "0"}}) {
            cv.put(kv[0], kv[1]);
        }
        mo.insert(cv);
        mo.Release();
        // Logging in again ends the stored session, so both uploads below are refused and return
        // false.
        String again = new JSONObject(StudyJobsTest.call("bind/login", "tel=13800000001&password=secret1&encryption=1")).getJSONObject("data").getString("token");
        ExerciseRecordService es = new ExerciseRecordService(RuntimeEnvironment.getApplication());
        assertFalse(es.submitLog());
        assertFalse(es.submitLog_mo());
        // After the new token is stored, both tables' pending rows are accepted and each call
        // returns true.
        sp.addStringData("user_token", again);
        assertTrue(es.submitLog());
        assertTrue(es.submitLog_mo());
    }
}
