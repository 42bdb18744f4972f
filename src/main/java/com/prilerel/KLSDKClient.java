/*
 * Concrete KLSDK that forwards game calls to the Fgysdk singleton and to the app's own HTTP
 * endpoints. State shared between calls lives in static AppConstants and AppConfig fields and in
 * static listener fields. initInterface stores app id, key, agent and OAID and sets isInit, and
 * login does nothing until isInit is true. The listener saved by login is later called by
 * wrapLoginInfo with login data and a signed H5 URL. The lifecycle methods forward to Fgysdk, and
 * onCreate also records the activity that getContext returns.
 */
package com.prilerel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.prilerel.common.network.request.HttpRequestClient;
import com.prilerel.common.network.result.BaseBean;
import com.prilerel.constants.AppConfig;
import com.prilerel.constants.AppConstants;
import com.prilerel.fgysdk.Fgysdk;
import com.prilerel.listener.ApiListenerInfo;
import com.prilerel.listener.IDdtListener;
import com.prilerel.listener.IKLExitListener;
import com.prilerel.listener.IKLUserListener;
import com.prilerel.listener.InitListener;
import com.prilerel.listener.UserApiListenerInfo;
import com.prilerel.model.data.LoginMessageInfo;
import com.prilerel.model.data.PaymentInfo;
import com.prilerel.model.data.RoleData;
import com.prilerel.model.protocol.bean.InitMsg;
import com.prilerel.model.protocol.bean.ResCertificate;
import com.prilerel.model.protocol.params.NoDataParams;
import com.prilerel.model.protocol.params.RoleInfoParams;
import com.prilerel.network.OnlineTimeManager;
import com.prilerel.utils.LogUtil;
import com.prilerel.utils.SecurityUtils;
import com.prilerel.utils.Utils;
import com.prilerel.utils.oaid.AppIdsUpdater;
import com.prilerel.utils.oaid.KlOaidHelper;
import com.prilerel.view.Exitdialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class KLSDKClient extends KLSDK {
    /**
     * Set in onCreate(Activity), so getContext returns null before the first onCreate.
     */
    private static Context mContext = null;
    /**
     * Saved by login; wrapLoginInfo and onLoadH5Url skip their callbacks while it is null.
     */
    private static IDdtListener<LoginMessageInfo> mILoginListener;
    private static ApiListenerInfo apiListenerInfo;
    private static UserApiListenerInfo userApiListenerInfo;
    /**
     * Built by setUserListener around userApiListenerInfo; returnLogin and switchAccount do
     * nothing while it is null.
     */
    private static IKLUserListener mIKLUserListener;
    /**
     * Kept in a field so the click listener created in exit can dismiss the same dialog.
     */
    private Exitdialog exitdialog;
    protected KLSDKClient() {
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Fills LoginMessageInfo from the values already held in AppConstants. Online timing starts
     * and isLogining is cleared even when no login listener is set; only the callbacks depend on
     * the listener.
     */
    @Override
    public void wrapLoginInfo() {
        LoginMessageInfo loginMessageInfo = new LoginMessageInfo();
        loginMessageInfo.setResult("success");
        loginMessageInfo.setMsg("登录成功");
        loginMessageInfo.setTime(AppConstants.time);
        loginMessageInfo.setDologin_h5(AppConstants.dologin_h5);
        loginMessageInfo.setUid(AppConstants.uid);
        loginMessageInfo.setGametoken(AppConstants.gametoken);
        loginMessageInfo.setSessid(AppConstants.Sessid);
        loginMessageInfo.setIs_test(AppConstants.is_test);
        OnlineTimeManager.getInstance().startTiming();
        AppConfig.isLogining=false;
        if (mILoginListener != null) {
            Log.e("LOGINNNNN",loginMessageInfo.getUid());
            mILoginListener.onSuccess(loginMessageInfo);
            // The listener gets dologin_h5 together with the signed parameter URL from addParam.
            mILoginListener.onLoadH5Url(AppConstants.dologin_h5, addParam());
        }
    }

    /**
     * Returns "" when H5LoginLink is empty. Otherwise it builds the ten ddt_ parameters: platform
     * is fixed and uid, appid and time come from AppConstants. Most of the others are empty
     * strings, and the whole set is signed onto H5LoginLink.
     */
    private String addParam(){
        Log.e("H5111111","========"+AppConstants.H5LoginLink);

        String dologin_h5param="";
        if(TextUtils.isEmpty(AppConstants.H5LoginLink)) {
            ;
        }else{
            String ddt_platform="dadatu";
            String ddt_uid=AppConstants.uid;
            String ddt_openid="";
            String ddt_appid=""+AppConstants.appId;

            String ddt_sid="";
            String ddt_time=AppConstants.time;
            String ddt_extInfo="";
            String ddt_invited_role_id="";
            String ddt_callback_url="";
            String ddtType="1";

            Map<String, String> params = new HashMap<String, String>();

            params.put("ddt_platform", ddt_platform);
            params.put("ddt_uid", ddt_uid);
            params.put("ddt_openid", ddt_openid);
            params.put("ddt_appid", ddt_appid);
            params.put("ddt_sid", ddt_sid);
            params.put("ddt_time", ddt_time);
            params.put("ddt_extInfo", ddt_extInfo);

            params.put("ddt_invited_role_id", ddt_invited_role_id);
            params.put("ddt_callback_url", ddt_callback_url);
            params.put("ddtType", ddtType);
            Log.e("H5LoginLink_",AppConstants.H5LoginLink+"===========");
            Log.e("h5param",""+params);
            dologin_h5param = assignSign(params, AppConstants.H5LoginLink);

        }
        return dologin_h5param;
    }

    /**
     * Appends "&key=value" to url for each key in sorted order. The sign string is the values
     * alone in that same order, followed by appKey, and its MD5 is appended as ddt_sign. Example:
     * params {a=1, b=2}, url U and appKey K give U&a=1&b=2&ddt_sign=MD5("12K").
     */
    private String assignSign(Map<String, String> param, String url) {
        StringBuilder builder = new StringBuilder();

        builder.append(url);

        StringBuffer sign = new StringBuffer();
        Object[] keys = param.keySet().toArray();
        // 参数key的正序排序
        Arrays.sort(keys);

        for (Object key : keys) {
            String value;
            // A null value, such as a null AppConstants.uid, becomes "" in both the signature and
            // the URL, so the two stay consistent.
            if (param.get(key) == null) {
                value = "";
            } else {
                value = param.get(key);
            }

            sign.append(value);

            builder.append("&").append(key.toString()).append("=").append(value);
        }
        // The key goes after all the values, and it never appears in the URL itself.
        sign.append(AppConstants.appKey);

        builder.append("&ddt_sign=").append(SecurityUtils.getMD5Str(sign.toString()));
        Log.e("LINKURL",builder.toString());

        return builder.toString();
    }

    /**
     * Re-sends the H5 URL, but unlike wrapLoginInfo it returns early when dologin_h5 is empty.
     */
    @Override
    public void onLoadH5Url() {
        if (TextUtils.isEmpty(AppConstants.dologin_h5)) {
            return;
        }

        if (mILoginListener != null) {
            mILoginListener.onLoadH5Url(AppConstants.dologin_h5, addParam());
        }
    }

    /**
     * 通知用户监听器返回登录
     */
    @Override
    public void returnLogin(String tip) {
        if (mIKLUserListener != null) {
            mIKLUserListener.returnLogin(tip);
        }
    }
    /**
     * Reports billno to the listener saved by the latest payment call and is ignored if there was
     * none.
     */
    @Override
    public  void payCallback(String billno) {
        if (apiListenerInfo != null)
            apiListenerInfo.onSuccess(billno);
    }
    /**
     * 初始化接口，初始化一些参数。
     */
    @Override
    public void initInterface(Context context, int appid, String appkey, InitListener listener) {
        initParam(context, appid, appkey, listener);
    }

    /**
     * Any exception, including one from FgInit, is caught and logged, and isInit then keeps its
     * previous value, so login keeps refusing after a first failed init.
     */
    private void initParam(final Context context,int appid, String appkey, InitListener listener) {
        try {
            AppConstants.appId=appid;
            AppConstants.appKey=appkey;

            // ver_id is later copied into each PaymentInfo as its agent.
            AppConstants.ver_id=Utils.getAgent(context);
            AppConstants.appVer = "1.0.0";

            // getOaid returns whatever AppConstants.Oaid holds when the helper call returns; its
            // callback can overwrite the field later.
            AppConstants.Oaid=getOaid(context);
            Fgysdk.getInstance().FgInit(context,listener);
            Log.i("初始化无异常", "oaid:: "+ AppConstants.Oaid);
            Log.i("初始化无异常", "初始化无异常");
            AppConstants.isInit=true;
        } catch (Exception e) {
            Log.i("初始化异常", "初始化异常");
            e.printStackTrace();
        }
    }

    /**
     * 登录接口
     */
    @Override
    public void login(final Activity context, final int appid, final String appkey,  IDdtListener<LoginMessageInfo> listener) {
        // Returns without calling the listener, so a game that logs in before init gets no
        // callback.
        if(!AppConstants.isInit){
            LogUtil.i("还未初始化");
            return ;
        }
        try {
            Log.e("我在登录哟","====================================================================我在登录哟");
            // Cleared again by wrapLoginInfo on success, or by the catch below if FgLogin throws.
            AppConfig.isLogining=true;
            AppConstants.appId = appid;
            AppConstants.appKey = appkey;
            AppConstants.appVer = "1.0.0";
            Log.e("appid的值：+", "" + "============"+AppConstants.appId);
            // The listener is saved before FgLogin so that wrapLoginInfo can reach it when login
            // completes.
            KLSDKClient.mILoginListener = listener;

            Fgysdk.getInstance().FgLogin(context,listener);

        } catch (Exception e) {
            AppConfig.isLogining=false;
        }

    }

    @Override
    public void payment(final Activity  activity, final PaymentInfo info, ApiListenerInfo listener) {
        try {
            // An empty subject is only logged; payment still goes ahead.
            if (TextUtils.isEmpty(info.getSubject())) { // 商品名称不能为空
                LogUtil.e("CP请注意，商品名称subject不允许为空！");
            }
            // The payment's own appid and key overwrite the values stored by init and login.
            AppConstants.appId=info.getAppid();
            AppConstants.appKey=info.getAppKey();
            info.setAgent(AppConstants.ver_id);
            // Saved for payCallback and also passed straight to FgPay. If an exception is thrown,
            // for example on a null info, it is printed and the listener hears nothing.
            apiListenerInfo = listener;
            //  开始支付
            Fgysdk.getInstance().FgPay(activity,info,listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void exit(final Activity activity, final IKLExitListener exitlistener) {
        LogUtil.i("---exit--");
        // When Fgysdk.exit returns true nothing more happens here; otherwise the confirmation
        // dialog below is shown.
        boolean f_exit = Fgysdk.getInstance().exit(activity, exitlistener);
        if(f_exit){

        }else {
            exitdialog = new Exitdialog(activity,
                    AppConfig.resourceId(activity, "kl_MyDialog", "style"),
                    new Exitdialog.Exitdialoglistener() {
                        @Override
                        public void onClick(View v) {
                            // View ids are resolved by resource name at click time. Confirm logs
                            // out and dismisses the dialog; cancel reports fail("fail") and
                            // dismisses it.
                            if (v.getId() == AppConfig.resourceId(activity, "dialog_exit", "id")) {// 确定
                                exitLogout(activity, exitlistener);

                                exitdialog.dismiss();
                            } else if (v.getId() == AppConfig.resourceId(activity, "dialog_cancel", "id")) {// 取消
                                exitlistener.fail("fail");
                                exitdialog.dismiss();
                            }
                        }
                    });
            exitdialog.show();
        }
    }

    // 点击确定后调用退出登录接口，无论成败都回调exitSuccess

    private void exitLogout(Activity activity, final IKLExitListener exitlistener) {
        // Both success and failure report exitSuccess and stop online timing, so a network error
        // never blocks the exit.
        HttpRequestClient.sendPostRequest("/Api/Member/Loginout", new NoDataParams(), Object.class, new HttpRequestClient.ResultHandler<Object>(activity) {
            @Override
            public void onSuccess(Object o) {
                exitlistener.exitSuccess("exit");
                OnlineTimeManager.getInstance().stopTiming();
            }

            @Override
            public void onFailure(Throwable t) {
                exitlistener.exitSuccess("exit");
                OnlineTimeManager.getInstance().stopTiming();
            }
        });
    }
    @Override
    public void switchAccount() {
        // Does nothing until setUserListener has built mIKLUserListener.
        if (mIKLUserListener != null) {
            Fgysdk.getInstance().switchAccount(mIKLUserListener);
        }
    }
    @Override
    public void doSwitchAccount(boolean clearAccount) {

        ;
    }
    @Override
    public void getCertificateData(Context context, IDdtListener<ResCertificate> iDdtListener) {
        Fgysdk.getInstance().fgGetCertificateData(context,iDdtListener);
    }

    /**
     * 账户监听器
     *
     *
     */
    @Override
    public void setUserListener(UserApiListenerInfo listener) {
        KLSDKClient.userApiListenerInfo = listener;
        KLSDKClient.mIKLUserListener = new IKLUserListener() {
            @Override
            public void onLogout(Object t) {
                OnlineTimeManager.getInstance().stopTiming();
                KLSDKClient.userApiListenerInfo.onLogout(t);
            }

            @Override
            public void returnLogin(Object object) {
                AppConfig.isShow = false;
                KLSDKClient.userApiListenerInfo.onLogout(object);
            }
        };
    }

    /**
     * 设置角色信息
     *
     */
    @Override
    public void setExtData(Context context, RoleData roledata) {

        // A null roledata throws in the log call below and ends up in the catch, so nothing is
        // reported.
        try {

            LogUtil.i("额外信息"
                    + "场景=" + roledata.getScene_Id()
                    + ", 角色id=" + roledata.getRoleid()
                    + ", 角色名=" + roledata.getRolename()
                    + ", 角色等级=" + roledata.getRolelevel()
                    + ", 服务器id=" + roledata.getZoneid()
                    + ", 服务器名=" + roledata.getZonename()
                    + ", 游戏币余额=" + roledata.getBalance()
                    + ", 帮派=" + roledata.getPartyname()
                    + ", 创建时间=" + roledata.getRolectime()
                    + ", 升级时间=" + roledata.getRolelevelmtime());

            // Empty names fall back to their ids: rolename "" with roleid "1001" is sent as
            // rolename "1001".
            roledata.setZonename(TextUtils.isEmpty(roledata.getZonename()) ? roledata.getZoneid() : roledata.getZonename());
            roledata.setRolename(TextUtils.isEmpty(roledata.getRolename()) ? roledata.getRoleid() : roledata.getRolename());

            RoleInfoParams params = new RoleInfoParams(roledata.getZoneid(), roledata.getZonename(), roledata.getRoleid(), roledata.getRolename(), roledata.getRolelevel());
            // 上报角色信息
            HttpRequestClient.sendPostRequest("/Api/Rolemember/Roleinfo", params, InitMsg.class, new HttpRequestClient.ResultHandler<InitMsg>(context) {
                @Override
                public void onSuccess(InitMsg initMsg) {
                }

                @Override
                public void onResponse(BaseBean o) {
                    if (o.isResult()) {
                        LogUtil.d(o.getMsg());
                    } else {
                        LogUtil.e("setRoleinfo error:" + o.getMsg());
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    LogUtil.e("setRoleinfo error" + t.getMessage());
                }
            });
            // Runs right after the request is queued, without waiting for the server's answer.
            Fgysdk.getInstance().setExtData(context,roledata);

        } catch (Exception e) {
            LogUtil.e("ExtData error, " + e.getMessage());
        }

    }

    @Override
    public void applicationInit(Context context) {
        ;
    }
    @Override
    public void onStart(Activity activity) {
        Fgysdk.getInstance().onStart(activity);
        ;
    }
    /**
     * The activity is kept in the static mContext until the next onCreate replaces it.
     */
    @Override
    public void onCreate(final Activity activity) {
        mContext = activity;
        Fgysdk.getInstance().onCreate(activity);
        // Logout events from Fgysdk go straight to the game's listener without stopping online
        // timing.
        Fgysdk.getInstance().setUserListener(new UserApiListenerInfo() {
            @Override
            public void onLogout(Object t) {
                KLSDKClient.userApiListenerInfo.onLogout(t);

            }
        });

    }
    /**
     * The lifecycle hooks from here to onActivityResult pass their arguments to Fgysdk unchanged.
     */
    @Override
    public void onStop(Activity activity) {
        Fgysdk.getInstance().onStop(activity);

    }
    @Override
    public void onDestroy(Activity activity) {
        Fgysdk.getInstance().onDestroy(activity);

    }

    @Override
    public void onResume(Activity activity) {
        Fgysdk.getInstance().onResume(activity);

    }
    @Override
    public void onPause(Activity activity) {
        Fgysdk.getInstance().onPause(activity);
    }
    @Override
    public void onRestart(Activity activity) {
        Fgysdk.getInstance().onRestart(activity);
    }
    @Override
    public void onNewIntent(Intent intent) {
        Fgysdk.getInstance().onNewIntent(intent);
    }
    @Override
    public void onActivityResult(Activity activity, int requestCode,int resultCode, Intent data) {
        Fgysdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);

    }
    /**
     * Uses the same source as initParam uses for ver_id.
     */
    @Override
    public String getAgent(Context context) {
        return Utils.getAgent(context);
    }
    @Override
    public String getOaid(Context context) {
        // The callback stores each OAID it receives in AppConstants.Oaid, where later reads see
        // it.
        KlOaidHelper.getInstance().getOaid(context, new AppIdsUpdater() {
            @Override
            public void onIdsAvalid(String oaid) {
                AppConstants.Oaid=oaid;
                LogUtil.i("oaid callback:" + oaid);
            }
        }, this.getClass().getClassLoader());
        return AppConstants.Oaid;

    }
    /**
     * Key, configuration and permission events are passed to Fgysdk unchanged.
     */
    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {
        Fgysdk.getInstance().onKeyDown(keyCode, event);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Fgysdk.getInstance().onConfigurationChanged(newConfig);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
        Fgysdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
