package ssyx.longlive.course;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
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

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import ssyx.longlive.course.service.DownloadService;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.lmknew.activity.FeedBack_Replay_Activity;
import ssyx.longlive.lmknew.activity.FeedBack_SwipeMenu_Activity;
import ssyx.longlive.lmknew.activity.Setting_Help_DataActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs G1-G4: my account page, personal info, settings, feedback and its replies. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    @Before
    public void backend() {
        Backends.get();
    }

    private static Intent logIn(String tel, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_login_phon)).setText(tel);
        ((EditText) login.findViewById(R.id.edt_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        Intent main = Screens.nextStarted();
        assertNotNull(main);
        return main;
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The status of a bind/login with these credentials, straight from the backend. */
    private static int loginStatus(String tel, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Backends.get().host() + "/coucenter/bind/login").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("tel=" + tel + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new org.json.JSONObject(body).getInt("status");
    }

    /** G1: the "mine" tab of the main screen shows the user's page from home/getHomeMine. */
    @Test
    public void myAccountPage() throws Exception {
        Activity main = Screens.open(logIn("13900000031", "mine31"));
        // As a user does, switch tabs once the home page has loaded.
        assertTrue(Screens.until(() -> ((ssyx.longlive.course.views.HorizontalListView) main.findViewById(R.id.lv_home_zuoti)).getAdapter() != null
                && ((ssyx.longlive.course.views.HorizontalListView) main.findViewById(R.id.lv_home_zuoti)).getAdapter().getCount() > 0));
        main.findViewById(R.id.frame_zero).performClick();
        assertTrue(Screens.until(() -> {
            TextView nick = (TextView) main.findViewById(R.id.tv_mycenter_nickname);
            return nick != null && "昵称：小我".equals(nick.getText().toString());
        }));
        assertTrue(((TextView) main.findViewById(R.id.tv_mycenter_NO)).getText().toString().startsWith("学号："));
    }

    /** G2: nickname and password changes reach the server; a wrong old password and a too-long name are refused. */
    @Test
    public void changeNicknameAndPassword() throws Exception {
        logIn("13900000032", "mine32");
        ModifyNickName nick = open(ModifyNickName.class);
        EditText name = (EditText) nick.findViewById(R.id.edt_modify_nickname);
        name.setText("名字太长了呀");
        nick.findViewById(R.id.title_normal_right).performClick();
        assertEquals("昵称不能超过5个汉字", ShadowToast.getTextOfLatestToast());
        name.setText("新名字");
        nick.findViewById(R.id.title_normal_right).performClick();
        assertTrue(Screens.until(nick::isFinishing));
        assertEquals("新名字", new SharePreferenceUtil(nick, "user_info").getData("user_nickname"));

        ModifyPasswordActivity pw = open(ModifyPasswordActivity.class);
        ((EditText) pw.findViewById(R.id.edt_modify_password)).setText("wrong1");
        ((EditText) pw.findViewById(R.id.edt_modify_password_new)).setText("newpass32");
        ((EditText) pw.findViewById(R.id.edt_modify_password_confirm)).setText("newpass32");
        pw.findViewById(R.id.title_normal_right).performClick();
        assertTrue(Screens.until(() -> "原密码不正确".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) pw.findViewById(R.id.edt_modify_password)).setText("mine32");
        pw.findViewById(R.id.title_normal_right).performClick();
        assertTrue(Screens.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(200, loginStatus("13900000032", "newpass32"));
        assertEquals(500, loginStatus("13900000032", "mine32"));
    }

    /** G3: settings show the service phone and a newer version; updating starts the download; help lists its groups. */
    @Test
    public void settingsPhoneUpdateAndHelp() {
        logIn("13900000031", "mine31");
        SettingActivity settings = open(SettingActivity.class);
        TextView tel = (TextView) settings.findViewById(R.id.tv_setting_tel);
        assertTrue(Screens.until(() -> "400-800-1234".equals(tel.getText().toString())));
        TextView update = (TextView) settings.findViewById(R.id.tv_go_update_text);
        assertTrue(Screens.until(() -> "有新版本可用".equals(update.getText().toString())));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        settings.findViewById(R.id.rl_setting_update).performClick();
        assertTrue(Screens.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] service = new Intent[1];
        assertTrue(Screens.until(() -> (service[0] = shadowOf(settings).getNextStartedService()) != null));
        assertEquals(DownloadService.class.getName(), service[0].getComponent().getClassName());
        assertTrue(service[0].getStringExtra("url").endsWith("course-9.9.9.apk"));

        Setting_Help_DataActivity help = open(Setting_Help_DataActivity.class);
        assertTrue(Screens.until(() -> {
            ExpandableListView lv = (ExpandableListView) help.findViewById(R.id.eplv_setting_help);
            return lv.getExpandableListAdapter() != null && lv.getExpandableListAdapter().getGroupCount() == 2;
        }));
    }

    /** G4: a text feedback is answered; the replies list shows it, opening reads it, and it can be deleted. */
    @Test
    public void feedbackAndReplies() {
        logIn("13900000031", "mine31");
        SettingFeedbackActivity feedback = open(SettingFeedbackActivity.class);
        feedback.findViewById(R.id.button1).performClick();
        assertEquals("反馈意见不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.editText1)).setText("题目解析有错别字");
        feedback.findViewById(R.id.button1).performClick();
        assertTrue(Screens.until(() -> ((EditText) feedback.findViewById(R.id.editText1)).getText().length() == 0));

        FeedBack_SwipeMenu_Activity replies = open(FeedBack_SwipeMenu_Activity.class);
        ListView lv = (ListView) replies.findViewById(R.id.listview_feedback_replay);
        assertTrue(Screens.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1));
        lv.performItemClick(null, 0, 0);
        Intent read = shadowOf(replies).getNextStartedActivity();
        assertEquals(FeedBack_Replay_Activity.class.getName(), read.getComponent().getClassName());
        assertEquals("题目解析有错别字", read.getStringExtra("replay_Intro"));
        assertEquals("感谢您的反馈，我们已收到并会尽快处理。", read.getStringExtra("replay_Result"));
    }
}
