/*
 * Gives script code static Java entry points: a JSON command dispatcher that runs platform SDK
 * actions on the UI thread, queries for device, network, storage and package data, and a route
 * back into Lua that sends a string to a registered handler on the GL thread. State is shared
 * through two static fields, the cached activity mContext and the Lua handler id platformListener.
 * Until setPlatfromListener stores a handler, pushPlatformFunc passes 0 as the handler id. Methods
 * that use mContext first check it for null and then return early or return an empty value.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与c++或lua交互
 *
 */
public class LuaJavaBridge {
    private static String TAG = "LuaJavaBridge";

    /**
     * Read once when the class is initialized and never reassigned in this class, so it keeps
     * whatever AppActivity.getContext() returned at that moment, including null.
     */
    private static Cocos2dxActivity mContext = (Cocos2dxActivity) AppActivity.getContext();

    /**
     * Lua function handler id used by pushPlatformFunc; 0 means no handler has been stored yet.
     */
    private static int platformListener = 0;

    /**
     * Stores the handler before calling PlatformSDK.init with AppActivity.instance; a second call
     * replaces the handler and calls init again.
     */
    public static void setPlatfromListener(int nHandler) {
        platformListener = nHandler;
        PlatformSDK.init(AppActivity.instance);
    }

    public static void callPlatformFunc(final String params) {
        Log.i(TAG, "调用Lua函数:" + params);
        if (mContext == null) {
            return;
        }

        // Only the parse and the "func" lookup happen on the calling thread, so malformed text or
        // a missing "func" is caught by the JSONException handler below and nothing is posted.
        try {
            final JSONObject jObject = new JSONObject(params);
            final String func = jObject.getString("func");
            // The command runs later on the UI thread, so callPlatformFunc returns before it
            // finishes. Fields each command needs, such as code, per, msg or time, are read inside
            // the Runnable; a missing one throws there, is caught by the generic catch and skips
            // that command. An unknown func value matches no branch and does nothing.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (func.equals("login")) {
                            PlatformSDK.loginSDK(mContext);
                        } else if (func.equals("logout")) {
                            PlatformSDK.logoutSDK(mContext);
                        } else if (func.equals("pay")) {
                            PlatformSDK.payForVcoin(mContext, jObject);
                        } else if (func.equals("submitUserInfo")) {
                            PlatformSDK.submitUserInfo(mContext, jObject);
                        } else if (func.equals("submitGiftCode")) {
                            PlatformSDK.submitGiftCode(mContext, jObject.getString("code"));
                        } else if (func.equals("checkUpdate")) {
                            PlatformSDK.checkUpdate(mContext);
                        } else if (func.equals("checkCanPermission")) {
                            PlatformSDK.checkCanPermission(mContext, jObject.getInt("per"));
                        } else if (func.equals("showExit")) {
                            PlatformSDK.showExit(mContext, true);
                        } else if (func.equals("relogin")) {
                            PlatformSDK.reloginSDK(mContext);
                        } else if (func.equals("alert")) {
                            String info = jObject.getString("msg");
                            int toastTime = jObject.getInt("time");
                            // A time above 3 picks LENGTH_LONG: time 3 gives a short toast and 4 a
                            // long one. In showToast, 3 already gives a long one.
                            Toast.makeText(mContext, info, toastTime > 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
                        } else if (func.equals("showToolBar")) {
                            PlatformSDK.switchToolBar(mContext, true);
                        } else if (func.equals("hideToolBar")) {
                            PlatformSDK.switchToolBar(mContext, false);
                        } else if (func.equals("copyClipboard")) {
                            PlatformSDK.copyClipboard(mContext, jObject.getString("content"));
                        }else if (func.equals("bindPushAlias")) {
							String alias = jObject.getString("alias");
							String alias_type = jObject.getString("alias_type");
							bindPushAlias(mContext,alias, alias_type);
						}else if (func.equals("bindPushDeleteAlias")) {
							String alias = jObject.getString("alias");
							String alias_type = jObject.getString("alias_type");
							bindPushDeleteAlias(mContext,alias, alias_type);
						}else if (func.equals("setPushTags")) {
							String tags = jObject.getString("tags");
							int tag_type = jObject.getInt("tag_type");
							setPushTags(mContext,tags, tag_type);
						} else if (func.equals("onUserAgreed")) {
                            PlatformSDK.onUserAgreed(mContext);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "出错了");
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            Log.e(TAG, "Json解析出错");
            e.printStackTrace();
        }
    }

