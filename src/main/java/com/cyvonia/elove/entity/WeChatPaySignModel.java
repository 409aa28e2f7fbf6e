/*
 * Carries the WeChat Pay fields made by the server, unchanged. Nothing here builds, checks or
 * signs them. The signature is computed over the other values, so each one must be passed on
 * exactly as received.
 */
package com.cyvonia.elove.entity;

/**
 * 服务器签好的微信支付参数（wechatpay/returnsign），原样填入 PayReq。
 */
public class WeChatPaySignModel {
    private String partnerId;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * package is a reserved word in Java, so the field cannot be named package. The getter and
     * setter keep the underscore.
     */
    private String wechat_package;//PayReq.packageValue
    private String sign;

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getWechat_package() {
        return wechat_package;
    }

    public void setWechat_package(String wechat_package) {
        this.wechat_package = wechat_package;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
