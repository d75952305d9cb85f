/*
 * Adds or edits one saved address. One EditText per ObjAddress.FIELDS entry is built at run time,
 * hinted from address_field_titles at the same index. When editing, the fields are filled from the
 * address JSON extra. save rebuilds an ObjAddress from the field texts and stores it in the
 * "user-address" category. It updates the record named by the id and key extras, or inserts a new
 * one keyed by the address's "title" value, then closes the screen.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.mivanix.AppSetting.DB.database.DataBase;
import com.mivanix.AppSetting.DB.database.sb.ObjSB;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Order.Objects.ObjAddress;
import com.mive.online.R;

/**
 * Adds a saved address, or edits one when ObjAddress.Is_Editable is set: then the extras
 * Act_ListAddress.id, .key and .intent_value (the address JSON) name the address. Saving stores
 * it in the "user-address" category of the app's database and closes the screen.
 */
public class Act_UserAddress extends AppCompatActivity {
    private static final String cat = "user-address";
    /**
     * Each box matches the field name at the same index; address_field_titles needs at least
     * FIELDS.length entries, or titles[i] throws.
     */
    private final EditText[] fields = new EditText[ObjAddress.FIELDS.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_address);
        // Is_Editable is a static flag, so it must be set before this screen starts; save reads it
        // again.
        ObjAddress address = new ObjAddress(ObjAddress.Is_Editable ? getIntent().getStringExtra(Act_ListAddress.intent_value) : "");
        String[] titles = getResources().getStringArray(R.array.address_field_titles);
        LinearLayout ln = findViewById(R.id.act_user_address_ln);
        for (int i = 0; i < fields.length; i++) {
            fields[i] = new EditText(this);
            fields[i].setTypeface(Pref.GetFontApp(this));
            fields[i].setHint(titles[i]);
            fields[i].setText(address.get(ObjAddress.FIELDS[i]));
            ln.addView(fields[i]);
        }
        findViewById(R.id.act_user_address_btn_save).setOnClickListener(v -> save());
    }

    private void save() {
        ObjAddress address = new ObjAddress("");
        for (int i = 0; i < fields.length; i++)
            address.put(ObjAddress.FIELDS[i], fields[i].getText().toString());
        DataBase db = new DataBase(this);
        db.open();
        // An edit keeps the record's stored id and key, so changing the title field does not
        // change the key. A new record takes its key from the title field.
        if (ObjAddress.Is_Editable)
            db.sbHandler().update(new ObjSB(getIntent().getIntExtra(Act_ListAddress.id, 0), getIntent().getStringExtra(Act_ListAddress.key), address.toJson(), cat));
        else
            db.sbHandler().insert(new ObjSB(0, address.get("title"), address.toJson(), cat));
        // The database is closed before finish, on both the insert and the update path.
        db.close();
        finish();
    }
}
