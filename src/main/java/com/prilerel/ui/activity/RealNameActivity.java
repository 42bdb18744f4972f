/*
 * Sends a name and ID number for real-name verification. On success it updates the global
 * real-name and nonage flags, closes, and calls back. The listener and the value passed back are
 * kept in static fields, because an Intent cannot carry a callback. They are set by
 * startRealNameActivity before the screen starts and read in submit. start is the login-time entry
 * point: its callback continues login and starts timing online play.
 */
package com.prilerel.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.prilerel.KLSDK;
import com.prilerel.common.base.BaseActivity;
import com.prilerel.common.network.request.HttpRequestClient;
import com.prilerel.constants.AppConstants;
import com.prilerel.listener.ApiListenerInfo;
import com.prilerel.model.protocol.bean.ResCertificate;
import com.prilerel.network.OnlineTimeManager;

import java.util.HashMap;

/**
 * 实名认证：姓名和身份证号交给服务器，通过后把 result 交给监听
 */
public class RealNameActivity extends BaseActivity {

    /**
     * These are shared by every instance. Each new launch replaces them, so only the latest
     * caller's listener is notified.
     */
    private static ApiListenerInfo listener;
    private static Object result;

    /**
     * @param mode 实名模式：登录时为 forceautonym，支付前为 3
     */
    public static void startRealNameActivity(Activity activity, int mode, ApiListenerInfo apiListenerInfo, Object loginResult) {
        listener = apiListenerInfo;
        result = loginResult;
        Intent intent = new Intent(activity, RealNameActivity.class);
        intent.putExtra("mode", mode);
        activity.startActivity(intent);
    }

    /**
     * 登录后要求实名：通过后继续登录
     */
    public static void start(Activity activity) {
        // The mode comes from the global forceautonym value. The result passed back is null,
        // because the callback does not use it.
        startRealNameActivity(activity, AppConstants.forceautonym, new ApiListenerInfo() {
            @Override
            public void onSuccess(Object obj) {
                KLSDK.getInstance().wrapLoginInfo();
                OnlineTimeManager.getInstance().startTiming();
            }
        }, null);
    }

    @Override
    protected String layoutName() {
        return "kl_real_name";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText nameEdit = findViewById(resourceId("kl_real_name_edit", "id"));
        final EditText idEdit = findViewById(resourceId("kl_real_id_edit", "id"));
        findViewById(resourceId("kl_real_submit", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = nameEdit.getText().toString().trim();
                String idcard = idEdit.getText().toString().trim();
                // Both values are trimmed first, so input made only of spaces is rejected here.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idcard)) {
                    showMsg("请输入姓名和身份证号");
                    return;
                }
                submit(name, idcard);
            }
        });
    }

    private void submit(String name, String idcard) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("name", name);
        params.put("idcard", idcard);
        HttpRequestClient.sendPostRequest("/Api/Member/realname", params, ResCertificate.class,
                new HttpRequestClient.ResultHandler<ResCertificate>(this) {
                    @Override
                    public void onSuccess(ResCertificate data) {
                        // Adults give isnonage 0 and every other type gives 1. For example, type 2
                        // (age 16 or 17) stores 1, while type 3 stores 0.
                        AppConstants.isautonym = data.getIsautonym();
                        AppConstants.isnonage = data.getType() == 3 ? 0 : 1;
                        // The screen finishes before the listener runs, so work in the callback,
                        // such as continuing login, happens after this screen is closed.
                        finish();
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    }
                });
    }
}
