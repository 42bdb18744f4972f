/*
 * Inflates its layout by resource name through AppConfig.resourceId and routes both buttons'
 * clicks to one listener. The layout must hold views named dialog_exit and dialog_cancel.
 */
package com.prilerel.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.prilerel.constants.AppConfig;

/**
 * 退出确认框：dialog_exit 确定，dialog_cancel 取消，点击交给 Exitdialoglistener
 */
public class Exitdialog extends Dialog implements View.OnClickListener {

    private final Exitdialoglistener listener;

    public Exitdialog(Context context, int theme, Exitdialoglistener listener) {
        super(context, theme);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppConfig.resourceId(getContext(), "kl_exit_dialog", "layout"));
        findViewById(AppConfig.resourceId(getContext(), "dialog_exit", "id")).setOnClickListener(this);
        findViewById(AppConfig.resourceId(getContext(), "dialog_cancel", "id")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener tells the buttons apart by the view's id; the dialog itself neither
        // dismisses nor decides anything.
        listener.onClick(v);
    }

    public interface Exitdialoglistener {
        void onClick(View v);
    }
}
