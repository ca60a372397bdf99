package ssyx.longlive.course.countdown;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

/**
 * Runs the countdown of a competition or timed test until it ends: a Register_Competition_Timer that posts the remaining time every second, and the end, to the handler the
 * screen set with setHandler. The length is the "time" extra, in seconds (a number as text).
 * The screen cancels compe_Zuo_Compe and stops the service when it no longer needs the count.
 */
public class Register_Competition_Timer_Service extends Service {
    private static final long INTERVAL = 1000;
    private static Handler mHandler;
    public static Register_Competition_Timer compe_Zuo_Compe;

    /**
     * Set before startService. Also prepares an idle timer, so compe_Zuo_Compe can be cancelled
     * even before the service has started it.
     */
    public static void setHandler(Handler handler) {
        mHandler = handler;
        if (compe_Zuo_Compe != null) {
            compe_Zuo_Compe.cancel();
        }
        // An idle timer, not started, so an early cancel always finds an object.
        compe_Zuo_Compe = new Register_Competition_Timer(0, INTERVAL, handler);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stays 0 when the intent is null or "time" is missing, empty or not a number.
        long seconds = 0;
        String time = intent == null ? null : intent.getStringExtra("time");
        if (!TextUtils.isEmpty(time)) {
            try {
                seconds = Long.parseLong(time.trim());
            } catch (NumberFormatException e) {
                seconds = 0;
            }
        }
        // The previous timer is cancelled first, so only one ever posts to the handler.
        if (compe_Zuo_Compe != null) {
            compe_Zuo_Compe.cancel();
        }
        // "1800" seconds become 1800000 milliseconds.
        compe_Zuo_Compe = new Register_Competition_Timer(seconds * 1000, INTERVAL, mHandler);
        compe_Zuo_Compe.start();
        // The system does not restart the count after killing the process.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (compe_Zuo_Compe != null) {
            compe_Zuo_Compe.cancel();
        }
        super.onDestroy();
    }
}
