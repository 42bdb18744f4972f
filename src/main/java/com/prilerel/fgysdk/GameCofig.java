/*
 * Reads partner settings from the ddt.properties asset and holds fixed build constants. Each
 * getter opens the asset again, loads it into a fresh Properties and returns the value of one key,
 * so calls share no state and every call rereads the file. The getters stop the process with
 * System.exit(0) when their key is present but empty. checkProperties only compares one key's
 * value with an expected string.
 */
package com.prilerel.fgysdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class GameCofig {
    public static final String ver_appKey = "1232131231321";
    public static final int ver_appId = 123123;
    public static final String ver_gamename = "斗破仙穹";

    public static final String ver_URL = "";
    /**
     * Asset name that every method here opens through the Context's AssetManager.
     */
    static final String PROPATIES_FILE = "ddt.properties";

    private static boolean ver_istest = true;

    /***
     * 比较assets下ddt.properties中key对应的值是否等于def_val
     * @param context
     * @param key
     * @param def_val
     * @return
     */
    public static boolean checkProperties(Context context, String key, String def_val) {
        boolean flag = false;
        // A null context, or an empty key or expected value, returns false at once without opening
        // the asset.
        if (context == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(def_val)) {
            return flag;
        }
        Properties prop = new Properties();
        // Stays empty if the asset cannot be opened or parsed, and getProperty turns it to null
        // for an absent key; either way the comparison below gives false, since def_val is known
        // non-empty.
        String part_id = "";
        try (InputStream in = context.getAssets().open(PROPATIES_FILE)) {
            prop.load(in);
            part_id = prop.getProperty(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // equals is called on def_val, which is checked non-null, so a null part_id yields false
        // instead of throwing.
        flag = def_val.equals(part_id);
        return flag;
    }

    /**
     * 获取合作方appId
     */
    public static String getAppid(Context mContext) {
        String gameAppid = "";
        Properties prop = new Properties();
        try (InputStream in = mContext.getAssets().open(PROPATIES_FILE)) {
            prop.load(in);
            gameAppid = prop.getProperty("third_id");
            // Only an empty value exits. An absent key makes getProperty return null, which fails
            // this check, so null goes back to the caller.
            if("".equals(gameAppid)){
                Log.e("参数配置错误","third_id获取失败");
                System.exit(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return gameAppid;
    }

    /**
     * 获取合作方cpid
     */
    public static String getCpid(Context mContext) {
        String CPID = "";
        Properties prop = new Properties();
        try (InputStream in = mContext.getAssets().open(PROPATIES_FILE)) {
            prop.load(in);
            CPID = prop.getProperty("cpid");
            // Same empty-value exit as getAppid. A missing cpid key returns null.
            if("".equals(CPID)){
                Log.e("参数配置错误","cpid获取失败");
                System.exit(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return CPID;
    }

    /**
     * 获取合作方appkey
     */
    public static String getAppkey(Context mContext) {
        String appkey = "";
        Properties prop = new Properties();
        try (InputStream in = mContext.getAssets().open(PROPATIES_FILE)) {
            prop.load(in);
            appkey = prop.getProperty("third_key");
            // Same rule for third_key: empty exits the process, and absent returns null.
            if("".equals(appkey)){
                Log.e("参数配置错误","third_key获取失败");
                System.exit(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return appkey;
    }

    /**
     * 获取游戏方gamePayCallbackUrl
     */
    public static String getGamepay_back(Context mContext) {

        String gamepay_back = "";
        Properties prop = new Properties();
        try (InputStream in = mContext.getAssets().open(PROPATIES_FILE)) {
            prop.load(in);
            gamepay_back = prop.getProperty("gamepay_back");
            // Same rule for gamepay_back: empty exits the process, and absent returns null.
            if("".equals(gamepay_back)){
                Log.e("参数配置错误","payCallback地址获取失败");
                System.exit(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return gamepay_back;
    }

    /**
     * 获取合作方appsecret
     */
    public static String getThirdSecret(Context mContext) {

        String appsecret = "";
        Properties prop = new Properties();
        try (InputStream in = mContext.getAssets().open(PROPATIES_FILE)) {
            prop.load(in);
            appsecret = prop.getProperty("third_Sec");
            // Same rule for third_Sec: empty exits the process, and absent returns null.
            if("".equals(appsecret)){
                Log.e("参数配置错误","appsecret获取失败");
                System.exit(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return appsecret;
    }
}
