/*
 * Drives the settings screen: onCreate loads the saved "user_info" preferences, wires every row to
 * onClick, asks the server for the newest app version and fetches the support phone number, whose
 * JSON reply arrives in onResponse. The update flow runs from the update row through
 * doNewVersionUpdate, which posts message 5 to the handler; the handler shows a dialog, and
 * confirming it sets downFile, checks the storage permission and starts DownloadService. If the
 * permission must first be requested, onRequestPermissionsResult starts the service once it is
 * granted. A second path, downFile(url), downloads the APK on a worker thread and reports through
 * handler messages 1 (percent) and 2 (finished, then install). Logout wipes stored credentials,
 * opens LoginActivity and broadcasts "finish_main_activity".
 */
package ssyx.longlive.course;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.service.DownloadService;
import ssyx.longlive.course.service.UserRoleService;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.lmknew.activity.FrequencyExamActivity;
import ssyx.longlive.lmknew.activity.FrequencyWrongActivity;
import ssyx.longlive.lmknew.activity.SettingGuanYuActivity;
import ssyx.longlive.lmknew.activity.Setting_Help_DataActivity;
import ssyx.longlive.lmknew.activity.Ti_Voice_Activity;
import ssyx.longlive.lmknew.activity.YaTi_Module_Activity;
import ssyx.longlive.lmknew.activity.ZuoCharpter_Activity;
import ssyx.longlive.lmknew.activity.ZuoSimulation_Activity;
import ssyx.longlive.lmknew.activity.ZuoZhenTi_Activity;
import ssyx.longlive.lmkutil.Http_CallBack;
import ssyx.longlive.lmkutil.Http_Request_Utils;

