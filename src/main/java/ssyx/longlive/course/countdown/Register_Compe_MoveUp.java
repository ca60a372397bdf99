/*
 * Counts down and, on each tick, formats the remaining whole seconds as HH:mm:ss and posts the
 * text to a Handler with code IN_RUNNING. When the countdown finishes it posts END_RUNNING
 * carrying a fixed text. The Handler is stored statically, so all instances share whichever
 * handler was passed last.
 */
package ssyx.longlive.course.countdown;

import android.os.CountDownTimer;
import android.os.Handler;

public class Register_Compe_MoveUp extends CountDownTimer {

    /**
     * 3600 seconds, one hour. Remaining times at or above this value take the branch that fills
     * the hours field.
     */
    private static final int MINUTES = 60 * 60;
    private static final int SECONDS = 60;
    private String timeText;
    private long first = 0;
    private long twice = 0;
    private long third = 0;
    private long highPart = 0;
    private long midPart = 0;
    /**
     * Codes are 1001 and 1002, the same values RegisterCodeTimer and Register_Competition_Timer
     * use.
     */
    public static final int IN_RUNNING = 1001;
    public static int END_RUNNING = IN_RUNNING + 1;
    /**
     * Shared by every instance of this class. A new constructor call redirects messages from older
     * running timers too.
     */
    private static Handler mHandler;

    public Register_Compe_MoveUp(long millisInFuture, long countDownInterval,
                                 Handler handler) {
        super(millisInFuture, countDownInterval);
        mHandler = handler;
    }

    @Override
    public void onFinish() {
        if (mHandler != null) {
            // The message object is a fixed string, not the formatted time.
            mHandler.obtainMessage(END_RUNNING, "计时结束").sendToTarget();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // 将剩余秒数格式化为 HH:mm:ss
        first = millisUntilFinished / 1000;
        // Remaining milliseconds are truncated to whole seconds, so 1500 ms shows as "00:00:01".
        if (first < SECONDS) {
            timeText = "00:00:" + (first < 10 ? "0" + first : first);
        } else if (first < MINUTES) {
            // Example: 605 seconds gives highPart 10 and twice 5, which formats as "00:10:05".
            twice = (first % SECONDS);
            highPart = (first / SECONDS);
            if (twice == 0) {
                timeText = "00:" + (highPart < 10 ? "0" + highPart : highPart)
                        + ":00";
            } else {
                timeText = "00:" + (highPart < 10 ? "0" + highPart : highPart)
                        + ":" + ((twice < 10) ? "0" + twice : twice);
            }
        } else {
            // Example: 7260 seconds gives highPart 2 and twice 60. The remainder is not below 60,
            // so midPart is 1 and third is 0, giving "02:01:00".
            twice = (first % MINUTES);
            highPart = (first / MINUTES);
            if (twice == 0) {
                timeText = (highPart < 10 ? "0" + highPart : highPart) + ":00:00";
            } else {
                if (twice < 60) {
                    timeText = (highPart < 10 ? "0" + highPart : highPart) + ":00:"
                            + ((twice < 10) ? "0" + twice : twice);
                } else {
                    third = twice % 60;
                    midPart = twice / 60;
                    if (third == 0) {
                        timeText = (highPart < 10 ? "0" + highPart : highPart)
                                + ":" + (midPart < 10 ? "0" + midPart : midPart)
                                + ":00";
                    } else {
                        timeText = (highPart < 10 ? "0" + highPart : highPart)
                                + ":" + (midPart < 10 ? "0" + midPart : midPart)
                                + ":" + (third < 10 ? "0" + third : third);
                    }
                }
            }
        }

        // Posts the freshly built text each tick only when a handler was supplied.
        if (mHandler != null) {
            mHandler.obtainMessage(IN_RUNNING, timeText).sendToTarget();
        }
    }

}
