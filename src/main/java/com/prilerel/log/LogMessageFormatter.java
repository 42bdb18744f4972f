/*
 * Puts the call-site string directly before JsonLogFormatter's rendering of the arguments, with no
 * separator added.
 */
package com.prilerel.log;

/**
 * 调用处信息加上格式化后的参数
 */
public class LogMessageFormatter {

    public static String format(String stack, Object... args) {
        return stack + JsonLogFormatter.formatArgs(args);
    }
}
