/*
 * Read-only answer to an online-time report. It carries the real-name and nonage flags, a message
 * and the ban flag.
 */
package com.prilerel.model.protocol.bean;

/**
 * /Api/Member/onlinetime 的返回
 */
public class ResOnLineTime {

    private int isautonym;
    private int isnonage;
    private String msg;
    /** 1 禁止继续游戏 */
    private int isbanlogin;

    public int getIsautonym() {
        return isautonym;
    }

    public int getIsnonage() {
        return isnonage;
    }

    public String getMsg() {
        return msg;
    }

    public int getIsbanlogin() {
        return isbanlogin;
    }
}
