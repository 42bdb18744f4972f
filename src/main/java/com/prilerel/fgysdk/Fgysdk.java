/*
 * Base for the channel SDK layer: every method is a no-op by default and exit returns false, so a
 * subclass overrides only the hooks its channel needs. getInstance asks FgsdkFactory for the
 * implementation once and returns that same object afterwards. The lifecycle, key, configuration
 * and permission methods mirror KLSDK's, so each host activity event can be passed on to the
 * channel.
 */
package com.prilerel.fgysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.prilerel.listener.ApiListenerInfo;
import com.prilerel.listener.IDdtListener;
import com.prilerel.listener.IKLExitListener;
import com.prilerel.listener.IKLUserListener;
import com.prilerel.listener.InitListener;
import com.prilerel.listener.UserApiListenerInfo;
import com.prilerel.model.data.LoginMessageInfo;
import com.prilerel.model.data.PaymentInfo;
import com.prilerel.model.data.RoleData;
import com.prilerel.model.protocol.bean.ResCertificate;

/**
 * 渠道 sdk 的抽象，默认什么都不做；FgsdkFactory 决定用哪个实现
 */
public abstract class Fgysdk {

    /**
     * Assigned once by getInstance and never replaced.
     */
    private static Fgysdk instance;

    /**
     * synchronized so createSDK runs at most once even when the first calls race.
     */
    public static synchronized Fgysdk getInstance() {
        if (instance == null) {
            instance = FgsdkFactory.createSDK();
        }
        return instance;
    }

    /**
     * The default never calls listener, so an implementation whose caller waits on initialization
     * must call listener.Success itself.
     */
    public void FgInit(Context context, InitListener listener) {
    }

    /**
     * The default never reports to listener, so a subclass must supply the login result.
     */
    public void FgLogin(Activity context, IDdtListener<LoginMessageInfo> listener) {
    }

    /**
     * The default does nothing and never calls listener.
     */
    public void FgPay(Activity activity, PaymentInfo payInfo, ApiListenerInfo listener) {
    }

    public void setExtData(Context context, RoleData roleData) {
    }

    public void fgApplicationInit(Context context) {
    }

    /**
     * @return true 表示渠道自己处理退出；false 时由 KLSDKClient 弹出自己的退出框
     */
    public boolean exit(Activity activity, IKLExitListener exitlistener) {
        // The default false means the channel does not handle exit.
        return false;
    }

    /**
     * The default never calls listener, so no logout or return-to-login event is raised.
     */
    public void switchAccount(IKLUserListener listener) {
    }

    public void fgGetCertificateData(Context context, IDdtListener<ResCertificate> listener) {
    }

    public void setUserListener(UserApiListenerInfo userlistener) {
    }

    public void onCreate(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onKeyDown(int keyCode, KeyEvent event) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
