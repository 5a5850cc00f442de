/*
 * Request for RPCClient.thirdRegisterLogin. It adds a third-party avatar, gender and unique id to
 * the instant-register parameters. getArgs extends the parent's parameter map and signs it again,
 * so the signature also covers the three added fields.
 */
package com.calrarex.pay.pa.dto;

import com.calrarex.pay.core.MD5Utils;

import java.util.Map;

/**
 * 第三方账号注册登录请求（RPCClient.thirdRegisterLogin）：一键注册的参数加上第三方的头像、性别和
 * 唯一 id。regType 填第三方类型，account 填第三方昵称。
 */
public class ThirdRegisterInstantRequest extends RegisterInstantRequest {
    private String avatarSrc;
    private String gender;
    private String uniqueId;

    public String getAvatarSrc() {
        return avatarSrc;
    }

    public void setAvatarSrc(String avatarSrc) {
        this.avatarSrc = avatarSrc;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * RegisterInstantRequest 的参数加上 avatar_src、gender、unique_id，再重新签名。
     */
    @Override
    public Map<String, String> getArgs() {
        Map<String, String> params = super.getArgs();
        // The parent's signature is removed first, so the new signature is computed over the
        // extended map and not over the old sign value.
        params.remove("sign");
        params.put("avatar_src", avatarSrc);
        params.put("gender", gender);
        params.put("unique_id", uniqueId);
        // Signing has to be the last step: any key added after this line would not be covered by
        // the signature.
        params.put("sign", MD5Utils.getAccountSign(params));
        return params;
    }
}
