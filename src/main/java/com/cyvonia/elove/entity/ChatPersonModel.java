/*
 * Holds the current user's chat profile as a plain mutable bean with no logic. Each field is read
 * and written through its own getter and setter, and nothing is validated or derived. Status
 * values come in mixed types: kind and bean are int, while realnametype and youthLeague are
 * String. Callers therefore compare the first pair with numbers and the second pair with string
 * literals such as "1". Membership data sits two levels down, as a personal card and an enterprise
 * card, each with the same three string fields.
 */
package com.cyvonia.elove.entity;

/**
 * 当前用户的聊天资料（hxinfo 返回）：昵称、头像、认证状态、百豆数量和会员卡信息。
 * kind（企业认证）、realnametype（实名认证）：1 已认证，0 审核中，其他为未认证；youthLeague 为 "1" 时已认证。
 */
public class ChatPersonModel {
    /**
     * Identifies the user whose profile this is; it is a String, so compare ids with equals.
     */
    private String userID;
    private String nickname;
    private String sex;
    private String avatar;
    /**
     * This is an int, so an instance whose kind was never set holds 0, which the class comment
     * reads as under review rather than not certified.
     */
    private int kind;//企业认证状态
    /**
     * This defaults to 0 when never set, so zero beans and an unset field look the same.
     */
    private int bean;//百豆数量
    /**
     * Unlike kind, this is a String, so the same codes are checked as "1" and "0" with equals;
     * writing "1".equals(value) keeps a null value in the not-certified case.
     */
    private String realnametype;//实名认证状态
    private String youthLeague;
    /**
     * This can be null when never set, and so can its personal and enter parts, so each level
     * needs a null check before a card is read.
     */
    private MembershipCardInfoBean membershipCardInfo;//会员卡信息

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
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

    public String getRealnametype() {
        return realnametype;
    }

    public void setRealnametype(String realnametype) {
        this.realnametype = realnametype;
    }

    public String getYouthLeague() {
        return youthLeague;
    }

    public void setYouthLeague(String youthLeague) {
        this.youthLeague = youthLeague;
    }

    public MembershipCardInfoBean getMembershipCardInfo() {
        return membershipCardInfo;
    }

    public void setMembershipCardInfo(MembershipCardInfoBean membershipCardInfo) {
        this.membershipCardInfo = membershipCardInfo;
    }

    /**
     * personal 个人会员卡，enter 企业会员卡。
     */
    public static class MembershipCardInfoBean {
        private PersonalBean personal;
        private EnterBean enter;

        public PersonalBean getPersonal() {
            return personal;
        }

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
        public static class PersonalBean {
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
        public static class EnterBean {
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
