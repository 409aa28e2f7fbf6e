package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the old WeChat SDK's pay request (com.tencent.mm.sdk): the order the app's server
 * signed. WeChat pay is not rebuilt: sending it always comes back unpaid (see WXAPIFactory).
 */
public class PayReq extends BaseReq {

    /** The pay command's type. */
    public static final int COMMAND_PAY_BY_WX = 5;

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;

    @Override
    public int getType() {
        return COMMAND_PAY_BY_WX;
    }
}
