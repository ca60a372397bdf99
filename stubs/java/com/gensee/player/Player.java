// Stand-in for the Gensee live-room player (not served): no real room or media, answers on the main thread.
package com.gensee.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.InitParam;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSImplChatView;
import com.gensee.view.GSImplQaView;
import com.gensee.view.GSVideoView;
import com.gensee.vote.OnVoteListener;
import com.gensee.vote.VotePlayerGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * join checks the parameters and answers onJoin(6) (or onErr); tasks (sign-in, mic, hand, invite, vote)
 * succeed while joined. A test plays the teacher through publishVoteForTest/publishVoteResultForTest.
 */
public class Player {
    private static final int JOIN_OK = 6;
    private static final int LEAVE_NORMAL = 1;
    private static final int ERR_DOMAIN = -100;
    private static final int ERR_SERVICE_TYPE = -106;
    private static final int ERR_PARAMS = -107;

    private static final List<Player> joinedPlayers = new ArrayList<Player>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnPlayListener playListener;
    private OnVoteListener voteListener;
    private GSVideoView videoView;
    private GSDocViewGx docView;
    private GSImplChatView chatView;
    private GSImplQaView qaView;
    private boolean joined;

    public void join(Context context, final InitParam param, OnPlayListener listener) {
        this.playListener = listener;
        final int err;
        if (param == null || isEmpty(param.getDomain())) {
            err = ERR_DOMAIN;
        } else if (param.getServiceType() == null) {
            err = ERR_SERVICE_TYPE;
        } else if ((isEmpty(param.getNumber()) && isEmpty(param.getLiveId())) || isEmpty(param.getNickName())) {
            err = ERR_PARAMS;
        } else {
            err = 0;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (playListener == null) {
                    return;
                }
                if (err != 0) {
                    playListener.onErr(err);
                    return;
                }
                joined = true;
                synchronized (joinedPlayers) {
                    if (!joinedPlayers.contains(Player.this)) {
                        joinedPlayers.add(Player.this);
                    }
                }
                playListener.onJoin(JOIN_OK);
            }
        });
    }

    /** Leaves the room; the listener hears onLeave(1) unless the player is released first. */
    public void leave() {
        if (!joined) {
            return;
        }
        joined = false;
        synchronized (joinedPlayers) {
            joinedPlayers.remove(this);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (playListener != null) {
                    playListener.onLeave(LEAVE_NORMAL);
                }
            }
        });
    }

    /** Frees the player: no further callbacks. */
    public void release(Context context) {
        joined = false;
        synchronized (joinedPlayers) {
            joinedPlayers.remove(this);
        }
        mainHandler.removeCallbacksAndMessages(null);
        playListener = null;
        voteListener = null;
        videoView = null;
        docView = null;
        chatView = null;
        qaView = null;
    }

    public void setGSVideoView(GSVideoView view) {
        this.videoView = view;
    }

    public void setGSDocViewGx(GSDocViewGx view) {
        this.docView = view;
    }

    public void setGSChatView(GSImplChatView view) {
        this.chatView = view;
    }

    public void setGSQaView(GSImplQaView view) {
        this.qaView = view;
    }

    public void setOnVoteListener(OnVoteListener listener) {
        this.voteListener = listener;
    }

    /** Answers the teacher's roll call. */
    public void rollCallAck(boolean accept, OnTaskRet ret) {
        answerTask(ret);
    }

    public void openMic(Context context, boolean open, OnTaskRet ret) {
        answerTask(ret);
    }

    public void handUp(boolean up, OnTaskRet ret) {
        answerTask(ret);
    }

    /** Answers the teacher's invitation to open audio (1), video (2) or both. */
    public void inviteAck(int mediaType, boolean accept, OnTaskRet ret) {
        answerTask(ret);
    }

    /** Sends the user's choices: each chosen option gets one more vote; the vote listener hears onVoteSubmitRet(0), or 1 when not joined. */
    public void voteSubmit(final VotePlayerGroup vote) {
        final boolean ok = joined && vote != null;
        if (ok) {
            vote.countChoices();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (voteListener != null) {
                    voteListener.onVoteSubmitRet(ok ? 0 : 1);
                }
            }
        });
    }

    /** Test-only, the teacher's side: publishes a vote to every joined player. */
    public static void publishVoteForTest(final VotePlayerGroup vote) {
        for (final Player player : joinedSnapshot()) {
            player.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (player.voteListener != null) {
                        player.voteListener.onVotePublish(vote);
                    }
                }
            });
        }
    }

    /** Test-only, the teacher's side: publishes a vote's result to every joined player. */
    public static void publishVoteResultForTest(final VotePlayerGroup vote) {
        for (final Player player : joinedSnapshot()) {
            player.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (player.voteListener != null) {
                        player.voteListener.onVotePublishResult(vote);
                    }
                }
            });
        }
    }

    private static List<Player> joinedSnapshot() {
        synchronized (joinedPlayers) {
            return new ArrayList<Player>(joinedPlayers);
        }
    }

    private void answerTask(final OnTaskRet ret) {
        if (ret == null) {
            return;
        }
        final boolean ok = joined;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ret.onTaskRet(ok, 0, ok ? "" : "not in a room");
            }
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
