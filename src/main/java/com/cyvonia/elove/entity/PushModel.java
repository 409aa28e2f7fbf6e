/*
 * Carries one String value per notification category, seven slots, each with a getter and setter,
 * so push settings can be read category by category. No field is derived from another, and a
 * category that was never set stays null.
 */
package com.cyvonia.elove.entity;

public class PushModel {
    //私聊消息
    private String msg;
    //活动消息
    private String act;
    //点赞消息
    private String like;
    //关注消息
    private String atten;
    //文章
    private String article;
    //系统
    private String inform;
    //每日推荐
    private String recommend;

    public String getArticle() {
        return article;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public String getInform() {
        return inform;
    }

    public void setInform(String inform) {
        this.inform = inform;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    /**
     * Any text is accepted, including null. Callers must decide what an unset category means,
     * since nothing here supplies a default.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public void setAtten(String atten) {
        this.atten = atten;
    }

    public String getMsg() {
        return msg;
    }

    public String getAct() {
        return act;
    }

    public String getLike() {
        return like;
    }

    public String getAtten() {
        return atten;
    }
}
