/*
 * Writes log calls to Android logcat, mapping priorities 1 to 5 onto verbose through error, and
 * uses the Logger's shared tag when none is given.
 */
package com.prilerel.log;

import android.text.TextUtils;
import android.util.Log;

import com.prilerel.log.sink.LogSink;

/**
 * 系统日志类
 */

public class LogcatLogger implements LogSink {

    private void printLog(String tag, int priority, String msg, Throwable e) {
        if (TextUtils.isEmpty(tag)) {
            tag = Logger.tag;
        }
        // Any other priority is silently dropped, and only priority 5 passes the throwable on to
        // logcat.
        switch (priority) {
            case 1:
                Log.v(tag, msg);
                break;
            case 2:
                Log.d(tag, msg);
                break;
            case 3:
                Log.i(tag, msg);
                break;
            case 4:
                Log.w(tag, msg);
                break;
            case 5:
                Log.e(tag, msg, e);
                break;

        }

    }

    @Override
    public void log(int priority, String tag, Throwable t, Object... arg) {
        printLog(tag, priority, LogMessageFormatter.format(Logger.getInstance().getLastStack(), arg), t);
    }
}
