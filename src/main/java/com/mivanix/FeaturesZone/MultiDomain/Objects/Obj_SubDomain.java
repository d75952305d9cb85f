package com.mivanix.FeaturesZone.MultiDomain.Objects;

import android.content.Context;

import com.mivanix.AppSetting.pref.Pref;
import com.mive.online.R;

/**
 * A store of a multi-domain shop.
 */
public class Obj_SubDomain {

    /** The chosen store's name when a store address is chosen and named, else the app's name. */
    public static String GetNameSubDomain(String url, Context context) {
        String storeName = Pref.GetValue(context, "subdomain_store_name", "");
        if (url.equals("") || storeName.equals(""))
            return context.getString(R.string.app_name);
        return storeName;
    }
}
