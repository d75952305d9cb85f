package com.mivanix.CustomViewes;

import androidx.appcompat.app.AppCompatActivity;

import com.mivanix.FeaturesZone.MainPage.Views.DialogLoading;

/**
 * An activity that can cover itself with the loading dialog while it waits for the server.
 */
public class SuperActivity extends AppCompatActivity {
    private DialogLoading dialogLoading;

    public void showLoading() {
        if (dialogLoading == null)
            dialogLoading = new DialogLoading(this);
        dialogLoading.show();
    }

    public void hideLoading() {
        if (dialogLoading != null)
            dialogLoading.dismiss();
    }
}
