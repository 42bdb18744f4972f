/*
 * Stand-in for the device's OAID service (a device service, not served): a stable id for this
 * install, kept in the app's preferences.
 */
package com.oaid.provider;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class OaidProvider {

    public static String getOAID(Context context) {
        SharedPreferences store = context.getSharedPreferences("oaid_standin", Context.MODE_PRIVATE);
        if (!store.contains("oaid")) {
            store.edit().putString("oaid", UUID.randomUUID().toString()).commit();
        }
        return store.getString("oaid", "");
    }
}
