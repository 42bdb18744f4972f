/*
 * Keeps one shared Gson and turns JSON text into a string map.
 */
package com.prilerel.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class GsonUtils {

    private static final Gson gson = new Gson();

    public static Gson getInstance() {
        return gson;
    }

    /**
     * JSON 对象转成键值都是字符串的表；不是对象（如 null）时是空表
     */
    public static HashMap<String, String> createObj(String json) {
        // If Gson returns null, for example for the text null, the method gives a new empty map
        // instead, so callers never get null.
        HashMap<String, String> map = gson.fromJson(json, new TypeToken<HashMap<String, String>>() {
        }.getType());
        return map == null ? new HashMap<String, String>() : map;
    }
}
