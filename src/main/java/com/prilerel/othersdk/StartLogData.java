/*
 * Holds a log record's caller-given user name and visitor value. App id, channel (read from
 * ver_id) and OAID come from AppConstants, and the IMEI from DeviceInfo.
 */
package com.prilerel.othersdk;

import com.prilerel.constants.AppConstants;
import com.prilerel.model.data.DeviceInfo;

public class StartLogData {

    private String userName;
    private String visitor;
    private int appid;// 游戏ID
    private String channel;// 渠道
    private String imei;
    private String oaid;

    public StartLogData(DeviceInfo deviceInfo, String userName, String visitor) {
        this.userName = userName;
        this.visitor = visitor;
        this.appid = AppConstants.appId;
        this.channel = AppConstants.ver_id;
        this.imei = deviceInfo.getImei();
        this.oaid = AppConstants.Oaid;
    }
}
