package com.mivanix.FeaturesZone.MainPage.Views.Frg;

import androidx.fragment.app.Fragment;

import com.mivanix.AppSetting.ActionManager;

/**
 * The basket page of the main screen's pager. The basket itself is its activity twin, ActBasket:
 * when this page comes to the front, it opens that screen.
 */
public class Frg_Main_Basket extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        new ActionManager(requireActivity()).goShoppingCard();
    }
}
