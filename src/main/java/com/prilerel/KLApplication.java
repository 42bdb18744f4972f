/*
 * Application subclass that, when the process starts, initialises the vivo union SDK with the app
 * id from GameCofig and registers a handler for missed orders. Each batch that the handler
 * receives goes to checkOrder, which reports those orders to the SDK as complete. The
 * configuration and base-context overrides only call super.
 */
package com.prilerel;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.prilerel.fgysdk.GameCofig;
import com.prilerel.utils.LogUtil;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;

public class KLApplication extends Application {
    /**
     * Registered in onCreate; it logs the batch it receives and hands it to checkOrder.
     */
    private MissOrderEventHandler mMissOrderEventHandler = new MissOrderEventHandler() {
        @Override
        public void process(List<OrderResultInfo> orderResultInfos) {
            Log.i("ddddfy", "registerOrderResultEventHandler: orderResultInfos = " + orderResultInfos);
            checkOrder(orderResultInfos);
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        int targetSdkVer=getApplicationInfo().targetSdkVersion;
        LogUtil.i("targetSdkVer="+targetSdkVer);
        // Initialisation runs before the missed-order handler is registered on the next line.
        VivoUnionSDK.initSdk(this, GameCofig.getAppid(getApplicationContext()), false);
        VivoUnionSDK.registerMissOrderEventHandler(this,mMissOrderEventHandler);

    }

    /**
     * 将掉单回调中的订单逐个上报为已完成。
     *
     * @param orderResultInfos
     */
    public void checkOrder(List<OrderResultInfo> orderResultInfos) {
        // A null or empty batch returns before anything is reported.
        if (orderResultInfos == null || orderResultInfos.isEmpty()) {
            return;
        }
        // Transaction numbers are read from each OrderResultInfo and passed to reportOrderComplete
        // with the flag true.
        List<String>  orderList  = new ArrayList<>();
        for(int i=0;i<orderResultInfos.size();i++) {
            orderList.add(orderResultInfos.get(i).getTransNo());
            VivoUnionSDK.reportOrderComplete(orderList, true);
        }
    }

}
