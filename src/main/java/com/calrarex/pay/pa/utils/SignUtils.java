package com.calrarex.pay.pa.utils;

import com.calrarex.pay.core.JsonMapper;
import com.calrarex.pay.core.MD5Utils;
import com.calrarex.pay.pa.dto.AlipayH5Order;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * H5 收银台订单的签名。
 */
public class SignUtils {

    /**
     * 把订单的非空字段（字段名即参数名）加上 sign（MD5Utils.getAccountSign 的规则）拼成表单请求体，
     * 如 app_key=..&amp;app_order_id=..&amp;...&amp;sign=..，值按 UTF-8 做 URL 编码。
     * ShareWebActivity 把它 POST 给收银台地址。
     */
    public static String signAlipayH5Order(AlipayH5Order order) {
        Map<String, String> params = new TreeMap<String, String>();
        JsonObject json = JsonParser.parseString(JsonMapper.getInstance().toJson(order)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            if (e.getValue().isJsonPrimitive()) {
                params.put(e.getKey(), e.getValue().getAsString());
            }
        }
        params.put("sign", MD5Utils.getAccountSign(params));

        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return body.toString();
    }
}
