// Stand-in for the Umeng share SDK's share builder (not served): no platform app or network; a share answers the callback with success unless a test set another outcome through setTestOutcome.
package com.umeng.socialize;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    public static final int OUTCOME_RESULT = 0;
    public static final int OUTCOME_ERROR = 1;
    public static final int OUTCOME_CANCEL = 2;

    private static int testOutcome = OUTCOME_RESULT;
    private static SHARE_MEDIA testBoardChoice;
    private static ShareAction lastShared;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private SHARE_MEDIA platform;
    private String title;
    private String text;
    private String targetUrl;
    private UMImage media;
    private UMShareListener callback;

    public ShareAction(Context context) {
    }

    /** How the next shares end: OUTCOME_RESULT (shared), OUTCOME_ERROR or OUTCOME_CANCEL. */
    public static synchronized void setTestOutcome(int outcome) {
        testOutcome = outcome;
    }

    /** The platform the user picks on the share board that open() shows; null picks the first one offered. */
    public static synchronized void setTestBoardChoice(SHARE_MEDIA platform) {
        testBoardChoice = platform;
    }

    /** The last share sent to a platform, or null. */
    public static synchronized ShareAction getLastShared() {
        return lastShared;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public UMImage getMedia() {
        return media;
    }

    /** Shows the share board with the display list; the user's pick is then shared. */
    public void open() {
        SHARE_MEDIA choice;
        synchronized (ShareAction.class) {
            choice = testBoardChoice;
        }
        // Unlike Umeng's ShareAction, no board is shown: the test choice, or else the first listed
        // platform, is shared at once, and with neither nothing is shared and no callback comes.
        if (choice == null && displayList.length > 0) {
            choice = displayList[0];
        }
        if (choice == null) {
            return;
        }
        platform = choice;
        share();
    }

    /** Shares to the set platform and answers the callback on the main thread. */
    public void share() {
        final int outcome;
        synchronized (ShareAction.class) {
            outcome = testOutcome;
            lastShared = this;
        }
        final SHARE_MEDIA target = platform;
        final UMShareListener listener = callback;
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (outcome == OUTCOME_ERROR) {
                    listener.onError(target, new IllegalStateException(target + " share failed"));
                } else if (outcome == OUTCOME_CANCEL) {
                    listener.onCancel(target);
                } else {
                    listener.onResult(target);
                }
            }
        });
    }
}
