package ssyx.longlive.lmkutil;

import ssyx.longlive.course.util.PublicFinals;

/**
 * Full URLs of the endpoints the lecture player reports to. Callers append the query starting
 * with "?"; Http_Request_Utils adds token and the other common parameters.
 */
public class Public_Constant {
    /** One more play of a lecture: ?id=video id. */
    public static final String SETVIDEOPLAYCOUNT = PublicFinals.WEB_IP + "famous/setVideoPlayCount";
    /** How far a lecture was watched: ?id, speed (percent), millisecond (last position). */
    public static final String VIDEO_SETSPEED = PublicFinals.WEB_IP + "video/setSpeed";
    /** Study time of a listening session: ?timedo, timeline, frequency, listentime (seconds). */
    public static final String LISTENTIME = PublicFinals.WEB_IP + "user/submittime";
}
