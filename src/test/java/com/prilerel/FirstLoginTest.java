/*
 * Robolectric tests of the own-login first screen, reached by setting the server's selflogin to 1
 * before init and login. Each test opens that screen from the intent the game activity started,
 * fills fields by id name and clicks. It then waits for a toast, a server request or the game's
 * login listener. assertLoggedInAs checks the shared SDK state after a login succeeds.
 */
package com.prilerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.prilerel.config.SdkState;
import com.prilerel.constants.AppConstants;
import com.prilerel.ui.activity.KLFirstLoginActivity;
import com.prilerel.ui.activity.KLFirstQuickLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FirstLoginTest extends AppTestBase {

    /** Own-login init with no remembered account: FgLogin opens the first-login screen. */
    private KLFirstLoginActivity openFirstLogin() {
        server.settings.setProperty("selflogin", "1");
        initSdk();
        login();
        // The SDK starts the screen from the game activity, so the intent is taken from that
        // activity's shadow and built into a real activity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(KLFirstLoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(KLFirstLoginActivity.class, intent).setup().get();
    }

    private void assertLoggedInAs(String uname, KLFirstLoginActivity screen) {
        waitFor(() -> loggedIn != null);
        assertTrue(SdkState.isLoggedIn);
        // A successful login must also close the screen and make the SDK's stored uid match the
        // one given to the game.
        assertTrue(screen.isFinishing());
        assertEquals(uname, AppConstants.userName);
        assertEquals(AppConstants.uid, loggedIn.getUid());
    }

    @Test
    public void theAccountTabShowsTheServersMessageOrAsksForBothFields() {
        KLFirstLoginActivity screen = openFirstLogin();
        view(screen, "login_account_rb").performClick();
        type(screen, "kl_account_edit", "nobody");
        type(screen, "kl_account_pwd_edit", "x");
        view(screen, "kl_account_login").performClick();
        // The server's error text is shown as a toast; the second click, with an empty account,
        // fails locally with the prompt.
        waitFor(() -> "账号不存在".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, "kl_account_edit", "");
        view(screen, "kl_account_login").performClick();
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhoneLoginWithTheServersCodeEndsInTheGamesListenerAndAWrongCodeDoesNot() {
        KLFirstLoginActivity screen = openFirstLogin();
        type(screen, "kl_phone_edit", "13800000000");
        view(screen, "kl_get_code").performClick();
        waitFor(() -> server.codes.containsKey("13800000000"));
        String code = server.codes.get("13800000000");
        // The wrong code is chosen to differ from the real one: if the server sent 000000 the test
        // types 111111, otherwise 000000.
        type(screen, "kl_code_edit", code.equals("000000") ? "111111" : "000000");
        view(screen, "kl_phone_login").performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, "kl_code_edit", code);
        view(screen, "kl_phone_login").performClick();
        assertLoggedInAs("13800000000", screen);
    }

    @Test
    public void quickPlayMakesAnAccountThatLogsInFromTheAccountTab() {
        KLFirstLoginActivity screen = openFirstLogin();
        view(screen, "kl_register_phone").performClick();
        Intent quick = shadowOf(screen).getNextStartedActivity();
        assertEquals(KLFirstQuickLoginActivity.class.getName(), quick.getComponent().getClassName());
        KLFirstQuickLoginActivity quickScreen = Robolectric.buildActivity(KLFirstQuickLoginActivity.class, quick).setup().get();
        TextView shown = view(quickScreen, "kl_quick_account");
        waitFor(() -> shown.getText().length() > 0);
        // The username is the first line of the shown text minus its first three characters; for
        // example, a first line ABCuser7 gives user7.
        String uname = shown.getText().toString().split("\n")[0].substring(3);
        view(quickScreen, "kl_quick_submit").performClick();

        // Submitting starts the first-login screen again, which must open on the account tab, page
        // 1, with the new name filled in.
        KLFirstLoginActivity accountTab = Robolectric.buildActivity(KLFirstLoginActivity.class,
                shadowOf(quickScreen).getNextStartedActivity()).setup().get();
        assertTrue(((RadioButton) view(accountTab, "login_account_rb")).isChecked());
        assertEquals(1, ((ViewPager) view(accountTab, "viewPager")).getCurrentItem());
        assertEquals(uname, ((EditText) view(accountTab, "kl_account_edit")).getText().toString());
        view(accountTab, "kl_account_login").performClick();
        assertLoggedInAs(uname, accountTab);
    }

    @Test
    public void theTabsSwitchPagesAndReportEvents() {
        KLFirstLoginActivity screen = openFirstLogin();
        ViewPager pager = view(screen, "viewPager");
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, view(screen, "indicator1").getVisibility());
        // Opening the screen sends event 20, and request waits until a statistics call has reached
        // the server.
        assertEquals("20", request("/Api/Common/Statistics").get("event"));
        view(screen, "login_account_rb").performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, view(screen, "indicator1").getVisibility());
        // sent returns the newest statistics call, so this waits until the tab switch has reported
        // event 16.
        waitFor(() -> "16".equals(sent("/Api/Common/Statistics").get("event")));
        assertEquals(View.VISIBLE, view(screen, "kl_more_game_rl").getVisibility());
    }

    @Test
    public void anEmptyMoreGamesAddressHidesTheEntry() {
        // An empty more_game_url makes the entry GONE, while the default settings leave it
        // visible, as checked in the tab test.
        server.settings.setProperty("more_game_url", "");
        KLFirstLoginActivity screen = openFirstLogin();
        assertEquals(View.GONE, view(screen, "kl_more_game_rl").getVisibility());
    }
}
