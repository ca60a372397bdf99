/*
 * Maps a module type code to the screen that shows it, and opens lecture detail screens.
 * startZuoTiIntent resolves the target class and two flags in one if-chain, refuses guests for
 * flagged modules, then fills the extras unless the target takes none. The two lecture methods
 * only fill extras. All three route through start, which adds FLAG_ACTIVITY_NEW_TASK when the
 * context is not an Activity, as Android requires when starting an activity from such a context.
 */
package ssyx.longlive.lmkutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.views.Dialog_ZuoTi;
import ssyx.longlive.lmkmain.fragment.Yati_Module_Activity;
import ssyx.longlive.lmknew.activity.Case_Juan_Activity;
import ssyx.longlive.lmknew.activity.Charpter_Juan_Activity;
import ssyx.longlive.lmknew.activity.FrequencyExamActivity;
import ssyx.longlive.lmknew.activity.FrequencyWrongActivity;
import ssyx.longlive.lmknew.activity.GodActivity;
import ssyx.longlive.lmknew.activity.Grouping_Cases_Activity;
import ssyx.longlive.lmknew.activity.Lecture_Info_Activity;
import ssyx.longlive.lmknew.activity.MyWrongActivity;
import ssyx.longlive.lmknew.activity.NewAdd_Point_Activity;
import ssyx.longlive.lmknew.activity.Optimization_CollectionActivity;
import ssyx.longlive.lmknew.activity.Rember_ShortHand_Activity;
import ssyx.longlive.lmknew.activity.ReportActivity;
import ssyx.longlive.lmknew.activity.SecretImage_Activity;
import ssyx.longlive.lmknew.activity.ShortAnswer_Activity;
import ssyx.longlive.lmknew.activity.SimulationJuan_Activity;
import ssyx.longlive.lmknew.activity.TaskActivity;
import ssyx.longlive.lmknew.activity.Test_Home_Activity;
import ssyx.longlive.lmknew.activity.ZhenTi_Juan_Activity;

/**
 * Opens the screen of a product the home page, banners and VIP lists point at: a practice
 * module (by its module id, the same table as the practice tab) or a lecture.
 */
public class Charge_Product_IntentActivity {

    /**
     * Opens the practice screen of module type. Guests are refused the modules that need an
     * account; an id this build does not know asks for an update.
     */
    public static void startZuoTiIntent(Context mContext, String type, String title_name, String tip_b) {
        SharePreferenceUtil spUtil = new SharePreferenceUtil(mContext, "user_info");
        // Comparing from the literal means a missing role gives false, so the user is treated as
        // not a guest.
        boolean guest = "role_guest".equalsIgnoreCase(spUtil.getData("user_role"));
        Class<?> target;
        // Modules that need an account.
        boolean needAccount = false;
        // Screens that take no extras.
        boolean noExtras = false;
        // type must be non-null, since every branch calls type.equals on it.
        if (type.equals("1")) {//真题演练
            target = ZhenTi_Juan_Activity.class;
        } else if (type.equals("2") || type.equals("26")) {//高频错题
            target = FrequencyWrongActivity.class;
            needAccount = true;
        } else if (type.equals("3") || type.equals("13")) {
            target = SecretImage_Activity.class;
            needAccount = true;
        } else if (type.equals("4") || type.equals("25")) {//高频试题
            target = FrequencyExamActivity.class;
            needAccount = true;
        } else if (type.equals("6")) {//模拟卷
            target = SimulationJuan_Activity.class;
        } else if (type.equals("7")) {//不做处理
            return;
        } else if (type.equals("8")) {
            target = Charpter_Juan_Activity.class;
        } else if (type.equals("9") || type.equals("10")) {
            target = Case_Juan_Activity.class;
            needAccount = true;
        } else if (type.equals("11")) {
            target = Grouping_Cases_Activity.class;
            needAccount = true;
        } else if (type.equals("14") || type.equals("15")) {//简答题
            target = ShortAnswer_Activity.class;
            needAccount = true;
        } else if (type.equals("17")) {//做任务
            target = TaskActivity.class;
            noExtras = true;
        } else if (type.equals("18")) {
            target = GodActivity.class;
            noExtras = true;
        } else if (type.equals("19")) {//我的报告
            target = ReportActivity.class;
            noExtras = true;
        } else if (type.equals("20")) {//我的错题本
            target = MyWrongActivity.class;
            noExtras = true;
        } else if (type.equals("21")) {
            target = Yati_Module_Activity.class;
            needAccount = true;
        } else if (type.equals("22")) {//优化集
            target = Optimization_CollectionActivity.class;
        } else if (type.equals("30")) {//背速记巧法
            target = Rember_ShortHand_Activity.class;
            needAccount = true;
        } else if (type.equals("36")) {
            target = NewAdd_Point_Activity.class;
            needAccount = true;
        } else if (type.equals("39")) {//测试题库
            target = Test_Home_Activity.class;
            noExtras = true;
        } else {
            Dialog_ZuoTi dialog = new Dialog_ZuoTi(mContext, "更新为最新版本即可观看", "");
            dialog.show();
            return;
        }
        // Checked after the chain, so unknown codes and "7" behave the same for guests; e.g. a
        // guest with "2" gets the toast, while a guest with "1" opens ZhenTi_Juan_Activity.
        if (needAccount && guest) {
            Toast.makeText(mContext, "请切换到账号登录查看", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(mContext, target);
        // Types 17, 18, 19, 20 and 39 set noExtras, so their screens get a bare intent.
        if (!noExtras) {
            if (type.equals("1")) {
                // Only type 1 gets the "first" extra.
                intent.putExtra("first", 11);
            }
            intent.putExtra("title_name", title_name);
            // The image module screens take the id under "module_id" instead of "type".
            if (type.equals("3") || type.equals("13")) {
                intent.putExtra("module_id", type);
            } else {
                intent.putExtra("type", type);
            }
            intent.putExtra("tip_b", tip_b);
            // tip_c is put as an empty string on every module screen started here.
            intent.putExtra("tip_c", "");
        }
        start(mContext, intent);
    }

    /**
     * Opens a lecture with the category stored for the user.
     */
    public static void startLectureActivity(Context mContext, String module_id, String id, String name,
            String pay_status, String tip_b) {
        Intent intent = new Intent(mContext, Lecture_Info_Activity.class);
        intent.putExtra("id", id);
        intent.putExtra("title_name", name);
        intent.putExtra("pay_status", pay_status);
        start(mContext, intent);
    }

    /**
     * Opens a lecture of the given category, which may differ from the user's own.
     */
    public static void startOtherLectureActivity(Context mContext, String module_id, String id, String name,
            String pay_status, String cat_id, String cat_id_2) {
        Intent intent = new Intent(mContext, Lecture_Info_Activity.class);
        intent.putExtra("id", id);
        intent.putExtra("title_name", name);
        intent.putExtra("pay_status", pay_status);
        // The category comes from the arguments, not from the stored preferences.
        intent.putExtra("cat_id", cat_id);
        intent.putExtra("cat_id_2", cat_id_2);
        start(mContext, intent);
    }

    /**
     * Every start in this class goes through here so the new-task flag is added in one place.
     */
    private static void start(Context mContext, Intent intent) {
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }
}
