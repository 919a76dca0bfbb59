/*
 * Describes one welfare entry for display, with an icon, name, description and button text, plus a
 * jump target made of type, androidPath and the androidValue map.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 活动福利条目
 */
public class ActiveWelfareBean implements Serializable {

    private String icon;
    private String name;
    private String desc;
    private String btnText;
    /** 游戏盒子跳转类型 */
    private String type;
    private String androidPath;
    /**
     * Values are typed Object, so each read needs a cast. The getter hands out this same map.
     * Every value must itself be Serializable, or serializing the bean throws
     * NotSerializableException.
     */
    private HashMap<String, Object> androidValue;

    public String getType() {
        return type;
    }

    public String getAndroidPath() {
        return androidPath;
    }

    public HashMap<String, Object> getAndroidValue() {
        return androidValue;
    }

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
