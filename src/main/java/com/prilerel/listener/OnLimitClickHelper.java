/*
 * Forwards a click to the wrapped listener only if at least LIMIT_TIME milliseconds have passed
 * since the last forwarded click; other clicks are dropped.
 */
package com.prilerel.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * 防连点：两次点击间隔不足 LIMIT_TIME 时只传第一次
 */
public class OnLimitClickHelper implements View.OnClickListener {

    private static final long LIMIT_TIME = 1000;
    private final OnLimitClickListener listener;
    /**
     * Starting at minus LIMIT_TIME lets the first click pass even soon after boot; with now at
     * 500, 500 minus -1000 is 1500, which is at least 1000.
     */
    private long lastClickTime = -LIMIT_TIME;

    public OnLimitClickHelper(OnLimitClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        // Dropped clicks do not move lastClickTime, so the window counts from the last accepted
        // click; elapsedRealtime is unaffected by wall-clock changes.
        if (now - lastClickTime >= LIMIT_TIME) {
            lastClickTime = now;
            listener.onClick(view);
        }
    }
}
