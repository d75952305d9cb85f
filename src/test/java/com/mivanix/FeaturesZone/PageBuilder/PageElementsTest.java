/*
 * Builds the home page from the settings the splash step saved, then checks that each page element
 * is shown and that taps on banners, buttons and slides start the expected screens or links.
 * homePage() recreates the layout the home fragment uses and returns each element's view keyed by
 * its type code; StoryViewerTest reuses it.
 */
package com.mivanix.FeaturesZone.PageBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.mive.online.R;
import com.mivanix.FeaturesZone.MainPage.Views.Frg.Page.Page;
import com.mivanix.testing.ShopStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class PageElementsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ShopServer server;

    @Before
    public void loadSettings() throws Exception {
        server = ShopStart.server();
        ShopStart.splash();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The home page as Frg_Main_Home builds it: the Page fragment attaches each element of the settings. */
    static Map<Integer, View> homePage(AppCompatActivity host) {
        // The Page fragment fills a vertical container inside a NestedScrollView, which becomes
        // the activity's content.
        NestedScrollView scroll = new NestedScrollView(host);
        LinearLayout container = new LinearLayout(host);
        container.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(container);
        host.setContentView(scroll);
        Page page = new Page();
        // commitNow attaches the fragment at once, so it is added before setup() and
        // attachElement() are called on it.
        host.getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
        page.setup(container, scroll);
        Map<Integer, View> views = new HashMap<>();
        for (PBObject element : new PBHandler().getMainPageElements(host)) {
            page.attachElement(element);
            // The view that attachElement() added is taken as the container's last child. Elements
            // with the same type overwrite each other in the map, which keeps the last one.
            views.put(element.type, container.getChildAt(container.getChildCount() - 1));
        }
        // Runs work the elements posted while attaching, such as filling lists, before the views
        // are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        return views;
    }

    private static String started(AppCompatActivity host) {
        // Each call takes the next recorded start from the host; if nothing was started, the
        // intent is null and the next line throws.
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Screen starts carry a component class, while link starts carry only a data URI, so the
        // URI text is returned for those.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void homePageShowsEachElementAndTheirTapsRunTheirActions() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Map<Integer, View> views = homePage(host);
        int[] codes = {1, 4, 44, 6, 7, 8, 66, 77, 1012, 1013, 4001, 4002, 4003, 4004};
        // A type code missing from the map fails with a NullPointerException rather than with the
        // assertion message.
        for (int code : codes)
            assertTrue("element " + code, views.get(code).isShown());

        // 6: the first banner across, then two to a row; 66: three to a row.
        assertEquals(2, ((ViewGroup) views.get(6)).getChildCount());
        assertEquals(1, ((ViewGroup) views.get(66)).getChildCount());
        assertEquals(3, ((ViewGroup) ((ViewGroup) views.get(4)).getChildAt(0)).getChildCount());
        // 4001: four buttons to a row, 4003: two.
        assertEquals(4, ((ViewGroup) ((ViewGroup) views.get(4001)).getChildAt(0)).getChildCount());
        assertEquals(2, ((ViewGroup) ((ViewGroup) views.get(4003)).getChildAt(0)).getChildCount());

        // 77's first banner opens the basket; 4003's first button the login; the first slide a link.
        ((ViewGroup) views.get(77)).getChildAt(0).performClick();
        assertEquals("com.mivanix.FeaturesZone.Order.Views.ActBasket", started(host));
        ((ViewGroup) ((ViewGroup) views.get(4003)).getChildAt(0)).getChildAt(0).performClick();
        assertEquals("com.mivanix.FeaturesZone.UserAccount.Views.Act_LoginCustomer", started(host));
        // The carousel's first child is the RecyclerView that holds the slides.
        RecyclerView slides = (RecyclerView) ((ViewGroup) views.get(1012).findViewById(R.id.carousel)).getChildAt(0);
        // Clicks every laid-out slide whose adapter position is a multiple of three, that is
        // positions 0, 3 and so on.
        for (int i = 0; i < slides.getChildCount(); i++)
            if (slides.getChildAdapterPosition(slides.getChildAt(i)) % 3 == 0)
                slides.getChildAt(i).performClick();
        assertEquals(context.getString(R.string.url_base) + "/shop", started(host));
    }
}
