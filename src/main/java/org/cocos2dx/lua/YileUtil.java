/*
 * Small device helpers for the game: a per-install id kept in private preferences, and the Android
 * release string.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

public class YileUtil {

    /**
     * 本次安装的固定 id，第一次取时生成
     */
    public static String getUUID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("yile_util", Context.MODE_PRIVATE);
        String uuid = preferences.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // commit stores the id synchronously, so a second call made right away reads the saved
            // value instead of generating a new one.
            preferences.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }

    public static String getSystemName() {
        // For example "Android 10" on a device whose release string is 10.
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * 定制对话框：游戏没有给出样式，暂不处理
     */
    public static void setCustomDialog() {
    }
}
