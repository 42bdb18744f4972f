package com.prilerel.fgysdk;

/**
 * 没有渠道 sdk 时使用：什么都不做，退出时由 KLSDKClient 弹出自己的退出框
 */
public class EmptyFgysdk extends Fgysdk {
}
