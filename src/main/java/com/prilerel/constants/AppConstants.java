/*
 * Shared static values; HttpRequestClient reads appId, appKey, appVer, ver_id, Sessid and Token
 * for each request's common parameters and sign. Strings start as "" so a request made before they
 * are filled sends and signs empty values rather than null.
 */
package com.prilerel.constants;

/**
 * 初始化（FgInit）与登录（AccountManager.setLoginMessage）得到的全局数据
 */
public class AppConstants {

    /**
     * 0 until initialization sets it.
     */
    public static int appId;
    public static String appKey = "";
    public static String appVer = "";
    /** 渠道号 */
    public static String ver_id = "";
    public static String Oaid = "";
    public static boolean isInit = false;

    // 初始化
    public static String Sessid = "";
    public static String Token = "";
    public static String qq = "";
    public static String phone = "";
    public static String customer_qq = "";
    public static String H5LoginLink = "";

    // 登录
    public static String uid = "";
    public static String userName = "";
    public static String time = "";
    public static String gametoken = "";
    public static String dologin_h5 = "";
    public static String is_test = "";
    /** 1 已实名 */
    public static int isautonym;
    /** 1 未成年 */
    public static int isnonage;
    /** 非 0 时登录后要求实名，值为实名界面的模式 */
    public static int forceautonym;
}
