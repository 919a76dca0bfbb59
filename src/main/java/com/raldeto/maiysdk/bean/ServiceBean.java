/*
 * Models the customer-service centre: a list of service entries (kefuData) and a list of
 * quick-service shortcuts. Both kinds extend JumpDTO, so besides its own icon and title each
 * carries the type, Android path and parameter map that decide where a tap leads. Gson fills
 * inherited fields as well as declared ones, matching each by its name.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 客服中心：客服入口与快捷服务
 */
public class ServiceBean implements Serializable {

    /**
     * Either list is null when its key is missing from the reply.
     */
    private List<KefuDataDTO> kefuData;
    private List<QuickServiceDTO> quickService;

    public List<KefuDataDTO> getKefuData() {
        return kefuData;
    }

    public List<QuickServiceDTO> getQuickService() {
        return quickService;
    }

    /** 入口（也是我的页面的卡片）的跳转：JumpGameBoxUtil 的 type、path 和参数（genre_value, url, picStr） */
    public static class JumpDTO implements Serializable {

        /**
         * The jump's kind; the class comment names the receiver of type, path and parameters.
         */
        private String type;
        private String androidPath;
        /**
         * Values are untyped, so Gson reads JSON numbers here as Double and nested objects as
         * maps. A caller expecting an int must convert the value.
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
    }

    /**
     * A service entry with a button, carrying extra lines of text on top of the jump fields of
     * JumpDTO.
     */
    public static class KefuDataDTO extends JumpDTO {

        private String icon;
        private String title;
        private String tips1;
        private String tips2;
        private String buttonText;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getTips1() {
            return tips1;
        }

        public String getTips2() {
            return tips2;
        }

        public String getButtonText() {
            return buttonText;
        }
    }

    /**
     * A shortcut that has only an icon and a title; where it leads comes from the inherited
     * JumpDTO fields.
     */
    public static class QuickServiceDTO extends JumpDTO {

        private String icon;
        private String title;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }
    }
}
