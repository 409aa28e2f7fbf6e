/*
 * Holds the login result and the nested membership state. The outer class and both nested levels
 * implement Serializable, because Java serialization throws NotSerializableException if any object
 * in the field graph is not serializable; a new field of a custom type must also implement it. The
 * personal and enterprise cards have identical fields in separate classes, so a change to one is
 * not carried over to the other.
 */
package com.cyvonia.elove.entity;

import java.io.Serializable;

/**
 * 登录返回的用户信息（userlogin、thirdnew、验证码登录）。需完善资料时经 Intent 传给注册页，所以连同会员卡信息都可序列化。
 */
public class UserInfoModel implements Serializable {
    private String userid;
    /**
     * Text, compared as strings. A null status is none of the listed values, so under the rule
     * above it falls into the banned case.
     */
    private String status;//审核状态：1/3 正常，0 需完善资料，其他为封禁
    private String phone;//手机号
    private String nickname;
    private String sex;
    private String avatar;
    /**
     * A primitive int, so a missing value reads as 0.
     */
    private int kind;//企业认证状态
    /**
     * A whole count held in an int, which defaults to 0 when absent.
     */
    private int bean;//百豆数量
    private int ifup;
    private int avatartype;
    private String ifac;
    private String userrole;
    /**
     * Null until set, so check it before reading personal or enter.
     */
    private MembershipCardInfoBean membershipCardInfo;//会员卡信息

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getBean() {
        return bean;
    }

    public void setBean(int bean) {
        this.bean = bean;
    }

    public int getIfup() {
        return ifup;
    }

    public void setIfup(int ifup) {
        this.ifup = ifup;
    }

    public int getAvatartype() {
        return avatartype;
    }

    public void setAvatartype(int avatartype) {
        this.avatartype = avatartype;
    }

    public String getIfac() {
        return ifac;
    }

    public void setIfac(String ifac) {
        this.ifac = ifac;
    }

    public String getUserrole() {
        return userrole;
    }

    public void setUserrole(String userrole) {
        this.userrole = userrole;
    }

    public MembershipCardInfoBean getMembershipCardInfo() {
        return membershipCardInfo;
    }

    /**
     * Replaces the whole card info at once. Passing null drops both the personal and the
     * enterprise card.
     */
    public void setMembershipCardInfo(MembershipCardInfoBean membershipCardInfo) {
        this.membershipCardInfo = membershipCardInfo;
    }

    /**
     * personal 个人会员卡，enter 企业会员卡。
     */
    public static class MembershipCardInfoBean implements Serializable {
        /**
         * Either card can be null independently of the other.
         */
        private PersonalBean personal;
        private EnterBean enter;

        public PersonalBean getPersonal() {
            return personal;
        }

        /**
         * Sets only the personal card and leaves enter as it was.
         */
        public void setPersonal(PersonalBean personal) {
            this.personal = personal;
        }

        public EnterBean getEnter() {
            return enter;
        }

        public void setEnter(EnterBean enter) {
            this.enter = enter;
        }

        /**
         * membership "0" 不是会员；expire "1" 在有效期内；deadline 到期时间。
         */
        public static class PersonalBean implements Serializable {
            /**
             * All three are text: membership is checked against "0", expire against "1", and
             * deadline is a time in text form.
             */
            private String membership;
            private String expire;
            private String deadline;

            public String getMembership() {
                return membership;
            }

            public void setMembership(String membership) {
                this.membership = membership;
            }

            public String getExpire() {
                return expire;
            }

            public void setExpire(String expire) {
                this.expire = expire;
            }

            public String getDeadline() {
                return deadline;
            }

            public void setDeadline(String deadline) {
                this.deadline = deadline;
            }
        }

        /**
         * 字段含义同 PersonalBean。
         */
        public static class EnterBean implements Serializable {
            /**
             * Kept as a separate type from PersonalBean even though the fields match, so an
             * instance of one cannot be assigned where the other is expected.
             */
            private String membership;
            private String expire;
            private String deadline;

            public String getMembership() {
                return membership;
            }

            public void setMembership(String membership) {
                this.membership = membership;
            }

            public String getExpire() {
                return expire;
            }

            public void setExpire(String expire) {
                this.expire = expire;
            }

            public String getDeadline() {
                return deadline;
            }

            public void setDeadline(String deadline) {
                this.deadline = deadline;
            }
        }
    }
}
