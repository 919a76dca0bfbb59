package com.raldeto.maiysdk.bean;

import java.io.Serializable;

/**
 * 我的页面的会员卡/签到卡片
 */
public class CardListInfo implements Serializable {

    private String name;
    private String icon;
    private String tips;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getTips() {
        return tips;
    }
}
