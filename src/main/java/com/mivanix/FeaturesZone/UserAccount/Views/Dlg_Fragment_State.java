/*
 * Lets the user choose one State by name in a single-choice alert. Each time the dialog is built,
 * names are taken with Get_Name and the one equal to current is preselected. Taps update the
 * choice, and OK passes the chosen State. Cancel calls Click_Cancle.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.mivanix.AppSetting.DB.State;

import java.util.List;

/**
 * Lets the user choose one state (or city) by its name. The one named like the current text
 * starts chosen; the chosen one goes to Click_Ok.
 */
public class Dlg_Fragment_State extends DialogFragment {
    public interface ondo {
        void Click_Ok(State state);

        void Click_Cancle();
    }

    private final Activity activity;
    /**
     * current is kept and matched in onCreateDialog, so a rebuilt dialog preselects it again.
     */
    private final String title, okText, cancelText, current;
    private final List<State> items;
    private final ondo callback;

    public Dlg_Fragment_State(Activity activity, String title, String okText, String cancelText, List<State> items, ondo callback, String current) {
        this.activity = activity;
        this.title = title;
        this.okText = okText;
        this.cancelText = cancelText;
        this.items = items;
        this.callback = callback;
        this.current = current;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = new String[items.size()];
        // Stays -1 when no name equals current. With duplicate names the loop does not stop, so
        // the last match is chosen; for example, names [A, B, A] with current "A" gives 2.
        int checked = -1;
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).Get_Name();
            if (names[i].equals(current)) checked = i;
        }
        // A one-element array, because the lambda cannot reassign a local; it starts at the
        // preselected index.
        final int[] choice = {checked};
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(names, checked, (dialog, which) -> choice[0] = which)
                .setPositiveButton(okText, (dialog, which) -> {
                    // With nothing chosen, OK calls neither callback, and the dialog closes
                    // without a reply.
                    if (choice[0] >= 0) callback.Click_Ok(items.get(choice[0]));
                })
                .setNegativeButton(cancelText, (dialog, which) -> callback.Click_Cancle())
                .create();
    }
}
