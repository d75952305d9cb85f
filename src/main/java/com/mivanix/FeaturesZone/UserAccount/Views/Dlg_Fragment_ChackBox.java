/*
 * Lets the user tick any of a field's values in a multi-choice alert. A boolean is kept per value:
 * the constructor sets it from the comma-split current text, list taps update it, and OK reads it
 * to build the ticked values. Cancel calls Click_Cancle and returns nothing.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lets the user tick any of a field's values. The values listed in the current text ("a,b")
 * start ticked; the ticked values, in list order, go to Click_Ok.
 */
public class Dlg_Fragment_ChackBox extends DialogFragment {
    public interface ondo {
        void Click_Ok(List<String> values);

        void Click_Cancle();
    }

    private final Activity activity;
    private final String title, okText, cancelText;
    private final List<String> values;
    private final ondo callback;
    /**
     * This array is both the alert's initial ticks and the state its tap listener writes, so it
     * always matches what is shown.
     */
    private final boolean[] checked;

    public Dlg_Fragment_ChackBox(Activity activity, String title, String okText, String cancelText, List<String> values, ondo callback, String current) {
        this.activity = activity;
        this.title = title;
        this.okText = okText;
        this.cancelText = cancelText;
        this.values = values;
        this.callback = callback;
        // Matching is exact per piece. For example, with values [red, green, blue], current
        // "red,blue" ticks indexes 0 and 2, but "red, blue" ticks only red because of the space.
        List<String> current_values = Arrays.asList(current.split(","));
        checked = new boolean[values.size()];
        for (int i = 0; i < checked.length; i++)
            checked[i] = current_values.contains(values.get(i));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMultiChoiceItems(values.toArray(new String[0]), checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(okText, (dialog, which) -> {
                    // The ticked values are collected in list order, not in the order they were
                    // tapped.
                    List<String> ticked = new ArrayList<>();
                    for (int i = 0; i < checked.length; i++)
                        if (checked[i]) ticked.add(values.get(i));
                    callback.Click_Ok(ticked);
                })
                .setNegativeButton(cancelText, (dialog, which) -> callback.Click_Cancle())
                .create();
    }
}
