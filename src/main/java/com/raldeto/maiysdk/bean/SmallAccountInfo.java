/*
 * Models the player's small accounts as ApiService.getAltList answers them; ListBean alone is also
 * the answer of addAlt. DataUtil.getDefault walks this list to pick the account flagged as
 * default.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 小号列表
 */
public class SmallAccountInfo implements Serializable {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {

        /**
         * The account's username, kept apart from alias, which is its display name.
         */
        private String altUsername;
        /** 小号名称 */
        private String alias;
        /** 1 正常，其他为出售中 */
        private int status;
        private boolean isLastLogin;
        private boolean isDefault;
        /** 最近登录的区服 */
        private String content;

        public String getAltUsername() {
            return altUsername;
        }

        public String getAlias() {
            return alias;
        }

        public int getStatus() {
            return status;
        }

        /**
         * The getter reads isIsLastLogin, but Gson maps by field, so the JSON key is isLastLogin.
         */
        public boolean isIsLastLogin() {
            return isLastLogin;
        }

        /**
         * DataUtil.getDefault returns the first entry where this is true, so later entries with
         * the flag are never picked.
         */
        public boolean isIsDefault() {
            return isDefault;
        }

        public String getContent() {
            return content;
        }
    }
}
