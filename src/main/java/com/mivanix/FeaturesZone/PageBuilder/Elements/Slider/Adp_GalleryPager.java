/*
 * Holds the slider's fragments in a list and serves them to a pager by position, with getCount
 * read straight from the list size. Fragments added after the pager reads the adapter need
 * notifyDataSetChanged.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.Slider;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The header slider's pages, one fragment each, in the order added.
 */
public class Adp_GalleryPager extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();

    public Adp_GalleryPager(FragmentManager fm) {
        // With this behaviour, pages off screen stop at STARTED and only the visible one reaches
        // RESUMED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
