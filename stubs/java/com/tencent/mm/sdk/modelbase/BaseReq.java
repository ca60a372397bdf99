// Stand-in for the WeChat SDK's request base (not served): the type the app's requests extend.
package com.tencent.mm.sdk.modelbase;

/**
 * Unlike the WeChat SDK's BaseReq, this one declares no getType or checkArgs.
 */
public abstract class BaseReq {
    /** Ties a response to its request. */
    public String transaction;
}
