/*
 * Gives the channel tag from the manifest, and keeps the last game login as Gson JSON under the
 * key user in a private preferences file. saveSeferencegameuser writes the value that
 * getSeferencegame later reads back.
 */
package com.prilerel.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.prilerel.model.protocol.bean.LoginMessage;

public class Utils {

    private static final String GAME_FILE = "ddt_game_user";

    /**
     * 渠道号：清单里 application 的 meta-data "agent"，没有时为 ""
     */
    public static String getAgent(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("agent") != null) {
                // String.valueOf also covers meta-data that the platform parses as a number, so a
                // value of 1001 comes back as "1001".
                return String.valueOf(info.metaData.get("agent"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 最近一次登录的游戏账号，没有时为 null
     */
    public static LoginMessage getSeferencegame(Context context) {
        String json = context.getSharedPreferences(GAME_FILE, Context.MODE_PRIVATE).getString("user", null);
        return json == null ? null : GsonUtils.getInstance().fromJson(json, LoginMessage.class);
    }

    public static void saveSeferencegameuser(Context context, LoginMessage message) {
        // commit writes synchronously, so a read made right after this call sees the new login.
        context.getSharedPreferences(GAME_FILE, Context.MODE_PRIVATE).edit()
                .putString("user", GsonUtils.getInstance().toJson(message)).commit();
    }
}
