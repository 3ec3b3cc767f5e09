/*
 * Parses a JSON array into a List of the given element class through one shared Gson instance.
 * fromJsonList and parseArray are aliases of parseList.
 */
package com.gsd.talvetro.weplay.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson: JSON 数组 -> List
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    /** 空串或 "null" 得到空 List; 格式错误抛 JsonSyntaxException */
    public static <T> List<T> parseList(Class<T> cls, String json) {
        // getParameterized builds List<cls> at runtime, because a generic T cannot name its class
        // in a type literal.
        List<T> list = GSON.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
        // Callers never receive null from here.
        return list != null ? list : new ArrayList<T>();
    }

    public static <T> List<T> fromJsonList(Class<T> cls, String json) {
        return parseList(cls, json);
    }

    public static <T> List<T> parseArray(Class<T> cls, String json) {
        return parseList(cls, json);
    }
}
