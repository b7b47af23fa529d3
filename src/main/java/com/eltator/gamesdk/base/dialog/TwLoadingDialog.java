/*
 * Keeps at most one loading dialog in a static field. Each show cancels the previous dialog before
 * opening a new ProgressDialog, and cancel does nothing when no dialog is held.
 */
package com.eltator.gamesdk.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

/**
 * 全局共用的一个加载框
 */
public class TwLoadingDialog {

    private static Dialog loadingDialog;

    public static Dialog showDialogForLoading(Activity context, String msg, boolean cancelable) {
        cancelDialogForLoading();
        loadingDialog = ProgressDialog.show(context, null, msg, true, cancelable);
        return loadingDialog;
    }

    public static Dialog showDialogForLoading(Activity context) {
        return showDialogForLoading(context, "加载中...", true);
    }

    public static void cancelDialogForLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
            // Nulled so that a second cancel call is a no-op.
            loadingDialog = null;
        }
    }
}
