/*
 * A modal progress spinner in the dialog style looked up by name. The caller must dismiss it.
 */
package com.prilerel.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.prilerel.constants.AppConfig;

/**
 * 请求进行中的等待框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, AppConfig.resourceId(context, "kl_MyDialog", "style"));
        setContentView(new ProgressBar(context));
        // Back and outside taps do not close it.
        setCancelable(false);
    }
}
