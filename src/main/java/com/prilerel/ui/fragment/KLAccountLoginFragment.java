/*
 * The account login page of the first-login screen. It fills its inputs from preset quick-play or
 * registration credentials, checks that both are present, and calls the shared static login. That
 * same login is used by the phone page, so both pages store, remember and hand over the result in
 * the same way.
 */
package com.prilerel.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prilerel.common.network.request.HttpRequestClient;
import com.prilerel.common.network.result.BaseBean;
import com.prilerel.constants.AppConfig;
import com.prilerel.manager.AccountManager;
import com.prilerel.model.protocol.bean.LoginMessage;
import com.prilerel.model.protocol.params.LoginParams;
import com.prilerel.ui.activity.KLFirstLoginActivity;
import com.prilerel.ui.view.LoadingDialog;
import com.prilerel.utils.Seference;
import com.prilerel.utils.ToastUtils;

/**
 * 首次登录界面的账号登录页
 */
public class KLAccountLoginFragment extends Fragment {

    private String quickName, quickPwd;

    /**
     * 注册或快速游戏得到的账号，填入输入框
     */
    public void setQuickValue(String uname, String pwd) {
        // This only takes effect if it is called before onCreateView. The inputs are filled just
        // once, when the view is built.
        quickName = uname;
        quickPwd = pwd;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppConfig.resourceId(getActivity(), "kl_fragment_account_login", "layout"), container, false);
        final EditText nameEdit = view.findViewById(AppConfig.resourceId(getActivity(), "kl_account_edit", "id"));
        final EditText pwdEdit = view.findViewById(AppConfig.resourceId(getActivity(), "kl_account_pwd_edit", "id"));
        nameEdit.setText(quickName);
        pwdEdit.setText(quickPwd);
        view.findViewById(AppConfig.resourceId(getActivity(), "kl_account_login", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uname = nameEdit.getText().toString();
                String pwd = pwdEdit.getText().toString();
                if (TextUtils.isEmpty(uname) || TextUtils.isEmpty(pwd)) {
                    ToastUtils.showShort(getActivity(), "请输入账号和密码");
                    return;
                }
                // This cast requires the fragment to be hosted by KLFirstLoginActivity. Any other
                // host throws ClassCastException.
                login((KLFirstLoginActivity) getActivity(), "/Api/Common/Login", new LoginParams(uname, pwd));
            }
        });
        return view;
    }

    /**
     * 登录请求，成功后记住账号并交给 KLFirstLoginActivity.handleLoginMessage
     */
    static void login(final KLFirstLoginActivity activity, String path, Object params) {
        // The loading dialog cannot be cancelled, so it closes only through the dismiss calls in
        // onResponse and onFailure.
        final LoadingDialog loading = new LoadingDialog(activity);
        loading.show();
        HttpRequestClient.sendPostRequest(path, params, LoginMessage.class,
                new HttpRequestClient.ResultHandler<LoginMessage>(activity) {
                    @Override
                    public void onSuccess(LoginMessage data) {
                        // The login is stored globally first, then saved as remembered account 1,
                        // before the activity handles it.
                        AccountManager.setLoginMessage(data);
                        new Seference(activity).saveAccount(data.getUname(), data.getPwd(), data.getUid());
                        activity.handleLoginMessage(data);
                    }

                    @Override
                    public void onResponse(BaseBean bean) {
                        // Dismissing here covers every server reply before the base handler works
                        // on it. onFailure does the same for network errors, so the dialog never
                        // stays open after a result.
                        loading.dismiss();
                        super.onResponse(bean);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        loading.dismiss();
                        super.onFailure(t);
                    }
                });
    }
}
