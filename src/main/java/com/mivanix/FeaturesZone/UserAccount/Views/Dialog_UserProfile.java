/*
 * Each time show runs, it reads the stored login JSON and builds an alert with the customer's full
 * name as title and user name and e-mail as message. Its three buttons hand off to ActionManager
 * for edit profile, orders and the logout confirmation.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.app.AlertDialog;
import android.content.Context;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.UserAccount.Objects.ObjCustomer;
import com.mive.online.R;

/**
 * The logged-in customer's name, user name and e-mail, with edit profile, orders and logout.
 */
public class Dialog_UserProfile {
    private final Context context;

    public Dialog_UserProfile(Context context) {
        this.context = context;
    }

    public void show() {
        // The customer is read at show time, not in the constructor, so a profile saved by
        // Act_EditProfile appears the next time this alert opens.
        ObjCustomer customer = ObjCustomer.GetCustomer(new Pref(context).GetValue("pref_infologin2", ""));
        ActionManager actionManager = new ActionManager(context);
        new AlertDialog.Builder(context)
                .setTitle(customer.GetFullName())
                .setMessage(customer.GetUsername() + "\n" + customer.GetEmail())
                .setPositiveButton(R.string.frg_pfile_edit_info, (dialog, which) -> actionManager.goCustomerEditProfile())
                .setNeutralButton(R.string.my_orders, (dialog, which) -> actionManager.goCustomerOrders())
                .setNegativeButton(R.string.logout, (dialog, which) -> actionManager.showLogoutDialog())
                .show();
    }
}
