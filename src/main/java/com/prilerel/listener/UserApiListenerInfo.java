/*
 * The one declared callback, onLogout, receives an untyped payload.
 */
package com.prilerel.listener;

/**
 * 游戏的账号监听：切换账号、登出
 */
public interface UserApiListenerInfo {
    void onLogout(Object obj);
}
