/*
 * Stand-in for the super SDK's (com.selrenix.zssuper) login info: what the channel hands back
 * with a login state (the channel's token and user id).
 */
package com.selrenix.zssuper.protocol.request;

public class ZSLoginInfo {

    private String access_token;
    private String channel_user_id;

    public ZSLoginInfo() {
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getChannel_user_id() {
        return channel_user_id;
    }

    public void setChannel_user_id(String channel_user_id) {
        this.channel_user_id = channel_user_id;
    }

    @Override
    public String toString() {
        return "ZSLoginInfo{access_token=" + access_token + ", channel_user_id=" + channel_user_id + "}";
    }
}
