package com.mivanix.FeaturesZone.WebBrowser.Helper;

import android.app.Activity;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;

/**
 * Opens a link in a Custom Tab, or hands it to the fallback when no browser on the device
 * supports Custom Tabs.
 */
public class CustomTabActivityHelper {
    public interface CustomTabFallback {
        void openUri(Activity activity, Uri uri);
    }

    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri, CustomTabFallback fallback) {
        if (CustomTabsClient.getPackageName(activity, null) == null) {
            if (fallback != null)
                fallback.openUri(activity, uri);
        } else {
            customTabsIntent.launchUrl(activity, uri);
        }
    }
}
