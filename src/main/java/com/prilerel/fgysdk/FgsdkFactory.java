/*
 * Creates the SDK by loading its implementation class by name, falling back to an empty
 * implementation when that fails.
 */
package com.prilerel.fgysdk;

/**
 * 玩游戏的sdk工厂类
 */
public class FgsdkFactory {

    public static Fgysdk createSDK(){
        Fgysdk sdk;
        try {
            Class clazz = Class.forName("com.prilerel.fgysdk.FgysdkClient");
            sdk = (Fgysdk) clazz.newInstance();
        }catch (Exception e){
            sdk = new EmptyFgysdk();
        }
        return sdk;
    }
}
