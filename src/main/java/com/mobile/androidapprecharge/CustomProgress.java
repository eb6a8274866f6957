/*
 * Keeps at most one ProgressDialog open at a time, through a single instance shared by every
 * caller.
 */
package com.mobile.androidapprecharge;

import android.app.ProgressDialog;
import android.content.Context;

/** The one progress dialog the screens show while they wait for the server. */
public class CustomProgress {
    private static CustomProgress instance;
    private ProgressDialog dialog;

    public static CustomProgress getInstance() {
        // Created on first use and kept for the rest of the process.
        if (instance == null) instance = new CustomProgress();
        return instance;
    }

    public void showProgress(Context context, String message, boolean cancelable) {
        // Any dialog already open is dismissed first, so calling this twice never leaves two on
        // screen.
        hideProgress();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public void hideProgress() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field makes a second hideProgress call do nothing.
            dialog = null;
        }
    }
}
