/*
 * Base activity that adds two helpers: one shows a short toast, the other posts a message to a
 * handler.
 */
package com.prilerel.ui.activity;

import android.app.Activity;
import android.os.Handler;

import com.prilerel.utils.ToastUtils;

/**
 * SDK 界面的基类
 */
public class KLBaseActivity extends Activity {

    public void showMsg(String msg) {
        ToastUtils.showShort(this, msg);
    }

    /**
     * The message comes from the handler's own pool and carries what and obj. The handler
     * processes it later, on the thread of its looper, not inside this call.
     */
    public void sendData(int what, Object obj, Handler handler) {
        handler.sendMessage(handler.obtainMessage(what, obj));
    }
}
