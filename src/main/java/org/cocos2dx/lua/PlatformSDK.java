/*
 * Static entry points the Lua game calls to reach KLSDK and related helpers; every asynchronous
 * result goes back through push as one JSON string whose func names the call. init must come
 * first: it stores the activity that initSDK uses and registers the logout listener. It starts SDK
 * initialization only once the privacy agreement has been saved in the platform_sdk preferences.
 * Until then initPending is set, and onUserAgreed performs the deferred initialization.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.google.gson.JsonObject;
import com.prilerel.KLSDK;
import com.prilerel.common.network.request.HttpRequestClient;
import com.prilerel.common.network.result.BaseBean;
import com.prilerel.fgysdk.FgysdkClient;
import com.prilerel.fgysdk.GameCofig;
import com.prilerel.listener.ApiListenerInfo;
import com.prilerel.listener.IDdtListener;
import com.prilerel.listener.IKLExitListener;
import com.prilerel.listener.InitListener;
import com.prilerel.listener.UserApiListenerInfo;
import com.prilerel.model.data.LoginMessageInfo;
import com.prilerel.model.data.PaymentInfo;
import com.prilerel.model.data.RoleData;
import com.prilerel.utils.FloatManager;
import com.prilerel.utils.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lua 的平台调用落到 KLSDK；结果以 {"func": …} 加各自字段推回 Lua
 */
public class PlatformSDK {

    private static final String PREFS = "platform_sdk";
    /**
     * Set by init and read by initSDK, which is why init must run before any SDK initialization.
     */
    private static AppActivity activity;
    /** 玩家同意隐私协议前不初始化 SDK */
    private static boolean initPending;

    public static void init(AppActivity appActivity) {
        activity = appActivity;
        KLSDK.getInstance().setUserListener(new UserApiListenerInfo() {
            @Override
            public void onLogout(Object obj) {
                push("logout", fields("msg", String.valueOf(obj)));
            }
        });
        // On a first launch the flag is absent and defaults to false, so initialization waits for
        // onUserAgreed.
        if (appActivity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("agreed", false)) {
            initSDK();
        } else {
            initPending = true;
        }
    }

    /**
     * 玩家同意了隐私协议：记下来，以后启动不再等待
     */
    public static void onUserAgreed(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("agreed", true).commit();
        // If the player agrees before init has ever run, only the flag is stored; init later reads
        // it and initializes at once.
        if (initPending) {
            initPending = false;
            initSDK();
        }
    }

    private static void initSDK() {
        KLSDK.getInstance().initInterface(activity, GameCofig.ver_appId, GameCofig.ver_appKey, new InitListener() {
            @Override
            public void Success(String msg) {
                push("init", fields("result", msg));
            }
        });
    }

    public static void loginSDK(Context context) {
        KLSDK.getInstance().login((Activity) context, GameCofig.ver_appId, GameCofig.ver_appKey,
                new IDdtListener<LoginMessageInfo>() {
                    @Override
                    public void onSuccess(LoginMessageInfo info) {
                        // Gson serializes the whole LoginMessageInfo, so its field names become
                        // the keys Lua receives beside func.
                        push("login", info);
                    }

                    @Override
                    public void onLoadH5Url(String dologin_h5, String h5LoginLink) {
                        push("h5url", fields("dologin_h5", dologin_h5, "url", h5LoginLink));
                    }
                });
    }

    public static void logoutSDK(Context context) {
        KLSDK.getInstance().switchAccount();
    }

    public static void reloginSDK(Context context) {
        // Relogin is switchAccount followed immediately by a new login call.
        logoutSDK(context);
        loginSDK(context);
    }

    /**
     * Lua 的订单字段：amount（分）、billno、extrainfo、subject、serverid、istest、rolename、rolelevel、roleid
     */
    public static void payForVcoin(Context context, JSONObject order) throws JSONException {
        // The app id and key are added here so Gson fills them into PaymentInfo along with the Lua
        // fields, which are matched by name.
        order.put("appid", GameCofig.ver_appId).put("appKey", GameCofig.ver_appKey);
        PaymentInfo info = GsonUtils.getInstance().fromJson(order.toString(), PaymentInfo.class);
        KLSDK.getInstance().payment((Activity) context, info, new ApiListenerInfo() {
            @Override
            public void onSuccess(Object obj) {
                push("pay", fields("result", String.valueOf(obj)));
            }
        });
    }

    /**
     * Lua 的角色字段：zoneid、zonename、roleid、rolename、rolelevel 等，名字同 RoleData
     */
    public static void submitUserInfo(Context context, JSONObject role) {
        KLSDK.getInstance().setExtData(context, GsonUtils.getInstance().fromJson(role.toString(), RoleData.class));
    }

    public static void submitGiftCode(Context context, String code) {
        HttpRequestClient.sendPostRequest("/Api/Member/giftcode", Collections.singletonMap("code", code), Object.class,
                new HttpRequestClient.ResultHandler<Object>(context) {
                    @Override
                    public void onSuccess(Object data) {
                    }

                    @Override
                    public void onResponse(BaseBean bean) {
                        // onResponse reports every answer, accepted or not, so Lua gets result and
                        // msg even when the code is rejected; onSuccess stays empty.
                        push("giftCode", fields("code", code, "result", bean.isResult(), "msg", bean.getMsg()));
                    }
                });
    }

    public static void checkUpdate(Context context) {
        FgysdkClient.updateVersion(context);
    }

    /**
     * @param per 清单中申请的权限的序号
     */
    public static void checkCanPermission(Context context, int per) throws PackageManager.NameNotFoundException {
        // per indexes the manifest's requested permissions in declaration order, so 0 is the first
        // one; an index past the end throws ArrayIndexOutOfBoundsException before anything is
        // pushed.
        String permission = context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions[per];
        boolean granted = context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
        push("checkCanPermission", fields("per", per, "permission", permission, "granted", granted));
    }

    public static void showExit(final Context context, boolean show) {
        KLSDK.getInstance().exit((Activity) context, new IKLExitListener() {
            @Override
            public void exitSuccess(String msg) {
                // Lua is told before the activity finishes.
                push("exit", fields("msg", msg));
                ((Activity) context).finish();
            }

            @Override
            public void fail(String msg) {
            }
        });
    }

    public static void switchToolBar(Context context, boolean show) {
        if (show) {
            FloatManager.getInstance().show((Activity) context);
        } else {
            FloatManager.getInstance().hide();
        }
    }

    public static void copyClipboard(Context context, String content) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", content));
    }

    private static Map<String, Object> fields(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        // Arguments are read as key, value pairs in order. Keys must be Strings, and an odd count
        // fails on the missing last value.
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static void push(String func, Object fields) {
        // fields must serialize to a JSON object. func is added after the other keys, so
        // fields("msg", "ok") for exit becomes {"msg":"ok","func":"exit"}.
        JsonObject json = GsonUtils.getInstance().toJsonTree(fields).getAsJsonObject();
        json.addProperty("func", func);
        LuaJavaBridge.pushPlatformFunc(json.toString());
    }
}
