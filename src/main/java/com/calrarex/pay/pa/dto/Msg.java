/*
 * Carries the message part of a login reply: an unread count and at most one announcement to show
 * after login. MessageBean holds that announcement. Its show_type and h5_url together decide
 * whether it appears as a web page or as title plus rich text.
 */
package com.calrarex.pay.pa.dto;

/**
 * 登录回复里的消息信息：未读数和一条登录公告。
 */
public class Msg {
    /**
     * 未读消息数
     */
    private String unread_count;
    /**
     * 登录后要弹出的公告，可为空
     */
    private MessageBean message;

    /**
     * 登录公告。show_type 为 2 且有 h5_url 时以网页展示，否则以 title、rich_text 展示。
     */
    public static class MessageBean {
        private String id;
        private int sk_id;
        /**
         * For example, show_type 2 with a non-empty h5_url shows the web page. show_type 2 without
         * h5_url, or show_type 1, falls back to title and rich_text.
         */
        private int show_type;
        private String title;
        private String rich_text;
        private String h5_url;
        private String url_v23;
        private String rbtn_copywriting;
        /**
         * Kept as a String rather than a boolean, so any test of it has to compare text.
         */
        private String is_test;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getSk_id() {
            return sk_id;
        }

        public void setSk_id(int sk_id) {
            this.sk_id = sk_id;
        }

        public int getShow_type() {
            return show_type;
        }

        public void setShow_type(int show_type) {
            this.show_type = show_type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getRich_text() {
            return rich_text;
        }

        public void setRich_text(String rich_text) {
            this.rich_text = rich_text;
        }

        public String getH5_url() {
            return h5_url;
        }

        public void setH5_url(String h5_url) {
            this.h5_url = h5_url;
        }

        public String getUrl_v23() {
            return url_v23;
        }

        public void setUrl_v23(String url_v23) {
            this.url_v23 = url_v23;
        }

        public String getRbtn_copywriting() {
            return rbtn_copywriting;
        }

        public void setRbtn_copywriting(String rbtn_copywriting) {
            this.rbtn_copywriting = rbtn_copywriting;
        }

        public String getIs_test() {
            return is_test;
        }

        public void setIs_test(String is_test) {
            this.is_test = is_test;
        }
    }

    /**
     * Returned as a String, so a caller that needs a number has to parse it and handle null or
     * non-numeric text.
     */
    public String getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(String unread_count) {
        this.unread_count = unread_count;
    }

    public MessageBean getMessage() {
        return message;
    }

    public void setMessage(MessageBean message) {
        this.message = message;
    }
}
