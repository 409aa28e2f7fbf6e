package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the old WeChat SDK's request base (com.tencent.mm.sdk): a request the app sends
 * through IWXAPI.sendReq. WeChat is not rebuilt (see WXAPIFactory).
 */
public abstract class BaseReq {

    public String transaction;

    /** The command this request asks for. */
    public abstract int getType();
}
