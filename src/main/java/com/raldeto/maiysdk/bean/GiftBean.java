/*
 * Collects gift data in three independent lists. group holds categories with an id and a name,
 * list holds the gifts, and signGift holds the sign-in rewards with a day label and a done flag.
 * Each getter returns its list object directly, and each reads null until filled.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 礼包：分类、礼包列表、签到礼包记录
 */
public class GiftBean implements Serializable {

    private List<GroupDTO> group;
    private List<ListDTO> list;
    private List<SignGiftDTO> signGift;

    public List<GroupDTO> getGroup() {
        return group;
    }

    public List<ListDTO> getList() {
        return list;
    }

    public List<SignGiftDTO> getSignGift() {
        return signGift;
    }

    public static class GroupDTO implements Serializable {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class ListDTO implements Serializable {

        private String id;
        private String name;
        private String annotatedText;
        private String content;
        private String giftKey;
        /** "vip" 为会员礼包 */
        private String type;
        /** 有效期，秒 */
        private long startTime;
        /**
         * Both bounds are seconds, so compare them against System.currentTimeMillis() / 1000. With
         * startTime 100 and endTime 200, a current value of 150 is inside the window and 250 is
         * past it.
         */
        private long endTime;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAnnotatedText() {
            return annotatedText;
        }

        public String getContent() {
            return content;
        }

        public String getGiftKey() {
            return giftKey;
        }

        public String getType() {
            return type;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }
    }

    public static class SignGiftDTO implements Serializable {

        private String img;
        /**
         * Days is a String, so ordering rewards by it needs parsing; as text, "10" sorts before
         * "2".
         */
        private String days;
        /** 是否已签到 */
        private boolean status;

        public String getImg() {
            return img;
        }

        public String getDays() {
            return days;
        }

        public boolean isStatus() {
            return status;
        }
    }
}
