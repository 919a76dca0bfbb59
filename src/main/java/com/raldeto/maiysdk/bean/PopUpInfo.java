/*
 * Fills a prompt with four independent sections: CardBean, VipBean, SignBean and HonorBean, each
 * with its own title, tips and items. Any section may be null when absent, so a prompt can only
 * draw the ones present. The nested item types are distinct classes (ItemsBeanXX, ItemsBean,
 * ItemsBeanX, PrivilegeListBeanX), so the sections cannot share one item list. Every nested class
 * is Serializable, which Java serialization of the whole object requires.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 下载游戏盒子提示框的内容：省钱卡、超级会员、签到、荣耀等级
 */
public class PopUpInfo implements Serializable {

    /**
     * Getters return these objects themselves; none is created on demand, so each reads null until
     * filled.
     */
    private CardBean card;
    private VipBean vip;
    private SignBean sign;
    private HonorBean honor;

    public CardBean getCard() {
        return card;
    }

    public VipBean getVip() {
        return vip;
    }

    public SignBean getSign() {
        return sign;
    }

    public HonorBean getHonor() {
        return honor;
    }

    /**
     * 省钱卡
     */
    public static class CardBean implements Serializable {

        private String title;
        private String tips;
        /**
         * Each ItemsBeanXX is one option, and its active flag marks the preselected one. Nothing
         * here guarantees that exactly one is active, so a picker must handle zero or several.
         */
        private List<ItemsBeanXX> items;

        public String getTitle() {
            return title;
        }

        public String getTips() {
            return tips;
        }

        public List<ItemsBeanXX> getItems() {
            return items;
        }

        public static class ItemsBeanXX implements Serializable {

            private String name;
            private String hotTitle;
            /**
             * amount and oldAmount are Strings; the saving between "30" and "45" needs parsing
             * first, giving 45 - 30 = 15, and parsing fails on text that is not a number.
             */
            private String amount;
            private String oldAmount;
            /** 默认选中 */
            private boolean active;
            /**
             * balanceDesc, sumVoucherDesc, sumBalanceDesc and comment are display text only; no
             * value in this class is computed from them.
             */
            private String balanceDesc;
            private String sumVoucherDesc;
            private String sumBalanceDesc;
            private String comment;

            public String getName() {
                return name;
            }

            public String getHotTitle() {
                return hotTitle;
            }

            public String getAmount() {
                return amount;
            }

            public String getOldAmount() {
                return oldAmount;
            }

            public boolean isActive() {
                return active;
            }

            public String getBalanceDesc() {
                return balanceDesc;
            }

            public String getSumVoucherDesc() {
                return sumVoucherDesc;
            }

            public String getSumBalanceDesc() {
                return sumBalanceDesc;
            }

            public String getComment() {
                return comment;
            }
        }
    }

    /**
     * 超级会员
     */
    public static class VipBean implements Serializable {

        private String title;
        private String tips;
        private String desc;
        /**
         * items are the purchase options, each with its own active flag, and privilegeList holds
         * the perks shown. The two lists are independent, and either may be null.
         */
        private List<ItemsBean> items;
        private List<PrivilegeListBean> privilegeList;

        public String getTitle() {
            return title;
        }

        public String getTips() {
            return tips;
        }

        public String getDesc() {
            return desc;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public List<PrivilegeListBean> getPrivilegeList() {
            return privilegeList;
        }

        public static class ItemsBean implements Serializable {

            private String name;
            private String hotTitle;
            private String amount;
            /** 默认选中 */
            private boolean active;
            /**
             * buyTips belongs to one option, so it changes with the selected item rather than with
             * the section.
             */
            private String buyTips;

            public String getName() {
                return name;
            }

            public String getHotTitle() {
                return hotTitle;
            }

            public String getAmount() {
                return amount;
            }

            public boolean isActive() {
                return active;
            }

            public String getBuyTips() {
                return buyTips;
            }
        }

        public static class PrivilegeListBean implements Serializable {

            private String icon;
            private String name;

            public String getIcon() {
                return icon;
            }

            public String getName() {
                return name;
            }
        }
    }

    /**
     * 签到
     */
    public static class SignBean implements Serializable {

        private String title;
        private String desc;
        private String tips;
        /**
         * Each ItemsBeanX carries only an image address, so the list order is the only order the
         * images have.
         */
        private List<ItemsBeanX> items;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getTips() {
            return tips;
        }

        public List<ItemsBeanX> getItems() {
            return items;
        }

        public static class ItemsBeanX implements Serializable {

            private String img;

            public String getImg() {
                return img;
            }
        }
    }

    /**
     * 荣耀等级
     */
    public static class HonorBean implements Serializable {

        private String title;
        private String tips;
        private String desc;
        private String icon;
        private String content;
        /**
         * honorNum and honorLevel are Strings; compare levels numerically after parsing, since as
         * text "10" sorts before "9".
         */
        private String honorNum;
        private String honorLevel;
        /**
         * This list uses PrivilegeListBeanX, which adds desc over the VIP section's
         * PrivilegeListBean; the two types are not interchangeable.
         */
        private List<PrivilegeListBeanX> privilegeList;

        public String getTitle() {
            return title;
        }

        public String getTips() {
            return tips;
        }

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }

        public String getContent() {
            return content;
        }

        public String getHonorNum() {
            return honorNum;
        }

        public String getHonorLevel() {
            return honorLevel;
        }

        public List<PrivilegeListBeanX> getPrivilegeList() {
            return privilegeList;
        }

        public static class PrivilegeListBeanX implements Serializable {

            private String icon;
            private String name;
            private String desc;

            public String getIcon() {
                return icon;
            }

            public String getName() {
                return name;
            }

            public String getDesc() {
                return desc;
            }
        }
    }
}
