package com.calrarex.pay.pa.dto;

/**
 * 验证码、校验身份、重设密码、动态密码、绑定手机等接口的回复，形状同 LoginResponse
 * （绑定手机成功时 user_info 是绑定后的账号）。
 */
public class VerifyCodeResponse extends LoginResponse {
}
