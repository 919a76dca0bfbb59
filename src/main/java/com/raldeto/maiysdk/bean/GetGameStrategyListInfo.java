/*
 * Carries one page of game guides: an optional banner with an icon and a jump target, the guide
 * entries in ListDTO, and the page numbers in PaginationDTO. The banner and the list are read
 * independently, so either may be null while the other is set.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 游戏攻略列表
 */
public class GetGameStrategyListInfo implements Serializable {

    private BannerDTO banner;
    private List<ListDTO> list;
    private PaginationDTO pagination;

    public BannerDTO getBanner() {
        return banner;
    }

    public List<ListDTO> getList() {
        return list;
    }

    public PaginationDTO getPagination() {
        return pagination;
    }

    public static class BannerDTO implements Serializable {

        private String icon;
        /** 游戏盒子跳转类型 */
        private String type;
        private String androidPath;
        /**
         * Values are untyped, so each read needs a cast. The getter returns this map itself, so
         * changes made through it show up in the bean.
         */
        private HashMap<String, Object> androidValue;

        public String getIcon() {
            return icon;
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

        private String id;
        private String type;
        private String title;
        private String left;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getLeft() {
            return left;
        }
    }

    /**
     * Unset ints read 0. With perPage 20 and totalCount 41 there are ceil(41 / 20) = 3 pages, and
     * the last one holds 1 entry.
     */
    public static class PaginationDTO implements Serializable {

        private int currentPage;
        private int perPage;
        private int totalCount;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getPerPage() {
            return perPage;
        }

        public int getTotalCount() {
            return totalCount;
        }
    }
}
