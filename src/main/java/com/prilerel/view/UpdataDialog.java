/*
 * Shows the update text passed to the constructor and forwards both button clicks to an
 * UpdataListener. The forced flag decides in onCreate whether the later option can be chosen at
 * all.
 */
package com.prilerel.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prilerel.constants.AppConfig;

/**
 * 更新提示：button_updata 去更新；next_button_updata 下次再说，强制更新时没有
 */
public class UpdataDialog extends Dialog implements View.OnClickListener {

    private final String content;
    private final boolean forced;
    private final UpdataListener listener;

    public UpdataDialog(Context context, int theme, String content, boolean forced, UpdataListener listener) {
        super(context, theme);
        this.content = content;
        this.forced = forced;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppConfig.resourceId(getContext(), "kl_updata_dialog", "layout"));
        ((TextView) findViewById(AppConfig.resourceId(getContext(), "updata_content", "id"))).setText(content);
        // Both buttons share this dialog as their listener, so the UpdataListener must compare the
        // clicked view's id to know which one was pressed.
        findViewById(AppConfig.resourceId(getContext(), "button_updata", "id")).setOnClickListener(this);
        View next = findViewById(AppConfig.resourceId(getContext(), "next_button_updata", "id"));
        next.setOnClickListener(this);
        // GONE rather than INVISIBLE, so a forced update leaves no empty slot and the player has
        // only the update button.
        next.setVisibility(forced ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
    }

    public interface UpdataListener {
        void onClick(View view);
    }
}
