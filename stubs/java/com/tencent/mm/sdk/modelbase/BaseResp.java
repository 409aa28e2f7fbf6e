package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the old WeChat SDK's response base (com.tencent.mm.sdk): the answer handed to
 * IWXAPIEventHandler.onResp, with its error code. WeChat is not rebuilt (see WXAPIFactory).
 */
public abstract class BaseResp {

    public int errCode;
    public String errStr;
    public String transaction;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }

    /** The command this response answers. */
    public abstract int getType();
}
