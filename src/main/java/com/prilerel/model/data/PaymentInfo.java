/*
 * The game's order description. agent is the only field with a setter, so the other fields are
 * filled only reflectively, for example by Gson parsing a JSON order, and otherwise stay null, or
 * 0 for appid. amount is held as a string such as "600", so callers have to parse it before doing
 * arithmetic with it.
 */
package com.prilerel.model.data;

/**
 * 游戏下单信息；金额单位为分
 */
public class PaymentInfo {

    private int appid;
    private String appKey;
    private String agent;
    private String amount;
    private String billno;
    private String extrainfo;
    private String subject;
    private String serverid;
    private String istest;
    private String rolename;
    private String rolelevel;
    private String roleid;

    public int getAppid() {
        return appid;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAgent() {
        return agent;
    }

    /**
     * The only way to change a field after the object has been filled.
     */
    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getAmount() {
        return amount;
    }

    public String getBillno() {
        return billno;
    }

    public String getExtrainfo() {
        return extrainfo;
    }

    public String getSubject() {
        return subject;
    }

    public String getServerid() {
        return serverid;
    }

    public String getIstest() {
        return istest;
    }

    public String getRolename() {
        return rolename;
    }

    public String getRolelevel() {
        return rolelevel;
    }

    public String getRoleid() {
        return roleid;
    }
}
