/*
 * Stand-in for vivo's union SDK (sign-in, billing, exit dialog, real-name info, channel info), which
 * is not served: only the statics the app calls. Sign-in answers with an account of its own making,
 * kept on the device; billing answers unpaid unless a test's own call to setPaidForTest says paid.
 * Each call is logged under the tag "VivoUnionSDK".
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VivoUnionSDK {

    private static final String TAG = "VivoUnionSDK";
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static VivoAccountCallback accountCallback;
    private static MissOrderEventHandler missOrderHandler;
    private static final List<OrderResultInfo> missedOrders = new ArrayList<>();
    private static boolean paid;
    private static int transCount;

    /** Only a test's own call may make the stand-in's billing pay. */
    public static void setPaidForTest(boolean pay) {
        paid = pay;
    }

    public static void initSdk(Context context, String appId, boolean debug) {
        Log.i(TAG, "initSdk appId=" + appId);
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        Log.i(TAG, "registerMissOrderEventHandler " + handler);
        missOrderHandler = handler;
        handMissedOrders();
    }

    public static void reportOrderComplete(List<String> transNos, boolean autoReport) {
        Log.i(TAG, "reportOrderComplete " + transNos);
        for (int i = missedOrders.size() - 1; i >= 0; i--) {
            if (transNos.contains(missedOrders.get(i).getTransNo())) {
                missedOrders.remove(i);
            }
        }
    }

    /** Answers later, on the main thread, as the channel is read from the device. */
    public static void getChannelInfo(final ChannelInfoCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onReadResult("vivo-standin-channel");
            }
        });
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void login(Activity activity) {
        SharedPreferences account = activity.getSharedPreferences("vivo_standin_account", Context.MODE_PRIVATE);
        if (!account.contains("openid")) {
            String id = UUID.randomUUID().toString().replace("-", "");
            account.edit().putString("openid", id.substring(0, 16)).putString("authtoken", id)
                    .putString("username", "vivo_" + id.substring(0, 6)).commit();
        }
        final String username = account.getString("username", "");
        final String openid = account.getString("openid", "");
        final String authtoken = account.getString("authtoken", "");
        Log.i(TAG, "login " + username);
        main.post(new Runnable() {
            @Override
            public void run() {
                accountCallback.onVivoAccountLogin(username, openid, authtoken);
            }
        });
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, final VivoPayCallback callback) {
        Log.i(TAG, "payV2 " + payInfo + (paid ? " paid" : " unpaid"));
        final OrderResultInfo order = new OrderResultInfo("vivo" + (++transCount), payInfo.getCpOrderNo());
        final int code = paid ? 0 : -1;
        if (paid) {
            missedOrders.add(order);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onVivoPayResult(code, order);
                handMissedOrders();
            }
        });
    }

    private static void handMissedOrders() {
        if (missOrderHandler != null && !missedOrders.isEmpty()) {
            missOrderHandler.process(new ArrayList<>(missedOrders));
        }
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        Log.i(TAG, "reportRoleInfo " + roleInfo);
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitConfirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitCancel();
                    }
                })
                .show();
    }

    /**
     * Answers later, on the main thread: the stand-in's account is verified, and its age is the
     * "age" kept with the account on the device (20 unless set).
     */
    public static void getRealNameInfo(Activity activity, final VivoRealNameInfoCallback callback) {
        final int age = activity.getSharedPreferences("vivo_standin_account", Context.MODE_PRIVATE).getInt("age", 20);
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onGetRealNameInfoSucc(true, age);
            }
        });
    }
}
