package com.raldeto.maiysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的页面数据
 */
public class MineBean implements Serializable {

    /** 绑定的手机号，未绑定为空 */
    private String mobile;
    private MoreBean more;

    public String getMobile() {
        return mobile;
    }

    /**
     * 更多功能
     */
    public static class MoreBean implements Serializable {

        private List<NavsBean> navs;

        public static class NavsBean implements Serializable {

            private String name;
            private String icon;

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }
        }
    }
}
