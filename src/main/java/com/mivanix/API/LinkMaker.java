package com.mivanix.API;

import android.content.Context;

import com.mive.online.R;

/**
 * The shop server's links. The base address is the one setting url_base (res/values/config.xml).
 */
public class LinkMaker {
    public static String GetUrlBase(Context context) {
        return context.getString(R.string.url_base);
    }

    public static String getSetting(Context context) {
        return GetUrlBase(context) + "/api/setting";
    }
}
