/*
 * Holds the result of a login. The flow in this document stores it in AccountManager, saves its
 * name, password and uid as the most recent remembered account, and shows the name and password
 * after a quick-play or phone registration. The integer flags sit beside the string fields.
 */
package com.prilerel.model.protocol.bean;

/**
 * 登录接口的返回
 */
public class LoginMessage {

    private String uid;
    private String uname;
    /** 密码，getPsd 与 getPwd 读的是同一个值 */
    private String pwd;
    private String time;
    private String gametoken;
    private String sessid;
    private String dologin_h5;
    private String is_test;
    /**
     * The real-name flags are ints, unlike most other fields, which are strings.
     */
    private int isautonym;
    private int isnonage;
    private int forceautonym;
    private String float_url;
    private String float_menu;

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getPsd() {
        return pwd;
    }

    public String getPwd() {
        return pwd;
    }

    public String getTime() {
        return time;
    }

    public String getGametoken() {
        return gametoken;
    }

    public String getSessid() {
        return sessid;
    }

    public String getDologin_h5() {
        return dologin_h5;
    }

    public String getIs_test() {
        return is_test;
    }

    public int getIsautonym() {
        return isautonym;
    }

    public int getIsnonage() {
        return isnonage;
    }

    public int getForceautonym() {
        return forceautonym;
    }

    public String getFloat_url() {
        return float_url;
    }

    public String getFloat_menu() {
        return float_menu;
    }
}
