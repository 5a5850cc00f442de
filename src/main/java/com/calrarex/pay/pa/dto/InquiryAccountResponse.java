package com.calrarex.pay.pa.dto;

/**
 * RPCClient.inquiryAccount 的回复，user_info 里是推荐的 account 和 password，形状同 LoginResponse。
 */
public class InquiryAccountResponse extends LoginResponse {
}
