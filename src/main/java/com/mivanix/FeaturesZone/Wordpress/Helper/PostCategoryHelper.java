package com.mivanix.FeaturesZone.Wordpress.Helper;

import android.content.Context;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Wordpress.Objects.ObjPostCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * The blog's post categories, which the settings reply carries and Parse.saveSetting keeps under
 * the pref key pref_post_cat.
 */
public class PostCategoryHelper {
    public static final String PREF_KEY = "pref_post_cat";
    private final Context context;

    public PostCategoryHelper(Context context) {
        this.context = context;
    }

    /** Every stored category. Throws when none were stored or the stored text is broken. */
    public List<ObjPostCategory> getAllCategory() throws Exception {
        return ObjPostCategory.GetList(new Pref(context).GetValue(PREF_KEY, ""));
    }

    /** The stored children of a category (term id 0 gives the top level); empty when none. */
    public List<ObjPostCategory> getCategoryByParent(int parent) {
        List<ObjPostCategory> children = new ArrayList<>();
        try {
            for (ObjPostCategory item : getAllCategory())
                if (item.getParent() == parent)
                    children.add(item);
        } catch (Exception ignored) {
        }
        return children;
    }
}
