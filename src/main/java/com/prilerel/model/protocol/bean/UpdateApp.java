/*
 * Read-only answer to an update check. newversion is a Boolean object, so it can be null.
 */
package com.prilerel.model.protocol.bean;

/**
 * /Api/Common/SdkUpdate 的返回；updatetype "2" 为可选更新，其他为强制更新
 */
public class UpdateApp {

    private Boolean newversion;
    private String updatetype;
    private String versionurl;
    private String updatecontent;

    /**
     * Unboxing a null result into a boolean throws NullPointerException.
     */
    public Boolean getNewversion() {
        return newversion;
    }

    public String getUpdatetype() {
        return updatetype;
    }

    public String getVersionurl() {
        return versionurl;
    }

    public String getUpdatecontent() {
        return updatecontent;
    }
}
