/*
 * Carries the data for the nearby-users map: a list of users plus the viewer's own position. The
 * outer class is not Serializable; only the nested UserListBean is, so single users or lists of
 * them can be put in an Intent extra, but this wrapper cannot.
 */
package com.cyvonia.elove.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 附近的人（地图页）：用户列表和当前用户所在位置。
 */
public class NearByUserModel {
    /**
     * Null until set. Unlike the lists in MyInfoModel, there is no empty default, so check for
     * null before looping.
     */
    private List<UserListBean> userList;//附近的人
    /**
     * Boxed Double, so a missing position stays null rather than 0.0. Unboxing it into a double
     * without a check throws NullPointerException.
     */
    private Double lat;//当前用户的纬度
    private Double lng;//当前用户的经度

    public List<UserListBean> getUserList() {
        return userList;
    }

    public void setUserList(List<UserListBean> userList) {
        this.userList = userList;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    /**
     * 附近的一个用户；地图上聚合的几个用户以列表的形式经 Intent 传给附近人列表页，所以可序列化。
     */
    public static class UserListBean implements Serializable {
        private String otherid;
        private String avatar;
        private String nickname;
        /**
         * Primitive double here, unlike the outer lat and lng, so a user whose coordinates never
         * arrived reads as latitude 0.0 and longitude 0.0 instead of null.
         */
        private double lat;
        private double lng;
        private String localPlace;//居住地
        /**
         * Age, height and distance are text, so sorting or filtering by them needs parsing first.
         * The degree code needs conversion before display.
         */
        private String age;
        private String height;
        private String degree;//学历代码
        /**
         * Distance is ready-made text. No unit or numeric type is imposed by this class.
         */
        private String distance;//距离

        public String getOtherid() {
            return otherid;
        }

        public void setOtherid(String otherid) {
            this.otherid = otherid;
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

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public String getLocalPlace() {
            return localPlace;
        }

        public void setLocalPlace(String localPlace) {
            this.localPlace = localPlace;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getDegree() {
            return degree;
        }

        public void setDegree(String degree) {
            this.degree = degree;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }
    }
}
