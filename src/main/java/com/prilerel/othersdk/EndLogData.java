/*
 * Holds the fields of one log record as a snapshot. User id, name, time and channel come either
 * from AppConstants' static values or from the caller. App id and OAID always come from
 * AppConstants, and the IMEI comes from the given DeviceInfo.
 */
package com.prilerel.othersdk;

import com.prilerel.constants.AppConstants;
import com.prilerel.model.data.DeviceInfo;

public class EndLogData {

    private String uid;// 用户登录的ID
    private String userName;
    private String time;
    private int appid;// 游戏ID
    private String channel;// 渠道
    private String imei;
    private String oaid;

    /**
     * Reads the static values once, here, so later reassignments in AppConstants do not reach this
     * object; channel is filled from ver_id.
     */
    public EndLogData(DeviceInfo deviceInfo) {
        this.uid = AppConstants.uid;
        this.userName = AppConstants.userName;
        this.time = AppConstants.time;
        this.appid = AppConstants.appId;
        this.channel = AppConstants.ver_id;
        this.imei = deviceInfo.getImei();
        this.oaid = AppConstants.Oaid;
    }

    /**
     * The caller's identity values replace the static ones, but appid and oaid are still read from
     * AppConstants.
     */
    public EndLogData(DeviceInfo deviceInfo, String uid, String userName, String time, String channel) {
        this.uid = uid;
        this.userName = userName;
        this.time = time;
        this.channel = channel;
        this.appid = AppConstants.appId;
        this.imei = deviceInfo.getImei();
        this.oaid = AppConstants.Oaid;
    }
}
