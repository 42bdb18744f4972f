/*
 * Keeps the remembered accounts in one private preferences file. Each account is a numbered triple
 * of keys. getContentList reads slots from 1 upward until the first missing account key.
 * saveAccount rebuilds the whole list with the new account in front, clears the file, and writes
 * back at most five slots.
 */
package com.prilerel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 记住的账号：account_i / password_i / uid_i，i 从 1 开始，1 为最近登录
 */
public class Seference {

    public static final String ACCOUNT_FILE = "ddt_account_file_name";
    private static final int MAX_ACCOUNTS = 5;

    private final Context context;
    private final SharedPreferences preferences;

    public Seference(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(ACCOUNT_FILE, Context.MODE_PRIVATE);
    }

    /**
     * 存为最近登录的账号，同名账号的旧记录移除
     */
    public void saveAccount(String user, String pwd, String uid) {
        List<HashMap<String, String>> list = getContentList();
        // The loop walks backwards so that removing an item does not skip the next one.
        // getContentList fills missing values with empty strings, so equals never runs on null.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).get("account").equals(user)) {
                list.remove(i);
            }
        }
        HashMap<String, String> account = new HashMap<String, String>();
        account.put("account", user);
        account.put("password", pwd);
        account.put("uid", uid);
        list.add(0, account);
        // Clearing first means slots left over from a longer list disappear. Writing stops at
        // MAX_ACCOUNTS. For example, with five saved accounts and a new name, the list holds six,
        // and the oldest is dropped. A name already in slot 3 moves to slot 1 and the count stays
        // the same.
        SharedPreferences.Editor editor = preferences.edit().clear();
        for (int i = 0; i < list.size() && i < MAX_ACCOUNTS; i++) {
            editor.putString("account_" + (i + 1), list.get(i).get("account"));
            editor.putString("password_" + (i + 1), list.get(i).get("password"));
            editor.putString("uid_" + (i + 1), list.get(i).get("uid"));
        }
        // commit writes synchronously before returning.
        editor.commit();
    }

    /**
     * True only if slot 1 exists, which is the case whenever at least one account has been saved.
     */
    public boolean isExitData() {
        return preferences.contains("account_1");
    }

    /**
     * Reads from any named preferences file, not just the account file, and returns an empty
     * string when the key is missing.
     */
    public String getPreferenceData(String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public String getContentPW(String key) {
        return preferences.getString(key, "");
    }

    public List<HashMap<String, String>> getContentList() {
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        // A gap stops the scan. Slots after the first missing index are not returned.
        for (int i = 1; preferences.contains("account_" + i); i++) {
            HashMap<String, String> account = new HashMap<String, String>();
            account.put("account", preferences.getString("account_" + i, ""));
            account.put("password", preferences.getString("password_" + i, ""));
            account.put("uid", preferences.getString("uid_" + i, ""));
            list.add(account);
        }
        return list;
    }
}
