/*
 * Describes the game box app: package name, download address, icon, HTML intro, name, description,
 * version, company and two further URLs. All are Strings, and none can be changed from outside.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;

/**
 * 游戏盒子信息（包名、下载地址、介绍）
 */
public class GameBoxBean implements Serializable {

    private String packageName;
    /** 盒子安装包的下载地址 */
    private String genreValue;
    private String icon;
    /** 介绍，HTML */
    private String explain_title;
    private String appname;
    private String desc;
    /**
     * The version is kept as text, so comparing versions needs parsing; plain string comparison
     * puts "10" before "9".
     */
    private String version;
    private String company;
    private String privacyUrl;
    private String authorityUrl;

    public String getPackageName() {
        return packageName;
    }

    public String getGenreValue() {
        return genreValue;
    }

    public String getIcon() {
        return icon;
    }

    public String getExplain_title() {
        return explain_title;
    }

    public String getAppname() {
        return appname;
    }

    public String getDesc() {
        return desc;
    }

    public String getVersion() {
        return version;
    }

    public String getCompany() {
        return company;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getAuthorityUrl() {
        return authorityUrl;
    }
}
