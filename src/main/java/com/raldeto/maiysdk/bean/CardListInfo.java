/*
 * Adds a card's name, icon and tips text on top of the fields inherited from ServiceBean.JumpDTO.
 */
package com.raldeto.maiysdk.bean;

/**
 * 我的页面的会员卡/签到卡片；type 为卡片的特权（vip, sign），盒子未安装时弹出对应的下载提示
 */
public class CardListInfo extends ServiceBean.JumpDTO {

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
