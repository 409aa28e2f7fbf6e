/*
 * Carries a user's real-name, company and email verification data as strings so the whole object
 * can travel in an Intent extra. Each section has its own status field, and only the exact strings
 * "1" and "2" count as submitted. Because the statuses are strings, null or any other value simply
 * counts as not submitted.
 */
package com.cyvonia.elove.entity;

import java.io.Serializable;

/**
 * 实名认证、企业认证和邮箱认证的资料（adultlist 返回），可通过 Intent 传给认证页面。
 * idcardtype、kind、emailtype 为 "1" 或 "2" 时表示该项已提交，页面只显示不再修改。
 */
public class AuthAllModel implements Serializable {
    /**
     * The real name, used together with idcard and idcardphoto in the real-name section.
     */
    private String name;//姓名
    private String idcardtype;//实名认证状态
    private String idcard;//身份证号
    private String idcardphoto;//身份证照片
    /**
     * Status of the company section, whose data sits in enterprise and cardphoto; it follows the
     * same "1"/"2" rule as idcardtype.
     */
    private String kind;//企业认证状态
    private String enterprise;//公司名称
    private String cardphoto;//工牌照片
    private String email;//邮箱
    /**
     * Status of the email section; it is checked on its own, apart from the other two statuses.
     */
    private String emailtype;//邮箱认证状态

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdcardtype() {
        return idcardtype;
    }

    public void setIdcardtype(String idcardtype) {
        this.idcardtype = idcardtype;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getIdcardphoto() {
        return idcardphoto;
    }

    public void setIdcardphoto(String idcardphoto) {
        this.idcardphoto = idcardphoto;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getEnterprise() {
        return enterprise;
    }

    public void setEnterprise(String enterprise) {
        this.enterprise = enterprise;
    }

    public String getCardphoto() {
        return cardphoto;
    }

    public void setCardphoto(String cardphoto) {
        this.cardphoto = cardphoto;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmailtype() {
        return emailtype;
    }

    public void setEmailtype(String emailtype) {
        this.emailtype = emailtype;
    }
}
