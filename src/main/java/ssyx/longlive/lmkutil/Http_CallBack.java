package ssyx.longlive.lmkutil;

/**
 * Answers of a request sent through Http_Request_Utils, always on the main thread. The int is
 * the request code the caller passed, so one screen can tell its requests apart.
 */
public interface Http_CallBack {

    /** The server's body of a request that went through. */
    void onResponse(String response, int which_response);

    /** The request was dropped because the screen that sent it has gone. */
    void onCancel(String cancel, int which_response);

    /** The request failed (no network, or the server did not answer 200). */
    void onError(String error, int which_response);

    /** The body stored from the last successful answer to the same request. */
    void onCache(String cache, int which_response);

    /** Called last for every request; finish is true when the server answered. */
    void onFinish(boolean finish, int which_response);
}
