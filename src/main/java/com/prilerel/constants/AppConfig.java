/*
 * Static login-flow flags shared across SDK classes, plus a helper that looks up resource ids by
 * name.
 */
package com.prilerel.constants;

import android.content.Context;

public class AppConfig {

    /** 登录流程进行中 */
    public static boolean isLogining = false;
    /** 自有登录成功后置为 true，防沉迷要求重新登录时置回 false */
    public static boolean isShow = false;
    /** 初始化返回：1 走自有登录界面，其他走渠道登录 */
    public static int SELFLOGIN = 0;
    /** 走渠道登录；打开自有登录界面后为 false */
    public static boolean isThirdSDK = true;

    /**
     * 按名字取本应用包里的资源 id，找不到时为 0
     */
    public static int resourceId(Context context, String name, String type) {
        // Searches only the context's own package; for example resourceId(ctx, "some_layout",
        // "layout") gives 0 when no such layout exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
