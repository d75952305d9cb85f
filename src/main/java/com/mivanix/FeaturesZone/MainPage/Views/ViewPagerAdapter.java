package com.mivanix.FeaturesZone.MainPage.Views;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.FeaturesZone.MainPage.Views.Frg.Frg_Main_Category;
import com.mivanix.FeaturesZone.MainPage.Views.Frg.Frg_Main_CategoryBlog;
import com.mivanix.FeaturesZone.MainPage.Views.Frg.Frg_Main_Home;
import com.mivanix.FeaturesZone.MainPage.Views.Frg.Frg_Main_Pfile;
import com.mivanix.FeaturesZone.MainPage.Views.Frg.Frg_Main_Search;
import com.mivanix.FeaturesZone.MainPage.Views.Frg.Frg_Main_Search_Post;
import com.mivanix.FeaturesZone.MainPage.Views.Frg.Frg_Main_Webview;
import com.mivanix.FeaturesZone.Tabbar.MainTabbar;
import com.mivanix.FeaturesZone.Tabbar.TabbarModel;

/**
 * The main screen's four pages: 0 profile, 1 search, 2 categories, 3 home. Each page's fragment
 * is made once, and getItem gives that same fragment every time, since the hosts reach into it.
 * A search or category tab whose action is ACTION_POSTS_OF_CATEGORY shows the blog's post search
 * or categories; a home tab whose action is ACTION_WEB_VIEW shows the web page of its value.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private final Fragment[] pages;

    public ViewPagerAdapter(FragmentManager fm, Activity act, Act_NavigationButtom.onNavigationState onNavigationState) {
        this(fm, act, App_Setting.modelMenu.menu1, onNavigationState);
    }

    public ViewPagerAdapter(FragmentManager fm, Activity act, App_Setting.modelMenu menu, Act_NavigationButtom.onNavigationState onNavigationState) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // A recreated host gets back the pages its fragment manager kept, made again without
        // their activity, menu and callback: they give way to the pages made here.
        for (Fragment restored : fm.getFragments())
            fm.beginTransaction().remove(restored).commitNow();
        MainTabbar tabbar = new MainTabbar(act);
        TabbarModel home = tabbar.getItem(TabbarModel.Action_HOME);
        pages = new Fragment[]{
                new Frg_Main_Pfile(act, menu),
                isAction(tabbar.getItem(TabbarModel.Action_SERACH), ActionManager.ACTION_POSTS_OF_CATEGORY)
                        ? new Frg_Main_Search_Post(menu) : new Frg_Main_Search(menu),
                isAction(tabbar.getItem(TabbarModel.Action_CATEGORY), ActionManager.ACTION_POSTS_OF_CATEGORY)
                        ? new Frg_Main_CategoryBlog(act, menu) : new Frg_Main_Category(act, menu),
                isAction(home, ActionManager.ACTION_WEB_VIEW)
                        ? new Frg_Main_Webview(home.getValue(), "", onNavigationState) : new Frg_Main_Home(act, menu, onNavigationState)};
    }

    private static boolean isAction(TabbarModel tab, int action) {
        return tab != null && tab.getAction() == action;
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
