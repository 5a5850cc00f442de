/*
 * Wraps one shared Gson instance behind a singleton, so JSON keys map directly to Java field
 * names. Class-based parsing turns empty input and malformed JSON into null so callers can test
 * for it.
 */
package com.calrarex.pay.core;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * 基于 Gson 的 JSON 转换，字段名与类的字段名一致（服务端用下划线风格，DTO 的字段照写）。
 */
public class JsonMapper {

    private static final JsonMapper INSTANCE = new JsonMapper();

    private final Gson gson = new Gson();

    private JsonMapper() {
    }

    public static JsonMapper getInstance() {
        return INSTANCE;
    }

    /**
     * null 转为 "null"
     */
    public String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * 空串、null 或格式不对（如 PrefUtil.getAd 无数据时的 "-1"）返回 null，调用方据此判断
     */
    public <T> T fromJson(String json, Class<T> clazz) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * 带泛型的类型，例如 new TypeToken&lt;List&lt;SdkMainBean&gt;&gt;() {}.getType()
     */
    public <T> T fromJson(String json, Type type) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        // Unlike the Class overload, a JsonSyntaxException from this overload reaches the caller.
        return gson.fromJson(json, type);
    }
}
