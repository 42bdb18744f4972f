/*
 * getFactory's factory ignores type and builds a new LogcatLogger on every create call, so every
 * sink it makes writes to logcat.
 */
package com.prilerel.log.sink;

import com.prilerel.log.LogcatLogger;

/**
 * 日志输出端
 */
public interface LogSink {

    void log(int priority, String tag, Throwable t, Object... arg);

    static Factory getFactory() {
        return new Factory() {
            @Override
            public LogSink create(int type) {
                return new LogcatLogger();
            }
        };
    }

    interface Factory {
        LogSink create(int type);
    }
}
