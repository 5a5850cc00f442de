/*
 * Groups three static nested holders for oem data. OemOemBean carries summary fields of one oem
 * entry, and OemGameBean a game's icon, name and counts. OemDetailBean adds content, use method,
 * url and papa_money_num. The outer class has no fields or methods of its own, and counts and end
 * times are kept as Strings, so callers parse them. Some fields are reached through two
 * differently named accessor pairs, so writing through either name changes what both read.
 */
package com.calrarex.pay.pa.dto;

public class OemBean {
    /**
     * Static nested, so instances are created without any enclosing OemBean.
     */
    public static class OemOemBean {
        /**
         * expire and receive start as false; the String fields start as null.
         */
        private boolean expire;
        private String oem_id;
        /**
         * Read and written by both getSurplus_count/setSurplus_count and
         * getSurplus_amount/setSurplus_amount.
         */
        private String surplus_count;
        private String cdk_id;
        private String oem_icon;
        private String oem_name;
        private String oem_title;
        private String oem_type;
        private boolean receive;
        private String oem_end_time;
        private String land_page_url;
        private String cdk_code;

        public String getOem_id() {
            return oem_id;
        }

        public void setOem_id(String oem_id) {
            this.oem_id = oem_id;
        }

        public String getSurplus_count() {
            return surplus_count;
        }

        public void setSurplus_count(String surplus_count) {
            this.surplus_count = surplus_count;
        }

        public String getLand_page_url() {
            return land_page_url;
        }

        public void setLand_page_url(String land_page_url) {
            this.land_page_url = land_page_url;
        }

        /**
         * getOemId and setOemId act on oem_id, the same field as getOem_id and setOem_id; for
         * example, setOemId("12") makes getOem_id() return "12".
         */
        public String getOemId() {
            return oem_id;
        }

        public void setOemId(String id) {
            this.oem_id = id;
        }

        public String getCdk_id() {
            return cdk_id;
        }

        public void setCdk_id(String cdk_id) {
            this.cdk_id = cdk_id;
        }

        public String getOem_icon() {
            return oem_icon;
        }

        public void setOem_icon(String oem_icon) {
            this.oem_icon = oem_icon;
        }

        public String getOem_name() {
            return oem_name;
        }

        public void setOem_name(String oem_name) {
            this.oem_name = oem_name;
        }

        public String getOem_title() {
            return oem_title;
        }

        public void setOem_title(String oem_title) {
            this.oem_title = oem_title;
        }

        public String getOem_type() {
            return oem_type;
        }

        public void setOem_type(String oem_type) {
            this.oem_type = oem_type;
        }

        /**
         * Returns surplus_count; setSurplus_amount("3") followed by getSurplus_count() gives "3".
         */
        public String getSurplus_amount() {
            return surplus_count;
        }

        public void setSurplus_amount(String surplus_amount) {
            this.surplus_count = surplus_amount;
        }

        public boolean isReceive() {
            return receive;
        }

        public void setReceive(boolean receive) {
            this.receive = receive;
        }

        public String getOem_end_time() {
            return oem_end_time;
        }

        public void setOem_end_time(String oem_end_time) {
            this.oem_end_time = oem_end_time;
        }

        public boolean isExpire() {
            return expire;
        }

        public void setExpire(boolean expire) {
            this.expire = expire;
        }

        public String getCdk_code() {
            return cdk_code;
        }

        public void setCdk_code(String cdk_code) {
            this.cdk_code = cdk_code;
        }
    }

    /**
     * Counts here are Strings, and an empty or non-numeric value is passed on unchanged, so
     * callers that parse them must handle that case.
     */
    public static class OemGameBean {

        private String game_icon;
        private String game_name;
        private String oem_count;
        private String new_add_oem_count;
        private String my_gift_count;

        public String getGame_icon() {
            return game_icon;
        }

        public void setGame_icon(String game_icon) {
            this.game_icon = game_icon;
        }

        public String getGame_name() {
            return game_name;
        }

        public void setGame_name(String game_name) {
            this.game_name = game_name;
        }

        public String getOem_count() {
            return oem_count;
        }

        public void setOem_count(String oem_count) {
            this.oem_count = oem_count;
        }

        public String getNew_add_oem_count() {
            return new_add_oem_count;
        }

        public void setNew_add_oem_count(String new_add_oem_count) {
            this.new_add_oem_count = new_add_oem_count;
        }

        /**
         * getMyGiftCount and setMyGiftCount are the only accessors for my_gift_count in this
         * class.
         */
        public String getMyGiftCount() {
            return my_gift_count;
        }

        public void setMyGiftCount(String myGiftCount) {
            this.my_gift_count = myGiftCount;
        }
    }

    /**
     * Shares many field names with OemOemBean but is a separate class with no conversion between
     * the two; several of its fields are reached only through accessors whose names differ from
     * the field.
     */
    public static class OemDetailBean {
        private String oem_name;
        private String oem_title;
        private String oem_type;
        private String oem_content;
        private String oem_use_method;
        private String oem_icon;
        private String oem_end_time;
        private String my_gift_count;
        private String oem_id;
        private String url;
        private String papa_money_num;
        private boolean expire;
        private boolean receive;
        private String surplus_count;
        private String cdk_code;

        /**
         * Acts on surplus_count; this class has no accessor named after the field itself.
         */
        public String getSurplusCount() {
            return surplus_count;
        }

        public void setSurplusCount(String surplusCount) {
            this.surplus_count = surplusCount;
        }

        public boolean isReceive() {
            return receive;
        }

        public void setReceive(boolean receive) {
            this.receive = receive;
        }

        public String getCdk_code() {
            return cdk_code;
        }

        public void setCdk_code(String cdk_code) {
            this.cdk_code = cdk_code;
        }

        public String getOem_name() {
            return oem_name;
        }

        public void setOem_name(String oem_name) {
            this.oem_name = oem_name;
        }

        public String getOem_title() {
            return oem_title;
        }

        public void setOem_title(String oem_title) {
            this.oem_title = oem_title;
        }

        public String getOem_type() {
            return oem_type;
        }

        public void setOem_type(String oem_type) {
            this.oem_type = oem_type;
        }

        public String getOem_content() {
            return oem_content;
        }

        public void setOem_content(String oem_content) {
            this.oem_content = oem_content;
        }

        public String getOem_use_method() {
            return oem_use_method;
        }

        public void setOem_use_method(String oem_use_method) {
            this.oem_use_method = oem_use_method;
        }

        public String getOem_icon() {
            return oem_icon;
        }

        public void setOem_icon(String oem_icon) {
            this.oem_icon = oem_icon;
        }

        public String getOem_end_time() {
            return oem_end_time;
        }

        public void setOem_end_time(String oem_end_time) {
            this.oem_end_time = oem_end_time;
        }

        /**
         * getId and setId are the accessors for oem_id here.
         */
        public String getId() {
            return oem_id;
        }

        public void setId(String id) {
            this.oem_id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * papa_money_num is a String and is returned as stored, with no parsing.
         */
        public String getPapa_money_num() {
            return papa_money_num;
        }

        public void setPapa_money_num(String papa_money_num) {
            this.papa_money_num = papa_money_num;
        }

        /**
         * getMy_oem and setMy_oem act on my_gift_count, the same-named field that OemGameBean
         * reaches through getMyGiftCount.
         */
        public String getMy_oem() {
            return my_gift_count;
        }

        public void setMy_oem(String my_oem) {
            this.my_gift_count = my_oem;
        }

        public boolean isExpire() {
            return expire;
        }

        public void setExpire(boolean expire) {
            this.expire = expire;
        }
    }

}
