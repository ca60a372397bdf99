// Stand-in for the Gensee lecture SDK (not served): the live room's callbacks the app implements.
package com.gensee.player;

import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.routine.UserInfo;

import java.util.List;

public interface OnPlayListener {
    /** 6 joined, 7 joining, 8 connection failed, 10 server failed, 11 not started, 12 room full. */
    void onJoin(int result);

    void onUserJoin(UserInfo userInfo);

    void onUserLeave(UserInfo userInfo);

    void onUserUpdate(UserInfo userInfo);

    void onRosterTotal(int total);

    void onReconnecting();

    /** 1 left normally, 2 kicked out, 3 timed out, 4 live stopped, 5 disconnected. */
    void onLeave(int reason);

    void onCaching(boolean start);

    void onErr(int code);

    void onDocSwitch(int docId, String docName);

    void onVideoBegin();

    void onVideoEnd();

    void onVideoSize(int width, int height, boolean isPortrait);

    void onAudioLevel(int level);

    void onPublish(boolean publish);

    void onSubject(String subject);

    void onPageSize(int docId, int width, int height);

    void onVideoDataNotify();

    void onPublicMsg(BroadCastMsg msg);

    void onLiveText(String language, String text);

    void onRollcall(int timeOut);

    void onInvite(int type, boolean begin);

    void onMicNotify(int notify);

    void onCameraNotify(int notify);

    void onScreenStatus(boolean open);

    void onRewordEnable(boolean enable, boolean supportRedbag);

    void onRedBagTip(RewardResult ret);

    void onGotoPay(PayInfo payInfo);

    void onIdcList(List<PingEntity> ipEntity);

    void onLottery(int type, String nickName);

    void onFileShare(int cmd, String fileName, String fileUrl);

    void onFileShareDl(int ret, String fileUrl, String filePath);

    void onModuleFocus(int type);

    void onThirdVote(String url);

    void onLiveInfo(LiveInfo result);

    void onGetUserInfo(UserInfo[] result);
}
