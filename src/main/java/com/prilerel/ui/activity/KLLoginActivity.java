/*
 * Runs the account login screen. It fills the account and password fields from the
 * remembered-account store, or from the local account file if that store is empty, and can show a
 * dropdown of stored accounts. It can also toggle password visibility and post the entered
 * credentials to the login endpoint. When login succeeds, the network callback writes the account
 * into several stores and sends LOGIN_SUCCESS to the handler. The handler then finishes the screen
 * and, one second later, opens real-name verification or completes login directly. The dropdown is
 * built on the click, and a Timer task posts FLAG_SHOW_POPWINDOW so the handler shows it on its
 * own thread.
 */
package com.prilerel.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prilerel.KLSDK;
import com.prilerel.common.network.request.HttpRequestClient;
import com.prilerel.constants.AppConfig;
import com.prilerel.constants.AppConstants;
import com.prilerel.listener.ApiListenerInfo;
import com.prilerel.manager.AccountManager;
import com.prilerel.model.protocol.bean.LoginMessage;
import com.prilerel.model.protocol.params.LoginParams;
import com.prilerel.network.OnlineTimeManager;
import com.prilerel.utils.Seference;
import com.prilerel.utils.UserInfo;
import com.prilerel.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class KLLoginActivity extends KLBaseActivity implements
        View.OnClickListener {

    private EditText mEdtuser, mEdiepassword;
    private Button mbutlogin;
    private TextView mTevdirectly; // 联系客服
    private TextView mTevregister; // 注册
    private TextView mTevforgetpassword; // 忘记密码
    /**
     * Filled only by the login click from the current field text and passed straight to login().
     */
    private String user, password;
    private String ver_id;
    private ImageView mImvuserlist;
    private ImageView mIvuserpwd; // 眼睛状态
    private PopupWindow popupWindow; // 弹窗
    private Timer timer;
    /**
     * Allocated by inipopWindow and refilled by the FLAG_SHOW_POPWINDOW case, so the popup must be
     * built before that message arrives.
     */
    private Rect mRectSrc;
    private Seference mSeference;
    private UserInfo mUserinfo;
    /**
     * Message codes for handler; only FLAG_FAIL, LOGIN_SUCCESS and FLAG_SHOW_POPWINDOW have cases
     * there.
     */
    private final int FLAG_FAIL = 20; // 登录失败
    private final int LOGIN_SUCCESS = 21; // 登录成功
    private final int REGISTER_SUCCESS = 22; // 注册成功
    private final int FLAG_SHOW_POPWINDOW = 23; // 显示记住密码弹窗
    private boolean passwordHidden = true;// 密码状态

    /**
     * Static reference set in onCreate; toRealNameView uses it as the starting context, after this
     * instance has already called finish().
     */
    private static Activity mActivity;

    /**
     * Parallel lists: index i of each names the same stored account. insertDataFromFile or
     * insertDataFromSerference fills them, and the dropdown click reads all three at one position.
     */
    List<String> moreCountList = new ArrayList<String>();
    List<String> morePwdList = new ArrayList<String>();
    List<String> moreUidList = new ArrayList<String>();

    /**
     * Replaced wholesale by mSeference.getContentList() on each remembered-data load.
     */
    List<HashMap<String, String>> contentList = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layouts and ids are resolved by name at runtime through AppConfig.resourceId, and
        // onClick matches views the same way.
        setContentView(AppConfig.resourceId(this, "kl_rh_login", "layout"));
        initView();
        mActivity = this;
    }

    private void initView() {
        Utils.getSeferencegame(this);
        mEdtuser = findViewById(AppConfig.resourceId(this,
                "kl_edit_user", "id"));
        mEdiepassword = findViewById(AppConfig.resourceId(this,
                "kl_edit_pwd", "id"));
        mbutlogin = findViewById(AppConfig.resourceId(this, "kl_login",
                "id"));
        mTevdirectly = findViewById(AppConfig.resourceId(this,
                "kl_directly", "id"));

        mTevregister = findViewById(AppConfig.resourceId(this,
                "kl_register", "id"));
        mTevforgetpassword = findViewById(AppConfig.resourceId(this,
                "kl_forgetpassword", "id"));
        mImvuserlist = findViewById(AppConfig.resourceId(this,
                "userlist", "id"));
        mIvuserpwd = findViewById(AppConfig.resourceId(this,
                "userpwd", "id"));
        mTevdirectly.setText("联系客服QQ：" + AppConstants.customer_qq);
        mIvuserpwd.setOnClickListener(this);
        mbutlogin.setOnClickListener(this);
        mTevregister.setOnClickListener(this);
        mTevforgetpassword.setOnClickListener(this);
        mImvuserlist.setOnClickListener(this);
        ver_id = Utils.getAgent(KLLoginActivity.this);
        timer = new Timer();
        mSeference = new Seference(this);
        mUserinfo = new UserInfo();

        // Prefill precedence: remembered data wins, then the account file, otherwise both fields
        // stay empty.
        if (mSeference.isExitData()) {
            String temUser = mSeference.getPreferenceData(
                    "ddt_account_file_name",
                    "account_1");
            String temPwd = mSeference
                    .getContentPW("password_1");
            mEdtuser.setText(temUser);
            mEdiepassword.setText(temPwd);
        } else if (mUserinfo.isFile()) {
            insertDataFromFile();
            String temUser = "";
            String temPwd = "";
            // If the file yields no valid entry, get(0) throws, which is caught, and both fields
            // are set to empty strings. insertDataFromFile has also copied any valid entries into
            // mSeference by now.
            try {
                temUser = moreCountList.get(0);
                temPwd = morePwdList.get(0);

            } catch (Exception e) {
                e.printStackTrace();
            }
            mEdtuser.setText(temUser);
            mEdiepassword.setText(temPwd);

        }

        mTevforgetpassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        mTevdirectly.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTevregister.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer drops any pending popup task once the screen is gone.
        timer.cancel();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == AppConfig.resourceId(this, "kl_login", "id")) { // 快速登陆
            user = mEdtuser.getText().toString();
            password = mEdiepassword.getText().toString();
            // TextUtils.isEmpty only rejects zero-length text, so a single space still reaches
            // login().
            if (TextUtils.isEmpty(user)) {
                showMsg("账号不能为空！");
                return;
            }
            if (TextUtils.isEmpty(password)) {
                showMsg("密码不为空！");
                return;
            }

            login(user,password);
        } else if (v.getId() == AppConfig
                .resourceId(this, "kl_directly", "id")) { // 直接进入
            getRegister("", "", "", "1");
        } else if (v.getId() == AppConfig
                .resourceId(this, "kl_register", "id")) { // 注册
        } else if (v.getId() == AppConfig.resourceId(this, "kl_forgetpassword",
                "id")) { // 忘记密码
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else if (v.getId() == AppConfig.resourceId(this, "userlist", "id")) { // 显示账号列表
            // Both branches do the same thing, because inipopWindow itself picks the data source.
            // A toast appears only when neither store has data.
            if (mSeference.isExitData()) {
                inipopWindow();
                // The task runs on the Timer thread after 5 ms and only posts a message, so the
                // popup is shown by the handler.
                timer.schedule(new myPopupWindow(), 5);
            } else if (mUserinfo.isFile()) {
                inipopWindow();
                timer.schedule(new myPopupWindow(), 5);
            } else {
                showMsg("亲,快点登陆吧!");
            }
        } else if (v.getId() == AppConfig.resourceId(this, "userpwd", "id")) { // 密码改变密文状态
            // passwordHidden tracks the current mode, so each tap flips between plain and masked
            // text.
            if (passwordHidden) {
                mEdiepassword
                        .setTransformationMethod(HideReturnsTransformationMethod
                                .getInstance());
                passwordHidden = false;
            } else {
                mEdiepassword
                        .setTransformationMethod(PasswordTransformationMethod
                                .getInstance());
                passwordHidden = true;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOGIN_SUCCESS:
                    // The cast relies on the sender placing a LoginMessage in obj, which login()
                    // does through sendData.
                    final LoginMessage loginMessage = (LoginMessage) msg.obj;
                    AppConfig.isShow = true;
                    // The delayed runnable stays queued on handler after finish() below, so
                    // toRealNameView runs one second after the screen closes.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toRealNameView(loginMessage);
                        }
                    },1000);
                    finish();
                    break;

                case FLAG_FAIL: // 登录失败
                    String resultmsg = (String) msg.obj;
                    showMsg(resultmsg);
                    break;

                case FLAG_SHOW_POPWINDOW: // 显示帐号下拉列表
                    // Uses the username field's current on-screen rectangle. For left 40, right
                    // 440, top 100 and bottom 180, centerX 240 minus width 400/2 gives x 40, and
                    // centerY 140 plus height 80/2 gives y 180: the field's bottom-left corner.
                    mEdtuser.getGlobalVisibleRect(mRectSrc);
                    int x = mRectSrc.centerX() - mRectSrc.width() / 2;
                    int y = mRectSrc.centerY() + mRectSrc.height() / 2;
                    // With NO_GRAVITY, x and y are used as absolute offsets, placing the popup
                    // directly under the username field.
                    popupWindow.showAtLocation(
                            (View) findViewById(AppConfig.resourceId(
                                    KLLoginActivity.this, "linear", "id")),
                            Gravity.NO_GRAVITY, x, y);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void getRegister(String username, String password, String verifycode, String visitor) {
    }

    // 显示账号列表视图
    private void inipopWindow() {
        // This rectangle is used here only for the popup width; the show step measures it again.
        mRectSrc = new Rect();
        mEdtuser.getGlobalVisibleRect(mRectSrc);

        View contentView = LayoutInflater.from(this).inflate(
                AppConfig.resourceId(this, "klpopwindow", "layout"), null);
        // Any touch reaching the content view closes the popup, and returning false leaves the
        // event unconsumed.
        contentView
                .setOnTouchListener(new android.view.View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                        return false;
                    }
                });

        // Remembered data is preferred; otherwise the file is read, which also copies its entries
        // into mSeference.
        if (mSeference.isExitData()) {

            insertDataFromSerference(); // 从记住密码数据获取数据，加载到列表

        } else {
            insertDataFromFile(); // 从本地文件获取数据，加载到列表
        }
        ListView myListView = contentView
                .findViewById(AppConfig.resourceId(this, "poplist", "id"));
        // The adapter shows moreCountList (usernames only), so a list position indexes all three
        // parallel lists.
        ArrayAdapter<String> adapter = new ArrayAdapter(KLLoginActivity.this,
                AppConfig.resourceId(this, "klitem_count_list", "layout"),
                AppConfig.resourceId(this, "TextView", "id"), moreCountList);

        myListView.setAdapter(adapter);

        myListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        mEdtuser.setText(moreCountList.get(position));
                        mEdiepassword.setText(morePwdList.get(position));
                        // Choosing an entry also sets the global AppConstants.uid, not just the
                        // two fields.
                        AppConstants.uid = moreUidList.get(position);
                        popupWindow.dismiss();
                    }
                });

        popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // A focusable popup takes touch and key focus while it is shown.
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(AppConfig.resourceId(this,
                "kl_popwindow_anim_style", "style"));
        // The popup width matches the username field.
        popupWindow.setWidth(mRectSrc.width());
    }

    /**
     * 从本地文件获取数据，加载到列表，并保存到记住密码数据
     */
    private void insertDataFromFile() {

        // Clearing first keeps repeated calls from duplicating entries.
        moreCountList.clear();
        morePwdList.clear();
        moreUidList.clear();
        Map<String, String> accountMap = mUserinfo.userMap();

        // Reads keys "user0" to "user(size-1)", so a map with keys user0, user1 and user5 (size 3)
        // never reads user5. Each value must split on ":" into exactly three parts.
        // "alice:pw1:1001" gives user alice, password pw1 and uid 1001. "a:b", or a password
        // containing ":", produces "empty" and the entry is skipped, as is any part that literally
        // equals "empty".
        for (int i = 0; i < accountMap.size(); i++) {

            String tU = accountMap.get("user" + i);

            String tempUser = tU != null ? tU.split(":").length == 3 ? tU
                    .split(":")[0] : "empty" : "empty";
            String tempPwd = tU != null ? tU.split(":").length == 3 ? tU
                    .split(":")[1] : "empty" : "empty";
            String tempUid = tU != null ? tU.split(":").length == 3 ? tU
                    .split(":")[2] : "empty" : "empty";

            if (!tempUid.equals("empty") && !tempUser.equals("empty")
                    && !tempPwd.equals("empty")) {
                moreCountList.add(tempUser);
                morePwdList.add(tempPwd);
                moreUidList.add(tempUid);
            }
        }

        // Same parsing in reverse index order, saving each valid entry to mSeference, so user0 is
        // saved last.
        for (int i = accountMap.size() - 1; i >= 0; i--) {

            String tU = accountMap.get("user" + i);

            String tempUser = tU != null ? tU.split(":").length == 3 ? tU
                    .split(":")[0] : "empty" : "empty";
            String tempPwd = tU != null ? tU.split(":").length == 3 ? tU
                    .split(":")[1] : "empty" : "empty";
            String tempUid = tU != null ? tU.split(":").length == 3 ? tU
                    .split(":")[2] : "empty" : "empty";

            if (!tempUser.equals("empty") && !tempPwd.equals("empty")
                    && !tempUid.equals("empty")) {
                mSeference.saveAccount(tempUser, tempPwd, tempUid);
            }
        }
    }

    /**
     * 从记住密码数据获取数据，加载到列表
     *
     * @return 没有数据时为false
     */
    public boolean insertDataFromSerference() {

        moreCountList.clear();
        morePwdList.clear();
        moreUidList.clear();
        // A null list returns false with all three lists left empty, giving an empty dropdown.
        contentList = mSeference.getContentList();

        if (contentList == null) {
            return false;
        }

        for (int i = 0; i < contentList.size(); i++) {
            // An entry missing a key adds null at that position, keeping the lists aligned by
            // index.
            moreCountList.add(contentList.get(i).get("account"));
            morePwdList.add(contentList.get(i).get("password"));
            moreUidList.add(contentList.get(i).get("uid"));
        }

        return true;
    }

    // 显示记住密码弹窗
    private class myPopupWindow extends TimerTask {

        @Override
        public void run() {
            Message message = new Message();
            message.what = FLAG_SHOW_POPWINDOW;
            handler.sendMessage(message);
        }
    }

    private void login(String userName,String passWord){
        LoginParams loginParams = new LoginParams(userName,passWord);
        // Failures go through the ResultHandler's own onFailure; only success is handled here.
        HttpRequestClient.sendPostRequest("/Api/Common/Login", loginParams, LoginMessage.class, new HttpRequestClient.ResultHandler<LoginMessage>(this) {
            @Override
            public void onSuccess(LoginMessage data) {
                // The result is recorded in the static AccountManager state, the AccountManager
                // instance and its history, which takes the server's uid, name and password with
                // an empty fourth argument.
                AccountManager.setLoginMessage(data);
                AccountManager.getInstance(KLLoginActivity.this).setUserData(data);
                AccountManager.getInstance(KLLoginActivity.this).addHistoryUserData(data.getUid(),data.getUname(),data.getPwd(),"");
                // The remembered store receives the typed userName and passWord, paired with the
                // uid the server returned.
                mSeference.saveAccount(userName, passWord, data.getUid()); // 保存账号信息到记住密码文件
                Utils.saveSeferencegameuser(KLLoginActivity.this,data);
                // The handler, not this callback, finishes the screen and runs the post-login
                // steps.
                sendData(LOGIN_SUCCESS,data,handler);
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
            }
        });
    }
    private void toRealNameView(LoginMessage result) {
        // Real-name verification runs only when isautonym is 0 and forceautonym is non-zero. For
        // example, isautonym 0 with forceautonym 1 opens RealNameActivity, and the SDK login wrap
        // and online-time request run only in its onSuccess. Any other combination, such as
        // isautonym 1, runs them immediately.
        if(AppConstants.isautonym == 0 && AppConstants.forceautonym != 0){
            RealNameActivity.startRealNameActivity(mActivity, AppConstants.forceautonym, new ApiListenerInfo() {
                @Override
                public void onSuccess(Object obj) {
                    KLSDK.getInstance().wrapLoginInfo();
                    OnlineTimeManager.getInstance().requestOnlineTime(false);
                }
            },result);
        }else {
            KLSDK.getInstance().wrapLoginInfo();
            OnlineTimeManager.getInstance().requestOnlineTime(false);
        }
    }

}
