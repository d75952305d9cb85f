/*
 * Shows the url extra in a VideoEnabledWebView with JavaScript, DOM storage and an "Android"
 * script interface on. The bar colours come from prefs, and each page title is copied into the
 * bar's title text. Before each navigation, BaseUrlExternal decides: a link it flags opens in the
 * external browser through ActionManager and is blocked here, and any other link loads in place.
 * Back steps through the web history before closing the screen.
 */
package com.mivanix.FeaturesZone.WebBrowser.Views;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mive.online.R;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Splash.Helper.BaseUrlExternal;
import com.mivanix.Helper.VideoEnabledWebView.VideoEnabledWebChromeClient;
import com.mivanix.Helper.VideoEnabledWebView.VideoEnabledWebView;
import com.mivanix.Helper.VideoEnabledWebView.WebAppInterface;

/**
 * The in-app web view (ActionManager.goWebViewWithUrl): shows a page of the shop's site with its
 * title in the bar; links outside the site go to the browser.
 */
@SuppressLint("SetJavaScriptEnabled")
public class Act_WebView extends AppCompatActivity {
    /**
     * The intent extra key callers must set to the page to open.
     */
    public static final String EXTRA_URL = "url";
    private VideoEnabledWebView webView;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection dir = new MyDirection(this);
        dir.Init();
        setContentView(R.layout.act_webview);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        findView();
        prepareWebView();
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    private void findView() {
        Pref pref = new Pref(this);
        // The pref holds hex without '#', for example "ffffff" becomes "#ffffff". A stored value
        // that is not a valid colour makes parseColor throw.
        int textColor = Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
        findViewById(R.id.act_webview_bar).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        TextView back = findViewById(R.id.act_webview_back);
        // The back control is text drawn with the icon font, coloured like the title.
        back.setTypeface(Pref.GetFontAwesome(this));
        back.setTextColor(textColor);
        back.setOnClickListener(v -> finish());
        title = findViewById(R.id.act_webview_title);
        title.setTypeface(Pref.GetFontApp(this));
        title.setTextColor(textColor);
        // webView must be found here before prepareWebView and loadUrl use it.
        webView = findViewById(R.id.act_webview_web);
    }

    private void prepareWebView() {
        // The loading view is inflated with no parent and handed to the chrome client, which uses
        // it for full-screen video.
        View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
        webView.setWebChromeClient(new VideoEnabledWebChromeClient(findViewById(R.id.nonVideoLayout),
                findViewById(R.id.videoLayout), loadingView, webView) {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // Runs on each page load, so the bar always shows the current page's title.
                title.setText(pageTitle);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the web view load the link itself.
                if (!new BaseUrlExternal(Act_WebView.this).IsChackExternalLink(url))
                    return false;
                new ActionManager(Act_WebView.this).goExternalBrowserWithUrl(url);
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The page's JavaScript reaches WebAppInterface's exposed methods as the global object
        // Android.
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
    }

    @Override
    public void onBackPressed() {
        // Back steps through the web view's history first and closes the screen only when there is
        // none.
        if (webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }
}
