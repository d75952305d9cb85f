/*
 * Robolectric tests run against the local ShopServer that ShopStart.server starts. The first
 * places the vendor list element in a bare activity and waits for four vendors. It then taps the
 * second row, builds the vendor profile from the intent that was started, and checks its id,
 * address, title and products. The second builds the main screen twice: it checks that the home
 * page's first element is not the vendor map with the served settings, and is the map once the
 * settings are saved with the F-dokan feature. Each test starts its own server.
 */
package com.mivanix.FeaturesZone.Dokan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mive.online.R;
import com.mivanix.FeaturesZone.Dokan.Adaptors.Adp_listVendor;
import com.mivanix.FeaturesZone.Dokan.Views.Act_VendorProfile;
import com.mivanix.API.Parse;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.pager.CustomViewPager;
import com.mivanix.FeaturesZone.MainPage.Views.Act_NavigationButtom;
import com.mivanix.FeaturesZone.PageBuilder.Elements.PBE_DokanMap;
import com.mivanix.FeaturesZone.PageBuilder.Elements.VendorList.PBE_DokanList;
import com.mivanix.testing.ShopStart;
import com.mivanix.testing.Wait;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class VendorTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ShopServer server;

    /**
     * Runs after each test even when an assertion fails; server is null if the test failed before
     * starting it.
     */
    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void vendorStripListsVendorsAndATapOpensTheVendorsPageWithItsProducts() throws Exception {
        String base = context.getString(R.string.url_base);
        server = ShopStart.server();
        ShopStart.splash();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setContentView(new PBE_DokanList(host, Adp_listVendor.CELL_TYPE.TYPE1, base + "/images/vendors_header.png"));
        RecyclerView strip = host.findViewById(R.id.pbe_dokanlist_list);
        // Waits until the adapter is set, holds four vendors and has at least two rows laid out,
        // because child 1 is read and tapped next.
        Wait.until(() -> strip.getAdapter() instanceof Adp_listVendor && strip.getAdapter().getItemCount() == 4 && strip.getChildCount() > 1);
        assertEquals("Fashion House", ((TextView) strip.getChildAt(1).findViewById(R.id.cell_vendor_txt_name)).getText().toString());
        strip.getChildAt(1).performClick();

        // Under Robolectric the started activity is only recorded, so the profile is built by hand
        // from that intent.
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(7, page.getIntExtra(Act_VendorProfile.EXTRA_ID, 0));
        Act_VendorProfile vendor = Robolectric.buildActivity(Act_VendorProfile.class, page).setup().get();
        TextView address = vendor.findViewById(R.id.act_vendor_profile_txt_address);
        RecyclerView products = vendor.findViewById(R.id.pbe_productslist_6_list);
        // The address and the product list fill in asynchronously, so both are waited for before
        // asserting.
        Wait.until(() -> address.getText().length() > 0 && products.getAdapter().getItemCount() == 4);
        assertEquals("12 Market Street", address.getText().toString());
        assertEquals("Fashion House", ((TextView) vendor.findViewById(R.id.act_vendor_profile_title)).getText().toString());
    }

    private boolean homeHasMap() {
        // The field is static, so the value set here is still in place when the activity below is
        // built.
        Act_NavigationButtom.State_Frg_Curent = 5;
        Act_NavigationButtom main = Robolectric.buildActivity(Act_NavigationButtom.class).setup().get();
        CustomViewPager pager = main.findViewById(R.id.act_navigathion_buttom_pager);
        // The fragment at pager index 3 is searched for the content container; the map, when
        // present, must be its first child.
        android.view.ViewGroup elements = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter())
                .getItem(3).getView().findViewById(R.id.act_main_content_lnmain);
        return elements.getChildAt(0) instanceof PBE_DokanMap;
    }

    @Test
    public void theVendorMapIsOnTheHomePageOnlyWithTheDokanFeature() throws Exception {
        server = ShopStart.server();
        ShopStart.splash();
        org.junit.Assert.assertFalse(homeHasMap());

        // The stored settings are reread, their features replaced with just F-dokan and saved
        // through Parse.saveSetting; FeatureValidation.init runs before homeHasMap builds a new
        // main activity.
        JSONObject settings = new JSONObject(new Pref(context).GetValue(App_Setting.PREF_KEY, ""));
        Parse.saveSetting(context, settings.put("features", new JSONArray().put("F-dokan")).toString());
        FeatureValidation.init(context);
        org.junit.Assert.assertTrue(homeHasMap());
    }
}
