/*
 * Shared singleton that manages one floating button laid over the current activity. The URL and
 * menu are set from outside. show builds the button and hide removes it. Because show always calls
 * hide first, at most one button from this manager is shown at a time. A click opens the current
 * floatUrl in a viewer chosen by the system.
 */
package com.prilerel.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 登录返回的悬浮入口：显示时在游戏界面左上角放一个按钮，点开 float_url
 */
public class FloatManager {

    private static FloatManager instance;
    private String floatUrl;
    private String floatMenu;
    private TextView floatView;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized FloatManager getInstance() {
        if (instance == null) {
            instance = new FloatManager();
        }
        return instance;
    }

    public void setFloatUrl(String floatUrl) {
        this.floatUrl = floatUrl;
    }

    public void setFloatMenu(String floatMenu) {
        this.floatMenu = floatMenu;
    }

    public void show(final Activity activity) {
        hide();
        floatView = new TextView(activity);
        floatView.setText("福利");
        floatView.setTextColor(Color.WHITE);
        floatView.setBackgroundColor(Color.parseColor("#FF7A00"));
        floatView.setPadding(20, 10, 20, 10);
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is read at click time, so a later setFloatUrl changes where an existing
                // button goes. An empty URL does nothing.
                if (!TextUtils.isEmpty(floatUrl)) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(floatUrl)));
                }
            }
        });
        // The button is added to the activity's content view at the top-start corner, sized to its
        // text.
        activity.addContentView(floatView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    public void hide() {
        // This checks the parent so it is safe to call before any show, or after the view was
        // already detached.
        if (floatView != null && floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        floatView = null;
    }
}
