/*
 * Tracks the signed-in account. setLoginMessage copies a login reply into AppConstants static
 * fields and passes the float URL to FloatManager, while the instance keeps the whole LoginMessage
 * through setUserData. addHistoryUserData rewrites the saved account list file with the current
 * account first. getInstance ignores its context and lazily creates one shared object.
 */
package com.prilerel.manager;

import android.content.Context;

import com.prilerel.constants.AppConstants;
import com.prilerel.model.protocol.bean.LoginMessage;
import com.prilerel.utils.FloatManager;
import com.prilerel.utils.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 当前登录账号与历史账号
 */
public class AccountManager {

    private static AccountManager instance;
    private LoginMessage userData;

    /**
     * synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized AccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * 登录结果写入 AppConstants，wrapLoginInfo 从那里取；float_url 交给悬浮入口
     */
    public static void setLoginMessage(LoginMessage message) {
        AppConstants.uid = message.getUid();
        AppConstants.userName = message.getUname();
        AppConstants.time = message.getTime();
        AppConstants.gametoken = message.getGametoken();
        // A null sessid keeps the session value from initialization instead of erasing it; every
        // other field is copied even when null.
        if (message.getSessid() != null) {
            AppConstants.Sessid = message.getSessid();
        }
        AppConstants.dologin_h5 = message.getDologin_h5();
        AppConstants.is_test = message.getIs_test();
        AppConstants.isautonym = message.getIsautonym();
        AppConstants.isnonage = message.getIsnonage();
        AppConstants.forceautonym = message.getForceautonym();
        FloatManager.getInstance().setFloatUrl(message.getFloat_url());
    }

    public void setUserData(LoginMessage message) {
        this.userData = message;
    }

    /**
     * 写入 UserInfo 读的历史账号文件，这个账号排在最前
     */
    public void addHistoryUserData(String uid, String uname, String pwd, String extra) {
        List<String> users = new ArrayList<String>();
        // Each entry has the form uname:pwd:uid.
        users.add(uname + ":" + pwd + ":" + uid);
        Map<String, String> old = new UserInfo().userMap();
        // Reads keys user0 up to user(n-1), where n is the number of stored entries; keys that are
        // missing are skipped.
        for (int i = 0; i < old.size(); i++) {
            String user = old.get("user" + i);
            // Drops older entries ending in ":" plus this uid so the account appears once. With
            // user0 "a:p:7" and user1 "b:q:8" and a new login for uid 7, the file becomes the new
            // uid-7 entry at user0 and "b:q:8" at user1.
            if (user != null && !user.endsWith(":" + uid)) {
                users.add(user);
            }
        }
        Properties properties = new Properties();
        for (int i = 0; i < users.size(); i++) {
            properties.setProperty("user" + i, users.get(i));
        }
        File file = UserInfo.accountFile();
        // Creates the parent directory so the first save does not fail when the folder does not
        // exist yet.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
        } catch (IOException e) {
            // A write failure is only printed; the caller is not told and the previous file may
            // already be truncated.
            e.printStackTrace();
        }
    }
}
