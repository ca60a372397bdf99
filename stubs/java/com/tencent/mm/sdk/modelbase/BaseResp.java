// Stand-in for the WeChat SDK's response base (not served): errCode 0 means success, -2 user cancelled.
package com.tencent.mm.sdk.modelbase;

/**
 * No ErrCode constants here, unlike the WeChat SDK, whose BaseResp.ErrCode names 0 ERR_OK and -2
 * ERR_USER_CANCEL.
 */
public class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;

    @Override
    public String toString() {
        return "BaseResp[errCode=" + errCode + ", errStr=" + errStr + "]";
    }
}
