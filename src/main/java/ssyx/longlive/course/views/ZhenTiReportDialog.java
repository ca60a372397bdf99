/*
 * Shows a dialog with no title bar and two buttons that share one click handler. Each button
 * closes the dialog, and the check button also starts ReportActivity from the context the dialog
 * was created with.
 */
package ssyx.longlive.course.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import ssyx.longlive.course.R;
import ssyx.longlive.lmknew.activity.ReportActivity;

/**
 * Tells that the report of a finished real paper has been made and offers to open the reports
 * (ReportActivity) or to close.
 */
public class ZhenTiReportDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    public ZhenTiReportDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which installs the window decor; requesting a feature
        // after that throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_zhenti_report);
        findViewById(R.id.btn_zhenti_report_cancel).setOnClickListener(this);
        findViewById(R.id.btn_zhenti_report_check).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first closes the dialog for either button, before any screen is started.
        dismiss();
        if (v.getId() == R.id.btn_zhenti_report_check) {
            Intent intent = new Intent(mContext, ReportActivity.class);
            if (!(mContext instanceof Activity)) {
                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }
    }
}
