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
import androidx.recyclerview.widget.RecyclerView;

import com.mive.online.R;
import com.mivanix.FeaturesZone.PageBuilder.Elements.Banners.PBE_Banner1;
import com.mivanix.FeaturesZone.PageBuilder.Elements.Banners.PBE_Banner2;
import com.mivanix.FeaturesZone.PageBuilder.Elements.Banners.PBE_Banner3;
import com.mivanix.FeaturesZone.PageBuilder.Elements.Banners.PBE_Banner4;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ButtonsList.PBEButtonsList;
import com.mivanix.FeaturesZone.PageBuilder.Elements.Slider.PBE_Slider;
import com.mivanix.FeaturesZone.PageBuilder.Elements.storyList.PBStoryList;
import com.mivanix.FeaturesZone.Splash.Views.Act_Splash;
import com.mivanix.testing.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.ShopServer;

/**
 * The home page's elements from the stand-in server's settings, each view built as the Page
 * fragment's element table builds it (the fragment itself waits for the product strips).
 */
@RunWith(RobolectricTestRunner.class)
public class PageElementsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ShopServer server;

    @Before
    public void loadSettings() throws Exception {
        server = ShopServer.start(context.getString(R.string.url_base));
        Act_Splash splash = Robolectric.buildActivity(Act_Splash.class).setup().get();
        Wait.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static View elementView(AppCompatActivity host, PBObject element) throws Exception {
        List<PBObject.Banner> banners = element.getBanners();
        switch (element.type) {
            case 1012: return new PBE_Slider(host, element.getSlider(), host.getLifecycle());
            case 1: PBE_Banner1 b1 = new PBE_Banner1(host); b1.Setup(banners.get(0), host); return b1;
            case 8: PBE_Banner2 b2 = new PBE_Banner2(host); b2.Setup(banners, host); return b2;
            case 4: PBE_Banner4 b4 = new PBE_Banner4(host); b4.Setup(banners, host); return b4;
            case 44: PBE_Banner4 b44 = new PBE_Banner4(host, true); b44.Setup(banners, host); return b44;
            case 7: PBE_Banner3 b7 = new PBE_Banner3(host); b7.Setup(banners, host, false, false); return b7;
            case 66: case 77: PBE_Banner3 b66 = new PBE_Banner3(host); b66.Setup(banners, host, false, true); return b66;
            case 6: PBE_Banner3 b6 = new PBE_Banner3(host); b6.Setup(banners, host, true, false); return b6;
            case 1013: return new PBStoryList(host, element.getStoryList());
            default: PBEButtonsList buttons = new PBEButtonsList(host); buttons.setup(element.getButtonList()); return buttons;
        }
    }

    private static String started(AppCompatActivity host) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void homePageShowsEachElementAndTheirTapsRunTheirActions() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayout page = new LinearLayout(host);
        page.setOrientation(LinearLayout.VERTICAL);
        host.setContentView(page);
        Map<Integer, View> views = new HashMap<>();
        for (PBObject element : new PBHandler().getMainPageElements(host)) {
            View view = elementView(host, element);
            page.addView(view);
            views.put(element.type, view);
        }
        shadowOf(Looper.getMainLooper()).idle();
        int[] codes = {1, 4, 44, 6, 7, 8, 66, 77, 1012, 1013, 4001, 4002, 4003, 4004};
        assertEquals(codes.length, page.getChildCount());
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
        ((ViewGroup) ((ViewGroup) views.get(77)).getChildAt(0)).getChildAt(0).performClick();
        assertEquals("com.mivanix.FeaturesZone.Order.Views.ActBasket", started(host));
        ((ViewGroup) ((ViewGroup) views.get(4003)).getChildAt(0)).getChildAt(0).performClick();
        assertEquals("com.mivanix.FeaturesZone.UserAccount.Views.Act_LoginCustomer", started(host));
        RecyclerView slides = (RecyclerView) ((ViewGroup) views.get(1012).findViewById(R.id.carousel)).getChildAt(0);
        for (int i = 0; i < slides.getChildCount(); i++)
            if (slides.getChildAdapterPosition(slides.getChildAt(i)) % 3 == 0)
                slides.getChildAt(i).performClick();
        assertEquals(context.getString(R.string.url_base) + "/shop", started(host));
    }
}
