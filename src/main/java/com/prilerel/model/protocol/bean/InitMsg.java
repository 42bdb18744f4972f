/*
 * Carries the values returned at initialisation, such as session and token strings, contact
 * details, a login link and switches for the first login screen. There are getters only, so the
 * values are set when the object is filled from the response and are not changed here.
 */
package com.prilerel.model.protocol.bean;

/**
 * /Api/Common/FusionInit 的返回
 */
public class InitMsg {

    private String sessid;
    private String token;
    private String qq;
    private String phone;
    private int selflogin;
    private String serviceqq;
    private String h5LoginLink;
    // 首次登录界面配置
    private int onlineTimeInterval = -1;
    private String iconTheme;
    private int quickPlaySwitch;
    private String moreGameUrl;
    private String loginLogoUrl;

    public String getSessid() {
        return sessid;
    }

    public String getToken() {
        return token;
    }

    public String getQq() {
        return qq;
    }

    public String getPhone() {
        return phone;
    }

    public int getSelflogin() {
        return selflogin;
    }

    public String getServiceqq() {
        return serviceqq;
    }

    public String getH5LoginLink() {
        return h5LoginLink;
    }

    public int getOnlineTimeInterval() {
        return onlineTimeInterval;
    }

    public String getIconTheme() {
        return iconTheme;
    }

    public int getQuickPlaySwitch() {
        return quickPlaySwitch;
    }

    public String getMoreGameUrl() {
        return moreGameUrl;
    }

    public String getLoginLogoUrl() {
        return loginLogoUrl;
    }
}
