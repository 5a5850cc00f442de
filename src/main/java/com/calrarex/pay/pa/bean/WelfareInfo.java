/*
 * Plain holder for one reward offered for completing an account or real-name check. type tells
 * which of the two nested holders applies: gift fills Gift with its item list, and coupon fills
 * Coupon. The other holder is usually left null. Counts and amounts are kept as strings, not
 * numbers.
 */
package com.calrarex.pay.pa.bean;

import java.util.List;

/**
 * 完善账号/实名认证的福利：一个礼包或一张代金券。
 */
public class WelfareInfo {
    /**
     * "gift" 礼包或 "coupon" 代金券
     */
    private String type;
    /**
     * Used when type is "gift"; null otherwise unless the server sends both.
     */
    private Gift gift;
    /**
     * Used when type is "coupon".
     */
    private Coupon coupon;
    /**
     * 福利角标文字
     */
    private String icon_tag_copy;
    /**
     * 福利弹窗文字
     */
    private String popo_window_copy;

    /**
     * 礼包：图标、名称和礼包内容。
     */
    public static class Gift {
        private String icon;
        private String name;
        /**
         * Items of the gift; null when the server sends no list.
         */
        private List<GiftItem> list;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<GiftItem> getList() {
            return list;
        }

        public void setList(List<GiftItem> list) {
            this.list = list;
        }
    }

    /**
     * 礼包里的一项。
     */
    public static class GiftItem {
        private String icon;
        private String name;
        /**
         * Quantity kept as text, so no number parsing happens here.
         */
        private String num;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }

    /**
     * 代金券：说明和金额（文字，如 "10"）。
     */
    public static class Coupon {
        private String text;
        /**
         * Kept as text, for example "10", and shown as sent.
         */
        private String money;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Gift getGift() {
        return gift;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public String getIcon_tag_copy() {
        return icon_tag_copy;
    }

    public void setIcon_tag_copy(String icon_tag_copy) {
        this.icon_tag_copy = icon_tag_copy;
    }

    public String getPopo_window_copy() {
        return popo_window_copy;
    }

    public void setPopo_window_copy(String popo_window_copy) {
        this.popo_window_copy = popo_window_copy;
    }
}
