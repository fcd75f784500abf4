/*
 * Thin wrapper over a platform Dialog for showing, dismissing and checking it; the field is
 * protected so subclasses can reach the dialog and its window.
 */
package com.galnovan.onionlib.dialogs;

import android.app.Dialog;

/**
 * A dialog made by AppAlertDialogs or AppProgressDialogs.
 */
public class AppDialog {
    protected final Dialog dialog;

    AppDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
