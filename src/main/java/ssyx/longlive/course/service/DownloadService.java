/*
 * onStartCommand checks the intent, marks a transfer as running, prepares the target file and a
 * progress notification, then hands the transfer to an xUtils HttpUtils download. That download's
 * callback updates the notification as bytes arrive. On success the callback launches the package
 * installer; on failure it turns the notification into an error. Both outcomes clear state through
 * finishDownload and stop the service. The downloading flag is the shared state: it turns away a
 * second start while a transfer runs, and it tells onDestroy whether the pref still needs
 * resetting.
 */
package ssyx.longlive.course.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 * Downloads the new version's apk from the "url" extra into <SD>/YaTiBang/, shows the progress
 * in a notification (apk_size, when given, is shown beside it), and opens the installer when the
 * file is complete. While it runs, the int pref check_update_dialog is 1, so the settings screen
 * says "downloading" instead of offering the update again.
 */
public class DownloadService extends Service {
    /**
     * Android 8 and later require every notification to belong to a channel, so onCreate creates
     * this one before anything is posted.
     */
    private static final String CHANNEL_ID = "app_update";
    /**
     * One fixed id, so each progress update replaces the same notification and cancel removes it.
     */
    private static final int NOTIFY_ID = 2001;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private SharePreferenceUtil spUtil;
    /**
     * True from the start of a transfer until finishDownload runs; any start that arrives while it
     * is true is ignored.
     */
    private boolean downloading;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding is refused by returning null.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        spUtil = new SharePreferenceUtil(getApplicationContext(), PublicFinals.SP_UserInfo);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from API 26; LOW importance lets frequent progress updates appear
        // without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "版本更新", NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service can receive a null intent, which is treated as having no url, so the
        // service stops.
        String url = intent == null ? null : intent.getStringExtra("url");
        // An empty url, or a transfer already running, drops the request. The service stops itself
        // only when idle, so a running transfer keeps its service.
        if (TextUtils.isEmpty(url) || downloading) {
            if (!downloading) {
                stopSelf();
            }
            return START_NOT_STICKY;
        }
        final String apk_size = intent.getStringExtra("apk_size");
        downloading = true;
        // The pref is set before any file work, so a screen reading it sees the download as soon
        // as it begins.
        spUtil.addIntData(spUtil.check_update_dialog, 1);
        // The file name is the url's last path segment, so ".../app-v2.apk?x=1" gives "app-v2.apk"
        // because the query is not part of the path. A missing segment, or one not ending in .apk,
        // falls back to update.apk.
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name) || !name.endsWith(".apk")) {
            name = "update.apk";
        }
        File dir = new File(PublicFinals.SD_PATH + "/YaTiBang/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final File target = new File(dir, name);
        // A file left by an earlier run is removed, so the new apk is written from scratch.
        if (target.exists()) {
            target.delete();
        }
        builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("正在下载新版本")
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setProgress(100, 0, false);
        // Posting before the transfer starts shows 0% until the first onLoading arrives.
        notificationManager.notify(NOTIFY_ID, builder.build());
        Utils.Log("下载更新", url, PublicFinals.LOG);
        // The two false flags turn off resuming and auto-renaming, so the file is written at
        // target's own path.
        new HttpUtils().download(url, target.getAbsolutePath(), false, false, new RequestCallBack<File>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Worked in long arithmetic, so it cannot overflow: total 5,000,000 and current
                // 1,250,000 give 125,000,000 / 5,000,000 = 25. An unknown total (0 or less) gives
                // 0 and an indeterminate bar.
                int percent = total > 0 ? (int) (current * 100 / total) : 0;
                builder.setProgress(100, percent, total <= 0)
                        .setContentText(percent + "%" + (TextUtils.isEmpty(apk_size) ? "" : "  共" + apk_size));
                notificationManager.notify(NOTIFY_ID, builder.build());
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // State is cleared before the installer opens, so the pref is back to 0 even if
                // launching the installer fails.
                finishDownload();
                // The ongoing progress notification cannot be swiped away, so it is cancelled
                // explicitly.
                notificationManager.cancel(NOTIFY_ID);
                // The file reported by the callback is preferred, with target as the fallback when
                // that result is null.
                install(responseInfo.result != null ? responseInfo.result : target);
                stopSelf();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                finishDownload();
                // On failure the notification becomes dismissable, loses its progress bar, and
                // shows the error msg as its text.
                builder.setOngoing(false).setProgress(0, 0, false)
                        .setSmallIcon(android.R.drawable.stat_sys_download_done)
                        .setContentTitle("新版本下载失败").setContentText(msg);
                notificationManager.notify(NOTIFY_ID, builder.build());
                Toast.makeText(DownloadService.this, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                stopSelf();
            }
        });
        return START_NOT_STICKY;
    }

    /**
     * Both callbacks call this to clear the flag and the pref together, so the two never disagree
     * after a transfer ends.
     */
    private void finishDownload() {
        downloading = false;
        spUtil.addIntData(spUtil.check_update_dialog, 0);
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the activity is started from a Service context rather than
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // If the service is destroyed mid-transfer, the pref is reset so the settings screen does
        // not stay at "downloading"; after finishDownload the flag is already false and this is
        // skipped.
        if (downloading) {
            spUtil.addIntData(spUtil.check_update_dialog, 0);
        }
        super.onDestroy();
    }
}
