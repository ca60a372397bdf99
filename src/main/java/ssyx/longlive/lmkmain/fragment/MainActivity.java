package ssyx.longlive.lmkmain.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.course.R;
import ssyx.longlive.course.UserCompleteActivity;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.lmknew.activity.Half_Detail_Activity;

/**
 * The main screen: the bottom tab bar (TabsFragment) and, above it, the page of the chosen tab,
 * which TabsFragment puts into fragment_container itself.
 *
 * Extras, all optional: notice_id (a notice tapped while the app was not running, opened as its
 * half-price detail page), thirdid and is_bind (a third-party login whose account is not yet
 * bound to a phone, is_bind "0", is sent on to complete its profile and bind a phone).
 * Closes on the finish_main_activity broadcast (logout, another device logged in).
 * A logged-in session begins here, so this starts the coupon poll (coupons_return) that the login
 * screen stops when the user leaves the app.
 */
public class MainActivity extends FragmentActivity {
    private String notice_id, is_bind, thirdid;
    private BroadcastReceiver finishReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lmk_main);
        Intent intent = getIntent();
        notice_id = intent.getStringExtra("notice_id");
        is_bind = intent.getStringExtra("is_bind");
        thirdid = intent.getStringExtra("thirdid");
        Utils.Log("MainActivity", "notice_id=" + notice_id + " is_bind=" + is_bind + " thirdid=" + thirdid,
                PublicFinals.LOG);
        // TabsFragment retains itself, so after a recreation the restored one is kept.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_main_tabs, new TabsFragment(), "tabs").commit();
        }
        acceptQuitBroadcast();
        // Extras are handled and the poll is started only on first creation, so a recreation does
        // not open those screens or start the service again.
        if (savedInstanceState == null) {
            openFromExtras();
            // setPackage makes the action intent explicit to this app; Android since 5.0 refuses
            // implicit service intents.
            startService(new Intent("coupons_return").setPackage(getPackageName()));
        }
    }

    private void openFromExtras() {
        // The profile screen opens only for a non-empty thirdid with is_bind exactly "0".
        if (StringUtils.isNotEmpty(thirdid) && "0".equals(is_bind)) {
            Intent complete = new Intent(this, UserCompleteActivity.class);
            complete.putExtra("thirdid", thirdid);
            startActivity(complete);
        }
        // Both screens may open. The notice page starts second, so it ends up on top.
        if (StringUtils.isNotEmpty(notice_id)) {
            Intent notice = new Intent(this, Half_Detail_Activity.class);
            notice.putExtra("id", notice_id);
            startActivity(notice);
        }
    }

    private void acceptQuitBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PublicFinals.FINISH_MAIN_ACTIVITY);
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                MainActivity.this.finish();
            }
        };
        // Registered once per instance. onDestroy unregisters it, so instances do not pile up
        // receivers.
        registerReceiver(finishReceiver, intentFilter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pages that start screens (or shares) through the activity, not through the fragment,
        // get the result handed on; fragment-started requests were already routed by super.
        if ((requestCode >> 16) == 0) {
            // Only the page currently in fragment_container receives the result.
            Fragment page = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (page != null) {
                page.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (finishReceiver != null) {
            // Unregistered before super.onDestroy so the receiver does not outlive the activity;
            // clearing the field stops a second unregister.
            unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
        super.onDestroy();
    }
}
