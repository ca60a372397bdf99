package ssyx.longlive.course.countdown;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

/**
 * Runs the countdown of the timed practice round ("刷题闯关"): a RegisterCodeTimer that posts the
 * remaining time every second, and the end, to the handler the screen set with setHandler.
 * The length comes from the optional "time" extra (seconds, as the other countdown services
 * take it); without it a round lasts DEFAULT_SECONDS. The screen cancels compe_Intro and stops
 * the service when the round ends early.
 */
public class RegisterCodeTimerService extends Service {
    /**
     * 600 seconds, a ten-minute round.
     */
    private static final long DEFAULT_SECONDS = 10 * 60;
    private static final long INTERVAL = 1000;
    private static Handler mHandler;
    public static RegisterCodeTimer compe_Intro;

    /**
     * Set before startService. Also prepares an idle timer, so compe_Intro can be cancelled even
     * before the service has started it.
     */
    public static void setHandler(Handler handler) {
        mHandler = handler;
        if (compe_Intro != null) {
            compe_Intro.cancel();
        }
        // Built but not started, so a cancel before startService has something to act on.
        compe_Intro = new RegisterCodeTimer(0, 0, INTERVAL, handler);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        long seconds = DEFAULT_SECONDS;
        String time = intent == null ? null : intent.getStringExtra("time");
        if (!TextUtils.isEmpty(time)) {
            try {
                // A non-numeric "time" falls back to ten minutes; "90" gives a 90-second round.
                seconds = Long.parseLong(time.trim());
            } catch (NumberFormatException e) {
                seconds = DEFAULT_SECONDS;
            }
        }
        // Cancel first, so a repeated startService never leaves two timers posting to the handler.
        if (compe_Intro != null) {
            compe_Intro.cancel();
        }
        // Seconds to milliseconds: 600 gives 600000.
        compe_Intro = new RegisterCodeTimer(0, seconds * 1000, INTERVAL, mHandler);
        compe_Intro.start();
        // If the process is killed, the system does not restart the round.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (compe_Intro != null) {
            compe_Intro.cancel();
        }
        super.onDestroy();
    }
}
