package com.prilerel.model.protocol.params;

/**
 * 只带公共参数的请求
 */
public class NoDataParams {
}
