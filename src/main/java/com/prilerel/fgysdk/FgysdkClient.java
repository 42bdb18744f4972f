/*
 * Bridges the game-facing SDK calls onto the vivo union SDK and the SDK's own server endpoints.
 * These calls cover init, login, payment, role reporting, exit and real-name lookup. FgInit has to
 * run first: it creates the Seference, posts device info to the init endpoint, copies the returned
 * session, token and switches into AppConstants, AppConfig and SdkConfig, and registers the
 * account callback that drives vivo login. After vivo login, startFusionLogin exchanges the vivo
 * token with the server, then starts the update check and a login ad report. Payment first creates
 * an order on the server, then either pays through vivo or opens a web pay url, and static fields
 * carry listeners, channel info and the vivo ssoid between these asynchronous callbacks.
 */
package com.prilerel.fgysdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.prilerel.KLSDK;
import com.prilerel.common.network.request.HttpRequestClient;
import com.prilerel.common.network.result.BaseBean;
import com.prilerel.config.SdkConfig;
import com.prilerel.constants.AppConfig;
import com.prilerel.constants.AppConstants;
import com.prilerel.fgysdk.model.data.Fgpy;
import com.prilerel.fgysdk.model.data.Fguser;
import com.prilerel.fgysdk.model.protocol.bean.RhPymentInfo;
import com.prilerel.fgysdk.model.protocol.params.FygAdReportParams;
import com.prilerel.fgysdk.model.protocol.params.FygInitParams;
import com.prilerel.fgysdk.model.protocol.params.FygLoginParams;
import com.prilerel.fgysdk.model.protocol.params.FygPayParams;
import com.prilerel.listener.ApiListenerInfo;
import com.prilerel.listener.IDdtListener;
import com.prilerel.listener.IKLExitListener;
import com.prilerel.listener.IKLUserListener;
import com.prilerel.listener.InitListener;
import com.prilerel.listener.UserApiListenerInfo;
import com.prilerel.manager.AccountManager;
import com.prilerel.model.data.DeviceInfo;
import com.prilerel.model.data.LoginMessageInfo;
import com.prilerel.model.data.PaymentInfo;
import com.prilerel.model.data.RoleData;
import com.prilerel.model.protocol.bean.InitMsg;
import com.prilerel.model.protocol.bean.LoginMessage;
import com.prilerel.model.protocol.bean.ResCertificate;
import com.prilerel.model.protocol.bean.UpdateApp;
import com.prilerel.model.protocol.params.NoDataParams;
import com.prilerel.ui.activity.KLFirstLoginActivity;
import com.prilerel.ui.activity.KLLoginActivity;
import com.prilerel.ui.activity.RealNameActivity;
import com.prilerel.utils.Base64;
import com.prilerel.utils.GsonUtils;
import com.prilerel.utils.HashmapToJson;
import com.prilerel.utils.LogUtil;
import com.prilerel.utils.Seference;
import com.prilerel.utils.ToastUtils;
import com.prilerel.utils.Utils;
import com.prilerel.view.UpdataDialog;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.HashMap;

/**
 * Every field is static, so all instances share them, and the latest caller of FgInit, FgLogin,
 * FgPay or setUserListener replaces the earlier listener.
 */
public class FgysdkClient extends Fgysdk {
	/**
	 * Set by FgPay and read by the vivo pay callback inside the static thirdPay, which has no
	 * access to FgPay's parameter.
	 */
	private static ApiListenerInfo paylistener;
	/**
	 * Set only through setUserListener and read without a null check by the vivo logout callback
	 * registered in FgInit.
	 */
	private static UserApiListenerInfo userApiListenerInfo;
	/**
	 * Stored only when init succeeds; contrastUpdate reports update outcomes through it later.
	 */
	private static InitListener mInitlistener;
	/**
	 * Set by FgLogin and read by startFusionLogin's failure path to report a failed login.
	 */
	private static IDdtListener<LoginMessageInfo> loginListener;
	/**
	 * Held in a static field so the click handler, created inside the dialog's own constructor
	 * call, can dismiss the dialog it belongs to.
	 */
	@SuppressLint("StaticFieldLeak")
	private static UpdataDialog selectDialog;
	@SuppressLint("StaticFieldLeak")
	private static UpdataDialog coerceDialog;
	/**
	 * Created in FgInit; FgLogin and startFusionLogin read it, so they depend on FgInit having run
	 * first.
	 */
	private static Seference selfSeference;
	/**
	 * channel is filled by FgInit's channel callback and sent with every pay order, null until
	 * that callback runs; openid is the ssoid from the latest vivo login and becomes the ext uid
	 * of vivo payments; sign and t_info hold the last pay signature and ad-report channel info.
	 */
	private static String sign,channel,openid,t_info;

