/*
 * Account event callback that Fgysdk.switchAccount takes: logout or a forced return to login.
 */
package com.prilerel.listener;

public interface IKLUserListener {
    void onLogout(Object obj);

    /**
     * 防沉迷等原因要求回到登录
     */
    void returnLogin(Object obj);
}
