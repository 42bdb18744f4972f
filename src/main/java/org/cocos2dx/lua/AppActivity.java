/*
 * Cocos2d-x host activity that runs the game and passes each lifecycle callback, key press,
 * activity result, configuration change and permission result on to the KLSDK singleton after
 * calling the superclass. It publishes itself through the static instance field when created.
 * restart relaunches the app from its launcher entry in a fresh task and then kills the current
 * process.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.prilerel.KLSDK;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 游戏主界面：生命周期、按键、结果与权限回调转给 KLSDK
 */
public class AppActivity extends Cocos2dxActivity {

    public static AppActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity replaces the earlier one in instance.
        instance = this;
        KLSDK.getInstance().onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        KLSDK.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        KLSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        KLSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        KLSDK.getInstance().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        KLSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KLSDK.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        KLSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KLSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The SDK sees the key first, but the return value always comes from the superclass, so
        // the SDK cannot consume the event.
        KLSDK.getInstance().onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        KLSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        KLSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 重启应用：重新打开启动界面并结束当前进程
     */
    public void restart() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // NEW_TASK together with CLEAR_TASK drops the existing task, so the launcher activity
        // starts on its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // The process is killed right after the start request, so the relaunched app comes up in a
        // new process with fresh static state.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
