/*
 * Shows a transparent, undimmed loading dialog with an image loaded by Glide and an optional
 * caption, both read from app settings. It cannot be cancelled by an outside touch or by back, so
 * it closes only when the caller dismisses it.
 */
package com.mivanix.FeaturesZone.MainPage.Views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mive.online.R;

public class DialogLoading extends Dialog {

    public DialogLoading(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_loading);
        // A transparent window with no dim shows only the layout's own content over the screen
        // beneath.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setDimAmount(0);
        setCanceledOnTouchOutside(false);
        TextView loadingTxt = findViewById(R.id.dlg_loading_txt);
        loadingTxt.setTypeface(Pref.GetFontApp(getContext()));
        App_Setting setting = new App_Setting(getContext());
        String imageurl = setting.getString("AppLoadingImage", "AppLoadingImage");
        String textloading = setting.getString("AppLoadingImage", "LoadingText");
        loadingTxt.setText(textloading);
        // An empty value or the text "false" hides the caption, although the text is still set
        // first.
        if (textloading.equals("") || textloading.equals("false")) {
            loadingTxt.setVisibility(View.GONE);
        }
        ImageView loadingImg = findViewById(R.id.dlg_loading_img);
        // An empty image setting falls back to a built-in address, and Glide then loads the image
        // into the view.
        if (imageurl.equals("")) {
            imageurl = "https://assets.example/document/uploaded/app-files/loading.gif";
        }
        Glide.with(getContext())
                .load(imageurl)
                .into(loadingImg);
    }

    @Override
    public void onBackPressed() {
        // back is ignored while loading
    }
}
