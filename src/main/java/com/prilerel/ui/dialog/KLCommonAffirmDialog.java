/*
 * This only holds the confirm-dialog callback. An implementer gets one call for each button.
 */
package com.prilerel.ui.dialog;

/**
 * 通用确认框的回调
 */
public class KLCommonAffirmDialog {

    public interface CommonAffirmDialogListener {
        void onCancelClick();

        void onOkClick();
    }
}
