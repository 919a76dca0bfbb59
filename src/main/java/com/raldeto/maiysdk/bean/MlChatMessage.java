/*
 * Holds a list of chat messages; each ListBean has body text, an icon and a sender nickname.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 群聊消息列表
 */
public class MlChatMessage implements Serializable {

    /**
     * getList returns this list itself, so adding entries through it changes the bean.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 一条消息：内容、头像、昵称
     */
    public static class ListBean implements Serializable {

        private String body;
        private String icon;
        private String from_nick;

        /**
         * The public no-arg constructor and setters let callers build an entry themselves; each
         * getter returns what was last set, or null.
         */
        public ListBean() {
        }

        public String getBody() {
            return body;
        }

        public String getIcon() {
            return icon;
        }

        public String getFrom_nick() {
            return from_nick;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setFrom_nick(String from_nick) {
            this.from_nick = from_nick;
        }
    }
}
