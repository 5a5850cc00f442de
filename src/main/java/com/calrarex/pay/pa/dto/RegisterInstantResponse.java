package com.calrarex.pay.pa.dto;

/**
 * 一键注册（RPCClient.registerInstant / thirdRegisterLogin）的回复，形状同 LoginResponse。
 */
public class RegisterInstantResponse extends LoginResponse {
}
