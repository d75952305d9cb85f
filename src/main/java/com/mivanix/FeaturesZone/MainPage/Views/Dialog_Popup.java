/*
 * Shows a block of HTML in a popup WebView, wrapped by HTMLBuilder with the app font, the current
 * layout direction and a size of "13". Links tapped in the content don't navigate inside the
 * popup; they are handed to ActionManager, which opens them in a separate web view screen. The
 * dialog closes on an outside touch.
 */
package com.mivanix.FeaturesZone.MainPage.Views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.Helper.HTMLBuilder;
import com.mive.online.R;
import com.rey.material.app.Dialog;

public class Dialog_Popup extends Dialog {
    private WebView WebView;
    private Activity activity;
    private String VALUE;

    /**
     * Private, so callers must supply both the activity and the HTML. The activity is kept because
     * MyDirection, Pref and ActionManager are all built from it.
     */
    private Dialog_Popup(@NonNull Context context) {
        super(context);
    }

    public Dialog_Popup(Activity activity, String VALUE) {
        this(activity);
        this.VALUE = VALUE;
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_layout);
        // findView must follow setContentView, since it looks up the WebView in that layout.
        findView();
        setCanceledOnTouchOutside(true);
        MyDirection myD = new MyDirection(activity);
        int direction = myD.GetLayoutDirection();
        String Content = HTMLBuilder.SetFontHtml(direction, Pref.GetNameFontApp(activity), VALUE, "13");
        // Content is passed as inline HTML with an empty base URL and UTF-8 encoding.
        WebView.loadDataWithBaseURL("", Content, "text/html", "utf-8", "");

    }
    @SuppressLint({"ClickableViewAccessibility", "SetJavaScriptEnabled"})
    private void findView() {
        WebSettings webSettings;
        WebView = findViewById(R.id.popup_content);
        webSettings = WebView.getSettings();
        // JavaScript is enabled for the popup content, and the scrollbars are hidden in both
        // directions.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        WebView.setHorizontalScrollBarEnabled(false);
        WebView.setVerticalScrollBarEnabled(false);
        WebView.setWebViewClient(new MyWebViewClient());
    }
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link clicked in the popup opens in the app's own web view screen. Returning true
            // keeps the popup's content in place.
            new ActionManager(activity).goWebViewWithUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }
}
