/*
 * Mutable holder for one topic's detail, with a getter and setter per field and no logic. hot is
 * text, so it is displayed as received, with no number formatting here.
 */
package com.cyvonia.elove.entity;

/**
 * 圆圈话题详情（topicDetail）。hot 为热度，直接显示。
 */
public class TopicModel {
    /**
     * Topic id as text; it identifies this topic when it is passed on.
     */
    private String recid;//话题id
    private String title;
    private String hot;//热度
    private String poster;//话题图片
    private String detail;//话题介绍

    public String getRecid() {
        return recid;
    }

    public void setRecid(String recid) {
        this.recid = recid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
