/*
 * Lists popular games under an optional banner. The banner carries an icon, an eventId and a jump
 * target. Each ListDTO carries ids, two names, a thumbnail in GameImageDTO, a remark, a version
 * string, a discount and a list of labels in DynamicLabelClassifityDTO.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 热门游戏
 */
public class HotGamesBean implements Serializable {

    private BannerDTO banner;
    private List<ListDTO> list;

    public BannerDTO getBanner() {
        return banner;
    }

    public List<ListDTO> getList() {
        return list;
    }

    public static class BannerDTO implements Serializable {

        private String icon;
        private String eventId;
        /** 游戏盒子跳转类型 */
        private String type;
        private String androidPath;
        /**
         * Values are Object, so each read needs a cast, and the getter hands out this same map.
         */
        private HashMap<String, Object> androidValue;

        public String getIcon() {
            return icon;
        }

        public String getEventId() {
            return eventId;
        }

        public String getType() {
            return type;
        }

        public String getAndroidPath() {
            return androidPath;
        }

        public HashMap<String, Object> getAndroidValue() {
            return androidValue;
        }
    }

    public static class ListDTO implements Serializable {

        private String gameId;
        private String name;
        private String gameName;
        private GameImageDTO gameImage;
        private String nameRemark;
        /**
         * versioncode is text; compare it numerically after parsing, since as text "10" sorts
         * before "9". The discount just below is a double that reads 0.0 when unset, and only
         * exactly 1 means no discount.
         */
        private String versioncode;
        /** 折扣，1 为不打折 */
        private double discount;
        /**
         * Each label's int type picks its style. An unset type reads 0, which is none of the
         * documented values 1 to 4, so a renderer must handle values outside that set.
         */
        private List<DynamicLabelClassifityDTO> dynamic_label_classifity;

        public String getGameId() {
            return gameId;
        }

        public String getName() {
            return name;
        }

        public String getGameName() {
            return gameName;
        }

        public GameImageDTO getGameImage() {
            return gameImage;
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

        public List<DynamicLabelClassifityDTO> getDynamic_label_classifity() {
            return dynamic_label_classifity;
        }

        public static class GameImageDTO implements Serializable {

            private String thumb;

            public String getThumb() {
                return thumb;
            }
        }

        public static class DynamicLabelClassifityDTO implements Serializable {

            private String name;
            /** 1、2 带图标，3 灰色标签，4 灰色文字 */
            private int type;

            public String getName() {
                return name;
            }

            public int getType() {
                return type;
            }
        }
    }
}
