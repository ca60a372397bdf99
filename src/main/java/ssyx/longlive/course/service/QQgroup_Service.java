/*
 * Shows overlay dialogs from a started service that has no activity of its own. Each start runs a
 * Runnable that re-posts itself every 180 seconds on a Handler. When the qq_weixin flag is set and
 * both stored group numbers are non-empty, a run shows Dialog_New_QQGroup. The static
 * dialog_dialog is shared by that path and by operationSecretListJSON, and each path creates a
 * dialog only when it is null or not showing. onDestroy removes the pending Runnable, which ends
 * the cycle.
 */
package ssyx.longlive.course.service;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.WindowManager;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.Dialog_New_QQGroup;
import ssyx.longlive.course.views.Dialog_Polling;

public class QQgroup_Service extends Service{

    private SharePreferenceUtil spUtil;
    private String qq_num, weixin_num;
    private Context context;
    private boolean qq_weixin = false;
    /**
     * Static, so the dialog outlives this service instance and is checked before any new dialog is
     * created from either path.
     */
    public static Dialog dialog_dialog;

    /**
     * Built when the service object is constructed, on the main thread, so posted runs execute on
     * the main looper where dialogs can be shown.
     */
    final Handler handler = new Handler();
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");
    }

    /**
     * Parses a status-coded response; on 200 it shows Dialog_Polling with data.tip unless the
     * shared dialog is visible. A malformed body or a missing key ends in the catch and is only
     * printed.
     */
    private void operationSecretListJSON(String json){
        Utils.Log_i(PublicFinals.LOG,"轮询弹窗",""+json);
        JSONObject jobg;
        try {
            jobg = new JSONObject(json);
            if(jobg.getInt("status")==200){
                //弹窗
                if(dialog_dialog == null || !dialog_dialog.isShowing()){
                    dialog_dialog = new Dialog_Polling(getApplicationContext(),jobg.getJSONObject("data").getString("tip"),"");
                    // An application context has no activity window token, so before show() the
                    // dialog gets an overlay window type chosen by API level.
                    if (Build.VERSION.SDK_INT<19) {      //19以后都用5
                        dialog_dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    } else {
                        dialog_dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
                    }
                    dialog_dialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
                    dialog_dialog.show();
                }
            }else if(jobg.getInt("status")==8918){
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a non-cancelable alert whose button dismisses it, opens LoginActivity and then
     * broadcasts finish_main_activity, in that order.
     */
    private void showOffLineDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
        builder.setTitle("提示");
        builder.setCancelable(false);
        builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
        builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                sendBroadQuit();
            }
        });
        builder.show();
    }

    private void sendBroadQuit() {
        Intent notify_change = new Intent();
        notify_change.setAction("finish_main_activity");
        sendBroadcast(notify_change);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Utils.Log_i(PublicFinals.LOG,"切职业弹框2","+++执行2");

        /*开启一个计时器，180s*/
        qq_weixin = false;

        Utils.Log_i(PublicFinals.LOG,"切职业弹框3","+++执行3");

        // Trace: this immediate run sees the flag false, so it only schedules the next run. The
        // flag is set true after run() returns, so the run 180 s later may show the dialog. That
        // run then clears the flag, and later runs only reschedule.
        runnable.run();
        qq_weixin = true;

        Utils.Log_i(PublicFinals.LOG,"切职业弹框4","+++执行4");

        return super.onStartCommand(intent, flags, startId);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            if(qq_weixin){  //存在QQ群、微信群才会有弹框
                // If either stored number is empty, no dialog is shown, but the run still
                // reschedules itself below.
                if(!(spUtil.getData("qq_num")).equals("") && !(spUtil.getData("weixin_num")).equals("")){
                    if(dialog_dialog == null || !dialog_dialog.isShowing()){
                        //弹窗
                        Utils.Log_i(PublicFinals.LOG,"切职业弹框1","+++执行1");
                        dialog_dialog = new Dialog_New_QQGroup(getApplicationContext(),spUtil.getData("qq_num"),spUtil.getData("weixin_num"));
                        if (Build.VERSION.SDK_INT<19) {      //19以后都用5
                            dialog_dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                        } else {
                            dialog_dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
                        }
                        // setCancelable(false) also blocks the back key, which is stricter than
                        // the setCanceledOnTouchOutside(false) used for the polling dialog.
                        dialog_dialog.setCancelable(false);// 设置点击屏幕Dialog不消失
                        dialog_dialog.show();
                    }
                }
            }

            // 180000 ms is 180 s. The post happens on every run, whether or not a dialog was
            // shown, which keeps the cycle alive.
            handler.postDelayed(this, 180000);
            qq_weixin =false;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, the Handler would keep running the Runnable, and holding the service,
        // after destruction.
        handler.removeCallbacks(runnable);
    }
}
