/*
 * The phone-code login page. It sends a code to the entered number and logs in with the phone and
 * code through the shared account login. The static sendCode is also used by the quick-login
 * screen.
 */
package com.prilerel.ui.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prilerel.common.network.request.HttpRequestClient;
import com.prilerel.constants.AppConfig;
import com.prilerel.ui.activity.KLFirstLoginActivity;
import com.prilerel.utils.ToastUtils;

import java.util.Collections;
import java.util.HashMap;

/**
 * 首次登录界面的手机验证码登录页；第一次用的手机号由服务器建账号
 */
public class KLPhoneLoginFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppConfig.resourceId(getActivity(), "kl_fragment_phone_login", "layout"), container, false);
        final EditText phoneEdit = view.findViewById(AppConfig.resourceId(getActivity(), "kl_phone_edit", "id"));
        final EditText codeEdit = view.findViewById(AppConfig.resourceId(getActivity(), "kl_code_edit", "id"));
        view.findViewById(AppConfig.resourceId(getActivity(), "kl_get_code", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode(getActivity(), phoneEdit.getText().toString());
            }
        });
        view.findViewById(AppConfig.resourceId(getActivity(), "kl_phone_login", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEdit.getText().toString();
                String code = codeEdit.getText().toString();
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                    ToastUtils.showShort(getActivity(), "请输入手机号和验证码");
                    return;
                }
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("phone", phone);
                params.put("code", code);
                // Giving the map to the account page's login means phone login is stored,
                // remembered and handed over exactly like account login.
                KLAccountLoginFragment.login((KLFirstLoginActivity) getActivity(), "/Api/Common/PhoneLogin", params);
            }
        });
        return view;
    }

    /**
     * 请服务器给手机号发验证码
     */
    public static void sendCode(final Context context, String phone) {
        // An empty number shows a prompt and sends no request. The number is not trimmed.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(context, "请输入手机号");
            return;
        }
        // The body is a single-entry map, and the reply is typed Object because only success
        // matters.
        HttpRequestClient.sendPostRequest("/Api/Common/SendCode", Collections.singletonMap("phone", phone),
                Object.class, new HttpRequestClient.ResultHandler<Object>(context) {
                    @Override
                    public void onSuccess(Object data) {
                        ToastUtils.showShort(context, "验证码已发送");
                    }
                });
    }
}