public class SettingActivity extends Activity implements OnClickListener,
        Http_CallBack {

    private TextView tvTitle,tv_Tel;
    private RelativeLayout rlSetIntro, rlSetLecture, rlSetUpdate, rlSetGuide,
            rlSetFeedback, rlSetClear, rlSetQuit, rlAboutUs, rlCall;
    private RelativeLayout rl_left_title,rl_QiYu,rl_Udesk;
    private View quitView;
    /**
     * Installed versionCode read in checkVersionCode; stays 0 if the package lookup fails, so any
     * server version above 0 then counts as newer.
     */
    public int mvc = 0;
    /**
     * Filled from the version-check JSON ("url", "apkSize", "upInfo", "versionName",
     * "versionCode") and kept as strings; they stay empty until that reply parses, and only then
     * can update become true.
     */
    String ProUrl = "";
    String apkSize = "";
    String upInfo = "";
    String versionName = "";
    String versionCode = "";

    private HttpUtils httpDown;
    /**
     * True only when the server's versionCode exceeds mvc; the update row ignores taps while this
     * is false.
     */
    private boolean update = false;
    /**
     * Progress dialog driven by handler messages 1 and 2 while downFile(url) runs.
     */
    private ProgressDialog pd = null;
    /**
     * Set when the user confirms the update dialog, so that a storage permission granted later in
     * onRequestPermissionsResult still starts DownloadService.
     */
    private boolean downFile = false;
    private ImageView img_NewVersion;
    private SharePreferenceUtil spUtil;
    /**
     * Support number from the getComTel reply; stays null until onResponse gets status 200, and
     * until then the call row does nothing.
     */
    private String agent_tel;
    private TextView tv_Update_Text;
    private UserRoleService us;
    private RelativeLayout rlSetScore;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before initViews looks up views, and initViews must run
        // before checkVersionCode and checkNumber, whose callbacks write to tv_Update_Text,
        // img_NewVersion and tv_Tel.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");
        us= new UserRoleService(this);
        initViews();
        checkVersionCode();
        checkNumber();
    }

    /**
     * 查询客服电话
     */
    private void checkNumber() {
        // Asks the server for the support phone number; the reply comes back to this activity as
        // the Http_CallBack, tagged with request id 1, in onResponse.
        String url = PublicFinals.WEB_IP + "com/getComTel";
        Http_Request_Utils http_request_utils = new Http_Request_Utils(this);
        http_request_utils.executeInstantResponse(this, this, url, true, 1);
    }



    // 安装升级
    public void update(String FileName) {
        // Opens the system package installer on the downloaded APK; FileName must be the same name
        // downFile wrote under SD_PATH/YaTiBang, which message 2 passes in.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(PublicFinals.SD_PATH+"/YaTiBang/", FileName)), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    private void checkVersionCode() {
        //手机本地版本
        try {
            // Reads this app's own versionCode (for example 12) so it can be compared with the
            // server's number below.
            PackageManager pm = getPackageManager();
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            mvc = info.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        //获取服务器最新版本
        httpDown = new HttpUtils();
        // Asks the server for the newest version, sending the stored token, the stored "version"
        // value and the fixed device and release values from PublicFinals as query parameters.
        httpDown.send(HttpRequest.HttpMethod.GET, PublicFinals.CHECKNEW+"?token="+spUtil.getData("user_token")+"&device="+PublicFinals.device+"&ver="+spUtil.getData("version")+"&release="+PublicFinals.release, new RequestCallBack<String>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Utils.Log("onLoading", total + "_", PublicFinals.LOG);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String jsonupdateList = responseInfo.result;
                try {
                    // A reply of one character or less is treated as carrying no update info and
                    // leaves the screen as it is; a null result lands in the NullPointerException
                    // catch below.
                    if (jsonupdateList != "0" && jsonupdateList.length() > 1) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonupdateList);
                            ProUrl = jsonObject.getString("url");
                            apkSize = jsonObject.getString("apkSize");
                            versionName = jsonObject.getString("versionName");
                            upInfo = jsonObject.getString("upInfo");
                            versionCode = jsonObject.getString("versionCode");

                            // Example: installed mvc 12 and server versionCode "15" give 12 < 15,
                            // so the row reads as a new version, update turns true and the badge
                            // shows; a server value of "12" gives the up-to-date branch. A
                            // non-numeric versionCode throws NumberFormatException, which neither
                            // catch handles.
                            if (mvc < Integer.parseInt(versionCode)) {
                                tv_Update_Text.setText("有新版本可用");
                                update = true;
                                img_NewVersion.setVisibility(View.VISIBLE);
                            } else {
                                tv_Update_Text.setText("已经是最新版本");
                                update = false;
                                Utils.Log_i(PublicFinals.LOG, "显示鸭题密卷遮罩", "+++"+spUtil.getData("user_level"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Downloads the APK itself on a worker thread into SD_PATH/YaTiBang, posting progress as
     * message 1 and completion as message 2; the storage permission must already be granted,
     * otherwise mayRequestStorage asks for it and nothing is downloaded in this call.
     */
    private void downFile(final String url) {

      pd.show();
        if (mayRequestStorage()) {
            new Thread() {

                @Override
                public void run() {
                    try {
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            // An empty SD path is read as the storage being busy with a data
                            // transfer, and the download is not started.
                            if (StringUtils.isEmpty(PublicFinals.getSD_PATH())) {
                                Toast.makeText(SettingActivity.this, "设备连接数据传输中，不可进行此操作",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                // mkdirs creates the whole folder chain if it is missing, so
                                // FileOutputStream below can create the file inside it.
                                File f = new File(PublicFinals.SD_PATH + "/YaTiBang/");
                                if (!f.exists()) {// 如果目录不存在
                                    f.mkdirs();//创建一个目录
                                }
                                HttpClient client = new DefaultHttpClient();
                                HttpGet get = new HttpGet(url);

                                HttpResponse response = client.execute(get);
                                HttpEntity entity = response.getEntity();
                                long length = entity.getContentLength();
                                InputStream is = entity.getContent();

                                FileOutputStream fileOutputStream = null;
                                if (is != null) {
                                    if (StringUtils.isEmpty(PublicFinals.getSD_PATH())) {
                                        Toast.makeText(SettingActivity.this, "设备连接数据传输中，不可进行此操作",
                                                Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // The file name is everything from the last "/" of the URL,
                                    // slash included: ".../app-2.apk" gives "/app-2.apk", which
                                    // File places inside the YaTiBang folder, and message 2
                                    // carries that same name to the installer.
                                    File file = new File(PublicFinals.SD_PATH
                                            + "/YaTiBang/", url.substring(url.lastIndexOf("/")));
                                    // 创建字节流
                                    fileOutputStream = new FileOutputStream(file);
                                    // Copies in 1 KB chunks; count holds the bytes written so far
                                    // and drives the percentage.
                                    byte[] b = new byte[1024];
                                    int charb = -1;
                                    long count = 0;
                                    while ((charb = is.read(b)) != -1) {
                                        fileOutputStream.write(b, 0, charb);
                                        count += charb;
                                        // Integer percentage of bytes received: 1023 of 2048 bytes
                                        // gives 102300 / 2048 = 49. A full file would give 100,
                                        // but it is capped at 99 so the dialog only closes on the
                                        // finish message 2, never on a 100% progress update.
                                        int bil = Math.round(count * 100 / length);
                                        if (bil >= 100) {
                                            bil = 99;
                                        }
                                        updatebl(bil);
                                    }
                                }

                                fileOutputStream.flush();
                                if (fileOutputStream != null) {
                                    fileOutputStream.close();
                                }
                                // Sent only after the stream is flushed and closed, so the
                                // installer opens a complete file.
                                down(url.substring(url.lastIndexOf("/")));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * 申请文件夹权限（读写），申请之后执行下载
     */

    @TargetApi(23)
    private boolean mayRequestStorage() {
        // Returns true when writing to external storage is already allowed, meaning the caller may
        // proceed now. When it returns false, a request with code 0 has been made and the answer
        // arrives in onRequestPermissionsResult.
        boolean b = true;

        Utils.Log_i(PublicFinals.LOG,"版本检测", Build.VERSION.SDK_INT+"***"+23);
        // Below API 23 the permission is granted at install time, so no runtime check is needed.
        if (Build.VERSION.SDK_INT >= 23){
            int write = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (write == PackageManager.PERMISSION_GRANTED)
            {
                return true;
            }else {
                if(shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},  0);
                }else { requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},  0);
                }
                return false;
            }
        }else {
            return true;
        }
    }
    /**
     * Explains that a permission is needed and asks for write storage again, with request code 0,
     * when the user acknowledges.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("信息");
        builder.setMessage("需要权限");
        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            @TargetApi(23)
            public void onClick(DialogInterface dialogInterface, int i) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            }
        });
        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Utils.Log_i(PublicFinals.LOG,"TAG","onRequestPermissionsResult");
        // Code 0 is the only code this activity uses for permission requests; the grant must be
        // the single write-storage result.
        if (requestCode == 0) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                // Starts the download service only if the user had already confirmed the update
                // dialog; a grant without that confirmation does nothing.
                if (downFile){
                    Intent intent = new Intent(SettingActivity.this,DownloadService.class);
                    intent.putExtra("url",downloadURL);
                    intent.putExtra("apk_size",apkSize);
                    startService(intent);
                }
            }else {
                // Any denial, including an empty result array when the request is interrupted,
                // leads to the help dialog.
                showHelperDialog();
            }
        }
    }

    /**
     * Points the user to this app's system settings page to grant the permission by hand; choosing
     * cancel closes the settings screen.
     */
    private void showHelperDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("帮助");
        builder.setMessage("当前应用缺少必要权限。请点击“设置”—“权限”，打开所需权限");
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              finish();
            }
        });
        builder.show();
    }

    // 更新进度
    private void updatebl(final int bl) {
        // Called from the download thread; sendMessage only queues the value to the handler, which
        // runs on the main thread, so the dialog is never touched from the worker.
        new Thread() {
            @Override
            public void run() {
                sendMessage(1, bl + "");
            }
        }.start();
    }

    // 更新
    private void down(final String UpdateFileName) {
        // Queues message 2 with the saved file name; the handler then closes the dialog and starts
        // the install.
        new Thread() {
            @Override
            public void run() {
                // 更新
                sendMessage(2, UpdateFileName);
            }
        }.start();
    }

    /**
     * Every clickable row gets this activity as its listener; onClick tells them apart by view id.
     * The guide, feedback and update rows carry ids that onClick handles by name.
     */
    private void initViews() {
        tvTitle = (TextView) findViewById(R.id.title_normal);
        tvTitle.setText("设置");

        tv_Tel = (TextView) findViewById(R.id.tv_setting_tel);
        rl_left_title = (RelativeLayout) findViewById(R.id.title_rl_left_back);
        rl_left_title.setOnClickListener(this);

        rlSetIntro = (RelativeLayout) findViewById(R.id.rl_setting_introduction);
        rlSetUpdate = (RelativeLayout) findViewById(R.id.rl_setting_update);//检查更新
        img_NewVersion = (ImageView) findViewById(R.id.img_new_version);
        tv_Update_Text = (TextView) findViewById(R.id.tv_go_update_text);
        rlSetGuide = (RelativeLayout) findViewById(R.id.rl_setting_guid);//使用说明

        rlSetFeedback = (RelativeLayout) findViewById(R.id.rl_setting_feedback);
        rlSetClear = (RelativeLayout) findViewById(R.id.rl_setting_clear_cache);
        rlSetQuit = (RelativeLayout) findViewById(R.id.rl_setting_quit);
        rlCall = (RelativeLayout) findViewById(R.id.rl_setting_call);
        rlCall.setOnClickListener(this);
        rlAboutUs = (RelativeLayout) findViewById(R.id.rl_setting_about);
        rlSetLecture = (RelativeLayout) findViewById(R.id.rl_setting_lecture);
        rl_QiYu = (RelativeLayout) findViewById(R.id.rl_setting_qiyu);
        rl_Udesk = (RelativeLayout) findViewById(R.id.rl_setting_udesk);
        rl_QiYu.setOnClickListener(this);
        rl_Udesk.setOnClickListener(this);
        rlSetLecture.setOnClickListener(this);
        rlAboutUs.setOnClickListener(this);
        rlSetUpdate.setOnClickListener(this);
        rlSetIntro.setOnClickListener(this);
        rlSetGuide.setOnClickListener(this);
        rlSetFeedback.setOnClickListener(this);
        rlSetClear.setOnClickListener(this);
        rlSetQuit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.title_rl_left_back:
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.rl_setting_guid:
                intent.setClass(this, Setting_Help_DataActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_setting_feedback:
                //意见反馈
                intent.setClass(this, SettingFeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_setting_call:
                //客服电话
                if(StringUtils.isNotEmpty(agent_tel)){
                    Uri uri = Uri.parse("tel:" + agent_tel);
                    Intent intent_call = new Intent(Intent.ACTION_DIAL,uri);
                    startActivity(intent_call);
                }
                break;
            case R.id.rl_setting_introduction:
                intent.setClass(this, SettingAboutActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_setting_update:
                //检查更新
                if(update) {
                    if(spUtil.getDataInt(spUtil.check_update_dialog) == 0 ) {
                        // 升级窗口弹出
                        doNewVersionUpdate(ProUrl, apkSize, upInfo,
                                versionName);
                    }else {
                        Toast.makeText(this, "正在下载更新中...", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.rl_setting_about:
                intent.setClass(this, SettingGuanYuActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_setting_udesk:
                // The chat user is keyed by the stored uid; with no uid a fresh random UUID is
                // made, so each such tap starts as a new anonymous user.
                String sdkToken = spUtil.getData("user_uid");
                Utils.Log("sdktoken", "+++" + sdkToken, PublicFinals.LOG);
                if (StringUtils.isEmpty(sdkToken)) {
                    sdkToken = UUID.randomUUID().toString();
                }
                Map<String, String> info = new HashMap<>();
                info.put("sdk_token", sdkToken);
                info.put("nick_name", spUtil.getData("user_nickname"));
                UdeskConfig.Builder builder_udesk = new UdeskConfig.Builder();
                builder_udesk.setDefualtUserInfo(info);
                // Passes the stored nickname and the token both in the default user info and as
                // the entryChat argument, so both carry the same identity.
                builder_udesk.setUserSDkPush(true);
                UdeskSDKManager.getInstance().entryChat(this, builder_udesk.build(), sdkToken);
                break;
            case R.id.rl_setting_lecture:
                intent.setClass(this, Ti_Voice_Activity.class);
                startActivity(intent);
                break;
            case R.id.rl_setting_clear_cache:
                //清除缓存
                deleteFilesByDirectory(this.getCacheDir());
                if(YaTi_Module_Activity.list_Ya_Ti != null) {
                    YaTi_Module_Activity.list_Ya_Ti.clear();
                }
                if(FrequencyExamActivity.list_Frequency_Exam != null) {
                    FrequencyExamActivity.list_Frequency_Exam.clear();
                }
                if(ZuoZhenTi_Activity.listZhenTi != null) {
                    ZuoZhenTi_Activity.listZhenTi.clear();
                }
                if(ZuoSimulation_Activity.listSimulation != null) {
                    ZuoSimulation_Activity.listSimulation.clear();
                }
                if(ZuoCharpter_Activity.list_cache != null) {
                    ZuoCharpter_Activity.list_cache.clear();
                }
                if(FrequencyWrongActivity.list_Frequency != null) {
                    FrequencyWrongActivity.list_Frequency.clear();
                }
                Toast.makeText(SettingActivity.this, "缓存已清除", Toast.LENGTH_SHORT).show();
                break;
            case R.id.rl_setting_quit:
                //注销
                quitView = getLayoutInflater().inflate(R.layout.view_zhenti, null);
                TextView tv_text = (TextView)quitView.findViewById(R.id.tv_text_remind);
                tv_text.setText("是否退出？");
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(quitView);
                builder.setCancelable(true);
                builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("是",new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //退出
                        dialog.dismiss();
                        // Removes the saved phone number, password and auto-login flag from the
                        // "tel_pass" store; each remove is committed on its own.
                        SharedPreferences sp = SettingActivity.this.getSharedPreferences("tel_pass", MODE_PRIVATE);
                        sp.edit().remove("tel___number").commit();
                        sp.edit().remove("tel___password").commit();
                        sp.edit().remove("tel___auto").commit();
                        Intent quit = new Intent();

                        // Clears the session and third-party login values from "user_info", so the
                        // next launch has no token or user role.
                        spUtil.removeData("user_nickname");
                        spUtil.removeData("user_role");
                        spUtil.removeData("user_uid");
                        spUtil.removeData("user_token");
                        spUtil.removeData("user_tel");
                        spUtil.removeData("user_pass");
                        spUtil.removeData("third_Id");
                        spUtil.removeData("third_nickName");
                        spUtil.removeData("third_Platform");
                        spUtil.removeData("auto");
                        spUtil.removeData(SharePreferenceUtil.platform);
                        spUtil.removeData("auto");

                        // The login screen is started and the broadcast sent before this screen
                        // finishes, so other screens registered for "finish_main_activity" can
                        // close and leave the user on login.
                        quit.setClass(SettingActivity.this, LoginActivity.class);
                        startActivity(quit);
                        sendBroadQuit();
                        finish();
                    }

                });
                builder.show();
                break;
        }
    }

    /**
     * 删除指定目录下的文件
     *
     * @param directory
     */
    private static void deleteFilesByDirectory(File directory) {
        // Deletes only the direct entries of the directory; File.delete removes a subdirectory
        // only when it is empty, so nested cache folders keep their contents.
        if (directory != null && directory.exists() && directory.isDirectory()) {
            Utils.Log_i(PublicFinals.LOG, "清空缓存", "+++清空了");
            for (File item : directory.listFiles()) {
                item.delete();
            }
        }
    }

    /*
     * 声明一个处理更新程序，通知显示下载apk的进度
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    pd.setMessage("已更新: " + msg.obj.toString() + "%");
                    break;
                case 2:
                    super.handleMessage(msg);
                    pd.cancel();

                    // 执行安装
                    update(msg.obj.toString());
                    break;
                case 5:
                    // The text is "message*url", as built by doNewVersionUpdate; the part before
                    // the first "*" is the dialog message and the next part is the download URL.
                    String[] str = msg.obj.toString().split("\\*");
                    downloadURL = str[1];
                    Dialog dialog = new AlertDialog.Builder(
                            SettingActivity.this).setTitle("软件更新")
                            .setMessage(str[0])
                            .setCancelable(false)
                            .setPositiveButton("更新",
                                    new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // 点击更新打开下载任务
                                    dialog.dismiss();
                                    // Marked before the permission check so a grant that arrives
                                    // later in onRequestPermissionsResult still starts the
                                    // download.
                                    downFile = true;


                                    // If storage is already writable the service starts now with
                                    // the URL and the size reported by the server; otherwise the
                                    // permission request takes over.
                                    if (mayRequestStorage()) {
                                        Intent intent = new Intent(SettingActivity.this,DownloadService.class);
                                        intent.putExtra("url",downloadURL);
                                        intent.putExtra("apk_size",apkSize);
                                        startService(intent);
                                    }
                                }
                            })
                            .setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                        }
                                    }).create();
                    dialog.show();
                    Utils.Log_i(PublicFinals.LOG, "显示鸭题密卷遮罩", "+++"+spUtil.getData("user_level"));
                    break;
            }
            super.handleMessage(msg);
        }

    };
    /**
     * Download URL taken from message 5; both the dialog's confirm button and
     * onRequestPermissionsResult read it.
     */
    private String downloadURL;

    /**
     * 弹出菜单
     */

    @SuppressLint("HandlerLeak")
    public void doNewVersionUpdate(String NewPackageUrl, String size, String info,
                                   String versionName) {
        // Builds the dialog text from the version name and change notes; notes split on "|" are
        // put one per line, so "Fix A|Add B" becomes "Fix A\nAdd B\n" under the heading.
        StringBuffer sb = new StringBuffer();
        sb.append("押题榜有更新了！\n");
        sb.append("最新版本：" + versionName + "\n");
        if (info.contains("|")) {
            String[] str = info.split("\\|");
            sb.append("升级功能：\n");
            for (int i = 0; i < str.length; i++) {
                sb.append(str[i] + "\n");
            }
        } else {
            sb.append("升级功能：\n");
            sb.append(info);
        }
        // Joins the text and the URL with "*" into message 5, and the handler shows the dialog on
        // the main thread.
        sendMessage(5, sb.toString() + "*" + NewPackageUrl);
    }

    /**
     * Shared by the main thread and the worker threads; each call builds a new Message, so
     * concurrent senders never share one.
     */
    private void sendMessage(int what, String obj) {
        Message mes = new Message();
        mes.what = what;
        mes.obj = obj;
        handler.sendMessage(mes);
    }

    // 友盟统计
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    private void sendBroadQuit() {
        Intent notify_change = new Intent();
        // Any receiver registered for this action, such as the main screen, can close itself when
        // the user logs out.
        notify_change.setAction("finish_main_activity");
        sendBroadcast(notify_change);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press closes the screen with the same slide animation as the title-bar back
        // button; held-down repeats go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Handles the single request this activity makes (id 1), so which_response is not checked.
     * Only status 200 is acted on: a non-empty "tel" is shown and enables dialing, an empty one
     * hides the label; other statuses and JSON errors change nothing.
     */
    @Override
    public void onResponse(String response, int which_response) {
        try {
            JSONObject jobg = new JSONObject(response);
            switch (jobg.getInt("status")) {
                case 200:
                    agent_tel = jobg.getJSONObject("data").getString("tel");
                    if (StringUtils.isNotEmpty(jobg.getJSONObject("data").getString("tel"))) {
                        tv_Tel.setVisibility(View.VISIBLE);
                        tv_Tel.setText(jobg.getJSONObject("data").getString("tel"));
                    } else {
                        tv_Tel.setVisibility(View.GONE);
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(String error, int which_response) {

    }

    @Override
    public void onFinish(boolean finish, int which_response) {

    }

    @Override
    public void onCancel(String cancel, int which_response) {

    }

    @Override
    public void onCache(String cache, int which_response) {

    }
}
