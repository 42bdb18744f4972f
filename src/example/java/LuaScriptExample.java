import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.prilerel.config.ApiConfig;

import org.cocos2dx.lua.LuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Paths;
import java.time.Duration;

import sdkserver.SdkServer;

/**
 * The README's run, not a test: starts the server stand-in and the app under Robolectric
 * (KLApplication, then the launcher activity from the manifest) and plays the Lua scripts' part,
 * calling LuaJavaBridge as the game's Lua does. Prints every message pushed to Lua; the server
 * prints every request it answers. Run with: mvn -q -Prun test
 */
@RunWith(RobolectricTestRunner.class)
public class LuaScriptExample {

    private int shown;

    @Test
    public void play() throws Exception {
        SdkServer server = new SdkServer(0, Paths.get("stubs/server/server.properties"));
        ApiConfig.baseUrl = "http://127.0.0.1:" + server.port();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(launcher, launch).setup();

        lua("setPlatfromListener", null);
        LuaJavaBridge.setPlatfromListener(1);
        lua("callPlatformFunc", "{\"func\":\"onUserAgreed\"}");
        lua("callPlatformFunc", "{\"func\":\"login\"}");
        lua("callPlatformFunc", "{\"func\":\"submitUserInfo\",\"zoneid\":\"1\",\"zonename\":\"一区\",\"roleid\":\"9001\",\"rolename\":\"\",\"rolelevel\":\"12\"}");
        lua("callPlatformFunc", "{\"func\":\"pay\",\"amount\":600,\"subject\":\"60元宝\",\"billno\":\"game-0001\",\"roleid\":\"9001\",\"serverid\":\"1\"}");
        lua("callPlatformFunc", "{\"func\":\"showExit\"}");
        System.out.println("[player] confirms vivo's exit dialog");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        play(1000);
        server.stop();
    }

    private void lua(String function, String argument) {
        System.out.println("\n[Lua] LuaJavaBridge." + function + (argument == null ? "" : "('" + argument + "')"));
        if (argument != null) {
            LuaJavaBridge.callPlatformFunc(argument);
        }
        play(1500);
    }

    /** Lets the app and the server work for a while, printing what reaches Lua. */
    private void play(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (; shown < ShadowLog.getLogsForTag("Lua").size(); shown++) {
                System.out.println("[to Lua] " + ShadowLog.getLogsForTag("Lua").get(shown).msg);
            }
        }
    }
}
