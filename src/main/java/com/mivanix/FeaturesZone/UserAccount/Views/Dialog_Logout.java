/*
 * Shows a confirm alert. Only the positive button calls LoginManager.logout with the stored
 * context; cancel just closes the alert.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.app.AlertDialog;
import android.content.Context;

import com.mivanix.FeaturesZone.UserAccount.Helper.LoginManager;
import com.mive.online.R;

/**
 * Asks before logging the customer out.
 */
public class Dialog_Logout {
    private final Context context;

    /**
     * The context builds the alert and is passed to logout.
     */
    public Dialog_Logout(Context context) {
        this.context = context;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage(R.string.logout_question)
                .setPositiveButton(R.string.logout, (dialog, which) -> LoginManager.logout(context))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
