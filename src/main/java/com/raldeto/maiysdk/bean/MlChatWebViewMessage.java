/*
 * Carries one chat message from a web page: a server id, the text, the sender's nickname and, in
 * ext, the avatar address. None of the fields can be changed from outside.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;

/**
 * 群聊网页通过 getChatItemMessage 传来的一条消息（JSON）
 */
public class MlChatWebViewMessage implements Serializable {

    private String idServer;
    private String text;
    /** 头像地址 */
    private String ext;
    private String fromNick;

    public String getIdServer() {
        return idServer;
    }

    public String getText() {
        return text;
    }

    public String getExt() {
        return ext;
    }

    public String getFromNick() {
        return fromNick;
    }
}
