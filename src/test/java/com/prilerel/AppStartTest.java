/*
 * Robolectric tests for app start-up. They check what the application hands the vivo SDK, that
 * AppActivity forwards every lifecycle callback in order to the channel SDK through KLSDK, how
 * LogUtil formats its logcat line, and how LogParams signs its values. The lifecycle test swaps a
 * recording Fgysdk into the static instance field and restores the original in finally, so later
 * tests see the normal channel SDK.
 */
package com.prilerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.prilerel.constants.AppConstants;
import com.prilerel.fgysdk.Fgysdk;
import com.prilerel.othersdk.LogParams;
import com.prilerel.utils.LogUtil;
import com.prilerel.utils.SecurityUtils;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppStartTest extends AppTestBase {

    @Test
    public void applicationHandsVivoTheThirdIdAndTheMissedOrderHandler() {
        // The start-up in AppTestBase has already run KLApplication, so the VivoUnionSDK log tag
        // holds its init call and the handler registration that names KLApplication.
        assertTrue(logs("VivoUnionSDK").contains("initSdk appId=105000001"));
        assertTrue(logs("VivoUnionSDK").stream().anyMatch(m -> m.startsWith("registerMissOrderEventHandler com.prilerel.KLApplication")));
    }

    /** Records what KLSDKClient forwards to the channel SDK. */
    static class RecordingFgysdk extends Fgysdk {
        /**
         * Each overridden callback appends its name, plus the request or key code where there is
         * one, so the list gives the exact order of forwarded calls.
         */
        final List<String> calls = new ArrayList<>();

        @Override public void onCreate(Activity a) { calls.add("onCreate"); }
        @Override public void onStart(Activity a) { calls.add("onStart"); }
        @Override public void onResume(Activity a) { calls.add("onResume"); }
        @Override public void onPause(Activity a) { calls.add("onPause"); }
        @Override public void onStop(Activity a) { calls.add("onStop"); }
        @Override public void onRestart(Activity a) { calls.add("onRestart"); }
        @Override public void onDestroy(Activity a) { calls.add("onDestroy"); }
        @Override public void onNewIntent(Intent i) { calls.add("onNewIntent"); }
        @Override public void onActivityResult(Activity a, int req, int res, Intent d) { calls.add("onActivityResult " + req); }
        @Override public void onKeyDown(int keyCode, KeyEvent e) { calls.add("onKeyDown " + keyCode); }
        @Override public void onConfigurationChanged(Configuration c) { calls.add("onConfigurationChanged"); }
        @Override public void onRequestPermissionsResult(int req, String[] p, int[] g) { calls.add("onRequestPermissionsResult " + req); }
    }

    @Test
    public void appActivityHandsItsLifecycleToTheSdk() throws Exception {
        RecordingFgysdk channel = new RecordingFgysdk();
        Fgysdk original = Fgysdk.getInstance();
        setStatic(Fgysdk.class, "instance", channel);
        try {
            ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
            AppActivity app = controller.get();
            // The fresh activity has published itself and has been handed to KLSDK as its context.
            assertSame(app, AppActivity.instance);
            assertSame(app, KLSDK.getInstance().getContext());
            // KEYCODE_BACK is 4, which becomes the "onKeyDown 4" entry.
            app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            app.onRequestPermissionsResult(7, new String[0], new int[0]);
            Intent login = new Intent(app, com.prilerel.ui.activity.KLLoginActivity.class);
            app.startActivityForResult(login, 3);
            // receiveResult delivers the result for request 3, started just above, which is
            // recorded as "onActivityResult 3".
            shadowOf(app).receiveResult(login, Activity.RESULT_OK, null);
            Configuration turned = new Configuration(app.getResources().getConfiguration());
            turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
            // After restart, Android calls onStart again, which is why onStart and onResume appear
            // twice in the expected list.
            controller.newIntent(new Intent()).pause().stop().restart().resume().configurationChange(turned);
            // The orientation change keeps the same activity, so it arrives as
            // onConfigurationChanged instead of a recreate.
            assertSame(app, controller.get());
            controller.pause().stop().destroy();
            assertEquals("[onCreate, onStart, onResume, onKeyDown 4, onRequestPermissionsResult 7, onActivityResult 3,"
                    + " onNewIntent, onPause, onStop, onRestart, onStart, onResume, onConfigurationChanged, onPause, onStop, onDestroy]",
                    channel.calls.toString());
        } finally {
            setStatic(Fgysdk.class, "instance", original);
        }
    }

    @Test
    public void logUtilReachesLogcatWithItsCallerAndFormattedArguments() {
        ShadowLog.clear();
        LogUtil.i("hello");
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("prilerel_debug_log").get(0);
        assertEquals(android.util.Log.INFO, item.type);
        assertTrue(item.msg.contains("Method:logUtilReachesLogcatWithItsCallerAndFormattedArguments"));
        assertTrue(item.msg.contains("Class:" + AppStartTest.class.getName()));
        // The line must name the calling test method and class, and end with two spaces, the
        // message and a newline.
        assertTrue(item.msg.endsWith("  hello\n"));
    }

    @Test
    public void logParamsSignsItsSortedValuesWithTheAppKey() {
        // The static app constants are set first because their values end up in the signed string.
        AppConstants.ver_id = "vivo";
        AppConstants.appId = 123123;
        AppConstants.appKey = "key";
        // The expected sign is the MD5 of the map's values joined in key order, with the app key
        // "key" appended at the end.
        HashMap<String, String> map = new LogParams("m", "1", "s", null).getParamsMap();
        // keys in order: appid, data, msg, status, stype, type, ver
        assertEquals(SecurityUtils.getMD5Str("123123m1sandriodvivokey"), map.get("sign"));
    }
}
