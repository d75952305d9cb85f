package com.mivanix.CustomViewes;

import android.content.Context;
import android.os.Build;
import android.view.Window;

import com.rey.material.app.BottomSheetDialog;

/** A bottom sheet that also colours the status bar while it shows. */
public class MyBottomSheetDialog extends BottomSheetDialog {

    public MyBottomSheetDialog(Context context, int style, int statusBarColor) {
        super(context, style);
        Window window = getWindow();
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            window.setStatusBarColor(statusBarColor);
    }
}
