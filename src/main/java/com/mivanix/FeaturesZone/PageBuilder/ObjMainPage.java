package com.mivanix.FeaturesZone.PageBuilder;

import android.content.Context;

import com.mivanix.Helper.HelperClass;

/** A page item of the page builder. */
public class ObjMainPage {
    private final String title;
    private final String value;
    private final Long action;

    /** A page item: its title, picture, and the action code (ActionManager's table) with its value. */
    public ObjMainPage(String title, String pic, String value, Long action, String description, int position, String color) {
        this.title = title;
        this.value = value;
        this.action = action;
    }

    public String GetTitle() {
        return title;
    }

    public String GetValue() {
        return value;
    }

    public Long GetAction() {
        return action;
    }

    /** An image address made ready for loading (spaces and non-ASCII file names encoded). */
    public static String Convert_pic(Context context, String src) {
        return HelperClass.Encode_Url(src);
    }
}
