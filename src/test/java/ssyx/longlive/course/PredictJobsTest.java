package ssyx.longlive.course;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import ssyx.longlive.lmknew.activity.Competition_Group_Info_Activity;
import ssyx.longlive.lmknew.activity.GodActivity;
import ssyx.longlive.lmknew.activity.God_DetailActivity;
import ssyx.longlive.lmknew.activity.GuessComment_Activity;
import ssyx.longlive.lmknew.activity.GuessExamPoint_Activity;
import ssyx.longlive.lmknew.activity.GuessTi_Activity;
import ssyx.longlive.lmknew.activity.PersonalYaActivity;
import ssyx.longlive.lmknew.activity.YaTi_Module_Activity;
import ssyx.longlive.lmknew.activity.Zuo_Competition_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PredictJobsTest {

    private String token;

    /** Logs the seed user in on the server and stores the session as the login screen does. */
    @Before
    public void logIn() throws Exception {
        Backends.get();
        JsonObject data = call("bind/login", "tel=13800000001&password=secret1&encryption=1").getAsJsonObject("data");
        token = data.get("token").getAsString();
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit()
                .putString("user_token", token).putString("user_uid", data.get("uid").getAsString())
                .putString("user_nickname", "小明").putString("cat_id", "1").putString("cat_id2", "11")
                .putString("cat_name", "执业药师").commit();
    }

    static JsonObject call(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Backends.get().host() + "/coucenter/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static ListView pullList(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    private static boolean rows(ListView lv, int n) {
        ListAdapter ad = lv.getAdapter();
        return ad != null && ad.getCount() == n;
    }

    /** Job D1: a module chapter's predicted questions load; tapping one opens the question pager on it. */
    @Test
    public void moduleChapterListOpensPager() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), YaTi_Module_Activity.class)
                .putExtra("charpter_id", "101").putExtra("target", 1).putExtra("module_size", 1)
                .putExtra("position", 0).putExtra("title_name", "押题榜");
        Activity a = Robolectric.buildActivity(YaTi_Module_Activity.class, in).setup().get();
        ListView lv = pullList(a, R.id.listview_ya_ti);
        assertTrue(Screens.until(() -> rows(lv, 2)));
        lv.performItemClick(null, 1, 1);
        Intent next = Screens.nextStarted();
        assertEquals(ZuoYatibangTi_Cache_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getBundleExtra("bundle").getInt("position"));
        assertEquals("21", next.getBundleExtra("bundle").getString("type"));
    }

    /** Job D2: my predictions list what the server keeps for me, including a picture question I uploaded. */
    @Test
    public void myPredictionsIncludeUploadedPicture() throws Exception {
        assertEquals(200, call("create/addQuestion?token=" + token, "cat_id=1&cat_id_2=11&is_pic=1&pic=AAAA&ext=jpg")
                .get("status").getAsInt());
        Activity a = Robolectric.setupActivity(PersonalYaActivity.class);
        ListView lv = pullList(a, R.id.personal_ya_ti);
        assertTrue(Screens.until(() -> rows(lv, 2)));
        lv.performItemClick(null, 1, 1);
        Intent next = Screens.nextStarted();
        assertEquals("ssyx.longlive.lmknew.activity.PhotoYaTi_Activity", next.getComponent().getClassName());
        assertTrue(next.getStringExtra("user_image").endsWith(".png"));
    }

    /** Job D3: the leaderboard lists the category's best users; a row opens that user's record card. */
    @Test
    public void leaderboardOpensUserRecord() throws Exception {
        Activity a = Robolectric.setupActivity(GodActivity.class);
        ListView lv = pullList(a, R.id.lv_god);
        assertTrue(Screens.until(() -> rows(lv, 2)));
        lv.performItemClick(null, 0, 0);
        Intent next = Screens.nextStarted();
        assertEquals(God_DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8001", next.getStringExtra("user_id"));
        Activity detail = Screens.open(next);
        TextView total = (TextView) detail.findViewById(R.id.tv_total_answer);
        assertTrue(Screens.until(() -> total.getText().toString().equals("累积答题量：5200")));
    }

    /** Job D4: a guess point opens its questions; an up-vote is counted by the server and shown. */
    @Test
    public void guessPointQuestionsAndVote() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), GuessExamPoint_Activity.class)
                .putExtra("reward_id", "31").putExtra("reward_name", "历年真题模块");
        Activity a = Robolectric.buildActivity(GuessExamPoint_Activity.class, in).setup().get();
        ListView points = (ListView) a.findViewById(R.id.lv_exam_point_exam_point);
        assertTrue(Screens.until(() -> rows(points, 2)));
        points.performItemClick(null, 0, 0);
        Intent next = Screens.nextStarted();
        assertEquals(GuessTi_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("pid"));
        assertEquals(-10, next.getIntExtra("type_where", 0));
        Activity ti = Screens.open(next);
        assertTrue(Screens.until(() -> GuessTi_Activity.public_TiList != null && GuessTi_Activity.public_TiList.size() == 2));
        ti.findViewById(R.id.ll_guessti_bottom_zan).performClick();
        TextView zan = (TextView) ti.findViewById(R.id.tv_guessti_bottom_zan);
        assertTrue(Screens.until(() -> zan.getText().toString().equals("1")));
    }

    /** Job D5: the team page shows the group and its members; the contest screen shows the must-read before the paper. */
    @Test
    public void competitionGroupAndMustRead() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), Competition_Group_Info_Activity.class).putExtra("group_id", "41");
        Activity g = Robolectric.buildActivity(Competition_Group_Info_Activity.class, in).setup().get();
        ListView members = (ListView) g.findViewById(R.id.lv_compe_group_member);
        assertTrue(Screens.until(() -> rows(members, 2)));
        assertEquals("药学冲刺队", ((TextView) g.findViewById(R.id.tv_compe_group_name)).getText().toString());

        Intent zi = new Intent(RuntimeEnvironment.getApplication(), Zuo_Competition_Activity.class)
                .putExtra("cat_id", "1").putExtra("cat_id_2", "11").putExtra("group_id", "41");
        Activity z = Robolectric.buildActivity(Zuo_Competition_Activity.class, zi).setup().get();
        TextView read = (TextView) z.findViewById(R.id.tv_compe_moveup_attention);
        assertTrue(Screens.until(() -> read.getText().toString().startsWith("比赛限时30分钟")));
    }

    /** Job D4: a comment is stored by the server and listed for the question; an empty one is refused. */
    @Test
    public void guessCommentIsStoredAndEmptyRefused() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), GuessComment_Activity.class).putExtra("tid", "5003");
        Activity a = Robolectric.buildActivity(GuessComment_Activity.class, in).setup().get();
        ((EditText) a.findViewById(R.id.et_guessti_comment)).setText("这题必考");
        a.findViewById(R.id.title_zhenti_time).performClick();
        assertTrue(Screens.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(10, shadowOf(a).getResultCode());
        JsonObject list = call("guess/getGuessCommentList?token=" + token, "tid=5003&pagenum=10000");
        assertEquals("这题必考", list.getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("content").getAsString());
        assertEquals("请输入评论内容", call("guess/addComment?token=" + token, "tid=5003&content=+").get("message").getAsString());
    }

    /** Job D5: the hand-in scores the answers the server was sent, once. */
    @Test
    public void contestHandInScoresOnce() throws Exception {
        call("contest/postAnswer?token=" + token, "tid=5001&my_answer=A&group_id=41");
        call("contest/postAnswer?token=" + token, "tid=5002&my_answer=C&group_id=41");
        JsonObject r = call("contest/submitJuan?token=" + token, "juan_id=801&group_id=41");
        assertEquals("交卷成功，您的得分：10分", r.getAsJsonObject("data").get("tip").getAsString());
        assertEquals("您已经交过卷了", call("contest/submitJuan?token=" + token, "juan_id=801&group_id=41").get("message").getAsString());
    }
}
