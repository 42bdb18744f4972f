/*
 * Declares the SDK surface the game calls: initialization, login, payment, exit, account
 * switching, role data, and the host activity's lifecycle, result and permission callbacks.
 * getInstance lazily creates a single KLSDKClient on the first call and returns that same object
 * afterwards, so every caller shares one client and its state. The abstract methods fix only the
 * contract; how each behaves is decided by KLSDKClient.
 */
package com.prilerel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.prilerel.listener.ApiListenerInfo;
import com.prilerel.listener.IDdtListener;
import com.prilerel.listener.IKLExitListener;
import com.prilerel.listener.InitListener;
import com.prilerel.listener.UserApiListenerInfo;
import com.prilerel.model.data.LoginMessageInfo;
import com.prilerel.model.data.PaymentInfo;
import com.prilerel.model.data.RoleData;
import com.prilerel.model.protocol.bean.ResCertificate;

/**
 * SDK 对外接口，实现为 KLSDKClient
 */
public abstract class KLSDK {

    /**
     * Stays null until the first getInstance call and is never reset afterwards.
     */
    private static KLSDK instance;

    /**
     * synchronized so two threads making the first call at the same moment cannot each pass the
     * null check and create separate clients.
     */
    public static synchronized KLSDK getInstance() {
        if (instance == null) {
            instance = new KLSDKClient();
        }
        return instance;
    }

    public abstract Context getContext();

    public abstract void wrapLoginInfo();

    public abstract void onLoadH5Url();

    public abstract void returnLogin(String tip);

    public abstract void payCallback(String billno);

    /**
     * appid and appkey identify the game to the SDK; listener receives the result of
     * initialization.
     */
    public abstract void initInterface(Context context, int appid, String appkey, InitListener listener);

    public abstract void login(Activity context, int appid, String appkey, IDdtListener<LoginMessageInfo> listener);

    public abstract void payment(Activity activity, PaymentInfo info, ApiListenerInfo listener);

    /**
     * exitlistener receives the outcome of the exit flow, through exitSuccess or fail.
     */
    public abstract void exit(Activity activity, IKLExitListener exitlistener);

    public abstract void switchAccount();

    public abstract void doSwitchAccount(boolean clearAccount);

    public abstract void getCertificateData(Context context, IDdtListener<ResCertificate> iDdtListener);

    public abstract void setUserListener(UserApiListenerInfo listener);

    public abstract void setExtData(Context context, RoleData roledata);

    public abstract void applicationInit(Context context);

    public abstract void onStart(Activity activity);

    public abstract void onCreate(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onNewIntent(Intent intent);

    /**
     * Meant to be forwarded from the host activity's own onActivityResult so results of screens
     * the SDK opened can reach it.
     */
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract String getAgent(Context context);

    public abstract String getOaid(Context context);

    public abstract void onKeyDown(int keyCode, KeyEvent event);

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
