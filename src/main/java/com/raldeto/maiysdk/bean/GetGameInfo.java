/*
 * Holds the game's general settings: flags such as singleGame, ischat and ispeedv, a theme colour
 * string, agentFlag and the game icon. It also carries a custom menu page in DiyMenuBean and box
 * details in GameBoxBean.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;

/**
 * 游戏通用配置（存于 sp_key_getgeneral）
 */
public class GetGameInfo implements Serializable {

    /** 单机模式：不提示下载游戏盒子 */
    private boolean singleGame;
    private DiyMenuBean diyMenu;
    /**
     * Booleans left unset read false, so a missing flag behaves the same as an explicit false.
     */
    private boolean ischat;
    private boolean ispeedv;
    private String themeColor;
    /**
     * Reads 0 when unset, so 0 cannot be told apart from an absent value.
     */
    private int agentFlag;
    private String gameIcon;
    private GameBoxBean gameBox;

    public boolean isSingleGame() {
        return singleGame;
    }

    public DiyMenuBean getDiyMenu() {
        return diyMenu;
    }

    public boolean isIschat() {
        return ischat;
    }

    public boolean isIspeedv() {
        return ispeedv;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public int getAgentFlag() {
        return agentFlag;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public GameBoxBean getGameBox() {
        return gameBox;
    }

    /**
     * 自定义菜单页
     */
    public static class DiyMenuBean implements Serializable {

        private String title;
        private String url;
        private String desc;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getDesc() {
            return desc;
        }
    }
}
