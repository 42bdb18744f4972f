/*
 * Shared Robolectric setup: one test server created for the whole run and, for each test, a
 * freshly built AppActivity wired to it. Helpers drive the SDK the way the game does and record
 * its answers in fields. Others poll the main looper until an expected state arrives, read what
 * the server received, and read what was pushed to Lua or logged. All waiting is bounded by
 * wall-clock time, so a missing answer fails with "timed out" instead of hanging.
 */
package com.prilerel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.prilerel.config.ApiConfig;
import com.prilerel.constants.AppConfig;
import com.prilerel.constants.AppConstants;
import com.prilerel.fgysdk.GameCofig;
import com.prilerel.listener.IDdtListener;
import com.prilerel.model.data.LoginMessageInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.LuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/**
 * Starts the server stand-in once and, for each test, the app as Android starts it (KLApplication,
 * then AppActivity), with ApiConfig.baseUrl pointed at the stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static SdkServer server;
    protected AppActivity activity;
    protected String initResult;
    protected LoginMessageInfo loggedIn;
    protected String h5Link;

    @Before
    public void startServerAndApp() throws Exception {
        // The server lives in a static field across tests, so only its settings and recorded
        // requests are reset below.
        if (server == null) {
            server = new SdkServer(0, Paths.get("stubs/server/server.properties"));
        }
        server.loadSettings();
        server.requests.clear();
        // The URL is built from server.port() rather than the 0 passed to the constructor, so the
        // SDK talks to the port the server reports.
        ApiConfig.baseUrl = "http://127.0.0.1:" + server.port();
        AppConfig.isThirdSDK = true;
        // The static SDK flags are reset so that one test's changes do not leak into the next.
        AppConstants.isautonym = AppConstants.isnonage = AppConstants.forceautonym = 0;
        VivoUnionSDK.setPaidForTest(false);
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // LuaJavaBridge's static context is pointed at this test's activity, since a new one is
        // built for every test.
        setStatic(LuaJavaBridge.class, "mContext", activity);
    }

    /** SDK init as the game calls it; waits for the InitListener. */
    protected void initSdk() {
        initSdk(true);
    }

    protected void initSdk(boolean wait) {
        KLSDK.getInstance().initInterface(activity, GameCofig.ver_appId, GameCofig.ver_appKey, msg -> initResult = msg);
        if (wait) {
            waitFor(() -> initResult != null);
        }
    }

    /** The game's login call; its answer lands in loggedIn and h5Link. */
    protected void login() {
        KLSDK.getInstance().login(activity, GameCofig.ver_appId, GameCofig.ver_appKey, new IDdtListener<LoginMessageInfo>() {
            @Override
            public void onSuccess(LoginMessageInfo info) {
                loggedIn = info;
            }

            @Override
            public void onLoadH5Url(String dologin_h5, String link) {
                h5Link = link;
            }
        });
    }

    /** Init and a vivo login (the server's settings say selflogin 0). */
    protected void vivoLogin() {
        initSdk();
        loggedIn = null;
        login();
        // Both the login info and the H5 link must arrive before the login counts as done.
        waitFor(() -> loggedIn != null && h5Link != null);
    }

    /** Lets answers that are on their way arrive. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Each round advances the main looper by 100 ms of simulated time and then checks; the
            // 5 ms sleep gives background threads real time to deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is evaluated once more, so one that became true at the deadline still
        // passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits until the server has answered the path, and gives what it was sent. */
    protected static Map<String, String> request(String path) {
        // sent is called again after the wait, so the latest request for the path is returned even
        // if several arrived.
        waitFor(() -> sent(path) != null);
        return sent(path);
    }

    protected static Map<String, String> sent(String path) {
        Map<String, String> last = null;
        // Scans every recorded request and keeps the last match, so repeated calls give the newest
        // payload; null means no such request was made.
        for (Map.Entry<String, Map<String, String>> entry : server.requests) {
            if (entry.getKey().equals(path)) {
                last = entry.getValue();
            }
        }
        return last;
    }

    /** The messages pushed to Lua so far, as the engine stand-in printed them. */
    protected static List<JSONObject> luaMessages() {
        List<JSONObject> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Lua")) {
            try {
                // The JSON starts after the "<- " marker; a line that does not parse fails the
                // test with that line as its message.
                messages.add(new JSONObject(item.msg.substring(item.msg.indexOf("<- ") + 3)));
            } catch (JSONException e) {
                throw new AssertionError(item.msg, e);
            }
        }
        return messages;
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** A view looked up by its resource name, as the app looks it up. */
    protected static <T extends View> T view(View root, String id) {
        // Resolves the id name in the app's own package at run time, so tests use the same names
        // as the layouts.
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    protected static <T extends View> T view(Activity screen, String id) {
        return view(screen.getWindow().getDecorView(), id);
    }

    protected static void type(Activity screen, String id, String text) {
        ((EditText) view(screen, id)).setText(text);
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField with setAccessible reaches private static fields, and the null target
        // sets the class-level value.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
