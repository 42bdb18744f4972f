/*
 * Exercises LuaJavaBridge the way the Lua game uses it: JSON strings go in through
 * callPlatformFunc, and answers come back as luaMessages(), each a JSON object whose func field
 * names the event. funcs() and last() scan that message list in arrival order, so ordering checks
 * compare indices in funcs() and last() picks the newest message for a function. Each session test
 * first runs startAsTheGame, which registers listener 5 and then sends onUserAgreed, because
 * nothing is sent to Lua before that consent. The remaining tests call the bridge's static getters
 * and actions directly and read the results from Android shadows: toasts, started intents, added
 * views, the clipboard and the active network.
 */
package com.prilerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.Toast;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.LuaJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class LuaBridgeTest extends AppTestBase {

    /**
     * Collects the func name of every Lua message so far, in arrival order; a message without func
     * contributes an empty string via optString.
     */
    private static List<String> funcs() {
        List<String> funcs = new ArrayList<>();
        for (JSONObject message : luaMessages()) {
            funcs.add(message.optString("func"));
        }
        return funcs;
    }

    /**
     * Walks the whole list and keeps overwriting the match, so the newest message for func wins,
     * such as a second giftCode answer; returns null when none exists.
     */
    private static JSONObject last(String func) {
        JSONObject found = null;
        for (JSONObject message : luaMessages()) {
            found = message.optString("func").equals(func) ? message : found;
        }
        return found;
    }

    /** The game's start: its listener, then the player's consent starts the SDK. */
    private void startAsTheGame() throws Exception {
        // Registering the listener alone must send nothing; the empty check proves init waits for
        // consent.
        LuaJavaBridge.setPlatfromListener(5);
        settle();
        assertTrue(funcs().isEmpty());
        LuaJavaBridge.callPlatformFunc("{\"func\":\"onUserAgreed\"}");
        waitFor(() -> last("init") != null);
        assertEquals("success", last("init").getString("result"));
    }

    @Test
    public void aLuaSessionLogsInPaysReloginsAndExits() throws Exception {
        startAsTheGame();
        // The login message is read only after h5url has arrived, so both answers are present.
        LuaJavaBridge.callPlatformFunc("{\"func\":\"login\"}");
        waitFor(() -> last("h5url") != null);
        JSONObject login = last("login");
        // The sessid handed to Lua must equal the one the server received in FusionLogin, and the
        // game token must be 32 lowercase hex characters.
        assertEquals(request("/Api/Common/FusionLogin").get("sessid"), login.getString("sessid"));
        assertTrue(login.getString("gametoken").matches("[0-9a-f]{32}"));
        assertTrue(last("h5url").getString("url").contains("ddt_uid=" + login.getString("uid")));

        // The amount 600 reaches FusionPay as the string "600", and the payment answer to Lua is
        // close.
        LuaJavaBridge.callPlatformFunc("{\"func\":\"pay\",\"amount\":600,\"subject\":\"60元宝\",\"billno\":\"b1\",\"roleid\":\"r1\"}");
        waitFor(() -> last("pay") != null);
        assertEquals("close", last("pay").getString("result"));
        assertEquals("600", request("/Api/Member/FusionPay").get("amount"));

        LuaJavaBridge.callPlatformFunc("{\"func\":\"relogin\"}");
        // Relogin must send a logout followed by a fresh login; contains is needed because indexOf
        // returns -1 for a missing logout, which any login index would exceed.
        waitFor(() -> funcs().lastIndexOf("login") > funcs().indexOf("logout") && funcs().contains("logout"));

        LuaJavaBridge.callPlatformFunc("{\"func\":\"showExit\"}");
        // Confirming the exit dialog sends the exit message and finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> last("exit") != null);
        assertTrue(activity.isFinishing());

        // Registering listener 6 after exit brings a second init message; a last init index above
        // the first proves a new one arrived.
        LuaJavaBridge.setPlatfromListener(6);
        waitFor(() -> funcs().lastIndexOf("init") > funcs().indexOf("init"));
    }

    @Test
    public void badCallsRunNothing() throws Exception {
        startAsTheGame();
        // Request count before the bad calls; none of them may add a request.
        int requests = server.requests.size();
        // Malformed JSON, an empty object, an unknown func, and known funcs lacking their fields
        // (no code, no per, an alert without time) must each do nothing.
        for (String call : new String[]{"not json", "{}", "{\"func\":\"dance\"}", "{\"func\":\"submitGiftCode\"}",
                "{\"func\":\"checkCanPermission\"}", "{\"func\":\"alert\",\"msg\":\"hi\"}"}) {
            LuaJavaBridge.callPlatformFunc(call);
        }
        settle();
        // Only the init message from startAsTheGame remains, no request went out and no toast was
        // shown.
        assertEquals("[init]", funcs().toString());
        assertEquals(requests, server.requests.size());
        assertEquals(null, ShadowToast.getLatestToast());
    }

    @Test
    public void aGiftCodeIsRedeemedOnceAndPermissionsAreAnswered() throws Exception {
        startAsTheGame();
        LuaJavaBridge.callPlatformFunc("{\"func\":\"login\"}");
        waitFor(() -> last("login") != null);
        // The same code is sent twice: the first answer is true, the second false with the
        // server's already-used message.
        LuaJavaBridge.callPlatformFunc("{\"func\":\"submitGiftCode\",\"code\":\"KL2024\"}");
        waitFor(() -> last("giftCode") != null);
        assertTrue(last("giftCode").getBoolean("result"));
        LuaJavaBridge.callPlatformFunc("{\"func\":\"submitGiftCode\",\"code\":\"KL2024\"}");
        // last() still returns the first, true answer until the second arrives, and optBoolean
        // reads a false or missing result as false, so this waits for the refusal.
        waitFor(() -> !last("giftCode").optBoolean("result"));
        assertEquals("礼包码已使用", last("giftCode").getString("msg"));

        // checkCanPermission answers synchronously; per 0 maps to the INTERNET permission.
        LuaJavaBridge.callPlatformFunc("{\"func\":\"checkCanPermission\",\"per\":0}");
        assertEquals("android.permission.INTERNET", last("checkCanPermission").getString("permission"));
    }

    @Test
    public void alertAndShowToastPickShortOrLongByTime() {
        // The two calls switch at different times: alert gives a short toast at 3 and a long one
        // at 4, while showToast gives short at 2 and long already at 3.
        LuaJavaBridge.callPlatformFunc("{\"func\":\"alert\",\"msg\":\"a\",\"time\":3}");
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        LuaJavaBridge.callPlatformFunc("{\"func\":\"alert\",\"msg\":\"b\",\"time\":4}");
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        LuaJavaBridge.showToast("c", 2);
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        LuaJavaBridge.showToast("d", 3);
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertEquals("d", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void configStringsAndTheToolBarAndClipboard() {
        // system_code is 36 characters long and stays the same between calls.
        String code = LuaJavaBridge.getConfigString("system_code");
        assertEquals(36, code.length());
        assertEquals(code, LuaJavaBridge.getConfigString("system_code"));
        assertEquals("Android 15", LuaJavaBridge.getConfigString("system_name"));
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // device_size joins the display width and height in pixels with a bar, such as
        // "1080|1920".
        assertEquals(dm.widthPixels + "|" + dm.heightPixels, LuaJavaBridge.getConfigString("device_size"));
        assertEquals("", LuaJavaBridge.getConfigString("platform_name"));

        // float_url is set before login; clicking the toolbar later opens it in a browser.
        server.settings.setProperty("float_url", "http://127.0.0.1/welfare");
        vivoLogin();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The toolbar is one view added to the content root, so the child count before and after
        // shows it being added and removed.
        int views = content.getChildCount();
        LuaJavaBridge.callPlatformFunc("{\"func\":\"showToolBar\"}");
        assertEquals(views + 1, content.getChildCount());
        content.getChildAt(views).performClick();
        assertEquals("http://127.0.0.1/welfare", shadowOf(activity).getNextStartedActivity().getDataString());
        LuaJavaBridge.callPlatformFunc("{\"func\":\"hideToolBar\"}");
        assertEquals(views, content.getChildCount());

        LuaJavaBridge.callPlatformFunc("{\"func\":\"copyClipboard\",\"content\":\"KL2024\"}");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("KL2024", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void versionOpenUrlAndRestart() {
        assertEquals("1.0.0", LuaJavaBridge.getVersion());
        assertEquals(1, LuaJavaBridge.getVersionCode());
        LuaJavaBridge.openURL("http://127.0.0.1/news");
        assertEquals("http://127.0.0.1/news", shadowOf(activity).getNextStartedActivity().getDataString());
        // restartApp starts AppActivity again and kills the current process, both recorded by
        // Robolectric shadows.
        LuaJavaBridge.restartApp();
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * Installs a connected, active NetworkInfo of the given type and subtype; the subtype name
     * goes in by reflection because newInstance takes no name.
     */
    private void network(int type, int subtype, String subtypeName) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true,
                NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(info, "mSubtypeName", subtypeName);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(info);
    }

    @Test
    public void networkTypeAndState() {
        network(ConnectivityManager.TYPE_WIFI, 0, "");
        assertEquals(LuaJavaBridge.NETWORK_WIFI, LuaJavaBridge.getNetworkType());
        // LTE maps to 4G, HSPA and TD-SCDMA (named in lower case) to 3G, and NR to NETWORK_CMWAP.
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, "LTE");
        assertEquals(LuaJavaBridge.NETWORK_4G, LuaJavaBridge.getNetworkType());
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA, "HSPA");
        assertEquals(LuaJavaBridge.NETWORK_3G, LuaJavaBridge.getNetworkType());
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_TD_SCDMA, "td-scdma");
        assertEquals(LuaJavaBridge.NETWORK_3G, LuaJavaBridge.getNetworkType());
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR, "NR");
        assertEquals(LuaJavaBridge.NETWORK_CMWAP, LuaJavaBridge.getNetworkType());

        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // With the NR mobile network still active, getNetState gives 1 whether WiFi is off or on;
        // it gives 2 once WiFi is the active network and 0 with none.
        wifi.setWifiEnabled(false);
        assertEquals(1, LuaJavaBridge.getNetState());
        wifi.setWifiEnabled(true);
        assertEquals(1, LuaJavaBridge.getNetState());
        network(ConnectivityManager.TYPE_WIFI, 0, "");
        assertEquals(2, LuaJavaBridge.getNetState());
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(0, LuaJavaBridge.getNetState());
    }
}
