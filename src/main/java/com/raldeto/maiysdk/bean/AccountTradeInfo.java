/*
 * Holds the accounts of this game that are listed for sale. Each ListBean entry carries an id, a
 * title, a server name and a price, all as Strings.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 本游戏在游戏盒子中出售的账号
 */
public class AccountTradeInfo implements Serializable {

    /**
     * Null until filled; getList returns this same list object, not a copy, so changes made
     * through it show up here.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {

        private String tradeId;
        private String title;
        private String serverName;
        private String price;

        public String getTradeId() {
            return tradeId;
        }

        public String getTitle() {
            return title;
        }

        public String getServerName() {
            return serverName;
        }

        public String getPrice() {
            return price;
        }
    }
}
