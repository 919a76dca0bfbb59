/*
 * Lists game activities grouped by category. Each ListBean has a category name and its ChildBean
 * entries, and each entry has an id, name, title and two display strings named left and right.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 游戏活动列表：按分类分组
 */
public class GetGameActivityListInfo implements Serializable {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {

        private String name;
        /**
         * Null until filled, so a missing child list differs from an empty one; check for null
         * before iterating.
         */
        private List<ChildBean> child;

        public String getName() {
            return name;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        public static class ChildBean implements Serializable {

            private String id;
            private String name;
            private String title;
            private String left;
            private String right;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getTitle() {
                return title;
            }

            public String getLeft() {
                return left;
            }

            public String getRight() {
                return right;
            }
        }
    }
}
