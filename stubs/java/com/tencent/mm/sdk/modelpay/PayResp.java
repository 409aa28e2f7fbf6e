package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the old WeChat SDK's pay response (com.tencent.mm.sdk): the answer to a PayReq,
 * naming its prepay id. The stand-in only ever answers unpaid (see WXAPIFactory).
 */
public class PayResp extends BaseResp {

    public String prepayId;

    @Override
    public int getType() {
        return PayReq.COMMAND_PAY_BY_WX;
    }
}
