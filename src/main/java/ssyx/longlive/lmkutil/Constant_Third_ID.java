package ssyx.longlive.lmkutil;

/**
 * Keys of the third-party platforms (analytics, WeChat, Weibo, QQ). The real keys are not part of
 * this source; these placeholders are only handed to the stand-in SDKs.
 */
public class Constant_Third_ID {
    /**
     * static final String constants are inlined at compile time, so after a change every class
     * that uses them must be recompiled.
     */
    public static final String umeng_statistic = "YOUR_UMENG_APP_KEY";
    public static final String weixin_app_id = "YOUR_WEIXIN_APP_ID";
    public static final String weixin_app_secret = "YOUR_WEIXIN_APP_SECRET";
    public static final String weibo_app_key = "YOUR_WEIBO_APP_KEY";
    public static final String weibo_app_secret = "YOUR_WEIBO_APP_SECRET";
    public static final String qq_app_id = "YOUR_QQ_APP_ID";
    public static final String qq_app_key = "YOUR_QQ_APP_KEY";
}
