/*
 * Lets the user choose one of a field's values in a single-choice alert. The chosen index starts
 * at the current text's position in the list and follows each tap. OK passes that value, or ""
 * when nothing is chosen; cancel calls Click_Cancle.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import java.util.List;

/**
 * Lets the user choose one of a field's values. The value equal to the current text starts
 * chosen; the chosen value ("" when none is chosen) goes to Click_Ok.
 */
public class Dlg_Fragment_RadioButton extends DialogFragment {
    public interface ondo {
        void Click_Ok(String value);

        void Click_Cancle();
    }

    private final Activity activity;
    private final String title, okText, cancelText;
    private final List<String> values;
    private final ondo callback;
    /**
     * Holds -1 when current is not in the list; the alert then shows no item chosen.
     */
    private int checked;

    public Dlg_Fragment_RadioButton(Activity activity, String title, String okText, String cancelText, List<String> values, ondo callback, String current) {
        this.activity = activity;
        this.title = title;
        this.okText = okText;
        this.cancelText = cancelText;
        this.values = values;
        this.callback = callback;
        // indexOf uses equals and takes the first match; for example, values [S, M, L] with
        // current "M" gives 1.
        this.checked = values.indexOf(current);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Pressing OK without any choice and with no match in the list passes "".
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(values.toArray(new String[0]), checked, (dialog, which) -> checked = which)
                .setPositiveButton(okText, (dialog, which) -> callback.Click_Ok(checked < 0 ? "" : values.get(checked)))
                .setNegativeButton(cancelText, (dialog, which) -> callback.Click_Cancle())
                .create();
    }
}
