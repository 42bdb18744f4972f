/*
 * Sends login-screen event numbers to the server's statistics endpoint through a lazily created,
 * synchronized singleton. report posts one form field, event, with HttpRequestClient and discards
 * the answer, so neither success nor failure reaches the caller.
 */
package com.prilerel.utils;

import com.prilerel.KLSDK;
import com.prilerel.common.network.request.HttpRequestClient;

import java.util.Collections;

/**
 * 登录界面的事件统计：事件号发给服务器
 */
public class StatisticsManager {

    private static StatisticsManager instance;

    public static synchronized StatisticsManager getInstance() {
        if (instance == null) {
            instance = new StatisticsManager();
        }
        return instance;
    }

    public void report(int event) {
        HttpRequestClient.sendPostRequest("/Api/Common/Statistics", Collections.singletonMap("event", event),
                Object.class, new HttpRequestClient.ResultHandler<Object>(KLSDK.getInstance().getContext()) {
                    // Both callbacks are empty, so a report that fails is neither retried nor
                    // surfaced.
                    @Override
                    public void onSuccess(Object data) {
                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
    }
}
