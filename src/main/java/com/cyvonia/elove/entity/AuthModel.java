/*
 * Mutable holder for profile verification details: income, name, ifhouse, ifcar and a short bio,
 * all strings set and read through plain accessors.
 */
package com.cyvonia.elove.entity;

public class AuthModel {//此类主要是服务于我的资料 认证
    private String income;
    private String name;
    /**
     * ifhouse and ifcar are strings with no allowed set of values in this class, so any reader
     * decides how to interpret the stored text.
     */
    private String ifhouse;
    private String ifcar;
    private String share;//个人简介

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public void setIfcar(String ifcar) {
        this.ifcar = ifcar;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIfhouse(String ifhouse) {
        this.ifhouse = ifhouse;
    }

    public String getIfcar() {
        return ifcar;
    }

    public String getIncome() {
        return income;
    }

    public String getName() {
        return name;
    }

    public String getIfhouse() {
        return ifhouse;
    }
}
