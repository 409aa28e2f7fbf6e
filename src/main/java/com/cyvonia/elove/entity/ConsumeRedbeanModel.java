/*
 * One red-bean ledger row, with all three values kept as strings exactly as received, so any sum
 * or sign check on redbean needs parsing first.
 */
package com.cyvonia.elove.entity;

/**
 * 红豆收支记录：ctime 时间，type 类型，redbean 数量。
 */
public class ConsumeRedbeanModel {
    private String ctime;
    private String type;
    private String redbean;

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRedbean() {
        return redbean;
    }

    public void setRedbean(String redbean) {
        this.redbean = redbean;
    }
}
