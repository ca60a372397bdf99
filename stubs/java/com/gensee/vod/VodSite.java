// Stand-in for the Gensee site that finds a recording (not served): no network, answers from the request.
package com.gensee.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.media.VODPlayer;

import java.util.List;

/**
 * A request with a domain, a room number or live id and a service type is answered on the main thread with
 * onVodDetail and onVodObject (vod id = the live id, else the number); otherwise onVodErr(-107 or -106).
 */
public class VodSite {
    private static final int ERR_SERVICE_TYPE = -106;
    private static final int ERR_PARAMS = -107;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnVodListener vodListener;

    public VodSite(Context context) {
    }

    public void setVodListener(OnVodListener listener) {
        this.vodListener = listener;
    }

    public void getVodObject(InitParam param) {
        final OnVodListener listener = vodListener;
        if (listener == null) {
            return;
        }
        final int err;
        String vodId = null;
        if (param == null || isEmpty(param.getDomain())) {
            err = ERR_PARAMS;
        } else if (param.getServiceType() == null) {
            err = ERR_SERVICE_TYPE;
        } else {
            vodId = !isEmpty(param.getLiveId()) ? param.getLiveId() : param.getNumber();
            err = isEmpty(vodId) ? ERR_PARAMS : 0;
        }
        final String foundId = vodId;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (err != 0) {
                    listener.onVodErr(err);
                    return;
                }
                int duration = VODPlayer.getTestDuration();
                long end = System.currentTimeMillis();
                listener.onVodDetail(new VodObject(foundId, duration, end - duration, end, 0));
                listener.onVodObject(foundId);
            }
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public interface OnVodListener {
        void onChatHistory(String vodId, List<ChatMsg> list, int pageIndex, boolean more);

        void onQaHistory(String vodId, List<QAMsg> list, int pageIndex, boolean more);

        void onVodDetail(VodObject vodObj);

        void onVodObject(String vodId);

        void onVodErr(int errCode);
    }
}
