package com.mivanix.FeaturesZone.UserAccount.Objects;

import android.content.Context;

import com.mive.online.R;

import org.json.JSONObject;

/**
 * The shop's registration settings (pref pref_register_frm, stored by Act_CoustomRegister):
 * "register_with_mobile" makes the mobile number the user name; "fields" is the form.
 */
public class Obj_SettingSMS {
    public boolean register_with_mobile;

    public Obj_SettingSMS(String json) {
        try {
            register_with_mobile = new JSONObject(json).optBoolean("register_with_mobile", false);
        } catch (Exception e) {
            register_with_mobile = false;
        }
    }

    /** The title of the user name field. */
    public String GetTitleFiald(Context context) {
        return context.getString(register_with_mobile ? R.string.mobile_number : R.string.username_or_email);
    }
}
