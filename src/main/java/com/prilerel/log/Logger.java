/*
 * Sends log calls through a lazily created singleton to a single static sink, first recording the
 * caller's thread and stack frame so the sink can put them in the message.
 */
package com.prilerel.log;

import android.util.Log;

import com.prilerel.log.sink.LogSink;

/**
 * log管理类
 */

public class Logger {

    public static String tag = "prilerel_debug_log";
    private static LogSink delegate;
    public static int level = Log.DEBUG;

    private boolean enabled = false;
    private String lastStack = "";

    private static Logger instance;

    public static Logger getInstance() {
        // The instance is created on the first call and reused after that.
        if (instance == null) {
            instance = new Logger();
        }
        return instance;
    }

    /**
     * pos indexes the current thread's stack-trace array from its top, so a pos beyond the stack's
     * depth throws ArrayIndexOutOfBoundsException.
     */
    private String getCallerInfo(int pos) {
        Log.e("pos=", pos + "");
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        return "  Thread:" + Thread.currentThread().getName()
                + "\n  Method:" + stack[pos].getMethodName()
                + "\n  Class:" + stack[pos].getClassName()
                + "\n  Path:" + stack[pos].getClassName() + "." + stack[pos].getMethodName() + "(" + stack[pos].getFileName() + ":" + stack[pos].getLineNumber() + ")"
                + "\n";
    }

    public synchronized void log(int priority, String tag, Throwable t, Object... arg) {
        if (delegate == null) {
            // The sink is built once, with argument 0, on the first log call and kept in a static
            // field that every later call uses.
            delegate = LogSink.getFactory().create(0);
        }
        // Recorded before delegating because the sink reads it back through getLastStack during
        // this same call; log is synchronized so another thread's call can't overwrite it meanwhile.
        lastStack = getCallerInfo(4);
        delegate.log(priority, tag, t, arg);
    }

    public String getLastStack() {
        return lastStack;
    }
}
