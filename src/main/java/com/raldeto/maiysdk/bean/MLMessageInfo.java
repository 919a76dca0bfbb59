/*
 * Returns one page of the message centre: list holds the messages and pagination the page numbers.
 * Each ListBean has a read tag, a mixed id, an event type and a message type, a title, content,
 * and a linkRoute with linkValue pair.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 消息中心列表
 */
public class MLMessageInfo implements Serializable {

    private List<ListBean> list;
    private PaginationBean pagination;

    public List<ListBean> getList() {
        return list;
    }

    public PaginationBean getPagination() {
        return pagination;
    }

    /**
     * Unset ints read 0. With perPage 15 and totalCount 30 there are exactly ceil(30 / 15) = 2
     * pages, so no third page exists to request.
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

    public static class ListBean implements Serializable {

        /** "0" 未读 */
        private String readTag;
        /**
         * readTag, declared above, is a String flag; test it with "0".equals(readTag), which also
         * handles null without throwing.
         */
        private String messageMixid;
        /** "msg" 或 "box" */
        private String eventType;
        private String messageType;
        private String title;
        private String content;
        private String linkRoute;
        private String linkValue;

        public String getReadTag() {
            return readTag;
        }

        public String getMessageMixid() {
            return messageMixid;
        }

        public String getEventType() {
            return eventType;
        }

        public String getMessageType() {
            return messageType;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getLinkRoute() {
            return linkRoute;
        }

        public String getLinkValue() {
            return linkValue;
        }
    }
}
