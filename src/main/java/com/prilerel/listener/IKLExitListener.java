/*
 * Exit outcome callback carrying a message for success or failure.
 */
package com.prilerel.listener;

public interface IKLExitListener {
    void exitSuccess(String msg);

    void fail(String msg);
}
