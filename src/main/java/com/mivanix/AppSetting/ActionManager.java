package com.mivanix.AppSetting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the app's screens. Works from an activity or from any other context.
 */
public class ActionManager {
    private final Context context;

    public ActionManager(Context context) {
        this.context = context;
    }

    private void start(Intent intent) {
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the main screen that the settings choose. */
    public void goMainPage() {
        String screen = new App_Setting(context).getModelMenu() == App_Setting.modelMenu.menu2
                ? "Act_NavigationButtomDesign2" : "Act_NavigationButtom";
        start(new Intent().setClassName(context, "com.mivanix.FeaturesZone.MainPage.Views." + screen));
    }

    public void goExitApp() {
        if (context instanceof Activity)
            ((Activity) context).finishAffinity();
    }
}
