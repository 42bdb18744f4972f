/*
 * Logging entry points that send the message to the shared Logger with a fixed level and two null
 * arguments.
 */
package com.prilerel.utils;

import com.prilerel.log.Logger;

/**
 * 日志入口；必须直接调用 Logger.log，Logger 按调用深度取调用处
 */
public class LogUtil {

    public static void d(String msg) {
        Logger.getInstance().log(2, null, null, msg);
    }

    public static void i(String msg) {
        Logger.getInstance().log(3, null, null, msg);
    }

    public static void e(String msg) {
        Logger.getInstance().log(5, null, null, msg);
    }

    /**
     * This passes the same level as d, so the two calls are identical.
     */
    public static void log(String msg) {
        Logger.getInstance().log(2, null, null, msg);
    }
}
