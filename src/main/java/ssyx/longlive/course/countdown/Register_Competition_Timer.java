/*
 * Counts down and formats each tick's remaining whole seconds as HH:mm:ss, posting the string to a
 * Handler under IN_RUNNING, then posts END_RUNNING with a fixed text when done. The Handler is a
 * static field shared by every instance of the class.
 */
package ssyx.longlive.course.countdown;

import android.os.CountDownTimer;
import android.os.Handler;

public class Register_Competition_Timer extends CountDownTimer {
    private static final int MINUTES = 60*60;
    private static final int SECONDS = 60;
    private String timeText;
    private long first = 0;
    private long twice = 0;
    private long third = 0;
    private long highPart = 0;
    private long midPart = 0;
    /**
     * 1001 and 1002 are also used by the other two countdown timers in this package.
     */
    public static final int IN_RUNNING = 1001;
    public static int END_RUNNING = IN_RUNNING + 1;
    /**
     * Static, so the last constructed timer's handler receives messages from all instances.
     */
    private static Handler mHandler;

    public Register_Competition_Timer(long millisInFuture, long countDownInterval, Handler handler) {
        super(millisInFuture, countDownInterval);
        mHandler = handler;
    }

    @Override
    public void onFinish() {
        if(mHandler!=null){
            // Only the end-of-countdown text is posted; no final time string is sent.
            mHandler.obtainMessage(END_RUNNING,"计时结束").sendToTarget();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // 将剩余秒数格式化为 HH:mm:ss
        first=millisUntilFinished/1000;
        // Seconds come from truncating division of the remaining milliseconds, for example 42999
        // ms gives 42, shown as "00:00:42".
        if(first<SECONDS){
            timeText="00:00:"+(first<10 ?"0"+first:first);
        }else if(first<MINUTES){
            // 3599 seconds, the largest value here, gives highPart 59 and twice 59, shown as
            // "00:59:59".
            twice = (first % SECONDS);
            highPart=(first/SECONDS);
            if(twice==0){
                timeText="00:"+(highPart<10 ?"0"+highPart:highPart)+":00";
            }else{
                timeText="00:"+(highPart<10 ?"0"+highPart:highPart)+":"+((twice<10) ?"0"+twice:twice);
            }
        }else{
            // Example: 3605 seconds gives highPart 1 and twice 5. Because 5 is below 60, the
            // minutes field is "00", giving "01:00:05".
            twice = (first % MINUTES);
            highPart=(first/MINUTES);
            if(twice==0){
                timeText=(highPart<10 ?"0"+highPart:highPart)+":00:00";
            }else{
                if(twice<60){
                    timeText=(highPart<10 ?"0"+highPart:highPart)+":00:"+((twice<10) ?"0"+twice:twice);
                }else{
                    third = twice % 60;
                    midPart = twice / 60;
                    if (third == 0) {
                        timeText = (highPart < 10 ? "0" + highPart : highPart) + ":"+ (midPart < 10 ? "0" + midPart : midPart) + ":00";
                    }else{
                        timeText=(highPart<10 ?"0"+highPart:highPart)+":"+(midPart<10 ?"0"+midPart:midPart)+":"+(third<10 ?"0"+third:third);
                    }
                }
            }
        }

        if(mHandler!=null){
            // Skipped when no handler was given.
            mHandler.obtainMessage(IN_RUNNING, timeText).sendToTarget();
        }
    }

}
