/*
 * Reads the account properties file at kl_sdk/users.properties on external storage into a plain
 * map, and isFile lets callers check for that file before reading it.
 */
package com.prilerel.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 存储卡上的历史账号文件：user0、user1 … 为 "账号:密码:uid"，user0 为最近登录
 */
public class UserInfo {

    public static File accountFile() {
        return new File(Environment.getExternalStorageDirectory(), "kl_sdk/users.properties");
    }

    public boolean isFile() {
        return accountFile().isFile();
    }

    public Map<String, String> userMap() {
        Map<String, String> map = new HashMap<String, String>();
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(accountFile())) {
            properties.load(in);
        } catch (IOException e) {
            // Any read failure, a missing file included, yields an empty map instead of an
            // exception.
            return map;
        }
        // Only entries whose keys and values are both strings are copied.
        for (String name : properties.stringPropertyNames()) {
            map.put(name, properties.getProperty(name));
        }
        return map;
    }
}
