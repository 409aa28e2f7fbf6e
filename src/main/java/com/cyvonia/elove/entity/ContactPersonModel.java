/*
 * One contact row used by several relationship lists. It carries only the id and display fields,
 * with no flag for which list it came from, so that context stays with the caller.
 */
package com.cyvonia.elove.entity;

/**
 * 联系人（好友、关注、粉丝、屏蔽列表）。
 */
public class ContactPersonModel {
    private String userID;
    private String nickname;
    private String avatar;
    private String declaration;//爱情宣言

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDeclaration() {
        return declaration;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }
}
