/*
 * Drives SDK initialisation and the version-update check against the local test server. It asserts
 * on the result string the init callback leaves in initResult, and on the dialogs and browser
 * intents that follow. The server's settings properties decide what each request answers, so a
 * test changes them before the call that reads them. offerUpdate chains the steps both dialog
 * tests need: a successful init, a newer version and an update type on the server, a cleared
 * initResult, then updateVersion. That call answers asynchronously, so offerUpdate awaits the
 * answer before taking the latest dialog.
 */
package com.prilerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.prilerel.config.ApiConfig;
import com.prilerel.config.SdkConfig;
import com.prilerel.constants.AppConfig;
import com.prilerel.constants.AppConstants;
import com.prilerel.fgysdk.FgysdkClient;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class InitUpdateTest extends AppTestBase {

    @Test
    public void initStoresTheSessionAndSettingsAndAnswersSuccess() {
        initSdk();
        assertEquals("success", initResult);
        assertTrue(AppConstants.isInit);
        // The session id and token change per login, so only their 32-character length is
        // asserted.
        assertEquals(32, AppConstants.Sessid.length());
        assertEquals(32, AppConstants.Token.length());
        assertEquals("800000002", AppConstants.customer_qq);
        assertEquals(0, AppConfig.SELFLOGIN);
        assertEquals(5, SdkConfig.onlineTimeInterval);
        assertEquals("http://127.0.0.1/more-games", SdkConfig.moreGameUrl);
        // The FusionInit request itself is inspected to confirm the version parameter the SDK
        // sent.
        assertEquals("vivo", request("/Api/Common/FusionInit").get("ver"));
    }

    @Test
    public void initWithoutAnAnsweringServerShowsTheNetworkToast() {
        // Nothing answers on port 1 of the loopback address, so the init request fails to connect.
        ApiConfig.baseUrl = "http://127.0.0.1:1";
        initSdk(false);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络连接失败，请检查您的网络连接", ShadowToast.getTextOfLatestToast());
        // A failed connection produces only the toast; the init callback never runs, so initResult
        // stays null.
        assertNull(initResult);
    }

    private Dialog offerUpdate(String type) {
        initSdk();
        server.settings.setProperty("newest_version", "1.2.0");
        server.settings.setProperty("update_type", type);
        // Cleared after init so the wait below is satisfied by the update check's answer, not by
        // init's earlier success.
        initResult = null;
        FgysdkClient.updateVersion(activity);
        waitFor(() -> initResult != null);
        // ShadowDialog returns the most recently shown dialog, which is the update dialog when one
        // appeared.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Update dialog buttons are looked up by resource name inside the dialog's decor view.
     */
    private static View button(Dialog dialog, String name) {
        return view(dialog.getWindow().getDecorView(), name);
    }

    @Test
    public void anOptionalUpdateOffersLaterAndAnswersSuccess() {
        // Type "2" is the optional update: the answer stays "success" and the later button is
        // visible.
        Dialog dialog = offerUpdate("2");
        assertEquals("success", initResult);
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, button(dialog, "next_button_updata").getVisibility());
        // Clicking update starts a browser intent for the server's update_url and dismisses the
        // dialog.
        button(dialog, "button_updata").performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://127.0.0.1/download/game.apk", browser.getDataString());
        assertFalse(dialog.isShowing());

        // A changed update_url and a freshly built activity show that a second check opens the new
        // URL on the new activity.
        server.settings.setProperty("update_url", "http://127.0.0.1/download/game2.apk");
        AppActivity recreated = Robolectric.buildActivity(AppActivity.class).setup().get();
        initResult = null;
        FgysdkClient.updateVersion(recreated);
        waitFor(() -> initResult != null);
        button(ShadowDialog.getLatestDialog(), "button_updata").performClick();
        assertEquals("http://127.0.0.1/download/game2.apk", shadowOf(recreated).getNextStartedActivity().getDataString());
    }

    @Test
    public void aForcedUpdateCannotBeCancelledAndAnswersUpdate() {
        // Type "1" forces the update: the answer becomes "update", the dialog cannot be cancelled
        // and the later button is gone.
        Dialog dialog = offerUpdate("1");
        assertEquals("update", initResult);
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, button(dialog, "next_button_updata").getVisibility());
    }

    @Test
    public void noNewerVersionShowsNothing() {
        initSdk();
        initResult = null;
        FgysdkClient.updateVersion(activity);
        // Waiting on the SdkUpdate request and then settling lets its answer be handled before
        // asserting that no dialog appeared and no answer arrived.
        request("/Api/Common/SdkUpdate");
        settle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(initResult);
    }
}
