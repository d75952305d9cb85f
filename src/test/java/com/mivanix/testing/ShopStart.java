package com.mivanix.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mive.online.R;
import com.mivanix.FeaturesZone.Splash.Views.Act_Splash;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import server.ShopServer;

/** The start the tests share: the stand-in shop server on the app's address, then the launcher's splash. */
public class ShopStart {
    public static ShopServer server() throws IOException {
        return ShopServer.start(RuntimeEnvironment.getApplication().getString(R.string.url_base));
    }

    /** Runs the splash until it has stored the server's settings and opened its next screen; gives that screen's intent. */
    public static Intent splash() {
        Act_Splash splash = Robolectric.buildActivity(Act_Splash.class).setup().get();
        Wait.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }
}
