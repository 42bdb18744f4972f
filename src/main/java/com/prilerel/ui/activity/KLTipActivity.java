/*
 * Shows an anti-addiction message with one confirm button. The message and ban flag travel in the
 * Intent. On confirm, a ban flag of 1 returns the SDK to login before the screen closes. Any other
 * value just closes it.
 */
package com.prilerel.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prilerel.KLSDK;
import com.prilerel.common.base.BaseActivity;

/**
 * 防沉迷提示；isbanlogin 为 1 时确定后回到登录
 */
public class KLTipActivity extends BaseActivity {

    public static void start(Context context, String msg, int isbanlogin, boolean showTip) {
        Intent intent = new Intent(context, KLTipActivity.class);
        intent.putExtra("msg", msg);
        intent.putExtra("isbanlogin", isbanlogin);
        // Android needs NEW_TASK when an activity is started from a context that is not an
        // Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected String layoutName() {
        return "kl_tip";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String msg = getIntent().getStringExtra("msg");
        ((TextView) findViewById(resourceId("kl_tip_msg", "id"))).setText(msg);
        findViewById(resourceId("kl_tip_ok", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing extra reads as 0, which means the screen only closes.
                if (getIntent().getIntExtra("isbanlogin", 0) == 1) {
                    KLSDK.getInstance().returnLogin(msg);
                }
                finish();
            }
        });
    }
}
