/*
 * Robolectric tests of where links go in the app's three web views: the web page tab fragment, the
 * standalone Act_WebView and the popup dialog. Links on the shop's url_base stay in the app, while
 * the outside links tried here leave as ACTION_VIEW intents. Each WebViewClient's
 * shouldOverrideUrlLoading is called directly, and started intents are read from Robolectric
 * shadows. Only the first test starts a server, and only so that the splash can store settings.
 */
package com.mivanix.FeaturesZone.WebBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.mive.online.R;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.FeaturesZone.MainPage.Views.Dialog_Popup;
import com.mivanix.FeaturesZone.MainPage.Views.Frg.Frg_Main_Webview;
import com.mivanix.testing.ShopStart;
import com.mivanix.FeaturesZone.WebBrowser.Views.Act_WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final String base = context.getString(R.string.url_base);

    @Test
    public void webPageTabLoadsTheShopsPageAndSendsAnOutsideLinkToTheBrowser() throws Exception {
        ShopServer server = ShopStart.server();
        // The finally block stops the server even if the splash throws. The checks after it only
        // read the URLs the shadow WebView records, so they need no server.
        try {
            ShopStart.splash();
        } finally {
            server.stop();
        }
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity host = controller.get();
        Frg_Main_Webview tab = new Frg_Main_Webview(base + "/", "", null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        WebView web = tab.getWebView();
        assertEquals(base + "/", shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // In the tab, a shop link returns true yet is loaded into the same view, and no activity
        // starts.
        assertTrue(client.shouldOverrideUrlLoading(web, base + "/?p=101"));
        assertEquals(base + "/?p=101", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(host).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.openstreetmap.org/"));
        Intent browser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.openstreetmap.org/", browser.getDataString());

        // After a pause and resume the right menu container holds exactly one child, so resuming
        // does not add the menu a second time.
        controller.pause().resume();
        assertEquals(1, ((android.view.ViewGroup) host.findViewById(R.id.frg_webview_rl_right_menu_container)).getChildCount());
    }

    @Test
    public void webViewKeepsTheShopsLinksAndSendsOthersToTheSystem() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new ActionManager(host).action(ActionManager.ACTION_WEB_VIEW, base + "/", "");
        Act_WebView page = Robolectric.buildActivity(Act_WebView.class, shadowOf(host).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.act_webview_web);
        assertEquals(base + "/", shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // Unlike the tab, Act_WebView returns false for a shop link and leaves the WebView to load
        // it itself.
        assertFalse(client.shouldOverrideUrlLoading(web, base + "/?p=101"));
        assertNull(shadowOf(page).getNextStartedActivity());
        // A web address and a tel: link are both handed to the system as ACTION_VIEW with the link
        // as the data.
        for (String outside : new String[]{"https://www.openstreetmap.org/", "tel:0215550101"}) {
            assertTrue(client.shouldOverrideUrlLoading(web, outside));
            Intent system = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, system.getAction());
            assertEquals(outside, system.getDataString());
        }
    }

    @Test
    public void popupLinkOpensInTheAppsWebView() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The popup's HTML links to a shop post. Following that link starts Act_WebView with the
        // URL in EXTRA_URL instead of loading it inside the popup.
        Dialog_Popup popup = new Dialog_Popup(host, "<a href=\"" + base + "/?p=102\">news</a>");
        popup.show();
        WebView web = popup.findViewById(R.id.popup_content);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, base + "/?p=102"));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(Act_WebView.class.getName(), next.getComponent().getClassName());
        assertEquals(base + "/?p=102", next.getStringExtra(Act_WebView.EXTRA_URL));
    }
}
