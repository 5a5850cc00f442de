package com.calrarex.pay.pa.dto;

/**
 * 按手机号和验证码查找账号（RPCClient.findAccountByMobile），字段与 CheckIdentityRequest 相同。
 */
public class FindAccountByMobileRequest extends CheckIdentityRequest {
}
