package ssyx.longlive.lmkutil;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.lang.reflect.Method;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Utils;

/**
 * The floating play button of listen mode on the practice screens. It floats at the right edge
 * above the question without blocking it, shows play or pause as the screen's
 * "play_state_notice" broadcasts tell (2 = reading), and a tap calls the screen's click_Play(),
 * which starts, pauses or resumes the reading. module_type is the module the screen practises.
 */
public class MyFloatDialog extends Dialog implements View.OnClickListener {
    /**
     * The activity that registers the state receiver and receives the click_Play() call on each
     * tap.
     */
    private Activity mActivity;
    private String module_type;
    private ImageView img_Play;
    /**
     * Starts at 1 so the button shows play until a broadcast reports 2; any value other than 2
     * shows play.
     */
    private int play_state = 1;
    private BroadcastReceiver playStateReceiver;

    public MyFloatDialog(Activity activity, String module_type) {
        super(activity);
        this.mActivity = activity;
        this.module_type = module_type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        img_Play = new ImageView(getContext());
        // 48dp in pixels, e.g. 96 px at density 2.0.
        int size = (int) (48 * getContext().getResources().getDisplayMetrics().density);
        img_Play.setMinimumWidth(size);
        img_Play.setMinimumHeight(size);
        img_Play.setOnClickListener(this);
        setContentView(img_Play);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Touches outside the button and the keys go on to the practice screen.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        window.setAttributes(params);
        setCanceledOnTouchOutside(false);
        showState();
    }

    @Override
    protected void onStart() {
        super.onStart();
        playStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the extra falls back to 1, which shows play.
                play_state = intent.getIntExtra("play_state", 1);
                showState();
            }
        };
        mActivity.registerReceiver(playStateReceiver, new IntentFilter("play_state_notice"));
    }

    @Override
    protected void onStop() {
        // The null check keeps onStop from unregistering twice or unregistering a receiver that
        // was never registered, which Android rejects with an exception.
        if (playStateReceiver != null) {
            mActivity.unregisterReceiver(playStateReceiver);
            playStateReceiver = null;
        }
        super.onStop();
    }

    private void showState() {
        // Skips the icon until onCreate has built the button.
        if (img_Play != null) {
            img_Play.setImageResource(play_state == 2 ? R.drawable.test_pause : R.drawable.test_play);
        }
    }

    @Override
    public void onClick(View v) {
        Utils.Log("听题悬浮按钮", "module " + module_type + " state " + play_state, PublicFinals.LOG);
        // Every practice screen that shows this button has a public click_Play().
        try {
            // getMethod finds only public methods, inherited ones included. If the activity has
            // none, the exception is caught and the tap only prints a trace.
            Method click_Play = mActivity.getClass().getMethod("click_Play");
            click_Play.invoke(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
