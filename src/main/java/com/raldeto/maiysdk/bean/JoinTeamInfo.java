/*
 * Returns the group id produced by joining a group chat; it reads null until filled.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;

/**
 * 加入群聊的结果
 */
public class JoinTeamInfo implements Serializable {

    /** 群id */
    private String tid;

    public String getTid() {
        return tid;
    }
}
