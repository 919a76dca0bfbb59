/*
 * Pairs a navigation label with an int page index; both are fixed by the constructor, and there
 * are no setters.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;

/**
 * 悬浮窗主界面底部导航的一项：名称与页面序号
 */
public class NavBean implements Serializable {

    private String name;
    private int type;

    public NavBean(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
