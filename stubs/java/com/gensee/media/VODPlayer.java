// Stand-in for the Gensee recorded-lecture player (not served): no real media, plays on the main looper's clock.
package com.gensee.media;

import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * A recording of setTestDuration's length (30 minutes unless a test sets it) "plays" on the main looper's
 * clock: onInit and onVideoStart, then onPosition every second, onSeek/onPlayPause/onPlayResume as asked,
 * onPlayStop at the end.
 */
public class VODPlayer {
    private static final int TICK_MS = 1000;
    private static int testDuration = 30 * 60 * 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnVodPlayListener listener;
    private GSVideoView videoView;
    private GSDocViewGx docView;
    private int duration;
    private int position;
    private boolean playing;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing || listener == null) {
                return;
            }
            position = Math.min(duration, position + TICK_MS);
            listener.onPosition(position);
            if (position >= duration) {
                playing = false;
                listener.onPlayStop();
            } else {
                mainHandler.postDelayed(this, TICK_MS);
            }
        }
    };

    /** Test-only: the length in milliseconds of the recordings played from now on. */
    public static synchronized void setTestDuration(int durationMs) {
        testDuration = durationMs;
    }

    /** The length in milliseconds of the recordings played from now on. */
    public static synchronized int getTestDuration() {
        return testDuration;
    }

    /**
     * Kept but never drawn into, unlike the real player, which renders the recording's video in
     * this view.
     */
    public void setGSVideoView(GSVideoView view) {
        this.videoView = view;
    }

    public void setGSDocViewGx(GSDocViewGx view) {
        this.docView = view;
    }

    /**
     * Starts the recording given by vod id or local path. The listener hears onInit(0, true,
     * duration, docs) and onVideoStart on the main thread, then the position every second.
     */
    public void play(String vodIdOrPath, OnVodPlayListener listener, String password, boolean isLive) {
        this.listener = listener;
        mainHandler.removeCallbacksAndMessages(null);
        position = 0;
        playing = false;
        if (vodIdOrPath == null || vodIdOrPath.length() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    VODPlayer.this.listener.onError(1);
                }
            });
            return;
        }
        duration = getTestDuration();
        post(new Runnable() {
            @Override
            public void run() {
                List<DocInfo> docs = new ArrayList<DocInfo>();
                // Always an empty document list and haveVideo true, whatever the recording holds;
                // the real player reports the recording's own documents.
                VODPlayer.this.listener.onInit(0, true, duration, docs);
                VODPlayer.this.listener.onDocInfo(docs);
                VODPlayer.this.listener.onVideoStart();
                playing = true;
                mainHandler.postDelayed(tick, TICK_MS);
            }
        });
    }

    /** Moves to pos (milliseconds, kept within the recording); the listener hears onSeek. */
    public void seekTo(int pos) {
        if (listener == null) {
            return;
        }
        position = Math.max(0, Math.min(duration, pos));
        final int at = position;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSeek(at);
            }
        });
    }

    public void pause() {
        if (!playing) {
            return;
        }
        playing = false;
        mainHandler.removeCallbacks(tick);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPlayPause();
            }
        });
    }

    /** Resumes a paused recording; a playing or ended one goes on as it is. */
    public void resume() {
        if (playing || listener == null || position >= duration) {
            return;
        }
        playing = true;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPlayResume();
                mainHandler.removeCallbacks(tick);
                mainHandler.postDelayed(tick, TICK_MS);
            }
        });
    }

    public void stop() {
        if (listener == null) {
            return;
        }
        boolean wasPlaying = playing;
        playing = false;
        mainHandler.removeCallbacksAndMessages(null);
        if (wasPlaying) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onPlayStop();
                }
            });
        }
    }

    /** Frees the player: no further callbacks. */
    public void release() {
        playing = false;
        mainHandler.removeCallbacksAndMessages(null);
        listener = null;
        videoView = null;
        docView = null;
    }

    private void post(final Runnable r) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    r.run();
                }
            }
        });
    }

    public interface OnVodPlayListener {
        /** result 0 is success; duration in milliseconds. */
        void onInit(int result, boolean haveVideo, int duration, List<DocInfo> docInfos);

        void onPlayStop();

        void onPosition(int pos);

        void onVideoSize(int position, int videoWidth, int videoHeight);

        void onSeek(int pos);

        void onAudioLevel(int level);

        /** 1 play failed, 2 pause failed, 3 resume failed, 4 stop failed, 5 reconnect needed. */
        void onError(int errCode);

        void onPlayPause();

        void onPlayResume();

        void onPageSize(int position, int width, int height);

        void onChat(List<ChatMsg> chatMsgs);

        void onCaching(boolean isCaching);

        void onVideoStart();

        void onDocInfo(List<DocInfo> docInfos);

        void onChatCensor(String type, String id);
    }
}
