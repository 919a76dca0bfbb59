/*
 * Gathers what the user's own page shows: names and avatar, masked phone and ID details, a
 * real-name flag, a list of CardListInfo cards, a MoreBean with navigation entries, and a
 * ServiceBean. Each part is read on its own, and any of them may be null.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的页面数据
 */
public class MineBean implements Serializable {

    private String username;
    private String nickname;
    private String avatar;
    /** 绑定的手机号（打码），未绑定为空 */
    private String mobile;
    /**
     * Reads false when unset. It is stored apart from realName and idCard, and nothing in this
     * class keeps the three consistent.
     */
    private boolean isRealName;
    /** 实名认证的姓名和身份证号（打码），未认证为空 */
    private String realName;
    private String idCard;
    private List<CardListInfo> cardList;
    private MoreBean more;
    private ServiceBean service;

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public boolean isRealName() {
        return isRealName;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public List<CardListInfo> getCardList() {
        return cardList;
    }

    public MoreBean getMore() {
        return more;
    }

    public ServiceBean getService() {
        return service;
    }

    /**
     * 更多功能
     */
    public static class MoreBean implements Serializable {

        /**
         * Each NavsBean's type string picks the page to open; compare it with equals, and handle a
         * type outside the listed set.
         */
        private List<NavsBean> navs;

        public List<NavsBean> getNavs() {
            return navs;
        }

        public static class NavsBean implements Serializable {

            private String name;
            private String icon;
            /** 打开的页面：setting, message, small_account, strategy, hot_games, community */
            private String type;

            public String getType() {
                return type;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }
        }
    }
}
