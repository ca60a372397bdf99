/*
 * Shows the live session's document view and hands it to the given Player for rendering. It also
 * switches the activity between sensor portrait and landscape. A double tap on the document and a
 * tap on the fullscreen button each send a "finish_main_activity" broadcast and flip the
 * orientation, and both update the shared full_Screen flag and its icon. A receiver registered in
 * onCreateView listens for "live_doc_default" and hides the placeholder image. onDestroy
 * unregisters that receiver.
 */
package gensee.fragement;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gensee.doc.OnDocViewEventListener;
import com.gensee.pdu.IGSDocView;
import com.gensee.player.Player;
import com.gensee.view.GSDocViewGx;

import ssyx.longlive.course.R;

@SuppressLint("ValidFragment")
public class DocFragment extends Fragment implements View.OnClickListener {

    private View mView;

    private GestureDetector mGestureDetector;
    private Player mPlayer;
    private GSDocViewGx mGlDocView;
    private RelativeLayout rl_FullScreen;
    private ImageView img_FullScreen, img_doc_default;
    /**
     * Drives the fullscreen icon. A double tap sets it from the current orientation, while the
     * button flips it on its own.
     */
    private boolean full_Screen = false;
    /**
     * Becomes true once "live_doc_default" arrives, and is kept on the fragment so a recreated
     * view still hides the placeholder.
     */
    private boolean show_Default = false;
    private BroadcastReceiver mItemViewListClickReceiver;

    /**
     * The player must be supplied here, because onCreateView calls setGSDocViewGx on it.
     */
    public DocFragment(Player mPlayer) {
        this.mPlayer = mPlayer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.im_doc, null);
        mGlDocView = (GSDocViewGx) mView.findViewById(R.id.imGlDocView);
        mGlDocView.setBackgroundColor(getActivity().getResources().getColor(R.color.live_second));

        img_FullScreen = (ImageView) mView.findViewById(R.id.img_doc_fullscreen);
        img_FullScreen.setBackgroundResource(R.drawable.icon_switch_fullscreen);
        rl_FullScreen = (RelativeLayout) mView.findViewById(R.id.rl_doc_fullscreen);
        rl_FullScreen.setOnClickListener(DocFragment.this);

        img_doc_default = (ImageView) mView.findViewById(R.id.img_doc_default);
        if (show_Default)
            img_doc_default.setVisibility(View.GONE);
        else
            img_doc_default.setVisibility(View.VISIBLE);

        mGlDocView.showAdaptViewWidth();

        mGlDocView.setOnDocViewClickedListener(new OnDocViewEventListener() {


            @Override
            public boolean onSingleClicked(IGSDocView doc) {
                return false;
            }

            @Override
            public boolean onDoubleClicked(IGSDocView doc) {
                Log.i("点击有没有调用1doc", "+++点击有没有调用");

                Intent intent = new Intent();
                intent.setAction("finish_main_activity");
                getActivity().sendBroadcast(intent);

                int requestOrientation = getActivity().getRequestedOrientation();
                // Any orientation other than portrait or sensor portrait, for example landscape or
                // unspecified, is switched to sensor portrait. Portrait is switched to sensor
                // landscape.
                if (requestOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT && requestOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    requestOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                    img_FullScreen.setBackgroundResource(R.drawable.icon_switch_fullscreen);
                    full_Screen = true;
                } else {
                    requestOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                    img_FullScreen.setBackgroundResource(R.drawable.icon_switch_noralscreen);
                    full_Screen = false;
                }
                getActivity().setRequestedOrientation(requestOrientation);

                return true;
            }

            @Override
            public boolean onEndHDirection(IGSDocView doc, int arg1, int arg2) {
                return false;
            }

        });

        // The player renders the shared documents into this view, so the view must be fully set up
        // before it is handed over.
        mPlayer.setGSDocViewGx(mGlDocView);
        // The receiver is registered against the activity here and removed only in onDestroy.
        onAcceptBroad();

        return mView;
    }

    private void onAcceptBroad() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("live_doc_default");

        mItemViewListClickReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");

                Runnable nextPage = new Runnable() {

                    @Override
                    public void run() {
                        show_Default = true;
                        img_doc_default.setVisibility(View.GONE);
                    }
                };
                // run() is called directly, so the flag and visibility change take place on the
                // thread delivering the broadcast. For a receiver registered without a handler,
                // that is the main thread.
                nextPage.run();
            }
        };
        getActivity().registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    /**
     *  Fragment 销毁时注销广播接收器
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before onCreateView ever registered the
        // receiver.
        if (mItemViewListClickReceiver != null) {
            getActivity().unregisterReceiver(mItemViewListClickReceiver);
        }
    }

    /**
     * 设置文档控件是否可见
     *
     * @param bVisible
     */
    public void setVideoViewVisible(boolean bVisible) {
        // Calls made while the fragment is not added to an activity are ignored.
        if (isAdded()) {
            if (bVisible)
                mGlDocView.setVisibility(View.VISIBLE);
            else
                mGlDocView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_doc_fullscreen:

                Log.i("点击有没有调用1doc", "+++点击有没有调用");
                Intent intent = new Intent();
                intent.setAction("finish_main_activity");
                getActivity().sendBroadcast(intent);

                int requestOrientation = getActivity().getRequestedOrientation();
                // Uses the same portrait and landscape switch as the double-tap handler.
                if (requestOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT && requestOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    requestOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                } else {
                    requestOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                }
                getActivity().setRequestedOrientation(requestOrientation);

                // The icon and flag toggle independently of the orientation that was just chosen.
                if (full_Screen) {
                    img_FullScreen.setBackgroundResource(R.drawable.icon_switch_noralscreen);
                    full_Screen = false;
                } else {
                    img_FullScreen.setBackgroundResource(R.drawable.icon_switch_fullscreen);
                    full_Screen = true;
                }
        }
    }

}
