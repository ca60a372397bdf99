package ssyx.longlive.course.wxapi;

import ssyx.longlive.lmkutil.Constant_Third_ID;

/**
 * The WeChat app id the WeChat API is created with; the same id Public_WXPay registers.
 */
public class Constants {
    /**
     * Read from Constant_Third_ID, so this id and the one used for pay registration stay the same
     * value.
     */
    public static final String APP_ID = Constant_Third_ID.weixin_app_id;
}