	/**
	 * Asks vivo for channel info only to log it through mChannelInfoCallback; the stored channel
	 * value comes from the separate callback in FgInit.
	 */
	public void getChannelInfo() {
		VivoUnionSDK.getChannelInfo(mChannelInfoCallback);
	}
	private ChannelInfoCallback mChannelInfoCallback = new ChannelInfoCallback() {
		@Override
		public void onReadResult(String channelInfo) {
			Log.e("prilerel","getChannelInfo："+channel+"s:"+channelInfo);
		}
	};

	@Override
	public void FgInit(final Context context, final InitListener listener) {
		//在这里进行本地化SDK得存储数据
		selfSeference = new Seference(context);
		//在这里进行KL_SDK得初始化逻辑
		DeviceInfo deviceInfo = new DeviceInfo(context);
		// AppConfig.SELFLOGIN, which FgLogin and switchAccount read, is set from this response, so
		// a login attempted before it succeeds sees the previous value.
		HttpRequestClient.sendPostRequest("/Api/Common/FusionInit",
				new FygInitParams(deviceInfo),
				InitMsg.class, new HttpRequestClient.ResultHandler<InitMsg>(context) {
					@Override
					public void onSuccess(InitMsg initMsg) {
						AppConstants.Sessid = initMsg.getSessid();
						AppConstants.Token = initMsg.getToken();
						AppConstants.qq = initMsg.getQq();
						AppConstants.phone = initMsg.getPhone();
						AppConfig.SELFLOGIN = initMsg.getSelflogin();
						AppConstants.customer_qq = initMsg.getServiceqq();
						AppConstants.H5LoginLink = initMsg.getH5LoginLink();
						SdkConfig.onlineTimeInterval = initMsg.getOnlineTimeInterval();
						SdkConfig.iconTheme = initMsg.getIconTheme();
						SdkConfig.quickPlaySwitch = initMsg.getQuickPlaySwitch();
						SdkConfig.moreGameUrl = initMsg.getMoreGameUrl();
						SdkConfig.loginLogoUrl = initMsg.getLoginLogoUrl();

						// The listener is stored and called only on success; a failure shows just
						// a toast, and the caller's listener never hears of it.
						mInitlistener = listener;
						mInitlistener.Success("success");
					}

					@Override
					public void onFailure(Throwable t) {
						ToastUtils.showShort(context, "网络连接失败，请检查您的网络连接");
					}
				});

		// Channel info arrives asynchronously; FgPay sends whatever channel holds when it is
		// called.
		VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
			@Override
			public void onReadResult(String channelInfo) {
				channel = channelInfo;
				Log.e("prilerel","t_info："+channel);

			}
		});

		//注册账号登录回调
		VivoUnionSDK.registerAccountCallback((Activity) context, new VivoAccountCallback() {
			@Override
			public void onVivoAccountLogin(String username, String ssoid, String token) {
				//获取到Auth Token等参数进行登录校验
				Fguser fguser = new Fguser();
				// Only the ssoid and token are used and the username is ignored; the ssoid is kept
				// for vivo payments and the token goes to the server in startFusionLogin.
				fguser.setSsoid(ssoid);
				fguser.setToken(token);
				openid = ssoid;

				startFusionLogin(context,fguser);
			}

			// A vivo logout is forwarded as "logout" to the listener given to setUserListener.
			@Override
			public void onVivoAccountLogout(int statusCode) {
				// 账号登出
				userApiListenerInfo.onLogout("logout");
			}

			// A cancelled vivo login does nothing here, so loginListener gets no result in that
			// case.
			@Override
			public void onVivoAccountLoginCancel() {
			}
		});

		// This second channel-info request only logs.
		getChannelInfo();
	}

	@Override
	public void FgLogin(Activity context, IDdtListener<LoginMessageInfo> listener) {
		// Kept for startFusionLogin's failure path; a successful login is handed on through
		// KLSDK.wrapLoginInfo instead.
		loginListener = listener;
		// SELFLOGIN equal to 1 opens the SDK's own screens, the returning-user screen when
		// Seference already holds saved account data and otherwise the first-login screen; any
		// other value goes to vivo login, whose result arrives through the account callback from
		// FgInit.
		if (AppConfig.SELFLOGIN == 1){
			// Clearing isThirdSDK makes FgPay's refused-order handling and fgGetCertificateData
			// use the SDK server rather than vivo.
			AppConfig.isThirdSDK = false;
			Intent intent = new Intent(context, selfSeference.isExitData() ? KLLoginActivity.class : KLFirstLoginActivity.class);
			context.startActivity(intent);
		}else{
			sdkDoLogin(context);
		}
	}

	/**
	 * 筛选执行第三方登录逻辑
	 * 
	 * @param context
	 */
	private void sdkDoLogin(Activity context) {
		VivoUnionSDK.login(context);
	}


	@Override
	public void FgPay(final Activity activity, final PaymentInfo payInfo,
			ApiListenerInfo listener) {
		paylistener = listener;
		// returnJson stays empty and is sent as is, along with the literal "1" and the current
		// channel.
		String returnJson = "";
		//调用接口获取订单号信息
		FygPayParams fygPayParams = new FygPayParams(payInfo.getAmount( ),
				payInfo.getBillno(), payInfo.getExtrainfo(), payInfo.getSubject(),
				payInfo.getServerid(), payInfo.getIstest(),
				payInfo.getRolename(), payInfo.getRolelevel(),
				payInfo.getRoleid(), returnJson,"1",channel);
		// The server creates the order and returns the pay route, price, signature and product
		// texts; the payment below mixes these with role fields copied from the caller's
		// PaymentInfo.
		HttpRequestClient.sendPostRequest("/Api/Member/FusionPay",
				fygPayParams,
				Fgpy.class,
				new HttpRequestClient.ResultHandler<Fgpy>(activity) {
					@Override
					public void onSuccess(Fgpy fgpy) {
						RhPymentInfo rhPaymentInfo = new RhPymentInfo();
						rhPaymentInfo.setPayself(fgpy.getPayself());
						rhPaymentInfo.setUid(fgpy.getUid());
						// Bill number and amount come from the server's order, not from the
						// caller's request.
						rhPaymentInfo.setBillno(fgpy.getOrderid());
						rhPaymentInfo.setAgent(payInfo.getAgent());
						rhPaymentInfo.setAmount(fgpy.getOrderAmount());
						rhPaymentInfo.setExtrainfo(payInfo.getExtrainfo());
						rhPaymentInfo.setIstest(payInfo.getIstest());
						rhPaymentInfo.setRoleid(payInfo.getRoleid());
						rhPaymentInfo.setRolelevel(payInfo.getRolelevel());
						rhPaymentInfo.setRolename(payInfo.getRolename());
						rhPaymentInfo.setServerid(payInfo.getServerid());
						rhPaymentInfo.setSubject(payInfo.getSubject());
						rhPaymentInfo.setPurl(fgpy.getPurl());
						// The server signature is kept in the access-key field and thirdPay passes
						// it to vivo as the signature.
						rhPaymentInfo.setAccessKey(fgpy.getSignature());
						// The CP order number is used as both cpOrderNo and extInfo in thirdPay.
						rhPaymentInfo.setOrderNumber(fgpy.getCpOrderNumber());
						rhPaymentInfo.setPayback(fgpy.getPayback());
						rhPaymentInfo.setProductDesc(fgpy.getProductDesc());
						rhPaymentInfo.setProductName(fgpy.getProductName());
						Log.e("=============","111111111111111111"+fgpy.getProductName());

						// payself "0" pays through vivo; any other value opens the server's pay
						// url in a browser.
						if ( rhPaymentInfo .getPayself().equals("0")){
							thirdPay(rhPaymentInfo);
						}else{
							ddtPay(activity,rhPaymentInfo);
						}
					}

					@Override
					public void onResponse(BaseBean baseBean) {
						// Acts only when the server refused the order and the SDK's own login is
						// in use; the refusal data may carry isnonage and isautonym, which are
						// stored in AppConstants.
						if(!baseBean.isResult() && !AppConfig.isThirdSDK){
							String result = baseBean.getData().toString();
							String msg = baseBean.getMsg();
							if(result !=null){
								HashMap<String, String> map = GsonUtils.createObj(result);
								if(map.size() > 0){
									if(!TextUtils.isEmpty(map.get("isnonage"))){
										// Integer.parseInt throws NumberFormatException on a
										// non-numeric value, so these fields must hold digits.
										AppConstants.isnonage = Integer.parseInt(map.get("isnonage"));
									}
									if(!TextUtils.isEmpty(map.get("isautonym"))){
										AppConstants.isautonym = Integer.parseInt(map.get("isautonym"));
									}
								}
							}

							// When isautonym is absent from the response, the value left by an
							// earlier response decides which branch runs.
							if(AppConstants.isautonym == 1){
								Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
							}else{
								Toast.makeText(activity, TextUtils.isEmpty(msg)?"请先实名后再支付！":msg, Toast.LENGTH_LONG).show();
								// Opens real-name verification in mode 3; its result is only
								// logged and the payment is not retried.
								RealNameActivity.startRealNameActivity(activity, 3, new ApiListenerInfo() {
									@Override
									public void onSuccess(Object obj) {
										if (obj != null && "success".equals(obj.toString())) {
											Log.e("shiming","实名成功");
										}
									}
								}, "success");
							}
						}
					}
				});
		}

	@Override
	public void setExtData(Context context, RoleData roleData) {
		LogUtil.i("额外信息场景=" + roleData.getScene_Id() + ", 角色id=" + roleData.getRoleid()
				+ ", 角色名=" + roleData.getRolename() + ", 角色等级=" + roleData.getRolelevel()
				+ ", 服务器id=" + roleData.getZoneid() + ", 服务器名=" + roleData.getZonename()
				+ ", 游戏币余额=" + roleData.getBalance() + ", 用户vip等级=" + roleData.getVip()
				+ ", 帮派=" + roleData.getPartyname() + ", 创建时间=" + roleData.getRolectime()
				+ ", 升级时间=" + roleData.getRolelevelmtime());

		// Only role id, level, name, zone id and zone name reach vivo; the other fields are logged
		// only.
		VivoRoleInfo roleinfo = new VivoRoleInfo(roleData.getRoleid(),roleData.getRolelevel(),roleData.getRolename(),roleData.getZoneid(),roleData.getZonename());
		VivoUnionSDK.reportRoleInfo(roleinfo);
	}

	/**
	 * Application 初始化
	 *
	 * @param context
	 */
	@Override
	public void fgApplicationInit(Context context) {
	}

	/**
	 * 退出游戏
	 *
	 */
	@Override
	public boolean exit(Activity activity, final IKLExitListener exitlistener) {
		// Returns true right away; the game learns of an actual exit later, and only when the user
		// confirms.
		vivoExit(activity,exitlistener);
		return true;
	}

	/**
	 * vivo退出
	 *
	 */
	private void vivoExit(Activity activity, final IKLExitListener exitlistener){
		VivoUnionSDK.exit(activity, new VivoExitCallback() {
			@Override
			public void onExitConfirm() {
				// Only confirmation notifies the listener; a cancel brings no callback.
				exitlistener.exitSuccess("sucesss");
			}

			@Override
			public void onExitCancel() {
			}
		});
	}

	/**
	 * 切换账号
	 *
	 * @param listener
	 */
	@Override
	public void switchAccount(IKLUserListener listener) {
		Log.i("klsdk", "触发切换账号");
		// Both branches call onLogout("success") without contacting vivo.
		if (AppConfig.SELFLOGIN == 1){
			listener.onLogout("success");
		}else{
			listener.onLogout("success");
		}
	}


	/**
	 * onCreate(游戏声明周期)
	 *
	 * @param activity
	 */
	@Override
	public void onCreate(Activity activity) {
	}

	/**
	 * onStop(游戏声明周期)
	 *
	 * @param activity
	 */
	@Override
	public void onStop(Activity activity) {

	}

	/**
	 * onDestroy(游戏声明周期)
	 *
	 * @param activity
	 */
	@Override
	public void onDestroy(Activity activity) {

	}

	/**
	 * onResume(游戏声明周期)
	 *
	 * @param activity
	 */
	@Override
	public void onResume(Activity activity) {

	}

	/**
	 * onPause(游戏声明周期)
	 *
	 * @param activity
	 */
	@Override
	public void onPause(Activity activity) {
	}

	/**
	 * onStart(游戏声明周期)
	 *
	 * @param activity
	 */
	@Override
	public void onStart(Activity activity) {

	}

	/**
	 * onRestart(游戏声明周期)
	 *
	 * @param activity
	 */
	@Override
	public void onRestart(Activity activity) {

	}

	/**
	 * onNewIntent(游戏声明周期)
	 *
	 * @param intent
	 */
	@Override
	public void onNewIntent(Intent intent) {

	}

	/**
	 * onActivityResult(游戏声明周期)
	 *
	 * @param activity
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode,
								 Intent data) {

	}

	/**
	 * onKeyDown(游戏声明周期)
	 *
	 * @param keyCode
	 * @param event
	 */
	@Override
	public void onKeyDown(int keyCode,KeyEvent event) {

	}

	/**
	 * onConfigurationChanged(游戏声明周期)
	 *
	 * @param newConfig
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	/**
	 * onRequestPermissionsResult(游戏声明周期)
	 *
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {

	}

	/**
	 * Static because FgPay's server callback calls it; it uses KLSDK's stored context, which the
	 * payV2 call casts to Activity.
	 */
	private static void thirdPay(RhPymentInfo rhPaymentInfo) {
		Log.e("CCCCCC","=========================="+ GameCofig.getAppid(KLSDK.getInstance().getContext()));
		sign = rhPaymentInfo.getAccessKey();
		// App id and notify url come from GameCofig for the KLSDK context; amount, product texts
		// and signature come from the server order; the ext uid is the ssoid saved at vivo login.
		VivoPayInfo vivoPayInfo = new VivoPayInfo.Builder()
				.setAppId(GameCofig.getAppid(KLSDK.getInstance().getContext()))
				.setCpOrderNo(rhPaymentInfo.getOrderNumber())
				.setExtInfo(rhPaymentInfo.getOrderNumber())
				.setNotifyUrl(GameCofig.getGamepay_back(KLSDK.getInstance().getContext()))
				.setOrderAmount(rhPaymentInfo.getAmount())
				.setProductDesc(rhPaymentInfo.getProductDesc())
				.setProductName(rhPaymentInfo.getProductName())
				.setVivoSignature(rhPaymentInfo.getAccessKey())
				.setExtUid(openid)
				.build();
		Log.e("vivoPayInfo==",vivoPayInfo+"=================");

		//拉起支付界面，在onVivoPayResult方法回调中获取支付结果
		VivoUnionSDK.payV2((Activity) KLSDK.getInstance().getContext(), vivoPayInfo, new VivoPayCallback() {
			@Override
			public void onVivoPayResult(int code, OrderResultInfo orderNo) {
				Log.e("vivo","onVivoPayResult："+code);
				// Only code 0 sends a pay ad report, with type 3; the listener gets "close"
				// whatever the code.
				if (code == 0) {
					adReport(rhPaymentInfo .getAmount(),3);
				}
				paylistener.onSuccess("close");
			}
		});
	}

	/**
	 * Opens the server's pay url with ACTION_VIEW; nothing reports back to paylistener on this
	 * route.
	 */
	private void ddtPay(Context context,RhPymentInfo rhPaymentInfo) {
		Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(rhPaymentInfo.getPurl()));
		context.startActivity(webIntent);
	}

	private static void adReport(String amount,final int type) {
		// The amount is cut to whole units by integer division, e.g. "650" becomes 650/100 = 6 and
		// is sent as "6"; a non-numeric amount throws before any report.
		final String fee_amount=String.valueOf(Integer.parseInt(amount)/100);

		VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
			@Override
			public void onReadResult(String channelInfo) {
				t_info = channelInfo;
				String vivoinfo;
				// Null channel info is sent as an empty string.
				if (t_info ==null){
					vivoinfo = "";
				}else{
					vivoinfo = t_info;

				}
				LogUtil.i("t_info"+t_info);
				Long tsLong = System.currentTimeMillis();
				String time = String.valueOf(tsLong);
				// Millisecond time has more than 10 digits, so it is divided by 1000 into whole
				// seconds; a value of 10 digits or fewer is sent unchanged.
				if (time.length()>10){
					time = String.valueOf((int)(tsLong/1000));
				}else{
					time =String.valueOf(tsLong);
				}
				FygAdReportParams payReportParams = new FygAdReportParams(vivoinfo,time,fee_amount,type);
				// Both outcomes are ignored, so a failed ad report has no effect on login or
				// payment.
				HttpRequestClient.sendPostRequest("/Api/ad/getVivoChanelInfo",
						payReportParams,
						Object.class,
						new HttpRequestClient.ResultHandler<Object>(KLSDK.getInstance().getContext()) {

							@Override
							public void onSuccess(Object e) {
							}

							@Override
							public void onFailure(Throwable e) {

							}

						});
			}
		});
	}


	/**
	 * Wraps the vivo token as JSON with the key authtoken, Base64-encodes the JSON bytes, and
	 * sends that string as the login parameter.
	 */
	private static void startFusionLogin(final Context context, Fguser fguser){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("authtoken",fguser.getToken());
		String returnJson = HashmapToJson.toJson(params);
		String Json2Base64Str = Base64.encode(returnJson.getBytes());

		HttpRequestClient.sendPostRequest("/Api/Common/FusionLogin",
				new FygLoginParams( Json2Base64Str),
				LoginMessage.class, new HttpRequestClient.ResultHandler<LoginMessage>(context) {
					@Override
					public void onSuccess(LoginMessage loginMessage) {
						// AccountManager is filled before the update check, before the game gets
						// the login info through wrapLoginInfo, and before the account is saved
						// locally and a login ad report with amount "0" and type 2 is sent.
						AccountManager.setLoginMessage(loginMessage);

						FgysdkClient.updateVersion(context);
						//KL_sdk_登录成功后将信息告诉游戏
						KLSDK.getInstance().wrapLoginInfo();

						selfSeference.saveAccount(loginMessage.getUname(), loginMessage.getPsd(), loginMessage.getUid());

						adReport("0",2);
					}

					@Override
					public void onFailure(Throwable t) {
						// 网络失败也告诉游戏登录没有成功
						AppConfig.isLogining = false;
						// The failure reaches the game through onSuccess with result "fail" and a
						// message, and isLogining is cleared first; loginListener must already be
						// set by FgLogin.
						LoginMessageInfo info = new LoginMessageInfo();
						info.setResult("fail");
						info.setMsg("网络连接失败，请检查您的网络连接");
						loginListener.onSuccess(info);
					}
				});

	}

	/**
	 * 检查版本更新
	 */
	public static void updateVersion(Context context) {
		try {
			String ver_id = Utils.getAgent(context);
			// An empty AppConstants.ver_id falls back to the agent from Utils.getAgent; any
			// exception in either step is only printed.
			if ("".equals(AppConstants.ver_id)){
				updateHttp(context, ver_id);
			}else {
				updateHttp(context, AppConstants.ver_id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void updateHttp(final Context context, String ver) {
		// Sends no data; the reply goes to contrastUpdate, which decides whether a dialog appears,
		// and only success is handled.
		HttpRequestClient.sendPostRequest("/Api/Common/SdkUpdate",
				new NoDataParams(),
				UpdateApp.class, new HttpRequestClient.ResultHandler<UpdateApp>(context) {
					@Override
					public void onSuccess(UpdateApp updateApp) {
						contrastUpdate(context, updateApp.getNewversion(), updateApp.getUpdatetype(), updateApp.getVersionurl(), updateApp.getUpdatecontent());
					}

				});
	}

	/**
	 * 版本对比更新
	 */
	public static void contrastUpdate(final Context context, final Boolean newversion, final String updatetype, final String url, String updatecontent) {

		// Without a new version nothing happens and mInitlistener is not called. Type "2" shows an
		// optional dialog and reports "success"; any other type shows the forced dialog and
		// reports "update". This can call the init listener a second time after FgInit's
		// "success".
		if (newversion){
			if (updatetype.equals("2")){
				SelectUpdata(context, updatecontent, url);
				mInitlistener.Success("success");
			}
			else {
				CoerceUpdata(context,updatecontent,url);
				mInitlistener.Success("update");

			}
		}

	}

	public static void SelectUpdata(final Context context, String content, final String app_url) {

		// The optional dialog is built on every call, so it shows on the given context with this
		// call's content and url.
		selectDialog = new UpdataDialog(context, AppConfig.resourceId(context, "kl_MyDialog", "style"), content, false, new UpdataDialog.UpdataListener() {

			@Override
			public void onClick(View view) {
				// Button ids are looked up by resource name at click time; the update button opens
				// the download url, and the other button only closes the dialog.
				if (view.getId() == AppConfig.resourceId(context, "button_updata", "id")) {
					Downloadwebview(context, app_url);
					selectDialog.dismiss();
				} else if (view.getId() == AppConfig.resourceId(context, "next_button_updata", "id")) {
					// 进入游戏
					selectDialog.dismiss();
				}
			}
		});
		selectDialog.show();
	}
	/**
	 * Opens the url in whatever app handles ACTION_VIEW; with no such app, startActivity throws
	 * ActivityNotFoundException.
	 */
	public static void Downloadwebview(Context context, String url) {
		Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(webIntent);
	}

	public static void CoerceUpdata(final Context context, String content, final String app_url) {

		// Passes true where the optional dialog passes false, with the same click handling.
		coerceDialog = new UpdataDialog(context, AppConfig.resourceId(context, "kl_MyDialog", "style"), content, true, new UpdataDialog.UpdataListener() {

			@Override
			public void onClick(View view) {


				if (view.getId() == AppConfig.resourceId(context, "button_updata", "id")) {

					Downloadwebview(context, app_url);
					coerceDialog.dismiss();

				} else if (view.getId() == AppConfig.resourceId(context, "next_button_updata", "id")) {
					// 进入游戏
					coerceDialog.dismiss();
				}
			}

		});
		// With cancelable false the back key can't close it, so the user has to press one of the
		// two buttons.
		coerceDialog.setCancelable(false);
		coerceDialog.show();
	}

	@Override
	public void fgGetCertificateData(Context context, final IDdtListener<ResCertificate> listener) {

		Log.e("111111",AppConfig.isThirdSDK+"================================");
		// isThirdSDK picks the source: false, set in FgLogin's own-login branch, asks the SDK
		// server; true asks vivo.
		if(!AppConfig.isThirdSDK){
			HttpRequestClient.sendPostRequest("/Api/Member/getcertificate",
					new NoDataParams(),
					ResCertificate.class, new HttpRequestClient.ResultHandler<ResCertificate>(context) {
						@Override
						public void onSuccess(ResCertificate certificateData) {

						}

						@Override
						public void onResponse(BaseBean baseBean) {
							// The response data is cast to ResCertificate (an empty one when the server
							// refuses), and the result flag and message are copied onto it before it
							// is passed on.
							ResCertificate certificateData = baseBean.getData() instanceof ResCertificate
									? (ResCertificate) baseBean.getData() : new ResCertificate();
							certificateData.setResult(baseBean.isResult());
							certificateData.setMsg(baseBean.getMsg());

							listener.onSuccess(certificateData);
						}

						@Override
						public void onFailure(Throwable t) {
							// A network failure is only logged, so the listener gets no call.
							LogUtil.e("getCertificateData error,statusCode is:" + t.getMessage());
						}
					});
		}else {
			// One object is filled and returned both on success and on failure; on failure it
			// keeps its defaults.
			final ResCertificate data = new ResCertificate();
			VivoUnionSDK.getRealNameInfo((Activity) context, new VivoRealNameInfoCallback() {
				@Override
				public void onGetRealNameInfoSucc(boolean status, int age) {
					//status-->为实名状态，age 为年龄
					if (!status){
						// An unverified user gets isautonym 0 and no type.
						data.setIsautonym(0);
					}else{
						data.setIsautonym(1);
						// Age bands: 9 to 15 gives type 1, 16 and 17 give type 2, 18 and over give
						// type 3; a verified age of 8 or less leaves the type at its default.
						if (age >8 && age <16){
							data.setType(1);
						}else if (age >=16 && age<18){
							data.setType(2);
						}else if(age >=18){
							data.setType(3);
						}

					}

					listener.onSuccess(data);
				}

				@Override
				public void onGetRealNameInfoFailed() {
					listener.onSuccess(data);
				}
			});

		}
	}

	/**
	 * 注册自定义事件接口
	 *
	 * @param userlistener
	 */
	@Override
	public void setUserListener(UserApiListenerInfo userlistener) {
		// The vivo logout callback registered in FgInit calls this listener, so it should be set
		// before a logout can arrive.
		userApiListenerInfo = userlistener;
	}
}
