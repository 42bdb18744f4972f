/*
 * Login result holder filled through setters; uid is the only field with a getter, so the others
 * can be read back only reflectively, for example when serialized to JSON. Every field is a
 * string, result included, and stays null until set.
 */
package com.prilerel.model.data;

/**
 * 登录成功后交给游戏的信息
 */
public class LoginMessageInfo {

    private String result;
    private String msg;
    private String time;
    private String dologin_h5;
    private String uid;
    private String gametoken;
    private String sessid;
    private String is_test;

    public void setResult(String result) {
        this.result = result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setDologin_h5(String dologin_h5) {
        this.dologin_h5 = dologin_h5;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setGametoken(String gametoken) {
        this.gametoken = gametoken;
    }

    public void setSessid(String sessid) {
        this.sessid = sessid;
    }

    public void setIs_test(String is_test) {
        this.is_test = is_test;
    }
}
