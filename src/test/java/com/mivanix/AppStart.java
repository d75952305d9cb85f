package com.mivanix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.mive.online.R;
import com.mivanix.testing.ShopStart;
import com.mivanix.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import server.ShopServer;

/**
 * The README's start: the stand-in server, then the launcher under Robolectric (the app's host
 * here), following it to the first screen it opens (picture in target/start.png) and, from the
 * intro, on to the main screen (target/main.png).
 * Not part of the test run (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /** Opens the screen of the intent and writes its picture to file. */
    private static Activity show(Intent intent, String file) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
        long end = System.currentTimeMillis() + 4000; // server replies and Glide's pictures arrive on other threads
        Wait.until(() -> System.currentTimeMillis() > end);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + screen.getName() + ": picture in " + file);
        return activity;
    }

    @Test
    public void start() throws Exception {
        ShopServer server = ShopStart.server();
        try {
            Activity first = show(ShopStart.splash(), "target/start.png");
            View next = first.findViewById(R.id.btn_continue);
            if (next != null) { // the intro: Continue goes on to the main screen
                next.performClick();
                show(shadowOf(first).getNextStartedActivity(), "target/main.png");
            }
        } finally {
            server.stop();
        }
    }
}
