/*
 * Carries a real-name submission: uid and token for the session, then the real name and ID card
 * number as entered. The same object serves both the submit call and the ID card check, and no
 * format check happens here.
 */
package com.calrarex.pay.pa.dto;

/**
 * 实名认证提交（RPCClient.realnameAuth / checkIdcard）。
 */
public class RealnameAuthRequest {
    private String uid;
    private String token;
    private String real_name;
    private String id_card;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }
}
