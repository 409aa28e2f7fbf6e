/*
 * Three-string record for one task entry; because the reward amount and the finished flag are
 * text, adding up rewards or testing completion means parsing them first.
 */
package com.cyvonia.elove.entity;

public class TaskRewardModel {
        private String redbean;//奖励红豆数量
    private String name;//任务描述
    private String iffinish;//任务是否完成

    public String getRedbean() {
        return redbean;
    }

    public void setRedbean(String redbean) {
        this.redbean = redbean;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIffinish() {
        return iffinish;
    }

    public void setIffinish(String iffinish) {
        this.iffinish = iffinish;
    }
}
