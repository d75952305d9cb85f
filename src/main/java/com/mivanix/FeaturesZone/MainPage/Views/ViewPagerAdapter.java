package com.mivanix.FeaturesZone.MainPage.Views;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mivanix.AppSetting.App_Setting;
import com.mivanix.FeaturesZone.MainPage.Views.Frg.Frg_Main_Category;
import com.mivanix.FeaturesZone.MainPage.Views.Frg.Frg_Main_Home;
import com.mivanix.FeaturesZone.MainPage.Views.Frg.Frg_Main_Pfile;
import com.mivanix.FeaturesZone.MainPage.Views.Frg.Frg_Main_Search;

/**
 * The main screen's four pages: 0 profile, 1 search, 2 categories, 3 home. Each page's fragment
 * is made once, and getItem gives that same fragment every time, since the hosts reach into it.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private final Fragment[] pages;

    public ViewPagerAdapter(FragmentManager fm, Activity act, Act_NavigationButtom.onNavigationState onNavigationState) {
        this(fm, act, App_Setting.modelMenu.menu1, onNavigationState);
    }

    public ViewPagerAdapter(FragmentManager fm, Activity act, App_Setting.modelMenu menu, Act_NavigationButtom.onNavigationState onNavigationState) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        pages = new Fragment[]{
                new Frg_Main_Pfile(act, menu),
                new Frg_Main_Search(menu),
                new Frg_Main_Category(act, menu),
                new Frg_Main_Home(act, menu, onNavigationState)};
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }
}
