package com.raldeto.maiysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 客服中心：客服入口与快捷服务
 */
public class ServiceBean implements Serializable {

    private List<KefuDataDTO> kefuData;
    private List<QuickServiceDTO> quickService;

    public static class KefuDataDTO implements Serializable {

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

    public static class QuickServiceDTO implements Serializable {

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
