/*
 * Gets a new account in one of two ways and passes it on to KLFirstLoginActivity. If quick play is
 * on, the server account is requested as soon as the screen opens and the register form is hidden.
 * Otherwise the user fills in phone, code and password and registers. Either way, request stores
 * the returned LoginMessage in account and shows its credentials. The submit button then forwards
 * them, but only once account is set.
 */
package com.prilerel.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prilerel.common.base.BaseActivity;
import com.prilerel.common.network.request.HttpRequestClient;
import com.prilerel.config.SdkConfig;
import com.prilerel.model.protocol.bean.LoginMessage;
import com.prilerel.ui.fragment.KLPhoneLoginFragment;

import java.util.HashMap;

/**
 * 快速游戏（quickPlaySwitch 为 1：服务器建游客账号）或手机注册；
 * 得到的账号带回首次登录界面的账号页登录
 */
public class KLFirstQuickLoginActivity extends BaseActivity {

    /**
     * This stays null until a QuickPlay or PhoneRegister request succeeds. The submit button
     * checks it to decide whether to forward the account or to register.
     */
    private LoginMessage account;

    public static void start(Activity context) {
        context.startActivity(new Intent(context, KLFirstQuickLoginActivity.class));
    }

    @Override
    protected String layoutName() {
        return "kl_quick_login";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TextView accountText = findViewById(resourceId("kl_quick_account", "id"));
        final EditText phoneEdit = findViewById(resourceId("kl_quick_phone", "id"));
        final EditText codeEdit = findViewById(resourceId("kl_quick_code", "id"));
        final EditText pwdEdit = findViewById(resourceId("kl_quick_pwd", "id"));
        View registerForm = findViewById(resourceId("kl_quick_register", "id"));
        // This reads the global switch only once, at creation. A later change to
        // SdkConfig.quickPlaySwitch does not affect this screen.
        final boolean quickPlay = SdkConfig.quickPlaySwitch == 1;
        registerForm.setVisibility(quickPlay ? View.GONE : View.VISIBLE);
        if (quickPlay) {
            // No parameters are sent beyond the common ones, and the reply fills account before
            // the user can forward it.
            request("/Api/Common/QuickPlay", new HashMap<String, String>(), accountText);
        }
        findViewById(resourceId("kl_quick_get_code", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This reuses the phone page's code sender, which rejects an empty number before
                // any request.
                KLPhoneLoginFragment.sendCode(KLFirstQuickLoginActivity.this, phoneEdit.getText().toString());
            }
        });
        findViewById(resourceId("kl_quick_submit", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When an account already exists, submit forwards it. The field values are
                // ignored, even in register mode.
                if (account != null) {
                    Intent intent = new Intent(KLFirstQuickLoginActivity.this, KLFirstLoginActivity.class);
                    // The login screen gets index 1 and the credentials, then this screen finishes
                    // so that back does not return to it.
                    intent.putExtra("index", 1);
                    intent.putExtra("uname", account.getUname());
                    intent.putExtra("pwd", account.getPwd());
                    startActivity(intent);
                    finish();
                } else if (!quickPlay) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("phone", phoneEdit.getText().toString());
                    params.put("code", codeEdit.getText().toString());
                    params.put("pwd", pwdEdit.getText().toString());
                    // The three fields are not trimmed, so only a fully empty field is caught
                    // here. For example, a phone entered as a single space passes this check.
                    if (params.containsValue("")) {
                        showMsg("请输入手机号、验证码和密码");
                        return;
                    }
                    request("/Api/Common/PhoneRegister", params, accountText);
                }
            }
        });
    }

    /**
     * One POST helper serves both paths. A success replaces account, so a second registration
     * overwrites the first result.
     */
    private void request(String path, HashMap<String, String> params, final TextView accountText) {
        HttpRequestClient.sendPostRequest(path, params, LoginMessage.class,
                new HttpRequestClient.ResultHandler<LoginMessage>(this) {
                    @Override
                    public void onSuccess(LoginMessage data) {
                        account = data;
                        accountText.setText("账号：" + data.getUname() + "\n密码：" + data.getPwd());
                    }
                });
    }
}
