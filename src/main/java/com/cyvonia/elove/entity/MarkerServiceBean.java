/*
 * One entry in the user's matchmaker service list, with all values as strings. serviceType picks
 * one of two service kinds by comparison with "0", so a test like "0".equals(serviceType) sends
 * null to the private kind. state uses the same codes as MarkerServiceDetailBean.
 */
package com.cyvonia.elove.entity;

/**
 * 我的红娘服务列表的一项。serviceType "0" 求助红娘服务，其他为私人红娘服务；state 见 MarkerServiceAdapter。
 */
public class MarkerServiceBean {
    private String recid;//服务id
    private String time;//发起时间
    private String serviceType;//服务类型
    private String state;//服务状态

    public String getRecid() {
        return recid;
    }

    public void setRecid(String recid) {
        this.recid = recid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
