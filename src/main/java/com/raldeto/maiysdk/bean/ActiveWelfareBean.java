package com.raldeto.maiysdk.bean;

import java.io.Serializable;

/**
 * 活动福利条目
 */
public class ActiveWelfareBean implements Serializable {

    private String icon;
    private String name;
    private String desc;
    private String btnText;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getBtnText() {
        return btnText;
    }
}
