/*
 * Keeps at most one loading dialog through a single eager instance, and shows short toasts.
 */
package com.xd.intl.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;
import android.widget.Toast;

/**
 * 描述：加载框与短提示
 */
public class TDSToastManager {
    private static final TDSToastManager INSTANCE = new TDSToastManager();

    private Dialog mLoadingDialog;

    public static TDSToastManager instance() {
        return INSTANCE;
    }

    /**
     * Shows a loading dialog with a spinner over the activity, replacing one still showing.
     */
    public void showLoading(Activity activity) {
        // Dismisses any dialog still showing first, so the old one is closed before its reference
        // is replaced.
        dismiss();
        mLoadingDialog = new Dialog(activity);
        // Because the dialog is not cancelable, the back key does not close it; only dismiss()
        // does.
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setContentView(new ProgressBar(activity));
        mLoadingDialog.show();
    }

    public void dismiss() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            // Clearing the field makes repeated dismiss calls do nothing.
            mLoadingDialog = null;
        }
    }

    public void showShortMessage(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
