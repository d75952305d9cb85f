/*
 * Runs the language screen against a local ShopServer after ShopStart.splash, taps the second of
 * its two rows, and checks the results. The choice "en" must land in Pref under pref_lang, and
 * MyDirection must flip from right-to-left to left-to-right. The screen must then start
 * Act_NavigationButtom, which this test builds from that intent and waits on until its product
 * rows are drawn left to right. The server is started inside the test and stopped in stopServer
 * afterwards.
 */
package com.mivanix.FeaturesZone.Language;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mive.online.R;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Language.Views.Act_LangSetting;
import com.mivanix.FeaturesZone.MainPage.Views.Act_NavigationButtom;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors.Adp_Product;
import com.mivanix.testing.ShopStart;
import com.mivanix.testing.Wait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class LangSettingTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ShopServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /** The rows that the product strips under the view have drawn. */
    private static int productRows(View view) {
        // Counts recursively. A RecyclerView whose adapter is Adp_Product adds its attached child
        // count, which is the rows laid out rather than getItemCount, and is not searched further.
        // Any other ViewGroup sums over its children, and a leaf view adds 0.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof Adp_Product)
            return ((RecyclerView) view).getChildCount();
        int rows = 0;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                rows += productRows(((ViewGroup) view).getChildAt(i));
        return rows;
    }

    @Test
    public void choosingALanguageStoresItAndLaysTheAppOutInItsDirection() throws Exception {
        server = ShopStart.server();
        ShopStart.splash();
        // Before any choice the stored language gives right-to-left, which is the starting point
        // the click must change.
        assertEquals(View.LAYOUT_DIRECTION_RTL, new MyDirection(context).GetLayoutDirection());
        Act_LangSetting activity = Robolectric.buildActivity(Act_LangSetting.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.act_lang_setting_rv);
        assertEquals(View.LAYOUT_DIRECTION_RTL, list.getLayoutDirection());
        assertEquals(2, list.getAdapter().getItemCount());
        // measure(0, 0) passes UNSPECIFIED specs, and the layout then gives a 480x800 box so the
        // list attaches row views and getChildAt(1) exists to be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Row 1, the second of the two items, is the one that must store "en".
        list.getChildAt(1).performClick();

        assertEquals("en", new Pref(context).GetValue("pref_lang", ""));
        assertEquals(View.LAYOUT_DIRECTION_LTR, new MyDirection(context).GetLayoutDirection());
        // Reads the intent the language screen started, which must name the bottom-navigation main
        // screen.
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.mivanix.FeaturesZone.MainPage.Views.Act_NavigationButtom", main.getComponent().getClassName());
        // The main screen opens anew in English, left to right, and draws the home page's product strips.
        Activity home = Robolectric.buildActivity(Act_NavigationButtom.class, main).setup().get();
        View content = home.findViewById(R.id.act_main_content_lnmain);
        assertEquals(View.LAYOUT_DIRECTION_LTR, content.getLayoutDirection());
        // Rows are only counted once they are attached, so Wait.until polls until at least one
        // Adp_Product row has been drawn.
        Wait.until(() -> productRows(content) > 0);
    }
}
