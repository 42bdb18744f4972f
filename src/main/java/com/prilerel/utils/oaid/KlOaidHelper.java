/*
 * Singleton that fetches the OAID by reflection and hands it to an AppIdsUpdater.
 */
package com.prilerel.utils.oaid;

import android.content.Context;

import com.prilerel.utils.LogUtil;

/**
 * 向设备的 OAID 服务取 OAID；服务类经给定的 ClassLoader 加载，设备没有时不回调
 */
public class KlOaidHelper {

    static final String PROVIDER = "com.oaid.provider.OaidProvider";
    private static KlOaidHelper instance;

    public static synchronized KlOaidHelper getInstance() {
        if (instance == null) {
            instance = new KlOaidHelper();
        }
        return instance;
    }

    public void getOaid(Context context, AppIdsUpdater updater, ClassLoader classLoader) {
        try {
            // invoke gets null as its target because getOAID is called as a static method; any
            // failure, such as a class the loader lacks, is only logged.
            Object oaid = classLoader.loadClass(PROVIDER).getMethod("getOAID", Context.class).invoke(null, context);
            if (oaid != null) {
                updater.onIdsAvalid(oaid.toString());
            }
        } catch (Exception e) {
            LogUtil.e("oaid unavailable: " + e);
        }
    }
}
