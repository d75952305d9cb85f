package com.mivanix.FeaturesZone.Wordpress.Helper;

import android.content.Context;
import android.content.Intent;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Wordpress.Objects.ObjPostCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * The blog's post categories, kept under the pref key pref_post_cat. fetch() loads them from the
 * server and sends the update_blog broadcast that the blog tab redraws on.
 */
public class PostCategoryHelper {
    public static final String PREF_KEY = "pref_post_cat";
    public static final String UPDATE_ACTION = "update_blog";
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

    /** Loads the categories from the server, stores them and tells the blog tab. */
    public void fetch() {
        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String response) {
                try {
                    ObjPostCategory.GetList(response);
                } catch (Exception e) {
                    return;
                }
                new Pref(context).SetValue(PREF_KEY, response);
                context.sendBroadcast(new Intent(UPDATE_ACTION));
            }

            @Override
            public void onError(Exception error) {
            }
        });
        fetchData.excute(LinkMaker.getPostCategories(context));
    }
}
