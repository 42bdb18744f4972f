/*
 * Mutable real-name result. RealNameActivity copies isautonym directly and turns type into the
 * nonage flag, where only type 3 counts as adult.
 */
package com.prilerel.model.protocol.bean;

/**
 * 实名信息；type 按年龄：1 八至十五岁，2 十六、十七岁，3 成年
 */
public class ResCertificate {

    private boolean result;
    private String msg;
    private int isautonym;
    private int type;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getIsautonym() {
        return isautonym;
    }

    public void setIsautonym(int isautonym) {
        this.isautonym = isautonym;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
