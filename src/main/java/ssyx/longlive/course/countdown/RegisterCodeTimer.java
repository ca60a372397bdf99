/*
 * Counts down and, on every tick, turns the remaining whole seconds into an HH:mm:ss string and
 * posts it to a Handler as an IN_RUNNING message. When the countdown ends it posts END_RUNNING
 * with a fixed text. The constructor takes a threshold that is compared with the remaining seconds
 * in onTick. On the first tick at or below that threshold, the timer posts one extra PRE_RUNNING
 * message just before that tick's IN_RUNNING message. The Handler is kept in a static field, so
 * every instance posts to the handler of the most recently constructed one.
 */
package ssyx.longlive.course.countdown;

import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;

public class RegisterCodeTimer extends CountDownTimer {

    /**
     * Holds 3600, the number of seconds in an hour. onTick uses it as the dividing line between
     * the mm:ss-only layout and the one with a real hours field.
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
     * Handler message codes are 1001 for IN_RUNNING, 1002 for END_RUNNING and 1003 for
     * PRE_RUNNING. The other timers in this package use the same 1001 and 1002, so a shared
     * Handler cannot tell them apart by code.
     */
    public static final int IN_RUNNING = 0x3E9;
    public static int END_RUNNING = IN_RUNNING + 1;
    public static final int PRE_RUNNING = IN_RUNNING + 2;
    private long pre_time_line;
    private boolean pre_refresh;
    /**
     * Static, so constructing any instance replaces the handler used by all live instances of this
     * class.
     */
    private static Handler mHandler;

    public RegisterCodeTimer(long pre_time, long millisInFuture, long countDownInterval, Handler handler) {
        super(millisInFuture, countDownInterval);
        pre_time_line = pre_time;
        // PRE_RUNNING can only fire when millisInFuture is strictly greater than pre_time.
        // Otherwise the flag starts false and the extra message is never sent.
        if (millisInFuture > pre_time) {
            pre_refresh = true;
        } else {
            pre_refresh = false;
        }
        mHandler = handler;
    }

    @Override
    public void onFinish() {
        if (mHandler != null) {
            mHandler.obtainMessage(END_RUNNING, "计时结束").sendToTarget();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Log.i("ontick", "+++" + millisUntilFinished + "+++" + pre_time_line + pre_refresh);
        // 将剩余秒数格式化为 HH:mm:ss
        first = millisUntilFinished / 1000;
        // Integer division truncates, so 59999 ms gives 59 seconds. Below 60 seconds only the
        // seconds field varies, zero-padded, for example 7 becomes "00:00:07".
        if (first < SECONDS) {
            timeText = "00:00:" + (first < 10 ? "0" + first : first);
        } else if (first < MINUTES) {
            // In the under-an-hour branch, 125 seconds gives highPart 2 and twice 5, which formats
            // as "00:02:05".
            twice = (first % SECONDS);
            highPart = (first / SECONDS);
            if (twice == 0) {
                timeText = "00:" + (highPart < 10 ? "0" + highPart : highPart) + ":00";
            } else {
                timeText = "00:" + (highPart < 10 ? "0" + highPart : highPart) + ":"
                        + ((twice < 10) ? "0" + twice : twice);
            }
        } else {
            // Example: 3725 seconds gives highPart 1 and twice 125. Since 125 is at least 60,
            // third is 5 and midPart is 2, giving "01:02:05". highPart is not capped, so 100 hours
            // or more prints three digits.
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
                        timeText = (highPart < 10 ? "0" + highPart : highPart) + ":"
                                + (midPart < 10 ? "0" + midPart : midPart) + ":00";
                    } else {
                        timeText = (highPart < 10 ? "0" + highPart : highPart) + ":"
                                + (midPart < 10 ? "0" + midPart : midPart) + ":"
                                + (third < 10 ? "0" + third : third);
                    }
                }
            }
        }

        // With no handler, the string is still formatted each tick but nothing is posted.
        if (mHandler != null) {
            // 剩余时间首次到达预设时间点时额外通知一次
            if (pre_refresh && first <= pre_time_line) {
                // The flag is cleared before posting, so later ticks, which still satisfy the
                // threshold test, send no further PRE_RUNNING.
                pre_refresh = false;
                mHandler.obtainMessage(PRE_RUNNING, timeText).sendToTarget();
            }
            // Sent on every tick, including the one that also sent PRE_RUNNING.
            mHandler.obtainMessage(IN_RUNNING, timeText).sendToTarget();
        }
    }

}
