/*
 * Listener for KLCommonAffirmDialog: OK ends the whole process through System.exit(0), and cancel
 * does nothing. It keeps the Exitdialog listener it is given.
 */
package com.prilerel;

import com.prilerel.ui.dialog.KLCommonAffirmDialog;
import com.prilerel.view.Exitdialog;

class KLSDKClientAffirmListener
implements KLCommonAffirmDialog.CommonAffirmDialogListener {
final Exitdialog.Exitdialoglistener exitDialogListener;

KLSDKClientAffirmListener(Exitdialog.Exitdialoglistener exitDialogListener) {
  this.exitDialogListener = exitDialogListener;
}

@Override
public void onCancelClick()
{}

@Override
public void onOkClick()
{
  System.exit(0);
}
}
