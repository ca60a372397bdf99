/*
 * Shows a study plan prompt as a dialog built from a Study_Plan_Status_Modle, with the plan title
 * drawn in a font loaded from the cartoon.TTF asset. onCreate reads cat_id and cat_id2 from the
 * user_info preferences, and onClick later joins them with the user_uid value to form per-user,
 * per-category preference keys. The close icon and the confirm button both store "yes" under the
 * study_plan key and differ only in the study_two value. Only the confirm button opens a follow-up
 * activity, chosen by the model's do status, and each of the three registered views closes the
 * dialog when clicked.
 */
package ssyx.longlive.course.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Study_Plan_Status_Modle;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.util.Web_Ip_JsonParser;
import ssyx.longlive.lmknew.activity.Study_Plan_Info_Activity;
import ssyx.longlive.lmknew.activity.Study_Plan_Qr_Activity;

public class Dialog_StudyPlan extends Dialog implements View.OnClickListener {
    private Activity mContext;
    /**
     * Model that supplies the title, the do status that picks the follow-up screen, and the QR and
     * juan name extras; onCreate and onClick read it without null checks, so it must be non-null.
     */
    private Study_Plan_Status_Modle data;
    private ImageView img_Study_Plan, img_Close;
    private Button btn_Study_Plan;
    private TextView tv_Info;
    private String study_plan_info;
    private LinearLayout ll_Dialog_Bg;
    private ImageLoader mImageLoader;
    private SharePreferenceUtil spUtils;
    /**
     * Category ids read once in onCreate; onClick uses these cached values, so later preference
     * changes are not seen by an open dialog.
     */
    private String cat_id, cat_id_2;

    public Dialog_StudyPlan(Activity context, Study_Plan_Status_Modle study_Data) {
        super(context, R.style.MyDialog);
        mContext = context;
        data = study_Data;
        // Tapping outside the dialog window cancels it.
        this.setCanceledOnTouchOutside(true);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_studyplan);
        spUtils = new SharePreferenceUtil(mContext, "user_info");
        mImageLoader = PublicFinals.initImageLoader(mContext, mImageLoader, "dialog_study_plan");
        cat_id = spUtils.getData("cat_id");
        cat_id_2 = spUtils.getData("cat_id2");
        // The font comes from the cartoon.TTF asset and is applied only to the title text below.
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "cartoon.TTF");
        img_Study_Plan = (ImageView) findViewById(R.id.img_dialog_study_plan);
        // A title of 20 characters or fewer gets a run of trailing spaces appended, while a longer
        // title is shown unchanged; an empty or null title leaves study_plan_info null.
        if (StringUtils.isNotEmpty(data.getTitle())) {
            study_plan_info = data.getTitle();
            if (study_plan_info.length() <= 20) {
                study_plan_info = study_plan_info + "                         ";
            }
        }
        tv_Info = (TextView) findViewById(R.id.tv_study_plan_info);
        btn_Study_Plan = (Button) findViewById(R.id.btn_study_plan_ok);
        btn_Study_Plan.setOnClickListener(this);
        ll_Dialog_Bg = (LinearLayout) findViewById(R.id.ll_dialog_study_plan);
        // The background layout is found by ll_dialog_study_plan, so its clicks match no case
        // label in onClick and fall to default, which cancels.
        ll_Dialog_Bg.setOnClickListener(this);
        img_Close = (ImageView) findViewById(R.id.img_dialog_study_plan_close);
        img_Close.setOnClickListener(this);
        tv_Info.setText(study_plan_info);
        tv_Info.setTypeface(tf);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_dialog_bg:
                break;
            case R.id.img_dialog_study_plan_close:
                Utils.Log("onrestart", "++close" + spUtils.getData("study_plan") + cat_id + cat_id_2 + spUtils.getData("user_uid"), PublicFinals.LOG);
                // The key joins the prefix, both category ids and the user id with no separator;
                // with cat_id 3, cat_id2 7 and user_uid 42 it becomes study_plan3742, and closing
                // marks it yes just as confirming does.
                spUtils.addStringData("study_plan" + cat_id + cat_id_2 + spUtils.getData("user_uid"), "yes");
                // study_two records 0 when the dialog is closed here, against 1 on confirm.
                spUtils.addStringData("study_two" + cat_id + cat_id_2 + spUtils.getData("user_uid"), "0");
                cancel();
                break;
            case R.id.btn_study_plan_ok:
                Utils.Log("onrestart", "++ok" + spUtils.getData("study_plan") + cat_id + cat_id_2 + spUtils.getData("user_uid"), PublicFinals.LOG);
                spUtils.addStringData("study_plan" + cat_id + cat_id_2 + spUtils.getData("user_uid"), "yes");
                spUtils.addStringData("study_two" + cat_id + cat_id_2 + spUtils.getData("user_uid"), "1");
                Web_Ip_JsonParser.plan_Dir(spUtils);
                // Status 0 opens the plan info screen with the whole model as a serializable
                // extra, and status 1 opens the QR screen with three string extras; any other
                // status opens nothing before the dialog cancels.
                if (data.getDo_status().equals("0")) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, Study_Plan_Info_Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("study_plan", data);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if (data.getDo_status().equals("1")) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, Study_Plan_Qr_Activity.class);
                    intent.putExtra("qr_code_url", data.getQrcode());
                    intent.putExtra("qr_code_txt", data.getQrcode_txt());
                    intent.putExtra("juan_name", data.getJuan_name());
                    mContext.startActivity(intent);
                }
                cancel();
                break;

            default:
                cancel();
                break;
        }
    }
}
