/*
 * Device snapshot in which the constructor reads screen size, Android ID, telephony values and
 * Wi-Fi MAC once and caches them as strings, while OS version, model and the su check are read
 * again on each getter call. Each lookup falls back to "" when the value is null or the call
 * throws, so no getter returns null.
 */
package com.prilerel.model.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * 设备信息；取不到的值为 ""
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class DeviceInfo {

    private String deviceScreen = "";
    private String serialId = "";
    private String imsi = "";
    private String mac = "";
    private String nativePhoneNumber = "";
    private String imei = "";

    public DeviceInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width first, then height, in pixels of the current orientation, for example 1080*2400.
        deviceScreen = dm.widthPixels + "*" + dm.heightPixels;
        serialId = orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // One try covers all three reads: if getSubscriberId throws, the number and IMEI are
        // skipped too and stay "". A null TelephonyManager ends up here as well.
        try {
            imsi = orEmpty(tm.getSubscriberId());
            nativePhoneNumber = orEmpty(tm.getLine1Number());
            imei = orEmpty(tm.getDeviceId());
        } catch (Exception e) {
            // 没有电话权限
        }
        try {
            // Looked up on the application context; a null manager or connection info throws and
            // is caught below, leaving mac as "".
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            mac = orEmpty(wm.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            // 没有 wifi 信息
        }
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    public String getDeviceScreen() {
        return deviceScreen;
    }

    public String getSerialId() {
        return serialId;
    }

    public String getSystemInfo() {
        // Always the fixed value "android".
        return "android";
    }

    public String getSystemVer() {
        return orEmpty(Build.VERSION.RELEASE);
    }

    public String getModel() {
        return orEmpty(Build.MODEL);
    }

    public String getImsi() {
        return imsi;
    }

    public String getMac() {
        return mac;
    }

    public String getNativePhoneNumber() {
        return nativePhoneNumber;
    }

    /**
     * 已 root（可找到 su）
     */
    public boolean getIsbreak() {
        // Checks only these two fixed paths, so an su binary installed elsewhere is not detected.
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }

    public String getImei() {
        return imei;
    }
}
