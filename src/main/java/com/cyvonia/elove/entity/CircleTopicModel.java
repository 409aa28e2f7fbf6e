/*
 * Describes one circle topic as a serializable bean, so a chosen topic can travel back to the
 * publishing screen in an Intent extra. Its recid is the same kind of value as topicid in
 * CircleNewModel.
 */
package com.cyvonia.elove.entity;

import java.io.Serializable;

/**
 * 圈子话题：选择话题后通过 Intent 返回发布页。
 */
public class CircleTopicModel implements Serializable {
    private String recid;//话题id
    private String title;
    /**
     * This is kept as text, so any ordering by heat needs parsing first.
     */
    private String hot;//热度
    private String time;
    private String img;//话题图片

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
