/*
 * Connects the dialog's three ButterKnife fields to views in its inflated content view and clears
 * them again on unbind.
 */
package com.mivanix.FeaturesZone.Product.Views;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.mive.online.R;

public class Dialog_description_product_ViewBinding implements Unbinder {
  private Dialog_description_product target;

  @UiThread
  public Dialog_description_product_ViewBinding(Dialog_description_product target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the id is missing or the view
    // has another type, so the layout must contain all three.
    target.bottomSheetToolbar = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_toolbar, "field 'bottomSheetToolbar'", Toolbar.class);
    target.bottomSheetTabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_tabs, "field 'bottomSheetTabLayout'", TabLayout.class);
    target.bottomSheetViewPager = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_viewpager, "field 'bottomSheetViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Dialog_description_product target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomSheetToolbar = null;
    target.bottomSheetTabLayout = null;
    target.bottomSheetViewPager = null;
  }
}
