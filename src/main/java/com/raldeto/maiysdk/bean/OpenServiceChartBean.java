/*
 * Holds two lists: items, which are this game's server openings, and recentlyGame, which are other
 * games opening soon. An ItemsDTO has an id, a server name, a time and content. A RecentlyGameDTO
 * has a game id, thumbnail, name, remark, version, discount and an opening description.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 开服表：本游戏的开服时间与近期开服的游戏
 */
public class OpenServiceChartBean implements Serializable {

    private List<ItemsDTO> items;
    private List<RecentlyGameDTO> recentlyGame;

    public List<ItemsDTO> getItems() {
        return items;
    }

    public List<RecentlyGameDTO> getRecentlyGame() {
        return recentlyGame;
    }

    /**
     * 一次开服
     */
    public static class ItemsDTO implements Serializable {

        private String id;
        /** 区服名 */
        private String name;
        /** 开服时间，秒；"0" 为不定时 */
        private String time;
        /**
         * The time field above is seconds as a String. Check for "0" first, then parse: "3600"
         * gives 3600 s, or 3600000 ms.
         */
        private String content;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * 近期开服的游戏
     */
    public static class RecentlyGameDTO implements Serializable {

        private String gameId;
        /**
         * The thumbnail sits one level down, so getGameImage().getThumb() needs gameImage to be
         * non-null.
         */
        private GameImageDTO gameImage;
        private String gamename;
        private String nameRemark;
        private String versioncode;
        /** 折扣，1 为不打折 */
        private double discount;
        /**
         * The discount field above is a double that reads 0.0 when unset; only exactly 1 means no
         * discount.
         */
        private String opendesc;

        public String getGameId() {
            return gameId;
        }

        public GameImageDTO getGameImage() {
            return gameImage;
        }

        public String getGamename() {
            return gamename;
        }

        public String getNameRemark() {
            return nameRemark;
        }

        public String getVersioncode() {
            return versioncode;
        }

        public double getDiscount() {
            return discount;
        }

        public String getOpendesc() {
            return opendesc;
        }

        public static class GameImageDTO implements Serializable {

            private String thumb;

            public String getThumb() {
                return thumb;
            }
        }
    }
}
