/*
 * Holds one page of the player's recharge records as ApiService.getRechargeRecord answers them.
 * Gson fills the private fields by name, since there are no setters, so each field name must match
 * its JSON key.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 充值记录（分页）
 */
public class RechargeRecordInfo implements Serializable {

    /**
     * Null when the JSON has no list key, because Gson leaves missing fields at their defaults.
     */
    private List<ListBean> list;
    /**
     * Paging uses MLMessageInfo's nested bean rather than one of its own.
     */
    private MLMessageInfo.PaginationBean pagination;

    public List<ListBean> getList() {
        return list;
    }

    public MLMessageInfo.PaginationBean getPagination() {
        return pagination;
    }

    public static class ListBean implements Serializable {

        private String orderId;
        private String productName;
        /**
         * The amount stays the server's text and is never parsed here.
         */
        private String amount;
        /** 下单时间，秒 */
        private long time;
        private String status;

        public String getOrderId() {
            return orderId;
        }

        public String getProductName() {
            return productName;
        }

        public String getAmount() {
            return amount;
        }

        public long getTime() {
            return time;
        }

        public String getStatus() {
            return status;
        }
    }
}
