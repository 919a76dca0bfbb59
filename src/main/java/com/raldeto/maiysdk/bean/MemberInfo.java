/*
 * Gives a member's chat settings: an imUrl, the yx_account and yx_token pair, the group id, and
 * whether the user has already joined.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;

/**
 * 群聊成员信息（云信账号与所在群）
 */
public class MemberInfo implements Serializable {

    private String imUrl;
    private String yx_account;
    /**
     * Holds a token string; Java serialization writes it out along with the rest of the bean.
     */
    private String yx_token;
    /** 群id */
    private String tid;
    /** 是否已加入群聊 */
    private boolean is_join_cluster;

    public String getImUrl() {
        return imUrl;
    }

    public String getYx_account() {
        return yx_account;
    }

    public String getYx_token() {
        return yx_token;
    }

    public String getTid() {
        return tid;
    }

    public boolean isIs_join_cluster() {
        return is_join_cluster;
    }
}
