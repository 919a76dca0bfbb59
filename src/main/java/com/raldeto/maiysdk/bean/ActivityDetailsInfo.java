/*
 * Carries the title, time text and content of one guide, event or news item; all three are Strings
 * and read null until set.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;

/**
 * 攻略、活动、资讯的详情
 */
public class ActivityDetailsInfo implements Serializable {

    private String title;
    private String time;
    /** HTML */
    private String content;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
