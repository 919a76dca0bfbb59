/*
 * Returns one page of community posts: pagination holds the page numbers and community_list the
 * posts. Each CommunityListBean carries author details, text, counters, optional video and image
 * URLs, and an IpLocationBean with the province. Counts and time arrive as Strings, so any
 * arithmetic needs parsing first.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 游戏社区帖子列表（评论、攻略、问答）
 */
public class GameCommunityBean implements Serializable {

    private PaginationBean pagination;
    private List<CommunityListBean> community_list;

    public PaginationBean getPagination() {
        return pagination;
    }

    public List<CommunityListBean> getCommunity_list() {
        return community_list;
    }

    /**
     * Unset ints read 0. The three values fix the page count: with perPage 10 and totalCount 25
     * there are ceil(25 / 10) = 3 pages. Check that perPage is not 0 before dividing.
     */
    public static class PaginationBean implements Serializable {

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

    public static class CommunityListBean implements Serializable {

        private String id;
        /** 1=评论，2=游戏攻略，3=游戏问答 */
        private String tagid;
        private String title;
        private String content;
        /** 发布时间，秒 */
        private String time;
        /**
         * The time field above holds seconds as a String; multiply by 1000 for millisecond APIs,
         * so "120" becomes 120000 ms.
         */
        private String user_icon;
        private String user_nickname;
        private String user_community_count;
        /**
         * The province sits one level down, so getIp_location().getProvince() needs a null check
         * on ip_location first.
         */
        private IpLocationBean ip_location;
        /**
         * like_count and reply_count are Strings; Integer.parseInt("12") gives 12, but an empty or
         * non-numeric value throws NumberFormatException.
         */
        private String like_count;
        private String reply_count;
        private String reward_intergral_amount;
        private String video;
        private String video_img_url;
        /**
         * Reads null rather than empty when never filled; the getter returns this list itself.
         */
        private List<String> contentImageUrls;

        public String getId() {
            return id;
        }

        public String getTagid() {
            return tagid;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getUser_community_count() {
            return user_community_count;
        }

        public IpLocationBean getIp_location() {
            return ip_location;
        }

        public String getLike_count() {
            return like_count;
        }

        public String getReply_count() {
            return reply_count;
        }

        public String getReward_intergral_amount() {
            return reward_intergral_amount;
        }

        public String getVideo() {
            return video;
        }

        public String getVideo_img_url() {
            return video_img_url;
        }

        public List<String> getContentImageUrls() {
            return contentImageUrls;
        }

        public static class IpLocationBean implements Serializable {

            private String province;

            public String getProvince() {
                return province;
            }
        }
    }
}
