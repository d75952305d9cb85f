/*
 * Robolectric tests of the customer address screens. They follow the profile menu to the address
 * list, use the editor to add and then change an address, and check that the map picker returns a
 * tapped point. Before each test a ShopServer starts and ShopStart.splash runs, so settings are
 * stored before any screen is built, and the server is stopped after each test. Saved addresses
 * are read back from the app's DataBase through saved().
 */
package com.mivanix.FeaturesZone.UserAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.mive.online.R;
import com.mivanix.AppSetting.DB.database.DataBase;
import com.mivanix.AppSetting.DB.database.sb.ObjSB;
import com.mivanix.FeaturesZone.MainPage.Views.Frg.Frg_Main_Pfile;
import com.mivanix.FeaturesZone.Order.Objects.ObjAddress;
import com.mivanix.FeaturesZone.UserAccount.Views.Act_ListAddress;
import com.mivanix.FeaturesZone.UserAccount.Views.Act_Map;
import com.mivanix.FeaturesZone.UserAccount.Views.Act_UserAddress;
import com.mivanix.testing.ShopStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    private ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopStart.server();
        ShopStart.splash();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void profileMenuOpensTheAddressListWhoseEditorSavesAndEditsAnAddress() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Frg_Main_Pfile(host)).commitNow();
        RecyclerView menu = host.findViewById(R.id.frg_pfile_recycler);
        // Rows exist only after the RecyclerView is measured and laid out, which is done by hand
        // here. Position 3 is the fourth menu row, expected to be Addresses.
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 1000);
        View row = menu.getLayoutManager().findViewByPosition(3);
        assertEquals("Addresses", ((TextView) row.findViewById(R.id.cell_item_txt)).getText().toString());
        // The tap is sent as raw DOWN and UP events at the row's centre instead of performClick,
        // so it goes through the RecyclerView's own touch handling. For example, a row with top
        // 300 and height 100 gets y = 350.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        Intent address = shadowOf(host).getNextStartedActivity();
        assertEquals(Act_ListAddress.class.getName(), address.getComponent().getClassName());

        // The controller is kept so the list can be paused and resumed later to show the new
        // address.
        ActivityController<Act_ListAddress> controller = Robolectric.buildActivity(Act_ListAddress.class, address).setup();
        Act_ListAddress list = controller.get();
        list.findViewById(R.id.img_add).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(Act_UserAddress.class.getName(), open.getComponent().getClassName());

        Act_UserAddress editor = Robolectric.buildActivity(Act_UserAddress.class, open).setup().get();
        LinearLayout fields = editor.findViewById(R.id.act_user_address_ln);
        ((EditText) fields.getChildAt(0)).setText("Home");
        ((EditText) fields.getChildAt(4)).setText("Tehran");
        editor.findViewById(R.id.act_user_address_btn_save).performClick();
        // Saving finishes the editor within the click, with no wait needed.
        assertTrue(editor.isFinishing());

        // Pausing and resuming the list is what makes it show the address saved in the editor.
        controller.pause().resume();
        RecyclerView addresses = list.findViewById(R.id.list_address);
        addresses.measure(0, 0);
        addresses.layout(0, 0, 1000, 1000);
        assertEquals("Home", ((TextView) addresses.getChildAt(0).findViewById(R.id.cell_address_txt_title)).getText().toString());
        addresses.getChildAt(0).performClick();
        editor = Robolectric.buildActivity(Act_UserAddress.class, shadowOf(list).getNextStartedActivity()).setup().get();
        fields = editor.findViewById(R.id.act_user_address_ln);
        assertEquals("Tehran", ((EditText) fields.getChildAt(4)).getText().toString());
        ((EditText) fields.getChildAt(4)).setText("Karaj");
        editor.findViewById(R.id.act_user_address_btn_save).performClick();
        // Is_Editable is static on ObjAddress and is set to false after the edit, before the rows
        // are read.
        ObjAddress.Is_Editable = false;
        // A single row after adding and then editing shows that the edit replaced the address
        // rather than adding a second one.
        assertEquals(1, saved().size());
        assertEquals("Karaj", new ObjAddress(saved().get(0).value).get("city"));
    }

    @Test
    public void mapReturnsTheTappedPointForItsField() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Act_Map.class)
                .putExtra("lat", 0.0).putExtra("lng", 0.0).putExtra("name_meta", "_order_map");
        Act_Map map = Robolectric.buildActivity(Act_Map.class, start).setup().get();
        // onMapClick is called directly with a point, standing in for a tap on the map.
        map.onMapClick(new LatLng(35.7, 51.4));
        map.findViewById(R.id.act_map_btn_ok).performClick();
        ShadowActivity shadow = shadowOf(map);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("_order_map", shadow.getResultIntent().getStringExtra("name_meta"));
        assertEquals(35.7, shadow.getResultIntent().getDoubleExtra("lat", 0), 0);
        // The street text joins latitude and longitude with " , ", so 35.7 and 51.4 give "35.7 ,
        // 51.4".
        assertEquals("35.7 , 51.4", shadow.getResultIntent().getStringExtra("name_street"));
    }

    private static List<ObjSB> saved() {
        // Each call opens the database, reads every row of the "user-address" group and closes it
        // again, so it returns what is stored at that moment.
        DataBase db = new DataBase(RuntimeEnvironment.getApplication());
        db.open();
        List<ObjSB> rows = db.sbHandler().get_all_address("user-address");
        db.close();
        return rows;
    }
}
