/*
 * Static settings for the first login screen, filled from the initialization reply; the defaults
 * shown apply until then. deviceInfo stays null until some code assigns it.
 */
package com.prilerel.config;

import com.prilerel.model.data.DeviceInfo;

/**
 * 初始化返回的首次登录界面配置
 */
public class SdkConfig {

    /** 在线时长上报间隔（分钟），-1 不上报 */
    public static int onlineTimeInterval = -1;
    /** 图标主题，空为默认图标 */
    public static String iconTheme = "";
    /** 1 显示快速游戏，否则手机注册 */
    public static int quickPlaySwitch;
    public static String moreGameUrl = "";
    public static String loginLogoUrl = "";
    public static DeviceInfo deviceInfo;
}