    // 获取平台配置信息
    public static String getConfigString(String key) {
        // 确保 mContext 不为空

        if (mContext == null) {
            return "";
        }

        // An unrecognized key leaves this empty string as the result.
        String retv = "";

        // 根据 key 返回相应的配置信息
        if (key.equals("system_code")) {
            // 获取系统ID
            retv = YileUtil.getUUID(mContext);
        } else if (key.equals("system_name")) {
            // 获取系统名称
            retv = YileUtil.getSystemName();
        } else if (key.equals("platform_name")) {
            // 平台名称(SDK接入渠道名称)

        } else if (key.equals("platform_tag")) {
            // 平台标记(渠道名称缩写)

        } else if (key.equals("platform_id")) {
            // 平台编号(渠道编号)

        } else if (key.equals("app_sku")) {
            // SKU(应用商店发布的ID)

        } else if (key.equals("version_name")) {
            // 版本名称

        } else if (key.equals("version_code")) {
            // 版本号

        } else if (key.equals("assets_code")) {
            // 资源版本号

        } else if (key.equals("device_size")) {
            // 获取屏幕分辨率
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();

            int w_screen = dm.widthPixels;
            int h_screen = dm.heightPixels;

            // Width first, then height, in pixels for the current orientation: a 1080 by 1920
            // portrait screen gives "1080|1920".
            retv = "" + w_screen + "|" + h_screen;
        }

        return retv;
    }

    // 获取网络状态
    public static int getNetState() {
        // Returns 0 for no usable network, 1 for connected but not over Wi-Fi, and 2 for Wi-Fi.
        // The context comes from Cocos2dxActivity.getContext(), not from mContext.
        ConnectivityManager mConnectivityManager;
        NetworkInfo mNetworkInfo;

        mConnectivityManager = (ConnectivityManager) Cocos2dxActivity
                .getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            try {
                // Any exception here, such as a SecurityException when network-state permission is
                // missing, is reported as no network.
                mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            } catch (Exception e) {
                // 当前手机无网
                return 0;
            }

            if (mNetworkInfo != null) {
                // 当前手机已联网
                boolean isAvailable = mNetworkInfo.isAvailable();

                // Uses isAvailable, not isConnected, unlike getNetworkType below.
                if (isAvailable == false) {
                    // 当前手机无网
                    return 0;
                }

                // 获取 WifiManager
                WifiManager wifiManager = (WifiManager) Cocos2dxActivity
                        .getContext().getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE);

                // 获取wifi状态
                if (wifiManager != null) {
                    int wifiState = wifiManager.getWifiState();
                    // Both checks must hold. If the Wi-Fi radio is on but the active network is
                    // mobile, the method falls through and returns 1.
                    if (wifiState == WifiManager.WIFI_STATE_ENABLED
                            && mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        return 2;
                    }
                }

                // Connected and available, but not over Wi-Fi, or no WifiManager was returned.
                return 1;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    // 获取 SD 卡路径
    public static String getSDCardPath() {
        // Only MEDIA_MOUNTED counts, so a card mounted read-only or removed gives an empty path.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            return Environment.getExternalStorageDirectory().getPath();
        } else {
            return "";
        }
    }

