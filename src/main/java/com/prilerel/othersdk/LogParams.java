/*
 * Builds a string parameter map from fixed and caller-given values. getParamsMap adds a "sign"
 * entry: the MD5 of all values in sorted key order, followed by appKey.
 */
package com.prilerel.othersdk;

import com.prilerel.constants.AppConstants;
import com.prilerel.utils.SecurityUtils;

import java.util.Arrays;
import java.util.HashMap;

public class LogParams {

    private HashMap<String, String> paramsMap;// 参数表

    public LogParams(String msg, String status, String stype, String data) {
        paramsMap = new HashMap<String, String>();
        paramsMap.put("ver", AppConstants.ver_id);
        paramsMap.put("type", "andriod");// 类型
        paramsMap.put("msg", msg);// 消息
        paramsMap.put("status", status);// 状态
        paramsMap.put("data", data);
        paramsMap.put("stype", stype);
        // The int app id is stored as its decimal string so every map value is a String.
        paramsMap.put("appid", String.valueOf(AppConstants.appId));

    }

    public HashMap<String, String> getParamsMap() {
        // The signature goes into this same map, and the map itself is returned, not a copy.
        paramsMap.put("sign", assignSign());
        return paramsMap;
    }

    // 按键名排序拼接参数值，末尾加上appKey后取MD5
    private String assignSign() {
        StringBuffer sign = new StringBuffer();
        Object[] keyArr = paramsMap.keySet().toArray();
        // Keys sort in String order, for example appid, data, msg, status, stype, type, ver.
        Arrays.sort(keyArr);// 每次都是先排序
        for (Object key : keyArr) {
            // Only values are concatenated, and a null value adds nothing, so null and "" give the
            // same sign.
            sign.append(paramsMap.get(key) == null ? "" : paramsMap.get(key));
        }
        sign.append(AppConstants.appKey);
        return SecurityUtils.getMD5Str(sign.toString());
    }

}
