/*
 * Models the group info that ApiService.getClusterInfo answers: the group id, an optional gift
 * code, and the announcements nested as announcement.list. Field names keep the server's
 * snake_case because Gson maps them by name.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 群信息：群公告与群礼包
 */
public class TeamBulletinInfo implements Serializable {

    /**
     * The group id, the same tid value that the cluster requests send.
     */
    private String tid;
    /** 群礼包码，非空时弹出领取框 */
    private String pack_serialcode;
    /**
     * Announcements sit one level down, so a caller must check both announcement and its list for
     * null.
     */
    private AnnouncementBean announcement;

    public String getTid() {
        return tid;
    }

    public String getPack_serialcode() {
        return pack_serialcode;
    }

    public AnnouncementBean getAnnouncement() {
        return announcement;
    }

    public static class AnnouncementBean implements Serializable {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * 一条群公告
         */
        public static class ListBean implements Serializable {

            private String title;
            private String content;
            private boolean is_read;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            /**
             * False when the JSON omits is_read.
             */
            public boolean isIs_read() {
                return is_read;
            }
        }
    }
}
