/*
 * Turns a map into JSON with the shared Gson instance.
 */
package com.prilerel.utils;

import java.util.HashMap;

public class HashmapToJson {

    public static String toJson(HashMap<String, Object> map) {
        return GsonUtils.getInstance().toJson(map);
    }
}
