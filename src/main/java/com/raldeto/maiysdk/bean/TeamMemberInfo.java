/*
 * One group member as getClusterMembers answers them in a list: a nickname and an avatar, filled
 * by Gson.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;

/**
 * 群成员：昵称与头像
 */
public class TeamMemberInfo implements Serializable {

    private String nickname;
    private String avatar;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
