/*
 * Robolectric tests of the launch path against a local ShopServer that ShopStart starts. A first
 * launch saves the fetched settings and leads to the intro, whose last page opens the main page. A
 * later launch goes straight to the main page, and a failed fetch only shows a toast. Each test
 * that starts a server keeps it in the field, so stopServer stops it after the test even when an
 * assertion fails.
 */
package com.mivanix.FeaturesZone.Splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;


import androidx.viewpager.widget.ViewPager;

import com.mive.online.R;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Intro.Helper.IntroSetting;
import com.mivanix.FeaturesZone.Intro.Views.IntroActivity;
import com.mivanix.FeaturesZone.Splash.Views.Act_Splash;
import com.mivanix.testing.ShopStart;
import com.mivanix.testing.Wait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The application context is shared with Pref and IntroSetting, so the preferences read here
     * are the ones the activities wrote.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private ShopServer server;

    /**
     * The null check covers failedFetchTellsTheUserAndGoesNowhere, which never starts a server and
     * leaves the field null.
     */
    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void firstLaunchStoresSettingsShowsIntroAndContinueOpensMainPage() throws Exception {
        server = ShopStart.server();
        Intent intro = ShopStart.splash();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        Pref pref = new Pref(context);
        // The stored settings JSON is not parsed here; the test only looks for an "intro" key in
        // its text.
        assertTrue(pref.GetValue(App_Setting.PREF_KEY, "").contains("\"intro\""));
        assertEquals("c62828", pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", ""));

        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // With three pages, two taps on next move from the first page to the third, where the
        // continue button has to be visible.
        assertEquals(3, pager.getAdapter().getCount());
        activity.findViewById(R.id.btn_next).performClick();
        activity.findViewById(R.id.btn_next).performClick();
        View continueButton = activity.findViewById(R.id.btn_continue);
        assertEquals(View.VISIBLE, continueButton.getVisibility());
        continueButton.performClick();

        // Continuing clears the first-launch flag, so a later splash skips the intro.
        assertFalse(new IntroSetting(context).isFirstLunch());
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.mivanix.FeaturesZone.MainPage.Views.Act_NavigationButtom", main.getComponent().getClassName());
    }

    @Test
    public void laterLaunchOpensMainPageAndBackFromIntroClosesSplash() throws Exception {
        server = ShopStart.server();
        // Clearing the first-launch flag before the splash is built is what sends it to the main
        // page instead of the intro.
        new IntroSetting(context).falseFirstLunch();
        Act_Splash splash = Robolectric.buildActivity(Act_Splash.class).setup().get();
        // Finishing can come after setup returns, so the test waits for it before reading the
        // started activity.
        Wait.until(splash::isFinishing);
        assertEquals("com.mivanix.FeaturesZone.MainPage.Views.Act_NavigationButtom",
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        ActivityController<Act_Splash> again = Robolectric.buildActivity(Act_Splash.class).setup();
        // The flag is set only after the second splash is built, so it takes effect on the resume
        // that follows pause, and that resume finishes the splash.
        new Pref(context).SetValue("IsBackToSplash", true);
        again.pause().resume();
        assertTrue(again.get().isFinishing());
    }

    @Test
    public void failedFetchTellsTheUserAndGoesNowhere() {
        // No server runs in this test, so the settings request cannot succeed.
        Act_Splash splash = Robolectric.buildActivity(Act_Splash.class).setup().get();
        Wait.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(context.getString(R.string.error_connection), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // An empty stored value shows that the failed fetch saved nothing.
        assertEquals("", new Pref(context).GetValue(App_Setting.PREF_KEY, ""));
    }
}
