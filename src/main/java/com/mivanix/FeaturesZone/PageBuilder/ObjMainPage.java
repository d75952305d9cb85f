package com.mivanix.FeaturesZone.PageBuilder;

import android.content.Context;

import com.mivanix.Helper.HelperClass;

/** A page item of the page builder. */
public class ObjMainPage {
    /** An image address made ready for loading (spaces and non-ASCII file names encoded). */
    public static String Convert_pic(Context context, String src) {
        return HelperClass.Encode_Url(src);
    }
}
