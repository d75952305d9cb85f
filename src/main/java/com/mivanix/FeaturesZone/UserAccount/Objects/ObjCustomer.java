package com.mivanix.FeaturesZone.UserAccount.Objects;

import android.content.Context;

import com.mivanix.AppSetting.pref.Pref;

import org.json.JSONObject;

/**
 * The logged-in customer as the shop's login reply gives it (pref pref_infologin2): id, username,
 * email, first_name, last_name, avatar_url. A missing or broken JSON gives an empty guest.
 */
public class ObjCustomer {
    private final JSONObject json;

    private ObjCustomer(JSONObject json) {
        this.json = json;
    }

    public static ObjCustomer GetCustomer(String json) {
        try {
            return new ObjCustomer(new JSONObject(json));
        } catch (Exception e) {
            return new ObjCustomer(new JSONObject());
        }
    }

    public int GetId() {
        return json.optInt("id", -1);
    }

    public String GetUsername() {
        return json.optString("username", "");
    }

    public String GetEmail() {
        return json.optString("email", "");
    }

    public String GetFirst_Name() {
        return json.optString("first_name", "");
    }

    public String GetLast_Name() {
        return json.optString("last_name", "");
    }

    public String GetFullName() {
        return (GetFirst_Name() + " " + GetLast_Name()).trim();
    }

    /** The Google account's photo, stored at the Google login. */
    public String GetAvatarGoogle(Context context) {
        return new Pref(context).GetValue("pref_urlpicgoogle", "");
    }

    /** The Gravatar picture of the e-mail address, as the shop gives it (avatar_url). */
    public String GetAvatarGravatar() {
        return json.optString("avatar_url", "");
    }
}