    // 判断 SDCard 是否存在
    public static boolean ExistSDCard() {
        // Same mounted-state test as getSDCardPath, returned as a boolean.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    // 获取版本信息
    public static String getVersion() {
        if (mContext == null) {
            return "";
        }

        try {
            // Reads versionName from this package's own PackageInfo; NameNotFoundException is
            // logged and the method falls through to return "".
            return mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    // 获取 VersionCode
    public static int getVersionCode() {
        if (mContext == null) {
            return 0;
        }
        try {
            // Every exception maps to 0, so a 0 result cannot be told apart from a null mContext.
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            System.out.print(pInfo.versionCode);
            return pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    // 调用 lua 函数
    public static void pushPlatformFunc(final String dict) {
        if (mContext == null) {
            return;
        }

        // Posts to the GL thread, where Cocos2d-x runs Lua, so the call into the handler is not
        // made from the Java caller's thread.
        mContext.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Only the log line depends on a registered handler; the Lua call below still runs
                // when platformListener is 0.
                if (platformListener != 0) {
                    Log.i(TAG, "往客户端推送消息:" + dict);
                }

                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(platformListener, dict);
            }
        });
    }

    // 安装 apk
    public static void installApk(String filePath) {
        if (mContext == null) {
            return;
        }
        File file = new File(filePath);
        // A missing file returns silently, with no intent started.
        if (!file.exists()) {
            return;
        }
        try {
            // Mode 604 gives the owner read and write and others read only. A failure to start
            // chmod is logged and the install still proceeds.
            String[] command = { "chmod", "604", filePath };
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        mContext.startActivity(intent);
        // The app process is killed right after the installer is launched, so no code after
        // installApk in the caller runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // 打开链接
    public static void openURL(String url) {
        if (mContext == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Called directly rather than through runOnUiThread, so it runs on whichever thread called
        // openURL.
        mContext.startActivity(intent);
    }

    // 提示
    public static void showToast(final String msg, final int delay) {
        if (mContext == null) {
            return;
        }

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A delay below 3 gives a short toast and 3 or more a long one: 2 is short, 3 is
                // long.
                if (delay < 3) {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    // 重启应用
    public static void restartApp() {
        // Restart is fully delegated to the static AppActivity.instance.
        AppActivity.instance.restart();
    }

    // 定制 Dialog
    public static void setCustomDialog() {
        YileUtil.setCustomDialog();
    }

    public static void initRecord(Context ctx) {
    }

    /**
     * 开启麦克风
     */
    public static void openMic() {
    }

    /**
     * 关闭麦克风
     */
    public static void closeMic() {
    }

    /**
     * 打开扬声器
     */
    public static void playAudio(boolean isOpen) {
    }

    /**
     * 设置录制选项
     *
     * @param type   参数类型
     * @param option 选项值
     */
    public static void recordModeSetting(int type, int option) {
    };


    /**
     * 绑定别名
     */
    private static void bindPushAlias(Context context, String alias, String alias_type){
    }
    
    /**
     * 解绑
     */
    private static void bindPushDeleteAlias(Context context, String alias, String alias_type){
    }
    
    /**
     * 推送标签
     */
    private static void setPushTags(Context context, String tags, int tags_type){
    }
    
    
	//网络类型
	public static final int NETWORK_2G = 1;
	/**
	 * Return codes of getNetworkType, with 0 meaning no connection. Each code is distinct; WIFI is
	 * 5 and CMWAP 6.
	 */
	public static final int NETWORK_3G = 2;
	public static final int NETWORK_4G = 3;
	public static final int NETWORK_CMNET=4;
	//接入点为wap
	public static final int NETWORK_CMWAP=6;
	public static final int NETWORK_WIFI = 5;
	/**
	 * Unlike getNetState, this requires isConnected and reports the mobile generation rather than
	 * only Wi-Fi or not.
	 */
	public static int getNetworkType(){
		int netType = 0;
		ConnectivityManager connectivityManager = (ConnectivityManager) Cocos2dxActivity.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		
		if (networkInfo == null || !networkInfo.isConnected())
			return netType;

		int nType = networkInfo.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			// A mobile connection starts as CMWAP, or CMNET when the extra info equals "cmnet"
			// ignoring case. The subtype switch below overwrites this for every listed subtype:
			// LTE with extra info "cmnet" returns 3, not 4.
			netType = NETWORK_CMWAP;
			if ("cmnet".equalsIgnoreCase(networkInfo.getExtraInfo()))
				netType = NETWORK_CMNET;
			// Used only by the default branch, for subtypes that none of the listed constants
			// match.
			String strSubTypeName = networkInfo.getSubtypeName();
		
			switch (networkInfo.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_IDEN:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT: {
				netType = NETWORK_2G;
				break;
			}
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPAP: {
				netType = NETWORK_3G;
				break;
			}
			case TelephonyManager.NETWORK_TYPE_LTE: {
				netType = NETWORK_4G;
				break;
			}
			// An unlisted subtype whose name is TD-SCDMA, WCDMA or CDMA2000, in any case, becomes
			// 3G (2). Any other name keeps the CMWAP or CMNET value set above.
			default: {
				// 中国移动 联通 电信 三种3G制式
				if (strSubTypeName.equalsIgnoreCase("TD-SCDMA")
						|| strSubTypeName.equalsIgnoreCase("WCDMA")
						|| strSubTypeName.equalsIgnoreCase("CDMA2000")) {
					netType = NETWORK_3G;
				}
			}
			}
		}
		else if (nType == ConnectivityManager.TYPE_WIFI) {
				// Only mobile and Wi-Fi change netType; any other connected type, such as
				// Ethernet, returns 0.
				netType = NETWORK_WIFI;
		}
		return netType;
	}
}
