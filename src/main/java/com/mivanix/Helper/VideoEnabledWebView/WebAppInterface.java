package com.mivanix.Helper.VideoEnabledWebView;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

/**
 * The JavaScript bridge that pages reach as "Android": Android.showToast(text) shows a message.
 */
public class WebAppInterface {
    private final Context context;

    public WebAppInterface(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
