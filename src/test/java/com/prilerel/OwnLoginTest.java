/*
 * Covers the SDK's own login flow, chosen when the server's init sets selflogin to 1, after which
 * login() starts KLLoginActivity and AppConfig.isThirdSDK is false. openLoginScreen is the shared
 * entry: it inits, creates an account through the server's QuickPlay endpoint, saves it with
 * Seference so the screen comes up prefilled, and builds the screen from the started intent.
 * realNameScreen adds forceautonym, so a login click leads to RealNameActivity, whose ID check
 * decides whether the login callback runs. The minor tests then follow OnlineTimeManager, whose
 * private timerTask is inspected by reflection to see whether timing was scheduled.
 */
package com.prilerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.prilerel.common.network.request.HttpRequestClient;
import com.prilerel.config.SdkConfig;
import com.prilerel.constants.AppConfig;
import com.prilerel.constants.AppConstants;
import com.prilerel.model.protocol.bean.LoginMessage;
import com.prilerel.model.protocol.params.NoDataParams;
import com.prilerel.network.OnlineTimeManager;
import com.prilerel.ui.activity.KLLoginActivity;
import com.prilerel.ui.activity.KLTipActivity;
import com.prilerel.ui.activity.RealNameActivity;
import com.prilerel.utils.Seference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class OwnLoginTest extends AppTestBase {

    /** A new account made by the server (its quick-play guest). */
    protected LoginMessage newAccount() {
        LoginMessage[] made = new LoginMessage[1];
        HttpRequestClient.sendPostRequest("/Api/Common/QuickPlay", new NoDataParams(), LoginMessage.class,
                new HttpRequestClient.ResultHandler<LoginMessage>(activity) {
                    @Override
                    public void onSuccess(LoginMessage data) {
                        made[0] = data;
                    }
                });
        waitFor(() -> made[0] != null);
        return made[0];
    }

    private LoginMessage account;

    /** Own-login init, a remembered account, and the login screen FgLogin opens. */
    private KLLoginActivity openLoginScreen() {
        // selflogin must be set before initSdk so the init answer switches the SDK to its own
        // login.
        server.settings.setProperty("selflogin", "1");
        initSdk();
        account = newAccount();
        // Saving the account before login makes the screen open with its name and password filled
        // in.
        new Seference(activity).saveAccount(account.getUname(), account.getPwd(), account.getUid());
        login();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(KLLoginActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(AppConfig.isThirdSDK);
        // The screen is built from the captured intent so it gets the extras login() put on it.
        return Robolectric.buildActivity(KLLoginActivity.class, intent).setup().get();
    }

    private static void click(Activity screen, String id) {
        view(screen, id).performClick();
    }

    @Test
    public void rememberedAccountLogsInAndIsRememberedInTheAccountFile() {
        KLLoginActivity screen = openLoginScreen();
        assertEquals(account.getUname(), ((EditText) view(screen, "kl_edit_user")).getText().toString());
        assertEquals(account.getPwd(), ((EditText) view(screen, "kl_edit_pwd")).getText().toString());
        click(screen, "kl_login");
        waitFor(() -> loggedIn != null);
        assertEquals(account.getUid(), loggedIn.getUid());
        // A successful login sends one online-time report starting at 0.
        assertEquals("0", request("/Api/Member/onlinetime").get("time"));

        // The user name still shows after the account file is cleared and the screen is built
        // without an intent, so the screen does not read it from that file alone.
        activity.getSharedPreferences(Seference.ACCOUNT_FILE, 0).edit().clear().commit();
        KLLoginActivity again = Robolectric.buildActivity(KLLoginActivity.class).setup().get();
        assertEquals(account.getUname(), ((EditText) view(again, "kl_edit_user")).getText().toString());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordShowTheirMessages() {
        KLLoginActivity screen = openLoginScreen();
        // An empty user or password is refused locally with its own toast and no Login request;
        // only a wrong password reaches the server.
        type(screen, "kl_edit_user", "");
        click(screen, "kl_login");
        assertEquals("账号不能为空！", ShadowToast.getTextOfLatestToast());
        type(screen, "kl_edit_user", account.getUname());
        type(screen, "kl_edit_pwd", "");
        click(screen, "kl_login");
        assertEquals("密码不为空！", ShadowToast.getTextOfLatestToast());
        assertNull(sent("/Api/Common/Login"));

        type(screen, "kl_edit_pwd", "wrong");
        click(screen, "kl_login");
        // The wrong password comes back as the server's message and the login callback never runs.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(loggedIn);
    }

    @Test
    public void theAccountListFillsTheFieldsAndTheEyeTogglesThePassword() {
        // This older account plus the one openLoginScreen saves gives two rows; clicking position
        // 1 picks the older one.
        new Seference(activity).saveAccount("older", "pw-older", "1");
        KLLoginActivity screen = openLoginScreen();
        click(screen, "userlist");
        waitFor(() -> popup() != null && popup().isShowing());
        ListView list = view(popup().getContentView(), "poplist");
        assertEquals(2, list.getCount());
        list.performItemClick(null, 1, 1);
        assertEquals("older", ((EditText) view(screen, "kl_edit_user")).getText().toString());
        assertEquals("pw-older", ((EditText) view(screen, "kl_edit_pwd")).getText().toString());
        // Picking a row also sets AppConstants.uid to that account's uid.
        assertEquals("1", AppConstants.uid);

        EditText pwd = view(screen, "kl_edit_pwd");
        // The eye toggles the password field: the first click shows it, the second hides it again.
        click(screen, "userpwd");
        assertSame(HideReturnsTransformationMethod.getInstance(), pwd.getTransformationMethod());
        click(screen, "userpwd");
        assertSame(PasswordTransformationMethod.getInstance(), pwd.getTransformationMethod());
    }

    /**
     * The account list is a PopupWindow, taken from the application shadow as the latest one
     * shown.
     */
    private static PopupWindow popup() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Logs in on the own screen with real-name asked, and gives the real-name screen it opens. */
    private RealNameActivity realNameScreen() {
        // forceautonym makes the login click open RealNameActivity, which is then built from that
        // intent.
        server.settings.setProperty("forceautonym", "1");
        KLLoginActivity screen = openLoginScreen();
        click(screen, "kl_login");
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(RealNameActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aValidIdNumberLetsLoginFinishAndABadOneDoesNot() {
        RealNameActivity screen = realNameScreen();
        type(screen, "kl_real_name_edit", "张三");
        // This ID differs from the accepted one only in its day digits, 30 instead of 28, and is
        // refused with the server's message.
        type(screen, "kl_real_id_edit", "11010119900230123X");
        click(screen, "kl_real_submit");
        waitFor(() -> "姓名或身份证号码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(loggedIn);

        type(screen, "kl_real_id_edit", "11010119900228123X");
        click(screen, "kl_real_submit");
        waitFor(() -> loggedIn != null);
        // A passing check marks the account as real-named and not a minor.
        assertEquals(1, AppConstants.isautonym);
        assertEquals(0, AppConstants.isnonage);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aMinorsOnlineTimeMessageOpensTheTipAndABanReachesLogout() {
        // minor_banlogin makes the server ban minors; the user listener records what the logout
        // delivers.
        server.settings.setProperty("minor_banlogin", "1");
        String[] logout = new String[1];
        KLSDK.getInstance().setUserListener(obj -> logout[0] = String.valueOf(obj));
        RealNameActivity screen = realNameScreen();
        type(screen, "kl_real_name_edit", "李四");
        type(screen, "kl_real_id_edit", "110101201401011234");
        click(screen, "kl_real_submit");
        waitFor(() -> loggedIn != null);
        assertEquals(1, AppConstants.isnonage);

        // the check right after login already finds a minor
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent tip = shadowOf(activity).getNextStartedActivity();
        assertEquals(KLTipActivity.class.getName(), tip.getComponent().getClassName());
        KLTipActivity tipScreen = Robolectric.buildActivity(KLTipActivity.class, tip).setup().get();
        // Confirming the tip delivers the server's minor_tip text to the user listener as the
        // logout.
        click(tipScreen, "kl_tip_ok");
        assertEquals(server.settings.getProperty("minor_tip"), logout[0]);

        // A forced request sends another report; the wait checks the latest time field rather than
        // reading once, as earlier reports share this path.
        OnlineTimeManager.getInstance().requestOnlineTime(true);
        waitFor(() -> "5".equals(sent("/Api/Member/onlinetime").get("time")));
    }

    @Test
    public void startTimingSchedulesNothingWhenOffOrForAVerifiedAdult() throws Exception {
        // timerTask is private, so it is read and reset by reflection; null means nothing was
        // scheduled.
        Field task = OnlineTimeManager.class.getDeclaredField("timerTask");
        task.setAccessible(true);
        OnlineTimeManager timing = OnlineTimeManager.getInstance();
        timing.stopTiming();
        task.set(timing, null);
        // An interval of -1 turns timing off, so startTiming schedules nothing.
        SdkConfig.onlineTimeInterval = -1;
        timing.startTiming();
        assertNull(task.get(timing));

        SdkConfig.onlineTimeInterval = 5;
        // With interval 5, isautonym 1 alone still schedules nothing; only adding isnonage 1
        // creates a task.
        AppConstants.isautonym = 1;
        timing.startTiming();
        assertNull(task.get(timing));
        AppConstants.isnonage = 1;
        timing.startTiming();
        assertNotNull(task.get(timing));
        // Stopping here keeps the scheduled task from outliving the test.
        timing.stopTiming();
    }
}
