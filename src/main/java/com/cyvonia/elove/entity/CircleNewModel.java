/*
 * Holds one circle post that is shared by the list, detail and topic screens. It and both nested
 * classes implement Serializable, because Java serialization of the outer object fails if any
 * reachable field value is not serializable. imgstype chooses the post's media: pictures applies
 * when it is 2 and video when it is 1, and the other field may then be null. Counters are kept as
 * text, so changing one after a like or comment means parsing it, adjusting it and storing the
 * string back.
 */
package com.cyvonia.elove.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 圈子动态：列表、详情和话题页共用，详情页返回时通过 Intent 带回。
 * likenum、commentnum 为数字字符串，点赞、评论后由页面更新。
 */
public class CircleNewModel implements Serializable {
    private String yuanquanid;//动态id
    private String userid;//发布人id
    private String avatar;
    private String nickname;
    private String time;//发布时间
    private String text;//动态内容
    private String topic;//话题名称
    private String topicid;//话题id
    private String position;//发布位置
    /**
     * This is a numeric string: "12" becomes "13" after a like through Integer.parseInt plus one,
     * and a null or non-digit value would make parseInt throw.
     */
    private String likenum;//点赞数
    private String commentnum;//评论数
    /**
     * This is compared as a String, so only "1" means collected; null or any other value reads as
     * not collected.
     */
    private String collection;//是否收藏，"1" 已收藏
    /**
     * Unlike collection, this is an int, so an unset value is 0 and reads as not liked.
     */
    private int islike;//是否点赞，1 已点赞
    /**
     * This defaults to 0 when unset, which selects the no-media case even if pictures or video
     * happen to be filled.
     */
    private int imgstype;//0 无图片视频，1 视频，2 图片
    /**
     * The list must be a serializable List implementation such as ArrayList at runtime, or
     * serializing the post for an Intent fails.
     */
    private List<PicturesBean> pictures;//图片
    private VideoModel video;//视频

    public String getYuanquanid() {
        return yuanquanid;
    }

    public void setYuanquanid(String yuanquanid) {
        this.yuanquanid = yuanquanid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getLikenum() {
        return likenum;
    }

    public void setLikenum(String likenum) {
        this.likenum = likenum;
    }

    public String getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public int getIslike() {
        return islike;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }

    public int getImgstype() {
        return imgstype;
    }

    public void setImgstype(int imgstype) {
        this.imgstype = imgstype;
    }

    public List<PicturesBean> getPictures() {
        return pictures;
    }

    public void setPictures(List<PicturesBean> pictures) {
        this.pictures = pictures;
    }

    public VideoModel getVideo() {
        return video;
    }

    public void setVideo(VideoModel video) {
        this.video = video;
    }

    public static class PicturesBean implements Serializable {
        private String img;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }

    public static class VideoModel implements Serializable {
        private String video;//视频地址
        private String videoimg;//视频封面
        /**
         * This is a ratio that is 0.0 when unset, so a caller dividing by it to size the cover
         * must guard against zero.
         */
        private double videoimgwh;//封面宽高比

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getVideoimg() {
            return videoimg;
        }

        public void setVideoimg(String videoimg) {
            this.videoimg = videoimg;
        }

        public double getVideoimgwh() {
            return videoimgwh;
        }

        public void setVideoimgwh(double videoimgwh) {
            this.videoimgwh = videoimgwh;
        }
    }
}
