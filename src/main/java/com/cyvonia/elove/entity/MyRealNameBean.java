/*
 * Mutable holder for the real-name check result, with a getter and setter per field. status is
 * text, so it is compared with "1", "0" or "2" as strings; null or any other value matches none of
 * them.
 */
package com.cyvonia.elove.entity;

/**
 * 实名认证查询结果（authQuery）。status："1" 已通过，"0" 审核中，"2" 未通过（reason 为原因）。
 */
public class MyRealNameBean {
    private String realName;//真实姓名
    private String cardNo;//身份证号
    private String status;//审核状态
    private String photo;//身份证照片地址
    /**
     * Only meaningful when status is "2". Nothing here clears it when status changes.
     */
    private String reason;//未通过原因

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
