package com.mivanix.FeaturesZone.PageBuilder.Elements.Banners;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.FeaturesZone.PageBuilder.PBObject;
import com.mivanix.Helper.Convert;
import com.mivanix.Helper.HelperClass;

/**
 * Page element 1: one banner across the page; a tap runs the banner's action.
 */
public class PBE_Banner1 extends LinearLayout {

    public PBE_Banner1(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void Setup(PBObject.Banner banner, Activity activity) {
        addView(bannerView(activity, banner), new LayoutParams(LayoutParams.MATCH_PARENT, Convert.dpToPx(activity, 160)));
    }

    /** A banner's picture, with 4 dp around it, that runs the banner's action on a tap. */
    static ImageView bannerView(Activity activity, PBObject.Banner banner) {
        ImageView image = new ImageView(activity);
        int margin = Convert.dpToPx(activity, 4);
        image.setPadding(margin, margin, margin, margin);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setContentDescription(banner.title);
        Glide.with(activity).load(HelperClass.Encode_Url(banner.pic)).into(image);
        image.setOnClickListener(v -> new ActionManager(activity).action(banner.action, banner.value, banner.title));
        return image;
    }
}
