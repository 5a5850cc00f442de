/*
 * The outer class has no members of its own; it only scopes ForumPostsBean and its pid.
 */
package com.calrarex.pay.pa.dto;

/**
 * 论坛数据。
 */
public class ForumBean {
    /**
     * 论坛帖子。
     */
    public static class ForumPostsBean {
        private int pid;

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }
    }
}
