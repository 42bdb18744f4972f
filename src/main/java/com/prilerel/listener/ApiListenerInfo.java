/*
 * One untyped success callback, the kind KLSDK.payment takes.
 */
package com.prilerel.listener;

public interface ApiListenerInfo {
    void onSuccess(Object obj);
}
