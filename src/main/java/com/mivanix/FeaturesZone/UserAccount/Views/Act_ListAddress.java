/*
 * Shows the user's saved addresses in a vertical list and opens the address editor for adding one.
 * onCreate tints the status bar from stored colour preferences, applies the layout direction, then
 * binds views, wires listeners, colours the action bar and fills the RecyclerView, in that order.
 * The list comes from a fresh database query on every setRV call, and onResume calls it again, so
 * addresses saved in the editor appear on return. Both add actions clear the static
 * ObjAddress.Is_Editable flag before starting Act_UserAddress.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.DB.database.DataBase;
import com.mivanix.AppSetting.DB.database.sb.ObjSB;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Objects.ObjAddress;
import com.mivanix.FeaturesZone.UserAccount.Adaptors.Adp_ListAddress;
import com.mive.online.R;

import java.util.ArrayList;

public class Act_ListAddress extends AppCompatActivity {


    /**
     * Category key passed to the database query, so only records stored under "user-address" are
     * listed.
     */
    private static final String cat = "user-address";
    private TextView title;
    private TextView img_add;
    private TextView bar_img_back, txt_back;
    private LinearLayout img_back;
    private RelativeLayout Rl_Bar;
    private Pref pref;
    public static final String id = "id";
    public static final String intent_value = "jsonvalue";
    public static final String key = "key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_list_address);
        MyDirection dir = new MyDirection(this);
        // dir.Init() returns the Context used for Pref and for the light-status-bar check below,
        // while the layout direction itself is applied to the decor view after the content view
        // exists.
        Context context = dir.Init();
        pref = new Pref(context);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Stored colours are bare hex digits, so "#" is prepended; a stored value that
            // Color.parseColor cannot read throws IllegalArgumentException here.
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));

            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, and it is set only when the
            // stored status bar colour counts as light, so the icons turn dark against it.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (App_Setting.ColorStatusbarIsLight(context))
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        window.getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        // FindView must run first because Listener and SetSetting dereference the view fields it
        // assigns; with a different order they would throw NullPointerException.
        FindView();
        Listener();
        SetSetting();
        setRV();


    }

    private void SetSetting() {
        Rl_Bar.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        int txtbar_color = Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
        txt_back.setTextColor(txtbar_color);
        bar_img_back.setTextColor(txtbar_color);
    }

    private void FindView() {
        Typeface TF = Pref.GetFontApp(getBaseContext());
        Typeface Iconfont = Pref.GetFontAwesome(this);

        title = findViewById(R.id.title);
        title.setTypeface(TF);
        img_add = findViewById(R.id.img_add);
        img_add.setTypeface(Iconfont);
        Rl_Bar = findViewById(R.id.bar);
        txt_back = findViewById(R.id.bar_txt_back);
        txt_back.setTypeface(TF);
        TextView label = findViewById(R.id.label);
        label.setTypeface(TF);

        img_back = findViewById(R.id.bar_rl_back);
        bar_img_back = findViewById(R.id.bar_img_back);
        bar_img_back.setTypeface(Iconfont);
    }

    private void Listener() {
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObjAddress.Is_Editable = false;
                // With FLAG_ACTIVITY_SINGLE_TOP, an Act_UserAddress already at the top of the task
                // is reused rather than stacked again; Is_Editable is cleared first so the editor
                // starts as a new address.
                startActivity(new Intent(Act_ListAddress.this, Act_UserAddress.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObjAddress.Is_Editable = false;
                startActivity(new Intent(Act_ListAddress.this, Act_UserAddress.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Opens the database, reads every address in the cat category and closes it in finally, even
     * when open itself throws. Any exception is printed and the initial empty list is returned, so
     * the screen shows no rows rather than failing.
     */
    public ArrayList<ObjSB> get_all_address() {

        ArrayList<ObjSB> arr_SB = new ArrayList<>();
        DataBase db = new DataBase(this);
        try {
            db.open();
            arr_SB = db.sbHandler().get_all_address(cat);

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.close();
        }

        return arr_SB;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the list each time the screen returns to the foreground; on first launch this
        // runs right after the setRV call in onCreate, so the query runs twice.
        setRV();
    }

    /**
     * Each call installs a new layout manager and a new adapter over a fresh query result, so no
     * stale adapter data carries over between calls.
     */
    private void setRV() {
        RecyclerView rv = findViewById(R.id.list_address);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(new Adp_ListAddress(this, get_all_address()));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
